/*
 * One numbered part of a course, with its trainings, cache flag and progress.
 */
package app.gallelio.coach.models

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * The composite key makes each part number unique within one course_id.
 */
@Entity(tableName = "course_part", primaryKeys = ["course_id", "part"])
data class CoursePart(@ColumnInfo(name = "part") var number: Int, @ColumnInfo(name = "course_id") var courseId: Int, var trainings : ArrayList<Training> = ArrayList(), var cached : Boolean = false, var progress : Int = 0){
    constructor(): this(-1,-1)

    /**
     * True only for 1..99, so progress 0 or 100 gives false and 50 gives true.
     */
    fun isProgressing() : Boolean = progress in 1..99
}
