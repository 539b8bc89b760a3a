/*
 * Holds one download's id, url and size.
 */
package app.gallelio.coach.models

data class Downloads (

    val id: Int,
    val url: String,
    val size: Float
)
