/*
 * Reads exercises and their video field, and updates video and per-course exercise progress. It
 * also finds the exercises that still need a video.
 */
package app.gallelio.coach.room.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import app.gallelio.coach.models.Exercise

@Dao
interface ExerciseDao : BaseDao<Exercise> {

    @Transaction
    @Query("SELECT * FROM exercise WHERE id = :id")
    fun getExercise(id: Int?): Exercise

    @Transaction
    @Query("SELECT * FROM exercise")
    fun getExercises(): List<Exercise>

    @Query("SELECT video FROM exercise WHERE id = :id")
    fun getExerciseVideo(id: Int?): String?

    @Query("UPDATE exercise SET video = :video WHERE id = :id")
    fun updateExerciseVideo(id: Int?, video: String?)

    /**
     * All four columns must match, so only the one progress row for this exercise position in this
     * training and course changes.
     */
    @Query("UPDATE exercise_progress SET progress = :progress WHERE id=:id AND training_id=:trainingId AND course_id=:courseId AND number=:number")
    fun updateProgress(id: Int?, trainingId: Int?, courseId: Int?, number: Int?, progress: Int)

    // Ids of exercises that have no stored video yet
    fun getMissingVideoIds(ids: ArrayList<Int>?): ArrayList<Int> {
        ids ?: return arrayListOf()
        // A null list gives an empty result. Ids are collected in a HashSet, so duplicates appear
        // once and input order is not kept: [3, 3, 5] with only 3 lacking a video gives [3]. An id
        // with no exercise row also counts, because its video reads as null.
        return ArrayList(ids.fold(hashSetOf<Int>()) { acc, id ->
            val video = getExerciseVideo(id)
            if (video == null || video == "") {
                acc.add(id)
            }
            acc
        })
    }

}
