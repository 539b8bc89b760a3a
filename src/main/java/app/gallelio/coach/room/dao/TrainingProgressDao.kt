/*
 * Reads the stored progress of one training within one course, matching both ids.
 */
package app.gallelio.coach.room.dao

import androidx.room.Dao
import androidx.room.Query
import app.gallelio.coach.room.entities.TrainingProgress

@Dao
interface TrainingProgressDao : BaseDao<TrainingProgress> {
    @Query("SELECT progress FROM training_progress WHERE id = :id AND course_id = :courseId")
    fun getTrainingProgress(courseId: Int, id: Int): Int
}
