// Stand-in for the Bigo Ads SDK (com.bigossp:bigo-ads, not served here): a plain replacement with only
// the members the Bigo mediation helpers call; it serves no real ads.
package sg.bigo.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Base64
import sg.bigo.ads.api.AdConfig
import java.util.UUID

object BigoAdSdk {
    fun interface InitListener {
        fun onInitialized()
    }

    @Volatile
    private var appId: String? = null

    @JvmStatic
    fun initialize(context: Context, config: AdConfig, listener: InitListener?) {
        Handler(Looper.getMainLooper()).post {
            appId = config.appId
            listener?.onInitialized()
        }
    }

    @JvmStatic
    fun isInitialized() = appId != null

    /** A fresh token for the initialised app, null before initialisation. */
    @JvmStatic
    fun getBidderToken(): String? {
        val id = appId ?: return null
        return Base64.encodeToString("$id:${UUID.randomUUID()}".toByteArray(), Base64.NO_WRAP)
    }

    @JvmStatic
    fun getSDKVersionName() = "standin-1.0"
}
