/*
 * Holds a subscription's display title and description with its product id.
 */
package app.gallelio.coach.models

data class Subscription (
        val title: String,
        val description: String,
        val product_id: String
)
