/*
 * Dagger member injector filling NotificationsFragment's preferences field. create is a static
 * shorthand for the constructor. injectMembers calls the stored provider's get once per injection
 * and passes the SharedPreferences to injectPreferences, whose direct assignment needs a
 * non-private field and overwrites any previous value.
 */
package app.gallelio.coach.screens.main.calendar;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationsFragment_MembersInjector implements MembersInjector<NotificationsFragment> {
  private final Provider<SharedPreferences> preferencesProvider;

  public NotificationsFragment_MembersInjector(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<NotificationsFragment> create(Provider<SharedPreferences> preferencesProvider) {
    return new NotificationsFragment_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(NotificationsFragment instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(NotificationsFragment instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }
}
