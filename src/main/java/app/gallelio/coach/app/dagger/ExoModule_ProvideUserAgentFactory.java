/*
 * Supplies the user agent String built by ExoModule.INSTANCE from a Context. The component wraps
 * it in a DoubleCheck so the data source factory and the download manager receive the same string.
 */
package app.gallelio.coach.app.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExoModule_ProvideUserAgentFactory implements Factory<String> {
  private final Provider<Context> contextProvider;

  public ExoModule_ProvideUserAgentFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return provideUserAgent(contextProvider.get());
  }

  public static ExoModule_ProvideUserAgentFactory create(Provider<Context> contextProvider) {
    return new ExoModule_ProvideUserAgentFactory(contextProvider);
  }

  public static String provideUserAgent(Context context) {
    // A null user agent is rejected here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(ExoModule.INSTANCE.provideUserAgent(context));
  }
}
