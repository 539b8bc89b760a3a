/*
 * Response body holding one url, which may be null.
 */
package app.gallelio.coach.models

data class ResponseUrl(val url: String?)
