package app.gallelio.coach.screens.main.profile

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.gallelio.coach.R
import app.gallelio.coach.screens.CoreTestSupport
import app.gallelio.coach.screens.CoreTestSupport.call
import app.gallelio.coach.screens.main.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Accounts on the backend stand-in (the one TestApp starts for the run) and the main screen. */
object ProfileShopTestSupport {

    /** Signs a new account up, with its profile filled unless told otherwise, and stores its token. */
    fun signIn(filled: Boolean = true): String = CoreTestSupport.signIn().also { token ->
        if (filled) call("POST", "api/v1/users/", token,
            """{"first_name":"Anna","last_name":"Lee","country":"DE","settlement":"Berlin","gender":"female"}""")
    }

    /** Records a finished training (seed course 1, training 11), which earns the first trophy. */
    fun finishTraining(token: String) =
        call("POST", "api/v1/statistics/", token, """{"course":1,"training":11,"training_status":"finished"}""")

    /**
     * Opens MainActivity on the given bottom-navigation item; idling the main looper lets that
     * tab's fragment be created before the caller looks for its views.
     */
    fun main(tab: Int): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = tab
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Collects the text of every TextView under the view, depth first in child order; any other
     * leaf view adds nothing.
     */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
