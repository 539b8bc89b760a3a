package app.gallelio.coach.util

import app.gallelio.coach.util.LiveStatus.CHECKED
import app.gallelio.coach.util.LiveStatus.OK

/**
 * Carries one outcome, and onResult delivers it at most once: after the success or error callback
 * runs, status becomes CHECKED, so later calls do nothing.
 */
data class Result<T>(var status: LiveStatus, var data: T?, var error: ServerError?) {

    fun onResult(onSuccess: (T?) -> Unit, onError: ((ServerError?) -> Unit)? = null) {
        when(status) {
            LiveStatus.OK -> { onSuccess(data) ; status = CHECKED }
            LiveStatus.ERROR -> { onError?.invoke(error) ; status = CHECKED }
            else -> { }
        }
    }

    companion object {
        /**
         * With mark true the data is stored already CHECKED, so it is kept but onResult skips it.
         */
        fun <T> data(data: T?, mark: Boolean = false): Result<T> = Result(if(mark) CHECKED else OK, data, null)
        fun <T> error(error: ServerError?): Result<T> = Result(LiveStatus.ERROR, null, error)
        fun <T> status(status: LiveStatus) = Result<T>(status, null, null)
    }
}
