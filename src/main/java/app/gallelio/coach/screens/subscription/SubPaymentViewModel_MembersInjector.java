/*
 * Sets the coachApi field of an existing SubPaymentViewModel from a CoachApi Provider given at
 * construction, following Dagger's MembersInjector contract.
 */
package app.gallelio.coach.screens.subscription;

import app.gallelio.coach.api.CoachApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SubPaymentViewModel_MembersInjector implements MembersInjector<SubPaymentViewModel> {
  private final Provider<CoachApi> coachApiProvider;

  public SubPaymentViewModel_MembersInjector(Provider<CoachApi> coachApiProvider) {
    this.coachApiProvider = coachApiProvider;
  }

  public static MembersInjector<SubPaymentViewModel> create(Provider<CoachApi> coachApiProvider) {
    return new SubPaymentViewModel_MembersInjector(coachApiProvider);
  }

  @Override
  public void injectMembers(SubPaymentViewModel instance) {
    // No value is cached here: each call asks the provider, then hands the result to the static
    // injectCoachApi, which can also be used on its own with a ready CoachApi.
    injectCoachApi(instance, coachApiProvider.get());
  }

  public static void injectCoachApi(SubPaymentViewModel instance, CoachApi coachApi) {
    instance.coachApi = coachApi;
  }
}
