/*
 * Shows a bottom sheet with OK and cancel buttons and reports a confirmed choice to the target
 * fragment, which must implement TrueFalseCallback.
 */
package app.gallelio.coach.screens.main.workout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import app.gallelio.coach.R
import app.gallelio.coach.interfaces.TrueFalseCallback
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class LevelUpDialog : BottomSheetDialogFragment() {
    private var listener: TrueFalseCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate because it has to be in place before the dialog itself is
        // created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
        // If there is no target, or it does not implement TrueFalseCallback, listener stays null
        // and OK then only dismisses.
        listener = targetFragment as? TrueFalseCallback
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_standart, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(R.id.ok).setOnClickListener {
            listener?.onSelect(true)
            dismiss()
        }
        // Cancel never calls onSelect, so the target hears nothing about it.
        requireView().findViewById<Button>(R.id.cancel).setOnClickListener {
            dismiss()
        }
    }

}
