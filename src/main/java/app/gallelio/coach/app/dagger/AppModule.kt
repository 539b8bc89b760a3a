/*
 * Dagger module for app-wide Android objects. The App serves as the Context, and both preferences
 * and Resources are derived from that Context. Three bindings are singletons; ConfigLists is not.
 */
package app.gallelio.coach.app.dagger

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import androidx.preference.PreferenceManager
import app.gallelio.coach.app.App
import app.gallelio.coach.screens.main.workout.config.ConfigLists
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
object AppModule {
    @Provides
    @Singleton
    fun provideContext(app: App): Context = app

    /**
     * The default preferences file, the same one WorkoutConfigFragment writes directly.
     */
    @Provides
    @Singleton
    fun provideSharedPreferences(context: Context): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)

    @Provides
    @Singleton
    fun provideResources(context: Context): Resources = context.resources

    /**
     * Unscoped, so every injection site receives a fresh ConfigLists.
     */
    @Provides
    fun provideFilterItems(): ConfigLists = ConfigLists()
}
