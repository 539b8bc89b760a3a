package app.gallelio.coach.screens.main.calendar

import app.gallelio.coach.api.CoachApi
import app.gallelio.coach.base.BaseViewModel
import app.gallelio.coach.extensions.handle
import app.gallelio.coach.extensions.plusAssign
import app.gallelio.coach.models.CalendarMonth
import app.gallelio.coach.models.EditUserModel
import app.gallelio.coach.models.TrainingNotification
import app.gallelio.coach.util.LiveResult
import javax.inject.Inject

/**
 * Holds calendar months and sends the reminder settings.
 */
class CalendarViewModel : BaseViewModel() {
    @Inject lateinit var coachApi: CoachApi

    val trainings = LiveResult<ArrayList<CalendarMonth>>()

    var lastRange: String = ""

    // On error the request is retried once when retry is set
    fun loadTrainings(start: String, end: String, retry: Boolean = true) {
        val range = "$start - $end"
        // Identical ranges are skipped, so a repeat call sends no request; a failure clears the
        // range, so the retry and any later call for it send the request again.
        if (lastRange == range) return
        lastRange = range
        disposable += handle(coachApi.getCalendar(start, end),
                { mergeMonths(it) },
                { lastRange = ""; if (retry) loadTrainings(start, end, false) })
    }

    /**
     * Demo data replaces the list rather than merging, and errors are posted to observers.
     */
    fun getDemo(timestamp: Long) {
        disposable += handle(coachApi.getDemoCalendar(timestamp),
                { trainings.postData(it) },
                { trainings.postError(it) })
    }

    fun createNotification(notification: TrainingNotification) {
        // Results and errors are ignored, so a failed update is not retried or shown.
        disposable += handle(coachApi.updateUser(EditUserModel(training_notifications = notification)),
                {},
                {})
    }

    // Merges loaded months into the current data, replacing the days of months already present
    private fun mergeMonths(data: ArrayList<CalendarMonth>?) {
        // Months are merged into the current list, so earlier ranges stay visible after a new
        // range loads.
        val values = trainings.value?.data ?: arrayListOf()
        // A null response leaves the current data and observers untouched.
        if (data == null) return
        data.forEach { item ->
            val month = values.firstOrNull { it.month == item.month }
            if (month != null) month.days = item.days
            else values.add(item)
        }
        // If no value was posted yet, this assignment is skipped and the merged list is dropped.
        trainings.value?.data = values
        trainings.notifyChange()
    }
}
