/*
 * Builds the application's object graph from one App instance and uses it to fill fields on
 * activities, fragments, dialogs, a messaging service and a few plain objects. The builder must
 * receive the App before build(). The component then chains providers so the App yields a Context,
 * and that Context yields both SharedPreferences and Resources. Context, preferences and resources
 * are each cached, so every injection from one component hands out the same three objects. Each
 * public inject method delegates to a private helper that passes the cached value to the target's
 * static injector setter, while inject(App) does nothing.
 */
package app.gallelio.coach.app.dagger;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import app.gallelio.coach.api.AuthInterceptor;
import app.gallelio.coach.api.AuthInterceptor_MembersInjector;
import app.gallelio.coach.app.App;
import app.gallelio.coach.custom.RateAppDialog;
import app.gallelio.coach.custom.RateAppDialog_MembersInjector;
import app.gallelio.coach.models.Exercise;
import app.gallelio.coach.models.Exercise_MembersInjector;
import app.gallelio.coach.screens.FinishDemoActivity;
import app.gallelio.coach.screens.FinishDemoActivity_MembersInjector;
import app.gallelio.coach.screens.SplashActivity;
import app.gallelio.coach.screens.SplashActivity_MembersInjector;
import app.gallelio.coach.screens.login.LoginActivity;
import app.gallelio.coach.screens.login.LoginActivity_MembersInjector;
import app.gallelio.coach.screens.main.MainActivity;
import app.gallelio.coach.screens.main.MainActivity_MembersInjector;
import app.gallelio.coach.screens.main.calendar.CalendarFragment;
import app.gallelio.coach.screens.main.calendar.CalendarFragment_MembersInjector;
import app.gallelio.coach.screens.main.calendar.NotificationsFragment;
import app.gallelio.coach.screens.main.calendar.NotificationsFragment_MembersInjector;
import app.gallelio.coach.screens.main.news.NewsFragment;
import app.gallelio.coach.screens.main.news.NewsFragment_MembersInjector;
import app.gallelio.coach.screens.main.profile.ProfileFragment;
import app.gallelio.coach.screens.main.profile.ProfileFragment_MembersInjector;
import app.gallelio.coach.screens.main.profile.SettingsFragment;
import app.gallelio.coach.screens.main.profile.SettingsFragment_MembersInjector;
import app.gallelio.coach.screens.main.profile.StatisticsFragment;
import app.gallelio.coach.screens.main.profile.StatisticsFragment_MembersInjector;
import app.gallelio.coach.screens.main.shop.ShopFragment;
import app.gallelio.coach.screens.main.shop.ShopFragment_MembersInjector;
import app.gallelio.coach.screens.main.workout.Diplome;
import app.gallelio.coach.screens.main.workout.Diplome_MembersInjector;
import app.gallelio.coach.screens.main.workout.DownloadDialog;
import app.gallelio.coach.screens.main.workout.DownloadDialog_MembersInjector;
import app.gallelio.coach.screens.main.workout.WorkoutCourseFragment;
import app.gallelio.coach.screens.main.workout.WorkoutCourseFragment_MembersInjector;
import app.gallelio.coach.screens.main.workout.WorkoutFragment;
import app.gallelio.coach.screens.main.workout.WorkoutFragment_MembersInjector;
import app.gallelio.coach.screens.main.workout.WorkoutListFragment;
import app.gallelio.coach.screens.main.workout.WorkoutListFragment_MembersInjector;
import app.gallelio.coach.screens.main.workout.WorkoutSelectFragment;
import app.gallelio.coach.screens.main.workout.WorkoutSelectFragment_MembersInjector;
import app.gallelio.coach.screens.main.workout.WorkoutTimerFragment;
import app.gallelio.coach.screens.main.workout.WorkoutTimerFragment_MembersInjector;
import app.gallelio.coach.screens.main.workout.config.ConfigLists;
import app.gallelio.coach.screens.main.workout.config.ConfigLists_MembersInjector;
import app.gallelio.coach.screens.main.workout.config.WorkoutConfigFragment;
import app.gallelio.coach.screens.main.workout.config.WorkoutConfigFragment_MembersInjector;
import app.gallelio.coach.screens.slider.PromoActivity;
import app.gallelio.coach.screens.slider.PromoActivity_MembersInjector;
import app.gallelio.coach.screens.subscription.SubscriptionFragment;
import app.gallelio.coach.screens.subscription.SubscriptionFragment_MembersInjector;
import app.gallelio.coach.service.MessagingService;
import app.gallelio.coach.service.MessagingService_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Not instantiable; the only way in is builder(), which leads to a component through the Builder
 * below.
 */
public final class DaggerAppComponent {
  private DaggerAppComponent() {
  }

  /**
   * Returns a new Builder on each call, so separate callers never share a half-filled builder.
   */
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Holds the provider chain for one component. All four providers are assigned in initialize
   * during construction and never reassigned, so inject methods can call get() on them without
   * null checks.
   */
  private static final class AppComponentImpl implements AppComponent {
    private final AppComponentImpl appComponentImpl = this;

    /**
     * Returns exactly the App passed to the builder on every get(); no caching wrapper is needed
     * because the value already exists.
     */
    private Provider<App> bindAppProvider;

    /**
     * Context derived from the App by AppModule; DoubleCheck runs that module method at most once
     * and returns the same result afterwards.
     */
    private Provider<Context> provideContextProvider;

    /**
     * Single SharedPreferences instance shared by every injected screen, dialog and service, and
     * by AuthInterceptor.
     */
    private Provider<SharedPreferences> provideSharedPreferencesProvider;

    /**
     * Resources used by ConfigLists and Exercise, also computed once from the cached Context.
     */
    private Provider<Resources> provideResourcesProvider;

    /**
     * Reached only from Builder.build(), which has already rejected a missing App.
     */
    private AppComponentImpl(App bindAppParam) {

      // All wiring happens here, so the component is fully usable as soon as build() returns it.
      initialize(bindAppParam);
    }

    /**
     * Order matters: each provider is built from one assigned on an earlier line, so moving a line
     * up would hand a still-null field to the factory.
     */
    private void initialize(final App bindAppParam) {
      this.bindAppProvider = InstanceFactory.create(bindAppParam);
      // DoubleCheck.provider uses double-checked locking, so even concurrent first calls to get()
      // see a single Context.
      this.provideContextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(bindAppProvider));
      // Preferences take the cached Context provider, not the App one, so they derive from the
      // same Context the rest of the graph uses.
      this.provideSharedPreferencesProvider = DoubleCheck.provider(AppModule_ProvideSharedPreferencesFactory.create(provideContextProvider));
      // Resources reuse that same cached Context, so AppModule's Context method runs once even
      // though two providers depend on it.
      this.provideResourcesProvider = DoubleCheck.provider(AppModule_ProvideResourcesFactory.create(provideContextProvider));
    }

    /**
     * App receives no fields from this graph, so this override does no work.
     */
    @Override
    public void inject(App application) {
    }

    /**
     * Every inject override from here on forwards to a private helper of matching name and ignores
     * the instance the helper returns.
     */
    @Override
    public void inject(SplashActivity splashActivity) {
      injectSplashActivity(splashActivity);
    }

    @Override
    public void inject(PromoActivity promoActivity) {
      injectPromoActivity(promoActivity);
    }

    @Override
    public void inject(MainActivity mainActivity) {
      injectMainActivity(mainActivity);
    }

    @Override
    public void inject(LoginActivity loginActivity) {
      injectLoginActivity(loginActivity);
    }

    @Override
    public void inject(FinishDemoActivity finishDemoActivity) {
      injectFinishDemoActivity(finishDemoActivity);
    }

    @Override
    public void inject(WorkoutCourseFragment courseFragment) {
      injectWorkoutCourseFragment(courseFragment);
    }

    @Override
    public void inject(SettingsFragment settingsFragment) {
      injectSettingsFragment(settingsFragment);
    }

    @Override
    public void inject(NotificationsFragment notificationsFragment) {
      injectNotificationsFragment(notificationsFragment);
    }

    @Override
    public void inject(WorkoutFragment workoutFragment) {
      injectWorkoutFragment(workoutFragment);
    }

    @Override
    public void inject(WorkoutListFragment workoutListFragment) {
      injectWorkoutListFragment(workoutListFragment);
    }

    @Override
    public void inject(WorkoutSelectFragment workoutSelectFragment) {
      injectWorkoutSelectFragment(workoutSelectFragment);
    }

    @Override
    public void inject(NewsFragment newsFragment) {
      injectNewsFragment(newsFragment);
    }

    @Override
    public void inject(RateAppDialog rateAppDialog) {
      injectRateAppDialog(rateAppDialog);
    }

    @Override
    public void inject(SubscriptionFragment subscriptionFragment) {
      injectSubscriptionFragment(subscriptionFragment);
    }

    @Override
    public void inject(CalendarFragment calendarFragment) {
      injectCalendarFragment(calendarFragment);
    }

    @Override
    public void inject(WorkoutConfigFragment workoutConfigFragment) {
      injectWorkoutConfigFragment(workoutConfigFragment);
    }

    @Override
    public void inject(StatisticsFragment statisticsFragment) {
      injectStatisticsFragment(statisticsFragment);
    }

    @Override
    public void inject(ProfileFragment profileFragment) {
      injectProfileFragment(profileFragment);
    }

    @Override
    public void inject(Diplome diplome) {
      injectDiplome(diplome);
    }

    @Override
    public void inject(ShopFragment shopFragment) {
      injectShopFragment(shopFragment);
    }

    @Override
    public void inject(WorkoutTimerFragment workoutTimerFragment) {
      injectWorkoutTimerFragment(workoutTimerFragment);
    }

    @Override
    public void inject(DownloadDialog downloadDialog) {
      injectDownloadDialog(downloadDialog);
    }

    @Override
    public void inject(MessagingService messagingService) {
      injectMessagingService(messagingService);
    }

    /**
     * No code in this component calls AppModule's ConfigLists factory; this only fills Resources
     * on a ConfigLists the caller already built.
     */
    @Override
    public void inject(ConfigLists configLists) {
      injectConfigLists(configLists);
    }

    /**
     * Fills an AuthInterceptor created outside the component. The values come straight from this
     * component's cached providers instead of going through the injector's Provider-based
     * injectMembers.
     */
    @Override
    public void inject(AuthInterceptor authInterceptor) {
      injectAuthInterceptor(authInterceptor);
    }

    @Override
    public void inject(Exercise exercise) {
      injectExercise(exercise);
    }

    /**
     * Every helper from here through injectMessagingService sets one field, the preferences, from
     * the cached provider, so all those targets hold the same SharedPreferences object. Each
     * helper returns its argument unchanged.
     */
    private SplashActivity injectSplashActivity(SplashActivity instance) {
      // get() runs on each injection, but after the first call it returns the cached object rather
      // than asking AppModule again.
      SplashActivity_MembersInjector.injectPreferences(instance, provideSharedPreferencesProvider.get());
      return instance;
    }

    private PromoActivity injectPromoActivity(PromoActivity instance) {
      PromoActivity_MembersInjector.injectPreferences(instance, provideSharedPreferencesProvider.get());
      return instance;
    }

    private MainActivity injectMainActivity(MainActivity instance) {
      MainActivity_MembersInjector.injectPreferences(instance, provideSharedPreferencesProvider.get());
      return instance;
    }

    private LoginActivity injectLoginActivity(LoginActivity instance) {
      LoginActivity_MembersInjector.injectPreferences(instance, provideSharedPreferencesProvider.get());
      return instance;
    }

    private FinishDemoActivity injectFinishDemoActivity(FinishDemoActivity instance) {
      FinishDemoActivity_MembersInjector.injectPreferences(instance, provideSharedPreferencesProvider.get());
      return instance;
    }

    /**
     * Fragments receive the same object as activities; the provider does not distinguish between
     * callers.
     */
    private WorkoutCourseFragment injectWorkoutCourseFragment(WorkoutCourseFragment instance) {
      WorkoutCourseFragment_MembersInjector.injectPreferences(instance, provideSharedPreferencesProvider.get());
      return instance;
    }

    private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
      SettingsFragment_MembersInjector.injectPreferences(instance, provideSharedPreferencesProvider.get());
      return instance;
    }

    private NotificationsFragment injectNotificationsFragment(NotificationsFragment instance) {
      NotificationsFragment_MembersInjector.injectPreferences(instance, provideSharedPreferencesProvider.get());
      return instance;
    }

    private WorkoutFragment injectWorkoutFragment(WorkoutFragment instance) {
      WorkoutFragment_MembersInjector.injectPreferences(instance, provideSharedPreferencesProvider.get());
      return instance;
    }

    private WorkoutListFragment injectWorkoutListFragment(WorkoutListFragment instance) {
      WorkoutListFragment_MembersInjector.injectPreferences(instance, provideSharedPreferencesProvider.get());
      return instance;
    }

    private WorkoutSelectFragment injectWorkoutSelectFragment(WorkoutSelectFragment instance) {
      WorkoutSelectFragment_MembersInjector.injectPreferences(instance, provideSharedPreferencesProvider.get());
      return instance;
    }

    private NewsFragment injectNewsFragment(NewsFragment instance) {
      NewsFragment_MembersInjector.injectPreferences(instance, provideSharedPreferencesProvider.get());
      return instance;
    }

    /**
     * A dialog gets the same shared preferences as the screens, not an instance of its own.
     */
    private RateAppDialog injectRateAppDialog(RateAppDialog instance) {
      RateAppDialog_MembersInjector.injectPreferences(instance, provideSharedPreferencesProvider.get());
      return instance;
    }

    private SubscriptionFragment injectSubscriptionFragment(SubscriptionFragment instance) {
      SubscriptionFragment_MembersInjector.injectPreferences(instance, provideSharedPreferencesProvider.get());
      return instance;
    }

    private CalendarFragment injectCalendarFragment(CalendarFragment instance) {
      CalendarFragment_MembersInjector.injectPreferences(instance, provideSharedPreferencesProvider.get());
      return instance;
    }

    private WorkoutConfigFragment injectWorkoutConfigFragment(WorkoutConfigFragment instance) {
      WorkoutConfigFragment_MembersInjector.injectPreferences(instance, provideSharedPreferencesProvider.get());
      return instance;
    }

    private StatisticsFragment injectStatisticsFragment(StatisticsFragment instance) {
      StatisticsFragment_MembersInjector.injectPreferences(instance, provideSharedPreferencesProvider.get());
      return instance;
    }

    private ProfileFragment injectProfileFragment(ProfileFragment instance) {
      ProfileFragment_MembersInjector.injectPreferences(instance, provideSharedPreferencesProvider.get());
      return instance;
    }

    private Diplome injectDiplome(Diplome instance) {
      Diplome_MembersInjector.injectPreferences(instance, provideSharedPreferencesProvider.get());
      return instance;
    }

    private ShopFragment injectShopFragment(ShopFragment instance) {
      ShopFragment_MembersInjector.injectPreferences(instance, provideSharedPreferencesProvider.get());
      return instance;
    }

    private WorkoutTimerFragment injectWorkoutTimerFragment(WorkoutTimerFragment instance) {
      WorkoutTimerFragment_MembersInjector.injectPreferences(instance, provideSharedPreferencesProvider.get());
      return instance;
    }

    private DownloadDialog injectDownloadDialog(DownloadDialog instance) {
      DownloadDialog_MembersInjector.injectPreferences(instance, provideSharedPreferencesProvider.get());
      return instance;
    }

    /**
     * The service shares the same cached object, so it and every screen read and write preferences
     * through one SharedPreferences.
     */
    private MessagingService injectMessagingService(MessagingService instance) {
      MessagingService_MembersInjector.injectPreferences(instance, provideSharedPreferencesProvider.get());
      return instance;
    }

    /**
     * ConfigLists takes Resources rather than preferences, supplied once from the cached Resources
     * provider.
     */
    private ConfigLists injectConfigLists(ConfigLists instance) {
      ConfigLists_MembersInjector.injectResources(instance, provideResourcesProvider.get());
      return instance;
    }

    /**
     * The only target given two values; preferences are set before context, the same order its
     * injector's injectMembers uses.
     */
    private AuthInterceptor injectAuthInterceptor(AuthInterceptor instance) {
      AuthInterceptor_MembersInjector.injectPreferences(instance, provideSharedPreferencesProvider.get());
      AuthInterceptor_MembersInjector.injectContext(instance, provideContextProvider.get());
      return instance;
    }

    /**
     * Exercise, like ConfigLists, gets only Resources, so many Exercise objects injected by one
     * component share one Resources instance.
     */
    private Exercise injectExercise(Exercise instance) {
      Exercise_MembersInjector.injectResources(instance, provideResourcesProvider.get());
      return instance;
    }
  }

  /**
   * Collects the single required input. build() can run more than once, and each call creates a
   * separate component with its own cached providers.
   */
  private static final class Builder implements AppComponent.Builder {
    private App bindApp;

    @Override
    public Builder bindApp(App app) {
      // A null App is rejected here with an exception instead of surfacing later at build time.
      this.bindApp = Preconditions.checkNotNull(app);
      // Returns the same builder so calls can be chained before build().
      return this;
    }

    /**
     * The module argument is only null-checked and then dropped; no field keeps it, and initialize
     * creates its factories without any module instance.
     */
    @Override
    @Deprecated
    public Builder appModule(AppModule appModule) {
      Preconditions.checkNotNull(appModule);
      return this;
    }

    @Override
    public AppComponent build() {
      // Throws IllegalStateException naming App when bindApp was never called, before any provider
      // is built.
      Preconditions.checkBuilderRequirement(bindApp, App.class);
      return new AppComponentImpl(bindApp);
    }
  }
}
