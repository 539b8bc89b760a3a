/*
 * Gives a StatisticsFragment its SharedPreferences by assigning the preferences field. Each
 * injectMembers call fetches one instance from the provider and hands it to injectPreferences.
 */
package app.gallelio.coach.screens.main.profile;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StatisticsFragment_MembersInjector implements MembersInjector<StatisticsFragment> {
  private final Provider<SharedPreferences> preferencesProvider;

  public StatisticsFragment_MembersInjector(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<StatisticsFragment> create(Provider<SharedPreferences> preferencesProvider) {
    return new StatisticsFragment_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(StatisticsFragment instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Usable directly when a preferences instance is already at hand; the target field must be
   * visible from this package.
   */
  public static void injectPreferences(StatisticsFragment instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }
}
