/*
 * Gives a ConfigLists its Resources by assigning the resources field from the provider on each
 * injectMembers call.
 */
package app.gallelio.coach.screens.main.workout.config;

import android.content.res.Resources;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfigLists_MembersInjector implements MembersInjector<ConfigLists> {
  private final Provider<Resources> resourcesProvider;

  public ConfigLists_MembersInjector(Provider<Resources> resourcesProvider) {
    this.resourcesProvider = resourcesProvider;
  }

  public static MembersInjector<ConfigLists> create(Provider<Resources> resourcesProvider) {
    return new ConfigLists_MembersInjector(resourcesProvider);
  }

  @Override
  public void injectMembers(ConfigLists instance) {
    injectResources(instance, resourcesProvider.get());
  }

  /**
   * Also callable directly with a Resources instance; the field must be reachable from this
   * package.
   */
  public static void injectResources(ConfigLists instance, Resources resources) {
    instance.resources = resources;
  }
}
