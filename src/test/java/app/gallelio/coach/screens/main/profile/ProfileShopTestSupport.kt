package app.gallelio.coach.screens.main.profile

import android.content.SharedPreferences
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import app.gallelio.coach.R
import app.gallelio.coach.screens.main.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import app.gallelio.coach.screens.CoreTestSupport
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The backend stand-in (the one TestApp starts for the run), accounts on it, the main screen. */
object ProfileShopTestSupport {
    val url: String get() = CoreTestSupport.backend.url
    private val client = OkHttpClient()
    private var count = 0

    fun prefs(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())

    fun call(method: String, path: String, token: String?, body: String? = null): String {
        val request = Request.Builder().url(url + path)
            .method(method, body?.let { RequestBody.create(MediaType.parse("application/json"), it) })
        token?.let { request.header("Authorization", "Token $it") }
        client.newCall(request.build()).execute().use { return it.body()!!.string() }
    }

    /** Signs a new account up on the stand-in and stores its token where the app reads it. */
    fun signIn(filled: Boolean = true): String {
        val email = "ps${System.nanoTime()}${count++}@test.example"
        val token = Regex("\"token\":\"(\\w+)\"")
            .find(call("POST", "api/v1/users/signup/", null, """{"email":"$email","password":"pw"}"""))!!.groupValues[1]
        if (filled) call("POST", "api/v1/users/", token,
            """{"first_name":"Anna","last_name":"Lee","country":"DE","settlement":"Berlin","gender":"female"}""")
        prefs().edit().putString("user_token", token).commit()
        return token
    }

    /** Records a finished training (seed course 1, training 11), which earns the first trophy. */
    fun finishTraining(token: String) =
        call("POST", "api/v1/statistics/", token, """{"course":1,"training":11,"training_status":"finished"}""")

    fun main(tab: Int): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = tab
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    fun nav(activity: MainActivity): NavController =
        (activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment).navController

    fun screen(activity: MainActivity): Fragment {
        val host = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager
        host.executePendingTransactions()
        return host.primaryNavigationFragment!!
    }

    fun waitUntil(condition: () -> Boolean) = CoreTestSupport.waitUntil(condition)

    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
