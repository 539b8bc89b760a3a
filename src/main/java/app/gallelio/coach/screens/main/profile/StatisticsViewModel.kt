/*
 * Loads trophies, a trophy card and statistics from CoachApi and gives each result its own
 * LiveResult for a screen to observe. Each load adds its subscription to the shared disposable.
 * The first block posts the data to the matching LiveResult and the second posts the error there.
 * The demo loaders post into the same rewards and statistics streams as the real loaders, so an
 * observer sees both through one stream.
 */
package app.gallelio.coach.screens.main.profile

import app.gallelio.coach.api.CoachApi
import app.gallelio.coach.base.BaseViewModel
import app.gallelio.coach.extensions.handle
import app.gallelio.coach.extensions.plusAssign
import app.gallelio.coach.models.Card
import app.gallelio.coach.models.Reward
import app.gallelio.coach.models.Statistics
import app.gallelio.coach.util.LiveResult

import javax.inject.Inject

class StatisticsViewModel : BaseViewModel() {
    @Inject
    lateinit var coachApi: CoachApi

    val rewards = LiveResult<ArrayList<Reward>>()
    val userRewards = LiveResult<ArrayList<Reward>>()
    val statistics = LiveResult<ArrayList<Statistics>>()

    private val cards = arrayListOf<Card>()
    val card = LiveResult<Card>()

    fun loadRewards(){
        disposable += coachApi.getAllTrophies().handle({
            rewards.postData(it)
        }) {
            rewards.postError(it)
        }
    }


    fun loadUserRewards(){
        disposable += coachApi.getUserTrophies().handle({
            userRewards.postData(it)
        }) {
            userRewards.postError(it)
        }
    }

    fun loadCard(id : Int) {
        disposable += coachApi.getTrophyCard(id).handle({
            card.postData(it)
        }) {
            card.postError(it)
        }
    }

    fun loadStatistics() {
        // Of all the loads here, only the statistics load raises isLoading, and it does so when
        // the request is subscribed.
        disposable += coachApi.getStatistics().doOnSubscribe {
            isLoading.set(true)
        }.handle({
            statistics.postData(it)
        }) {
            statistics.postError(it)
        }
    }

    fun getDemoRewards() {
        disposable += coachApi.getDemoTrophies().handle({
            // Every demo trophy is marked achieved before it is posted; a null list skips the loop
            // and is posted as it is.
            it?.forEach {
                it.achieved = true
            }
            rewards.postData(it)
        }) {
            rewards.postError(it)
        }
    }

    fun getDemoStatistics() {
        disposable += coachApi.getDemoStatistics().handle({
            statistics.postData(it)
        }) {
            statistics.postError(it)
        }
    }
}
