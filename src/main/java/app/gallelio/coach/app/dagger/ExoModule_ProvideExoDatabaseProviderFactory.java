/*
 * Supplies the ExoDatabaseProvider that the playback cache, the downloads cache and the download
 * manager all take as input, by passing a resolved Context to ExoModule.INSTANCE. This factory
 * calls the module on every get. Sharing one instance depends on the DoubleCheck the component
 * wraps around it.
 */
package app.gallelio.coach.app.dagger;

import android.content.Context;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExoModule_ProvideExoDatabaseProviderFactory implements Factory<ExoDatabaseProvider> {
  private final Provider<Context> contextProvider;

  public ExoModule_ProvideExoDatabaseProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ExoDatabaseProvider get() {
    return provideExoDatabaseProvider(contextProvider.get());
  }

  public static ExoModule_ProvideExoDatabaseProviderFactory create(
      Provider<Context> contextProvider) {
    return new ExoModule_ProvideExoDatabaseProviderFactory(contextProvider);
  }

  public static ExoDatabaseProvider provideExoDatabaseProvider(Context context) {
    return Preconditions.checkNotNullFromProvides(ExoModule.INSTANCE.provideExoDatabaseProvider(context));
  }
}
