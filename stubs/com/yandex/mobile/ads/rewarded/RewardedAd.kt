// Stand-in for the Yandex Mobile Ads SDK (com.yandex.android:mobileads, not served here): a plain
// replacement with only the members the app calls; it serves no real ads.
package com.yandex.mobile.ads.rewarded

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData

class Reward

interface RewardedAdLoadListener {
    fun onAdLoaded(rewarded: RewardedAd)
    fun onAdFailedToLoad(error: AdRequestError)
}

interface RewardedAdEventListener {
    fun onAdShown()
    fun onAdFailedToShow(adError: AdError)
    fun onAdDismissed()
    fun onAdClicked()
    fun onAdImpression(impressionData: ImpressionData?)
    fun onRewarded(reward: Reward)
}

class RewardedAd internal constructor() {
    private var listener: RewardedAdEventListener? = null

    companion object {
        /** How many rewarded ads were shown: what the user would have watched. */
        @Volatile
        var shown = 0
            private set
    }

    fun setAdEventListener(listener: RewardedAdEventListener?) {
        this.listener = listener
    }

    /** The plain ad is shown and closed at once: shown, impression, rewarded, dismissed. */
    fun show(activity: Activity) {
        shown++
        Handler(Looper.getMainLooper()).post {
            listener?.onAdShown()
            listener?.onAdImpression(ImpressionData())
            listener?.onRewarded(Reward())
            listener?.onAdDismissed()
        }
    }
}

class RewardedAdLoader(context: Context) {
    private var listener: RewardedAdLoadListener? = null

    fun setAdLoadListener(listener: RewardedAdLoadListener?) {
        this.listener = listener
    }

    fun loadAd(configuration: AdRequestConfiguration) {
        // Always loads here, while the real loader can fail.
        Handler(Looper.getMainLooper()).post { listener?.onAdLoaded(RewardedAd()) }
    }
}
