// Stand-in for the Yandex Mobile Ads SDK (com.yandex.android:mobileads, not served here): a plain
// replacement with only the members the app calls; it serves no real ads.
package com.yandex.mobile.ads.common

class AdRequestError(val code: Int, val description: String)

class AdError

class ImpressionData
