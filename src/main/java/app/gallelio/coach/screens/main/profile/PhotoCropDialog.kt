/*
 * Shows a square centre crop of a bitmap passed in the arguments. On confirm, it writes that crop
 * into the saved state of the screen below and closes. Cancel closes without writing anything.
 */
package app.gallelio.coach.screens.main.profile

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import app.gallelio.coach.R

/**
 * Crops the picked photo to its centred square, the part the round avatar shows, and hands it back
 * through the previous back stack entry under "bitmap".
 */
class PhotoCropDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_photo_crop, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The "bitmap" argument is required; without it the !! throws while the view is being set
        // up.
        val bitmap = requireArguments().getParcelable<Bitmap>("bitmap")!!
        val size = minOf(bitmap.width, bitmap.height)
        // The offsets centre the square on the longer side. For example, a 400×300 bitmap gives
        // size 300, an x offset of (400 − 300) / 2 = 50 and a y offset of 0.
        val cropped = Bitmap.createBitmap(bitmap, (bitmap.width - size) / 2, (bitmap.height - size) / 2, size, size)
        view.findViewById<ImageView>(R.id.crop_image).setImageBitmap(cropped)
        // Cancel leaves the previous entry's saved state untouched, so the screen below sees no
        // new "bitmap".
        view.findViewById<Button>(R.id.crop_cancel).setOnClickListener { findNavController().popBackStack() }
        view.findViewById<Button>(R.id.crop_done).setOnClickListener {
            // If there is no previous entry, the safe calls skip the write and the dialog still
            // closes.
            findNavController().previousBackStackEntry?.savedStateHandle?.set("bitmap", cropped)
            findNavController().popBackStack()
        }
    }
}
