/*
 * Stores each training as a row of the Room table "training", keyed by id.
 */
package app.gallelio.coach.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.ArrayList

/**
 * Every field has a default, so it can be built with no arguments; id and number then start at -1.
 */
@Entity(tableName = "training")
data class Training(
        @PrimaryKey var id: Int = -1,
        var progress: Int? = 0,
        var exercises: ArrayList<Exercise>? = ArrayList(),
        var number: Int = -1,
        @ColumnInfo(name = "course_id") var courseId: Int? = null
)
