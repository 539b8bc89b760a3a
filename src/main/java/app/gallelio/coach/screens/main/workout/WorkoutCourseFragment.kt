/*
 * Shows one workout course and its inventory, loading the course through an activity-scoped
 * WorkoutViewModel and redrawing the course and inventory lists each time the observed course
 * emits. Preferences decide which course is requested: a demo course until "tutorial_course" is
 * set (or while "demo" is true), a stored course id under "workout_repeat_course", or else one
 * keyed by difficulty, type and specialization. The first successful result may start a five-step
 * tap-target tutorial that sets "tutorial_course" only when it completes. The level-up dialog
 * answers through onSelect, which raises the difficulty and reloads. Continuing a course first
 * checks a stored subscription expiration date.
 */
package app.gallelio.coach.screens.main.workout

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import app.gallelio.coach.R
import app.gallelio.coach.adapters.CourseAdapter
import app.gallelio.coach.adapters.InventoryAdapter
import app.gallelio.coach.app.App
import app.gallelio.coach.custom.OffsetDecoration
import app.gallelio.coach.databinding.FragmentWorkoutCourseBinding
import app.gallelio.coach.extensions.animate
import app.gallelio.coach.extensions.createFullscreenTap
import app.gallelio.coach.extensions.findDistanceToScroll
import app.gallelio.coach.extensions.setupToolbar
import app.gallelio.coach.interfaces.TrueFalseCallback
import app.gallelio.coach.screens.subscription.SubscriptionActivity
import app.gallelio.coach.util.CoachMetrics
import app.gallelio.coach.util.Snack
import app.gallelio.coach.util.dp
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetSequence
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal

import kotlinx.android.synthetic.main.fragment_workout_course.view.*

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.inject.Inject

/**
 * This fragment is handed to CourseAdapter as its listener and set as LevelUpDialog's target
 * fragment, so it implements onItemClick, onInfoClick and onSelect itself.
 */
class WorkoutCourseFragment : Fragment(), WorkoutListener, TrueFalseCallback {

    private lateinit var binding: FragmentWorkoutCourseBinding
    private lateinit var workoutViewModel: WorkoutViewModel
    /**
     * Keeps initDemo to at most one run per fragment instance, although the course observer fires
     * on every reload.
     */
    private var demoInitialized: Boolean = false
    private lateinit var adapter: CourseAdapter
    private lateinit var inventoryAdapter: InventoryAdapter

    /**
     * Cached expanded height of the inventory text; 0 means it must be measured again, which
     * happens on the first tap and after each new course replaces the text.
     */
    private var height: Int = 0

    @Inject lateinit var preferences: SharedPreferences

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Injection has to happen here, before onViewCreated reads preferences.
        App.appComponent.inject(this)

        // Scoped to the activity, so the course and training state survive navigation to the
        // timer, list and download screens that share it.
        workoutViewModel = ViewModelProvider(requireActivity()).get(WorkoutViewModel::class.java)

        binding = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_workout_course, container, false)
        setupToolbar(binding.root, getString(R.string.title_workout))
        binding.viewModel = workoutViewModel
        // Applies the viewModel binding at once, so the returned root already shows the bound
        // state.
        binding.executePendingBindings()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        CoachMetrics.openCourse()

        loadCourse()

        requireView().continue_course.setOnClickListener {
            CoachMetrics.startCourse()
            continueCourse()
        }

        requireView().inventory.setOnClickListener {
            // Measured lazily because the real inventory_text may be hidden and report no useful
            // height.
            if (height == 0) {
                // Calculate height of text
                val textView = TextView(requireContext()).apply {
                    val existingView = requireView().inventory_text
                    text = existingView.text
                    typeface = existingView.typeface
                    setTextColor(existingView.textColors)
                    setLineSpacing(existingView.lineSpacingExtra, existingView.lineSpacingMultiplier)
                    letterSpacing = existingView.letterSpacing
                    setPaddingRelative(existingView.paddingStart, existingView.paddingTop, existingView.paddingEnd, existingView.paddingBottom)
                    fontFeatureSettings = existingView.fontFeatureSettings
                    // The copy is measured with the container width as an AT_MOST bound and an
                    // unspecified height, so measuredHeight is the full wrapped height of the
                    // text.
                    measure(View.MeasureSpec.makeMeasureSpec(requireView().inventory_container.width, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                }
                height = textView.measuredHeight
            }

            // The third argument is true when the text is currently hidden, so each tap toggles
            // between expanding to the measured height and collapsing; the chevron is passed along
            // to be turned with it.
            requireView().inventory_text?.let {
                animate(
                    it,
                    height,
                    it.visibility != View.VISIBLE,
                    requireView().chevron
                )
            }
        }
        // With "first_inventory_text" set, the section starts expanded; rotation 0 on the chevron
        // is the expanded position, matching what initDemo sets.
        if (preferences.getBoolean("first_inventory_text", false)) {
            binding.inventoryText.visibility = View.VISIBLE
            binding.chevron.rotation = 0f
        }

        // The refresh spinner is cleared at once; loading progress is carried by
        // workoutViewModel.isLoading instead.
        requireView().refresh.setOnRefreshListener {
            loadCourse()
            requireView().refresh.isRefreshing = false
        }

        requireView().all_trainings.setOnClickListener {
            CoachMetrics.uniqueExercises()
            findNavController().navigate(R.id.action_workout_course_to_unique, null)
        }

        // The dialog gets this fragment as target with request code 1; the answer comes back
        // through onSelect.
        requireView().next_course.setOnClickListener {
            CoachMetrics.nextCourse()
            val dialog = LevelUpDialog().apply {
                setTargetFragment(this@WorkoutCourseFragment, 1)
            }
            dialog.show(parentFragmentManager, "")
        }

        requireView().restart_course.setOnClickListener {
            // Does nothing until a course with an id is loaded. The stored id makes every later
            // loadCourse take the repeat branch.
            workoutViewModel.course.get()?.id?.let { id ->
                CoachMetrics.repeatCourse()
                preferences.edit().putInt("workout_repeat_course", id).apply()
                workoutViewModel.saveFullCourseThenReset(id)
            }
        }

        // Starts empty and is filled by the course observer below.
        adapter = CourseAdapter(arrayListOf(), this)
        // A fixed table of eight item keys and their drawables; inventoryAdapter.update later
        // receives the course's inventory.
        inventoryAdapter = InventoryAdapter(listOf(
            "ball" to R.drawable.inv_ball,
            "markers" to R.drawable.inv_markers,
            "ladder" to R.drawable.inv_ladder,
            "wall" to R.drawable.inv_wall,
            "gates" to R.drawable.inv_gates,
            "water" to R.drawable.inv_water,
            "chair" to R.drawable.inv_chair,
            "towel" to R.drawable.inv_towel
        ))

        // Fires for each load the view model performs (demo, local file or API), and each time
        // redraws the lists and resets the inventory height.
        workoutViewModel.course.observe(viewLifecycleOwner, { result ->
            result?.onResult({ course ->
                course?.let {
                    // Update progress of all trainings if possible
                    workoutViewModel.cachedTrainings.value?.forEach { cached ->
                        if (cached.course != null && cached.course == it.id) {
                            // cached.part is text holding a part index, e.g. "2" marks parts[2] as
                            // cached and copies its progress; entries with no part, or a course
                            // with no parts, are skipped.
                            val index = cached.part?.toInt() ?: return@forEach
                            val part = it.parts?.get(index) ?: return@forEach
                            part.cached = true
                            part.progress = cached.progress
                        }
                    }

                    adapter.update(it.parts)
                    // Removing first keeps a single cachedTrainings observer, since this block
                    // runs again on every course emission.
                    workoutViewModel.cachedTrainings.removeObservers(viewLifecycleOwner)
                    workoutViewModel.cachedTrainings.observe(viewLifecycleOwner, { progresses ->
                        progresses?.let { adapter.updateProgress(it) }
                    })

                    it.title?.let { title ->
                        requireView().title_main?.text = title
                    }
                    inventoryAdapter.update(it.inventory)
                    // The new text invalidates any height measured for the previous course.
                    requireView().inventory_text.text = it.inventoryText
                    // Height of text needs to be calculated anew
                    height = 0

                    // Loading ends here or in the error branch; loadCourse is what sets it true.
                    workoutViewModel.isLoading.set(false)

                    // Show intro if necessary
                    if (!demoInitialized) initDemo()
                }
            }, { error ->
                workoutViewModel.isLoading.set(false)
                // A failed load only shows a snackbar; the lists keep whatever they showed before.
                Snack.showError(requireView(), requireContext(), error?.message)
            })
        })

        // The adapters are attached after the observer is registered, but the observer only calls
        // update on them, so either order fills the views.
        requireView().course_recycler.adapter = adapter
        requireView().inventory_icons.adapter = inventoryAdapter
        requireView().inventory_icons.addItemDecoration(OffsetDecoration(
            0,
            resources.getDimension(R.dimen.dp6).toInt()
        ))
    }

    /**
     * Uses the same condition as the demo branch of loadCourse, so the tutorial runs over the demo
     * course. The five prompts run in order: continue, inventory, restart, next and then a course
     * row. "tutorial_course" is written only when the whole sequence completes, so an interrupted
     * tutorial shows again in a new fragment instance.
     */
    private fun initDemo() {
        demoInitialized = true
        if (!preferences.getBoolean("tutorial_course", false) || preferences.getBoolean("demo", false)) {
            // Each prompt captures touches on its target and dismisses itself on tap, styling its
            // explanation with TextIntro.
            val continuePrompt = requireActivity().createFullscreenTap(
                binding.continueCourse,
                options = {
                    setCaptureTouchEventOnFocal(true)
                    setAutoDismiss(true)
                    val secondaryText = SpannableStringBuilder(getString(R.string.demo_course_continue))
                    secondaryText.setSpan(
                        TextAppearanceSpan(requireContext(), R.style.TextIntro),
                        0,
                        secondaryText.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    setSecondaryText(secondaryText)
                }
            )

            // Expand the inventory text
            binding.inventoryText.visibility = View.VISIBLE
            // Expanded before the inventory prompt is built so the highlighted section includes
            // the text.
            binding.chevron.rotation = 0f

            // A rectangular focal padded outward by 1dp fits the wide inventory section better
            // than the default circle.
            val inventoryPrompt = requireActivity().createFullscreenTap(
                binding.inventorySection,
                options = {
                    setCaptureTouchEventOnFocal(true)
                    setAutoDismiss(true)
                    val secondaryText = SpannableStringBuilder(getString(R.string.demo_course_inventory))
                    secondaryText.setSpan(
                        TextAppearanceSpan(requireContext(), R.style.TextIntro),
                        0,
                        secondaryText.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    setSecondaryText(secondaryText)
                    setPromptFocal(RectanglePromptFocal().setTargetPadding(requireContext().dp(1) * 1f))
                }
            )

            // The restart button may be below the fold, hence the scroll while the prompt reveals.
            val restartPrompt = requireActivity().createFullscreenTap(
                binding.restartCourse,
                options = {
                    setCaptureTouchEventOnFocal(true)
                    setAutoDismiss(true)
                    val secondaryText = SpannableStringBuilder(getString(R.string.demo_course_restart))
                    secondaryText.setSpan(
                        TextAppearanceSpan(requireContext(), R.style.TextIntro),
                        0,
                        secondaryText.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    setSecondaryText(secondaryText)
                    setPromptStateChangeListener { _, state ->
                        if (state == MaterialTapTargetPrompt.STATE_REVEALING) {
                            // STATE_REVEALING scrolls the restart button into view before it is
                            // highlighted.
                            binding.scroll.scrollTo(0, binding.scroll.findDistanceToScroll(binding.restartCourse))
                        }
                    }
                }
            )

            // Highlights the level-up button without triggering the dialog's logic beyond what a
            // tap on the focal does.
            val nextPrompt = requireActivity().createFullscreenTap(
                binding.nextCourse,
                options = {
                    setCaptureTouchEventOnFocal(true)
                    setAutoDismiss(true)
                    val secondaryText = SpannableStringBuilder(getString(R.string.demo_course_next))
                    secondaryText.setSpan(
                        TextAppearanceSpan(requireContext(), R.style.TextIntro),
                        0,
                        secondaryText.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    setSecondaryText(secondaryText)
                }
            )

            // The first row is passed as a lambda, so it is looked up later rather than at the
            // time the prompt is built. This prompt does not auto-dismiss. On STATE_FINISHED it
            // simulates a tap on training index 1.
            val partPrompt = requireActivity().createFullscreenTap(
                { binding.courseRecycler.getChildAt(0) },
                options = {
                    setCaptureTouchEventOnFocal(true)
                    setAutoDismiss(false)
                    val secondaryText = SpannableStringBuilder(getString(R.string.demo_course_part))
                    secondaryText.setSpan(
                        TextAppearanceSpan(requireContext(), R.style.TextIntro),
                        0,
                        secondaryText.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    setSecondaryText(secondaryText)
                    setPromptFocal(RectanglePromptFocal().setTargetPadding(requireContext().dp(2) * -1f))
                    setPromptStateChangeListener { _, state ->
                        when (state) {
                            // Scroll the course list into view
                            MaterialTapTargetPrompt.STATE_REVEALING -> binding.scroll.scrollTo(0, binding.scroll.findDistanceToScroll(binding.courseRecycler))
                            // Simulate item selection
                            MaterialTapTargetPrompt.STATE_FINISHED -> onItemClick(1)
                        }
                    }
                }
            )

            // Prompts are shown one after another in the order added; the completion listener runs
            // only after the last one finishes.
            MaterialTapTargetSequence()
                .addPrompt(continuePrompt)
                .addPrompt(inventoryPrompt)
                .addPrompt(restartPrompt)
                .addPrompt(nextPrompt)
                .addPrompt(partPrompt)
                .setSequenceCompleteListener {
                    // Once written, and with "demo" false, the next loadCourse leaves the demo
                    // branch and loads a real course.
                    preferences.edit().putBoolean("tutorial_course", true).apply()
                }.show()
        }
    }

    /**
     * Only a positive answer raises the level; a refusal leaves everything unchanged.
     */
    override fun onSelect(accept: Boolean) {
        if (accept) levelUp()
    }

    /**
     * Difficulty is capped at 3: e.g. a stored 2 becomes 3 and the course reloads, a stored 3
     * shows the max-level message and returns before saving or reloading; a missing value counts
     * as 0 and becomes 1.
     */
    private fun levelUp() {
        var difficulty = preferences.getInt("config_difficulty", 0)
        if (difficulty < 3) {
            difficulty += 1
        } else {
            Snack.showError(requireView(), requireContext(), getString(R.string.course_max_level))
            return
        }

        // Saved before loadCourse so that it reads the new difficulty.
        preferences.edit().putInt("config_difficulty", difficulty).apply()

        loadCourse()
    }

    /**
     * Marks loading before any request; the course observer clears the flag on success or error.
     */
    private fun loadCourse() {
        workoutViewModel.isLoading.set(true)

        // Returns before cached trainings are requested, so demo parts get no cached progress.
        if (!preferences.getBoolean("tutorial_course", false) || preferences.getBoolean("demo", false)) {
            workoutViewModel.getDemoCourse()
            return
        }

        // Its result feeds both the course observer's progress merge and the cachedTrainings
        // observer.
        workoutViewModel.getCachedTrainingsList()

        // Repeat a course
        val repeat = preferences.getInt("workout_repeat_course", -1)
        // -1 means no course is being repeated.
        if (repeat == -1) {
            // Get workout settings from preferences
            val level = preferences.getInt("config_difficulty", -1)
            // Missing settings are passed on as -1.
            val type = preferences.getInt("config_type", -1)
            val training = preferences.getInt("config_training", -1)

            // Try to load local file if the settings match the current course
            val local = workoutViewModel.course.get()?.category == level && workoutViewModel.course.get()?.type == type &&
                    workoutViewModel.course.get()?.specialization == training

            // Show local file if possible
            if (local) {
                // The local file is tried only when the current course already matches all three
                // settings; on a first load course.get() is null, the comparison is false, and
                // only the API request below runs.
                workoutViewModel.getLocalCourse(level, type, training)
            }

            // Always load API just in case
            workoutViewModel.loadCourse(level, type, training)

        // Load the course being repeated
        } else {
            // repeatingCourse is set before the local load so the view model knows which course it
            // is repeating.
            workoutViewModel.repeatingCourse = repeat
            workoutViewModel.getLocalCourse(repeat)
        }
    }

    /**
     * With no stored expiration nothing happens at all; a stored date later than now continues the
     * course, and one in the past opens SubscriptionActivity.
     */
    private fun continueCourse() {
        preferences.getString("current_sub_expiration_date", null)?.let { expiration ->
            // Parse expiration date from preference
            val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(expiration)
            // Check if sub is valid
            if (date != null && date.time > Date().time) {
                // The training arrives asynchronously, so navigation waits for the observer below.
                workoutViewModel.continueCourse()

                // Load as soon as training is available
                workoutViewModel.training.observe(viewLifecycleOwner, { resource ->
                    resource.onResult({ training ->
                        training?.let {
                            // Remove observer
                            workoutViewModel.training.removeObservers(viewLifecycleOwner)
                            // The observer is removed first so a later training emission cannot
                            // navigate a second time.
                            workoutViewModel.continueTraining()

                            // Navigate to workout
                            findNavController().navigate(R.id.action_workout_course_to_timer)
                        }
                    })
                })
            } else {
                // Invalid subscription
                startActivity(Intent(requireContext(), SubscriptionActivity::class.java))
            }
        }
    }

    /**
     * Needs a loaded course, since its id goes into the arguments with the training index; the
     * tutorial calls this with index 1 when its last prompt finishes.
     */
    override fun onItemClick(index: Int) {
        workoutViewModel.course.get()?.let { course ->
            CoachMetrics.selectTraining(index)
            val args = Bundle()
            args.putInt("course", course.id)
            args.putInt("training", index)

            // Any navigation exception is only logged, so a tap that fires while another
            // destination is current leaves the screen as it is.
            try {
                findNavController().navigate(R.id.action_workout_course_to_list, args)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Unlike onItemClick, this needs no loaded course and passes the index as a string under
     * "part".
     */
    override fun onInfoClick(index: Int) {
        CoachMetrics.saveCoursePart()
        val args = Bundle()
        args.putString("part", index.toString())

        // Only IllegalArgumentException is caught here; other navigation exceptions propagate.
        try {
            findNavController().navigate(R.id.action_workout_course_to_download, args)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }
}
