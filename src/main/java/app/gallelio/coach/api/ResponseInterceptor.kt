/*
 * Replaces responses with status 500, 502, 503 or 504 by copies that keep the request, protocol,
 * code and message but have an empty body. Every other code passes through unchanged.
 */
package app.gallelio.coach.api

import okhttp3.Interceptor
import okhttp3.ResponseBody

class ResponseInterceptor: Interceptor {

    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        val request = chain.request()
        val response = chain.proceed(request)

        // The original is closed first to release its connection, since its body is dropped.
        if (arrayOf(500, 502, 503, 504).contains(response.code())) {
            response.close()
            return okhttp3.Response.Builder()
                .request(request)
                .protocol(response.protocol())
                .code(response.code())
                .message(response.message())
                .body(ResponseBody.create(null, ""))
                .build()
        }

        return response
    }
}
