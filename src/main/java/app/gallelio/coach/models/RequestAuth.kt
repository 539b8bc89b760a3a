/*
 * Pairs an email with an optional password that defaults to null.
 */
package app.gallelio.coach.models

data class RequestAuth(
    val email: String,
    val password: String? = null,
)
