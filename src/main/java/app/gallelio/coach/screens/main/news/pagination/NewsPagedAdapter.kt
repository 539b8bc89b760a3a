/*
 * Binds paged News items into NewsAdapter.ViewHolder rows, comparing items by link. Each bind also
 * refills the row's ad container from the item's ad field. processAd sets that field on a chosen
 * item and asks for that row to be redrawn.
 */
package app.gallelio.coach.screens.main.news.pagination

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil

import app.gallelio.coach.R
import app.gallelio.coach.adapters.NewsAdapter
import app.gallelio.coach.databinding.ItemNewsBinding
import app.gallelio.coach.models.News
import app.gallelio.coach.screens.main.news.NewsListener

import com.yandex.mobile.ads.nativeads.NativeAd
import com.yandex.mobile.ads.nativeads.template.NativeBannerView

/**
 * Paged news rows; native ads given through processAd are shown below every third post.
 */
class NewsPagedAdapter(private val listener: NewsListener) :
    PagedListAdapter<News, NewsAdapter.ViewHolder>(DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        NewsAdapter.ViewHolder(ItemNewsBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: NewsAdapter.ViewHolder, position: Int) {
        // A null entry, such as a position not loaded yet, returns before any binding.
        val item = getItem(position) ?: return
        holder.bind(item)
        holder.itemView.setOnClickListener { listener.onNewsClick(item.link) }
        val adContainer = holder.itemView.findViewById<ViewGroup>(R.id.ad_container)
        // Holders are reused, so the container is emptied first; otherwise a previous row's ad
        // would stay visible.
        adContainer.removeAllViews()
        item.ad?.let { ad ->
            val adView = LayoutInflater.from(adContainer.context)
                .inflate(R.layout.widget_native_ad, adContainer, false) as NativeBannerView
            adView.setAd(ad)
            adContainer.addView(adView)
        }
        adContainer.visibility = if (item.ad != null) View.VISIBLE else View.GONE
    }

    /**
     * Puts the ad on the first loaded third post without one, else on the last post; with neither
     * free the ad is dropped.
     */
    fun processAd(ad: NativeAd) {
        val list = currentList ?: return
        // Candidates are the indices 2, 5, 8 and so on, then lastIndex; e.g. 7 posts give 2, 5, 6,
        // and 2 posts give just 1.
        val position = ((AD_STEP - 1 until list.size step AD_STEP) + list.lastIndex)
            .firstOrNull { it >= 0 && list[it]?.ad == null } ?: return
        list[position]?.ad = ad
        notifyItemChanged(position)
    }

    companion object {
        private const val AD_STEP = 3

        private val DIFF = object : DiffUtil.ItemCallback<News>() {
            override fun areItemsTheSame(oldItem: News, newItem: News) = oldItem.link == newItem.link
            override fun areContentsTheSame(oldItem: News, newItem: News) = oldItem == newItem
        }
    }
}
