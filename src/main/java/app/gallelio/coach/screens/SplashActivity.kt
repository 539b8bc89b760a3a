/*
 * Shows a splash progress counter, then opens the next screen. A one-millisecond interval on an IO
 * thread delivers ticks on the main thread. The counter climbs freely to 500, and after that only
 * once isSettingsLoaded is set and AdsManager reports it is initialized. Past 1000 the timer is
 * disposed and preferences pick the destination.
 */
package app.gallelio.coach.screens

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import app.gallelio.coach.R
import app.gallelio.coach.app.App
import app.gallelio.coach.custom.CircularProgressView
import app.gallelio.coach.screens.login.LoginActivity
import app.gallelio.coach.screens.main.MainActivity
import app.gallelio.coach.screens.slider.PromoActivity
import app.gallelio.coach.util.ads.AdsManager

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import javax.inject.Inject

class SplashActivity : AppCompatActivity() {

    @Inject lateinit var preferences: SharedPreferences

    private lateinit var settingsViewModel: SettingsViewModel

    /**
     * Assigned in startProgressTimer during onCreate. Both route and onDestroy dispose it, and
     * that would throw if it were never assigned.
     */
    private lateinit var progressTimer: Disposable
    /**
     * Set true in both branches of the settings callback, so a failed fetch still lets progress
     * pass 50%.
     */
    private var isSettingsLoaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash)
        App.appComponent.inject(this)

        preferences.edit().putBoolean("demo", false).apply()

        startProgressTimer()

        loadSettings()

        AdsManager.initialize(this)
    }

    // Drives the splash progress; it holds at 50% until settings and ads are ready.
    private fun startProgressTimer() {
        val timer = Observable.interval(1, TimeUnit.MILLISECONDS, Schedulers.io())
        // Lives only in this subscription's closure. At one tick per millisecond, route runs after
        // at least about one second.
        var progress = 0
        progressTimer = timer.observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (progress <= 1000) {
                    if (progress < 500) progress ++
                    else if (isSettingsLoaded && AdsManager.isInitialized) progress ++
                    findViewById<CircularProgressView>(R.id.loading).progress = progress / 10f
                    // Integer division for the label: progress 537 shows "53%", while the circle
                    // receives 53.7.
                    findViewById<TextView>(R.id.text_loading).text = "${progress / 10}%"
                } else {
                    route()
                }
            }
    }

    private fun loadSettings() {
        settingsViewModel = ViewModelProvider(this)[SettingsViewModel::class.java]
        settingsViewModel
            .loadSettings(getString(R.string.settings_key)) { settings ->
                if (settings != null) {
                    preferences.edit()
                        .putBoolean("display shop", settings.displayShop)
                        .putBoolean("is_on_review", settings.onReview)
                        .apply()
                    isSettingsLoaded = true
                }else {
                    // no stored settings yet: fall back to defaults
                    if (!preferences.contains("display shop")) {
                        preferences.edit()
                            .putBoolean("display shop", false)
                            .putBoolean("is_on_review", true)
                            .apply()
                    }
                    isSettingsLoaded = true
                }
            }
    }

    private fun route() {
        progressTimer.dispose()

        // Checks run in order. A missing "fto" counts as true and opens the promo, and a missing
        // token reads as "auth" and opens login. For example, "fto" false with no token goes to
        // LoginActivity.
        val intent: Intent = when {
            preferences.getBoolean("fto", true) -> {
                Intent(this, PromoActivity::class.java)
            }
            preferences.getString("user_token", "auth") == "auth" -> {
                Intent(this, LoginActivity::class.java)
            }
            else -> {
                Intent(this, MainActivity::class.java)
            }
        }
        startActivity(intent)
        // Removes the splash from the back stack, so back from the next screen does not return
        // here.
        finish()
    }

    override fun onDestroy() {
        progressTimer.dispose()
        super.onDestroy()
    }

}
