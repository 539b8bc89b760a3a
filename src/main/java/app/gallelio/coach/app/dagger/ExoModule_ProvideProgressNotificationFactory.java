/*
 * Supplies the ProgressNotification that DaggerVMComponent injects into DownloadService, built by
 * ExoModule.INSTANCE from a Context resolved on each get call.
 */
package app.gallelio.coach.app.dagger;

import android.content.Context;

import app.gallelio.coach.custom.ProgressNotification;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExoModule_ProvideProgressNotificationFactory implements Factory<ProgressNotification> {
  private final Provider<Context> contextProvider;

  public ExoModule_ProvideProgressNotificationFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ProgressNotification get() {
    return provideProgressNotification(contextProvider.get());
  }

  public static ExoModule_ProvideProgressNotificationFactory create(
      Provider<Context> contextProvider) {
    return new ExoModule_ProvideProgressNotificationFactory(contextProvider);
  }

  /**
   * This static entry point can be used without a Provider. It calls the module and throws
   * NullPointerException on a null result, and get goes through it as well.
   */
  public static ProgressNotification provideProgressNotification(Context context) {
    return Preconditions.checkNotNullFromProvides(ExoModule.INSTANCE.provideProgressNotification(context));
  }
}
