// Stand-in for kizitonwose CalendarView 0.3.x (ThreeTenBP API; com.github.kizitonwose:CalendarView, served
// only by JitPack): a small working replacement with only the members the app calls.
package com.kizitonwose.calendarview.model

import org.threeten.bp.LocalDate

enum class DayOwner {
    PREVIOUS_MONTH, THIS_MONTH, NEXT_MONTH
}

data class CalendarDay(val date: LocalDate, val owner: DayOwner)
