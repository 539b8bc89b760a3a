/*
 * Gives the course-part load and save an error callback that ignores server errors, handed out as
 * one shared object.
 */
package app.gallelio.coach.screens.main.workout

import app.gallelio.coach.util.ServerError

internal object LoadAndSaveCoursePartErrorHandler : (ServerError) -> Unit {
    override fun invoke(it: ServerError) {
        // nothing to do
    }
}

internal fun loadAndSaveCoursePartError(): (ServerError) -> Unit = LoadAndSaveCoursePartErrorHandler
