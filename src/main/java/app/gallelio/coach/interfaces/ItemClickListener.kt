/*
 * Single-method callback that reports a click as an integer id.
 */
package app.gallelio.coach.interfaces

interface ItemClickListener {
    fun onItemClick(id: Int)
}
