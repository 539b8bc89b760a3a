/*
 * Describes one cart line: an article, its size and an amount.
 */
package app.gallelio.coach.models

data class RequestCartBody(
    val article: String,
    val size: String,
    val amount: Int
)
