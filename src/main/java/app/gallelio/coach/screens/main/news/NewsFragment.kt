/*
 * Shows a paged news feed with native ads mixed in, and opens a tapped item in another screen. The
 * fragment submits the PagedList from an activity-scoped NewsViewModel to NewsPagedAdapter. A
 * PagedList callback reports each insert to onListChanged, which sizes an ad request, and the
 * loader's listener hands every loaded ad back to the adapter. Preferences carry a badge count
 * that forces a refresh, the ads switch and a one-time tutorial flag; showAds must be read before
 * setupAdapter and setupAd, since both check it.
 */
package app.gallelio.coach.screens.main.news

import android.content.SharedPreferences
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.TextAppearanceSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.edit
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.gallelio.coach.R
import app.gallelio.coach.app.App
import app.gallelio.coach.databinding.FragmentNewsBinding
import app.gallelio.coach.extensions.createFullscreenTap
import app.gallelio.coach.extensions.setupToolbar
import app.gallelio.coach.screens.main.news.pagination.NewsPagedAdapter
import app.gallelio.coach.util.CoachMetrics
import app.gallelio.coach.util.Snack
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.nativeads.NativeAd
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration
import com.yandex.mobile.ads.nativeads.NativeBulkAdLoadListener
import com.yandex.mobile.ads.nativeads.NativeBulkAdLoader
import java.net.URL
import javax.inject.Inject

class NewsFragment : Fragment(), NewsListener {

    @Inject
    lateinit var preferences: SharedPreferences
    private var showAds = true
    private lateinit var binding: FragmentNewsBinding
    private lateinit var newsViewModel: NewsViewModel
    private lateinit var newsPagedAdapter: NewsPagedAdapter
    /**
     * Passed as request parameters so ads are asked for with a preferred height of 320.
     */
    private val sizes = hashMapOf("preferable-height" to "320")
    private var nativeAdLoader: NativeBulkAdLoader? = null
    /**
     * Built once and reused for every loadAds call in onListChanged.
     */
    private val adRequest: NativeAdRequestConfiguration =
        NativeAdRequestConfiguration.Builder("YOUR_NATIVE_AD_UNIT_ID").setParameters(sizes).build()
    private var demoInitialized = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        App.appComponent.inject(this)
        // Scoped to the activity, so the same view model and paged list outlive this fragment's
        // view.
        newsViewModel = ViewModelProvider(requireActivity()).get(NewsViewModel::class.java)

        binding = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_news, container, false)
        binding.viewModel = newsViewModel
        binding.executePendingBindings()

        // Read here, before onViewCreated resets it to zero, so a pending badge count still
        // triggers one refresh.
        val newsCount = preferences.getInt("news_badge_count", 0)
        if (newsCount > 0) {
            newsViewModel.refreshNews()
        }

        setupToolbar(this, binding.root, getString(R.string.title_news))

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh).setOnRefreshListener {
            newsViewModel.refreshNews()
            // The spinner is hidden at once; refresh progress is tracked through the view model's
            // isLoading, which the news observer clears.
            requireView().findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = false
        }
        preferences.edit { putInt("news_badge_count", 0) }
        showAds = preferences.getBoolean("is_ads_enabled", true)
        setupAdapter()
        initDemo()

        // Only a fresh start creates the ad loader; after a state restore nativeAdLoader stays
        // null and the loadAds call in onListChanged does nothing.
        if (savedInstanceState == null) {
            setupAd()
        }
    }

    private fun setupAd() {
        if (!showAds) return
        nativeAdLoader = NativeBulkAdLoader(requireContext())
        nativeAdLoader?.setNativeBulkAdLoadListener(object : NativeBulkAdLoadListener {
            override fun onAdsLoaded(ads: MutableList<NativeAd>) {
                for (ad in ads) {
                    newsPagedAdapter.processAd(ad)
                }
            }

            override fun onAdsFailedToLoad(error: AdRequestError) {
                Log.e("yandex-news", error.description)
            }
        })
    }

    /**
     * Requests ads for newly inserted items. With oldCount=3 and count=12: adsBefore=1,
     * adsToLoad=(3+12)/3-1=4.
     */
    override fun onListChanged(oldCount: Int, count: Int) {
        if (!showAds) return
        if (count > 0) {
            // Roughly one ad per three news items, at most 9 per request
            val adsBefore = when {
                // Another trace: oldCount=25 and count=25 give adsBefore=8 and 50/3-8=8 ads, while
                // oldCount=0 and count=50 give 16, capped to 9.
                oldCount == 0 -> 0
                oldCount < 3 -> 1
                else -> oldCount / 3
            }
            // Fewer than three items in all still get one ad.
            var adsToLoad = if (oldCount + count >= 3) (oldCount + count) / 3 else 1
            adsToLoad -= adsBefore
            // Caps a single request at 9 ads. The result is zero when the insert completes no new
            // group of three; then nothing is requested.
            if (adsToLoad > 9)
                adsToLoad = 9
            if (adsToLoad > 0)
                nativeAdLoader?.loadAds(adRequest, adsToLoad)
        }
    }

    private fun setupAdapter() {
        newsPagedAdapter = NewsPagedAdapter(this)
        requireView().findViewById<RecyclerView>(R.id.news_recycler)?.apply {
            adapter = newsPagedAdapter
        }
        newsViewModel.news.observe(viewLifecycleOwner, { news ->
            newsViewModel.isLoading.set(false)
            if (showAds) {
                // Removing first keeps the callback attached only once if the same list is emitted
                // again, and each refresh emits a new PagedList that needs it added. The list
                // holds the callback weakly, so it is kept alive by the field.
                news.removeWeakCallback(callback)
                news.addWeakCallback(null, callback)
            }
            newsPagedAdapter.submitList(news)
        })
        // Only the failure branch acts, showing the error message in a snackbar.
        newsViewModel.newsError.observe(viewLifecycleOwner, { result ->
            result.onResult({ }, { error -> Snack.showError(requireView(), requireContext(), error?.message) })
        })
    }

    override fun onNewsClick(url: String) {
        val args = Bundle()

        // The key matches LINK, which WebNewsFragment reads to load the page.
        args.putString("link", url)
        try {
            // A path of /posts/123/ becomes 123 after both replacements; a malformed URL or
            // non-numeric path throws and is only logged, so navigation still happens.
            val postId =
                URL(url).path.replace("/posts/", "").replace("/", "").toInt()
            CoachMetrics.openPost(postId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        findNavController().navigate(R.id.action_news_to_selected, args)
    }

    private val callback: PagedList.Callback = object : PagedList.Callback() {
        override fun onChanged(position: Int, count: Int) {}
        override fun onInserted(position: Int, count: Int) {
            // The count before the insert is the adapter's current item count minus the inserted
            // items.
            val total = newsPagedAdapter.itemCount
            onListChanged(total - count, count)
        }

        override fun onRemoved(position: Int, count: Int) {}
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun initDemo() {
        demoInitialized = true
        // Runs when the tutorial has not been seen yet, or every time the demo flag is set.
        if (!preferences.getBoolean("tutorial_news", false) ||
            preferences.getBoolean("demo", false)
        ) {
            // The target is passed as a lambda, not a view, so looking up the first recycler row
            // is left to createFullscreenTap.
            val target =
                createFullscreenTap(requireActivity(), { binding.newsRecycler.getChildAt(0) })
                {
                    captureTouchEventOnFocal = true
                    setAutoDismiss(true)
                    val text: Spannable = SpannableStringBuilder(getString(R.string.demo_news))
                    text.setSpan(
                        TextAppearanceSpan(requireContext(), R.style.TextIntro),
                        0,
                        text.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    secondaryText = text
                }
            // A null target shows nothing, yet the flag below is still saved.
            target?.show()
            preferences.edit {
                putBoolean("tutorial_news", true)
            }
        }
    }
}
