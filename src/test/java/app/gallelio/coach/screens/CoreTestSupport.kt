package app.gallelio.coach.screens

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.preference.PreferenceManager
import app.gallelio.coach.R
import app.gallelio.coach.backend.CoachBackend
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The backend stand-in the app is pointed at, accounts made on it directly, and main-looper waits. */
object CoreTestSupport {
    /** Started once for the whole run by TestApp, before the app first reads its base URL. */
    lateinit var backend: CoachBackend
        private set

    fun start(context: Context) {
        if (!::backend.isInitialized) backend = CoachBackend.start(context.getString(R.string.settings_key))
            .also { System.setProperty("coach.api.url", it.url) }
    }
    private var count = 0

    fun prefs(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())

    fun newEmail() = "user${System.nanoTime()}${count++}@test.example"

    /** Signs an account up on the stand-in, not through the app. */
    fun account(email: String, password: String) {
        val body = RequestBody.create(MediaType.parse("application/json"), """{"email":"$email","password":"$password"}""")
        OkHttpClient().newCall(Request.Builder().url(backend.url + "api/v1/users/signup/").post(body).build()).execute().close()
    }

    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "condition not met in time" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Waits for the snackbar, returns its text and lets it time out. */
    fun takeSnackbar(activity: Activity): String {
        var text: String? = null
        waitUntil { text = find(activity.window.decorView); text != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        return text!!
    }

    private fun find(view: View): String? {
        if (view.id == R.id.snackbar_text && view is TextView) return view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
        return null
    }

    fun startedClass(activity: Activity): String? = shadowOf(activity).nextStartedActivity?.component?.className
}
