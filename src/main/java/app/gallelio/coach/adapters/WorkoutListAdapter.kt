/*
 * Binds Exercise items to data-binding rows and passes taps on a row's info view to the
 * WorkoutListener with that row's position. The adapter works directly on the ArrayList it was
 * given, so update changes that same list's contents and redraws every row.
 */
package app.gallelio.coach.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.gallelio.coach.databinding.ItemWorkoutBinding
import app.gallelio.coach.models.Exercise
import app.gallelio.coach.screens.main.workout.WorkoutListener

import java.util.ArrayList

class WorkoutListAdapter(private val list: ArrayList<Exercise>, private val listener: WorkoutListener?): RecyclerView.Adapter<WorkoutListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemWorkoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position])
        // An empty listener still makes the row clickable, but only the info view reports
        // anything, using the position captured when the row was bound.
        holder.binding.root.setOnClickListener {  }
        holder.binding.info.setOnClickListener { listener?.onInfoClick(position) }
    }

    override fun getItemCount() = list.size

    fun update(data: List<Exercise>?) {
        // A null argument leaves the current rows untouched, while an empty list clears them all.
        if (data == null) return
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    class ViewHolder(val binding: ItemWorkoutBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(item: Exercise) {
            binding.item = item
            binding.executePendingBindings()
        }
    }
}
