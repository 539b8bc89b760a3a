/*
 * Injects SharedPreferences into a ShopFragment's preferences field. The value comes from the
 * provider on each injectMembers call.
 */
package app.gallelio.coach.screens.main.shop;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShopFragment_MembersInjector implements MembersInjector<ShopFragment> {
  private final Provider<SharedPreferences> preferencesProvider;

  public ShopFragment_MembersInjector(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<ShopFragment> create(Provider<SharedPreferences> preferencesProvider) {
    return new ShopFragment_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(ShopFragment instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Direct setter for the same field, usable without a provider; the field must be visible from
   * this package.
   */
  public static void injectPreferences(ShopFragment instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }
}
