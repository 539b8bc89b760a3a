/*
 * Fills the preferences field of a SettingsFragment from a SharedPreferences provider whenever
 * injectMembers is called with an instance.
 */
package app.gallelio.coach.screens.main.profile;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<SharedPreferences> preferencesProvider;

  public SettingsFragment_MembersInjector(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<SettingsFragment> create(Provider<SharedPreferences> preferencesProvider) {
    return new SettingsFragment_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Plain field assignment, so calling it again replaces the earlier preferences; the field must
   * be reachable from this package.
   */
  public static void injectPreferences(SettingsFragment instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }
}
