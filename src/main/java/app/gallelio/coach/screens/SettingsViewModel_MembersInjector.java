/*
 * Dagger member injector for SettingsViewModel that sets its coachApi field. Each injectMembers
 * call fetches a CoachApi from the provider and assigns it through the static injectCoachApi,
 * which callers can also use with an instance they already hold.
 */
package app.gallelio.coach.screens;

import app.gallelio.coach.api.CoachApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsViewModel_MembersInjector implements MembersInjector<SettingsViewModel> {
  private final Provider<CoachApi> coachApiProvider;

  public SettingsViewModel_MembersInjector(Provider<CoachApi> coachApiProvider) {
    this.coachApiProvider = coachApiProvider;
  }

  public static MembersInjector<SettingsViewModel> create(Provider<CoachApi> coachApiProvider) {
    return new SettingsViewModel_MembersInjector(coachApiProvider);
  }

  @Override
  public void injectMembers(SettingsViewModel instance) {
    injectCoachApi(instance, coachApiProvider.get());
  }

  public static void injectCoachApi(SettingsViewModel instance, CoachApi coachApi) {
    instance.coachApi = coachApi;
  }
}
