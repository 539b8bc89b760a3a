/*
 * A bottom sheet asking whether to continue or start a training. It reports the choice as an
 * integer to its target fragment through WorkoutListener and then closes itself.
 */
package app.gallelio.coach.screens.main.workout

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.gallelio.coach.R
import app.gallelio.coach.custom.PressingButton
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ContinueTrainingDialog: BottomSheetDialogFragment() {

    private var listener: WorkoutListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If there is no target fragment, or it does not implement WorkoutListener, listener stays
        // null and both buttons only dismiss the sheet.
        listener = targetFragment as? WorkoutListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_continue_training, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<PressingButton>(R.id.training_continue).setOnClickListener {
            // The continue button sends -1 and the start button sends 0, so the listener tells the
            // two choices apart only by this value.
            listener?.onItemClick(-1)
            dismiss()
        }

        requireView().findViewById<Button>(R.id.training_start).setOnClickListener {
            listener?.onItemClick(0)
            dismiss()
        }
    }

}
