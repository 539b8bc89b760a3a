/*
 * Reads a course's parts from course_part, sorted by part number ascending.
 */
package app.gallelio.coach.room.dao

import androidx.room.Dao
import androidx.room.Query
import app.gallelio.coach.models.CoursePart

@Dao
interface PartDao : BaseDao<CoursePart> {
    @Query("SELECT * FROM course_part WHERE course_id = :courseId ORDER BY part ASC")
    fun getCourseParts(courseId: Int?): List<CoursePart>?
}
