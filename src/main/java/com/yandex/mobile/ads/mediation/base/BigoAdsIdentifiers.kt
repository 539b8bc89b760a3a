/*
 * Pairs the app id, used to initialize the SDK, with the slot id that an ad request targets.
 */
package com.yandex.mobile.ads.mediation.base

internal data class BigoAdsIdentifiers(
    val appId: String,
    val slotId: String,
)
