/*
 * Lets the cart list report a new quantity for a product back to its host, which owns the update.
 */
package app.gallelio.coach.screens.main.shop

import app.gallelio.coach.models.CartProduct

interface CartCallback {
    fun onUpdate(product: CartProduct, amount: Int)
}
