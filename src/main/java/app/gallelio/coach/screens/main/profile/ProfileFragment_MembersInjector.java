/*
 * Puts a SharedPreferences instance into the preferences field of a ProfileFragment through
 * Dagger's MembersInjector interface. The provider's get() is called on each injectMembers call.
 */
package app.gallelio.coach.screens.main.profile;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
  private final Provider<SharedPreferences> preferencesProvider;

  public ProfileFragment_MembersInjector(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<ProfileFragment> create(Provider<SharedPreferences> preferencesProvider) {
    return new ProfileFragment_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Static so a component can set the field directly without a provider; the field must be
   * reachable from this package.
   */
  public static void injectPreferences(ProfileFragment instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }
}
