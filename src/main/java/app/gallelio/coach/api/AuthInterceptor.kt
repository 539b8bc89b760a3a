/*
 * Stops requests when no network is found and returns a locally built response with
 * NO_CONNECTION_CODE and a JSON ErrorResponse body, so the server is never called. Otherwise it
 * adds a Locale header and an Authorization header from the stored user_token, then proceeds. On
 * an UNAUTHORIZED_CODE reply outside demo mode it clears the stored token. Context and
 * SharedPreferences come in by field injection, which runs at the start of each intercept call.
 */
package app.gallelio.coach.api

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

import app.gallelio.coach.R
import app.gallelio.coach.app.App
import app.gallelio.coach.models.ErrorResponse
import app.gallelio.coach.util.NO_CONNECTION_CODE
import app.gallelio.coach.util.UNAUTHORIZED_CODE

import com.google.gson.Gson

import java.util.Locale

import javax.inject.Inject

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.ResponseBody

class AuthInterceptor: Interceptor {

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var preferences: SharedPreferences

    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        // Injection has to run before context or preferences are read, because the lateinit fields
        // would throw otherwise.
        App.appComponent.inject(this)

        val request = chain.request()

        // Callers get this as an ordinary response carrying the no-connection code, so they handle
        // it by status code rather than as an exception.
        if (!checkConnection()) return okhttp3.Response.Builder()
            .protocol(Protocol.HTTP_1_1)
            .request(request)
            .message(context.getString(R.string.no_connection))
            .code(NO_CONNECTION_CODE)
            .body(ResponseBody.create(MediaType.parse("text/plain"), Gson().toJson(ErrorResponse(context.getString(R.string.no_connection)))))
            .build()

        val token = preferences.getString("user_token", null)
        val builder = request.newBuilder()
        builder.header("Locale", Locale.getDefault().language)
        // A stored token wins and is sent as "Token <value>". With none stored, any Authorization
        // header the caller set, such as the one logout passes, is kept.
        token?.let {
            builder.header("Authorization", "Token $token")
        } ?: run {
            request.header("Authorization")?.let {
                builder.header("Authorization", it)
            }
        }
        builder.method(request.method(), request.body())
        val response = chain.proceed(builder.build())
        // The two writes run in order and the last one stores null, so user_token ends up removed
        // and later requests go out without it until a new token is saved.
        if (response.code() == UNAUTHORIZED_CODE && !preferences.getBoolean("demo", false)) {
            preferences.edit().putString("user_token", "demo").apply()
            preferences.edit().putString("user_token", null).apply()
        }
        return response
    }

    private fun checkConnection(): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // From API 23 the check reads the active network's capabilities and counts only cellular
        // or Wi-Fi transports. Older versions use NetworkInfo.isConnected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val activeNetwork = cm.activeNetwork
            cm.getNetworkCapabilities(activeNetwork)?.run {
                if (hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return true
                if (hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return true
            }
        } else {
            cm.activeNetworkInfo?.run {
                return isConnected
            }
        }
        // Also reached when there is no active network or its capabilities are unavailable.
        return false
    }
}
