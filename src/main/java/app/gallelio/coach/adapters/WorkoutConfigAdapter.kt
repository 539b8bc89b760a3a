/*
 * Shows ConfigModel names as a single-choice list in a RecyclerView. Each row's click listener
 * first restyles the holder stored in lastChecked back to the unselected look, then gives the
 * clicked row the selected look and stores it, so the highlight moves from row to row.
 */
package app.gallelio.coach.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView

import androidx.recyclerview.widget.RecyclerView

import app.gallelio.coach.R
import app.gallelio.coach.screens.main.workout.config.ConfigModel

import java.util.ArrayList

class WorkoutConfigAdapter(private val list: ArrayList<ConfigModel>): RecyclerView.Adapter<WorkoutConfigAdapter.FilterViewHolder>() {

    /**
     * Holder of the row clicked most recently; it is null until the first click, so that click has
     * no previous row to reset.
     */
    var lastChecked: FilterViewHolder? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = FilterViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_workout_config, parent, false))

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        val item = list[position]
        holder.bind(item)

        holder.itemView.setOnClickListener {
            lastChecked?.let { last ->
                last.text.isChecked = false
                last.text.textSize = 22f
                last.text.setTextColor(Color.parseColor("#b1bed1"))
                last.text.background = null
            }
            // Stored before restyling so the next click knows which holder to reset; the selected
            // text grows from 22 to 24 and gets the item_selected background.
            lastChecked = holder
            holder.text.isChecked = true
            holder.text.textSize = 24f
            holder.text.setTextColor(Color.parseColor("#1c406b"))
            holder.text.setBackgroundResource(R.drawable.item_selected)
        }
    }

    override fun getItemCount() = list.size

    class FilterViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val text = view.findViewById<CheckedTextView>(R.id.text)
        /**
         * Stays -1 until bind copies the model's id.
         */
        var id = -1

        fun bind(item: ConfigModel) {
            text.text = item.name
            id = item.id
        }
    }
}
