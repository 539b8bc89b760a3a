/*
 * Supplies the playback SimpleCache by resolving a Context and an ExoDatabaseProvider from its
 * providers and passing them to ExoModule.INSTANCE.provideCache. get resolves both dependencies on
 * every call. Keeping a single cache depends on the DoubleCheck that DaggerVMComponent wraps
 * around this factory.
 */
package app.gallelio.coach.app.dagger;

import android.content.Context;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExoModule_ProvideCacheFactory implements Factory<SimpleCache> {
  private final Provider<Context> contextProvider;

  private final Provider<ExoDatabaseProvider> exoDatabaseProvider;

  public ExoModule_ProvideCacheFactory(Provider<Context> contextProvider,
      Provider<ExoDatabaseProvider> exoDatabaseProvider) {
    this.contextProvider = contextProvider;
    this.exoDatabaseProvider = exoDatabaseProvider;
  }

  @Override
  public SimpleCache get() {
    // The context is resolved first, matching the parameter order of provideCache.
    return provideCache(contextProvider.get(), exoDatabaseProvider.get());
  }

  public static ExoModule_ProvideCacheFactory create(Provider<Context> contextProvider,
      Provider<ExoDatabaseProvider> exoDatabaseProvider) {
    return new ExoModule_ProvideCacheFactory(contextProvider, exoDatabaseProvider);
  }

  public static SimpleCache provideCache(Context context, ExoDatabaseProvider exoDatabaseProvider) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so
    // consumers never receive a null cache.
    return Preconditions.checkNotNullFromProvides(ExoModule.INSTANCE.provideCache(context, exoDatabaseProvider));
  }
}
