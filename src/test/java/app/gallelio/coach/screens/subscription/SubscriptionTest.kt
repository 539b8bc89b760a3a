package app.gallelio.coach.screens.subscription

import android.webkit.WebView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.gallelio.coach.R
import app.gallelio.coach.screens.CoreTestSupport
import app.gallelio.coach.screens.CoreTestSupport.backend
import app.gallelio.coach.screens.CoreTestSupport.prefs
import app.gallelio.coach.screens.CoreTestSupport.waitUntil
import app.gallelio.coach.screens.CoreTestSupport.takeSnackbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SubscriptionTest {

    @Test
    fun withoutStoreThePlanOpensTheBackendPaymentLink() {
        CoreTestSupport.signIn("sub@test")
        prefs().edit().putBoolean("is_on_review", false).commit()

        val activity = Robolectric.buildActivity(SubscriptionActivity::class.java).setup().get()
        waitUntil { activity.findViewById<TextView>(R.id.name_1)?.text?.toString() == "Month" }
        activity.findViewById<android.view.View>(R.id.monthly).performClick()

        waitUntil { activity.findViewById<WebView>(R.id.web_view)?.let { shadowOf(it).lastLoadedUrl } != null }
        val url = shadowOf(activity.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
        assertTrue(url, url.startsWith(backend.url + "pages/subscription/"))
        assertNull(prefs().getString("current_sub_expiration_date", null))
    }

    @Test
    fun promoCodeIsAcceptedOrRefusedByTheBackend() {
        CoreTestSupport.signIn("promo@test")
        prefs().edit().putBoolean("is_on_review", false).commit()
        val activity = Robolectric.buildActivity(SubscriptionActivity::class.java).setup().get()
        waitUntil { activity.findViewById<TextView>(R.id.name_1)?.text?.toString() == "Month" }
        val subs = ViewModelProvider(activity)[SubViewModel::class.java]

        subs.checkPromoCode("SPRING")
        waitUntil { activity.findViewById<TextView>(R.id.name_1).text.toString() == "Spring month" }
        subs.checkPromoCode("WINTER")
        assertEquals("This promo code is not valid", takeSnackbar(activity))
    }
}
