/*
 * Holds the day cell's TextView, which the fragment's day binder fills, colours and makes
 * clickable.
 */
package app.gallelio.coach.screens.main.calendar

import android.view.View
import android.widget.TextView

import app.gallelio.coach.R

import com.kizitonwose.calendarview.ui.ViewContainer

class DayViewContainer(view: View) : ViewContainer(view) {
    val textView = view.findViewById<TextView>(R.id.calendarDayText)
}
