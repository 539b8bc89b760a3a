package app.gallelio.coach.screens

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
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
        // Robolectric creates TestApp anew for each test. The guard keeps one backend while this
        // object lives, and the URL property stays as first set.
        if (!::backend.isInitialized) backend = CoachBackend.start(context.getString(R.string.settings_key))
            .also { System.setProperty("coach.api.url", it.url) }
    }
    private var count = 0

    fun prefs(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())

    fun newEmail() = "user${System.nanoTime()}${count++}@test.example"

    private val client = OkHttpClient()

    /** A call to the stand-in, not through the app; returns the body. */
    fun call(method: String, path: String, token: String?, body: String? = null): String {
        // Paths are appended with no slash added. OkHttp's method() rejects a body on GET and a
        // missing body on POST, so pass body to match.
        val request = Request.Builder().url(backend.url + path)
            .method(method, body?.let { RequestBody.create(MediaType.parse("application/json"), it) })
        // The scheme is "Token <value>"; a null token sends no Authorization header.
        token?.let { request.header("Authorization", "Token $it") }
        // use closes the response after the whole body has been read.
        client.newCall(request.build()).execute().use { return it.body()!!.string() }
    }

    /** Signs an account up on the stand-in, not through the app. */
    fun account(email: String, password: String): String =
        Regex("\"token\":\"(\\w+)\"").find(call("POST", "api/v1/users/signup/", null, """{"email":"$email","password":"$password"}"""))!!.groupValues[1]

    /** Signs a new account up and stores its token where the app reads it. */
    fun signIn(email: String = newEmail()): String =
        account(email, "pw").also { prefs().edit().putString("user_token", it).commit() }

    /**
     * This fails with a ClassCastException when the primary navigation fragment is not a
     * NavHostFragment.
     */
    fun nav(activity: FragmentActivity): NavController =
        (activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment).navController

    /** The screen shown in the current tab's nav host. */
    fun screen(activity: FragmentActivity): Fragment {
        val host = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager
        // Pending fragment transactions run first, so a screen just navigated to is the one
        // returned.
        host.executePendingTransactions()
        return host.primaryNavigationFragment!!
    }

    /**
     * Polls for up to 20 s of wall time, sleeping 10 ms and running the paused main looper's due
     * tasks between checks. A condition already true returns at once; a timeout throws
     * IllegalStateException.
     */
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
        // The condition stores the found text as a side effect.
        waitUntil { text = find(activity.window.decorView); text != null }
        // Advances the looper clock 10 s so this snackbar has timed out before the next one is
        // looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        return text!!
    }

    private fun find(view: View): String? {
        // The search is depth-first, and the first snackbar text found wins.
        if (view.id == R.id.snackbar_text && view is TextView) return view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
        return null
    }

    /**
     * This takes the next started intent, so a second call gives the one after it, or null.
     */
    fun startedClass(activity: Activity): String? = shadowOf(activity).nextStartedActivity?.component?.className
}
