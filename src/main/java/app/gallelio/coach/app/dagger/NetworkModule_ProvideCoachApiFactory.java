/*
 * Dagger factory for CoachApi that depends only on a Retrofit provider. Each get() resolves the
 * Retrofit first, then passes it to the static NetworkModule.provideCoachApi.
 */
package app.gallelio.coach.app.dagger;

import app.gallelio.coach.api.CoachApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideCoachApiFactory implements Factory<CoachApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideCoachApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CoachApi get() {
    return provideCoachApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideCoachApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideCoachApiFactory(retrofitProvider);
  }

  /**
   * A null from the module throws here rather than reaching the injected field.
   */
  public static CoachApi provideCoachApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.provideCoachApi(retrofit));
  }
}
