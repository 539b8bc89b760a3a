/*
 * Asks the API for a purchase link and posts its url, or the failure, to payment; coachApi must be
 * injected before makePaymentRequest runs.
 */
package app.gallelio.coach.screens.subscription

import app.gallelio.coach.api.CoachApi
import app.gallelio.coach.base.BaseViewModel
import app.gallelio.coach.extensions.handle
import app.gallelio.coach.extensions.plusAssign
import app.gallelio.coach.util.LiveResult
import javax.inject.Inject

class SubPaymentViewModel: BaseViewModel() {
    val payment: LiveResult<String> = LiveResult()
    @Inject
    lateinit var coachApi: CoachApi

    fun makePaymentRequest() {
        // A null response posts a null url rather than an error.
        disposable += coachApi.getPurchaseLink().handle(
            { payment.postData(it?.url) },
            { payment.postError(it) })
    }
}
