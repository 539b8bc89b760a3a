/*
 * Builds the error callback for sending statistics. The error reaches the model's status data only
 * when the request body carried a training status, so other sends fail without notice.
 */
package app.gallelio.coach.screens.main.workout

import app.gallelio.coach.models.RequestStatistics
import app.gallelio.coach.util.ServerError

internal class SendStatusErrorHandler(private val body: RequestStatistics, private val model: WorkoutViewModel) : (ServerError) -> Unit {
    override fun invoke(err: ServerError) {
        if (body.training_status != null) {
            model.status.postError(err)
        }
    }
}

internal fun sendError(body: RequestStatistics, model: WorkoutViewModel): (ServerError) -> Unit = SendStatusErrorHandler(body, model)
