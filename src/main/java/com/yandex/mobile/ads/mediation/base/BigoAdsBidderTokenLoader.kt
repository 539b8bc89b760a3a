/*
 * Fetches a Bigo bidder token for the mediation listener and initializes the SDK first when
 * needed. The extras are parsed into identifiers, whose app id is needed only when the initializer
 * reports the SDK as not initialized. The token is then read either in the initializer's
 * completion callback or right away. A token comes back with the optional banner size, and
 * failures are sent to the listener as failure messages.
 */
package com.yandex.mobile.ads.mediation.base

import android.content.Context
import com.monetization.ads.mediation.banner.MediatedBannerSize
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener
import sg.bigo.ads.BigoAdSdk

internal class BigoAdsBidderTokenLoader(
    private val initializer: BigoAdsInitializer,
    private val dataParserFactory: BigoAdsMediationDataParser.Factory,
) {

    fun loadBidderToken(
        context: Context,
        extras: Map<String, String>,
        listener: MediatedBidderTokenLoadListener,
        bannerSize: MediatedBannerSize? = null,
    ) {
        val mediationDataParser = dataParserFactory.create(extras = extras)

        try {
            val identifiers = mediationDataParser.parseBigoAdsIdentifiers()
            val appId = identifiers?.appId

            // With no initialized SDK and no app id, the SDK cannot be started, so the request is
            // rejected as invalid.
            if (!initializer.isInitialized()) {
                if (appId != null) {
                    initializer.initialize(context, appId) {
                        provideTokenFromInitializedSdk(listener, bannerSize)
                    }
                } else {
                    listener.onBidderTokenFailedToLoad(ERROR_INVALID_REQUEST_PARAMETERS)
                }
            } else {
                provideTokenFromInitializedSdk(listener, bannerSize)
            }
        } catch (throwable: Throwable) {
            // The throwable's message may be null, which gives "Failed to load bidder token:
            // null".
            listener.onBidderTokenFailedToLoad(ERROR_BIDDER_TOKEN_LOADING + throwable.message)
        }
    }

    private fun provideTokenFromInitializedSdk(
        listener: MediatedBidderTokenLoadListener,
        bannerSize: MediatedBannerSize? = null
    ) {
        try {
            val token = BigoAdSdk.getBidderToken()

            // A null token is reported with the SDK-not-initialized message.
            if (token == null) {
                listener.onBidderTokenFailedToLoad(ERROR_SDK_IS_NOT_INITIALIZED)
            } else {
                listener.onBidderTokenLoaded(token, bannerSize)
            }
        } catch (throwable: Throwable) {
            listener.onBidderTokenFailedToLoad(ERROR_BIDDER_TOKEN_LOADING + throwable.message)
        }
    }

    companion object {
        private const val ERROR_INVALID_REQUEST_PARAMETERS = "Invalid token request parameters"
        private const val ERROR_SDK_IS_NOT_INITIALIZED = "Failed to initialize Bigo SDK"
        private const val ERROR_BIDDER_TOKEN_LOADING = "Failed to load bidder token: "
    }
}
