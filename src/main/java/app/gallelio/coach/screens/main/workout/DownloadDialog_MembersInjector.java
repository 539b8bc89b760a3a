/*
 * Hands a DownloadDialog its SharedPreferences. injectMembers asks the provider for one instance
 * and passes it to injectPreferences.
 */
package app.gallelio.coach.screens.main.workout;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadDialog_MembersInjector implements MembersInjector<DownloadDialog> {
  private final Provider<SharedPreferences> preferencesProvider;

  public DownloadDialog_MembersInjector(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<DownloadDialog> create(Provider<SharedPreferences> preferencesProvider) {
    return new DownloadDialog_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(DownloadDialog instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Callable directly to set the field without a provider; the field has to be reachable from this
   * package.
   */
  public static void injectPreferences(DownloadDialog instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }
}
