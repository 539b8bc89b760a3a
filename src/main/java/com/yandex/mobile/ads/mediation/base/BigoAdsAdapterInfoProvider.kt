/*
 * Packs the adapter version, the network name and the Bigo SDK version, read at call time, into
 * one MediatedAdapterInfo.
 */
package com.yandex.mobile.ads.mediation.base

import com.monetization.ads.mediation.base.MediatedAdapterInfo

internal class BigoAdsAdapterInfoProvider(
    private val versionProvider: BigoAdsVersionProvider = BigoAdsVersionProvider()
) {

    fun getAdapterInfo(): MediatedAdapterInfo {
        return MediatedAdapterInfo.Builder()
            .setAdapterVersion("4.5.1.0")
            .setNetworkName(MEDIATION_NETWORK)
            .setNetworkSdkVersion(versionProvider.getVersion())
            .build()
    }

    companion object {
        private const val MEDIATION_NETWORK = "bigoads"
    }
}
