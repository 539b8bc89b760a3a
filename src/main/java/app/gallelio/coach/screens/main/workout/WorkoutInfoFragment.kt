/*
 * Shows the title, description, stuff and repetitions of one exercise in a bottom sheet, reading
 * them from the activity-scoped WorkoutViewModel. An id passed through newInstance picks the
 * exercise out of unique; without one, the view model's current exercise is shown.
 */
package app.gallelio.coach.screens.main.workout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.gallelio.coach.R
import app.gallelio.coach.util.CoachMetrics
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class WorkoutInfoFragment : BottomSheetDialogFragment() {
	private lateinit var workoutViewModel: WorkoutViewModel

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		// Scoping the view model to the activity gives this sheet the same instance as the other
		// fragments of that activity.
		workoutViewModel = ViewModelProvider(requireActivity()).get(WorkoutViewModel::class.java)
		return inflater.inflate(R.layout.fragment_workout_info, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// getInt returns 0 for a missing key, so this is null only when there are no arguments at
		// all.
		val exerciseId = arguments?.getInt(ID)
		// For example, newInstance(7) shows the unique entry with id 7, or blank texts if none
		// matches, while newInstance(-1) shows the current exercise.
		val exercise = if(exerciseId != null && exerciseId != -1) {
			workoutViewModel.unique.get()?.find { it.id == exerciseId }
		}
		else {
			workoutViewModel.exercise.get()
		}

		CoachMetrics.exerciseInfo()

		requireView().findViewById<TextView>(R.id.info_title).text = exercise?.title
		requireView().findViewById<TextView>(R.id.text_info).text = exercise?.description
		requireView().findViewById<TextView>(R.id.text_stuff).text = exercise?.stuff
		// An empty stuff string hides both its heading and its text; a null exercise or a null
		// stuff leaves them visible but blank.
		if(exercise?.stuff?.isEmpty() == true){
			requireView().findViewById<TextView>(R.id.title_stuff).visibility = View.GONE
			requireView().findViewById<TextView>(R.id.text_stuff).visibility = View.GONE
		}
		requireView().findViewById<TextView>(R.id.info_duration).text =
				exercise?.repetitions ?: ""
	}

	companion object {
		const val ID = "id"
		fun newInstance(id: Int): WorkoutInfoFragment {
			val bundle = Bundle()
			bundle.putInt(ID, id)
			val fragment = WorkoutInfoFragment()
			fragment.arguments = bundle
			return fragment
		}
	}

}
