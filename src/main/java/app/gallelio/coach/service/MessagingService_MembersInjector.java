/*
 * Gives an existing MessagingService its preferences field, drawing SharedPreferences from a
 * Dagger Provider that is stored when the injector is constructed.
 */
package app.gallelio.coach.service;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessagingService_MembersInjector implements MembersInjector<MessagingService> {
  private final Provider<SharedPreferences> preferencesProvider;

  public MessagingService_MembersInjector(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<MessagingService> create(
      Provider<SharedPreferences> preferencesProvider) {
    return new MessagingService_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(MessagingService instance) {
    // Calls get on the provider each time injection runs, then lets the static injectPreferences
    // assign the field; that static method can be used alone with a ready SharedPreferences
    // instance.
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(MessagingService instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }
}
