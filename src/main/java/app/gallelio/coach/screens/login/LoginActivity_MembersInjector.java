/*
 * Writes SharedPreferences into a LoginActivity's preferences field on Dagger's behalf.
 * injectMembers gets one instance from the provider per call and delegates to the static
 * injectPreferences, which does a plain field assignment and replaces any value set before.
 */
package app.gallelio.coach.screens.login;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<SharedPreferences> preferencesProvider;

  public LoginActivity_MembersInjector(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<LoginActivity> create(Provider<SharedPreferences> preferencesProvider) {
    return new LoginActivity_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(LoginActivity instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }
}
