/*
 * Takes every touch event for itself, so its children never receive touches and all input goes to
 * the layout's own onTouchEvent.
 */
package app.gallelio.coach.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

class InterceptLayout : LinearLayout {
    constructor(context: Context): super(context)
    constructor(context: Context, attributes: AttributeSet): super(context, attributes)
    constructor(context: Context, attributes: AttributeSet, style: Int): super(context, attributes,style)
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }
}
