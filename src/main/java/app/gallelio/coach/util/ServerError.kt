package app.gallelio.coach.util

/**
 * A Throwable with a code, 0 by default, and a message.
 */
data class ServerError(val code: Int = 0, override val message: String? = "Unknown server error") : Throwable()
