/*
 * Shows a bottom sheet offering to subscribe or watch an ad, and passes the chosen action to a
 * target fragment that implements SubDialogListener. newInstance stores an index in the arguments,
 * and onViewCreated reads it back so the ad callback can carry it.
 */
package app.gallelio.coach.screens.main.workout

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import app.gallelio.coach.R
import app.gallelio.coach.custom.PressingButton
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class SubAdDialog : BottomSheetDialogFragment() {
    private var listener: SubDialogListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Resolved on attach; a target that does not implement SubDialogListener leaves this null,
        // so every button then just dismisses.
        listener = targetFragment as? SubDialogListener
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_sub_ad, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to -1 when the dialog was not built through newInstance and the arguments or
        // the key are missing.
        val index = arguments?.getInt(ARGUMENT_KEY, -1) ?:-1

        requireView().findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }
        // Each action calls the listener first and then dismisses the sheet; closing it with the
        // close icon reports nothing.
        requireView().findViewById<PressingButton>(R.id.subscribe).setOnClickListener {
            listener?.onSubscribeClick()
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.watch_ad).setOnClickListener {
            listener?.onAdClick(index)
            dismiss()
        }
    }

    companion object {
        private const val ARGUMENT_KEY = "INDEX_ARGUMENT"
        fun newInstance(index: Int): SubAdDialog {
            return SubAdDialog().apply {
                arguments = bundleOf(ARGUMENT_KEY to index)
            }
        }
    }
}
