/*
 * Builds the error callback for a course load. On a first failure it repeats the load once with
 * the same filters, passing false for retry, so a second failure posts the error to the model's
 * course data instead.
 */
package app.gallelio.coach.screens.main.workout

import app.gallelio.coach.util.ServerError

internal class LoadCourseErrorHandler(private val retry: Boolean, private val model: WorkoutViewModel, private val category: Int, private val type: Int, private val speciality: Int, private val statistics: Boolean, private val expand: Boolean) : (ServerError) -> Unit {
    override fun invoke(it: ServerError) {
        if (retry) {
            model.loadCourse(category, type, speciality, statistics, expand, false)
        } else {
            model.course.postError(it)
        }
    }
}

internal fun loadCourseRetry(retry: Boolean, model: WorkoutViewModel, category: Int, type: Int, speciality: Int, statistics: Boolean, expand: Boolean): (ServerError) -> Unit =
    LoadCourseErrorHandler(retry, model, category, type, speciality, statistics, expand)
