/*
 * Shows a row of icons, one per pair of key and drawable resource. Each icon is tinted with the
 * selected or unselected colour depending on whether its key is in selectedItems. Views are plain
 * ImageViews created in code. update stores the selected keys, moves those items to the front and
 * rebinds everything.
 */
package app.gallelio.coach.adapters

import android.content.res.ColorStateList
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import app.gallelio.coach.R

import java.util.ArrayList

import kotlin.Pair

class InventoryAdapter(private val original: List<Pair<String, Int>>) :
    RecyclerView.Adapter<InventoryAdapter.InventoryVH>() {

    var selectedItems: List<String> = emptyList()
    /**
     * A mutable copy that holds the display order. original keeps the given order and is the
     * source for every reorder.
     */
    val list = ArrayList(original)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InventoryVH {
        val view = ImageView(parent.context)
        return InventoryVH(view)
    }

    override fun onBindViewHolder(holder: InventoryVH, position: Int) {
        // contains is a linear search of the selected keys for each bound row.
        holder.bind(list[position], selectedItems.contains(list[position].first))
    }

    override fun getItemCount() = list.size

    fun update(selected: List<String>) {
        selectedItems = selected
        list.clear()
        // Selected items go first
        list.addAll(original.sortedByDescending { selected.contains(it.first) })
        notifyDataSetChanged()
    }

    class InventoryVH(private val view: ImageView) : RecyclerView.ViewHolder(view) {
        fun bind(item: Pair<String, Int>, selected: Boolean) {
            view.run {
                setImageResource(item.second)
                imageTintList = ColorStateList.valueOf(
                    ResourcesCompat.getColor(
                        context.resources, if (selected) R.color.selected else R.color.unselected, null
                    )
                )
            }
        }
    }
}
