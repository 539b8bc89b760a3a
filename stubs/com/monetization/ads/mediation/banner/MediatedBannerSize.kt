// Stand-in for the Yandex mediation base types (com.monetization.ads.mediation, part of the Yandex Mobile
// Ads SDK, not served here): only the members the Bigo mediation helpers call.
package com.monetization.ads.mediation.banner

class MediatedBannerSize
