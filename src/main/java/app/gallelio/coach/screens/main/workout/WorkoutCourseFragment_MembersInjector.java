/*
 * Fills the preferences field of a WorkoutCourseFragment. Each injectMembers call takes one
 * SharedPreferences instance from the stored provider.
 */
package app.gallelio.coach.screens.main.workout;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WorkoutCourseFragment_MembersInjector implements MembersInjector<WorkoutCourseFragment> {
  private final Provider<SharedPreferences> preferencesProvider;

  public WorkoutCourseFragment_MembersInjector(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<WorkoutCourseFragment> create(Provider<SharedPreferences> preferencesProvider) {
    return new WorkoutCourseFragment_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(WorkoutCourseFragment instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Plain assignment, so injecting again replaces the earlier instance; the field must be visible
   * from this package.
   */
  public static void injectPreferences(WorkoutCourseFragment instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }
}
