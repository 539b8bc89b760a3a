package app.gallelio.coach.screens.main

import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import app.gallelio.coach.R
import app.gallelio.coach.screens.CoreTestSupport
import app.gallelio.coach.screens.CoreTestSupport.backend
import app.gallelio.coach.screens.CoreTestSupport.prefs
import app.gallelio.coach.screens.CoreTestSupport.waitUntil
import app.gallelio.coach.screens.main.news.pagination.NewsPagedAdapter
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class NewsTest {

    @Test
    fun pagedFeedWithAdsOpensPostWithLocaleHeader() {
        CoreTestSupport.signIn("news@test")
        prefs().edit().putInt("news_badge_count", 2).putBoolean("tutorial_news", true).commit()

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.news
        waitUntil { activity.findViewById<RecyclerView>(R.id.news_recycler)?.adapter?.itemCount == 3 }
        assertEquals(0, prefs().getInt("news_badge_count", -1))

        val recycler = activity.findViewById<RecyclerView>(R.id.news_recycler)
        waitUntil { (recycler.adapter as NewsPagedAdapter).currentList!!.any { it.ad != null } }
        waitUntil { recycler.findViewHolderForAdapterPosition(0) != null }
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        waitUntil { activity.findViewById<WebView>(R.id.web_view)?.let { shadowOf(it).lastLoadedUrl } != null }
        val web = shadowOf(activity.findViewById<WebView>(R.id.web_view))
        assertEquals(backend.url + "posts/1/", web.lastLoadedUrl)
        assertEquals(Locale.getDefault().language, web.lastAdditionalHttpHeaders["Locale"])
    }
}
