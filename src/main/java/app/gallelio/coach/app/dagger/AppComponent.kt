/*
 * Declares the app-wide Dagger graph. Its inject methods fill the @Inject fields of objects that
 * Android or app code creates itself: activities, fragments, dialogs, a service, an interceptor
 * and a model class. Each caller passes itself to App.appComponent.inject, which works only after
 * App.onCreate has built the component in the main process. App.initDagger creates the component
 * through the Builder, handing in the App instance.
 */
package app.gallelio.coach.app.dagger

import app.gallelio.coach.api.AuthInterceptor
import app.gallelio.coach.app.App
import app.gallelio.coach.custom.RateAppDialog
import app.gallelio.coach.models.Exercise
import app.gallelio.coach.screens.FinishDemoActivity
import app.gallelio.coach.screens.SplashActivity
import app.gallelio.coach.screens.login.LoginActivity
import app.gallelio.coach.screens.main.MainActivity
import app.gallelio.coach.screens.main.calendar.CalendarFragment
import app.gallelio.coach.screens.main.calendar.NotificationsFragment
import app.gallelio.coach.screens.main.news.NewsFragment
import app.gallelio.coach.screens.main.profile.ProfileFragment
import app.gallelio.coach.screens.main.profile.SettingsFragment
import app.gallelio.coach.screens.main.profile.StatisticsFragment
import app.gallelio.coach.screens.main.shop.ShopFragment
import app.gallelio.coach.screens.main.workout.Diplome
import app.gallelio.coach.screens.main.workout.DownloadDialog
import app.gallelio.coach.screens.main.workout.WorkoutCourseFragment
import app.gallelio.coach.screens.main.workout.WorkoutFragment
import app.gallelio.coach.screens.main.workout.WorkoutListFragment
import app.gallelio.coach.screens.main.workout.WorkoutSelectFragment
import app.gallelio.coach.screens.main.workout.WorkoutTimerFragment
import app.gallelio.coach.screens.main.workout.config.ConfigLists
import app.gallelio.coach.screens.main.workout.config.WorkoutConfigFragment
import app.gallelio.coach.screens.slider.PromoActivity
import app.gallelio.coach.screens.subscription.SubscriptionFragment
import app.gallelio.coach.service.MessagingService
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton

/**
 * Each scoped binding is created once per AppComponent instance, so everything injected from
 * App.appComponent shares it.
 */
@Singleton
@Component(modules = [AppModule::class])
interface AppComponent {
    /**
     * These are members-injection overloads chosen by static type, so a subclass of a listed class
     * has only the listed type's fields filled unless it gets its own overload.
     */
    fun inject(app: App)
    fun inject(rateAppDialog: RateAppDialog)
    fun inject(exercise: Exercise)

    fun inject(finishDemoActivity: FinishDemoActivity)
    fun inject(splashActivity: SplashActivity)
    fun inject(loginActivity: LoginActivity)
    fun inject(mainActivity: MainActivity)

    fun inject(calendarFragment: CalendarFragment)
    fun inject(notificationsFragment: NotificationsFragment)
    fun inject(newsFragment: NewsFragment)
    fun inject(profileFragment: ProfileFragment)
    fun inject(settingsFragment: SettingsFragment)
    fun inject(statisticsFragment: StatisticsFragment)
    fun inject(shopFragment: ShopFragment)

    fun inject(diplome: Diplome)
    fun inject(downloadDialog: DownloadDialog)
    fun inject(courseFragment: WorkoutCourseFragment)
    fun inject(workoutFragment: WorkoutFragment)
    fun inject(workoutListFragment: WorkoutListFragment)
    fun inject(workoutSelectFragment: WorkoutSelectFragment)
    fun inject(workoutTimerFragment: WorkoutTimerFragment)
    fun inject(configLists: ConfigLists)
    fun inject(workoutConfigFragment: WorkoutConfigFragment)
    fun inject(promoActivity: PromoActivity)
    fun inject(subscriptionFragment: SubscriptionFragment)
    fun inject(messagingService: MessagingService)
    /**
     * NetworkModule constructs AuthInterceptor directly, outside any graph, so its injected fields
     * are filled only through this call.
     */
    fun inject(authInterceptor: AuthInterceptor)

    @Component.Builder
    interface Builder{
        fun build(): AppComponent
        // Adds the passed App to the graph as a binding; build() fails if bindApp was not called.
        @BindsInstance
        fun bindApp(app: App): Builder
        fun appModule(appModule: AppModule): Builder
    }
}
