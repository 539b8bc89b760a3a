/*
 * Shows a list of size strings and keeps one of them highlighted as the chosen size.
 * onBindViewHolder colors each row by comparing it with selectedPosition. A tap repaints the last
 * highlighted holder in the plain colors, highlights the tapped row and stores its position, so
 * selectedSize then reads the tapped size. update replaces the list and moves the choice back to
 * the first size.
 */
package app.gallelio.coach.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.gallelio.coach.R

class ProductSizeAdapter(private val list: ArrayList<String>) :
        RecyclerView.Adapter<ProductSizeAdapter.ViewHolder>() {

    /**
     * Holder last painted as chosen; a tap repaints it in the plain colors before highlighting the
     * new row. It stays null until a bind or a tap sets it.
     */
    var selectedHolder: ViewHolder? = null
    // The chosen size's position; the first size is chosen until another is tapped.
    private var selectedPosition = 0
    /**
     * Null when the list is empty, because getOrNull returns null for position 0 of an empty list.
     */
    val selectedSize get() = list.getOrNull(selectedPosition)

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: String) {
            itemView.findViewById<TextView>(R.id.size).text = item
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_product_size, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position])

        // Every bind highlights the chosen position and resets any other, so a recycled holder
        // never keeps the highlight of the size it showed before.
        if (position == selectedPosition) {
            holder.itemView.findViewById<TextView>(R.id.size).setBackgroundColor(Color.parseColor("#40c0f0"))
            holder.itemView.findViewById<TextView>(R.id.size).setTextColor(Color.WHITE)
            selectedHolder = holder
        } else {
            holder.itemView.findViewById<TextView>(R.id.size).setTextColor(Color.parseColor("#1c406b"))
            holder.itemView.findViewById<TextView>(R.id.size).setBackgroundColor(Color.parseColor("#ebeff3"))
        }

        holder.itemView.setOnClickListener {
            selectedHolder?.let {
                it.itemView.findViewById<TextView>(R.id.size).setTextColor(Color.parseColor("#1c406b"))
                it.itemView.findViewById<TextView>(R.id.size).setBackgroundColor(Color.parseColor("#ebeff3"))
            }

            holder.itemView.findViewById<TextView>(R.id.size).setBackgroundColor(Color.parseColor("#40c0f0"))
            holder.itemView.findViewById<TextView>(R.id.size).setTextColor(Color.WHITE)
            selectedHolder = holder
            // adapterPosition gives the holder's current position, and later binds compare against
            // it to decide which row is highlighted.
            selectedPosition = holder.adapterPosition
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun update(data: List<String>) {
        list.clear()
        list.addAll(data)
        // Reset before the notify, so the rebind highlights the first of the new sizes.
        selectedPosition = 0
        notifyDataSetChanged()
    }
}
