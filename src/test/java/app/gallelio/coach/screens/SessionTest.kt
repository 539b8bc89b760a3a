/*
 * Checks the two ways MainActivity hands a session back to LoginActivity: leaving the demo through
 * FinishDemoActivity, and a stored token that the backend refuses while demo is off. Both tests
 * drain the main looper until an activity start is queued, then check which class was started.
 */
package app.gallelio.coach.screens

import android.widget.Button
import app.gallelio.coach.R
import app.gallelio.coach.screens.CoreTestSupport.prefs
import app.gallelio.coach.screens.CoreTestSupport.waitUntil
import app.gallelio.coach.screens.login.LoginActivity
import app.gallelio.coach.screens.main.MainActivity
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
class SessionTest {

    @Test
    fun finishingTheDemoReturnsToLogin() {
        prefs().edit().putBoolean("demo", true).commit()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        val finish = Robolectric.buildActivity(FinishDemoActivity::class.java).setup().get()
        // The demo flag is already cleared once FinishDemoActivity is created, before close is
        // clicked. The default of true makes this fail if the key was never written.
        assertFalse(prefs().getBoolean("demo", true))
        finish.findViewById<Button>(R.id.close).performClick()
        waitUntil { shadowOf(main).peekNextStartedActivity() != null }

        assertEquals(LoginActivity::class.java.name, CoreTestSupport.startedClass(main))
        assertTrue(finish.isFinishing)
    }

    @Test
    fun aRejectedTokenOutsideDemoSendsTheUserToLogin() {
        prefs().edit().putString("user_token", "expired").putBoolean("demo", false).commit()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        waitUntil { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, CoreTestSupport.startedClass(main))
        // The refused token is also removed from preferences, not just bypassed.
        assertNull(prefs().getString("user_token", null))
    }
}
