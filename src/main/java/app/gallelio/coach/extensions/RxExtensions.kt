package app.gallelio.coach.extensions

import app.gallelio.coach.models.ErrorResponse
import app.gallelio.coach.util.ServerError
import com.google.gson.Gson
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

/**
 * Runs the call off the main thread and answers on it: a 2xx body goes to onSuccess, any other
 * code or a failure goes to onError with the server's message.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Single<Response<T>>.handle(onSuccess: (T) -> Unit, onError: (ServerError) -> Unit): Disposable =
    subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ response ->
            if (response.isSuccessful) onSuccess(response.body() as T)
            else onError(ServerError(response.code(), response.errorMessage()))
        }, { throwable ->
            onError(throwable.message?.let { ServerError(message = it) } ?: ServerError())
        })

/**
 * Without its own JVM name this function would clash with the extension, which also compiles to a
 * static handle(Single, Function1, Function1).
 */
@JvmName("handleAction")
fun <T> handle(action: Single<Response<T>>, onSuccess: (T) -> Unit, onError: (ServerError) -> Unit) =
    action.handle(onSuccess, onError)

/**
 * Lets callers write disposables += call.handle(...).
 */
operator fun CompositeDisposable.plusAssign(disposable: Disposable) {
    add(disposable)
}

/**
 * Prefers the "message" field of the error body. When the body is missing, is not JSON or has no
 * message, the HTTP status text is used.
 */
private fun Response<*>.errorMessage(): String =
    errorBody()?.string()?.let {
        // runCatching keeps malformed JSON from throwing inside the subscriber, so it falls back
        // to message().
        runCatching { Gson().fromJson(it, ErrorResponse::class.java)?.message }.getOrNull()
    } ?: message()
