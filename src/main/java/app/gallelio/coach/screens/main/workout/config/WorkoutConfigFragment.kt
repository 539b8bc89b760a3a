/*
 * Shows one step of the workout setup as a single-choice list and passes the chosen item to
 * WorkoutConfigurator. The "type" argument, which defaults to the course step, picks both the
 * option list and the header texts. An optional "remove" argument drops one option. Pressing the
 * select button sends the checked item's id to configureStep, which saves it and navigates to the
 * next step. On the first view creation, a tap-target tutorial highlights the list and then the
 * select button, unless the tutorial is already marked done and the demo flag is off.
 */
package app.gallelio.coach.screens.main.workout.config

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import app.gallelio.coach.R
import app.gallelio.coach.adapters.WorkoutConfigAdapter
import app.gallelio.coach.app.App
import app.gallelio.coach.custom.PressingButton
import app.gallelio.coach.extensions.createFullscreenTap
import app.gallelio.coach.extensions.setupToolbar
import app.gallelio.coach.interfaces.ItemClickListener
import app.gallelio.coach.util.dp
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetSequence
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal
import javax.inject.Inject

class WorkoutConfigFragment : Fragment(), ItemClickListener {

    @Inject
    lateinit var preferences: SharedPreferences

    private lateinit var workoutConfigAdapter: WorkoutConfigAdapter

    /**
     * Set in onViewCreated and read by onItemClick, so a click before the view exists would find
     * it uninitialized.
     */
    private lateinit var type: String

    /**
     * Lives on the fragment instance, not the view, so the tutorial does not restart when the view
     * is rebuilt for the same instance, for example on return from the back stack.
     */
    var demoInitialized = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection runs here so that preferences is ready before initDemo reads it from
        // onViewCreated.
        App.appComponent.inject(this)

        val view = inflater.inflate(R.layout.fragment_workout_config, container, false)

        setupToolbar(this, view, "")

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Filled by WorkoutConfigurator.showNextConfig or initConfig. A missing argument falls
        // back to the course step.
        type = arguments?.getString("type", WorkoutConfigurator.COURSE) ?: WorkoutConfigurator.COURSE
        workoutConfigAdapter = WorkoutConfigAdapter(setupConfig(type))
        requireView().findViewById<RecyclerView>(R.id.filter_recycler).adapter = workoutConfigAdapter
        // The checked item's id is its original array index, not its place in the shortened list,
        // so configureStep sees the same numbers whether or not an option was removed. With
        // nothing checked, the button does nothing.
        requireView().findViewById<PressingButton>(R.id.select).setOnClickListener {
            workoutConfigAdapter.lastChecked?.let {
                onItemClick(it.id)
            }
        }

        if (!demoInitialized) {
            initDemo()
        }
    }

    /**
     * Calls requireView, so this works only once the view exists, which is from onViewCreated on.
     */
    private fun setupConfig(type: String): ArrayList<ConfigModel> {
        val data = arrayListOf<ConfigModel>()

        // showNextConfig passes -1 when no option should be dropped.
        val remove = arguments?.getInt("remove")
        val titleId = when (type) {
            WorkoutConfigurator.TRAINING -> {
                data.addAll(ConfigLists().training)
                requireView().findViewById<TextView>(R.id.t1).text =
                        getString(R.string.title_filter_training)
                requireView().findViewById<TextView>(R.id.t2).text =
                        getString(R.string.filter_training_t2)
                R.string.title_filter_training
            }
            WorkoutConfigurator.LOCATION -> {
                data.addAll(ConfigLists().location)
                requireView().findViewById<TextView>(R.id.t1).text =
                        getString(R.string.filter_location_t1)
                requireView().findViewById<TextView>(R.id.t2).text =
                        getString(R.string.filter_location_t2)
                R.string.filter_location_t1
            }
            WorkoutConfigurator.TYPE -> {
                data.addAll(ConfigLists().type)
                requireView().findViewById<TextView>(R.id.t1).text =
                        getString(R.string.title_filter_type)
                requireView().findViewById<TextView>(R.id.t2).text =
                        getString(R.string.filter_type_t2)
                R.string.title_filter_type
            }
            WorkoutConfigurator.DIFFICULTY -> {
                data.addAll(ConfigLists().difficulty)
                requireView().findViewById<TextView>(R.id.t1).text =
                        getString(R.string.title_filter_difficulty)
                requireView().findViewById<TextView>(R.id.t2).text =
                        getString(R.string.filter_difficulty_t2)
                R.string.title_filter_difficulty
            }
            else -> {
                data.addAll(ConfigLists().course)
                requireView().findViewById<TextView>(R.id.t1).text =
                        getString(R.string.title_filter_course)
                requireView().findViewById<TextView>(R.id.t2).text =
                        getString(R.string.filter_course_t2)
                R.string.title_filter_course
            }
        }
        getString(titleId)

        val title: TextView? = requireView().findViewById(R.id.title_main)
        title?.visibility = View.GONE

        // Removes by list index, but ids keep their original values. For example, removing index 2
        // from items with ids 0 to 3 leaves ids 0, 1 and 3, and picking the last one still reports
        // 3.
        if (remove != -1) {
            data.removeAt(remove!!)
        }
        return data
    }

    /**
     * The flag is set before the early return, so the check runs at most once per instance even
     * when the tutorial is skipped.
     */
    private fun initDemo() {
        demoInitialized = true

        // The tutorial_config flag is written by the final location or training step. Once it is
        // saved, the tutorial is skipped unless "demo" is also set.
        if (preferences.getBoolean("tutorial_config", false) && !preferences.getBoolean("demo", false)) {
            return
        }

        val filterPrompt = requireActivity().createFullscreenTap(
                requireView().findViewById<LinearLayout>(R.id.filter)
        ) {
            setPromptFocal(RectanglePromptFocal().setTargetPadding(requireContext().dp(0).toFloat() * -1f))
        }

        val selectPrompt = requireActivity().createFullscreenTap(
                requireView().findViewById<PressingButton>(R.id.select)
        ) {
            setCaptureTouchEventOnFocal(true)
            setPromptStateChangeListener { prompt, state ->
                when (state) {
                    // On STATE_FINISHING, pressing and releasing only flashes the button's pressed
                    // look, while STATE_FINISHED performs the real click.
                    MaterialTapTargetPrompt.STATE_FINISHING -> {
                        requireView().findViewById<PressingButton>(R.id.select)?.isPressed = true
                        requireView().findViewById<PressingButton>(R.id.select)?.isPressed = false
                    }

                    MaterialTapTargetPrompt.STATE_FINISHED -> {
                        requireView().findViewById<PressingButton>(R.id.select)?.performClick()
                    }
                }
            }
        }

        // The list prompt is shown first and the select prompt second. Finishing the select prompt
        // clicks the button and so advances the setup.
        MaterialTapTargetSequence()
                .addPrompt(filterPrompt)
                .addPrompt(selectPrompt)
                .show()
    }

    /**
     * The position is the item id forwarded by the select button. Choices are written to the
     * default shared preferences.
     */
    override fun onItemClick(position: Int) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
        WorkoutConfigurator.configureStep(prefs, type, position, findNavController())
    }
}
