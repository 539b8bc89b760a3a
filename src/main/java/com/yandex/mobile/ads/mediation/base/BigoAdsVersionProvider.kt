/*
 * Reads the Bigo SDK version name and returns the text "null" when the call throws or yields an
 * empty string.
 */
package com.yandex.mobile.ads.mediation.base

import sg.bigo.ads.BigoAdSdk

internal class BigoAdsVersionProvider {

    fun getVersion(): String {
        return try {
            BigoAdSdk.getSDKVersionName()
        } catch (throwable: Throwable) {
            DEFAULT_VALUE
        }.ifEmpty { DEFAULT_VALUE }
    }

    companion object {
        private const val DEFAULT_VALUE = "null"
    }
}
