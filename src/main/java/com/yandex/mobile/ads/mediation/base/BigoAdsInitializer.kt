package com.yandex.mobile.ads.mediation.base

import android.content.Context
import sg.bigo.ads.BigoAdSdk
import sg.bigo.ads.api.AdConfig

internal class BigoAdsInitializer {

    /**
     * This reads the SDK's process-wide state, not only calls made through this instance.
     */
    fun isInitialized(): Boolean = BigoAdSdk.isInitialized()

    /**
     * [onInitialized] runs once the SDK reports that it has started with [appId].
     */
    fun initialize(context: Context, appId: String, onInitialized: () -> Unit) {
        // Only the app id is set; every other option keeps the SDK's default.
        val config = AdConfig.Builder()
            .setAppId(appId)
            .build()

        // The SDK's init callback is adapted to a plain function.
        BigoAdSdk.initialize(context, config) { onInitialized() }
    }
}
