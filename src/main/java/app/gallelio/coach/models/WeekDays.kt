/*
 * Holds a set of weekday numbers as a primitive int array.
 */
package app.gallelio.coach.models

data class WeekDays(val weekdays: IntArray)
