/*
 * Course record that Room stores as a table and Gson fills from JSON.
 */
package app.gallelio.coach.models

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "course")
data class Course (@PrimaryKey var id : Int, var title : String? = null, @Ignore var parts : ArrayList<CoursePart>? = ArrayList(), var category : Int? = null,
                   var type : Int? = null, var specialization : Int? = null,
                   @SerializedName("inventory_text") var inventoryText: String = "",
                   @SerializedName("inventory_tags") var inventory: List<String> = emptyList()
){
    /**
     * No-argument constructor sets id to -1 and every other field to its default.
     */
    constructor(): this(-1)
}
