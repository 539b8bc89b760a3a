/*
 * Robolectric test of the training reminder. A reminder date, time, zone and frequency are seeded
 * in preferences, and the reminder is then switched on from the calendar tab's notifications
 * screen. The test opens the calendar tab, uses the activity's options menu to reach
 * notifications, taps the remind switch, and polls the users endpoint until the reminder appears
 * there.
 */
package app.gallelio.coach.screens.main

import android.widget.CompoundButton
import app.gallelio.coach.R
import app.gallelio.coach.screens.CoreTestSupport
import app.gallelio.coach.screens.CoreTestSupport.prefs
import app.gallelio.coach.screens.CoreTestSupport.waitUntil
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {

    @Test
    fun reminderStoredAndSentToBackend() {
        val token = CoreTestSupport.signIn("remind@test")
        // The backend record must join the date, time and zone with single spaces into one date
        // string, and frequency 1 must be reported as type daily.
        prefs().edit().putBoolean("tutorial_calendar", true)
            .putString("training_remind_date", "2024-3-7").putString("training_remind_time", "09:05")
            .putString("training_remind_zone", "+0300").putInt("training_remind_frequency", 1).commit()

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.calendar
        waitUntil { activity.findViewById<android.view.View>(R.id.calendar) != null }
        // The notifications item is in the activity's options menu, so it is clicked through the
        // activity's shadow rather than a view.
        shadowOf(activity).clickMenuItem(R.id.notifications)
        waitUntil { activity.findViewById<CompoundButton>(R.id.remind) != null }

        activity.findViewById<CompoundButton>(R.id.remind).performClick()
        // The switch state is stored locally at the moment of the click, before the backend is
        // checked.
        assertTrue(prefs().getBoolean("training_remind", false))
        waitUntil {
            CoreTestSupport.call("GET", "api/v1/users/", token)
                .contains(""""training_notifications":{"date":"2024-3-7 09:05 +0300","type":"daily"}""")
        }
    }
}
