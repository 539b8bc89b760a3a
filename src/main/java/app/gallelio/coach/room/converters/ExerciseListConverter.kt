/*
 * Lets Room store an exercise list in one column as its ids joined by commas.
 */
package app.gallelio.coach.room.converters

import androidx.room.TypeConverter
import app.gallelio.coach.models.Exercise

class ExerciseListConverter {

    @TypeConverter
    fun fromExerciseList(list: ArrayList<Exercise>): String {
        val ids = ArrayList<Int>()
        list.forEach {
            ids.add(it.id)
        }
        return ids.joinToString(", ")
    }

    @TypeConverter
    fun toExerciseList(data: String): ArrayList<Exercise>{
        return ArrayList()
    }
}
