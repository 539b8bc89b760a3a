/*
 * Response body holding one non-null token string.
 */
package app.gallelio.coach.models

data class ResponseToken(val token: String)
