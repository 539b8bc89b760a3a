/*
 * Shows the training reminder settings, stores each choice in shared preferences and sends the
 * resulting reminder to the server through the shared CalendarViewModel. onViewCreated injects
 * dependencies, restores the switch, date, time and frequency from preferences, then wires each
 * control to save its value and call createNotification. createNotification rebuilds the whole
 * reminder from preferences alone, so each handler must save its value before calling it.
 */
package app.gallelio.coach.screens.main.calendar

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.gallelio.coach.R
import app.gallelio.coach.app.App
import app.gallelio.coach.extensions.setupToolbar
import app.gallelio.coach.models.TrainingNotification
import app.gallelio.coach.util.CoachMetrics
import kotlinx.android.synthetic.main.fragment_notifications.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject

class NotificationsFragment : Fragment() {
    private lateinit var calendarViewModel: CalendarViewModel
    @Inject lateinit var preferences: SharedPreferences

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_notifications, container, false)
        setupToolbar(this, root, getString(R.string.title_calendar))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must run before preferences is read below, or the lateinit property throws.
        App.appComponent.inject(this)

        // Scoped to the activity, so the view model outlives this fragment and is the same
        // instance that other fragments of that activity get.
        calendarViewModel = ViewModelProvider(requireActivity()).get(CalendarViewModel::class.java)
        val calendar = Calendar.getInstance()

        remind.isChecked = preferences.getBoolean("training_remind", false)
        notification_settings.visibility = if (remind.isChecked) View.VISIBLE else View.GONE
        remind_date.text = preferences.getString("training_remind_date", "")
        remind_time.text = preferences.getString("training_remind_time", "")
        remind.setOnCheckedChangeListener { _, isChecked ->
            notification_settings.visibility = if (isChecked) View.VISIBLE else View.GONE
            // Saved before createNotification, which reads the switch state back from preferences.
            preferences.edit().putBoolean("training_remind", isChecked).apply()
            CoachMetrics.toggleNotifications(isChecked)
            createNotification()
        }

        day.setOnClickListener { DatePickerDialog(requireContext(), { _, y, m, d ->
            val date = "$y-${m + 1}-$d"
            preferences.edit().putString("training_remind_date", date).apply()
            remind_date.text = date
            createNotification()
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show() }

        time.setOnClickListener { TimePickerDialog(requireContext(), { _, h, m ->
            val time = String.format("%02d:%02d", h, m)
            // The device's current UTC offset, such as "+0100", is saved together with the time,
            // so a stored time always has a zone.
            val zone = SimpleDateFormat("Z", Locale.getDefault()).format(Date())
            preferences.edit().putString("training_remind_time", time).putString("training_remind_zone", zone).apply()
            remind_time.text = time
            createNotification()
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show() }

        repeat.adapter = ArrayAdapter(requireContext(), R.layout.item_spinner, resources.getStringArray(R.array.notifications_frequency))
        // Restores the saved position; with nothing saved, position 0 is selected.
        repeat.setSelection(preferences.getInt("training_remind_frequency", 0))
        repeat.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
                // Nothing new is saved here; the reminder is resent from the stored values.
                createNotification()
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                preferences.edit().putInt("training_remind_frequency", position).apply()
                createNotification()
            }
        }
    }

    private fun createNotification() {
        val date = preferences.getString("training_remind_date", null)
        val time = preferences.getString("training_remind_time", null)
        val zone = preferences.getString("training_remind_zone", null)
        // -1 marks a frequency that was never chosen and maps to "never" below.
        val frequency = preferences.getInt("training_remind_frequency", -1)
        // With reminders off, or before a date and time are chosen, null date and frequency are
        // sent so the reminder is cleared.
        val notification = if (!preferences.getBoolean("training_remind", false) || date == null || time == null) TrainingNotification(null, null)
                else TrainingNotification("$date $time $zone", when (frequency) {
            // Positions follow the order of the notifications_frequency array; position 0 and any
            // unknown value become "never".
            1 -> "daily"
            2 -> "weekly"
            else -> "never"
        })
        // Both callbacks in the view model are empty, so success or failure never reaches this
        // screen.
        calendarViewModel.createNotification(notification)
    }
}
