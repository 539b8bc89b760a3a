/*
 * Pairs a notification's date and type, both optional strings.
 */
package app.gallelio.coach.models

data class TrainingNotification(
        val date: String?,
        val type: String?
)
