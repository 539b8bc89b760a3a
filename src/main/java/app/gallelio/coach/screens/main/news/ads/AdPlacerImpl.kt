/*
 * AdPlacer implementation holding only the Context it is given: every position is reported as a
 * filled ad position, getOriginalPosition returns its input unchanged, getAdjustedCount,
 * getAdjustedPosition and getAdItemId return 1 for any input, and clearTrailingAds returns an
 * empty list. The loading, rendering and bookkeeping methods have empty bodies, and destroy only
 * calls clearAds.
 */
package app.gallelio.coach.screens.main.news.ads

import android.content.Context
import android.view.ViewGroup

class AdPlacerImpl(private val context: Context) : AdPlacer {

    override fun isAdPosition(position: Int): Boolean {

        return true
    }

    override fun isFilledPosition(position: Int): Boolean {
        return true
    }

    override fun loadAds() {

    }

    override fun destroy() {
        clearAds()
    }

    override fun getAdjustedCount(count: Int): Int {
        return 1
    }

    override fun getAdjustedPosition(position: Int): Int {
        return 1
    }

    override fun getOriginalPosition(position: Int): Int {
        return position
    }

    override fun getAdItemId(position: Int): Long {
        return 1
    }

    override fun renderAd(position: Int, container: ViewGroup) {
    }

    override fun insertItem(position: Int) {

    }

    override fun removeItem(position: Int) {

    }

    override fun clearTrailingAds(position: Int): List<Int> = emptyList()

    override fun updateFillablePositions(startPosition: Int,
                                         endPosition: Int) {

    }

    private fun clearAds() {

    }
}
