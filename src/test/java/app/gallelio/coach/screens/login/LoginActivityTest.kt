/*
 * Drives LoginActivity through sign-up, sign-in, password reset, Google, VK and Facebook sign-in,
 * demo mode, offline input and the data-collection notice, against the backend that
 * CoreTestSupport runs. Each test opens a fresh login screen after running the VK and Facebook
 * init providers. Helpers type into fields, click and drain the main looper, and read snackbars. A
 * provider's own screen is taken as a started-for-result intent and answered with a hand-built
 * result. assertInApp is the shared success check.
 */
package app.gallelio.coach.screens.login

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.gallelio.coach.R
import app.gallelio.coach.app.dagger.NetworkModule
import app.gallelio.coach.screens.CoreTestSupport
import app.gallelio.coach.screens.CoreTestSupport.newEmail
import app.gallelio.coach.screens.CoreTestSupport.prefs
import app.gallelio.coach.screens.CoreTestSupport.takeSnackbar
import app.gallelio.coach.screens.CoreTestSupport.waitUntil
import app.gallelio.coach.screens.main.MainActivity
import com.facebook.AccessToken
import com.facebook.internal.FacebookInitProvider
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.Status
import com.vk.api.sdk.internal.VKInitProvider
import com.yandex.mobile.ads.common.MobileAds
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    /**
     * The controller is kept so that a test can recreate the activity. activity must then be
     * reassigned, as in the rotation test, or the helpers keep using the destroyed instance.
     */
    private lateinit var login: ActivityController<LoginActivity>
    private lateinit var activity: LoginActivity

    @Before
    fun openLogin() {
        // The SDKs' init providers, as Android would run them from the manifest before the app.
        Robolectric.setupContentProvider(VKInitProvider::class.java, "app.gallelio.coach.VKInitProvider")
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "app.gallelio.coach.FacebookInitProvider")
        login = Robolectric.buildActivity(LoginActivity::class.java).setup()
        activity = login.get()
    }

    /**
     * Idling after the click runs posted work such as fragment transactions and dialogs. Backend
     * replies may come later, which is why other steps use waitUntil or takeSnackbar.
     */
    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun type(id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    private fun string(id: Int) = activity.getString(id)

    /**
     * Returns the snackbar text through takeSnackbar, which also lets that snackbar time out.
     * Otherwise the next call could find the previous snackbar still in the view tree and read its
     * old text.
     */
    private fun signUp(email: String, password: String, repeat: String): String {
        type(R.id.up_email, email)
        type(R.id.up_password, password)
        type(R.id.up_password_c, repeat)
        click(R.id.sign_up)
        return takeSnackbar(activity)
    }

    private fun signIn(email: String, password: String) {
        type(R.id.in_email, email)
        type(R.id.in_password, password)
        click(R.id.sign_in)
    }

    /** The provider's own screen, which the SDK starts and which cannot run here: the test answers for it. */
    private fun providerRequest() = shadowOf(activity).nextStartedActivityForResult.also { shadowOf(activity).nextStartedActivity }

    /**
     * Waits for any queued activity start; startedClass then consumes it and must name
     * MainActivity. A stored token, demo off and a finishing login screen complete the check.
     */
    private fun assertInApp() {
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, CoreTestSupport.startedClass(activity))
        assertNotNull(prefs().getString("user_token", null))
        // The default of true means this passes only if demo was explicitly written false.
        assertFalse(prefs().getBoolean("demo", true))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun signUpChecksInputThenEntersTheApp() {
        val email = newEmail()
        // The cases show the order of the checks. An empty email is rejected first, then a
        // malformed one, then an empty password, then a short password, and only then a mismatch
        // between the two password fields. An address at localhost counts as malformed, while a
        // two-letter local part passes.
        assertEquals(string(R.string.enter_email), signUp("", "", ""))
        assertEquals(string(R.string.incorrect_email), signUp("not an e-mail", "", ""))
        assertEquals(string(R.string.incorrect_email), signUp("user@localhost", "", ""))
        assertEquals(string(R.string.enter_password), signUp("ab@test.example", "", ""))
        assertEquals(string(R.string.enter_password), signUp(email, "", ""))
        assertEquals(string(R.string.password_len), signUp(email, "short", "short"))
        assertEquals(string(R.string.password_dmatch), signUp(email, "password1", "password2"))

        // The fields are typed directly rather than through signUp, which would wait for a
        // snackbar.
        type(R.id.up_email, email)
        type(R.id.up_password, "password1")
        type(R.id.up_password_c, "password1")
        click(R.id.sign_up)
        assertInApp()
    }

    @Test
    fun signInChecksThePasswordThenEntersTheApp() {
        val email = newEmail()
        CoreTestSupport.account(email, "password1")
        click(R.id.to_sign_in)

        signIn(email, "")
        assertEquals(string(R.string.enter_password), takeSnackbar(activity))
        signIn(email, "password2")
        // A literal text, not a string resource, unlike the local input checks above.
        assertEquals("Wrong e-mail or password", takeSnackbar(activity))

        signIn(email, "password1")
        assertInApp()
    }

    @Test
    fun rotationKeepsTheSignInScreenAndItsInput() {
        click(R.id.to_sign_in)
        type(R.id.in_email, "a@test.example")
        // The returned instance replaces the old one, and idling lets the restored fragment state
        // settle before it is inspected.
        activity = login.recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.login_host) is InFragment)
        assertEquals("a@test.example", activity.findViewById<EditText>(R.id.in_email).text.toString())
    }

    @Test
    fun forgotPasswordShowsTheAddressTheResetWentTo() {
        val email = newEmail()
        CoreTestSupport.account(email, "password1")
        click(R.id.to_sign_in)
        click(R.id.forgot)

        type(R.id.email, "nobody@test.example")
        click(R.id.send)
        assertEquals("No account with this e-mail", takeSnackbar(activity))

        type(R.id.email, email)
        click(R.id.send)
        // The sheet appears only after the backend accepts the address, so the test waits for its
        // tag.
        waitUntil { activity.supportFragmentManager.findFragmentByTag("a") != null }
        val sheet = activity.supportFragmentManager.findFragmentByTag("a") as ResetSheet
        // Idling runs the sheet's pending view creation before requireView reads it.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.reset_sent, email),
            sheet.requireView().findViewById<TextView>(R.id.reset_email).text.toString())

        // Once the sheet is gone, the reset screen's back button must return to the sign-in form.
        sheet.dismiss()
        click(R.id.back)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.login_host) is InFragment)
    }



    @Test
    fun googleSignInExchangesTheIdTokenAndEntersTheApp() {
        click(R.id.google)
        val request = providerRequest()
        // The request code the login screen used to start Google sign-in; the result below is
        // delivered against that request's intent.
        assertEquals(101, request.requestCode)

        // A signed-in account carrying the ID token google-id-token and a far-future expiry in
        // seconds, put under the extras that the sign-in library reads from its result intent.
        val account = GoogleSignInAccount.zaa("1", "google-id-token", "g@test.example", null, null, null, null,
            Long.MAX_VALUE / 1000, "1", HashSet<Scope>())
        val data = Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data)
        assertInApp()
    }

    @Test
    fun googleSignInFailureShowsItsMessage() {
        click(R.id.google)
        val request = providerRequest()
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, Intent())
        assertEquals(string(R.string.google_auth_failed), takeSnackbar(activity))
    }

    @Test
    fun vkSignInExchangesTheAccessTokenAndEntersTheApp() {
        click(R.id.vk)
        val request = providerRequest()
        // The VK result, with the access token, user id and expiry as URL-encoded fields in a
        // single string extra.
        val data = Intent().putExtra("extra-token-data", "access_token=vk-token&user_id=7&expires_in=0")
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data)
        assertInApp()
    }

    @Test
    fun facebookSignInExchangesTheAccessTokenAndEntersTheApp() {
        click(R.id.facebook)
        val request = providerRequest()
        // The SDK's pending login request, taken from the started intent so that the result built
        // below answers that same request.
        val loginRequest = request.intent.getBundleExtra("com.facebook.LoginFragment:Request")!!.getParcelable<Parcelable>("request")
        val token = AccessToken("fb-token", "0", "7", listOf("public_profile"), null, null, null, null, null, null)
        // The SDK's own result, built as its login screen builds it (LoginClient is package-private).
        val result = Class.forName("com.facebook.login.LoginClient\$Result")
            .getDeclaredMethod("createTokenResult", Class.forName("com.facebook.login.LoginClient\$Request"), AccessToken::class.java)
            .apply { isAccessible = true }.invoke(null, loginRequest, token) as Parcelable
        val data = Intent().putExtra("com.facebook.LoginFragment:Result", result)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data)
        assertInApp()
    }

    @Test
    fun demoStartsTheAppInDemoMode() {
        click(R.id.start_demo)
        // The confirmation dialog opened by the click is now the latest dialog, not the
        // data-collection notice shown at start.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(prefs().getBoolean("demo", false))
        assertEquals(MainActivity::class.java.name, CoreTestSupport.startedClass(activity))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun noNetworkShowsTheNoConnectionMessage() {
        shadowOf(activity.application.getSystemService(ConnectivityManager::class.java)).clearAllNetworks()
        // The input is valid, so only the missing network can make sign-up fail.
        assertEquals(string(R.string.no_connection), signUp(newEmail(), "password1", "password1"))
    }

    @Test
    fun aServerErrorComesBackAsItsStatus() {
        // Adds an interceptor to the app's own client that answers every call with 503 and never
        // reaches the network. Because it is added last, it runs after the client's existing
        // application interceptors. The test checks that the status reaches the caller unchanged.
        val client = NetworkModule.provideOkHttpClient().newBuilder().addInterceptor {
            Response.Builder().request(it.request()).protocol(Protocol.HTTP_1_1).code(503).message("Service Unavailable")
                .body(ResponseBody.create(null, "down")).build()
        }.build()
        client.newCall(Request.Builder().url(CoreTestSupport.backend.url).build()).execute().use { assertEquals(503, it.code()) }
    }

    @Test
    fun dataCollectionNoticeOkGivesTheAdsConsentAndIsNotShownAgain() {
        val notice = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(string(R.string.userinfo_desc), notice.findViewById<TextView>(android.R.id.message)!!.text.toString())
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Pressing OK sets the ads SDK's user consent.
        assertEquals(true, MobileAds.userConsent)
        assertFalse(notice.isShowing)
        assertFalse(prefs().getBoolean("data-collect-notification", true))
        Robolectric.buildActivity(LoginActivity::class.java).setup()
        // The old notice is still the latest dialog, which means the second login screen opened
        // none.
        assertEquals(notice, ShadowDialog.getLatestDialog())
    }
}
