/*
 * Holds a Result in LiveData, starting as CHECKED so new observers get nothing to handle. Every
 * setter assigns value directly, so it must run on the main thread.
 */
package app.gallelio.coach.util

import androidx.lifecycle.MutableLiveData

class LiveResult<T>: MutableLiveData<Result<T>>() {

    init {
        postStatus(LiveStatus.CHECKED)
    }

    fun postStatus(status: LiveStatus) {
        value = Result.status(status)
    }

    fun postData(data: T? = null, mark: Boolean = false) {
        value = Result.data(data, mark)
    }

    fun postError(error: ServerError?) {
        value = Result.error(error)
    }

    /**
     * Re-marks the current Result OK and reassigns it, so observers handle the same data again.
     */
    fun notifyChange(){
        val value = value

        value?.apply { status = LiveStatus.OK }

        this.value = value
    }

    fun get() = value?.data
}
