/*
 * Robolectric tests of the news tab: the paged feed mixed with ads, opening a post in a WebView,
 * appending a page, a failed reload while offline, and AdsRecyclerAdapter on its own. The screen
 * tests open MainActivity, switch the bottom navigation to news, and wait for NewsPagedAdapter to
 * hold three items. openFeed bundles those steps and also waits for exactly one ad to be placed.
 * tutorial_news is set to true before each activity starts.
 */
package app.gallelio.coach.screens.main

import android.net.ConnectivityManager
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gallelio.coach.R
import app.gallelio.coach.screens.CoreTestSupport
import app.gallelio.coach.screens.CoreTestSupport.backend
import app.gallelio.coach.screens.CoreTestSupport.prefs
import app.gallelio.coach.screens.CoreTestSupport.waitUntil
import app.gallelio.coach.screens.main.news.NewsFragment
import app.gallelio.coach.screens.main.news.NewsViewModel
import app.gallelio.coach.screens.main.news.ads.AdsRecyclerAdapter
import app.gallelio.coach.screens.main.news.pagination.NewsPagedAdapter
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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
        // Opening the tab resets the stored badge count from 2 to 0.
        assertEquals(0, prefs().getInt("news_badge_count", -1))

        val recycler = activity.findViewById<RecyclerView>(R.id.news_recycler)
        // The tap waits until at least one feed item carries an ad, so the row is clicked only
        // after ads have been placed.
        waitUntil { (recycler.adapter as NewsPagedAdapter).currentList!!.any { it.ad != null } }
        // A view holder exists only after the RecyclerView has laid out row 0; clicking that row's
        // view opens the post.
        waitUntil { recycler.findViewHolderForAdapterPosition(0) != null }
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        waitUntil { activity.findViewById<WebView>(R.id.web_view)?.let { shadowOf(it).lastLoadedUrl } != null }
        val web = shadowOf(activity.findViewById<WebView>(R.id.web_view))
        // Tapping row 0 loads post 1 under the backend base URL and sends the default locale's
        // language in a Locale header.
        assertEquals(backend.url + "posts/1/", web.lastLoadedUrl)
        assertEquals(Locale.getDefault().language, web.lastAdditionalHttpHeaders["Locale"])
    }

    /** The feed as the seed gives it: two pages, three posts, the first ad placed. */
    private fun openFeed(): MainActivity {
        CoreTestSupport.signIn()
        prefs().edit().putBoolean("tutorial_news", true).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.news
        // The cast is nullable because the recycler or its adapter may not exist on early polls;
        // comparing with true makes a null result count as not ready.
        waitUntil { (activity.findViewById<RecyclerView>(R.id.news_recycler)?.adapter as NewsPagedAdapter?)?.let { feed ->
            feed.itemCount == 3 && feed.currentList!!.count { it.ad != null } == 1 } == true }
        return activity
    }

    @Test
    fun aPageAppendedAfterALargerFeedGetsItsAds() {
        val activity = openFeed()
        val feed = activity.findViewById<RecyclerView>(R.id.news_recycler).adapter as NewsPagedAdapter
        // Three more posts after three: one more ad.
        (CoreTestSupport.screen(activity) as NewsFragment).onListChanged(3, 3)
        // onListChanged is called directly on the fragment with 3 and 3; the ad count must then
        // rise from the one openFeed waited for to two.
        waitUntil { feed.currentList!!.count { it.ad != null } == 2 }
    }

    @Test
    fun aFailedReloadOfTheFeedShowsItsError() {
        val activity = openFeed()
        // Clearing every network on the shadow ConnectivityManager leaves the device offline, so
        // the refresh below must fail.
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).clearAllNetworks()
        ViewModelProvider(activity)[NewsViewModel::class.java].refreshNews()
        // The failed refresh must surface as a snackbar whose text equals the no_connection
        // string.
        assertEquals(activity.getString(R.string.no_connection), CoreTestSupport.takeSnackbar(activity))
    }

    @Test
    fun adsAdapterForwardsTheWrappedChangesAndBindsItsAdRow() {
        val context = RuntimeEnvironment.getApplication()
        val wrapped = ConcatAdapter()
        // The wrapped ConcatAdapter is empty, so any change seen by the observer must come from
        // AdsRecyclerAdapter forwarding the wrapped adapter's notifications.
        val ads = AdsRecyclerAdapter(wrapped, context)
        var changes = 0
        ads.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { changes++ }
        })
        wrapped.notifyDataSetChanged()
        // One notifyDataSetChanged on the wrapped adapter yields exactly one onChanged on the
        // observer.
        assertEquals(1, changes)

        val parent = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        // Position 0 is created and bound although the wrapped adapter is empty, so the ad row
        // binds on its own; nothing is asserted, and the test passes if no exception is thrown.
        ads.bindViewHolder(ads.createViewHolder(parent, ads.getItemViewType(0)), 0)
    }
}
