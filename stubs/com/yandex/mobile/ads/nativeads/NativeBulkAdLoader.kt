// Stand-in for the Yandex Mobile Ads SDK (com.yandex.android:mobileads, not served here): a plain
// replacement with only the members the app calls; it serves no real ads.
package com.yandex.mobile.ads.nativeads

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.yandex.mobile.ads.common.AdRequestError

class NativeAd internal constructor(val adUnitId: String)

class NativeAdRequestConfiguration private constructor(val adUnitId: String) {
    class Builder(private val adUnitId: String) {
        /**
         * Ignored here, while the real builder sends them with the request.
         */
        fun setParameters(parameters: Map<String, String>) = this

        fun build() = NativeAdRequestConfiguration(adUnitId)
    }
}

interface NativeBulkAdLoadListener {
    fun onAdsLoaded(nativeAds: MutableList<NativeAd>)
    fun onAdsFailedToLoad(error: AdRequestError)
}

/** Loads as many plain ads as asked for; a count below one is an invalid request. */
class NativeBulkAdLoader(context: Context) {
    private var listener: NativeBulkAdLoadListener? = null

    fun setNativeBulkAdLoadListener(listener: NativeBulkAdLoadListener?) {
        this.listener = listener
    }

    fun loadAds(configuration: NativeAdRequestConfiguration, adsCount: Int) {
        Handler(Looper.getMainLooper()).post {
            if (adsCount < 1) {
                listener?.onAdsFailedToLoad(AdRequestError(INVALID_REQUEST, "Invalid ads count: $adsCount"))
            } else {
                listener?.onAdsLoaded(MutableList(adsCount) { NativeAd(configuration.adUnitId) })
            }
        }
    }

    private companion object {
        const val INVALID_REQUEST = 2
    }
}
