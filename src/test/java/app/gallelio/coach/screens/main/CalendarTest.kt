package app.gallelio.coach.screens.main

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.gallelio.coach.R
import app.gallelio.coach.screens.CoreTestSupport
import app.gallelio.coach.screens.CoreTestSupport.nav
import app.gallelio.coach.screens.CoreTestSupport.screen
import app.gallelio.coach.screens.CoreTestSupport.waitUntil
import app.gallelio.coach.screens.main.calendar.CalendarFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
class CalendarTest {

    @Test
    fun trainingDayListedAndRepeatedInWorkoutTab() {
        val token = CoreTestSupport.signIn("calendar@test")
        val now = ZonedDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss Z"))
        CoreTestSupport.call("POST", "api/v1/statistics/", token,
            """{"course":1,"training":11,"exercise":101,"number":1,"end":"$now","training_status":"finished"}""")
        CoreTestSupport.prefs().edit().putBoolean("tutorial_calendar", true).commit()

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = activity.findViewById<BottomNavigationView>(R.id.bottom_nav)
        tabs.selectedItemId = R.id.calendar
        waitUntil { activity.findViewById<RecyclerView>(R.id.calendar_recycler)?.adapter?.itemCount == 1 }

        val fragment = screen(activity) as CalendarFragment
        assertTrue(fragment.highlighted.contains(org.threeten.bp.LocalDate.now()))
        val recycler = activity.findViewById<RecyclerView>(R.id.calendar_recycler)
        waitUntil { recycler.findViewHolderForAdapterPosition(0) != null }
        val repeat = recycler.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.repeat)
        assertEquals(View.VISIBLE, repeat.visibility)

        repeat.performClick()
        waitUntil { nav(activity).currentDestination?.id == R.id.workout_list }
        assertEquals(R.id.workout, tabs.selectedItemId)
    }

    @Test
    fun firstVisitShowsTheDemoDays() {
        CoreTestSupport.signIn("calendar-demo@test")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.calendar
        waitUntil { screen(activity) is CalendarFragment }
        val fragment = screen(activity) as CalendarFragment
        // The new account has trained on no day: today's mark comes from the demo data.
        waitUntil { fragment.highlighted.contains(org.threeten.bp.LocalDate.now()) }
    }
}
