/*
 * Sets the preferences field of a WorkoutSelectFragment to the provider's SharedPreferences. This
 * happens on every injectMembers call, with one get() per call.
 */
package app.gallelio.coach.screens.main.workout;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WorkoutSelectFragment_MembersInjector implements MembersInjector<WorkoutSelectFragment> {
  private final Provider<SharedPreferences> preferencesProvider;

  public WorkoutSelectFragment_MembersInjector(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<WorkoutSelectFragment> create(Provider<SharedPreferences> preferencesProvider) {
    return new WorkoutSelectFragment_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(WorkoutSelectFragment instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Replaces any earlier value in the field and works without a provider; the field must be
   * visible from this package.
   */
  public static void injectPreferences(WorkoutSelectFragment instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }
}
