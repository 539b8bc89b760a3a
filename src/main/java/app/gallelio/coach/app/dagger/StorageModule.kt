/*
 * Provides the Room WorkoutDatabase stored under the name WorkoutDB.
 */
package app.gallelio.coach.app.dagger

import android.content.Context
import androidx.room.Room
import app.gallelio.coach.room.database.WorkoutDatabase
import dagger.Module
import dagger.Provides
import dagger.Reusable
import kotlin.jvm.JvmStatic

@Module
object StorageModule {
    @JvmStatic @Provides
    @Reusable
    fun provideWorkoutDatabase(context: Context): WorkoutDatabase{
        return Room.databaseBuilder(context, WorkoutDatabase::class.java, "WorkoutDB")
            .fallbackToDestructiveMigration()
            .build()
    }
}
