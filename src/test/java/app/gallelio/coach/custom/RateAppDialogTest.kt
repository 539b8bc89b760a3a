package app.gallelio.coach.custom

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.RatingBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.gallelio.coach.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RateAppDialogTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /** Rates as the settings screen opens the dialog and returns the intent it starts. */
    private fun rate(stars: Float): Intent {
        RateAppDialog(activity)
            .setSupportEmail(activity.getString(R.string.support_email))
            .setTitle(activity.getString(R.string.rate_app))
            .setPoint(5)
            .showNegative(false)
            .show(true)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<RatingBar>(R.id.rate)!!.rating = stars
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun highRatingOpensTheStoreAndLowRatingTheSupportEmail() {
        assertEquals("market://details?id=${activity.packageName}", rate(4f).dataString)

        val chooser = rate(3f)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, email.action)
        assertEquals(listOf(activity.getString(R.string.support_email)), email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
    }
}
