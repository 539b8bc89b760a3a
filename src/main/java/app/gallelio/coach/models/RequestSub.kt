/*
 * Carries a product id and a receipt, with an optional promocode that defaults to null.
 */
package app.gallelio.coach.models

data class RequestSub(
    val product_id: String,
    val receipt: String,
    val promocode: String? = null,
)
