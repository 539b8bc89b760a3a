/*
 * Fills a FinishDemoActivity's preferences field with SharedPreferences from Dagger. create and
 * the constructor both just keep the provider. injectMembers asks it for an instance on every call
 * and passes that to injectPreferences, which assigns the field directly, so the field cannot be
 * private.
 */
package app.gallelio.coach.screens;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FinishDemoActivity_MembersInjector implements MembersInjector<FinishDemoActivity> {
  private final Provider<SharedPreferences> preferencesProvider;

  public FinishDemoActivity_MembersInjector(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<FinishDemoActivity> create(Provider<SharedPreferences> preferencesProvider) {
    return new FinishDemoActivity_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(FinishDemoActivity instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(FinishDemoActivity instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }
}
