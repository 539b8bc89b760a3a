package com.yandex.mobile.ads.mediation.interstitial

import sg.bigo.ads.api.InterstitialAdRequest

/**
 * Handles the building of [InterstitialAdRequest] based on [slotId] and [bidId] arguments.
 */
class BigoAdsInterstitialRequestFactory {

    /**
     * Returns an [InterstitialAdRequest] with [slotId] and [bidId] if non-empty.
     */
    fun create(slotId: String, bidId: String?): InterstitialAdRequest {
        // The slot ID is always set, even when empty; only the bid is optional.
        val builder: InterstitialAdRequest.Builder = InterstitialAdRequest.Builder()
            .withSlotId(slotId)

        // A null or empty bid ID leaves the bid unset, so the request is built without bidding
        // data rather than with a blank bid.
        if (!bidId.isNullOrEmpty()) {
            builder.withBid(bidId)
        }

        return builder.build()
    }
}
