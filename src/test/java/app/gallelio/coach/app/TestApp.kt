package app.gallelio.coach.app

import app.gallelio.coach.screens.CoreTestSupport
import com.squareup.picasso.Picasso

/**
 * The app as the tests run it (robolectric.properties): pointed at the one backend stand-in of the
 * run, and with Picasso's process-wide singleton cleared, since Robolectric creates the application
 * anew for every test in the same process.
 */
class TestApp : App() {
    override fun onCreate() {
        CoreTestSupport.start(this)
        Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
        super.onCreate()
    }
}
