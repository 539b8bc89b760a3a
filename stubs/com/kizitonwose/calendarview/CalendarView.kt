// Stand-in for kizitonwose CalendarView 0.3.x (ThreeTenBP API; com.github.kizitonwose:CalendarView, served
// only by JitPack): a small working replacement with only the members the app calls. A horizontal, paged
// list of months; each month is its header (layout app:cv_monthHeaderResource) above rows of day cells
// (layout app:cv_dayViewResource), bound through the caller's binders.
package com.kizitonwose.calendarview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.CalendarMonth
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder
import com.kizitonwose.calendarview.ui.ViewContainer
import com.kizitonwose.calendarview.utils.yearMonth
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth

open class CalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    var dayBinder: DayBinder<*>? = null
        set(value) {
            field = value
            adapter?.notifyDataSetChanged()
        }

    var monthHeaderBinder: MonthHeaderFooterBinder<*>? = null
        set(value) {
            field = value
            adapter?.notifyDataSetChanged()
        }

    private val dayViewResource = layoutAttribute(attrs, "cv_dayViewResource")
    private val monthHeaderResource = layoutAttribute(attrs, "cv_monthHeaderResource")
    private var months: List<CalendarMonth> = emptyList()

    init {
        // Always horizontal and snapped one month at a time, whatever the layout sets, whereas the
        // library takes both from its cv_orientation and cv_scrollMode attributes.
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        PagerSnapHelper().attachToRecyclerView(this)
    }

    fun setup(startMonth: YearMonth, endMonth: YearMonth, firstDayOfWeek: DayOfWeek) {
        months = generateSequence(startMonth) { it.plusMonths(1) }
            .takeWhile { it <= endMonth }
            .map { monthOf(it, firstDayOfWeek) }
            .toList()
        adapter = MonthAdapter()
    }

    fun scrollToMonth(month: YearMonth) {
        val position = months.indexOfFirst { it.yearMonth == month }
        if (position >= 0) scrollToPosition(position)
    }

    fun smoothScrollToMonth(month: YearMonth) {
        val position = months.indexOfFirst { it.yearMonth == month }
        if (position >= 0) smoothScrollToPosition(position)
    }

    /** Rebinds the cells showing [date], in its own month and as an in- or out-date of its neighbours. */
    fun notifyDateChanged(date: LocalDate) {
        months.forEachIndexed { position, month ->
            if (month.weekDays.any { week -> week.any { it.date == date } }) adapter?.notifyItemChanged(position, date)
        }
    }

    private fun layoutAttribute(attrs: AttributeSet?, name: String): Int {
        val attr = resources.getIdentifier(name, "attr", context.packageName)
        val values = context.obtainStyledAttributes(attrs, intArrayOf(attr))
        try {
            return values.getResourceId(0, 0)
        } finally {
            values.recycle()
        }
    }

    private fun monthOf(yearMonth: YearMonth, firstDayOfWeek: DayOfWeek): CalendarMonth {
        val first = yearMonth.atDay(1)
        val inDays = (first.dayOfWeek.value - firstDayOfWeek.value + 7) % 7
        val start = first.minusDays(inDays.toLong())
        val weeks = List((inDays + yearMonth.lengthOfMonth() + 6) / 7) { week ->
            List(7) { day ->
                val date = start.plusDays((week * 7 + day).toLong())
                val owner = when {
                    date.yearMonth < yearMonth -> DayOwner.PREVIOUS_MONTH
                    date.yearMonth > yearMonth -> DayOwner.NEXT_MONTH
                    else -> DayOwner.THIS_MONTH
                }
                CalendarDay(date, owner)
            }
        }
        return CalendarMonth(yearMonth, weeks)
    }

    /** A row of seven square cells. */
    private class WeekRow(context: Context) : LinearLayout(context) {
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val cell = MeasureSpec.getSize(widthMeasureSpec) / 7
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY))
        }
    }

    private inner class MonthViewHolder(
        root: View,
        private val header: View?,
        private val rows: List<View>,
        private val dayViews: List<View>
    ) : ViewHolder(root) {
        private var month: CalendarMonth? = null
        private var headerContainer: ViewContainer? = null
        private var headerContainerBinder: MonthHeaderFooterBinder<*>? = null
        private val dayContainers = arrayOfNulls<ViewContainer>(dayViews.size)
        private var dayContainersBinder: DayBinder<*>? = null

        @Suppress("UNCHECKED_CAST")
        fun bind(month: CalendarMonth) {
            this.month = month
            val binder = monthHeaderBinder as MonthHeaderFooterBinder<ViewContainer>?
            if (header != null && binder != null) {
                if (headerContainerBinder !== binder) {
                    headerContainer = binder.create(header)
                    headerContainerBinder = binder
                }
                binder.bind(headerContainer!!, month)
            }
            rows.forEachIndexed { index, row -> row.visibility = if (index < month.weekDays.size) View.VISIBLE else View.GONE }
            month.weekDays.flatten().forEachIndexed { index, day -> bindDay(index, day) }
        }

        fun bindDate(date: LocalDate) {
            month?.weekDays?.flatten()?.forEachIndexed { index, day -> if (day.date == date) bindDay(index, day) }
        }

        @Suppress("UNCHECKED_CAST")
        private fun bindDay(index: Int, day: CalendarDay) {
            val binder = (dayBinder as DayBinder<ViewContainer>?) ?: return
            if (dayContainersBinder !== binder) {
                dayContainers.fill(null)
                dayContainersBinder = binder
            }
            val container = dayContainers[index] ?: binder.create(dayViews[index]).also { dayContainers[index] = it }
            binder.bind(container, day)
        }
    }

    private inner class MonthAdapter : Adapter<MonthViewHolder>() {
        override fun getItemCount() = months.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MonthViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val root = LinearLayout(parent.context)
            root.orientation = LinearLayout.VERTICAL
            root.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            // Only a header is inflated above the rows, whereas the library also places a footer
            // from cv_monthFooterResource below them.
            val header = if (monthHeaderResource != 0) inflater.inflate(monthHeaderResource, root, false) else null
            header?.let { root.addView(it) }
            val rows = List(6) { WeekRow(parent.context) }
            val dayViews = rows.flatMap { row ->
                root.addView(row, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
                List(7) {
                    inflater.inflate(dayViewResource, row, false)
                        .also { row.addView(it, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)) }
                }
            }
            return MonthViewHolder(root, header, rows, dayViews)
        }

        override fun onBindViewHolder(holder: MonthViewHolder, position: Int) = holder.bind(months[position])

        override fun onBindViewHolder(holder: MonthViewHolder, position: Int, payloads: MutableList<Any>) {
            if (payloads.isEmpty()) holder.bind(months[position])
            else payloads.forEach { holder.bindDate(it as LocalDate) }
        }
    }
}
