/*
 * Holds a banner's width and height, compares sizes by value, and tests whether a size fits inside
 * given outer bounds.
 */
package com.yandex.mobile.ads.mediation.banner.size

internal class BigoAdsBannerSize(
    val width: Int,
    val height: Int,
) {

    /**
     * This is computed once at construction; for example, 320 x 50 gives 16000.
     */
    val area: Int = width * height

    override fun equals(other: Any?): Boolean {
        val bannerSize = other as? BigoAdsBannerSize ?: return false

        return (width == bannerSize.width) && (height == bannerSize.height)
    }

    override fun hashCode(): Int {
        // Matches equals, so equal sizes hash alike; for example, 320 x 50 hashes to 320*31+50 =
        // 9970.
        val result = width * 31
        return result + height
    }

    /**
     * Both dimensions must fit, and equal edges count as fitting, so 320 x 50 fits in 320 x 100
     * but not in 300 x 250.
     */
    fun isFitIn(outerWidth: Int, outerHeight: Int): Boolean {
        return (width <= outerWidth) && (height <= outerHeight)
    }

    override fun toString(): String {
        return "BannerSize(width = $width, height = $height)"
    }
}
