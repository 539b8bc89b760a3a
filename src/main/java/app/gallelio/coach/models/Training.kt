package app.gallelio.coach.models

import java.util.ArrayList

/**
 * Defaults of -1 for id and number mark a Training not yet assigned.
 */
data class Training(
        var id: Int = -1,
        var progress: Int? = 0,
        var exercises: ArrayList<Exercise>? = ArrayList(),
        var number: Int = -1
)
