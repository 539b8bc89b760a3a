/*
 * Top-level helpers for animating views, wiring a fragment's toolbar to navigation, measuring
 * scroll offsets and navigating without crashing. The animators run a float between 0 and 1 and
 * hand it to view or caller code. Only animate starts its animator; getValueAnimator leaves
 * starting to the caller. setupToolbar and findDistanceToScroll also have plain-function twins
 * with distinct JVM names for Java callers. No state is shared between the functions.
 */
package app.gallelio.coach.extensions

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import app.gallelio.coach.R

fun getValueAnimator(forward: Boolean = true, duration: Long, interpolator: TimeInterpolator, updateListener: (progress: Float) -> Unit): ValueAnimator {
    // The endpoints set the direction, so with forward false the listener sees progress fall from
    // 1 to 0.
    val animator = if (forward) ValueAnimator.ofFloat(0f,1f) else ValueAnimator.ofFloat(1f,0f)
    animator.addUpdateListener {
        updateListener(it.animatedValue as Float)
    }
    animator.duration = duration
    animator.interpolator = interpolator
    return animator
}

fun animate(view: View, expanded: Int, open: Boolean, chevron: View? = null) {
    val animator = if(open) ValueAnimator.ofFloat(0f,1f) else ValueAnimator.ofFloat(1f,0f)
    val interpolator = AccelerateDecelerateInterpolator()
    animator.addUpdateListener {
        val value = it.animatedValue as Float
        // Height scales with progress: expanded 400 at value 0.5 gives 200 px, and requestLayout
        // applies it.
        view.layoutParams.height = (expanded * value).toInt()
        if(chevron != null)
            // The chevron sits at 180 degrees when collapsed and at 0 when fully open.
            chevron.rotation = 180f * (1f - value)
        view.requestLayout()
        // Below 0.01 the view becomes GONE, so a closing run ends hidden.
        view.visibility = if (value >= 0.01) View.VISIBLE else View.GONE
    }
    animator.duration = 300
    animator.interpolator = interpolator
    animator.start()
}

fun Fragment.setupToolbar(view: View, title: String) {
    val navController = findNavController()
    // The fallback returns false, so up navigation the controller cannot handle is reported as
    // unhandled.
    val appBarConfiguration = AppBarConfiguration.Builder(navController.graph).setOpenableLayout(null).setFallbackOnNavigateUpListener { false }.build()

    // With no R.id.toolbar in the layout, nothing is configured.
    view.findViewById<Toolbar>(R.id.toolbar)?.let {
        val activity = requireActivity() as AppCompatActivity
        it.setupWithNavController(navController, appBarConfiguration)
        activity.setSupportActionBar(it)
        it.setNavigationIcon(R.drawable.chevron_left)
        activity.supportActionBar?.run {
            setHomeAsUpIndicator(R.drawable.chevron_left)
            setDisplayShowTitleEnabled(false)
        }
        // Auto-mirroring flips the chevron in right-to-left layouts.
        it.navigationIcon?.isAutoMirrored = true
        it.findViewById<TextView>(R.id.title_main)?.run {
            text = title
            isSelected = true
        }
    }
}

@JvmName("setupToolbarOf")
fun setupToolbar(fragment: Fragment, view: View, title: String) = fragment.setupToolbar(view, title)

fun ViewGroup.findDistanceToScroll(view: View): Int {
    val rect = Rect()
    view.getDrawingRect(rect)
    // This maps the view's bounds into this group's coordinates, so top is its vertical offset.
    offsetDescendantRectToMyCoords(view, rect)
    return rect.top
}

@JvmName("findDistanceToScrollIn")
fun findDistanceToScroll(viewGroup: ViewGroup, view: View) = viewGroup.findDistanceToScroll(view)

/**
 * Only IllegalArgumentException, such as an unreachable id, is swallowed; other exceptions still
 * propagate.
 */
inline fun NavController.navigateSafe(@IdRes id: Int) {
    try {
        navigate(id)
    } catch (exception: IllegalArgumentException) {
        // Navigation failures are ignored
    }
}
