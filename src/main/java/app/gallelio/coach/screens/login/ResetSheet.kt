/*
 * Inflates sheet_reset unattached in onCreateView, then fills its reset_email text in
 * onViewCreated once the view exists.
 */
package app.gallelio.coach.screens.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import app.gallelio.coach.R

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Tells the user which address the password reset was sent to (argument "email").
 */
class ResetSheet : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.sheet_reset, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The email is read from the arguments at display time; with no arguments or no such key,
        // null is passed as the format argument.
        view.findViewById<TextView>(R.id.reset_email).text =
                getString(R.string.reset_sent, arguments?.getString("email"))
    }
}
