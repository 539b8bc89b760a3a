/*
 * Holds a reward's display text and image; only achieved can change after creation.
 */
package app.gallelio.coach.models

data class Reward(
        val id: Int,
        val title: String,
        val description: String,
        val image: String,
        var achieved: Boolean
)
