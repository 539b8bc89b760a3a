/*
 * Sets up shared libraries and the two Dagger graphs when a process starts, and the rest of the
 * app reaches those graphs through the companion fields. The RxJava error handler and AppMetrica
 * are set up in every process. Dagger, attribution, analytics and image loading are set up only
 * when the process name equals the package name. Dagger is built first, so both components exist
 * before the SDK setup that follows.
 */
package app.gallelio.coach.app

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.util.Log
import app.gallelio.coach.R
import app.gallelio.coach.app.dagger.AppComponent
import app.gallelio.coach.app.dagger.DaggerAppComponent
import app.gallelio.coach.app.dagger.DaggerVMComponent
import app.gallelio.coach.app.dagger.VMComponent
import app.gallelio.coach.util.PICASSO_CACHE_FOLDER
import com.amplitude.api.Amplitude
import com.amplitude.api.Identify
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.jakewharton.threetenabp.AndroidThreeTen
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import com.yariksoffice.lingver.Lingver
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig
import io.reactivex.plugins.RxJavaPlugins
import java.io.File

open class App : Application() {
    companion object {
        /**
         * Set only by initDagger in the main process. Reading either field in another process, or
         * before onCreate, throws UninitializedPropertyAccessException.
         */
        lateinit var appComponent: AppComponent
        lateinit var vmComponent: VMComponent
    }

    override fun onCreate() {
        super.onCreate()
        // Prints errors that RxJava cannot deliver to a subscriber instead of passing them to the
        // thread's uncaught handler, which would crash the app.
        RxJavaPlugins.setErrorHandler { throwable: Throwable -> throwable.printStackTrace() }
        if (isMainProcess()) {
            Lingver.init(this)
            AndroidThreeTen.init(this)
            initDagger()
            initAF()
            initAmplitude()
            initPicasso()
            initAds()
        }
        // It sits outside the if block, so AppMetrica is activated in every process of the app.
        initMetrica()
    }

    /**
     * The default process is named after the package, and a component declared with its own
     * android:process gets a different name. A null name counts as not main.
     */
    private fun isMainProcess() = packageName == getMyProcessName()

    // Name of the process this instance runs in, or null if it is not listed
    fun getMyProcessName(): String? {
        val pid = android.os.Process.myPid()
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for(info in manager.runningAppProcesses) if(info.pid == pid) return info.processName
        return null
    }

    private fun initAds() {
    }

    private fun initDagger() {
        appComponent = DaggerAppComponent.builder().bindApp(this).build()
        appComponent.inject(this)
        // Passes applicationContext, which becomes the Context that VMComponent's modules receive.
        vmComponent = DaggerVMComponent.builder().bindContext(applicationContext).build()
    }

    private fun initPicasso() {
        // This must run before any Picasso.get(), because the singleton can be set only once. The
        // disk cache has Long.MAX_VALUE as its size limit, so it has no practical cap.
        Picasso.setSingletonInstance(
            Picasso.Builder(applicationContext)
            .downloader(OkHttp3Downloader(File(applicationContext.cacheDir, PICASSO_CACHE_FOLDER), Long.MAX_VALUE))
            .build().apply {
                setIndicatorsEnabled(false)
                isLoggingEnabled = true
            })
    }

    private fun initMetrica() {
        // The session timeout is in seconds, so this 30 matches Amplitude's 30000 ms below.
        val config = AppMetricaConfig.newConfigBuilder(getString(R.string.metrica_api_key)).withSessionTimeout(30).build()
        AppMetrica.activate(applicationContext, config)
        AppMetrica.enableActivityAutoTracking(this)
    }

    private fun initAmplitude() {
        Amplitude.getInstance()
            .initialize(this, getString(R.string.amplitude_key))
            .setSessionTimeoutMillis(30000)
            .trackSessionEvents(true)
        // Adds 1 to the StartCount user property on each main-process start.
        Amplitude.getInstance().identify(Identify().add("StartCount", 1))
    }

    private fun initAF() {
        val devKey = getString(R.string.appsflyer_key)
        val appsFlyerConversionListener = object : AppsFlyerConversionListener{
            override fun onConversionDataSuccess(conversionData: MutableMap<String, Any>?) {
                AppsFlyerLib.getInstance().getAppsFlyerUID(this@App)
                conversionData?.forEach {
                    Log.i("appsflyer", "conversion_attribute:  ${it.key} = ${it.value}")
                    // Only a Boolean true matches here; a String "true" would not log the event.
                    if(it.key == "is_first_launch" && it.value == true) Amplitude.getInstance().logEvent("Launch first time")
                }
            }

            override fun onConversionDataFail(s: String?) {
                AppsFlyerLib.getInstance().getAppsFlyerUID(this@App)
            }

            override fun onAppOpenAttribution(attributionData: MutableMap<String, String>?) {
            }

            override fun onAttributionFailure(error: String?) {
            }
        }
        AppsFlyerLib.getInstance().init(devKey, appsFlyerConversionListener, this)
        AppsFlyerLib.getInstance().start(this)
    }
}
