// Stand-in for kizitonwose CalendarView 0.3.x (ThreeTenBP API; com.github.kizitonwose:CalendarView, served
// only by JitPack): a small working replacement with only the members the app calls.
package com.kizitonwose.calendarview.model

import org.threeten.bp.YearMonth

/** A month with its rows of days, in-dates and out-dates included. */
data class CalendarMonth(val yearMonth: YearMonth, val weekDays: List<List<CalendarDay>>) {
    val month: Int get() = yearMonth.monthValue
    val year: Int get() = yearMonth.year
}
