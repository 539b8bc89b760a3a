/*
 * Field injector for RateAppDialog. injectMembers resolves SharedPreferences from its provider on
 * each call and hands it to injectPreferences.
 */
package app.gallelio.coach.custom;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RateAppDialog_MembersInjector implements MembersInjector<RateAppDialog> {
  private final Provider<SharedPreferences> preferencesProvider;

  public RateAppDialog_MembersInjector(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<RateAppDialog> create(Provider<SharedPreferences> preferencesProvider) {
    return new RateAppDialog_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(RateAppDialog instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Writes the field directly, so RateAppDialog.preferences must stay non-private. The field is
   * set only once injectMembers or this method runs.
   */
  public static void injectPreferences(RateAppDialog instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }
}
