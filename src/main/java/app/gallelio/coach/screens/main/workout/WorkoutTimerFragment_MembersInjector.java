/*
 * Injects SharedPreferences into a WorkoutTimerFragment. injectMembers fetches one instance from
 * the provider and passes it to injectPreferences.
 */
package app.gallelio.coach.screens.main.workout;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WorkoutTimerFragment_MembersInjector implements MembersInjector<WorkoutTimerFragment> {
  private final Provider<SharedPreferences> preferencesProvider;

  public WorkoutTimerFragment_MembersInjector(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<WorkoutTimerFragment> create(Provider<SharedPreferences> preferencesProvider) {
    return new WorkoutTimerFragment_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(WorkoutTimerFragment instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Direct assignment usable on its own; the preferences field must be reachable from this
   * package.
   */
  public static void injectPreferences(WorkoutTimerFragment instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }
}
