/*
 * Exercises the calendar tab of MainActivity with a signed-in account. A finished training posted
 * to the backend statistics must be listed, and its repeat button opens the workout list on the
 * workout tab. A month that failed to load while offline must load when the tab is opened again. A
 * month keyed without zero padding must still match its days. Without the tutorial flag, a first
 * visit shows demo marks.
 */
package app.gallelio.coach.screens.main

import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.gallelio.coach.R
import app.gallelio.coach.models.CalendarDay
import app.gallelio.coach.models.CalendarMonth
import app.gallelio.coach.models.CalendarTraining
import app.gallelio.coach.screens.CoreTestSupport
import app.gallelio.coach.screens.CoreTestSupport.nav
import app.gallelio.coach.screens.CoreTestSupport.screen
import app.gallelio.coach.screens.CoreTestSupport.waitUntil
import app.gallelio.coach.screens.main.calendar.CalendarFragment
import app.gallelio.coach.screens.main.calendar.CalendarViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
class CalendarTest {

    @Test
    fun trainingDayListedAndRepeatedInWorkoutTab() {
        val token = CoreTestSupport.signIn("calendar@test")
        // A timestamp such as 2024-03-07 14:05:09 +0300, so the finished training falls on today.
        val now = ZonedDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss Z"))
        CoreTestSupport.call("POST", "api/v1/statistics/", token,
            """{"course":1,"training":11,"exercise":101,"number":1,"end":"$now","training_status":"finished"}""")
        // Marks the calendar's first visit as done. firstVisitShowsTheDemoDays leaves it unset in
        // order to get the demo data instead.
        CoreTestSupport.prefs().edit().putBoolean("tutorial_calendar", true).commit()

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = activity.findViewById<BottomNavigationView>(R.id.bottom_nav)
        tabs.selectedItemId = R.id.calendar
        // Safe calls are needed because the recycler is absent until the calendar fragment's view
        // exists. A count of one is the day's single posted training.
        waitUntil { activity.findViewById<RecyclerView>(R.id.calendar_recycler)?.adapter?.itemCount == 1 }

        val recycler = activity.findViewById<RecyclerView>(R.id.calendar_recycler)
        waitUntil { recycler.findViewHolderForAdapterPosition(0) != null }
        val repeat = recycler.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.repeat)
        assertEquals(View.VISIBLE, repeat.visibility)

        repeat.performClick()
        // The repeat button must both navigate to the workout list and move the bottom navigation
        // to the workout tab.
        waitUntil { nav(activity).currentDestination?.id == R.id.workout_list }
        assertEquals(R.id.workout, tabs.selectedItemId)
    }

    @Test
    fun aMonthWhoseLoadFailedLoadsWhenTheCalendarOpensAgain() {
        val token = CoreTestSupport.signIn()
        val now = ZonedDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss Z"))
        CoreTestSupport.call("POST", "api/v1/statistics/", token,
            """{"course":1,"training":11,"exercise":101,"number":1,"end":"$now","training_status":"finished"}""")
        CoreTestSupport.prefs().edit().putBoolean("tutorial_calendar", true).commit()
        // The active network's capabilities are saved, then cleared so the app sees no
        // connectivity, and restored after a second of looper-driven waiting.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val network = connectivity.activeNetwork
        val online = connectivity.getNetworkCapabilities(network)
        shadowOf(connectivity).setNetworkCapabilities(network, null)

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = activity.findViewById<BottomNavigationView>(R.id.bottom_nav)
        tabs.selectedItemId = R.id.calendar
        // Offline, the month's request and its retry both fail.
        val offline = System.currentTimeMillis() + 1000
        waitUntil { System.currentTimeMillis() > offline }
        shadowOf(connectivity).setNetworkCapabilities(network, online)
        // Leaving the tab and waiting until the calendar fragment is gone makes the next selection
        // open a new calendar screen.
        tabs.selectedItemId = R.id.workout
        waitUntil { screen(activity) !is CalendarFragment }
        tabs.selectedItemId = R.id.calendar
        // The month must now be requested again and list the posted training.
        waitUntil { activity.findViewById<RecyclerView>(R.id.calendar_recycler)?.adapter?.itemCount == 1 }
    }

    @Test
    fun aDayOfAMonthKeyedWithoutZeroListsItsTrainings() {
        CoreTestSupport.signIn()
        CoreTestSupport.prefs().edit().putBoolean("tutorial_calendar", true).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.calendar
        waitUntil { screen(activity) is CalendarFragment }
        // Posts a month keyed 2024-3, with day 7 holding one training, to the activity-scoped
        // CalendarViewModel that the fragment shares.
        ViewModelProvider(activity)[CalendarViewModel::class.java].trainings.postData(arrayListOf(CalendarMonth("2024-3",
            arrayListOf(CalendarDay("7", arrayListOf(CalendarTraining(1, 11, 2, 1, 1, "Start")))))))
        (screen(activity) as CalendarFragment).selectDate(org.threeten.bp.LocalDate.of(2024, 3, 7))
        // Selecting 7 March 2024 must match the unpadded month key and list its single training.
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.calendar_recycler).adapter!!.itemCount)
    }

    @Test
    fun firstVisitShowsTheDemoDays() {
        CoreTestSupport.signIn("calendar-demo@test")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.calendar
        waitUntil { screen(activity) is CalendarFragment }
        // Today starts selected, which hides its mark: another day of the month is picked first.
        val today = LocalDate.now().dayOfMonth
        waitUntil { days(activity, today).isNotEmpty() }
        // The day clicked is 1, or 2 when today is the 1st, so it is never today.
        days(activity, if (today == 1) 2 else 1).first().performClick()
        // The new account has trained on no day: today's mark comes from the demo data.
        waitUntil { days(activity, today).any { it.background?.let { mark -> shadowOf(mark).createdFromResId } == R.drawable.oval_current } }
    }

    /** The calendar's cells showing this day number (in this month and, greyed, in a neighbouring one). */
    private fun days(activity: MainActivity, day: Int) = ArrayList<View>()
        .also { activity.findViewById<View>(R.id.calendar).findViewsWithText(it, "$day", View.FIND_VIEWS_WITH_TEXT) }
        .filter { (it as TextView).text.toString() == "$day" }
}
