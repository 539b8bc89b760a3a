/*
 * Drives the promo pager through all eight pages with the next button. It checks that only the
 * last click starts the login screen and finishes the pager, and that once login has been set up
 * the first-run flag reads false.
 */
package app.gallelio.coach.screens.slider

import android.widget.Button
import androidx.viewpager2.widget.ViewPager2
import app.gallelio.coach.R
import app.gallelio.coach.screens.CoreTestSupport
import app.gallelio.coach.screens.CoreTestSupport.prefs
import app.gallelio.coach.screens.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PromoActivityTest {

    @Test
    fun pagesEndInLoginWhichClearsFirstRun() {
        val activity = Robolectric.buildActivity(PromoActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager2>(R.id.pager)
        val next = activity.findViewById<Button>(R.id.next)
        // Eight pages give indexes 0 to 7, so seven clicks reach the last page and only the eighth
        // click leaves the screen.
        assertEquals(8, pager.adapter!!.itemCount)

        repeat(7) { next.performClick() }
        assertEquals(7, pager.currentItem)
        assertFalse(activity.isFinishing)

        next.performClick()
        assertEquals(LoginActivity::class.java.name, CoreTestSupport.startedClass(activity))
        assertTrue(activity.isFinishing)

        Robolectric.buildActivity(LoginActivity::class.java).setup()
        // A missing "fto" key reads as true here, so this passes only if false was stored by the
        // time LoginActivity had been set up.
        assertFalse(prefs().getBoolean("fto", true))
    }
}
