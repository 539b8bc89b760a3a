package com.yandex.mobile.ads.mediation.rewarded

import sg.bigo.ads.api.RewardVideoAdRequest

/**
 * Handles the building of [RewardVideoAdRequest] based on [slotId] and [bidId] arguments.
 */
class BigoAdsRewardedRequestFactory {

    /**
     * Returns a [RewardVideoAdRequest] with [slotId] and [bidId] if non-empty.
     */
    fun create(slotId: String, bidId: String?): RewardVideoAdRequest {
        // The slot ID is set unconditionally and is never checked here.
        val builder: RewardVideoAdRequest.Builder = RewardVideoAdRequest.Builder()
            .withSlotId(slotId)

        // An empty bid string counts as no bid; only non-empty values are passed to the builder.
        if (!bidId.isNullOrEmpty()) {
            builder.withBid(bidId)
        }

        return builder.build()
    }
}
