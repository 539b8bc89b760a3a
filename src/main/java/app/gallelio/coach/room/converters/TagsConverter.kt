/*
 * Lets Room store a tag list as one string joined by ", " and split back on that separator.
 */
package app.gallelio.coach.room.converters

import androidx.room.TypeConverter

class TagsConverter {
    @TypeConverter
    fun fromTagList(list: List<String>): String {
        return list.joinToString(", ")
    }

    @TypeConverter
    fun toTagList(data: String): ArrayList<String>{
        // An empty string gives a list holding one empty tag.
        return ArrayList(data.split(", "))
    }
}
