/*
 * Routes SplashActivity under different stored preferences and checks where it goes. route builds
 * a fresh splash and waits for its first activity start. It then requires the loading text to read
 * 100% and the splash to be finishing, and returns the started class. The keys fto, demo and
 * user_token decide between Promo, Login and Main.
 */
package app.gallelio.coach.screens

import app.gallelio.coach.R
import app.gallelio.coach.screens.CoreTestSupport.prefs
import app.gallelio.coach.screens.CoreTestSupport.waitUntil
import app.gallelio.coach.screens.login.LoginActivity
import app.gallelio.coach.screens.main.MainActivity
import app.gallelio.coach.screens.slider.PromoActivity
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private fun route(): String? {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals("100%", activity.findViewById<TextView>(R.id.text_loading).text.toString())
        assertTrue(activity.isFinishing)
        return CoreTestSupport.startedClass(activity)
    }

    @Test
    fun firstRunGoesToPromoWithServerSettings() {
        prefs().edit().putBoolean("demo", true).commit()

        assertEquals(PromoActivity::class.java.name, route())
        // Each default is the opposite of the expected value, so these asserts pass only if the
        // splash wrote the settings it received.
        assertTrue(prefs().getBoolean("display shop", false))
        assertFalse(prefs().getBoolean("is_on_review", true))
        assertFalse(prefs().getBoolean("demo", true))
    }

    @Test
    fun laterRunsGoToLoginWithoutTokenAndToMainWithOne() {
        // With fto false and no token the route is Login. The same preferences plus a token send a
        // second, new splash to Main.
        prefs().edit().putBoolean("fto", false).commit()
        assertEquals(LoginActivity::class.java.name, route())

        prefs().edit().putString("user_token", "token").commit()
        assertEquals(MainActivity::class.java.name, route())
    }

    @Test
    fun aRotatedSplashRoutesOnce() {
        prefs().edit().putBoolean("fto", false).commit()
        val rotated = Robolectric.buildActivity(SplashActivity::class.java).setup().recreate().get()
        waitUntil { rotated.isFinishing }
        assertEquals(LoginActivity::class.java.name, CoreTestSupport.startedClass(rotated))
        // Once the first start is taken, none is left behind: the recreated splash must not route
        // a second time.
        assertNull(CoreTestSupport.startedClass(rotated))
    }
}
