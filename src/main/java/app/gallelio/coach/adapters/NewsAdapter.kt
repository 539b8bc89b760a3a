/*
 * Shows news items with a cover view whose aspect ratio follows each item's cover_size. A tap on a
 * row passes the item's link to the optional listener. update replaces the list's contents in
 * place.
 */
package app.gallelio.coach.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.gallelio.coach.databinding.ItemNewsBinding
import app.gallelio.coach.models.News
import app.gallelio.coach.screens.main.news.NewsListener

import java.util.ArrayList

class NewsAdapter(
    private val list: ArrayList<News>,
    private val listener: NewsListener? = null
) : RecyclerView.Adapter<NewsAdapter.ViewHolder>() {

    class ViewHolder(private val binding: ItemNewsBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: News) {
            binding.item = item
            binding.executePendingBindings()
            // The cast requires the cover's parent to be a ConstraintLayout; any other parent
            // would throw ClassCastException here.
            val coverParams = binding.cover.layoutParams as ConstraintLayout.LayoutParams
            // The ratio is set on every bind so a recycled row does not keep the previous item's
            // shape. Width 1200 and height 600 give "1200:600", which is a 2:1 cover.
            coverParams.dimensionRatio = "${item.cover_size.width}:${item.cover_size.height}"
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewHolderBinding =
            ItemNewsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(viewHolderBinding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.bind(item)
        holder.itemView.setOnClickListener { listener?.onNewsClick(item.link) }
    }

    override fun getItemCount() = list.size

    /**
     * Clears and refills the same list passed to the constructor, then redraws all rows.
     */
    fun update(data: ArrayList<News>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }
}
