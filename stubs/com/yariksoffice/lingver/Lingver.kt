// Stand-in for Lingver (com.github.YarikSOffice:lingver, served only by JitPack): a small working
// replacement that keeps the app's chosen language and applies it to the app's and activities' resources.
package com.yariksoffice.lingver

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Bundle
import java.util.Locale

class Lingver private constructor(private val preferences: SharedPreferences, private val defaultLanguage: String) {

    /** The stored language, or the device language when none was chosen. */
    fun getLanguage(): String = preferences.getString(KEY_LANGUAGE, null) ?: defaultLanguage

    fun setLocale(context: Context, language: String) {
        preferences.edit().putString(KEY_LANGUAGE, language).apply()
        update(context.applicationContext, language)
        update(context, language)
    }

    private fun update(context: Context, language: String) {
        val locale = Locale(language)
        Locale.setDefault(locale)
        val resources = context.resources
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    companion object {
        private const val PREFERENCES_NAME = "lingver"
        private const val KEY_LANGUAGE = "language"

        private var instance: Lingver? = null

        @JvmStatic
        fun init(application: Application): Lingver {
            val preferences = application.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            val lingver = Lingver(preferences, Locale.getDefault().language)
            instance = lingver
            lingver.update(application, lingver.getLanguage())
            application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) =
                    lingver.update(activity, lingver.getLanguage())
                override fun onActivityStarted(activity: Activity) {}
                override fun onActivityResumed(activity: Activity) {}
                override fun onActivityPaused(activity: Activity) {}
                override fun onActivityStopped(activity: Activity) {}
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
                override fun onActivityDestroyed(activity: Activity) {}
            })
            return lingver
        }

        @JvmStatic
        fun getInstance(): Lingver = instance ?: throw IllegalStateException("Lingver is not initialized")
    }
}
