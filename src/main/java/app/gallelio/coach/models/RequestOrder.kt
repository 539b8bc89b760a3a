/*
 * Holds contact, address and cart fields as mutable vars that start empty, so an order can be
 * filled in piecemeal.
 */
package app.gallelio.coach.models

data class RequestOrder (
    var fullname: String = "",
    var email: String = "",
    var phone: String = "",
    var address: String = "",
    var apartment: String = "",
    var mailing_index: String = "",
    var city: String = "",
    var cart: List<CartProduct> = arrayListOf(),
)
