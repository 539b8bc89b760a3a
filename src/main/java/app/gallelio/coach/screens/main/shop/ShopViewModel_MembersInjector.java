/*
 * Gives a ShopViewModel its CoachApi by asking the provider once per injectMembers call and
 * assigning the coachApi field.
 */
package app.gallelio.coach.screens.main.shop;

import app.gallelio.coach.api.CoachApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShopViewModel_MembersInjector implements MembersInjector<ShopViewModel> {
  private final Provider<CoachApi> coachApiProvider;

  public ShopViewModel_MembersInjector(Provider<CoachApi> coachApiProvider) {
    this.coachApiProvider = coachApiProvider;
  }

  public static MembersInjector<ShopViewModel> create(Provider<CoachApi> coachApiProvider) {
    return new ShopViewModel_MembersInjector(coachApiProvider);
  }

  @Override
  public void injectMembers(ShopViewModel instance) {
    injectCoachApi(instance, coachApiProvider.get());
  }

  /**
   * Replaces whatever the field held before; it must be reachable from this package.
   */
  public static void injectCoachApi(ShopViewModel instance, CoachApi coachApi) {
    instance.coachApi = coachApi;
  }
}
