/*
 * Holds a month label and its days; the days list is reassignable.
 */
package app.gallelio.coach.models

data class CalendarMonth(
    val month : String,
    var days : ArrayList<CalendarDay>
)
