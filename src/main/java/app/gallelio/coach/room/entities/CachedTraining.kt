/*
 * A cached_trainings row keyed by training id. It holds a status (STATUS_LOADING or STATUS_DONE),
 * an optional part and course, and progress.
 */
package app.gallelio.coach.room.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "cached_trainings")
data class CachedTraining(@PrimaryKey val id: Int, val status: Int, val part: Int? = null,
                          val course: Int? = null, val progress: Int) {
    companion object {
        const val STATUS_LOADING = 1
        const val STATUS_DONE = 2

    }
}
