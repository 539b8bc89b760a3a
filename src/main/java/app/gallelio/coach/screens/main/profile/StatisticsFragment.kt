/*
 * Fills the statistics screen from the activity-scoped view model: a three-row progress block and
 * a pie chart with coloured focus tags. Real statistics load only once the statistics tutorial is
 * marked seen and demo mode is off. Otherwise demo statistics are shown and a two-prompt
 * tap-target tour runs. Finishing the tour marks the tutorial seen and reloads real statistics. In
 * demo mode it also opens the demo-finish screen.
 */
package app.gallelio.coach.screens.main.profile

import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import app.gallelio.coach.R
import app.gallelio.coach.app.App
import app.gallelio.coach.custom.PieChart
import app.gallelio.coach.extensions.createFullscreenTap
import app.gallelio.coach.extensions.findDistanceToScroll
import app.gallelio.coach.extensions.setupToolbar
import app.gallelio.coach.models.Statistics
import app.gallelio.coach.screens.FinishDemoActivity
import app.gallelio.coach.util.CoachMetrics
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetSequence

import java.util.ArrayList

import javax.inject.Inject

class StatisticsFragment : Fragment() {

    @Inject
    lateinit var preferences: SharedPreferences
    private lateinit var statisticsViewModel: StatisticsViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection must happen here, before onViewCreated reads preferences, or the lateinit
        // field throws on first access.
        App.appComponent.inject(this)
        // Scoping to the activity lets this view model and its data outlive the fragment's view
        // and be shared with other fragments of the same activity.
        statisticsViewModel = ViewModelProvider(requireActivity()).get(StatisticsViewModel::class.java)

        val view = inflater.inflate(R.layout.fragment_statistics, container, false)
        setupToolbar(this, view, getString(R.string.statistics))

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        CoachMetrics.navigateStatistics()
        setupObserver()
        // The tour uses the same preference test as setupObserver, so demo data and the tour
        // always appear together.
        initDemo()
    }

    private fun setupObserver() {
        // The flag is cleared only when a non-null data list arrives, so an empty emission leaves
        // the screen loading.
        statisticsViewModel.isLoading.set(true)
        // Example: tutorial seen and demo off loads real data; tutorial seen but demo on still
        // takes the demo branch.
        if (preferences.getBoolean("tutorial_statistics", false) && !preferences.getBoolean("demo", false)) {
            statisticsViewModel.loadStatistics()
        } else {
            statisticsViewModel.getDemoStatistics()
        }
        // Tied to the view lifecycle, so callbacks stop once the view is destroyed; the reload
        // after the tour redraws through this same observer.
        statisticsViewModel.statistics.observe(viewLifecycleOwner, {
            val data = it.data
            if (data != null) {
                setProgressStat(data)
                setFocusStat(data)
                statisticsViewModel.isLoading.set(false)
            }
        })
    }

    /**
     * The stat_progress container holds three rows (labels, bars, percents), and each row's child
     * count drives the index into stats. Each row therefore needs stats to have at least that many
     * entries. A progress of 42 shows as "42%".
     */
    private fun setProgressStat(stats: ArrayList<Statistics>) {
        // Labels
        var item = requireView().findViewById<LinearLayout>(R.id.stat_progress).getChildAt(0) as LinearLayout
        for (index in 0 until item.childCount) {
            (item.getChildAt(index) as TextView).text = stats[index].tag
        }
        // ProgressBar
        item = requireView().findViewById<LinearLayout>(R.id.stat_progress).getChildAt(1) as LinearLayout
        for (index in 0 until item.childCount) {
            (item.getChildAt(index) as ProgressBar).progress = stats[index].progress
        }
        // Percent
        item = requireView().findViewById<LinearLayout>(R.id.stat_progress).getChildAt(2) as LinearLayout
        for (index in 0 until item.childCount) {
            (item.getChildAt(index) as TextView).text = String.format("%d%%", stats[index].progress)
        }
    }

    /**
     * Entries are matched by index to the children of the stat_focus_tag grid; each child's icon
     * is tinted and its label set from that entry.
     */
    private fun setFocusStat(stats: ArrayList<Statistics>) {
        val pie: ArrayList<Int> = ArrayList()
        val colors: ArrayList<Int> = ArrayList()

        // Any exception, such as a bad colour string or too few grid children, ends the loop, but
        // slices collected so far are still drawn. If the third entry's colour fails to parse, the
        // chart gets two slices.
        try {
            stats.forEachIndexed { index, stat ->
                val item = requireView().findViewById<GridLayout>(R.id.stat_focus_tag).getChildAt(index) as LinearLayout
                (item.getChildAt(0) as ImageView).drawable.setTint(Color.parseColor(stat.colorHEX))
                (item.getChildAt(1) as TextView).text = stat.tag
                // The slice and its colour are added after the other calls, so an entry that throws
                // earlier adds neither a slice nor a colour.
                pie.add(stat.focus)
                colors.add(Color.parseColor(stat.colorHEX))
            }
        } catch (ignored: Exception) { }

        // Both arrays always have equal length: the colour string was already parsed successfully
        // on the tint line before either add.
        requireView().findViewById<PieChart>(R.id.pieChart).update(pie.toIntArray(), colors.toIntArray())
    }

    private fun initDemo() {
        // The negation of the test in setupObserver, so the tour runs exactly when demo statistics
        // were requested.
        if (!(preferences.getBoolean("tutorial_statistics", false) && !preferences.getBoolean("demo", false))) {

            // The focal area captures touches and the prompt auto-dismisses, so tapping it
            // advances the sequence; the whole hint text is styled with TextIntro.
            val promptDemoStats = createFullscreenTap(requireActivity(), requireView().findViewById<LinearLayout>(R.id.personal_stats)) {
                setCaptureTouchEventOnFocal(true)
                setAutoDismiss(true)
                val span = SpannableStringBuilder(getString(R.string.demo_statistics_stats))
                span.setSpan(TextAppearanceSpan(requireContext(), R.style.TextIntro), 0, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSecondaryText(span)
            }

            val promptDemoAttention = createFullscreenTap(requireActivity(), requireView().findViewById<LinearLayout>(R.id.personal_attention)) {
                setCaptureTouchEventOnFocal(true)
                setAutoDismiss(true)
                val span = SpannableStringBuilder(getString(R.string.demo_statistics_balance))
                span.setSpan(TextAppearanceSpan(requireContext(), R.style.TextIntro), 0, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSecondaryText(span)
                // Scrolls so the attention section is in view while its prompt is being revealed.
                // The scroll view's presence is checked first.
                setPromptStateChangeListener { _, state ->
                    if (state == MaterialTapTargetPrompt.STATE_REVEALING && requireView().findViewById<NestedScrollView>(R.id.scroll) != null) {
                        requireView().findViewById<NestedScrollView>(R.id.scroll)
                            .scrollTo(0, requireView().findViewById<NestedScrollView>(R.id.scroll).findDistanceToScroll(requireView().findViewById(R.id.personal_attention)))
                    }
                }
            }

            // The stats prompt shows first, then the attention prompt.
            MaterialTapTargetSequence()
                .addPrompt(promptDemoStats)
                .addPrompt(promptDemoAttention)
                .setSequenceCompleteListener {
                    // Persisting the flag makes later visits take the real-data path.
                    preferences.edit().putBoolean("tutorial_statistics", true).apply()
                    statisticsViewModel.loadStatistics()
                    if (preferences.getBoolean("demo", false)) {
                        // Failures to start the finish screen are swallowed silently.
                        try {
                            startActivity(Intent(requireContext(), FinishDemoActivity::class.java))
                        } catch (ignore: Exception) {
                        }
                    }
                }.show()
        }
    }
}
