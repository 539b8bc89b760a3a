/*
 * Lists languages as pairs of code and display name. A mark is shown on the row whose code equals
 * selected, which defaults to "en". A tap on a row reports that row's code through onSelect.
 * Nothing here changes list or selected after construction.
 */
package app.gallelio.coach.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.gallelio.coach.R
import app.gallelio.coach.screens.main.profile.LanguageSetListener

import kotlin.Pair

class LanguagesAdapter(
    private val list: List<Pair<String, String>>,
    private val listener: LanguageSetListener? = null,
    private val selected: String = "en"
) : RecyclerView.Adapter<LanguagesAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: Pair<String, String>) {
            itemView.findViewById<TextView>(R.id.language_name).text = item.second
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_language, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.bind(item)
        // Visibility is set in both cases because rows are reused. If only VISIBLE were set, a
        // recycled row could keep the mark from a language it showed before.
        holder.itemView.findViewById<ImageView>(R.id.selected).visibility =
            if (item.first == selected) View.VISIBLE else View.GONE
        // The code, not the display name, is passed to onSelect.
        holder.itemView.setOnClickListener { listener?.onSelect(item.first) }
    }

    override fun getItemCount() = list.size
}
