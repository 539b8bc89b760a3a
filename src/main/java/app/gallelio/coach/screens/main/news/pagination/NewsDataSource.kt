package app.gallelio.coach.screens.main.news.pagination

import androidx.paging.PageKeyedDataSource

import app.gallelio.coach.api.CoachApi
import app.gallelio.coach.extensions.handle
import app.gallelio.coach.extensions.plusAssign
import app.gallelio.coach.models.News
import app.gallelio.coach.util.LiveResult

import io.reactivex.disposables.CompositeDisposable

class NewsDataSource(
    val coachApi: CoachApi,
    val disposable: CompositeDisposable,
    val newsError: LiveResult<Unit>
) : PageKeyedDataSource<Int, News>() {

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, News>
    ) {
        // Pages begin at 1; the next key is 2 and no previous key exists, so loadBefore is never
        // called.
        disposable += coachApi.getNews(1).handle({
            // On a null response the callback is never invoked, so the load stays pending; an
            // error is posted for the screen to show, and a refresh loads the page again.
            if (it != null) {
                callback.onResult(it.toMutableList(), null, 2)
            }
        }, { newsError.postError(it) })
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, News>) {
        disposable += coachApi.getNews(params.key).handle({
            if (it != null) {
                // Each page moves the key forward by one; an empty page still asks for the next
                // one.
                callback.onResult(it.toMutableList(), params.key + 1)
            }
        }, { newsError.postError(it) })
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, News>) {
    }

}
