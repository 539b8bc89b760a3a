/*
 * Fetches remote settings by key through the injected API and hands the result to a callback. A
 * failure triggers one retry, and the result is null if that retry fails too.
 */
package app.gallelio.coach.screens

import app.gallelio.coach.api.CoachApi
import app.gallelio.coach.base.BaseViewModel
import app.gallelio.coach.extensions.handle
import app.gallelio.coach.extensions.plusAssign
import app.gallelio.coach.models.RequestSettings

import javax.inject.Inject

class SettingsViewModel : BaseViewModel() {

    @Inject
    lateinit var coachApi: CoachApi

    fun loadSettings(
        key: String,
        retry: Boolean = true,
        onSuccess: (RequestSettings?) -> Unit = {}
    ) {
        // The retry passes retry = false, so each call makes at most two requests and a second
        // error reports null.
        disposable += handle(
            action = coachApi.getSettings(key),
            onSuccess = { settings -> onSuccess(settings) },
            onError = { e -> if (retry) loadSettings(key, false, onSuccess) else onSuccess(null) },
        )
    }
}
