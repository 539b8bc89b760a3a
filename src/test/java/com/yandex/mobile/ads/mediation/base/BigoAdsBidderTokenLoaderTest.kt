package com.yandex.mobile.ads.mediation.base

import android.app.Application
import android.os.Looper
import com.monetization.ads.mediation.banner.MediatedBannerSize
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
    fun loadsTokenFromMediationExtrasAndFailsWithoutIdentifiers() {
        val context = RuntimeEnvironment.getApplication()
        val loader = BigoAdsBidderTokenLoader(BigoAdsInitializer(), BigoAdsMediationDataParser.Factory())

        val missing = Listener()
        loader.loadBidderToken(context, mapOf("slot_id" to "slot"), missing)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Invalid token request parameters", missing.failure)
        assertNull(missing.token)

        val loaded = Listener()
        loader.loadBidderToken(context, mapOf("app_id" to "app", "slot_id" to "slot"), loaded)
        assertNull(loaded.token)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(loaded.failure)
        assertFalse(loaded.token.isNullOrEmpty())
    }
}
