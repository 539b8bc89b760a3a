/*
 * Paging factory for the news list: each create() builds a new NewsDataSource sharing this
 * factory's API, disposable set and error LiveResult, and publishes it through newsDataSource so
 * observers can reach the current source.
 */
package app.gallelio.coach.screens.main.news.pagination

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

import app.gallelio.coach.api.CoachApi
import app.gallelio.coach.models.News
import app.gallelio.coach.util.LiveResult

import io.reactivex.disposables.CompositeDisposable

class NewsDataFactory(
    val coachApi: CoachApi,
    val disposable: CompositeDisposable,
    val newsError: LiveResult<Unit>
) : DataSource.Factory<Int, News>() {


    val newsDataSource: MutableLiveData<NewsDataSource> = MutableLiveData()

    override fun create(): DataSource<Int, News> {
        val dataSource = NewsDataSource(coachApi, disposable, newsError)

        // postValue can be called from any thread; observers receive the source later on the main
        // thread, after create() has already returned it.
        newsDataSource.postValue(dataSource)
        return dataSource
    }

}
