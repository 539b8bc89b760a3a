/*
 * Robolectric tests that start MainActivity against the CoreTestSupport backend and check what the
 * activity builds from stored state. They cover the tab order, the news badge, hiding ads for a
 * subscriber, logout when the token disappears, and sending a stored FCM token. Each test signs in
 * and seeds preferences before building the activity, so the activity reads that state during
 * setup.
 */
package app.gallelio.coach.screens.main

import android.view.View
import app.gallelio.coach.R
import app.gallelio.coach.screens.login.LoginActivity
import app.gallelio.coach.screens.CoreTestSupport
import app.gallelio.coach.screens.CoreTestSupport.backend
import app.gallelio.coach.screens.CoreTestSupport.prefs
import app.gallelio.coach.screens.CoreTestSupport.waitUntil
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun tabsBadgesSubscriptionAndLogout() {
        CoreTestSupport.signIn("main@test")
        backend.grantSubscription("main@test", "coach.month")
        // commit is synchronous, so the badge count is on disk before the activity is built and
        // reads it.
        prefs().edit().putInt("news_badge_count", 3).commit()

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottom_nav)
        assertEquals(listOf(R.id.calendar, R.id.news, R.id.workout, R.id.statistics_tab, R.id.profile),
            (0 until nav.menu.size()).map { nav.menu.getItem(it).itemId })
        // The workout tab is expected to be selected on start, although it is third in the menu.
        assertEquals(R.id.workout, nav.selectedItemId)
        assertEquals(3, nav.getBadge(R.id.news)?.number)

        // The ads flag and the banner are checked only after the expiration date has been stored,
        // so they reflect the subscription granted above.
        waitUntil { prefs().getString("current_sub_expiration_date", null) != null }
        assertFalse(prefs().getBoolean("is_ads_enabled", true))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.banner_container).visibility)

        // Removing only the token is expected to redirect to LoginActivity and then clear the
        // badge and subscription keys.
        prefs().edit().remove("user_token").commit()
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        waitUntil { !prefs().contains("news_badge_count") && !prefs().contains("current_sub_expiration_date") }
    }

    @Test
    fun storedFcmTokenIsSentToTheBackend() {
        // A new email means the FCM token read back from the backend can only come from this
        // test's account.
        val email = CoreTestSupport.newEmail()
        CoreTestSupport.signIn(email)
        prefs().edit().putString("fcm_token", "fcm-main").commit()

        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitUntil { backend.fcmToken(email) == "fcm-main" }
    }
}
