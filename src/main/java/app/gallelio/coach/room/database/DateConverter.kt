/*
 * Room stores Date values as epoch milliseconds through these two converters; null stays null.
 */
package app.gallelio.coach.room.database

import androidx.room.TypeConverter
import java.util.Date

class DateConverter {
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? = value?.let { Date(it) }

    @TypeConverter
    fun toTimestamp(date: Date?): Long? = date?.time
}
