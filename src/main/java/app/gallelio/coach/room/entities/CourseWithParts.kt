/*
 * A Room relation that loads a course plus every course_part row whose course_id equals the
 * course's id.
 */
package app.gallelio.coach.room.entities

import androidx.room.Embedded
import androidx.room.Relation
import app.gallelio.coach.models.Course
import app.gallelio.coach.models.CoursePart

data class CourseWithParts(
    @Embedded val course: Course,
    @Relation(
        parentColumn = "id",
        entityColumn = "course_id"
    )
    val parts: List<CoursePart>
)
