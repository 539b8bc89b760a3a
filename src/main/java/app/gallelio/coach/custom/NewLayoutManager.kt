/*
 * Lays items out as a grid but reports that it cannot scroll either vertically or horizontally, so
 * the RecyclerView it drives ignores scroll gestures.
 */
package app.gallelio.coach.custom

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager

class NewLayoutManager : GridLayoutManager {
    constructor(context: Context, spanCount: Int): super(context, spanCount)
    constructor(context: Context, spanCount: Int, orientation: Int, reverseLayout: Boolean): super(context, spanCount, orientation, reverseLayout)
    constructor(context: Context, attributes: AttributeSet, defStyleAttr: Int, defStyleRes: Int): super(context, attributes, defStyleAttr, defStyleRes)

    override fun canScrollVertically(): Boolean {
        return false
    }

    override fun canScrollHorizontally(): Boolean {
        return false
    }
}
