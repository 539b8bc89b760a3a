/*
 * Activity extensions that look up the bottom navigation and the banner container by id on each
 * access, without caching.
 */
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.view.ViewGroup
import app.gallelio.coach.R
import com.google.android.material.bottomnavigation.BottomNavigationView

val Activity.bottom_nav: BottomNavigationView
    get() = findViewById(R.id.bottom_nav)

val Activity.banner_container: ViewGroup?
    get() = findViewById(R.id.banner_container)
