/*
 * Builds full-screen tap-target prompts for an Activity or Fragment around a target given as a
 * view, a resource id or a view supplier. Each builder is tied to its host, gets its target, and
 * then has defaultOptions applied. Where there is an options block, it runs last, so it can
 * override any default. create() only builds the prompt, so callers still have to show it. The
 * top-level functions forward to the Activity extensions under one JVM name.
 */
package app.gallelio.coach.extensions

import android.app.Activity
import android.graphics.Color
import android.view.View
import androidx.fragment.app.Fragment
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.FullscreenPromptBackground
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal

/**
 * These overloads differ only in target form (view, id or supplier) and in whether extra
 * options are applied.
 */
fun Activity.createFullscreenTap(target: View)= MaterialTapTargetPrompt.Builder(this).setTarget(target).defaultOptions().create()

/**
 * These overloads without options give the default look only.
 */
fun Fragment.createFullscreenTap(target: View)= MaterialTapTargetPrompt.Builder(this).setTarget(target).defaultOptions().create()

/**
 * The return type is declared nullable, so callers must handle a null prompt.
 */
fun Activity.createFullscreenTap(target: Int, options: MaterialTapTargetPrompt.Builder.()->Unit) : MaterialTapTargetPrompt? {
    // Because also(options) runs after defaultOptions, a value set in the block replaces the
    // shared default, for example the secondary text.
    return MaterialTapTargetPrompt.Builder(this).setTarget(target).
        defaultOptions().also(options).create()
}

fun Activity.createFullscreenTap(target: View?, options: MaterialTapTargetPrompt.Builder.()->Unit)
        = MaterialTapTargetPrompt.Builder(this).setTarget(target).defaultOptions().also(options).create()

/**
 * The supplier is called once, when the prompt is built, not when it is shown.
 */
fun Activity.createFullscreenTap(target: ()-> View?, options: MaterialTapTargetPrompt.Builder.()->Unit)
    = MaterialTapTargetPrompt.Builder(this).setTarget(target()).defaultOptions().also(options).create()

fun Fragment.createFullscreenTap(target: Int, options: MaterialTapTargetPrompt.Builder.()->Unit)
        = MaterialTapTargetPrompt.Builder(this).setTarget(target).defaultOptions().also(options).create()

fun Fragment.createFullscreenTap(target: View?, options: MaterialTapTargetPrompt.Builder.()->Unit)
        = MaterialTapTargetPrompt.Builder(this).setTarget(target).defaultOptions().also(options).create()

fun Fragment.createFullscreenTap(target: ()-> View?, options: MaterialTapTargetPrompt.Builder.()->Unit)
    = MaterialTapTargetPrompt.Builder(this).setTarget(target()).defaultOptions().also(options).create()

/**
 * The Activity extension with the same parameters compiles to createFullscreenTap(Activity, int,
 * Function1). Without the JvmName, this function would have an identical JVM signature and clash
 * with it.
 */
@JvmName("createFullscreenTapOf")
fun createFullscreenTap(activity: Activity, target: Int, options: MaterialTapTargetPrompt.Builder.()->Unit)
        = activity.createFullscreenTap(target, options)

@JvmName("createFullscreenTapOf")
fun createFullscreenTap(activity: Activity, target: View?, options: MaterialTapTargetPrompt.Builder.()->Unit)
        = activity.createFullscreenTap(target, options)

@JvmName("createFullscreenTapOf")
fun createFullscreenTap(activity: Activity, target: ()-> View?, options: MaterialTapTargetPrompt.Builder.()->Unit)
        = activity.createFullscreenTap(target, options)

/**
 * Shared look for every prompt: full-screen background with a rectangular focal.
 */
fun MaterialTapTargetPrompt.Builder.defaultOptions(): MaterialTapTargetPrompt.Builder = apply {
    setPromptBackground(FullscreenPromptBackground())
    setPromptFocal(RectanglePromptFocal())
    // parseColor reads this string as ARGB, which gives a partly transparent black overlay.
    setBackgroundColour(Color.parseColor("#B0000000"))
    // With auto-dismiss off, taps do not close the prompt, so code must dismiss it.
    setAutoDismiss(false)
    setSecondaryText("")
}
