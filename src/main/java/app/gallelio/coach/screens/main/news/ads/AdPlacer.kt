/*
 * Contract between the ads adapter and its placement logic: it tells which list positions hold
 * ads, converts positions and counts between the list with ads and the wrapped list, and records
 * insertions and removals.
 */
package app.gallelio.coach.screens.main.news.ads

import android.view.ViewGroup

interface AdPlacer {

    fun isAdPosition(position: Int): Boolean
    fun isFilledPosition(position: Int): Boolean

    fun loadAds()
    fun destroy()

    fun getAdjustedCount(count: Int): Int
    fun getAdjustedPosition(position: Int): Int
    fun getOriginalPosition(position: Int): Int

    fun getAdItemId(position: Int): Long

    fun renderAd(position: Int, container: ViewGroup)

    fun insertItem(position: Int)
    fun removeItem(position: Int)
    fun clearTrailingAds(position: Int): List<Int>

    fun updateFillablePositions(startPosition: Int, endPosition: Int)
}
