/*
 * Turns a loaded course into local saves of its trainings. Each chosen training becomes an
 * insertion Single from the model, and all of them run together on the io scheduler. Once every
 * insertion finishes, the model is asked to check downloads. A part index limits the save to that
 * part's trainings; without one, the id list picks trainings across all parts.
 */
package app.gallelio.coach.screens.main.workout

import app.gallelio.coach.models.Course
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class LoadAndSaveCoursePartCallback(private val part: Int?, private val model: WorkoutViewModel, private val courseId: Int?, private val trainings: ArrayList<Int>) : (ArrayList<Course>?) -> Unit {
    override fun invoke(courses: ArrayList<Course>?) {
        if (courses != null) {
            // Only the first course is used, so the list must hold at least one element.
            val course = courses[0]

            if (course != null) {
                val insertedTrainings = ArrayList<Single<Unit>>()

                if (part != null) {
                    // The part value is used as a list index into course.parts. If parts or
                    // trainings is null, nothing is inserted, but the empty merge still completes
                    // and the part check still runs.
                    val trains = course.parts?.get(part)?.trainings
                    if (trains != null) {
                        for (train in trains) {
                            insertedTrainings.add(model.trainingInsertion(train, courseId))
                        }
                    }
                } else {
                    for (coursePart in course.parts.orEmpty()) {
                        for (train in coursePart.trainings) {
                            when {
                                // When the training id list is empty, every training is saved.
                                // Otherwise only the trainings whose ids are listed are saved.
                                trainings.isEmpty() -> {
                                    insertedTrainings.add(model.trainingInsertion(train, courseId))
                                }
                                trainings.contains(train.id) -> {
                                    insertedTrainings.add(model.trainingInsertion(train, courseId))
                                }
                                else -> {
                                }
                            }
                        }
                    }
                }

                // The merge waits for every insertion. The item and error callbacks are empty, so
                // the download check in the completion callback runs only when all insertions
                // succeed.
                Single.merge(insertedTrainings).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        { },
                        { },
                        {
                            // The same part value decides the check: a part save checks that part,
                            // and a whole-course save checks the given id list.
                            if (part != null) {
                                model.checkPartDownloads(part)
                            } else {
                                model.checkDownloads(trainings)
                            }
                        }
                )
            }
        }
    }
}

internal fun loadAndSaveCoursePartSuccess(part: Int?, model: WorkoutViewModel, courseId: Int?, trainings: ArrayList<Int>): (ArrayList<Course>?) -> Unit =
    LoadAndSaveCoursePartCallback(part, model, courseId, trainings)
