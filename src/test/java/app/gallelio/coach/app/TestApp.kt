package app.gallelio.coach.app

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import app.gallelio.coach.screens.CoreTestSupport
import com.android.vending.billing.BillingService
import com.squareup.picasso.Picasso
import org.robolectric.Shadows.shadowOf

/**
 * The app as the tests run it (robolectric.properties): pointed at the one backend stand-in of the
 * run, and with Picasso's process-wide singleton cleared, since Robolectric creates the application
 * anew for every test in the same process. The device has the Play Store's billing service: the
 * stand-in from stubs/, holding no purchase, registered in the package manager and bind table.
 */
class TestApp : App() {
    lateinit var store: BillingService

    override fun onCreate() {
        // This comes before super.onCreate so the base URL property is set before App reads it.
        CoreTestSupport.start(this)
        // Clears Picasso's static singleton by reflection, so the next use builds one on this
        // application rather than on a previous test's.
        Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
        store = BillingService(this)
        val bind = Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending")
        val service = ComponentName("com.android.vending", BillingService::class.java.name)
        shadowOf(packageManager).addServiceIfNotPresent(service)
        shadowOf(packageManager).addIntentFilterForService(service, IntentFilter(bind.action))
        // With the store's package present AppsFlyer binds Google Play services' advertising-id service, which this device lacks.
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START")
        // A bind with this intent and component connects to store as its binder.
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(Intent(bind).setComponent(service), service, store)
        super.onCreate()
    }
}
