/*
 * Injects CoachApi into LoginViewModel. create wraps the provider in a new injector. injectMembers
 * pulls a CoachApi from it on every call, and the static injectCoachApi assigns it to the
 * non-private coachApi field.
 */
package app.gallelio.coach.screens.login;

import app.gallelio.coach.api.CoachApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginViewModel_MembersInjector implements MembersInjector<LoginViewModel> {
  private final Provider<CoachApi> coachApiProvider;

  public LoginViewModel_MembersInjector(Provider<CoachApi> coachApiProvider) {
    this.coachApiProvider = coachApiProvider;
  }

  public static MembersInjector<LoginViewModel> create(Provider<CoachApi> coachApiProvider) {
    return new LoginViewModel_MembersInjector(coachApiProvider);
  }

  @Override
  public void injectMembers(LoginViewModel instance) {
    injectCoachApi(instance, coachApiProvider.get());
  }

  public static void injectCoachApi(LoginViewModel instance, CoachApi coachApi) {
    instance.coachApi = coachApi;
  }
}
