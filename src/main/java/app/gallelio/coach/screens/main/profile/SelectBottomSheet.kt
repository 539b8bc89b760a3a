/*
 * Bottom sheet that lets the user choose camera, gallery or delete for an avatar. Each choice is
 * reported to the target fragment as a SelectType and then closes the sheet, while cancel only
 * closes it.
 */
package app.gallelio.coach.screens.main.profile

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.gallelio.coach.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class SelectBottomSheet : BottomSheetDialogFragment() {
    private var listener: SelectListener?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
        // The target fragment must be set and implement SelectListener. Otherwise this cast throws
        // while the sheet is being created.
        listener = targetFragment as SelectListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.dialog_avatar_select, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.cancel).setOnClickListener {
            dismiss()
        }
        // On devices without a camera feature the camera button is hidden, so its listener below
        // can never fire.
        if (!requireContext().packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)){
            requireView().findViewById<Button>(R.id.camera).visibility = View.GONE
        }

        requireView().findViewById<Button>(R.id.camera).setOnClickListener {
            listener?.onSelect(SelectType.CAMERA)
            dismiss()
        }
        requireView().findViewById<Button>(R.id.gallery).setOnClickListener {
            listener?.onSelect(SelectType.GALLERY)
            dismiss()
        }
        requireView().findViewById<Button>(R.id.delete).setOnClickListener {
            listener?.onSelect(SelectType.DELETE)
            dismiss()
        }
    }
}
