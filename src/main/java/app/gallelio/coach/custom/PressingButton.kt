/*
 * Gives a button a press ripple by wrapping whatever background is set, including null, in a
 * RippleDrawable. That drawable serves as both the ripple's content and its mask, so a non-null
 * background also bounds the ripple.
 */
package app.gallelio.coach.custom

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatButton

class PressingButton : AppCompatButton {
    constructor(context: Context) : super(context)

    constructor(context: Context, attributes: AttributeSet) : super(context, attributes)

    constructor(context: Context, attributes: AttributeSet, style: Int) : super(context, attributes, style)

    override fun setBackground(background: Drawable?) {
        super.setBackground(RippleDrawable(ColorStateList.valueOf(Color.parseColor("#33000000")), background, background))
    }
}
