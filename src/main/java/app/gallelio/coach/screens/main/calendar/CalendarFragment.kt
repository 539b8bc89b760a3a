/*
 * Shows a calendar of trainings, with the trainings of the selected day listed below it. Each
 * month header asks the activity-scoped CalendarViewModel for that month's trainings, or for demo
 * data while the tutorial is pending. The observer turns each result into the highlighted set and
 * refreshes the list for the selected day. The day binder draws every cell from two pieces of
 * state, selected and highlighted, so any change to them must be followed by notifyDateChanged for
 * the affected date. The first result also starts a three-step tap-target tutorial; when it ends,
 * the calendar is rebuilt.
 */
package app.gallelio.coach.screens.main.calendar

import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import app.gallelio.coach.R
import app.gallelio.coach.adapters.CalendarAdapter
import app.gallelio.coach.app.App
import app.gallelio.coach.extensions.createFullscreenTap
import app.gallelio.coach.extensions.findDistanceToScroll
import app.gallelio.coach.extensions.setupToolbar
import app.gallelio.coach.screens.main.MainActivity
import app.gallelio.coach.util.CoachMetrics
import app.gallelio.coach.util.Snack
import app.gallelio.coach.util.dp
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetSequence
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.FullscreenPromptBackground
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal

import com.kizitonwose.calendarview.CalendarView
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder
import com.kizitonwose.calendarview.utils.yearMonth

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.inject.Inject

import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.WeekFields

/**
 * Also acts as the CalendarListener of the trainings list and receives its repeat clicks.
 */
class CalendarFragment : Fragment(), CalendarListener {

    /**
     * Obtained from the activity's ViewModelProvider, so the trainings LiveData is held by the
     * activity rather than by this fragment's view.
     */
    private lateinit var calendarViewModel: CalendarViewModel
    private lateinit var calendarAdapter: CalendarAdapter

    @Inject lateinit var preferences: SharedPreferences
    /**
     * The date drawn with the checked oval, whose trainings the adapter lists; setupCalendar
     * resets it to today.
     */
    var selected: LocalDate? = null
    /**
     * Dates that have a day entry in the latest trainings result; the observer rebuilds this set
     * and the day binder reads it.
     */
    val highlighted = HashSet<LocalDate>()
    /**
     * Together the four patterns cover every mix of one- or two-digit month and day, because "MM"
     * and "dd" each demand exactly two digits; the observer tries them in this order.
     */
    val datePattern1 = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    val datePattern2 = DateTimeFormatter.ofPattern("yyyy-MM-d")
    val datePattern3 = DateTimeFormatter.ofPattern("yyyy-M-dd")
    val datePattern4 = DateTimeFormatter.ofPattern("yyyy-M-d")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        App.appComponent.inject(this)

        setHasOptionsMenu(true)

        calendarViewModel = ViewModelProvider(requireActivity()).get(CalendarViewModel::class.java)

        //Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_calendar, container, false)
        setupToolbar(rootView, getString(R.string.title_calendar))

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: setupCalendar calls calendarAdapter.update and selectDate, so the
        // lateinit adapter must exist first, and the observer comes last so its results reach a
        // configured calendar.
        setupAdapter()
        setupCalendar()
        setupObserver()
    }

    override fun onRepeatClick(course: Int, training: Int) {
        // Records the metric, then asks MainActivity to open the given course and training; under
        // any other host activity only the metric is recorded.
        CoachMetrics.calendarRepeatTraining()

        (activity as? MainActivity)?.openList(course, training)
    }

    private fun setupObserver() {
        // Bound to the view lifecycle, so updates stop once this fragment's view is destroyed.
        calendarViewModel.trainings.observe(viewLifecycleOwner, Observer { result ->
            result.onResult({ states ->
                if (states == null) {
                    // A null payload leaves the highlights and the list untouched.
                    return@onResult
                }

                // Rebuilt from scratch so that dates missing from this result drop out of the set.
                highlighted.clear()

                states.forEach { month ->
                    month.days.forEach { day ->
                        val dateString = month.month +"-"+day.day
                        // The month text is joined with the day, so month "2024-03" and day "7"
                        // give "2024-03-7", which pattern1 rejects and pattern2 accepts.
                        val date = try {
                            LocalDate.parse(dateString, datePattern1)
                        }
                        catch (e: Exception) {
                            try {
                                LocalDate.parse(dateString, datePattern2)
                            } catch (e: Exception) {
                                try {
                                    LocalDate.parse(dateString, datePattern3)
                                } catch (e: Exception) {
                                    try {
                                        LocalDate.parse(dateString, datePattern4)
                                    } catch (e: Exception) {
                                        // When no pattern fits, the user sees an error snackbar
                                        // for this entry and today's date is highlighted in its
                                        // place, so the loop carries on.
                                        Snack.showError(
                                            requireView(),
                                            requireContext(),
                                            getString(R.string.parserError)
                                        )

                                        e.printStackTrace()

                                        CoachMetrics.debugCalendar("failed to parse $dateString")

                                        LocalDate.now()
                                    }
                                }
                            }
                        }

                        highlightDate(date)
                    }

                    // Runs once per month of the result and re-reads the selected day's trainings
                    // from the updated LiveData, so the list below the calendar stays current.
                    selected?.let { selectDate(it) }
                }

                // The first non-null result starts the tutorial, after its highlights have been
                // drawn.
                if (!demoInitialized) {
                    initDemo()
                }
            })
        })
    }

    private fun setupAdapter() {
        // Starts out empty; selectDate fills it through update, and this fragment receives its
        // repeat clicks.
        calendarAdapter = CalendarAdapter(ArrayList(), this)
        requireView().findViewById<RecyclerView>(R.id.calendar_recycler).also { view ->
            view.adapter = calendarAdapter
        }
    }

    /**
     * Both the previous date and the new one are redrawn, so the checked oval moves from one to
     * the other.
     */
    internal fun selectDate(date: LocalDate) {
        val oldDate = selected
        selected = date
        oldDate?.let {
            requireView().findViewById<CalendarView>(R.id.calendar).notifyDateChanged(oldDate)
        }
        requireView().findViewById<CalendarView>(R.id.calendar).notifyDateChanged(selected!!)

        // Month keys are matched as "yyyy-MM" or "yyyy-M" text and days by numeric value, so "03"
        // and "3" both match month 3, "07" and "7" day 7. A missing month or day yields null for
        // the adapter.
        val trainings = calendarViewModel.trainings.value?.data
            ?.firstOrNull{ it.month == date.yearMonth.toString() || it.month == "${date.year}-${date.monthValue}" }
            ?.days
            ?.firstOrNull{ it.day.toInt() == date.dayOfMonth }
            ?.trainings

        // A null list, meaning no entry for that month or day, is passed on unchanged.
        calendarAdapter.update(trainings)
    }

    /**
     * Adds the date to the set and redraws only that cell, so the binder can paint the highlight
     * oval on it.
     */
    internal fun highlightDate(date: LocalDate) {
        highlighted.add(date)
        requireView().findViewById<CalendarView>(R.id.calendar).notifyDateChanged(date)
    }

    /**
     * Also runs again when the tutorial finishes, so it first resets the selection, the list and
     * the highlights.
     */
    private fun setupCalendar() {
        selected = null
        calendarAdapter.update(ArrayList())
        highlighted.clear()

        // Once the tutorial is done and demo mode is off, the calendar covers thirteen months: the
        // current one and the twelve before it. Otherwise it shows only the current month.
        val currentMonth = YearMonth.now()
        val startMonth = currentMonth.minusMonths(12)
        val endMonth = currentMonth

        val tutorialDone =
            preferences.getBoolean("tutorial_calendar", false) && !preferences.getBoolean("demo", false)

        val firstDayOfWeek = WeekFields.of(Locale.getDefault()).firstDayOfWeek
        requireView().findViewById<CalendarView>(R.id.calendar)
            ?.setup(if (tutorialDone) startMonth else endMonth, endMonth, firstDayOfWeek)
        requireView().findViewById<CalendarView>(R.id.calendar)?.scrollToMonth(endMonth)

        // selected was just set to null, so today is always selected here.
        if (selected == null) {
            val today = LocalDate.now()
            selectDate(today)
        }

        requireView().findViewById<CalendarView>(R.id.calendar)?.dayBinder = object : DayBinder<DayViewContainer> {
            override fun create(view: View) = DayViewContainer(view)

            override fun bind(container: DayViewContainer, day: CalendarDay) {
                container.textView.text = String.format("%d", day.date.dayOfMonth)

                // Cells of adjacent months are grey and never show an oval. Within the month, the
                // checked oval takes priority over the highlight oval. The background is cleared
                // in the remaining cases because cell views are reused.
                if (day.owner == DayOwner.THIS_MONTH) {
                    container.textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimaryDark))

                    if (day.date == selected) {
                        container.textView.setBackgroundResource(R.drawable.oval_checked)
                        // The white text overrides the colour set just above, so it shows against
                        // the checked oval.
                        container.textView.setTextColor(Color.WHITE)
                    }
                    else if(highlighted.contains(day.date)) {
                        container.textView.setBackgroundResource(R.drawable.oval_current)
                    }
                    else {
                        container.textView.background = null
                    }
                } else {
                    container.textView.setTextColor(Color.GRAY)
                    container.textView.background = null
                }

                // Tapping any cell, including one from an adjacent month, scrolls that date's
                // month into view and selects the date.
                container.textView.setOnClickListener {
                    requireView().findViewById<CalendarView>(R.id.calendar).smoothScrollToMonth(day.date.yearMonth)
                    selectDate(day.date)
                }
            }
        }

        requireView().findViewById<CalendarView>(R.id.calendar)?.monthHeaderBinder =
            object : MonthHeaderFooterBinder<MonthLegendView> {
                override fun create(view: View) = MonthLegendView(view)
                override fun bind(container: MonthLegendView, month: com.kizitonwose.calendarview.model.CalendarMonth) {

                    // Posted to run later on the UI thread instead of during bind. The two arrows
                    // swap rotations between right-to-left and left-to-right layouts.
                    requireView().findViewById<TextView>(R.id.current_date).post {
                        if (container.isRightToLeft()) {
                            container.prev.rotation = 180F
                            container.next.rotation = 0F
                        }
                        else {
                            container.prev.rotation = 0F
                            container.next.rotation = 180F
                        }
                    }

                    // Each header bind asks for one month's trainings, passing the month's yyyy-MM
                    // text as both start and end. While the tutorial is pending, it asks for demo
                    // data with the current time in epoch seconds instead.
                    val tutorialDone =
                        preferences.getBoolean("tutorial_calendar", false) && !preferences.getBoolean("demo", false)

                    if (tutorialDone) {
                        calendarViewModel.loadTrainings(month.yearMonth.toString(), month.yearMonth.toString())
                    } else {
                        calendarViewModel.getDemo(Date().time / 1000)
                    }

                    // Builds "M-yyyy" text from the month and year, then formats it as the full
                    // stand-alone month name and the year in the default locale, capitalized for
                    // locales whose month names are lowercase.
                    container.month.text = SimpleDateFormat("LLLL yyyy", Locale.getDefault()).format(SimpleDateFormat("M-yyyy", Locale.getDefault()).parse(month.month.toString() + "-" + month.year)).capitalize()
                    // The calendar ends at the current month, so its next arrow is dimmed there;
                    // the click handler is still set below.
                    container.next.alpha = if (month.yearMonth == LocalDate.now().yearMonth) {
                        .5F
                    } else {
                        1F
                    }

                    container.prev.setOnClickListener {
                        requireView().findViewById<CalendarView>(R.id.calendar).smoothScrollToMonth(month.yearMonth.minusMonths(1))
                    }
                    container.next.setOnClickListener {
                        requireView().findViewById<CalendarView>(R.id.calendar).smoothScrollToMonth(month.yearMonth.plusMonths(1))
                    }
                }
            }
    }

    /**
     * initDemo sets this before its early return, so the observer calls initDemo only once per
     * fragment instance.
     */
    var demoInitialized = false

    internal fun initDemo() {
        demoInitialized = true

        // The same completion test as in setupCalendar: the tutorial flag is set and the demo flag
        // is off.
        if (preferences.getBoolean("tutorial_calendar", false) && !preferences.getBoolean("demo", false)) {
            return
        }

        // The sequence below shows three prompts in order: the notifications item, the calendar
        // and the training list.
        val notificationsPrompt = createFullscreenTap(requireActivity(), R.id.notifications) {
            setCaptureTouchEventOnFocal(true)
            setAutoDismiss(true)

            val spannable = SpannableStringBuilder(getString(R.string.demo_calendar_notify))
            spannable.setSpan(
                TextAppearanceSpan(requireContext(), R.style.TextIntro),
                0, spannable.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            setSecondaryText(spannable)
            setPromptBackground(FullscreenPromptBackground())
            // The negative padding draws the focal rectangle 5 dp inside the target's bounds; the
            // other two prompts pad outward.
            setPromptFocal(RectanglePromptFocal().setTargetPadding(dp(requireContext(), 5) * -1f))
        }

        val calendarPrompt = createFullscreenTap(requireActivity(), requireView().findViewById<CalendarView>(R.id.calendar)) {
            setCaptureTouchEventOnFocal(true)
            setAutoDismiss(true)

            val spannable = SpannableStringBuilder(getString(R.string.demo_calendar))
            spannable.setSpan(
                TextAppearanceSpan(requireContext(), R.style.TextIntro),
                0, spannable.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            setSecondaryText(spannable)
            setPromptFocal(
                RectanglePromptFocal().setTargetPadding(dp(requireContext(),2) * 1f)
            )
        }

        val trainingsPrompt = createFullscreenTap(requireActivity(), requireView().findViewById<View>(R.id.selection)) {
            setCaptureTouchEventOnFocal(true)
            setAutoDismiss(true)

            val spannable =
                SpannableStringBuilder(getString(R.string.demo_calendar_trainings))
            spannable.setSpan(
                TextAppearanceSpan(requireContext(), R.style.TextIntro),
                0,
                spannable.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSecondaryText(spannable)

            setPromptFocal(
                RectanglePromptFocal().setTargetPadding(dp(requireContext(), 3) * 1f)
            )

            // STATE_REVEALING is the state this listener treats as the prompt being shown.
            setPromptStateChangeListener { prompt, state ->
                // Bring the trainings list into view while this prompt shows
                if (state == MaterialTapTargetPrompt.STATE_REVEALING) {
                    // Scrolls the training list into view while its prompt reveals, since the list
                    // may sit below the visible area.
                    requireView().findViewById<NestedScrollView>(R.id.scroll)
                        ?.scrollTo(
                            0, findDistanceToScroll(
                                requireView().findViewById<NestedScrollView>(R.id.scroll),
                                requireView().findViewById<View>(R.id.selection)
                            )
                        )
                }
            }
        }

        MaterialTapTargetSequence()
            .addPrompt(notificationsPrompt)
            .addPrompt(calendarPrompt)
            .addPrompt(trainingsPrompt)
            .setSequenceCompleteListener {
                // Marks the tutorial done and clears the list held in the LiveData in place, which
                // does not notify observers. It then rebuilds the calendar so headers load real
                // trainings; if the demo flag is still on, setupCalendar keeps the single-month
                // demo view.
                preferences.edit().putBoolean("tutorial_calendar", true).apply()
                calendarViewModel.trainings.value?.data?.clear()
                if (requireView().findViewById<CalendarView>(R.id.calendar) != null) {
                    setupCalendar()
                }
            }.show()
    }

    /**
     * Adds the calendar menu items to the options menu enabled in onCreateView.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.calendar_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }
}
