/*
 * Wraps one drawable resource id for a promo page; the annotation lets lint flag ids of other
 * resource types.
 */
package app.gallelio.coach.screens.slider

import androidx.annotation.DrawableRes

data class SliderItem(@DrawableRes val drawable: Int)
