/*
 * Receives the callback that the user has earned the reward.
 */
package app.gallelio.coach.util.ads

interface RewardedAdListener {
    fun onRewarded()
}
