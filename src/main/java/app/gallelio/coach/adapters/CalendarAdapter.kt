/*
 * Shows CalendarTraining items in a RecyclerView, one data-bound row per item, and passes taps on
 * a row's repeat view to the optional listener as the item's course and training. The adapter
 * keeps the ArrayList it was given and changes it in place on update, so the caller's list changes
 * too.
 */
package app.gallelio.coach.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.gallelio.coach.R
import app.gallelio.coach.databinding.ItemCalendarBinding
import app.gallelio.coach.models.CalendarTraining
import app.gallelio.coach.screens.main.calendar.CalendarListener

import java.util.ArrayList

class CalendarAdapter(
    private val list: ArrayList<CalendarTraining>,
    private val listener: CalendarListener? = null
) : RecyclerView.Adapter<CalendarAdapter.CalendarViewHolder>() {

    class CalendarViewHolder(val binding: ItemCalendarBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * executePendingBindings applies the new item at once, so the row shows the right data
         * before it is measured instead of on a later frame.
         */
        fun bind(item: CalendarTraining) {
            binding.item = item
            binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CalendarViewHolder {
        val viewHolderBinding = ItemCalendarBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CalendarViewHolder(viewHolderBinding)
    }

    override fun onBindViewHolder(holder: CalendarViewHolder, position: Int) {
        val item = list[position]
        holder.bind(item)
        // The click handler is set again on every bind so that a recycled row reports the item it
        // now shows, not an older one.
        holder.itemView.findViewById<TextView>(R.id.repeat).setOnClickListener {
            listener?.onRepeatClick(item.course, item.training)
        }
    }

    override fun getItemCount() = list.size

    /**
     * Null and empty input both leave the list empty, and every row is redrawn.
     */
    fun update(data: ArrayList<CalendarTraining>?) {
        list.clear()
        if (data != null) {
            if (data.isNotEmpty()) {
                list.addAll(data)
            }
        }
        notifyDataSetChanged()
    }
}
