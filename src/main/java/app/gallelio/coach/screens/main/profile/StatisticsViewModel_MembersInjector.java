/*
 * Assigns a CoachApi from the provider to the coachApi field of a StatisticsViewModel, calling
 * get() once per injectMembers call.
 */
package app.gallelio.coach.screens.main.profile;

import app.gallelio.coach.api.CoachApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StatisticsViewModel_MembersInjector implements MembersInjector<StatisticsViewModel> {
  private final Provider<CoachApi> coachApiProvider;

  public StatisticsViewModel_MembersInjector(Provider<CoachApi> coachApiProvider) {
    this.coachApiProvider = coachApiProvider;
  }

  public static MembersInjector<StatisticsViewModel> create(Provider<CoachApi> coachApiProvider) {
    return new StatisticsViewModel_MembersInjector(coachApiProvider);
  }

  @Override
  public void injectMembers(StatisticsViewModel instance) {
    injectCoachApi(instance, coachApiProvider.get());
  }

  /**
   * Overwrites any earlier value in the field; it has to be reachable from this package.
   */
  public static void injectCoachApi(StatisticsViewModel instance, CoachApi coachApi) {
    instance.coachApi = coachApi;
  }
}
