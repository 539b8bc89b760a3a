/*
 * Stores one exercise as a Room row and builds a display label from app resources injected on
 * demand.
 */
package app.gallelio.coach.models

import android.content.res.Resources
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import app.gallelio.coach.R
import app.gallelio.coach.app.App
import javax.inject.Inject
import kotlin.math.round

@Entity(tableName = "exercise")
data class Exercise(
    @PrimaryKey val id: Int,
    val number: Int,
    val title: String?,
    val description: String?,
    val stuff: String?,
    var video: String?,
    val preview: String?,
    val duration: Int?,
    val chill_duration: Int?,
    val repetitions_amount: Int?,
    var progress: Int? = 0
) {

    val repetitions: String
        get() {
            // Fills the lateinit resources before getString reads them.
            App.appComponent.inject(this)
            // A nonzero count shows as count plus the repetitions word; only zero falls through to
            // duration.
            return if (repetitions_amount == null || repetitions_amount != 0) {
                String.format("%d", repetitions_amount) + " " + resources.getString(R.string.repetitions)
            } else {
                // Duration must be non-null here; 100 seconds becomes "2 min", 45 stays "45 sec".
                if (duration!! > 60) {
                    String.format("%d", round(duration / 60f).toInt()) + " " + resources.getString(R.string.min)
                } else {
                    String.format("%d", duration) + " " + resources.getString(R.string.sec)
                }
            }
        }

    /**
     * Room skips this field, and it is marked transient.
     */
    @Ignore
    @Inject
    @Transient lateinit var resources: Resources
}
