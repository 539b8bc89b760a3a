/*
 * Holds a day label together with that day's calendar trainings.
 */
package app.gallelio.coach.models

data class CalendarDay(
    val day : String,
    val trainings : ArrayList<CalendarTraining>
)
