/*
 * Declares the Room database: nine entity tables, the type converters used for their fields, and
 * the accessors through which Room hands out the generated DAOs.
 */
package app.gallelio.coach.room.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.gallelio.coach.models.Course
import app.gallelio.coach.models.CoursePart
import app.gallelio.coach.models.Exercise
import app.gallelio.coach.models.Training
import app.gallelio.coach.room.converters.ExerciseListConverter
import app.gallelio.coach.room.converters.TagsConverter
import app.gallelio.coach.room.converters.TrainingsListConverter
import app.gallelio.coach.room.dao.CourseDao
import app.gallelio.coach.room.dao.ExerciseDao
import app.gallelio.coach.room.dao.PartDao
import app.gallelio.coach.room.dao.TrainingDao
import app.gallelio.coach.room.entities.CachedTraining
import app.gallelio.coach.room.entities.ExerciseInTraining
import app.gallelio.coach.room.entities.ExerciseProgress
import app.gallelio.coach.room.entities.TrainingInCourse
import app.gallelio.coach.room.entities.TrainingProgress

/**
 * Room checks the schema against version 1. Changing any listed entity's columns without raising
 * the version and adding a migration makes opening the database fail.
 */
@Database(
    version = 1,
    entities = [Training::class, Exercise::class, CoursePart::class, ExerciseInTraining::class, TrainingProgress::class,
        ExerciseProgress::class,
        TrainingInCourse::class, Course::class, CachedTraining::class],
    exportSchema = false
)
/**
 * Converters listed here apply to every entity and DAO of this database.
 */
@TypeConverters(DateConverter::class, TagsConverter::class, ExerciseListConverter::class, TrainingsListConverter::class)
abstract class WorkoutDatabase : RoomDatabase() {
    abstract fun trainingDao(): TrainingDao

    abstract fun exerciseDao(): ExerciseDao

    abstract fun partDao(): PartDao

    abstract fun courseDao(): CourseDao
}
