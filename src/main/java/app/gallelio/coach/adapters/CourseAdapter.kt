/*
 * Shows a course's parts as a vertical chain. Each row has a cloud icon for its cache state and a
 * nested SubCourseAdapter for the part's trainings, which gets the same listener. Connector views
 * are shown or hidden by the row's position. Cache progress arrives by part index or as
 * CachedTraining records. Both ways mark the part cached, set its progress and redraw only that
 * row.
 */
package app.gallelio.coach.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.gallelio.coach.R
import app.gallelio.coach.databinding.ItemCourseBinding
import app.gallelio.coach.models.CoursePart
import app.gallelio.coach.room.entities.CachedTraining
import app.gallelio.coach.screens.main.workout.WorkoutListener

import java.util.ArrayList

class CourseAdapter(
    private val list: ArrayList<CoursePart>,
    private val listener: WorkoutListener? = null
) : RecyclerView.Adapter<CourseAdapter.CourseViewHolder>() {

    class CourseViewHolder(val binding: ItemCourseBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: CoursePart, listener: WorkoutListener?) {
            binding.item = item
            // A cached part gets an empty click handler. This replaces a handler left on a
            // recycled row that last showed an uncached part.
            if (item.cached) {
                binding.sync.setImageResource(R.drawable.ic_cloud_done)
                binding.sync.setOnClickListener { }
            } else {
                binding.sync.setImageResource(R.drawable.ic_cloud)
                // adapterPosition is read when the click happens, so it gives the row's current
                // position. It can be RecyclerView.NO_POSITION while the row is being removed.
                binding.sync.setOnClickListener { listener?.onInfoClick(adapterPosition) }
            }
            // A new nested adapter is made on every bind from the part's own trainings.
            binding.things.adapter = SubCourseAdapter(item.trainings, listener)
            binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseViewHolder {
        val viewHolderBinding =
            ItemCourseBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CourseViewHolder(viewHolderBinding)
    }

    override fun onBindViewHolder(holder: CourseViewHolder, position: Int) {
        holder.bind(list[position], listener)
        // Connector lines between parts: hidden above the first item and below the last one
        if (list.size == 1) {
            holder.itemView.findViewById<View>(R.id.connect_top).visibility = View.GONE
            holder.itemView.findViewById<View>(R.id.connect_bottom).visibility = View.GONE
            holder.itemView.findViewById<View>(R.id.connect_middle).visibility = View.GONE
        } else {
            // For three parts, position 0 shows bottom and middle, position 1 shows all three and
            // position 2 shows top and middle.
            if (position == 0) {
                holder.itemView.findViewById<View>(R.id.connect_top).visibility = View.GONE
                holder.itemView.findViewById<View>(R.id.connect_bottom).visibility = View.VISIBLE
                holder.itemView.findViewById<View>(R.id.connect_middle).visibility = View.VISIBLE
            } else if (position == list.size - 1) {
                holder.itemView.findViewById<View>(R.id.connect_top).visibility = View.VISIBLE
                holder.itemView.findViewById<View>(R.id.connect_bottom).visibility = View.GONE
                holder.itemView.findViewById<View>(R.id.connect_middle).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<View>(R.id.connect_top).visibility = View.VISIBLE
                holder.itemView.findViewById<View>(R.id.connect_bottom).visibility = View.VISIBLE
                holder.itemView.findViewById<View>(R.id.connect_middle).visibility = View.VISIBLE
            }
        }
    }

    override fun getItemCount() = list.size

    /**
     * Null input is ignored and the current parts stay shown.
     */
    fun update(data: List<CoursePart>?) {
        if (data != null) {
            list.clear()
            list.addAll(data)
            notifyDataSetChanged()
        }
    }

    /**
     * number indexes the list directly, so a value out of range throws. The row is marked cached
     * and redrawn even if progress is unchanged.
     */
    fun updateProgress(number: Int, progress: Int) {
        list[number].run {
            this.cached = true
            this.progress = progress
            notifyItemChanged(number)
        }
    }

    /**
     * Only records whose course equals the first part's courseId are applied, so every part is
     * treated as one course's. Records with no part index, or an index past the list, are skipped.
     * Example: a record for part 2 with progress 40 marks list[2] cached with progress 40 and
     * redraws row 2. The same record given again changes nothing.
     */
    fun updateProgress(data: List<CachedTraining>) {
        data.forEach { cachedTraining ->
            if (cachedTraining.course == list.firstOrNull()?.courseId) {
                cachedTraining.part?.let {
                    list.getOrNull(it)?.run {
                        // A redraw is asked for when the part becomes cached or its progress
                        // changes.
                        if (!cached || progress != cachedTraining.progress) {
                            cached = true
                            progress = cachedTraining.progress
                            notifyItemChanged(it)
                        }
                    }
                }
            }
        }
    }
}
