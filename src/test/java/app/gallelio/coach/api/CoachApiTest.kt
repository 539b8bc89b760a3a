package app.gallelio.coach.api

import android.content.SharedPreferences

import androidx.preference.PreferenceManager

import app.gallelio.coach.R
import app.gallelio.coach.app.dagger.NetworkModule
import app.gallelio.coach.backend.CoachBackend
import app.gallelio.coach.screens.CoreTestSupport
import app.gallelio.coach.models.ErrorResponse
import app.gallelio.coach.models.RequestAuth
import app.gallelio.coach.models.RequestCartBody

import com.google.gson.Gson

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

import retrofit2.Response

/**
 * The app's CoachApi, built by its NetworkModule (with AuthInterceptor reading the stored token),
 * against the backend stand-in on loopback.
 */
@RunWith(RobolectricTestRunner::class)
class CoachApiTest {

    private lateinit var backend: CoachBackend
    private lateinit var api: CoachApi
    private lateinit var preferences: SharedPreferences

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        backend = CoreTestSupport.backend
        api = NetworkModule.provideCoachApi(NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClient()))
        preferences = PreferenceManager.getDefaultSharedPreferences(app)
    }

    private fun signIn(email: String) {
        api.signUp(RequestAuth(email, "secret")).blockingGet()
        preferences.edit().putString("user_token", api.signIn(RequestAuth(email, "secret")).blockingGet().body()!!.token).commit()
    }

    private fun message(response: Response<*>) = Gson().fromJson(response.errorBody()!!.string(), ErrorResponse::class.java).message

    @Test
    fun signsUpSignsInAndReadsTheProfileBack() {
        val signUp = api.signUp(RequestAuth("ann@example.org", "secret")).blockingGet()
        assertEquals(200, signUp.code())

        val token = api.signIn(RequestAuth("ann@example.org", "secret")).blockingGet().body()!!.token
        preferences.edit().putString("user_token", token).commit()
        val user = api.getUser().blockingGet().body()!!

        assertEquals("ann@example.org", user.email)
        assertFalse(user.confirmed)
        assertEquals(0, user.trainings)
    }

    @Test
    fun accountErrorsCarryAMessageAndABadTokenIsDropped() {
        signIn("bob@example.org")

        val taken = api.signUp(RequestAuth("bob@example.org", "other")).blockingGet()
        assertEquals(400, taken.code())
        assertEquals("This e-mail is already registered", message(taken))

        val wrong = api.signIn(RequestAuth("bob@example.org", "wrong")).blockingGet()
        assertEquals(400, wrong.code())
        assertEquals("Wrong e-mail or password", message(wrong))

        preferences.edit().putString("user_token", "expired").commit()
        assertEquals(401, api.getUser().blockingGet().code())
        assertNull(preferences.getString("user_token", null))
    }

    @Test
    fun downloadsWaitForAGrantedSubscriptionAndTheCartKeepsWhatWasPut() {
        signIn("cat@example.org")

        assertEquals(403, api.getDownloads(listOf(11)).blockingGet().code())
        backend.grantSubscription("cat@example.org", "coach.month")
        assertTrue(api.getDownloads(listOf(11)).blockingGet().body()!!.all { it.url.startsWith(backend.url) })

        api.addToCart(RequestCartBody("BALL-5", "5", 1), 1).blockingGet()
        api.addToCart(RequestCartBody("BALL-5", "5", 1), 1).blockingGet()
        api.addToCart(RequestCartBody("SHIRT-1", "M", 1), 1).blockingGet()
        api.updateCartProduct(RequestCartBody("SHIRT-1", "M", 0)).blockingGet()
        val cart = api.getCart().blockingGet().body()!!

        assertEquals(listOf("BALL-5" to 2), cart.map { it.article to it.amount })
    }
}
