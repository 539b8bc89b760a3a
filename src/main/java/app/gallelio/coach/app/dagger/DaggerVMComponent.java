/*
 * Builds the object graph that hands network, storage and media-download dependencies to the app's
 * view models and to DownloadService. A caller gets a Builder from builder(), must pass a Context
 * through bindContext, then calls build(), which creates VMComponentImpl. Its initialize method
 * wires one Provider per binding from the factory classes in this package. After that, each inject
 * overload fills the target's fields through the matching MembersInjector static setters. The
 * values come from the component's providers, so objects injected by one component receive the
 * instances those providers have cached.
 */
package app.gallelio.coach.app.dagger;

import android.content.Context;

import app.gallelio.coach.api.CoachApi;
import app.gallelio.coach.custom.ProgressNotification;
import app.gallelio.coach.room.database.WorkoutDatabase;
import app.gallelio.coach.screens.SettingsViewModel;
import app.gallelio.coach.screens.SettingsViewModel_MembersInjector;
import app.gallelio.coach.screens.login.LoginViewModel;
import app.gallelio.coach.screens.login.LoginViewModel_MembersInjector;
import app.gallelio.coach.screens.main.calendar.CalendarViewModel;
import app.gallelio.coach.screens.main.calendar.CalendarViewModel_MembersInjector;
import app.gallelio.coach.screens.main.news.NewsViewModel;
import app.gallelio.coach.screens.main.news.NewsViewModel_MembersInjector;
import app.gallelio.coach.screens.main.profile.ProfileViewModel;
import app.gallelio.coach.screens.main.profile.ProfileViewModel_MembersInjector;
import app.gallelio.coach.screens.main.profile.StatisticsViewModel;
import app.gallelio.coach.screens.main.profile.StatisticsViewModel_MembersInjector;
import app.gallelio.coach.screens.main.shop.ShopViewModel;
import app.gallelio.coach.screens.main.shop.ShopViewModel_MembersInjector;
import app.gallelio.coach.screens.main.workout.WorkoutViewModel;
import app.gallelio.coach.screens.main.workout.WorkoutViewModel_MembersInjector;
import app.gallelio.coach.screens.subscription.SubPaymentViewModel;
import app.gallelio.coach.screens.subscription.SubPaymentViewModel_MembersInjector;
import app.gallelio.coach.screens.subscription.SubViewModel;
import app.gallelio.coach.screens.subscription.SubViewModel_MembersInjector;
import app.gallelio.coach.service.DownloadService;
import app.gallelio.coach.service.DownloadService_MembersInjector;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerVMComponent {
  private DaggerVMComponent() {
  }

  /**
   * Each call returns a new Builder, and components built from separate builders share no cached
   * instances.
   */
  public static VMComponent.Builder builder() {
    return new Builder();
  }

  private static final class Builder implements VMComponent.Builder {
    /**
     * Stays null until bindContext is called; build() refuses to run while it is null.
     */
    private Context bindContext;

    @Override
    public Builder bindContext(Context context) {
      // A null context fails here with a NullPointerException, not later when a provider first
      // reads it.
      this.bindContext = Preconditions.checkNotNull(context);
      return this;
    }

    @Override
    @Deprecated
    public Builder networkModule(NetworkModule networkModule) {
      Preconditions.checkNotNull(networkModule);
      return this;
    }

    @Override
    public VMComponent build() {
      // Throws IllegalStateException when bindContext was never called, so a component cannot
      // exist without a Context.
      Preconditions.checkBuilderRequirement(bindContext, Context.class);
      return new VMComponentImpl(bindContext);
    }
  }

  /**
   * The provider fields are the state shared by all inject calls on this component. They are
   * assigned once in initialize and never replaced.
   */
  private static final class VMComponentImpl implements VMComponent {
    private final VMComponentImpl vMComponentImpl = this;

    private Provider<Retrofit> provideRetrofitProvider;

    private Provider<OkHttpClient> provideOkHttpClientProvider;

    private Provider<CoachApi> provideCoachApiProvider;

    private Provider<Context> bindContextProvider;

    private Provider<WorkoutDatabase> provideWorkoutDatabaseProvider;

    private Provider<ExoDatabaseProvider> provideExoDatabaseProvider;

    private Provider<SimpleCache> provideCacheProvider;

    /**
     * This is a second SimpleCache binding, kept apart from provideCacheProvider. WorkoutViewModel
     * receives both caches, and the download manager receives only this one.
     */
    private Provider<SimpleCache> provideDownloadsProvider;

    /**
     * The one user agent string feeds both the data source factory and the download manager.
     */
    private Provider<String> provideUserAgentProvider;

    private Provider<DefaultDataSourceFactory> provideDataSourceFactoryProvider;

    private Provider<DownloadManager> provideDownloadManagerProvider;

    private Provider<DownloadNotificationHelper> provideDownloadNotificationHelperProvider;

    private Provider<ProgressNotification> provideProgressNotificationProvider;

    /**
     * Every provider is assigned here before the component is returned, so no inject call can see
     * a null provider field.
     */
    private VMComponentImpl(Context bindContextParam) {

      initialize(bindContextParam);
    }

    /**
     * Order matters here because each factory's create call captures the Provider values passed at
     * that moment. A dependency must therefore be assigned above the line that uses it. For
     * example, swapping the first two lines would hand a null OkHttpClient provider to the
     * Retrofit factory, which then fails with a NullPointerException on its first get.
     */
    private void initialize(final Context bindContextParam) {
      // SingleCheck keeps the first non-null result but may run the factory more than once if two
      // threads ask at the same time. The network chain and the workout database use this lighter
      // form.
      this.provideOkHttpClientProvider = SingleCheck.provider(NetworkModule_ProvideOkHttpClientFactory.create());
      this.provideRetrofitProvider = SingleCheck.provider(NetworkModule_ProvideRetrofitFactory.create(provideOkHttpClientProvider));
      this.provideCoachApiProvider = SingleCheck.provider(NetworkModule_ProvideCoachApiFactory.create(provideRetrofitProvider));
      // InstanceFactory wraps the context built earlier so it can be passed wherever a
      // Provider<Context> is expected; get returns that same object every time.
      this.bindContextProvider = InstanceFactory.create(bindContextParam);
      this.provideWorkoutDatabaseProvider = SingleCheck.provider(StorageModule_ProvideWorkoutDatabaseFactory.create(bindContextProvider));
      // DoubleCheck locks so that one ExoDatabaseProvider exists per component. Both caches and
      // the download manager receive that single instance.
      this.provideExoDatabaseProvider = DoubleCheck.provider(ExoModule_ProvideExoDatabaseProviderFactory.create(bindContextProvider));
      this.provideCacheProvider = DoubleCheck.provider(ExoModule_ProvideCacheFactory.create(bindContextProvider, provideExoDatabaseProvider));
      this.provideDownloadsProvider = DoubleCheck.provider(ExoModule_ProvideDownloadsFactory.create(bindContextProvider, provideExoDatabaseProvider));
      this.provideUserAgentProvider = DoubleCheck.provider(ExoModule_ProvideUserAgentFactory.create(bindContextProvider));
      this.provideDataSourceFactoryProvider = DoubleCheck.provider(ExoModule_ProvideDataSourceFactoryFactory.create(bindContextProvider, provideUserAgentProvider));
      // Arguments follow the factory's create signature: database provider, context, downloads
      // cache, user agent. Passing provideCacheProvider instead of provideDownloadsProvider would
      // still compile, because both are Provider<SimpleCache>.
      this.provideDownloadManagerProvider = DoubleCheck.provider(ExoModule_ProvideDownloadManagerFactory.create(provideExoDatabaseProvider, bindContextProvider, provideDownloadsProvider, provideUserAgentProvider));
      this.provideDownloadNotificationHelperProvider = DoubleCheck.provider(ExoModule_ProvideDownloadNotificationHelperFactory.create(bindContextProvider));
      this.provideProgressNotificationProvider = DoubleCheck.provider(ExoModule_ProvideProgressNotificationFactory.create(bindContextProvider));
    }

    /**
     * Each public inject overload delegates to a private helper. The helper returns the instance,
     * but the overload discards it and only the field assignments matter.
     */
    @Override
    public void inject(LoginViewModel loginViewModel) {
      injectLoginViewModel(loginViewModel);
    }

    @Override
    public void inject(WorkoutViewModel workoutViewModel) {
      injectWorkoutViewModel(workoutViewModel);
    }

    @Override
    public void inject(ProfileViewModel profileViewModel) {
      injectProfileViewModel(profileViewModel);
    }

    @Override
    public void inject(CalendarViewModel calendarViewModel) {
      injectCalendarViewModel(calendarViewModel);
    }

    @Override
    public void inject(StatisticsViewModel statisticsViewModel) {
      injectStatisticsViewModel(statisticsViewModel);
    }

    @Override
    public void inject(SubViewModel subViewModel) {
      injectSubViewModel(subViewModel);
    }

    @Override
    public void inject(NewsViewModel newsViewModel) {
      injectNewsViewModel(newsViewModel);
    }

    @Override
    public void inject(ShopViewModel shopViewModel) {
      injectShopViewModel(shopViewModel);
    }

    @Override
    public void inject(SettingsViewModel settingsViewModel) {
      injectSettingsViewModel(settingsViewModel);
    }

    @Override
    public void inject(SubPaymentViewModel subPaymentViewModel) {
      injectSubPaymentViewModel(subPaymentViewModel);
    }

    @Override
    public void inject(DownloadService downloadService) {
      injectDownloadService(downloadService);
    }

    /**
     * The first get on provideCoachApiProvider, from whichever inject call comes first, builds the
     * chain OkHttpClient, then Retrofit, then CoachApi. Later calls reuse the cached CoachApi.
     */
    private LoginViewModel injectLoginViewModel(LoginViewModel instance) {
      LoginViewModel_MembersInjector.injectCoachApi(instance, provideCoachApiProvider.get());
      return instance;
    }

    /**
     * WorkoutViewModel is the only view model that takes storage and media dependencies. Asking
     * for the cache first may build the ExoDatabaseProvider, and the downloads cache then reuses
     * that instance through DoubleCheck.
     */
    private WorkoutViewModel injectWorkoutViewModel(WorkoutViewModel instance) {
      WorkoutViewModel_MembersInjector.injectCoachApi(instance, provideCoachApiProvider.get());
      WorkoutViewModel_MembersInjector.injectWorkoutDatabase(instance, provideWorkoutDatabaseProvider.get());
      WorkoutViewModel_MembersInjector.injectCache(instance, provideCacheProvider.get());
      WorkoutViewModel_MembersInjector.injectDownloads(instance, provideDownloadsProvider.get());
      WorkoutViewModel_MembersInjector.injectDataSourceFactory(instance, provideDataSourceFactoryProvider.get());
      return instance;
    }

    private ProfileViewModel injectProfileViewModel(ProfileViewModel instance) {
      ProfileViewModel_MembersInjector.injectCoachApi(instance, provideCoachApiProvider.get());
      return instance;
    }

    private CalendarViewModel injectCalendarViewModel(CalendarViewModel instance) {
      CalendarViewModel_MembersInjector.injectCoachApi(instance, provideCoachApiProvider.get());
      return instance;
    }

    private StatisticsViewModel injectStatisticsViewModel(StatisticsViewModel instance) {
      StatisticsViewModel_MembersInjector.injectCoachApi(instance, provideCoachApiProvider.get());
      return instance;
    }

    private SubViewModel injectSubViewModel(SubViewModel instance) {
      SubViewModel_MembersInjector.injectCoachApi(instance, provideCoachApiProvider.get());
      return instance;
    }

    private NewsViewModel injectNewsViewModel(NewsViewModel instance) {
      NewsViewModel_MembersInjector.injectCoachApi(instance, provideCoachApiProvider.get());
      return instance;
    }

    private ShopViewModel injectShopViewModel(ShopViewModel instance) {
      ShopViewModel_MembersInjector.injectCoachApi(instance, provideCoachApiProvider.get());
      return instance;
    }

    private SettingsViewModel injectSettingsViewModel(SettingsViewModel instance) {
      SettingsViewModel_MembersInjector.injectCoachApi(instance, provideCoachApiProvider.get());
      return instance;
    }

    private SubPaymentViewModel injectSubPaymentViewModel(SubPaymentViewModel instance) {
      SubPaymentViewModel_MembersInjector.injectCoachApi(instance, provideCoachApiProvider.get());
      return instance;
    }

    /**
     * The first get on the download manager provider builds the ExoDatabaseProvider, the downloads
     * cache and the user agent if no earlier WorkoutViewModel injection has already forced them.
     * Otherwise it reuses those instances.
     */
    private DownloadService injectDownloadService(DownloadService instance) {
      DownloadService_MembersInjector.injectDM(instance, provideDownloadManagerProvider.get());
      DownloadService_MembersInjector.injectDownloadNotificationHelper(instance, provideDownloadNotificationHelperProvider.get());
      DownloadService_MembersInjector.injectProgressNotification(instance, provideProgressNotificationProvider.get());
      DownloadService_MembersInjector.injectWorkoutDatabase(instance, provideWorkoutDatabaseProvider.get());
      return instance;
    }
  }
}
