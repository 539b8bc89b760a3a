/*
 * Assigns the SharedPreferences from its provider to a WorkoutFragment's preferences field
 * whenever injectMembers is called.
 */
package app.gallelio.coach.screens.main.workout;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WorkoutFragment_MembersInjector implements MembersInjector<WorkoutFragment> {
  private final Provider<SharedPreferences> preferencesProvider;

  public WorkoutFragment_MembersInjector(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<WorkoutFragment> create(Provider<SharedPreferences> preferencesProvider) {
    return new WorkoutFragment_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(WorkoutFragment instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Usable directly when preferences are already at hand; the field must be reachable from this
   * package.
   */
  public static void injectPreferences(WorkoutFragment instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }
}
