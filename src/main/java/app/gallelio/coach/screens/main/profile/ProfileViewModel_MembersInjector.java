/*
 * Sets the coachApi field of a ProfileViewModel from a CoachApi provider, asking the provider once
 * per injectMembers call.
 */
package app.gallelio.coach.screens.main.profile;

import app.gallelio.coach.api.CoachApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileViewModel_MembersInjector implements MembersInjector<ProfileViewModel> {
  private final Provider<CoachApi> coachApiProvider;

  public ProfileViewModel_MembersInjector(Provider<CoachApi> coachApiProvider) {
    this.coachApiProvider = coachApiProvider;
  }

  public static MembersInjector<ProfileViewModel> create(Provider<CoachApi> coachApiProvider) {
    return new ProfileViewModel_MembersInjector(coachApiProvider);
  }

  @Override
  public void injectMembers(ProfileViewModel instance) {
    injectCoachApi(instance, coachApiProvider.get());
  }

  /**
   * Can also be used on its own to set the field without a provider; the field has to be visible
   * from this package.
   */
  public static void injectCoachApi(ProfileViewModel instance, CoachApi coachApi) {
    instance.coachApi = coachApi;
  }
}
