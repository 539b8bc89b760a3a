package app.gallelio.coach.util

import android.content.Context
import kotlin.math.ceil

/**
 * Converts dp to pixels, rounding up.
 */
fun Context.dp(dp: Int): Int = ceil(dp * resources.displayMetrics.density).toInt()

/**
 * Context.dp and this dp both compile to a static dp(Context, int) in the same file class, and the
 * JVM name keeps them apart. Example: 3 dp at density 1.5 is 4.5, rounded up to 5 px.
 */
@JvmName("dpOf")
fun dp(context: Context, dp: Int) = context.dp(dp)
