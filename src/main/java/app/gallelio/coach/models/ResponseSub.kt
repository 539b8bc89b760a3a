/*
 * Holds one subscription's product id, expiry date as text and renewal flag.
 */
package app.gallelio.coach.models

data class ResponseSub(
        val product_id: String,
        val expiration_date: String,
        val renewable: Boolean
)
