/*
 * Reads trainings with their per-course progress and exercises, and maintains the cached_trainings
 * table. getTrainingWithExercises joins two queries: the training with its training_progress row
 * for one course, and its exercises with their exercise_progress rows for the same course, ordered
 * by number. Progress updates and cache writes go straight to their tables.
 */
package app.gallelio.coach.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.gallelio.coach.models.Exercise
import app.gallelio.coach.models.Training
import app.gallelio.coach.room.entities.CachedTraining

@Dao
interface TrainingDao : BaseDao<Training> {

    @Transaction
    @Query("SELECT * FROM training WHERE id = :id")
    fun getTraining(id: Int?): Training?

    @Transaction
    @Query("SELECT * FROM training WHERE course_id IS NULL")
    fun getTrainings(): List<Training>

    /**
     * IS compares NULL as equal, so a null courseId finds a training with no progress row (the left
     * join gives it a NULL course_id).
     */
    @Transaction
    @Query(
        "SELECT t.id, t.number, p.progress FROM training t LEFT JOIN training_progress p ON p.id = t.id " +
            "WHERE t.id = :id AND p.course_id IS :courseId"
    )
    fun getTrainingMinimal(id: Int?, courseId: Int?): Training?

    @Transaction
    @Query(
        "SELECT t.id, t.number, p.progress FROM training t JOIN training_progress p ON p.id = t.id " +
            "WHERE t.id = :id AND p.course_id = :courseId"
    )
    /**
     * This is an inner join, so it returns null when the training has no progress row for this
     * course. A null courseId also matches nothing here.
     */
    fun getTraining(id: Int?, courseId: Int?): Training?

    @Transaction
    @Query(
        "SELECT e.training_id, e.id, e.number, title, description, stuff, preview," +
            " duration, chill_duration, repetitions_amount, video, ep.progress FROM exercise_in_training e JOIN exercise " +
            "ON exercise.id = e.id JOIN exercise_progress ep ON ep.training_id = e.training_id " +
            "AND ep.id = e.id WHERE e.training_id = :trainingId AND ep.course_id = :courseId ORDER BY e.number ASC"
    )
    fun getExercisesForTraining(trainingId: Int?, courseId: Int?): List<Exercise>?

    fun getTrainingWithExercises(id: Int?, courseId: Int?): Training? {
        val training = getTraining(id, courseId)
        val exercises = getExercisesForTraining(id, courseId)
        training?.exercises = ArrayList(exercises ?: arrayListOf())
        return training
    }

    @Transaction
    @Query("SELECT * FROM cached_trainings")
    fun getCachedTrainings(): LiveData<List<CachedTraining>>

    @Transaction
    @Query("SELECT * FROM cached_trainings")
    fun getCachedTrainingsList(): List<CachedTraining>

    /**
     * REPLACE swaps the whole row that has the same id. Inserting a training again with a new
     * status or progress therefore updates it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(training: CachedTraining)

    @Query("UPDATE training_progress SET progress =:progress WHERE id=:id AND course_id=:courseId")
    fun updateProgress(id: Int?, courseId: Int?, progress: Int)

    fun insertCachedTraining(training: CachedTraining) {
        insert(training)
    }

    fun insertCachedTrainings(list: List<CachedTraining>) {
        list.map { insert(it) }
    }

}
