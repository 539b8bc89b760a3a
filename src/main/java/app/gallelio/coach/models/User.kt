/*
 * Holds a user profile that Gson fills from JSON, mapping several snake_case keys onto differently
 * named properties, and formats the age and location strings shown for the user.
 */
package app.gallelio.coach.models

import com.google.gson.annotations.SerializedName
import java.util.Calendar
import java.util.Date
import java.util.Locale

data class User(
    val id: Int, val email: String?,
    @SerializedName("first_name") val name: String,
    @SerializedName("last_name") val surname: String,
    val birthdate: Date?,
    val country: String?,
    @SerializedName("settlement") val city: String?,
    @SerializedName("notifications_is_on") val notifications: Boolean= true,
    val training_mode: String, val training_notifications: TrainingNotification?,
    val gender:String,
    val language:String,
    val confirmed: Boolean=false,
    val avatar: String?,
    val subscription: Boolean,
    @SerializedName("total_trainings") val trainings: Int,
    @SerializedName("achievement_progress") val progress: Int
) {
    fun getAge():String{
        val elapsed = Calendar.getInstance()
        var result = ""
        if (birthdate != null) {
            elapsed.timeInMillis = Date().time - birthdate.time
            // The elapsed milliseconds are read as a date counted from 1970, so its year minus
            // 1970 gives whole years lived; for example, someone born 30 years and 2 months ago
            // lands in 2000, giving 30, returned as "30, ".
            val age = elapsed[Calendar.YEAR] - 1970
            result = "${String.format("%d", age)}, "
        }
        return result
    }

    fun getCountryAndCity():String{
        var result = ""
        // The country code becomes a country name in the default locale's language, so "DE" with
        // city "Berlin" gives "Germany, Berlin" in English; a null country gives an empty string.
        if (country != null) result = Locale("", country).displayCountry + (if (city != null) ", $city" else "")
        return result
    }
}
