// Stand-in for the Yandex Mobile Ads SDK (com.yandex.android:mobileads, not served here): a plain
// replacement with only the members the app calls; it serves no real ads.
package com.yandex.mobile.ads.common

import android.content.Context
import android.os.Handler
import android.os.Looper

fun interface InitializationListener {
    fun onInitializationCompleted()
}

object MobileAds {
    var userConsent: Boolean? = null
        private set

    /** Reports completion on the main thread, as the SDK does once it is ready. */
    @JvmStatic
    fun initialize(context: Context, listener: InitializationListener) {
        Handler(Looper.getMainLooper()).post { listener.onInitializationCompleted() }
    }

    @JvmStatic
    fun setUserConsent(consent: Boolean) {
        userConsent = consent
    }
}
