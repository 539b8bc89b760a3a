/*
 * Builds the success callback for sending statistics, posting true to the model's status only when
 * the body carried a training status.
 */
package app.gallelio.coach.screens.main.workout

import app.gallelio.coach.models.RequestStatistics

internal class SendStatusSuccessHandler(private val body: RequestStatistics, private val model: WorkoutViewModel) : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        if (body.training_status != null) {
            model.status.postData(true)
        }
    }
}

internal fun sendSuccess(body: RequestStatistics, model: WorkoutViewModel): (Unit?) -> Unit {
    val handler = SendStatusSuccessHandler(body, model)
    // The wrapper accepts a nullable Unit and ignores it, calling the handler with Unit.
    return { handler(Unit) }
}
