/*
 * Shows one of three states (unchecked, current or checked) by swapping the text color and
 * background drawable. Every constructor applies the unchecked look at once, and setState stores
 * the new state and repaints; the inherited checked flag is never touched.
 */
package app.gallelio.coach.custom

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.core.content.ContextCompat

import app.gallelio.coach.R

class ThreeStateView : AppCompatCheckedTextView {
    private var state = State.UNCHECKED

    constructor(context: Context) : super(context) {
        updateIcon()
    }

    constructor(context: Context, attributes: AttributeSet) : super(context, attributes) {
        updateIcon()
    }

    constructor(context: Context, attributes: AttributeSet, style: Int) : super(context, attributes, style) {
        updateIcon()
    }

    private fun updateIcon() {
        // Each state maps to a color resource and a drawable resource, resolved against the view's
        // context.
        val (colorId: Int, drawableId: Int) = when(state){
            State.UNCHECKED -> Pair(R.color.hintDark, R.drawable.oval_uncheked)
            State.CURRENT -> Pair(R.color.colorPrimaryDark, R.drawable.oval_current)
            State.CHECKED -> Pair(android.R.color.white, R.drawable.oval_checked)
        }
        this.setTextColor(ContextCompat.getColor(context, colorId))
        this.setBackgroundResource(drawableId)
    }

    fun setState(state: State){
        this.state = state
        updateIcon()
    }

    enum class State{CHECKED, CURRENT, UNCHECKED}
}
