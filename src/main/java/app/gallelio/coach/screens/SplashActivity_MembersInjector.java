/*
 * Gives a SplashActivity its preferences field. The provider is stored at construction, and each
 * injectMembers call takes one SharedPreferences from it. That value goes straight into the
 * activity's field through injectPreferences, so injection has to run before the activity reads
 * preferences.
 */
package app.gallelio.coach.screens;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<SharedPreferences> preferencesProvider;

  public SplashActivity_MembersInjector(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<SplashActivity> create(Provider<SharedPreferences> preferencesProvider) {
    return new SplashActivity_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(SplashActivity instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }
}
