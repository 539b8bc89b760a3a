/*
 * Dagger factory for the Context binding. get() pulls the App from its provider and hands it to
 * AppModule.provideContext. The result passes a not-null check that throws if the module returns
 * null. The static create and provideContext let callers build the factory or skip it.
 */
package app.gallelio.coach.app.dagger;

import android.content.Context;

import app.gallelio.coach.app.App;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideContextFactory implements Factory<Context> {
  private final Provider<App> appProvider;

  public AppModule_ProvideContextFactory(Provider<App> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public Context get() {
    return provideContext(appProvider.get());
  }

  public static AppModule_ProvideContextFactory create(Provider<App> appProvider) {
    return new AppModule_ProvideContextFactory(appProvider);
  }

  public static Context provideContext(App app) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideContext(app));
  }
}
