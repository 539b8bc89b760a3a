package app.gallelio.coach.util

import android.content.Context
import kotlin.math.ceil

/**
 * Converts dp to pixels, rounding up.
 */
fun Context.dp(px: Int): Int = ceil(px * resources.displayMetrics.density).toInt()

@JvmName("dpOf")
fun dp(context: Context, px: Int) = context.dp(px)
