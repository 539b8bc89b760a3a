/*
 * Wraps another RecyclerView adapter and mixes ad rows into its list, with an AdPlacer mapping
 * between positions that include ads and the wrapped adapter's own positions. Each adapter call
 * first asks the placer whether a position is an ad. Ad rows get an AdViewHolder under a reserved
 * view type, and all other calls are forwarded with the position mapped back. A data observer
 * registered on the wrapped adapter turns its change notifications into notifications on this
 * adapter, updating the placer's bookkeeping first. destroy unregisters that observer and releases
 * the placer.
 */
package app.gallelio.coach.screens.main.news.ads

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import app.gallelio.coach.R

class AdsRecyclerAdapter(private val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
                         context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    Listener {

    companion object {
        /**
         * Reserved view type for ad rows; a wrapped view type equal to it would be created as an
         * ad row.
         */
        private const val VIEW_TYPE = -42
    }

    /**
     * The placer is built here, so this adapter alone drives its position bookkeeping.
     */
    private val adPlacer: AdPlacer = AdPlacerImpl(context)
    private val dataObserver = AdDataObserver()
    private var recyclerView: RecyclerView? = null

    init {
        // Registered on the wrapped adapter, so its notifications are forwarded here with ad
        // positions mapped in.
        adapter.registerAdapterDataObserver(dataObserver)
    }

    fun destroy() {
        // Unregistering an observer that is not registered, for example on a second destroy,
        // throws IllegalStateException; swallowing it lets the placer still be destroyed.
        try {
            adapter.unregisterAdapterDataObserver(dataObserver)
        } catch (e: Exception) {
        }
        adPlacer.destroy()
    }

    fun loadAds() {
        adPlacer.loadAds()
    }

    /**
     * Ad positions take the reserved type; any other position is mapped back so the wrapped
     * adapter reports the type of its own item.
     */
    override fun getItemViewType(position: Int): Int {
        return if (adPlacer.isAdPosition(position)) {
            VIEW_TYPE
        } else adapter.getItemViewType(adPlacer.getOriginalPosition(position))
    }

    /**
     * The test is isFilledPosition rather than isAdPosition, so only filled ad slots take the
     * placer's id; everything else uses the wrapped adapter's id at the mapped position.
     */
    override fun getItemId(position: Int): Long {
        return when {
            adPlacer.isFilledPosition(position) -> adPlacer.getAdItemId(position)
            else -> adapter.getItemId(adPlacer.getOriginalPosition(position))
        }
    }

    /**
     * The count shown is whatever the placer derives from the wrapped adapter's current item
     * count.
     */
    override fun getItemCount(): Int {
        return adPlacer.getAdjustedCount(adapter.itemCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE -> {
                // The ad layout is inflated unattached and placed inside a FrameLayout; that frame
                // becomes the holder's container, the view renderAd draws into.
                val adView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.widget_native_ad, parent, false)
                AdViewHolder(FrameLayout(parent.context).apply { addView(adView) })
            }
            else -> adapter.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (adPlacer.isAdPosition(position)) {
            // The cast depends on isAdPosition giving the same answer here as in getItemViewType,
            // which chose the reserved type and so an AdViewHolder for this row.
            adPlacer.renderAd(position, (holder as AdViewHolder).containerView)
        } else {
            // Wrapped rows are bound with the original position, so the wrapped adapter never sees
            // indices shifted by ads.
            adapter.onBindViewHolder(holder, adPlacer.getOriginalPosition(position))
        }
    }

    /**
     * This callback and the three after it route ad holders to the base class and all other
     * holders to the wrapped adapter, so the wrapped adapter only ever receives holders it
     * created.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when (holder) {
            is AdViewHolder -> {
                // Clearing a filled ad's container also drops the inflated layout, so the next
                // bind gives renderAd an empty frame. bindingAdapterPosition can be NO_POSITION
                // (-1) here, and it is passed to the placer as is.
                if (adPlacer.isFilledPosition(holder.bindingAdapterPosition)) {
                    holder.containerView.removeAllViews()
                }
                super.onViewRecycled(holder)
            }
            else -> adapter.onViewRecycled(holder)
        }
    }

    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean {
        return when (holder) {
            is AdViewHolder -> super.onFailedToRecycleView(holder)
            else -> adapter.onFailedToRecycleView(holder)
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        when (holder) {
            is AdViewHolder -> super.onViewAttachedToWindow(holder)
            else -> adapter.onViewAttachedToWindow(holder)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        when (holder) {
            is AdViewHolder -> super.onViewDetachedFromWindow(holder)
            else -> adapter.onViewDetachedFromWindow(holder)
        }
    }

    /**
     * Only a row refresh is requested; onBindViewHolder then asks the placer to render the ad at
     * that adjusted position.
     */
    override fun onAdLoaded(position: Int) {
        notifyItemChanged(position)
    }

    override fun onAdRemoved(position: Int) {
    }

    /**
     * Built only around the FrameLayout from onCreateViewHolder, so the as? cast never yields null
     * for holders made here.
     */
    private class AdViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        private var adView: ViewGroup? = item as? ViewGroup

        /**
         * The row's container, in which the placer renders the ad; throws only if the row is no
         * ViewGroup.
         */
        val containerView: ViewGroup
            get() = requireNotNull(adView)
    }

    /**
     * Maps each notification from the wrapped adapter onto this adapter's positions, changing the
     * placer's bookkeeping before notifying so that counts and positions read afterwards already
     * include the change.
     */
    private inner class AdDataObserver : RecyclerView.AdapterDataObserver() {

        override fun onChanged() {
            notifyDataSetChanged()
        }

        override fun onItemRangeChanged(positionStart: Int,
                                        itemCount: Int) {
            // Both ends of the original range are mapped and the whole span between them is
            // refreshed, ads inside it included; e.g. original 3..5 mapping to 4..7 refreshes four
            // rows from 4.
            val startPosition = adPlacer.getAdjustedPosition(positionStart)
            val endPosition = adPlacer.getAdjustedPosition(positionStart + itemCount - 1)
            notifyItemRangeChanged(startPosition, endPosition - startPosition + 1)
        }

        override fun onItemRangeInserted(originalPositionStart: Int,
                                         originalItemCount: Int) {
            // adapter.itemCount already includes the new items, so with 10 items after inserting 2
            // at 8 the test is 8 + 2 >= 10 and the list is fully refreshed.
            val reachesListEnd = (originalPositionStart + originalItemCount
                    >= adapter.itemCount)

            if (reachesListEnd) {
                notifyDataSetChanged()
            } else {
                val adPlacerStartPosition = adPlacer.getAdjustedPosition(originalPositionStart)

                for (i in 0 until originalItemCount) {
                    // Every inserted item is registered at the same adjusted start; e.g. 3 items
                    // at original 4 mapped to 5 call insertItem(5) three times, then rows 5..7 are
                    // announced.
                    adPlacer.insertItem(adPlacerStartPosition)
                }
                notifyItemRangeInserted(adPlacerStartPosition, originalItemCount)
            }
        }

        override fun onItemRangeRemoved(originalPositionStart: Int,
                                        originalItemCount: Int) {
            // adapter.itemCount is already reduced here; e.g. removing 2 at 6 from 10 items gives
            // 6 + 2 >= 8, so the list is fully refreshed.
            val reachesListEnd = (originalPositionStart + originalItemCount
                    >= adapter.itemCount)

            if (reachesListEnd) {
                notifyDataSetChanged()
            } else {
                val adPlacerStartPosition = adPlacer.getAdjustedPosition(originalPositionStart)
                // Adding the removed count back rebuilds the size before the removal, so the
                // placer yields the adjusted count as it was before the change.
                val oldAdjustedCount = adPlacer.getAdjustedCount(adapter.itemCount + originalItemCount)

                for (i in 0 until originalItemCount) {
                    adPlacer.removeItem(adPlacerStartPosition)
                }

                val newAdjustedCount = adPlacer.getAdjustedCount(adapter.itemCount)
                // The drop in adjusted count can exceed the removed items when ad slots disappear
                // with them; ads left past the new end are added on top.
                val itemsRemoved = oldAdjustedCount - newAdjustedCount
                // Ads left past the new end of the list are dropped and counted as removed too
                val adsRemoved = adPlacer.clearTrailingAds(newAdjustedCount - 1)
                val totalItemsRemoved =
                    if (adsRemoved.isNotEmpty()) itemsRemoved + adsRemoved.size else itemsRemoved
                // The start moves back by every extra row removed, so the range ends where the
                // removed items ended; e.g. start 10, 2 items, 4 rows removed in total gives start
                // 8 and rows 8..11.
                val adjustedPositionStart = adPlacerStartPosition - (totalItemsRemoved - originalItemCount)
                notifyItemRangeRemoved(adjustedPositionStart, totalItemsRemoved)
            }
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            // Moves are not mapped through the placer; a full refresh rebinds every row instead.
            notifyDataSetChanged()
        }
    }
}
