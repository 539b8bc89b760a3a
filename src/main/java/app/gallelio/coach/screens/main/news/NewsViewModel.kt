/*
 * Builds the paged news stream and restarts it on request. loadNews runs once from init, so the
 * factory and news exist before any caller reads them. refreshNews invalidates the factory's
 * current data source, and the LivePagedListBuilder then emits a new PagedList from a fresh
 * source.
 */
package app.gallelio.coach.screens.main.news

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.gallelio.coach.api.CoachApi
import app.gallelio.coach.base.BaseViewModel
import app.gallelio.coach.models.News
import app.gallelio.coach.screens.main.news.pagination.NewsDataFactory
import app.gallelio.coach.util.LiveResult
import javax.inject.Inject

class NewsViewModel : BaseViewModel() {
    @Inject
    lateinit var coachApi: CoachApi

    val newsList = MutableLiveData<List<News>>(emptyList())
    val newsError = LiveResult<Unit>()
    private lateinit var newsDataFactory: NewsDataFactory
    lateinit var news: LiveData<PagedList<News>>
    private val pageSize = 25

    init {
        loadNews()
    }


    private fun loadNews() {
        newsDataFactory = NewsDataFactory(coachApi, disposable, newsError)
        // The first load asks for two pages, 50 items. With placeholders off, the list size counts
        // only loaded items.
        val config: PagedList.Config = PagedList.Config.Builder()
            .setPageSize(pageSize)
            .setInitialLoadSizeHint(pageSize * 2)
            .setEnablePlaceholders(false)
            .build()
        news = LivePagedListBuilder(newsDataFactory, config).build()
    }

    fun refreshNews() {
        isLoading.set(true)
        // Keeps the items shown before the refresh; with no list loaded yet this stores null.
        newsList.value = news.value?.snapshot()
        newsDataFactory.newsDataSource.value?.invalidate()
    }
}
