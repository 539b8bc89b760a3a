/*
 * Gives a WorkoutListFragment its SharedPreferences. The provider is asked once per injectMembers
 * call, and the result is stored in the preferences field.
 */
package app.gallelio.coach.screens.main.workout;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WorkoutListFragment_MembersInjector implements MembersInjector<WorkoutListFragment> {
  private final Provider<SharedPreferences> preferencesProvider;

  public WorkoutListFragment_MembersInjector(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<WorkoutListFragment> create(Provider<SharedPreferences> preferencesProvider) {
    return new WorkoutListFragment_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(WorkoutListFragment instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Static setter for that field, callable without a provider; the field needs package visibility.
   */
  public static void injectPreferences(WorkoutListFragment instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }
}
