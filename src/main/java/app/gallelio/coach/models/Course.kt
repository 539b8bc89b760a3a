package app.gallelio.coach.models

import com.google.gson.annotations.SerializedName

/**
 * Gson fills inventoryText and inventory from the inventory_text and inventory_tags keys.
 */
data class Course (var id : Int, var title : String? = null, var parts : ArrayList<CoursePart>? = ArrayList(), var category : Int? = null,
                   var type : Int? = null, var specialization : Int? = null,
                   @SerializedName("inventory_text") var inventoryText: String = "",
                   @SerializedName("inventory_tags") var inventory: List<String> = emptyList()
){
    /**
     * The no-argument constructor gives id -1 with every other field at its default.
     */
    constructor(): this(-1)
}
