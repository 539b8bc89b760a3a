/*
 * Sets the coachApi field of an existing SubViewModel from a CoachApi Provider stored at
 * construction, as a Dagger MembersInjector.
 */
package app.gallelio.coach.screens.subscription;

import app.gallelio.coach.api.CoachApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SubViewModel_MembersInjector implements MembersInjector<SubViewModel> {
  private final Provider<CoachApi> coachApiProvider;

  public SubViewModel_MembersInjector(Provider<CoachApi> coachApiProvider) {
    this.coachApiProvider = coachApiProvider;
  }

  public static MembersInjector<SubViewModel> create(Provider<CoachApi> coachApiProvider) {
    return new SubViewModel_MembersInjector(coachApiProvider);
  }

  @Override
  public void injectMembers(SubViewModel instance) {
    // The provider is queried on each call, and the static injectCoachApi performs the assignment,
    // so callers may also use it directly with their own instance.
    injectCoachApi(instance, coachApiProvider.get());
  }

  public static void injectCoachApi(SubViewModel instance, CoachApi coachApi) {
    instance.coachApi = coachApi;
  }
}
