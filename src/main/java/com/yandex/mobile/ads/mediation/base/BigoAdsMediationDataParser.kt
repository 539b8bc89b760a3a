/*
 * Pulls the Bigo Ads app id and slot id out of a mediation extras map under the keys app_id and
 * slot_id. It returns them as one BigoAdsIdentifiers only when both are non-empty, so a map
 * holding only app_id gives null. Factory.create builds one parser per map.
 */
package com.yandex.mobile.ads.mediation.base

internal class BigoAdsMediationDataParser(
    private val extras: Map<String, String>,
) {

    /**
     * Both ids must be present and non-empty; otherwise there are no identifiers.
     */
    fun parseBigoAdsIdentifiers(): BigoAdsIdentifiers? {
        val appId = extras[APP_ID]
        val slotId = extras[SLOT_ID]

        return if (!appId.isNullOrEmpty() && !slotId.isNullOrEmpty()) {
            BigoAdsIdentifiers(appId, slotId)
        } else {
            null
        }
    }

    class Factory {

        fun create(extras: Map<String, String>): BigoAdsMediationDataParser {
            return BigoAdsMediationDataParser(extras)
        }
    }

    companion object {
        private const val APP_ID = "app_id"
        private const val SLOT_ID = "slot_id"
    }
}
