// Stand-in for the Bigo Ads SDK (com.bigossp:bigo-ads, not served here): a plain replacement with only
// the members the Bigo mediation helpers call; it serves no real ads.
package sg.bigo.ads.api

class RewardVideoAdRequest private constructor(val slotId: String?, val bid: String?) {
    class Builder {
        private var slotId: String? = null
        private var bid: String? = null

        fun withSlotId(slotId: String): Builder = apply { this.slotId = slotId }

        fun withBid(bid: String): Builder = apply { this.bid = bid }

        fun build() = RewardVideoAdRequest(slotId, bid)
    }
}
