// Stand-in for the Yandex Mobile Ads SDK (com.yandex.android:mobileads, not served here): a plain
// replacement with only the members the app calls; it serves no real ads.
package com.yandex.mobile.ads.banner

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData

interface BannerAdEventListener {
    fun onAdLoaded()
    fun onAdFailedToLoad(error: AdRequestError)
    fun onAdClicked()
    fun onLeftApplication()
    fun onReturnedToApplication()
    fun onImpression(impressionData: ImpressionData?)
}

/** A banner size in dp. */
class BannerAdSize private constructor(val width: Int, val height: Int) {
    companion object {
        /** A sticky banner spans the given width; its height is a tenth of it, at least 50 dp. */
        @JvmStatic
        fun stickySize(context: Context, width: Int) = BannerAdSize(width, maxOf(50, width / 10))
    }
}

/** A plain grey view of the banner's size that reports loaded. */
class BannerAdView(context: Context) : View(context) {
    private var adSize: BannerAdSize? = null
    private var listener: BannerAdEventListener? = null

    init {
        setBackgroundColor(Color.LTGRAY)
    }

    /**
     * Ignored here, unlike the real SDK, which needs it to request ads.
     */
    fun setAdUnitId(adUnitId: String) {}

    fun setAdSize(adSize: BannerAdSize) {
        this.adSize = adSize
        requestLayout()
    }

    fun setBannerAdEventListener(listener: BannerAdEventListener) {
        this.listener = listener
    }

    /**
     * Always reports loaded here, while the real SDK may fail.
     */
    fun loadAd(request: AdRequest) {
        Handler(Looper.getMainLooper()).post {
            listener?.onAdLoaded()
            listener?.onImpression(ImpressionData())
        }
    }

    fun destroy() {
        listener = null
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = adSize ?: return super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val density = resources.displayMetrics.density
        setMeasuredDimension(
            resolveSize((size.width * density).toInt(), widthMeasureSpec),
            resolveSize((size.height * density).toInt(), heightMeasureSpec)
        )
    }
}
