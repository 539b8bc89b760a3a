/*
 * Fragment extensions for the notification settings widgets, each found by id in the fragment's
 * view on every read. All of them go through requireView, so reading one before the view is
 * created or after it is destroyed throws IllegalStateException.
 */
package kotlinx.android.synthetic.main.fragment_notifications

import android.view.View
import android.widget.CompoundButton
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.gallelio.coach.R

val Fragment.remind: CompoundButton
    get() = requireView().findViewById(R.id.remind)

val Fragment.notification_settings: View
    get() = requireView().findViewById(R.id.notification_settings)

val Fragment.remind_date: TextView
    get() = requireView().findViewById(R.id.remind_date)

val Fragment.remind_time: TextView
    get() = requireView().findViewById(R.id.remind_time)

val Fragment.day: View
    get() = requireView().findViewById(R.id.day)

val Fragment.time: View
    get() = requireView().findViewById(R.id.time)

val Fragment.repeat: Spinner
    get() = requireView().findViewById(R.id.repeat)
