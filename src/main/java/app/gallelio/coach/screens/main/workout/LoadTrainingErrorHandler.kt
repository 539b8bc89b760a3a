/*
 * Builds the error callback for a training load. The first failure triggers one repeat with the
 * same ids and retry false. A failed repeat posts the error and then falls back to the locally
 * stored training.
 */
package app.gallelio.coach.screens.main.workout

import app.gallelio.coach.util.ServerError

internal class LoadTrainingErrorHandler(private val retry: Boolean, private val model: WorkoutViewModel, private val id: Int?, private val courseId: Int?, private val continueTraining: Boolean) : (ServerError) -> Unit {
    override fun invoke(error: ServerError) {
        if (retry) {
            model.loadTraining(id, courseId, continueTraining, false)
        } else {
            model.training.postError(error)
            model.getLocalTraining(id, courseId, continueTraining)
        }
    }
}

internal fun loadTrainingRetry(retry: Boolean, model: WorkoutViewModel, id: Int?, courseId: Int?, continueTraining: Boolean): (ServerError) -> Unit =
    LoadTrainingErrorHandler(retry, model, id, courseId, continueTraining)
