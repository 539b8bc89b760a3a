/*
 * Fills in the preferences field of an already created PromoActivity with SharedPreferences taken
 * from a Dagger Provider that is held from construction on.
 */
package app.gallelio.coach.screens.slider;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PromoActivity_MembersInjector implements MembersInjector<PromoActivity> {
  private final Provider<SharedPreferences> preferencesProvider;

  public PromoActivity_MembersInjector(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<PromoActivity> create(
      Provider<SharedPreferences> preferencesProvider) {
    return new PromoActivity_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(PromoActivity instance) {
    // The provider is asked again on every call, and the static injectPreferences below does the
    // field write, so it can also be called directly with a ready value.
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(PromoActivity instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }
}
