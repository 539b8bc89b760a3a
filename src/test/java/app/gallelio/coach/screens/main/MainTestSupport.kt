package app.gallelio.coach.screens.main

import android.content.SharedPreferences
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import app.gallelio.coach.backend.CoachBackend
import app.gallelio.coach.screens.CoreTestSupport
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.robolectric.RuntimeEnvironment

/** The backend stand-in the app is pointed at, accounts on it, and waits on the main looper. */
object MainTestSupport {
    val backend: CoachBackend get() = CoreTestSupport.backend
    private val client = OkHttpClient()

    fun prefs(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())

    fun call(method: String, path: String, token: String?, body: String? = null): String {
        val request = Request.Builder().url(backend.url + path)
            .method(method, body?.let { RequestBody.create(MediaType.parse("application/json"), it) })
        token?.let { request.header("Authorization", "Token $it") }
        client.newCall(request.build()).execute().use { return it.body()!!.string() }
    }

    /** Signs a new account up and stores its token where the app reads it. */
    fun signIn(email: String): String {
        val token = Regex("\"token\":\"(\\w+)\"")
            .find(call("POST", "api/v1/users/signup/", null, """{"email":"$email","password":"pw"}"""))!!.groupValues[1]
        prefs().edit().putString("user_token", token).commit()
        return token
    }

    fun waitUntil(condition: () -> Boolean) = CoreTestSupport.waitUntil(condition)

    fun navController(activity: FragmentActivity): NavController =
        (activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment).navController
}
