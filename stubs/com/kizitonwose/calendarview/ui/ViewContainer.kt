// Stand-in for kizitonwose CalendarView 0.3.x (ThreeTenBP API; com.github.kizitonwose:CalendarView, served
// only by JitPack): a small working replacement with only the members the app calls.
package com.kizitonwose.calendarview.ui

import android.view.View

open class ViewContainer(val view: View)
