// Stand-in for the Bigo Ads SDK (com.bigossp:bigo-ads, not served here): a plain replacement with only
// the members the Bigo mediation helpers call; it serves no real ads.
package sg.bigo.ads.api

class AdError(val code: Int, val message: String)
