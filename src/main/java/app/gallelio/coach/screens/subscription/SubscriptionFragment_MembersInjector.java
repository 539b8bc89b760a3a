/*
 * Gives an existing SubscriptionFragment its preferences field, taking SharedPreferences from a
 * Dagger Provider kept since construction, under the MembersInjector contract.
 */
package app.gallelio.coach.screens.subscription;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SubscriptionFragment_MembersInjector implements MembersInjector<SubscriptionFragment> {
  private final Provider<SharedPreferences> preferencesProvider;

  public SubscriptionFragment_MembersInjector(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<SubscriptionFragment> create(
      Provider<SharedPreferences> preferencesProvider) {
    return new SubscriptionFragment_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(SubscriptionFragment instance) {
    // A fresh get on the provider happens for every injectMembers call, and the result goes to the
    // static injectPreferences, which writes the field and can be called directly, for example
    // with a test SharedPreferences.
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(SubscriptionFragment instance,
      SharedPreferences preferences) {
    instance.preferences = preferences;
  }
}
