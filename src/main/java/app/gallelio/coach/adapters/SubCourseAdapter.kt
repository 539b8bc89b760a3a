/*
 * Lists trainings as numbered steps. Each row's ThreeStateView shows from progress whether the
 * training is current, done or not started, and its arrow is checked for done ones.
 * onBindViewHolder binds the row, decides whether the arrow shows, and hands the training id to
 * the listener on click. The list is only read, never replaced.
 */
package app.gallelio.coach.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView

import androidx.recyclerview.widget.RecyclerView

import app.gallelio.coach.R
import app.gallelio.coach.custom.ThreeStateView
import app.gallelio.coach.models.Training
import app.gallelio.coach.screens.main.workout.WorkoutListener

class SubCourseAdapter(private val list: ArrayList<Training>,
                       private val listener: WorkoutListener? = null) :
        RecyclerView.Adapter<SubCourseAdapter.CourseViewHolder>() {

    class CourseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: Training) {
            // Cleared first so a recycled holder loses its old check; only progress 2 sets it
            // again.
            itemView.findViewById<CheckedTextView>(R.id.arrow).isChecked = false
            // adapterPosition counts from zero, so the first row reads 1, the second 2.
            itemView.findViewById<ThreeStateView>(R.id.stateThing).text = String.format("%d", adapterPosition + 1)

            // progress 1 maps to current and 2 to checked; any other value, such as 0 or 3, maps
            // to unchecked.
            itemView.findViewById<ThreeStateView>(R.id.stateThing).setState(when (item.progress) {
                1 -> ThreeStateView.State.CURRENT
                2 -> {
                    itemView.findViewById<CheckedTextView>(R.id.arrow).isChecked = true
                    ThreeStateView.State.CHECKED
                }
                else -> ThreeStateView.State.UNCHECKED
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseViewHolder {
        val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_course_sub, parent, false)
        return CourseViewHolder(view)
    }

    override fun onBindViewHolder(holder: CourseViewHolder, position: Int) {
        val item = list[position]

        holder.bind(item)
        // Hides the arrow after the last item and after every fifth, e.g. positions 4, 9, 14; a
        // recycled holder shows it again for the other positions.
        if (position == list.size - 1 || (position + 1) % 5 == 0) {
            holder.itemView.findViewById<CheckedTextView>(R.id.arrow).visibility = View.GONE
        } else {
            holder.itemView.findViewById<CheckedTextView>(R.id.arrow).visibility = View.VISIBLE
        }
        holder.itemView.setOnClickListener {
            // Passes the training id rather than the row position.
            listener?.onItemClick(item.id)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
