/*
 * Holds one news item; ad starts null and can be set later.
 */
package app.gallelio.coach.models

import com.yandex.mobile.ads.nativeads.NativeAd

data class News(
    val title: String,
    val cover: String,
    val preview: String,
    val date: String,
    val link: String,
    val cover_size: Size,
    var ad: NativeAd? = null
)
