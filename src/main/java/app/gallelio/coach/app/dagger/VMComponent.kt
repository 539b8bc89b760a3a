/*
 * A second Dagger graph, separate from AppComponent, that supplies network, Room and ExoPlayer
 * objects to view models and DownloadService through their inject calls. App.initDagger builds it
 * with bindContext(applicationContext), and that Context is what the storage and ExoPlayer
 * providers receive. Its @Singleton bindings exist once per VMComponent and are not shared with
 * AppComponent.
 */
package app.gallelio.coach.app.dagger

import android.content.Context
import app.gallelio.coach.screens.SettingsViewModel
import app.gallelio.coach.screens.login.LoginViewModel
import app.gallelio.coach.screens.main.calendar.CalendarViewModel
import app.gallelio.coach.screens.main.news.NewsViewModel
import app.gallelio.coach.screens.main.profile.ProfileViewModel
import app.gallelio.coach.screens.main.profile.StatisticsViewModel
import app.gallelio.coach.screens.main.shop.ShopViewModel
import app.gallelio.coach.screens.main.workout.WorkoutViewModel
import app.gallelio.coach.screens.subscription.SubPaymentViewModel
import app.gallelio.coach.screens.subscription.SubViewModel
import app.gallelio.coach.service.DownloadService
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton

@Component(modules = [NetworkModule::class, StorageModule::class, ExoModule::class])
@Singleton
interface VMComponent {
    fun inject(settingsViewModel: SettingsViewModel)
    fun inject(loginViewModel: LoginViewModel)
    fun inject(calendarViewModel: CalendarViewModel)
    fun inject(newsViewModel: NewsViewModel)
    fun inject(profileViewModel: ProfileViewModel)
    fun inject(statisticsViewModel: StatisticsViewModel)
    fun inject(shopViewModel: ShopViewModel)
    fun inject(workoutViewModel: WorkoutViewModel)
    fun inject(subPaymentViewModel: SubPaymentViewModel)
    fun inject(subViewModel: SubViewModel)
    /**
     * Because App builds this component once, DownloadService gets the same DownloadManager and
     * caches as the view models.
     */
    fun inject(downloadService: DownloadService)

    @Component.Builder
    interface Builder{
        fun build(): VMComponent
        fun networkModule(networkModule: NetworkModule): Builder
        @BindsInstance
        fun bindContext(context: Context): Builder
    }
}
