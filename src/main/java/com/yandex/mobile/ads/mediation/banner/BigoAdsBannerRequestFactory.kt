/*
 * Builds a Bigo banner request from a slot id and an ad size, and attaches a bid only when a
 * non-empty bid id is given.
 */
package com.yandex.mobile.ads.mediation.banner

import sg.bigo.ads.api.AdSize
import sg.bigo.ads.api.BannerAdRequest

internal class BigoAdsBannerRequestFactory() {

    fun create(slotId: String, size: AdSize, bidId: String?): BannerAdRequest {
        val builder = BannerAdRequest.Builder()
            .withAdSizes(size)
            .withSlotId(slotId)

        // A null or empty bidId is skipped, so the request then carries only the size and the
        // slot.
        bidId?.takeIf { it.isNotEmpty() }?.let { builder.withBid(it) }

        return builder.build()
    }
}
