/*
 * Supplies a DownloadNotificationHelper made by ExoModule.INSTANCE from a Context resolved on each
 * get call. The static provideDownloadNotificationHelper lets a caller build one directly from a
 * Context it already holds.
 */
package app.gallelio.coach.app.dagger;

import android.content.Context;

import com.google.android.exoplayer2.ui.DownloadNotificationHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExoModule_ProvideDownloadNotificationHelperFactory implements Factory<DownloadNotificationHelper> {
  private final Provider<Context> contextProvider;

  public ExoModule_ProvideDownloadNotificationHelperFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DownloadNotificationHelper get() {
    return provideDownloadNotificationHelper(contextProvider.get());
  }

  public static ExoModule_ProvideDownloadNotificationHelperFactory create(
      Provider<Context> contextProvider) {
    return new ExoModule_ProvideDownloadNotificationHelperFactory(contextProvider);
  }

  public static DownloadNotificationHelper provideDownloadNotificationHelper(Context context) {
    // The module result is null-checked, so a null helper surfaces as a NullPointerException here
    // instead of inside DownloadService.
    return Preconditions.checkNotNullFromProvides(ExoModule.INSTANCE.provideDownloadNotificationHelper(context));
  }
}
