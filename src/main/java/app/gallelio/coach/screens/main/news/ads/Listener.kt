/*
 * Callbacks reporting, by adjusted list position, that an ad loaded or was removed.
 */
package app.gallelio.coach.screens.main.news.ads

interface Listener {

    fun onAdLoaded(position: Int)

    fun onAdRemoved(position: Int)
}
