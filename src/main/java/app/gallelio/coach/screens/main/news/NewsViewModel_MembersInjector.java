/*
 * Gives NewsViewModel its coachApi through Dagger. injectMembers asks the stored provider for a
 * CoachApi each time it runs and hands it to the static injectCoachApi, which only assigns the
 * field and does no other setup.
 */
package app.gallelio.coach.screens.main.news;

import app.gallelio.coach.api.CoachApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsViewModel_MembersInjector implements MembersInjector<NewsViewModel> {
  private final Provider<CoachApi> coachApiProvider;

  public NewsViewModel_MembersInjector(Provider<CoachApi> coachApiProvider) {
    this.coachApiProvider = coachApiProvider;
  }

  public static MembersInjector<NewsViewModel> create(Provider<CoachApi> coachApiProvider) {
    return new NewsViewModel_MembersInjector(coachApiProvider);
  }

  @Override
  public void injectMembers(NewsViewModel instance) {
    injectCoachApi(instance, coachApiProvider.get());
  }

  public static void injectCoachApi(NewsViewModel instance, CoachApi coachApi) {
    instance.coachApi = coachApi;
  }
}
