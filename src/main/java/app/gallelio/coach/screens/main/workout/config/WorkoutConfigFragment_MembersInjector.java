/*
 * Sets the preferences field of a WorkoutConfigFragment to the SharedPreferences taken from the
 * provider, once for each injectMembers call.
 */
package app.gallelio.coach.screens.main.workout.config;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WorkoutConfigFragment_MembersInjector implements MembersInjector<WorkoutConfigFragment> {
  private final Provider<SharedPreferences> preferencesProvider;

  public WorkoutConfigFragment_MembersInjector(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<WorkoutConfigFragment> create(Provider<SharedPreferences> preferencesProvider) {
    return new WorkoutConfigFragment_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(WorkoutConfigFragment instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Static assignment usable without a provider, replacing any earlier value; the field must be
   * visible from this package.
   */
  public static void injectPreferences(WorkoutConfigFragment instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }
}
