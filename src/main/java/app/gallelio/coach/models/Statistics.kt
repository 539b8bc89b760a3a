/*
 * Holds one tag's progress and focus numbers plus its colour as a string.
 */
package app.gallelio.coach.models

data class Statistics(
        val id: Int,
        val tag: String,
        val progress: Int,
        val focus: Int,
        val colorHEX: String
)
