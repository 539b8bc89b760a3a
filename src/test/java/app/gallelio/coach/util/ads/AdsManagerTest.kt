package app.gallelio.coach.util.ads

import android.app.Activity
import android.os.Looper
import app.gallelio.coach.screens.CoreTestSupport.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdsManagerTest {

    @Test
    fun rewardReachesTheListenerOnceTheAdIsDismissed() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AdsManager.initialize(activity)
        waitUntil { AdsManager.isInitialized }
        shadowOf(Looper.getMainLooper()).idle()

        var rewarded = 0
        val listener = object : RewardedAdListener {
            override fun onRewarded() { rewarded++ }
        }
        AdsManager.setRewardedListener(listener)
        AdsManager.showRewarded(activity)
        assertEquals(0, rewarded)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, rewarded)
    }
}
