/*
 * Exercises the subscription screen against the test backend and the store object that TestApp
 * holds. Store prices load first, and a purchase made through the billing proxy activity is either
 * confirmed by the backend and acknowledged, or refused with the backend's message. A purchase the
 * store already holds is restored. The path without the store opens a payment web page, and promo
 * codes change the plan names. The birthdate screen saves the profile. Work done off the main
 * thread is awaited with waitUntil, and results are read from prefs, the backend and the store's
 * purchase list.
 */
package app.gallelio.coach.screens.subscription

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.webkit.WebView
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.gallelio.coach.R
import app.gallelio.coach.app.TestApp
import app.gallelio.coach.screens.CoreTestSupport
import app.gallelio.coach.screens.CoreTestSupport.backend
import app.gallelio.coach.screens.CoreTestSupport.nav
import app.gallelio.coach.screens.CoreTestSupport.prefs
import app.gallelio.coach.screens.CoreTestSupport.waitUntil
import app.gallelio.coach.screens.CoreTestSupport.takeSnackbar
import app.gallelio.coach.screens.main.profile.ProfileViewModel
import com.android.billingclient.api.ProxyBillingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SubscriptionTest {

    /**
     * This is a getter, so it is read from the running application on each use instead of being
     * kept in a field.
     */
    private val store get() = (RuntimeEnvironment.getApplication() as TestApp).store

    private fun openWithStorePrices(): SubscriptionActivity {
        val activity = Robolectric.buildActivity(SubscriptionActivity::class.java).setup().get()
        // Prices come from the store asynchronously. Waiting until the first price reads "$4.99"
        // makes sure the store has answered before the caller clicks a plan.
        waitUntil { activity.findViewById<TextView>(R.id.price_1).text.toString() == "$4.99" }
        return activity
    }

    /** The user pays (or cancels) in the store's purchase screen that the billing flow opened; returns the product it names. */
    private fun payInStore(activity: Activity, resultCode: Int = Activity.RESULT_OK): String {
        // The billing flow started a ProxyBillingActivity from the screen. Building that activity
        // from the recorded intent, and only creating it, lets the test play the store's purchase
        // UI.
        val proxy = Robolectric.buildActivity(ProxyBillingActivity::class.java, shadowOf(activity).nextStartedActivity).create().get()
        // The intent recorded next at application level carries the product id the flow asked for,
        // and the !! fails the test if it is absent.
        val productId = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getStringExtra("productId")!!
        // Answering with the proxy's own intent-sender request code returns the result as the
        // store would: either the purchase that store.pay makes, or a cancel response.
        shadowOf(proxy).callOnActivityResult(shadowOf(proxy).lastIntentSenderRequest.requestCode, resultCode,
            if (resultCode == Activity.RESULT_OK) store.pay(productId) else Intent().putExtra("RESPONSE_CODE", 1)) // 1: user cancelled
        return productId
    }

    @Test
    fun aPlanBoughtInTheStoreIsSentAcknowledgedAndTheBirthdateAsked() {
        val email = CoreTestSupport.newEmail()
        CoreTestSupport.signIn(email)
        val activity = openWithStorePrices()
        assertEquals("$19.99", activity.findViewById<TextView>(R.id.price_2).text.toString())
        // Another plan's flow, cancelled in the store, leaves the screen and the store as they were.
        activity.findViewById<View>(R.id.yearly).performClick()
        assertEquals("coach.year", payInStore(activity, Activity.RESULT_CANCELED))
        // Idling the main looper lets the cancel result be handled before the screen, the snackbar
        // and the store are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.subscription_main, nav(activity).currentDestination?.id)
        assertNull(activity.findViewById(R.id.snackbar_text))
        assertTrue(store.purchases.isEmpty())

        activity.findViewById<View>(R.id.monthly).performClick()
        // The grant comes after the plan is clicked but before paying, so the backend already
        // holds coach.month for this account when the app sends the purchase.
        backend.grantSubscription(email, "coach.month")

        assertEquals("coach.month", payInStore(activity))
        waitUntil { nav(activity).currentDestination?.id == R.id.pickage }
        // single() also proves that the cancelled yearly flow left no second purchase behind.
        assertEquals("coach.month", store.purchases.single().getString("productId"))
        assertTrue(store.purchases.single().getBoolean("acknowledged"))
        assertNotNull(prefs().getString("current_sub_expiration_date", null))
    }

    @Test
    fun aPurchaseTheBackendDoesNotConfirmShowsItsMessageUnacknowledged() {
        CoreTestSupport.signIn()
        val activity = openWithStorePrices()
        activity.findViewById<View>(R.id.monthly).performClick()
        payInStore(activity)

        // Without grantSubscription the backend refuses the product. Its error message reaches a
        // snackbar, and the store purchase stays unacknowledged with nothing stored locally.
        assertEquals("This purchase is not confirmed for this account", takeSnackbar(activity))
        assertFalse(store.purchases.single().getBoolean("acknowledged"))
        assertNull(prefs().getString("current_sub_expiration_date", null))
    }

    @Test
    fun aPurchaseTheStoreHoldsIsRestoredAndTheScreenCloses() {
        val email = CoreTestSupport.newEmail()
        CoreTestSupport.signIn(email)
        backend.grantSubscription(email, "coach.year")
        // Both a backend grant and a store purchase exist before the screen opens, so it is
        // expected to finish on its own with no click.
        store.pay("coach.year")

        val activity = Robolectric.buildActivity(SubscriptionActivity::class.java).setup().get()
        waitUntil { activity.isFinishing }
        assertNotNull(prefs().getString("current_sub_expiration_date", null))
    }

    @Test
    fun theBackgroundVideoPlayerIsReleasedWhenTheScreenCloses() {
        CoreTestSupport.signIn()
        // Counts live threads carrying ExoPlayer's playback thread name, before and after the
        // screen's whole lifecycle.
        val players = { Thread.getAllStackTraces().keys.count { it.name == "ExoPlayer:Playback" } }
        val before = players()
        Robolectric.buildActivity(SubscriptionActivity::class.java).setup().pause().stop().destroy()
        // The count is polled because a playback thread may end only some time after its player is
        // released.
        waitUntil { players() <= before }
    }

    @Test
    fun withoutStoreThePlanOpensTheBackendPaymentLink() {
        CoreTestSupport.signIn("sub@test")
        prefs().edit().putBoolean("is_on_review", false).commit()
        // A Russian SIM takes the path without the store.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager::class.java)).setSimCountryIso("ru")

        val activity = Robolectric.buildActivity(SubscriptionActivity::class.java).setup().get()
        // Waits for the plan list from the backend, whose first plan is named "Month", before
        // clicking it.
        waitUntil { activity.findViewById<TextView>(R.id.name_1)?.text?.toString() == "Month" }
        activity.findViewById<android.view.View>(R.id.monthly).performClick()

        // The backend's custom link reply points at pages/subscription/<account id>/, and the web
        // view is polled until it has loaded some url.
        waitUntil { activity.findViewById<WebView>(R.id.web_view)?.let { shadowOf(it).lastLoadedUrl } != null }
        val url = shadowOf(activity.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
        assertTrue(url, url.startsWith(backend.url + "pages/subscription/"))
        // Only opening the payment page stores no subscription locally.
        assertNull(prefs().getString("current_sub_expiration_date", null))
    }

    @Test
    fun promoCodeIsAcceptedOrRefusedByTheBackend() {
        CoreTestSupport.signIn("promo@test")
        prefs().edit().putBoolean("is_on_review", false).commit()
        val activity = Robolectric.buildActivity(SubscriptionActivity::class.java).setup().get()
        waitUntil { activity.findViewById<TextView>(R.id.name_1)?.text?.toString() == "Month" }
        // The test calls the activity's SubViewModel directly rather than typing a code into the
        // UI.
        val subs = ViewModelProvider(activity)[SubViewModel::class.java]

        subs.checkPromoCode("SPRING")
        // An accepted code replaces the plan names shown, while a refused one gets the backend's
        // 404 message as a snackbar.
        waitUntil { activity.findViewById<TextView>(R.id.name_1).text.toString() == "Spring month" }
        subs.checkPromoCode("WINTER")
        assertEquals("This promo code is not valid", takeSnackbar(activity))
    }

    @Test
    fun afterThePurchaseTheBirthdateAndAMissingProfileAreAskedAndSaved() {
        val token = CoreTestSupport.signIn()
        // Runs twice on the same account, first without and then with the extra profile form, each
        // time on a fresh activity.
        for (fill in listOf(false, true)) {
            val activity = Robolectric.buildActivity(SubscriptionActivity::class.java).setup().get()
            (CoreTestSupport.screen(activity) as SubscriptionFragment).openPickageFragment(fill)
            val screen = CoreTestSupport.screen(activity).requireView()
            assertEquals(fill, screen.findViewById<View>(R.id.user_fill).isShown)
            // DatePicker months start at 0, so month 4 is May, as the "1990-05-0x" check expects.
            // A different day per pass shows that each pass's own save reached the backend.
            screen.findViewById<DatePicker>(R.id.user_birthdate).updateDate(1990, 4, if (fill) 1 else 2)
            if (fill) screen.findViewById<EditText>(R.id.f_user_i).setText("Ann")
            screen.findViewById<View>(R.id.update_info).performClick()

            waitUntil { activity.isFinishing }
            // The saved profile is read back from the backend with the account's token.
            val profile = CoreTestSupport.call("GET", "api/v1/users/", token)
            assertTrue(profile, profile.contains("\"birthdate\":\"1990-05-0${if (fill) 1 else 2}\""))
            assertEquals(fill, profile.contains("\"first_name\":\"Ann\""))
            // The view model's profile must hold the new birthdate too, and the check compares the
            // day picked in this pass.
            assertEquals(if (fill) 1 else 2, ViewModelProvider(activity)[ProfileViewModel::class.java].profile.get()!!.birthdate!!.date)
        }
    }
}
