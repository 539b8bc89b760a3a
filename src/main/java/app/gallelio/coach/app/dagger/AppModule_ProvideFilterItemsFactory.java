/*
 * Supplies ConfigLists from the AppModule singleton's provideFilterItems and throws if that
 * returns null. The factory keeps no state, so one shared instance serves every caller. That
 * instance is created lazily in a holder class the first time create() is called.
 */
package app.gallelio.coach.app.dagger;

import app.gallelio.coach.screens.main.workout.config.ConfigLists;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideFilterItemsFactory implements Factory<ConfigLists> {
  @Override
  public ConfigLists get() {
    return provideFilterItems();
  }

  public static AppModule_ProvideFilterItemsFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ConfigLists provideFilterItems() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideFilterItems());
  }

  private static final class InstanceHolder {
    private static final AppModule_ProvideFilterItemsFactory INSTANCE = new AppModule_ProvideFilterItemsFactory();
  }
}
