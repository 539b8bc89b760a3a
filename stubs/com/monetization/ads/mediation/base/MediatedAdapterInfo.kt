// Stand-in for the Yandex mediation base types (com.monetization.ads.mediation, part of the Yandex Mobile
// Ads SDK, not served here): only the members the Bigo mediation helpers call.
package com.monetization.ads.mediation.base

class MediatedAdapterInfo private constructor() {
    class Builder {
        fun setAdapterVersion(adapterVersion: String) = this

        fun setNetworkName(networkName: String) = this

        fun setNetworkSdkVersion(networkSdkVersion: String) = this

        fun build() = MediatedAdapterInfo()
    }
}
