/*
 * Lists exercises through ItemUniqueBinding. Each row has an info icon that passes the exercise id
 * to the listener's onInfoClick and a play button that passes the row position to onItemClick.
 * update refills the list and redraws every row.
 */
package app.gallelio.coach.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import app.gallelio.coach.R
import app.gallelio.coach.custom.PressingButton
import app.gallelio.coach.databinding.ItemUniqueBinding
import app.gallelio.coach.models.Exercise
import app.gallelio.coach.screens.main.workout.WorkoutListener

class UniqueAdapter(
        private val list: ArrayList<Exercise>,
        private val listener: WorkoutListener? = null
) :
        RecyclerView.Adapter<UniqueAdapter.ViewHolder>() {

    class ViewHolder(val binding: ItemUniqueBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: Exercise) {
            binding.item = item
            // A TextView marquee runs only while the view is selected, so this lets the name
            // scroll where the layout asks for a marquee.
            binding.uniqueName.isSelected = true
            binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemUniqueBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
        )

        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val exercise = list[position]

        holder.bind(exercise)
        // The listeners go on the inner info and play views, not on the whole row, so a tap
        // elsewhere on the row does nothing here.
        holder.itemView.findViewById<ImageView>(R.id.info).setOnClickListener {
            listener?.onInfoClick(exercise.id)
        }
        holder.itemView.findViewById<PressingButton>(R.id.unique_play).setOnClickListener {
            listener?.onItemClick(position)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun update(data: ArrayList<Exercise>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }
}
