/*
 * Calls the Bigo Ads bidder token loader with mediation extras that have a slot id but no app id.
 * It checks that the listener receives the invalid-parameters failure and no token.
 */
package com.yandex.mobile.ads.mediation.base

import android.app.Application
import android.os.Looper
import com.monetization.ads.mediation.banner.MediatedBannerSize
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BigoAdsBidderTokenLoaderTest {

    /**
     * Records whichever callback arrives, so the test can inspect both results after the looper
     * has run.
     */
    private class Listener : MediatedBidderTokenLoadListener {
        var token: String? = null
        var failure: String? = null

        override fun onBidderTokenLoaded(bidderToken: String, mediatedBannerSize: MediatedBannerSize?) {
            token = bidderToken
        }

        override fun onBidderTokenFailedToLoad(failureReason: String) {
            failure = failureReason
        }
    }

    @Test
    fun failsWithoutTheAppIdInTheMediationExtras() {
        val loader = BigoAdsBidderTokenLoader(BigoAdsInitializer(), BigoAdsMediationDataParser.Factory())

        val missing = Listener()
        loader.loadBidderToken(RuntimeEnvironment.getApplication(), mapOf("slot_id" to "slot"), missing)
        // Idling the main looper runs any callback posted there before the listener is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Invalid token request parameters", missing.failure)
        assertNull(missing.token)
    }
}
