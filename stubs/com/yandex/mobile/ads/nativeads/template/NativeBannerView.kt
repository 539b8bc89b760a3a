// Stand-in for the Yandex Mobile Ads SDK (com.yandex.android:mobileads, not served here): the native
// ad template view, a plain view that holds the ad it is given; it renders no real ad.
package com.yandex.mobile.ads.nativeads.template

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.yandex.mobile.ads.nativeads.NativeAd

class NativeBannerView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    fun setAd(ad: NativeAd) {
        contentDescription = ad.adUnitId
    }
}
