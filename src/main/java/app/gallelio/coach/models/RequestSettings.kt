/*
 * Gson maps these two flags to the display_shop and on_review keys.
 */
package app.gallelio.coach.models

import com.google.gson.annotations.SerializedName

data class RequestSettings(
    @SerializedName("display_shop")
    val displayShop: Boolean,
    @SerializedName("on_review")
    val onReview: Boolean,
)
