/*
 * Callbacks from SubAdDialog; onAdClick gets its newInstance index, or -1.
 */
package app.gallelio.coach.screens.main.workout

interface SubDialogListener {
    fun onSubscribeClick()
    fun onAdClick(index: Int)
}
