/*
 * Places a training in a numbered part of a course. The key covers course, part and training, so
 * one training can appear in several parts.
 */
package app.gallelio.coach.room.entities

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "course_in_training",
        primaryKeys = ["course_id", "part", "training_id"])
data class TrainingInCourse(@ColumnInfo(name = "course_id") val courseId: Int, val part: Int,
                            @ColumnInfo(name = "training_id") val id: Int, val number: Int)
