/*
 * View extensions for the workout course screen's widgets, each found by id among the receiver and
 * its descendants on every read, with no caching. They must be called on the course layout's root
 * or on an ancestor of it. The declared type must match the widget that the layout gives that id.
 */
package kotlinx.android.synthetic.main.fragment_workout_course.view

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.gallelio.coach.R
import app.gallelio.coach.custom.PressingButton

/**
 * Typed as the app's PressingButton, as next_course is, rather than as a plain Button.
 */
val View.continue_course: PressingButton
    get() = findViewById(R.id.continue_course)

val View.inventory: CardView
    get() = findViewById(R.id.inventory)

val View.inventory_container: LinearLayout
    get() = findViewById(R.id.inventory_container)

val View.chevron: ImageView
    get() = findViewById(R.id.chevron)

val View.inventory_text: TextView
    get() = findViewById(R.id.inventory_text)

val View.inventory_icons: RecyclerView
    get() = findViewById(R.id.inventory_icons)

val View.course_recycler: RecyclerView
    get() = findViewById(R.id.course_recycler)

val View.refresh: SwipeRefreshLayout
    get() = findViewById(R.id.refresh)

val View.all_trainings: Button
    get() = findViewById(R.id.all_trainings)

val View.restart_course: Button
    get() = findViewById(R.id.restart_course)

val View.next_course: PressingButton
    get() = findViewById(R.id.next_course)

val View.title_main: TextView
    get() = findViewById(R.id.title_main)
