// Stand-in for the Bigo Ads SDK (com.bigossp:bigo-ads, not served here): a plain replacement with only
// the members the Bigo mediation helpers call; it serves no real ads.
package sg.bigo.ads.api

class BannerAdRequest private constructor(val slotId: String?, val bid: String?, val adSizes: List<AdSize>) {
    class Builder {
        private var slotId: String? = null
        private var bid: String? = null
        private var adSizes: List<AdSize> = emptyList()

        fun withAdSizes(vararg adSizes: AdSize): Builder = apply { this.adSizes = adSizes.toList() }

        fun withSlotId(slotId: String): Builder = apply { this.slotId = slotId }

        fun withBid(bid: String): Builder = apply { this.bid = bid }

        fun build() = BannerAdRequest(slotId, bid, adSizes)
    }
}
