/*
 * Cart line with a fixed price, an editable amount and an optional image.
 */
package app.gallelio.coach.models

data class CartProduct(
    val title: String,
    val article: String,
    val size: String,
    val price: Int,
    var amount: Int,
    val image: String?
)
