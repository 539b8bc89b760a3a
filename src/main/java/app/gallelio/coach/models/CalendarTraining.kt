/*
 * One calendar training entry; Gson maps the snake_case JSON keys onto number, position and name.
 */
package app.gallelio.coach.models

import com.google.gson.annotations.SerializedName

data class CalendarTraining(
    val course : Int,
    val training : Int,
    val status: Int,
    @SerializedName("group_num") val number : Int,
    @SerializedName("group_pos") val position : Int,
    @SerializedName("display_name") val name : String
)
