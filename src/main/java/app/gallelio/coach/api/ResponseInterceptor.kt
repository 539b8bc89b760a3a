package app.gallelio.coach.api

import okhttp3.Interceptor

/**
 * Replaces server-error responses (500, 502, 503, 504) while passing all other codes through.
 */
class ResponseInterceptor: Interceptor {

    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        val request = chain.request()
        val response = chain.proceed(request)

        if (arrayOf(500, 502, 503, 504).contains(response.code())) {
            return okhttp3.Response.Builder().build()
        }

        return response
    }
}
