/*
 * Supplies an inline text image loaded from a resource id, sized to its intrinsic dimensions and
 * tinted white; a missing resource throws Resources.NotFoundException.
 */
package app.gallelio.coach.custom

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.style.DynamicDrawableSpan

class BallDrawableSpan(
    private val mContext: Context,
    private val mResourceId: Int
) :
    DynamicDrawableSpan() {
    override fun getDrawable(): Drawable {
        val drawable = mContext.getDrawable(mResourceId)
        if (drawable != null) {
            // The span measures and draws from these bounds.
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            drawable.setTint(Color.WHITE)
        }else{
            throw Resources.NotFoundException()
        }
        return drawable
    }

}
