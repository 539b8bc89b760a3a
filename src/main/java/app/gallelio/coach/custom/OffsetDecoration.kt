package app.gallelio.coach.custom

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Spaces the items of a list by [horizontal] px left and right and [vertical] px above and below. */
class OffsetDecoration(private val horizontal: Int, private val vertical: Int) : RecyclerView.ItemDecoration() {
    /**
     * Both sides get the offset, so neighbours sit twice as far apart: horizontal 8 gives 16 px
     * between items.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(horizontal, vertical, horizontal, vertical)
    }
}
