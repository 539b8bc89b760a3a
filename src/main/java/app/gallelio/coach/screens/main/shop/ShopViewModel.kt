/*
 * Holds the shop screen's state in LiveResult holders that views observe, each filled from a
 * CoachApi call run through handle and tracked in disposable. Calls must follow the screen flow:
 * loadProducts fills products, setCurrent copies one entry into currentProduct, and the addToCart
 * overloads read currentProduct and replace cart with the server's reply. sendOrder needs order
 * set from outside first, attaches the loaded cart and posts the returned payment URL.
 */
package app.gallelio.coach.screens.main.shop

import app.gallelio.coach.api.CoachApi
import app.gallelio.coach.base.BaseViewModel
import app.gallelio.coach.extensions.handle
import app.gallelio.coach.extensions.plusAssign
import app.gallelio.coach.models.CartProduct
import app.gallelio.coach.models.Product
import app.gallelio.coach.models.RequestCartBody
import app.gallelio.coach.models.RequestOrder
import app.gallelio.coach.util.LiveResult
import javax.inject.Inject

class ShopViewModel : BaseViewModel() {

    @Inject
    lateinit var coachApi: CoachApi
    var order: RequestOrder? = null

    val products = LiveResult<ArrayList<Product>>()
    fun loadProducts() {
        disposable += handle(coachApi.getProducts(),
            { products.postData(it) },
            { products.postError(it) })
    }

    val currentProduct = LiveResult<Product>()
    fun setCurrent(position: Int) {
        // Posts null when products has not loaded; position must be a valid index into the loaded
        // list.
        currentProduct.postData(products.get()?.get(position))
    }

    val cart = LiveResult<ArrayList<CartProduct>>()
    fun loadCart() {
        disposable += handle(coachApi.getCart(),
            { cart.postData(it) },
            { cart.postError(it) })
    }

    fun addToCart() {
        val product = currentProduct.get() ?: return
        addToCart(
            product = RequestCartBody(
                product.article,
                product.sizes[0],
                1
            )
        )
    }

    fun addToCart(size: String?) {
        val product = currentProduct.get() ?: return
        // A missing or blank size adds nothing; unlike the one-size overload, this one sends isNew
        // = 1.
        if (size == null || size == "") return
        addToCart(
            product = RequestCartBody(
                product.article,
                size,
                1
            ),
            isNew = 1
        )
    }

    fun addToCart(product: RequestCartBody, isNew: Int = 0) {
        // The server returns the whole updated cart, which replaces cart; failures are ignored and
        // cart keeps its old value.
        disposable += handle(coachApi.addToCart(product, isNew),
            { cart.postData(it) },
            { })
    }

    val payment = LiveResult<String>()
    fun sendOrder() {
        // Nothing is sent unless order was assigned; when cart has not loaded, order keeps
        // whatever cart it already held.
        val order = order ?: return
        cart.get()?.also {
            order.cart = it
        }
        disposable += handle(coachApi.sendOrder(order),
            { payment.postData(it?.url) },
            { payment.postError(it) })
    }

    fun updateCartProduct(product: CartProduct) {
        // Sends the edited line's article, size and new amount; the reply replaces cart and errors
        // are dropped.
        disposable += handle(coachApi.updateCartProduct(
            RequestCartBody(product.article, product.size, product.amount)
        ),
            { cart.postData(it) },
            { })
    }
}
