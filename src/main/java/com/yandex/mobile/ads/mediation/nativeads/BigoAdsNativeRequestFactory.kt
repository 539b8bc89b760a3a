package com.yandex.mobile.ads.mediation.nativeads

import sg.bigo.ads.api.NativeAdRequest

/**
 * Handles the building of [NativeAdRequest] based on [slotId] and [bidId] arguments.
 */
class BigoAdsNativeRequestFactory {

    /**
     * Returns a [NativeAdRequest] with [slotId] and [bidId] if non-empty.
     */
    fun create(slotId: String, bidId: String?): NativeAdRequest {
        val builder: NativeAdRequest.Builder = NativeAdRequest.Builder()
            .withSlotId(slotId)

        // Null and empty bid IDs are both skipped, so only a non-empty bid reaches the builder.
        if (!bidId.isNullOrEmpty()) {
            builder.withBid(bidId)
        }

        // Bid is applied before build, so it is part of the returned request.
        return builder.build()
    }
}
