/*
 * Supplies the SimpleCache for downloaded media by passing a resolved Context and
 * ExoDatabaseProvider to ExoModule.INSTANCE.provideDownloads. It has the same shape and return
 * type as the playback cache factory, so the two are told apart only by class. DaggerVMComponent
 * keeps each in its own provider field.
 */
package app.gallelio.coach.app.dagger;

import android.content.Context;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExoModule_ProvideDownloadsFactory implements Factory<SimpleCache> {
  private final Provider<Context> contextProvider;

  private final Provider<ExoDatabaseProvider> exoDatabaseProvider;

  public ExoModule_ProvideDownloadsFactory(Provider<Context> contextProvider,
      Provider<ExoDatabaseProvider> exoDatabaseProvider) {
    this.contextProvider = contextProvider;
    this.exoDatabaseProvider = exoDatabaseProvider;
  }

  @Override
  public SimpleCache get() {
    return provideDownloads(contextProvider.get(), exoDatabaseProvider.get());
  }

  public static ExoModule_ProvideDownloadsFactory create(Provider<Context> contextProvider,
      Provider<ExoDatabaseProvider> exoDatabaseProvider) {
    return new ExoModule_ProvideDownloadsFactory(contextProvider, exoDatabaseProvider);
  }

  public static SimpleCache provideDownloads(Context context,
      ExoDatabaseProvider exoDatabaseProvider) {
    // Throws NullPointerException when the module returns null, so the download manager never
    // receives a null cache.
    return Preconditions.checkNotNullFromProvides(ExoModule.INSTANCE.provideDownloads(context, exoDatabaseProvider));
  }
}
