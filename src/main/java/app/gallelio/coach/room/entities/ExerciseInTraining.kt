/*
 * Links an exercise to a training with its order number, one row per training and exercise pair.
 */
package app.gallelio.coach.room.entities

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "exercise_in_training",
        primaryKeys = arrayOf("training_id", "id"))
data class ExerciseInTraining(@ColumnInfo(name = "training_id") val trainingId: Int, val id: Int, val number: Int)
