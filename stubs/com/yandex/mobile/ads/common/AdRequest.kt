// Stand-in for the Yandex Mobile Ads SDK (com.yandex.android:mobileads, not served here): a plain
// replacement with only the members the app calls; it serves no real ads.
package com.yandex.mobile.ads.common

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdRequestConfiguration private constructor() {
    /**
     * The ad unit id is dropped here, unlike in the real SDK.
     */
    class Builder(adUnitId: String) {
        fun build() = AdRequestConfiguration()
    }
}
