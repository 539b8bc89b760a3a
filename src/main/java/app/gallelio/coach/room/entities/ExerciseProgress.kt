/*
 * Progress of one exercise inside one training of one course. The three ids form the key, so each
 * combination stores a single value.
 */
package app.gallelio.coach.room.entities

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "exercise_progress",
        primaryKeys = ["course_id", "training_id", "id"])
data class ExerciseProgress(@ColumnInfo(name = "course_id") val courseId: Int,
                            @ColumnInfo(name = "training_id") val trainingId: Int,
                            val id: Int, val number: Int, val progress: Int)
