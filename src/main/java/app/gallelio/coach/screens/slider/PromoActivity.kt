/*
 * Runs a pager of eight fixed drawables with a tab strip that marks the current page. After the
 * last page it opens LoginActivity and closes itself. Dependencies are injected from the
 * application component during onCreate.
 */
package app.gallelio.coach.screens.slider

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2

import app.gallelio.coach.R
import app.gallelio.coach.app.App
import app.gallelio.coach.screens.login.LoginActivity

import com.google.android.material.tabs.TabLayoutMediator

import javax.inject.Inject

/**
 * First-run pages; the button turns the page and, on the last one, goes on to login.
 */
class PromoActivity : AppCompatActivity() {

    @Inject lateinit var preferences: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_promo)
        // Injection happens here, so the lateinit preferences field can only be read after this
        // line.
        App.appComponent.inject(this)

        // The list order is the page order, and its size decides when the button switches from
        // paging to login.
        val list = arrayListOf(
                SliderItem(R.drawable.photo_1),
                SliderItem(R.drawable.photo_2),
                SliderItem(R.drawable.photo_3),
                SliderItem(R.drawable.photo_4),
                SliderItem(R.drawable.photo_5),
                SliderItem(R.drawable.photo_6),
                SliderItem(R.drawable.photo_7),
                SliderItem(R.drawable.photo_8)
        )

        val pager = findViewById<ViewPager2>(R.id.pager)
        pager.adapter = SliderAdapter(list)
        // The empty tab configurator leaves the tabs unlabelled. As a result, the strip shows one
        // marker per page and follows swipes as well as button taps.
        TabLayoutMediator(findViewById(R.id.tabber), pager) { _, _ -> }.attach()

        findViewById<Button>(R.id.next).setOnClickListener {
            // With eight items the last index is 7. Taps on pages 0–6 advance one page; a tap on
            // page 7 opens login.
            if (pager.currentItem < list.size - 1) {
                pager.currentItem = pager.currentItem + 1
            } else {
                startActivity(Intent(this, LoginActivity::class.java))
                // Finishing removes this activity, so back from login does not return to the
                // pages.
                finish()
            }
        }
    }
}
