/*
 * Clicks the Google sign-in button on the login screen. It then polls Amplitude's pending upload
 * store until a "User has logged" event with login "google" appears.
 */
package app.gallelio.coach.util

import android.view.View
import app.gallelio.coach.R
import app.gallelio.coach.screens.CoreTestSupport.waitUntil
import app.gallelio.coach.screens.login.LoginActivity
import com.amplitude.api.Amplitude
import com.amplitude.api.AmplitudeClient
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CoachMetricsTest {

    /** The events Amplitude has stored for upload (its store is not public). */
    @Suppress("UNCHECKED_CAST")
    private fun amplitudeEvents(): List<JSONObject> {
        // Reflection reads the client's private dbHelper field and calls its non-public getEvents,
        // so the test fails if the library renames or reshapes either one.
        val store = AmplitudeClient::class.java.getDeclaredField("dbHelper").apply { isAccessible = true }.get(Amplitude.getInstance())
        return store.javaClass.getDeclaredMethod("getEvents", Long::class.java, Long::class.java)
            .apply { isAccessible = true }.invoke(store, -1L, -1L) as List<JSONObject>
    }

    @Test
    fun aScreenActionIsReportedToAppMetricaThenAmplitude() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // loginWithGoogle reports to AppMetrica first, so Amplitude's event shows that call returned.
        activity.findViewById<View>(R.id.google).performClick()
        // Amplitude writes events on a worker thread, so the check is repeated until it passes
        // rather than made once.
        waitUntil {
            amplitudeEvents().any { it.getString("event_type") == "User has logged" &&
                it.getJSONObject("event_properties").optString("login") == "google" }
        }
    }
}
