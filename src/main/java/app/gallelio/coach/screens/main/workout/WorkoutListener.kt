/*
 * Two click callbacks, each given the index of the clicked item.
 */
package app.gallelio.coach.screens.main.workout

interface WorkoutListener {
	fun onItemClick(index: Int)
	fun onInfoClick(index: Int)
}
