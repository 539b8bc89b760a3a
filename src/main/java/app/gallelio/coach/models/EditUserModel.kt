/*
 * Carries user profile fields to edit; every field defaults to null, so a caller fills in only the
 * values it changes.
 */
package app.gallelio.coach.models

data class EditUserModel(
    val first_name: String? = null,
    val last_name: String? = null,
    val country: String? = null,
    val settlement: String? = null,
    val notifications_is_on: Boolean? = null,
    val birthdate: String? = null,
    val gender: String? = null,
    val language: String? = null,
    val avatar: String? = null,
    val training_mode: String? = null,
    val training_notifications: TrainingNotification? = null
)
