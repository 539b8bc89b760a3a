/*
 * Sets the preferences field of a CalendarFragment. The injector keeps only the provider, and each
 * injectMembers call obtains a SharedPreferences from it for the static injectPreferences to
 * assign. Calling injectMembers twice reassigns the field with whatever the provider returns then.
 */
package app.gallelio.coach.screens.main.calendar;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CalendarFragment_MembersInjector implements MembersInjector<CalendarFragment> {
  private final Provider<SharedPreferences> preferencesProvider;

  public CalendarFragment_MembersInjector(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<CalendarFragment> create(Provider<SharedPreferences> preferencesProvider) {
    return new CalendarFragment_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(CalendarFragment instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(CalendarFragment instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }
}
