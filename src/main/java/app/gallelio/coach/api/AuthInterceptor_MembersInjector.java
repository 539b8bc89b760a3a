/*
 * Fills the preferences and context fields of an AuthInterceptor built elsewhere. injectMembers
 * takes one value from each stored Provider, preferences first and then context, and passes each
 * to a static setter that writes the field directly. The component can also call those setters
 * itself with values it already holds.
 */
package app.gallelio.coach.api;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AuthInterceptor_MembersInjector implements MembersInjector<AuthInterceptor> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<Context> contextProvider;

  public AuthInterceptor_MembersInjector(Provider<SharedPreferences> preferencesProvider,
      Provider<Context> contextProvider) {
    this.preferencesProvider = preferencesProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<AuthInterceptor> create(
      Provider<SharedPreferences> preferencesProvider, Provider<Context> contextProvider) {
    return new AuthInterceptor_MembersInjector(preferencesProvider, contextProvider);
  }

  @Override
  public void injectMembers(AuthInterceptor instance) {
    // get() is called on every injection, so whether instances repeat depends on the Providers
    // given to create.
    injectPreferences(instance, preferencesProvider.get());
    injectContext(instance, contextProvider.get());
  }

  public static void injectPreferences(AuthInterceptor instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectContext(AuthInterceptor instance, Context context) {
    instance.context = context;
  }
}
