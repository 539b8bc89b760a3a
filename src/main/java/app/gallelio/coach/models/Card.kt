/*
 * Plain data holder for a card, including its congratulation text.
 */
package app.gallelio.coach.models

data class Card(
    val id: Int, val title : String, val description : String,
    val congratulation_text: String,
    val card : String)
