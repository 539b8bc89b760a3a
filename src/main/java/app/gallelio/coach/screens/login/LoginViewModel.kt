/*
 * Sends email, social and password-reset requests through CoachApi and publishes the outcomes as
 * LiveResult values that the login screens observe. All three sign-in methods feed the same token
 * result, so the activity's single observer handles each of them. Every subscription is added to
 * the base class's disposable.
 */
package app.gallelio.coach.screens.login

import app.gallelio.coach.api.CoachApi
import app.gallelio.coach.base.BaseViewModel
import app.gallelio.coach.extensions.handle
import app.gallelio.coach.extensions.plusAssign
import app.gallelio.coach.models.RequestAuth
import app.gallelio.coach.models.ResponseToken
import app.gallelio.coach.util.LiveResult
import javax.inject.Inject

class LoginViewModel : BaseViewModel() {

    @Inject lateinit var coachApi: CoachApi

    val token = LiveResult<String>()
    /**
     * Carries the email that the reset was requested for, not a value from the server.
     */
    val reset = LiveResult<String>()

    fun signUp(email: String, password: String) {
        disposable += coachApi.signUp(RequestAuth(email, password))
                .handle({ token.postData(it?.token) }, token::postError)
    }

    fun signIn(email: String, password: String) {
        disposable += coachApi.signIn(RequestAuth(email, password))
                .handle({ token.postData(it?.token) }, token::postError)
    }

    fun signSocial(tokenId: String?, source: String) {
        // A null provider token returns at once, without a request or a posted error.
        tokenId ?: return

        disposable += coachApi.signSocial(source, ResponseToken(tokenId))
                .handle({ token.postData(it?.token) }, token::postError)
    }

    fun resetPassword(email: String?) {
        email ?: return

        disposable += coachApi.resetPassword(RequestAuth(email))
                .handle({ reset.postData(email) }, reset::postError)
    }

}
