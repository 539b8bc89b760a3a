// Stand-in for the Yandex mediation base types (com.monetization.ads.mediation, part of the Yandex Mobile
// Ads SDK, not served here): only the members the Bigo mediation helpers call.
package com.monetization.ads.mediation.base

class MediatedAdapterInfo private constructor(
    val adapterVersion: String?,
    val networkName: String?,
    val networkSdkVersion: String?,
) {
    class Builder {
        private var adapterVersion: String? = null
        private var networkName: String? = null
        private var networkSdkVersion: String? = null

        fun setAdapterVersion(adapterVersion: String) = apply { this.adapterVersion = adapterVersion }

        fun setNetworkName(networkName: String) = apply { this.networkName = networkName }

        fun setNetworkSdkVersion(networkSdkVersion: String) = apply { this.networkSdkVersion = networkSdkVersion }

        fun build() = MediatedAdapterInfo(adapterVersion, networkName, networkSdkVersion)
    }
}
