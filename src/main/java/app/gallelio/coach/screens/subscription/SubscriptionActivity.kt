/*
 * Hosts the subscription flow as one navigation graph attached to a bottom navigation view, and
 * keeps the resulting NavController LiveData so the up button can navigate inside it. The graph is
 * wired in onCreate on a fresh start and in onRestoreInstanceState after recreation, so it is set
 * up once per activity instance.
 */
package app.gallelio.coach.screens.subscription

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import app.gallelio.coach.R
import app.gallelio.coach.extensions.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView

class SubscriptionActivity : AppCompatActivity() {

    private var currentNavController: LiveData<NavController>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription)
        // A non-null bundle means the system is recreating the activity, and that case is handled
        // in onRestoreInstanceState.
        if (savedInstanceState == null) {
            val navView = findViewById<BottomNavigationView>(R.id.nav_controller)
            navView.selectedItemId = R.id.sub_temp
            setupNavigation()
        }
    }

    private fun setupNavigation() {
        val navGraphIds = listOf(R.navigation.subscription)
        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.nav_controller)
        val controller = bottomNavigationView.setupWithNavController(
            navGraphIds = navGraphIds,
            fragmentManager = supportFragmentManager,
            containerId = R.id.sub_host,
            intent = intent,
            0
        )

        controller.observe(this, Observer {

        })
        currentNavController = controller
    }

    override fun onSupportNavigateUp(): Boolean {
        // Returns false while navigation is not set up yet or the controller has no value.
        return currentNavController?.value?.navigateUp() ?: false
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        setupNavigation()
    }
}
