/*
 * Loads the current subscription and the plan list from the API and reports billing purchases back
 * to it, posting results to currentSub or subsList. A promo code the server accepted is kept and
 * sent with the next sendSub call.
 */
package app.gallelio.coach.screens.subscription

import app.gallelio.coach.api.CoachApi
import app.gallelio.coach.base.BaseViewModel
import app.gallelio.coach.extensions.handle
import app.gallelio.coach.extensions.plusAssign
import app.gallelio.coach.models.RequestSub
import app.gallelio.coach.models.ResponseSub
import app.gallelio.coach.models.Subscription
import app.gallelio.coach.util.LiveResult
import com.android.billingclient.api.Purchase
import javax.inject.Inject

class SubViewModel: BaseViewModel() {
    val currentSub: LiveResult<ResponseSub> = LiveResult()
    val subsList: LiveResult<ArrayList<Subscription>> = LiveResult()
    /**
     * Null until a promo check succeeds; loadSubs never resets it.
     */
    private var promocode: String? = null

    @Inject
    lateinit var coachApi: CoachApi

    fun checkSub() {
        disposable += coachApi.getCurrentSub().handle(
            { currentSub.postData(it) },
            { currentSub.postError(it) })
    }

    fun checkPromoCode(promocode: String) {
        disposable += coachApi.checkPromoCode(promocode)
            .handle(
                { subsList.postData(it)
                  // Stored only on success, so a rejected code leaves any earlier accepted code in
                  // place.
                  this.promocode = promocode},
                { subsList.postError(it) }
            )
    }

    fun loadSubs() {
        disposable += coachApi.getSubsList().handle(
            { subsList.postData(it) },
            { subsList.postError(it) })
    }

    fun sendSub(purchase: Purchase) {
        // first() throws if the purchase lists no products, and only the first product id is sent.
        disposable += coachApi.sendSub(RequestSub(purchase.products.first(), purchase.originalJson, promocode))
            .handle(
                { currentSub.postData(it) },
                { currentSub.postError(it) }
            )
    }

    fun updateSub(purchase: Purchase) {
        // No promo code is passed here, unlike sendSub.
        disposable += coachApi.updateSub(RequestSub(purchase.products.first(), purchase.originalJson))
            .handle(
                { currentSub.postData(it) },
                { currentSub.postError(it) }
            )
    }
}
