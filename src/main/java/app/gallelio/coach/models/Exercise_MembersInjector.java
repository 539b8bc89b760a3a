/*
 * Dagger member injector that writes Resources into an Exercise's resources field. injectMembers
 * calls the provider's get on each call and hands the result to the static injectResources, which
 * assigns the field directly.
 */
package app.gallelio.coach.models;

import android.content.res.Resources;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Exercise_MembersInjector implements MembersInjector<Exercise> {
  private final Provider<Resources> resourcesProvider;

  public Exercise_MembersInjector(Provider<Resources> resourcesProvider) {
    this.resourcesProvider = resourcesProvider;
  }

  public static MembersInjector<Exercise> create(Provider<Resources> resourcesProvider) {
    return new Exercise_MembersInjector(resourcesProvider);
  }

  @Override
  public void injectMembers(Exercise instance) {
    injectResources(instance, resourcesProvider.get());
  }

  public static void injectResources(Exercise instance, Resources resources) {
    instance.resources = resources;
  }
}
