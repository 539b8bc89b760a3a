/*
 * Sets the preferences field of a Diplome to the SharedPreferences returned by the provider each
 * time injectMembers runs.
 */
package app.gallelio.coach.screens.main.workout;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Diplome_MembersInjector implements MembersInjector<Diplome> {
  private final Provider<SharedPreferences> preferencesProvider;

  public Diplome_MembersInjector(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<Diplome> create(Provider<SharedPreferences> preferencesProvider) {
    return new Diplome_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(Diplome instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Static assignment usable on its own; the field must be visible from this package.
   */
  public static void injectPreferences(Diplome instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }
}
