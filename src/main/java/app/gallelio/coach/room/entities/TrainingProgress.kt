/*
 * Progress of a training within a course, one row per course and training.
 */
package app.gallelio.coach.room.entities

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "training_progress",
        primaryKeys = ["course_id", "id"])
data class TrainingProgress(@ColumnInfo(name = "course_id") val courseId: Int, val id: Int, val progress: Int)
