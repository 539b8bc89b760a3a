/*
 * Writes a downloaded course tree into Room and reads it back with per-course progress.
 * insertCourse goes down from course to parts, trainings and exercises, passing the course id
 * along. At each level it fills the link tables (course_in_training, exercise_in_training) and the
 * progress tables next to the entities. Link and progress inserts ignore conflicts, so saving the
 * same course again keeps the progress already stored. getCourseWithProgress rebuilds the parts
 * from those link and progress tables. resetStatistics sets both progress tables to zero for one
 * course.
 */
package app.gallelio.coach.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.gallelio.coach.models.Course
import app.gallelio.coach.models.CoursePart
import app.gallelio.coach.models.Exercise
import app.gallelio.coach.models.Training
import app.gallelio.coach.room.entities.CourseWithParts
import app.gallelio.coach.room.entities.ExerciseInTraining
import app.gallelio.coach.room.entities.ExerciseProgress
import app.gallelio.coach.room.entities.TrainingInCourse
import app.gallelio.coach.room.entities.TrainingProgress

@Dao
interface CourseDao : BaseDao<Course> {
    /**
     * The course row replaces any stored one. Each part is given course.id before insertPart, so
     * parts need no course id of their own. A null parts list saves only the course.
     */
    fun insertCourse(course: Course) {
        insert(course)
        course.parts?.forEach {
            it.courseId = course.id
            insertPart(it)
        }
    }

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(part: CoursePart)

    /**
     * For each training, this first records its position in the part. It then calls insertTraining
     * with fromPart true, which skips inserting the training row itself and writes only its
     * progress and exercises.
     */
    fun insertPart(part: CoursePart) {
        insert(part)
        part.trainings.forEach {
            insert(
                TrainingInCourse(
                    courseId = part.courseId, part = part.number,
                    id = it.id, number = it.number
                )
            )
            insertTraining(it, part.courseId, true)
        }
    }

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(training: Training)

    /**
     * With a null courseId, no training_progress row is written. Its exercises get no progress
     * rows either, because insertExercise needs both ids. A missing training progress is stored as
     * 0.
     */
    fun insertTraining(training: Training, courseId: Int? = null, fromPart: Boolean = false) {
        if (!fromPart) {
            insert(training)
        }
        courseId?.let {
            insert(
                TrainingProgress(
                    courseId = it, id = training.id,
                    progress = training.progress ?: 0
                )
            )
        }
        training.exercises?.forEach {
            insert(
                ExerciseInTraining(
                    trainingId = training.id, id = it.id,
                    number = it.number
                )
            )
            insertExercise(it, courseId, training.id)
        }
    }

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(exercise: Exercise): Long

    fun insertExercise(exercise: Exercise, courseId: Int? = null, trainingId: Int? = null) {
        // This changes the caller's object. A new row therefore starts with an empty video, which
        // ExerciseDao.getMissingVideoIds reports as missing. The update below leaves video out, so
        // an existing row keeps its stored video.
        exercise.video = ""
        val result = insert(exercise)
        // -1 means the exercise already exists, so only its fields are refreshed
        if (result == -1L) {
            update(
                exercise.id, exercise.title, exercise.description, exercise.stuff,
                exercise.preview, exercise.duration, exercise.chill_duration, exercise.repetitions_amount
            )
        }
        // Both ids are needed for the three-part key of exercise_progress. A call that reaches
        // here without a courseId stores the exercise but no progress.
        if (courseId != null && trainingId != null) {
            insert(
                ExerciseProgress(
                    courseId = courseId,
                    trainingId = trainingId,
                    id = exercise.id,
                    number = exercise.number,
                    progress = exercise.progress ?: 0
                )
            )
        }
    }

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(exerciseProgress: ExerciseProgress)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(trainingProgress: TrainingProgress)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(training: TrainingInCourse)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(exercise: ExerciseInTraining)

    @Query(
        "UPDATE exercise SET title = :title, description = :description, stuff = :stuff, " +
            "preview = :preview, duration=:duration, chill_duration=:chill_duration, repetitions_amount=:repetitions_amount WHERE id = :id"
    )
    fun update(
        id: Int, title: String?, description: String?, stuff: String?,
        preview: String?, duration: Int?, chill_duration: Int?, repetitions_amount: Int?
    )

    /**
     * Replaces course.parts on the loaded course with new CoursePart objects, one per related
     * course_part row. Each gets its trainings from getTrainingsForCoursePart. Those trainings
     * carry only id, number and progress. A training without a training_progress row for this
     * course is dropped by the inner join.
     */
    fun getCourseWithProgress(id: Int?): Course {
        return getCourse(id).let {
            it.course.parts = arrayListOf()
            it.parts
                .forEach { p ->
                    it.course.parts!!.add(
                        CoursePart(
                            number = p.number,
                            courseId = p.courseId,
                            trainings = ArrayList(getTrainingsForCoursePart(p.number, p.courseId))
                        )
                    )
                }
            it.course
        }
    }

    @Transaction
    @Query("SELECT * FROM course WHERE id = :id")
    fun getCourse(id: Int?): CourseWithParts

    @Transaction
    @Query(
        "SELECT c.training_id AS id, c.number, p.progress FROM course_in_training c " +
            "INNER JOIN training_progress p ON c.course_id = p.course_id AND c.training_id = p.id " +
            "WHERE c.part = :partId AND c.course_id = :courseId ORDER BY c.number"
    )
    fun getTrainingsForCoursePart(partId: Int?, courseId: Int?): List<Training>

    /**
     * Progress rows are kept and only set to 0. A null id changes nothing, because SQL "=" never
     * matches NULL.
     */
    fun resetStatistics(id: Int?) {
        resetTrainingsStatistics(id)
        resetExercisesStatistics(id)
    }

    @Query("UPDATE training_progress SET progress = 0 WHERE course_id = :id")
    fun resetTrainingsStatistics(id: Int?)

    @Query("UPDATE exercise_progress SET progress = 0 WHERE course_id = :id")
    fun resetExercisesStatistics(id: Int?)

    @Query("SELECT * FROM course")
    fun getCourses(): List<CourseWithParts>

    /**
     * The stored course with this category, type and specialization; when several match, the one
     * holding the lowest training_id wins; null if none match.
     */
    @Transaction
    @Query("SELECT c.id FROM course c JOIN course_in_training cit ON c.id=cit.course_id WHERE c.category = :category AND c.type = :type AND c.specialization = :specialization ORDER BY cit.training_id LIMIT 1")
    fun getCourseId(category: Int?, type: Int?, specialization: Int?): Int?

}
