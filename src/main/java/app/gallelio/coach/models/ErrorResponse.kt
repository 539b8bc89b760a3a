/*
 * Error body shape parsed by RxExtensions; an absent message stays null.
 */
package app.gallelio.coach.models

data class ErrorResponse(val message: String?)
