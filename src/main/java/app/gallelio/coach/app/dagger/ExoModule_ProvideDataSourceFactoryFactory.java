/*
 * Supplies a DefaultDataSourceFactory built by ExoModule.INSTANCE from a Context and a user agent
 * string, each resolved from a provider on every get call. In DaggerVMComponent the user agent
 * provider is a DoubleCheck, so the string passed here is the one shared with the download
 * manager.
 */
package app.gallelio.coach.app.dagger;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExoModule_ProvideDataSourceFactoryFactory implements Factory<DefaultDataSourceFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<String> userAgentProvider;

  public ExoModule_ProvideDataSourceFactoryFactory(Provider<Context> contextProvider,
      Provider<String> userAgentProvider) {
    this.contextProvider = contextProvider;
    this.userAgentProvider = userAgentProvider;
  }

  @Override
  public DefaultDataSourceFactory get() {
    return provideDataSourceFactory(contextProvider.get(), userAgentProvider.get());
  }

  public static ExoModule_ProvideDataSourceFactoryFactory create(Provider<Context> contextProvider,
      Provider<String> userAgentProvider) {
    return new ExoModule_ProvideDataSourceFactoryFactory(contextProvider, userAgentProvider);
  }

  public static DefaultDataSourceFactory provideDataSourceFactory(Context context, String userAgent) {
    // A null return from the module method becomes a NullPointerException here, rather than a null
    // field in WorkoutViewModel.
    return Preconditions.checkNotNullFromProvides(ExoModule.INSTANCE.provideDataSourceFactory(context, userAgent));
  }
}
