// Stand-in for the Yandex Mobile Ads SDK (com.yandex.android:mobileads, not served here): a plain
// replacement with only the members the app calls; it serves no real ads.
package com.yandex.mobile.ads.appopenad

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData

interface AppOpenAdLoadListener {
    fun onAdLoaded(ad: AppOpenAd)
    fun onAdFailedToLoad(error: AdRequestError)
}

interface AppOpenAdEventListener {
    fun onAdShown()
    fun onAdFailedToShow(adError: AdError)
    fun onAdDismissed()
    fun onAdClicked()
    fun onAdImpression(impressionData: ImpressionData?)
}

class AppOpenAd internal constructor() {
    private var listener: AppOpenAdEventListener? = null

    fun setAdEventListener(listener: AppOpenAdEventListener?) {
        this.listener = listener
    }

    /** The plain ad is shown and closed at once: shown, impression, dismissed. */
    fun show(activity: Activity) {
        Handler(Looper.getMainLooper()).post {
            listener?.onAdShown()
            listener?.onAdImpression(ImpressionData())
            listener?.onAdDismissed()
        }
    }
}

class AppOpenAdLoader(context: Context) {
    private var listener: AppOpenAdLoadListener? = null

    fun setAdLoadListener(listener: AppOpenAdLoadListener?) {
        this.listener = listener
    }

    fun loadAd(configuration: AdRequestConfiguration) {
        // Every load succeeds on the next main-loop turn, while the SDK can report
        // onAdFailedToLoad.
        Handler(Looper.getMainLooper()).post { listener?.onAdLoaded(AppOpenAd()) }
    }
}
