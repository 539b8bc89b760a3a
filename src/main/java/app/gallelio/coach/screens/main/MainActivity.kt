/*
 * Runs the app's main screen: a bottom-navigation shell whose tabs each get their own navigation
 * graph, plus a banner ad, a subscription check, cart and news badges, and a cache cleanup at
 * startup. Shared preferences are the shared state, and this activity listens to them. Writes to
 * the token, badge counts or subscription expiry come back through onSharedPreferenceChanged and
 * trigger a logout, a badge update or an ad toggle. A subscription result therefore travels
 * observeSub → saveSubscription → preference write → listener → changeAdsEnabled. A destination
 * listener on the current tab's controller decides, per screen, whether the bottom nav and the
 * banner show and whether the screen may rotate.
 */
package app.gallelio.coach.screens.main

import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.ui.NavigationUI
import app.gallelio.coach.R
import app.gallelio.coach.app.App
import app.gallelio.coach.extensions.setupWithNavController
import app.gallelio.coach.models.ResponseSub
import app.gallelio.coach.screens.login.LoginActivity
import app.gallelio.coach.screens.main.profile.ProfileViewModel
import app.gallelio.coach.screens.main.shop.ShopViewModel
import app.gallelio.coach.screens.subscription.SubViewModel
import app.gallelio.coach.util.CoachMetrics
import app.gallelio.coach.util.NotificationsManager
import app.gallelio.coach.util.ads.AdsManager
import com.google.firebase.installations.FirebaseInstallations
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yariksoffice.lingver.Lingver
import kotlinx.android.synthetic.main.activity_main.*
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Registers itself as a preference listener in onCreate and unregisters in onDestroy, so
 * preference callbacks reach it only while it exists.
 */
class MainActivity : AppCompatActivity(), SharedPreferences.OnSharedPreferenceChangeListener {

    @Inject
    lateinit var preferences: SharedPreferences
    /**
     * Holds the controller of the selected tab. It stays null until setupNavBar runs, and
     * openList, onSupportNavigateUp and onOptionsItemSelected all read its value.
     */
    private var currentNavController: LiveData<NavController>? = null
    /**
     * True only between a successful banner load and the next failure or removeBannerAd. The
     * destination listener and changeAdsEnabled show banner_container only while it is true.
     */
    private var isAdReady = false
    private lateinit var profileViewModel: ProfileViewModel
    private lateinit var shopViewModel: ShopViewModel
    private lateinit var subViewModel: SubViewModel
    private var adBannerView: BannerAdView? = null
    /**
     * Decides whether a freshly loaded banner becomes visible. changeAdsEnabled sets it from the
     * subscription, and destination changes set or clear it per screen.
     */
    private var isAdsEnabled = true

    /**
     * A failed load both hides the container and clears isAdReady, so no later destination change
     * can show an empty banner.
     */
    private val bannerAdListener: BannerAdEventListener =
        object : BannerAdEventListener {

            override fun onAdLoaded() {
                Log.e("yandex", "banner loadded $isAdsEnabled")
                if (isAdsEnabled) banner_container?.visibility = View.VISIBLE
                isAdReady = true
            }

            override fun onAdFailedToLoad(adRequestError: AdRequestError) {
                Log.d("yandex", adRequestError.toString())
                banner_container?.visibility = View.GONE
                isAdReady = false
            }

            override fun onAdClicked() {}
            override fun onLeftApplication() {}
            override fun onReturnedToApplication() {}
            override fun onImpression(impressionData: ImpressionData?) {}
        }

    /**
     * Converts the screen width from pixels to dp for a sticky banner as wide as the screen. For
     * example, 1080 px at density 2.75 gives 392.7, rounded to 393 dp.
     */
    private fun getAdSize(): BannerAdSize {
        val density = resources.displayMetrics.density
        val outMetrics = resources.displayMetrics
        val adWidthPixels = outMetrics.widthPixels.toFloat()
        val adWidth = (adWidthPixels / density).roundToInt()
        return BannerAdSize.stickySize(this, adWidth)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.appComponent.inject(this)
        // Registered before the view models start, so preference writes made from their observers
        // (cart badge, subscription) already reach this listener.
        preferences.registerOnSharedPreferenceChangeListener(this)
        // FLAG_SECURE keeps the window contents out of screenshots and non-secure displays.
        window?.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        setContentView(R.layout.activity_main)
        // Must follow setContentView because it touches bottom_nav and banner_container.
        checkOrientation()
        profileViewModel = ViewModelProvider(this).get(ProfileViewModel::class.java)
        shopViewModel = ViewModelProvider(this).get(ShopViewModel::class.java)
        subViewModel = ViewModelProvider(this).get(SubViewModel::class.java)

        checkBadges()
        profileViewModel.sendToken(preferences.getString("fcm_token", null))
        subViewModel.checkSub()

        // Runs on the IO dispatcher in lifecycleScope, so the deletion leaves the main thread and
        // is cancelled if the activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            // listFiles() returns null when the directory cannot be listed, and the safe call then
            // skips the cleanup.
            cacheDir.listFiles()?.forEach {
                // Files older than an hour are removed, except "picasso_cache". The age is
                // measured from each entry's own modification time. For example,
                // 3,600,000 ms / (1000 * 60 * 60) = 1, which passes the test.
                if ((Date().time - it.lastModified()) / (1000 * 60 * 60) >= 1 && it.name != "picasso_cache")
                    it.deleteRecursively()
            }
        }
        // Notification channels exist only from API 26 (O) on, so older devices skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) NotificationsManager.createChannel(this)

        // Only a fresh start builds the nav bar here; after recreation onRestoreInstanceState
        // calls setupNavBar once the saved state is back.
        if (savedInstanceState == null) {
            bottom_nav.selectedItemId = R.id.workout
            setupNavBar()
        }

        configureAds()

        observeSub()

        AdsManager.updateActivity(this)
    }

    private fun observeSub() {
        // Success stores the subscription, which reaches changeAdsEnabled through the preference
        // listener. A 404 error is handled as no subscription and turns ads on. Other errors
        // change nothing.
        subViewModel.currentSub.observe(this, Observer { event ->
            event?.onResult(
                {
                    it?.let { sub ->
                        saveSubscription(sub)
                    }
                },
                {
                    it?.let { error ->
                        if (error.code == 404)
                            changeAdsEnabled(null)
                    }
                }
            )
        })
    }

    /**
     * core-ktx edit {} applies the change asynchronously by default.
     */
    fun saveSubscription(sub: ResponseSub) =
        preferences.edit {
            putString("current_sub_expiration_date", sub.expiration_date)
            putBoolean("current_sub_auto_renewing", sub.renewable)
        }

    /**
     * When ads are disabled, any existing banner is torn down. Otherwise a banner is built once
     * (the null check returns if one exists), sized, wired to the listener, added to the container
     * and loaded. It becomes visible only in onAdLoaded.
     */
    private fun configureAds(){
        if (!preferences.getBoolean("is_ads_enabled", true)){
            removeBannerAd()
        } else {
            // Setting an ad unit ID.
            if (adBannerView != null) return

            adBannerView = BannerAdView(this)
            adBannerView!!.setAdUnitId("YOUR_BANNER_AD_UNIT_ID")

            // Setting the right size for the ad.
            adBannerView!!.setAdSize(getAdSize())

            // Setting an ad event listener.
            adBannerView!!.setBannerAdEventListener(bannerAdListener)
            banner_container?.addView(adBannerView!!)

            adBannerView!!.loadAd(AdsManager.adRequest)
        }
    }

    /**
     * Nulling the view lets a later configureAds build a new banner, and clearing isAdReady stops
     * destination changes from showing the empty container.
     */
    private fun removeBannerAd(){
        banner_container?.removeAllViews()
        adBannerView?.destroy()
        adBannerView = null
        isAdReady = false
    }

    /**
     * Only landscape changes anything: system UI flags are cleared, the window goes fullscreen,
     * and the nav bar and banner are hidden. Portrait keeps the defaults.
     */
    private fun checkOrientation() {
        if (this.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                window?.decorView?.systemUiVisibility = 0
            window?.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )

            bottom_nav.visibility = View.GONE
            banner_container?.visibility = View.GONE
        }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if (key == "user_token") {
            // A removed or null user_token means the session ended, so the app returns to login.
            if (sharedPreferences?.getString(key, null) == null) {
                logout()
            }
        }
        // Badge counts default to 0, which updateBadge turns into a removed badge.
        if (key == "cart_badge_count") updateBadge(
            R.id.shop, sharedPreferences?.getInt(
                "cart_badge_count", 0
            )
        )
        if (key == "news_badge_count") updateBadge(
            R.id.news, sharedPreferences?.getInt(
                "news_badge_count", 0
            )
        )
        // Removing the key, as logout does, reads back as null and turns ads on.
        if (key == "current_sub_expiration_date") {
            changeAdsEnabled(sharedPreferences?.getString("current_sub_expiration_date", null))
        }
    }

    /**
     * A null date means no subscription, so ads are enabled. Otherwise the date is parsed with
     * pattern "yyyy-MM-dd HH:mm:ss" in the default locale, and ads are disabled only while the
     * expiry lies later than now. An expiry already passed, or a parse returning null, gives
     * isAvailable false and ads back on.
     */
    fun changeAdsEnabled(expirationDate: String?){
        val isEnable = if (expirationDate == null) true
            else {
                val isAvailable = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(expirationDate)?.let {
                    it.time > Date().time
                } ?: false
                !isAvailable
            }
        // Persisted so the next onCreate's configureAds knows whether to build a banner.
        preferences.edit {
            putBoolean("is_ads_enabled", isEnable)
        }
        // The container is shown only when an ad is loaded and ads are enabled; without a loaded
        // ad it stays hidden regardless.
        if (isAdReady) banner_container?.visibility = if (!isEnable) View.GONE else View.VISIBLE
        else banner_container?.visibility = View.GONE
        isAdsEnabled = isEnable
        if (!isEnable) removeBannerAd()
    }

    /**
     * The preference cleanup and the Firebase installation deletion run in the background, while
     * the main thread immediately opens LoginActivity and finishes this activity.
     */
    private fun logout() {
        GlobalScope.launch(Dispatchers.IO) {
            preferences.edit()
                .remove("user_token")
                .remove("news_badge_count")
                .remove("cart_badge_count")
                .remove("training_remind")
                .remove("training_remind_date")
                .remove("training_remind_frequency")
                .remove("training_remind_zone")
                .remove("training_remind_time")
                .remove("workout_repeat_course")
                .remove("fcm_token")
                .remove("current_sub_expiration_date")
                .remove("current_sub_auto_renewing")
                .apply()
            // Deletes the Firebase installation for this app instance, together with the tokens
            // tied to it.
            FirebaseInstallations.getInstance().delete()
        }
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    /**
     * The cart is loaded only when the view model has none yet. Its observer writes the item count
     * into preferences, and the listener then redraws the shop badge. The two direct calls show
     * the stored counts straight away.
     */
    private fun checkBadges() {
        if (shopViewModel.cart.get() == null) shopViewModel.loadCart()
        shopViewModel.cart.observe(this, Observer {
            preferences.edit().putInt(
                "cart_badge_count",
                it.data?.size ?: 0
            ).apply()
        })
        updateBadge(
            R.id.shop,
            preferences.getInt("cart_badge_count", 0)
        )
        updateBadge(
            R.id.news,
            preferences.getInt("news_badge_count", 0)
        )
    }

    /**
     * Null or non-positive counts remove the badge entirely; positive ones show the number. For
     * example, 3 shows "3", while 0 clears and removes it.
     */
    private fun updateBadge(item: Int, number: Int?, animated: Boolean = true) {
        val badge = bottom_nav.getOrCreateBadge(item)
        if ((number ?: 0) > 0) {
            badge.number = number ?: 0
            badge.isVisible = true
        } else {
            badge.clearNumber()
            badge.isVisible = false
            bottom_nav.removeBadge(item)
        }
    }

    /**
     * The shop tab appears only when the "display shop" preference is true and the current
     * language is "ru". Otherwise statistics takes its slot. Each branch inflates the menu
     * matching its graph list.
     */
    private fun setupNavBar() {
        val shopLanguages = arrayListOf<String>()
        if (preferences.getBoolean("display shop", false)) shopLanguages.add("ru")
        val navGraphIds: List<Int> =
            if (shopLanguages.contains(Lingver.getInstance().getLanguage())) {
                listOf(
                    R.navigation.calendar,
                    R.navigation.news,
                    R.navigation.workout,
                    R.navigation.shop,
                    R.navigation.profile
                ).also {
                    bottom_nav.inflateMenu(R.menu.bottom_nav_menu)
                }
            } else {
                listOf(
                    R.navigation.calendar,
                    R.navigation.news,
                    R.navigation.workout,
                    R.navigation.statistics,
                    R.navigation.profile
                ).also {
                    bottom_nav.inflateMenu(R.menu.bottom_menu_second)
                }
            }
        // firstNavGraphKey 2 below matches workout's zero-based position in both lists.
        bottom_nav.selectedItemId = R.id.workout
        val controller = bottom_nav.setupWithNavController(
            navGraphIds = navGraphIds,
            fm = supportFragmentManager,
            containerId = R.id.host,
            intent = intent,
            firstNavGraphKey = 2,
            onItemSelected = { item: Int ->
                when(item){
                    R.id.workout -> CoachMetrics.navigateWorkout()
                    R.id.news -> CoachMetrics.navigateNews()
                    R.id.shop -> CoachMetrics.navigateShop()
                    R.id.profile -> CoachMetrics.navigateProfile()
                    R.id.calendar -> CoachMetrics.navigateCalendar()
                }
            }
        )

        // Whenever the selected controller changes, setup the action bar.
        controller.observe(
            this, Observer { navController ->
                navController.addOnDestinationChangedListener { _, destination, _ ->
                    bottom_nav.visibility = View.VISIBLE
                    // Each destination change first resets to a visible bottom nav and, if an ad
                    // is loaded, a visible banner; the when below then hides what a given screen
                    // must not show. Because removeBannerAd clears isAdReady, a removed banner is
                    // never shown again here.
                    if (isAdReady){
                        banner_container?.visibility = View.VISIBLE
                        isAdsEnabled = true
                    }
                    supportActionBar?.setHomeAsUpIndicator(R.drawable.chevron_left)
                    when (destination.id) {
                        R.id.workout_training -> {
                            bottom_nav.visibility = View.GONE
                            banner_container?.visibility = View.GONE
                            isAdsEnabled = false
                        }
                        R.id.workout_timer,
                        R.id.statistics,
                        R.id.workout_card -> bottom_nav.visibility = View.GONE
                        R.id.bannerContainer -> banner_container?.visibility = View.GONE
                        R.id.cart -> bottom_nav.visibility = View.GONE
                        R.id.selected_news -> {
                            bottom_nav.visibility = View.GONE
                            banner_container?.visibility = View.GONE
                            isAdsEnabled = false
                        }
                        R.id.news_list -> {
                            banner_container?.visibility = View.GONE
                            isAdsEnabled = false
                        }
                        R.id.order1,
                        R.id.order2,
                        R.id.order3,
                        R.id.order_done,
                        R.id.product_details -> bottom_nav.visibility = View.GONE
                        R.id.cupCard -> bottom_nav.visibility = View.GONE
                    }
                    // Only the training screen follows the sensor; every other destination is
                    // locked to portrait.
                    requestedOrientation = if (destination.id == R.id.workout_training) ActivityInfo.SCREEN_ORIENTATION_SENSOR
                    else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }
        )
        // Stored so openList, up navigation and menu handling reach the selected tab's controller.
        currentNavController = controller
    }

    /**
     * Switches to the workout tab first, then opens workout_list with the course and training
     * arguments. This relies on the tab switch having already updated currentNavController.
     */
    fun openList(course: Int, training: Int){
        bottom_nav.selectedItemId = R.id.workout
        onPostResume()
        val bundle = Bundle()
        bundle.putInt("course", course)
        bundle.putInt("training", training)
        currentNavController?.value?.navigate(R.id.workout_list, bundle)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Returns false when no controller exists yet.
        return currentNavController?.value?.navigateUp() ?: false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning false lets the menu event continue on to other handlers, such as fragments.
        if (item.itemId == R.id.mute) return false
        // Cart and notifications are only recorded here and then fall through to NavigationUI,
        // which navigates to the destination whose id matches the item.
        if (item.itemId == R.id.cart) CoachMetrics.openCart()
        if (item.itemId == R.id.notifications) CoachMetrics.openNotifications()
        if (item.itemId == R.id.themeBtn) return false
        return NavigationUI.onNavDestinationSelected(item, currentNavController?.value!!) ||
            super.onOptionsItemSelected(item)
    }

    /**
     * On recreation the nav bar is rebuilt here, after the saved state has been restored.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        setupNavBar()
    }

    override fun onDestroy() {
        // Matches the registration in onCreate, so a destroyed activity receives no further
        // preference callbacks.
        preferences.unregisterOnSharedPreferenceChangeListener(this)
        super.onDestroy()
    }
}
