/*
 * Holds a month header's name label and its previous and next arrows. The fragment's header binder
 * sets the label text, rotates the arrows according to isRightToLeft, dims the next arrow at the
 * current month and scrolls the calendar when either arrow is clicked.
 */
package app.gallelio.coach.screens.main.calendar

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.gallelio.coach.R

import com.kizitonwose.calendarview.ui.ViewContainer

class MonthLegendView(view: View) : ViewContainer(view) {
    val month = view.findViewById<TextView>(R.id.monthName)
    val prev = view.findViewById<ImageView>(R.id.calendar_prev)
    val next = view.findViewById<ImageView>(R.id.calendar_next)

    /**
     * Returns true for right-to-left layouts.
     */
    fun isRightToLeft() = view.findViewById<ImageView>(R.id.calendar_prev).layoutDirection == View.LAYOUT_DIRECTION_RTL
}
