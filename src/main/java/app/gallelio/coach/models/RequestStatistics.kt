/*
 * Holds nullable course, training, exercise and number values, plus start, end, status and skip
 * fields that default to null.
 */
package app.gallelio.coach.models

data class RequestStatistics(
    val course: Int?,
    val training: Int?,
    val exercise: Int?,
    val number: Int?,

    val start: String? = null,
    val end: String? = null,
    val training_status: String? = null,
    val skip_exercise: Boolean? = null,

    )
