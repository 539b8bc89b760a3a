/*
 * Injects SharedPreferences into NewsFragment's preferences field. The provider passed to create
 * or the constructor is kept unchanged, and each injectMembers call reads one value from it.
 * injectPreferences stores that value by direct assignment, leaving all other fragment state
 * untouched.
 */
package app.gallelio.coach.screens.main.news;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsFragment_MembersInjector implements MembersInjector<NewsFragment> {
  private final Provider<SharedPreferences> preferencesProvider;

  public NewsFragment_MembersInjector(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<NewsFragment> create(Provider<SharedPreferences> preferencesProvider) {
    return new NewsFragment_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(NewsFragment instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(NewsFragment instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }
}
