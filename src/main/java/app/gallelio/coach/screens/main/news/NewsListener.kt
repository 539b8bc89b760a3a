package app.gallelio.coach.screens.main.news

/**
 * Callbacks from the news list to its host.
 */
interface NewsListener {
    fun onNewsClick(url: String)
    /**
     * oldCount is the item count before an insert and count the number of items inserted.
     */
    fun onListChanged(oldCount: Int, count: Int)
}
