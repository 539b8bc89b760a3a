package app.gallelio.coach

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import org.robolectric.RuntimeEnvironment
import app.gallelio.coach.screens.CoreTestSupport.waitUntil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import java.io.File

/**
 * The start: boots the app as the launcher does (App, in the test form TestApp that points it at
 * the backend stand-in on this machine; SplashActivity from its launcher intent), lets the main looper run through
 * the splash timer, reports each screen it reaches and saves a picture of it under target/screens/. It fails when
 * the manifest gives no launcher intent or the splash routes nowhere.
 * Run: mvn -B -ntp test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class AppStart {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // getLaunchIntentForPackage returns null when no activity of this package handles the
        // launcher category.
        val launcher = checkNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName)) { "the manifest gives no launcher intent" }
        val splash = show(launcher)
        // Fails (condition not met in time) when the splash routes nowhere.
        waitUntil { shadowOf(splash).peekNextStartedActivity() != null }
        // peekNextStartedActivity leaves the intent queued and nextStartedActivity takes it, so
        // this is the first screen the splash started.
        show(shadowOf(splash).nextStartedActivity)
    }

    private fun show(intent: Intent): Activity {
        // setup() drives create, start and resume and makes the window visible before the picture
        // is taken.
        val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        save(screen.window.decorView, screen.javaClass.simpleName)
        println("screen: ${screen.javaClass.simpleName}")
        return screen
    }

    private fun save(view: View, name: String) {
        // createBitmap throws on a zero width or height, so a screen not yet laid out still saves
        // as a 1×1 picture.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory. PNG is lossless, so the quality of 100 is
        // ignored.
        File("target/screens").apply { mkdirs() }.resolve("$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
