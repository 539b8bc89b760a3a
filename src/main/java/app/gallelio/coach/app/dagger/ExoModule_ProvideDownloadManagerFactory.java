/*
 * Supplies the DownloadManager by resolving four dependencies: an ExoDatabaseProvider, a Context,
 * a SimpleCache and a user agent. It passes them to ExoModule.INSTANCE.provideDownloadManager.
 * DaggerVMComponent feeds the downloads cache binding into the SimpleCache slot, not the playback
 * cache. Every get call resolves all four providers and calls the module again; a single manager
 * comes only from the DoubleCheck wrapper the component adds.
 */
package app.gallelio.coach.app.dagger;

import android.content.Context;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExoModule_ProvideDownloadManagerFactory implements Factory<DownloadManager> {
  private final Provider<ExoDatabaseProvider> exoDatabaseProvider;

  private final Provider<Context> contextProvider;

  /**
   * Only the type is checked here, so any Provider<SimpleCache> fits. The component passes the
   * downloads cache provider.
   */
  private final Provider<SimpleCache> downloadsProvider;

  private final Provider<String> userAgentProvider;

  public ExoModule_ProvideDownloadManagerFactory(Provider<ExoDatabaseProvider> exoDatabaseProvider,
      Provider<Context> contextProvider, Provider<SimpleCache> downloadsProvider,
      Provider<String> userAgentProvider) {
    this.exoDatabaseProvider = exoDatabaseProvider;
    this.contextProvider = contextProvider;
    this.downloadsProvider = downloadsProvider;
    this.userAgentProvider = userAgentProvider;
  }

  @Override
  public DownloadManager get() {
    // Each dependency is resolved through its provider on this call. When those providers cache,
    // the same database instance reaches both this call and the downloads cache built from it.
    return provideDownloadManager(exoDatabaseProvider.get(), contextProvider.get(), downloadsProvider.get(), userAgentProvider.get());
  }

  public static ExoModule_ProvideDownloadManagerFactory create(
      Provider<ExoDatabaseProvider> exoDatabaseProvider, Provider<Context> contextProvider,
      Provider<SimpleCache> downloadsProvider, Provider<String> userAgentProvider) {
    return new ExoModule_ProvideDownloadManagerFactory(exoDatabaseProvider, contextProvider, downloadsProvider, userAgentProvider);
  }

  public static DownloadManager provideDownloadManager(ExoDatabaseProvider exoDatabaseProvider,
      Context context, SimpleCache downloads, String userAgent) {
    return Preconditions.checkNotNullFromProvides(ExoModule.INSTANCE.provideDownloadManager(exoDatabaseProvider, context, downloads, userAgent));
  }
}
