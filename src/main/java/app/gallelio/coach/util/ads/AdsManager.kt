/*
 * Keeps one rewarded, one interstitial and one app-open ad loaded through the Yandex Mobile Ads
 * SDK, and uses whichever is ready to let the user earn a reward. initialize waits for the SDK,
 * then initLoadAds creates the loaders and starts all three loads. showRewarded shows the first
 * loaded ad in a fixed priority order. Each ad's event listener sends dismissal or repeated show
 * failure into rewardUser, which notifies the weakly held RewardedAdListener, then drops and
 * reloads whichever ad was flagged as showing. All state lives in this singleton and is shared by
 * every caller.
 */
package app.gallelio.coach.util.ads

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.yandex.mobile.ads.appopenad.AppOpenAd
import com.yandex.mobile.ads.appopenad.AppOpenAdEventListener
import com.yandex.mobile.ads.appopenad.AppOpenAdLoadListener
import com.yandex.mobile.ads.appopenad.AppOpenAdLoader
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.common.MobileAds
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader
import com.yandex.mobile.ads.rewarded.Reward
import com.yandex.mobile.ads.rewarded.RewardedAd
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener
import com.yandex.mobile.ads.rewarded.RewardedAdLoader
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import kotlin.math.pow

object AdsManager {
    private const val TAG = "AdsManager"
    /**
     * Retry counters for the rewarded ad, one for loading and one for showing; they are reset on a
     * successful load and in rewardUser.
     */
    private var loadRetryCount = 0
    private var showRetryCount = 0

    private var interAdLoadRetryCount = 0
    private var interAdShowRetryCount = 0

    private var appOpenLoadRetryCount = 0
    private var appOpenShowRetryCount = 0

    val adRequest = AdRequest.Builder().build()
    private var rewardedAd: RewardedAd? = null
    private var interstitialAd: InterstitialAd? = null
    private var appOpenAd: AppOpenAd? = null

    /**
     * Holds the current activity weakly so this singleton does not keep it alive; show retries
     * only run while it is still reachable.
     */
    private var _activity = WeakReference<Activity>(null)

    /**
     * Becomes true inside the SDK initialization callback, just before the first loads are
     * requested.
     */
    var isInitialized = false

    /**
     * Set by the rewarded ad's onRewarded and by the dismissal of an interstitial or app-open ad.
     * rewardUser consumes and clears it. If it is still set when showRewarded is called, the
     * reward is granted without showing an ad.
     */
    private var isUserRewarded = false
    /**
     * These flags tell rewardUser which ad was just used, so only that ad is discarded and
     * reloaded.
     */
    private var isRewardedShowing = false
    private var isInterstitialShowing = false
    private var isAppOpenShowing = false
    
    /**
     * Weak, so a screen registered here is not kept alive; once it is collected, rewards are
     * delivered to no one.
     */
    private var rewardedAdListener = WeakReference<RewardedAdListener>(null)

    /**
     * Each configuration names the ad unit for one format and is reused for every load and retry
     * of that format.
     */
    private val rewardedAdRequest: AdRequestConfiguration = AdRequestConfiguration.Builder("R-M-XXXXXXX-3").build()
    private val interstitialAdRequest: AdRequestConfiguration = AdRequestConfiguration.Builder("R-M-XXXXXXX-4").build()
    private val appOpenAdRequest: AdRequestConfiguration = AdRequestConfiguration.Builder("R-M-XXXXXXX-5").build()

    /**
     * These stay null until initLoadAds runs, so every ?.loadAd before then does nothing.
     */
    private var rewardedAdLoader: RewardedAdLoader? = null
    private var interstitialAdLoader: InterstitialAdLoader? = null
    private var appOpenAdLoader: AppOpenAdLoader? = null

    private val rewardedAdLoadListener: RewardedAdLoadListener = object : RewardedAdLoadListener {
        // A fresh rewarded ad starts with no pending reward and zeroed retry counters.
        override fun onAdLoaded(loadedAd: RewardedAd) {
            rewardedAd = loadedAd
            isUserRewarded = false
            loadRetryCount = 0
            showRetryCount = 0
        }

        override fun onAdFailedToLoad(requestError: AdRequestError) {
            Log.e(TAG, "${requestError.code}, ${requestError.description}")
            // retry
            if (loadRetryCount > 3) return
            loadRetryCount++

            val delay = TimeUnit.SECONDS.toMillis(2.0.pow(minOf(6, loadRetryCount)).toLong())
            // The retry is posted to the main looper, so it runs on the main thread whatever
            // thread delivered the failure.
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    rewardedAdLoader?.loadAd(rewardedAdRequest)
                },
                delay
            )
        }
    }

    private val rewardedAdEventListener: RewardedAdEventListener = object : RewardedAdEventListener {
        override fun onAdShown() {
            // Called when ad is shown.
            showRetryCount = 0
        }

        override fun onAdFailedToShow(adError: AdError) {
            // Called when ad failed to show.
            // retry
            val activity = _activity.get()
            // Allows up to two more show attempts while the activity is alive. After that,
            // rewardUser grants the reward anyway and replaces the ad, because isRewardedShowing
            // was set in showRewarded.
            if (showRetryCount < 2 && activity != null) {
                showRetryCount++
                rewardedAd?.show(activity)
            } else {
                rewardUser()
            }

        }

        // The reward is only granted on dismissal, after onRewarded set the flag; closing early
        // grants nothing, but the spent ad is still dropped and a new one loaded.
        override fun onAdDismissed() {
            // Called when ad is dismissed.
            // Clean resources after Ad dismissed
            if (isUserRewarded) {
                // Dismissing after onRewarded grants the reward, and rewardUser handles the
                // cleanup and the reload.
                Log.d("manager", "user rewarded")
                rewardUser()
            } else {
                // Early close: the same cleanup as rewardUser's rewarded branch, but the listener
                // is not notified.
                isRewardedShowing = false
                rewardedAd?.setAdEventListener(null)
                rewardedAd = null
                rewardedAdLoader?.loadAd(rewardedAdRequest)
            }
        }

        override fun onAdClicked() {
            // Called when ad is clicked.
        }

        override fun onAdImpression(impressionData: ImpressionData?) {
            // Called when an impression is recorded for an ad.
        }

        // Only records the reward; it is delivered later, when the ad is dismissed.
        override fun onRewarded(reward: Reward) {
            // Called when user is rewarded.
            isUserRewarded = true
        }
    }

    private val interAdLoadListener = object : InterstitialAdLoadListener {
        override fun onAdLoaded(loadedAd: InterstitialAd) {
            interstitialAd = loadedAd
            // A reward earned on a rewarded ad still showing stays until that ad is dismissed.
            if (!isRewardedShowing) isUserRewarded = false
            // Same reset as for the rewarded ad, so a newly loaded interstitial gets the full
            // retry budget.
            interAdLoadRetryCount = 0
            interAdShowRetryCount = 0
        }

        override fun onAdFailedToLoad(requestError: AdRequestError) {
            Log.e(TAG, "${requestError.code}, ${requestError.description}")
            // retry
            if (interAdLoadRetryCount > 3) return
            // Same schedule as the rewarded retry: delays of 2, 4, 8 and 16 s, then it stops.
            interAdLoadRetryCount++

            val delay = TimeUnit.SECONDS.toMillis(2.0.pow(minOf(6, interAdLoadRetryCount)).toLong())
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    interstitialAdLoader?.loadAd(interstitialAdRequest)
                },
                delay
            )
        }

    }

    private val interAdShowListener = object: InterstitialAdEventListener {
        override fun onAdShown() {
            // Called when ad is shown.
            interAdShowRetryCount = 0
        }

        override fun onAdFailedToShow(adError: AdError) {
            // Called when ad failed to show.
            // retry
            val activity = _activity.get()
            // Same rule as for the rewarded ad: two retries, then the reward is granted without a
            // successful show.
            if (interAdShowRetryCount < 2 && activity != null) {
                interAdShowRetryCount++
                interstitialAd?.show(activity)
            } else {
                rewardUser()
            }
        }

        // Used as a fallback for the rewarded ad, an interstitial earns the reward on any
        // dismissal. rewardUser clears the flag again after notifying.
        override fun onAdDismissed() {
            isUserRewarded = true
            rewardUser()
        }

        override fun onAdClicked() {
            // Called when ad is clicked.
        }

        override fun onAdImpression(impressionData: ImpressionData?) {
            // Called when an impression is recorded for an ad.
        }
    }

    private val appOpenAdLoadListener = object : AppOpenAdLoadListener {
        override fun onAdLoaded(loadedAd: AppOpenAd) {
            appOpenAd = loadedAd
            // A reward earned on a rewarded ad still showing stays until that ad is dismissed.
            if (!isRewardedShowing) isUserRewarded = false
            appOpenLoadRetryCount = 0
            appOpenShowRetryCount = 0
        }

        override fun onAdFailedToLoad(requestError: AdRequestError) {
            // retry
            Log.e(TAG, "${requestError.code}, ${requestError.description}")
            // Same backoff limit as the other two formats: four retries, then it stops until
            // something else calls loadAd.
            if (appOpenLoadRetryCount > 3) return
            appOpenLoadRetryCount++

            val delay = TimeUnit.SECONDS.toMillis(2.0.pow(minOf(6, appOpenLoadRetryCount)).toLong())
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    appOpenAdLoader?.loadAd(appOpenAdRequest)
                },
                delay
            )
        }
    }

    private val appOpenAdEventListener = object : AppOpenAdEventListener {
        override fun onAdShown() {
            // Called when ad is shown.
            appOpenShowRetryCount = 0
        }

        override fun onAdFailedToShow(adError: AdError) {
            // Called when ad failed to show.
            val activity = _activity.get()
            // Two retries at most, then the reward is granted and the ad is replaced.
            if (appOpenShowRetryCount < 2 && activity != null) {
                appOpenShowRetryCount++
                appOpenAd?.show(activity)
            } else {
                rewardUser()
            }
        }

        // An app-open ad used as the fallback also grants the reward when dismissed, however long
        // it was on screen.
        override fun onAdDismissed() {
            // Called when a user leaves ad.
            isUserRewarded = true
            rewardUser()
        }

        override fun onAdClicked() {
            // Called when a click is recorded for an ad.
        }

        override fun onAdImpression(impressionData: ImpressionData?) {
            // Called when an impression is recorded for an ad.
        }

    }

    /**
     * Loading starts only after the SDK reports it is initialized. Calling this again runs
     * initLoadAds again.
     */
    fun initialize(activity: Activity) {
        MobileAds.initialize(activity.applicationContext) {
            isInitialized = true
            initLoadAds(activity)
        }
    }

    private fun initLoadAds(activity: Activity) {
        // The loaders and cached ads are rebuilt, with old listeners detached, unless this
        // activity is already the one stored by updateActivity. initLoadAds itself never stores
        // the activity. Loaders use the application context, so they do not hold the activity.
        if (activity != _activity.get()) {
            rewardedAdLoader?.setAdLoadListener(null)
            rewardedAd?.setAdEventListener(null)
            rewardedAd = null
            rewardedAdLoader = RewardedAdLoader(activity.applicationContext).apply {
                setAdLoadListener(rewardedAdLoadListener)
            }

            interstitialAdLoader?.setAdLoadListener(null)
            interstitialAd?.setAdEventListener(null)
            interstitialAd = null
            interstitialAdLoader = InterstitialAdLoader(activity.applicationContext).apply {
                setAdLoadListener(interAdLoadListener)
            }

            appOpenAdLoader?.setAdLoadListener(null)
            appOpenAd?.setAdEventListener(null)
            appOpenAd = null
            appOpenAdLoader = AppOpenAdLoader(activity.applicationContext).apply {
                setAdLoadListener(appOpenAdLoadListener)
            }
        }

        // Runs on every call, including when the loaders are reused. A load that completes
        // replaces whatever ad was cached for that format.
        rewardedAdLoader?.loadAd(rewardedAdRequest)
        interstitialAdLoader?.loadAd(interstitialAdRequest)
        appOpenAdLoader?.loadAd(appOpenAdRequest)


    }

    /**
     * Swaps the weak reference only when the activity changes. The show-failure retries read it.
     */
    fun updateActivity(activity: Activity) {
        if (_activity.get() != activity) {
            _activity.clear()
            _activity = WeakReference(activity)
        }
    }

    /**
     * Priority order is pending reward, then rewarded, interstitial and app-open ad. For example,
     * with no rewarded ad but a loaded interstitial, the interstitial is shown,
     * isInterstitialShowing is set, and its dismissal grants the reward.
     */
    fun showRewarded(activity: Activity) {
        updateActivity(activity)

        if (isUserRewarded) {
            rewardUser()
            return
        }


        if (rewardedAd != null) {
            // The event listener is attached only when the ad is shown, and the showing flag is
            // set before show, so any dismissal or failure that follows finds the flag and clears
            // the right ad.
            rewardedAd!!.setAdEventListener(rewardedAdEventListener)
            isRewardedShowing = true
            rewardedAd!!.show(activity)
            return
        }

        if (interstitialAd != null) {
            interstitialAd!!.setAdEventListener(interAdShowListener)
            isInterstitialShowing = true
            interstitialAd!!.show(activity)
            return
        }

        if (appOpenAd != null) {
            appOpenAd!!.setAdEventListener(appOpenAdEventListener)
            isAppOpenShowing = true
            appOpenAd!!.show(activity)
            return
        }


        // With nothing loaded, the reward is granted immediately without any ad.
        rewardUser()
    }

    /**
     * Only one listener is kept; registering a new one replaces the previous one.
     */
    fun setRewardedListener(listener: RewardedAdListener) {
        // remove reference to previous listener
        rewardedAdListener.clear()
        rewardedAdListener = WeakReference(listener)
    }

    /**
     * Notifies the listener and clears the pending reward. Then every format flagged as showing is
     * detached, dropped, has its counters zeroed and starts a fresh load.
     */
    private fun rewardUser() {
        // Unload the ad in order to free up device resources and load a new ad with a new ad request
        rewardedAdListener.get()?.onRewarded()
        isUserRewarded = false

        if (isRewardedShowing) {
            isRewardedShowing = false
            rewardedAd?.setAdEventListener(null)
            rewardedAd = null
            loadRetryCount = 0
            showRetryCount = 0
            rewardedAdLoader?.loadAd(rewardedAdRequest)
        }

        if (isInterstitialShowing) {
            isInterstitialShowing = false
            interstitialAd?.setAdEventListener(null)
            interstitialAd = null
            interAdLoadRetryCount = 0
            interAdShowRetryCount = 0
            interstitialAdLoader?.loadAd(interstitialAdRequest)

        }

        if (isAppOpenShowing) {
            isAppOpenShowing = false
            appOpenAd?.setAdEventListener(null)
            appOpenAd = null
            appOpenLoadRetryCount = 0
            appOpenShowRetryCount = 0
            appOpenAdLoader?.loadAd(appOpenAdRequest)
        }

    }

}
