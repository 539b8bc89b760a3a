// Stand-in for the Bigo Ads SDK (com.bigossp:bigo-ads, not served here): a plain replacement with only
// the members the Bigo mediation helpers call; it serves no real ads.
package sg.bigo.ads.api

class AdConfig private constructor(val appId: String?) {
    class Builder {
        private var appId: String? = null

        fun setAppId(appId: String) = apply { this.appId = appId }

        fun build() = AdConfig(appId)
    }
}
