package app.gallelio.coach.room.converters

import androidx.room.TypeConverter
import app.gallelio.coach.models.Training

class TrainingsListConverter {

    /**
     * Stores only the training ids, joined with ", ".
     */
    @TypeConverter
    fun fromTrainingList(list: ArrayList<Training>): String {
        val ids = ArrayList<Int>()
        list.forEach {
            ids.add(it.id)
        }
        return ids.joinToString(", ")
    }

    /**
     * Always returns an empty list. The ids can be read back with toTrainingIdList.
     */
    @TypeConverter
    fun toTrainingList(data: String): ArrayList<Training>{
        return ArrayList()
    }

    @TypeConverter
    fun toTrainingIdList(data: String): List<Int>{
        val ids = ArrayList<Int>()
        // An empty list is stored as an empty string, which splits into one empty piece.
        data.split(", ").filter { it.isNotEmpty() }.forEach{
            ids.add(it.toInt())
        }
        return ids
    }
}
