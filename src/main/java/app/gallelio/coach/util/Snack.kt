/*
 * Shows a short error Snackbar with red text and a warning icon on a white background.
 */
package app.gallelio.coach.util

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.gallelio.coach.R

import com.google.android.material.snackbar.Snackbar

object Snack {

    fun showError(view: View, context: Context, msg: String? = ""){
        val snackbar = Snackbar.make(
            view,
            "",
            Snackbar.LENGTH_SHORT
        )

        // Only the background is set here; the empty text is filled in below through the
        // Snackbar's own text view.
        snackbar.view.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white))

        // Get snackbar text view
        val textView = snackbar.view.findViewById<TextView>(R.id.snackbar_text)
        textView.text = msg
        // Runs before the color and size lines, so those override the style's values.
        textView.setTextAppearance(context, R.style.TextLoginInput)

        textView.setTextColor(ContextCompat.getColor(context, android.R.color.holo_red_light))
        textView.textSize = 16f
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_warning, 0, 0, 0)
        // Space in pixels between the icon and the text.
        textView.compoundDrawablePadding = 50

        textView.gravity = Gravity.CENTER_VERTICAL

        snackbar.show()
    }

    /**
     * Takes the context for colors and styles from the view itself.
     */
    fun showError(view: View, msg: String?) = showError(view, view.context, msg)
}
