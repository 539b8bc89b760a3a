/*
 * Declares a callback for repeat clicks on a course and training.
 */
package app.gallelio.coach.screens.main.calendar

interface CalendarListener {
    fun onRepeatClick(course: Int, training: Int)
}
