/*
 * Shows the exercises of one training held in an activity-scoped WorkoutViewModel, and decides
 * whether tapping an exercise starts it directly, behind a subscription dialog, or behind a
 * rewarded ad. loadTraining asks the view model for either the real or the demo training, and
 * setupObserver renders whatever the training observable emits into the adapter and header texts.
 * Taps come back through the WorkoutListener and SubDialogListener callbacks to onItemClick,
 * onAdClick and onSubscribeClick, which end in openWorkout. Tutorial flags, the saved subscription
 * expiry and the last sub-dialog time are shared through SharedPreferences, and onCreateView must
 * run first because it injects preferences and creates both view models.
 */
package app.gallelio.coach.screens.main.workout

import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.TextAppearanceSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.drawToBitmap
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.gallelio.coach.R
import app.gallelio.coach.adapters.WorkoutListAdapter
import app.gallelio.coach.app.App
import app.gallelio.coach.custom.AnimatedLayout
import app.gallelio.coach.custom.CircularProgressView
import app.gallelio.coach.databinding.FragmentWorkoutListBinding
import app.gallelio.coach.extensions.createFullscreenTap
import app.gallelio.coach.extensions.setupToolbar
import app.gallelio.coach.screens.subscription.SubViewModel
import app.gallelio.coach.screens.subscription.SubscriptionActivity
import app.gallelio.coach.util.CoachMetrics
import app.gallelio.coach.util.ServerError
import app.gallelio.coach.util.Snack
import app.gallelio.coach.util.ads.AdsManager
import app.gallelio.coach.util.ads.RewardedAdListener
import app.gallelio.coach.util.dp
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetSequence
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.FullscreenPromptBackground
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlin.math.ceil

class WorkoutListFragment : Fragment(), WorkoutListener, SubDialogListener {

    private lateinit var binding: FragmentWorkoutListBinding

    /**
     * Read from the "training" argument, with -1 when absent; compared against the held training's
     * id to decide whether a reload is needed.
     */
    open internal var trainingId = -1

    /**
     * Scoped to the activity, so the timer screen and the dialogs this fragment opens see the same
     * training and exercise state.
     */
    internal lateinit var workoutViewModel: WorkoutViewModel
    private lateinit var subViewModel: SubViewModel

    open internal lateinit var workoutListAdapter: WorkoutListAdapter

    /**
     * Set at the start of initDemo, so the prompt sequence is attempted at most once per fragment
     * instance.
     */
    open internal var demoInitialized = false

    /**
     * True only while the demo training is loaded; onItemClick then skips the subscription gate.
     * Every loadTraining resets it.
     */
    private var ignoreSub = false

    @Inject
    lateinit var preferences: SharedPreferences

    /**
     * Replaced on each onAdClick; its callback captures the tapped position.
     */
    private var rewardedAdListener: RewardedAdListener? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ) = run {
        // Must precede everything else, since loadTraining in onViewCreated reads the injected
        // preferences.
        App.appComponent.inject(this)
        setHasOptionsMenu(true)
        trainingId = arguments?.getInt("training", -1) ?: -1
        workoutViewModel = ViewModelProvider(requireActivity())[WorkoutViewModel::class.java]
        subViewModel = ViewModelProvider(requireActivity())[SubViewModel::class.java]
        binding = DataBindingUtil.inflate<FragmentWorkoutListBinding>(
                layoutInflater, R.layout.fragment_workout_list, container, false
        ).apply {
            viewModel = workoutViewModel
            executePendingBindings()
        }
        setupToolbar(this, binding.root, getString(R.string.title_workout))
        return@run binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the shared view model already holds this training, for example after returning from
        // the timer, the held value is re-announced with notifyChange instead of being fetched
        // again.
        workoutViewModel.training.get().apply {
            if (this != null && trainingId == id) {
                workoutViewModel.training.notifyChange()
            } else {
                loadTraining()
            }
        }
        setupObserver()
        view.findViewById<SwipeRefreshLayout>(R.id.refresh).setOnRefreshListener {
            loadTraining()
            // The swipe spinner is cleared right away rather than when the load finishes.
            view.findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = false
        }
        view.findViewById<AnimatedLayout>(R.id.continue_training).setOnClickListener {
            ContinueTrainingDialog().apply {
                setTargetFragment(this@WorkoutListFragment, 2)
            }.show(parentFragmentManager, "")
        }
    }

    override fun onResume() {
        super.onResume()
        // loadTraining sets isLoading to true, so the onResume that follows a load started in
        // onViewCreated returns here and starts no second load.
        if (workoutViewModel.isLoading.get() == true) return
        workoutViewModel.training.get().apply {
            if (this != null && trainingId == id) {
                workoutViewModel.training.notifyChange()
            } else {
                loadTraining()
            }
        }
    }

    /**
     * The real training loads only when the tutorial is finished and the "demo" flag is unset. On
     * a fresh install, tutorial_training is false, so the demo training loads and ignoreSub
     * becomes true. With no arguments, the course id passed is null.
     */
    private fun loadTraining() {
        ignoreSub = false
        workoutViewModel.isLoading.set(true)
        if (preferences.getBoolean("tutorial_training", false)
                && !preferences.getBoolean("demo", false)
        ) {
            workoutViewModel.loadTraining(
                    trainingId, arguments?.getInt("course", -1)
            )
        } else {
            workoutViewModel.getDemoTraining()
            ignoreSub = true
        }
    }

    private fun setupObserver() {
        // The adapter starts empty; each emitted training replaces its items through update.
        workoutListAdapter = WorkoutListAdapter(ArrayList(), this)
        view!!.findViewById<RecyclerView>(R.id.exercises_recycler).adapter = workoutListAdapter
        workoutViewModel.training.observe(viewLifecycleOwner, { result ->
            result.onResult({ training ->
                training ?: run {
                    return@onResult
                }
                workoutListAdapter.update(training.exercises)
                view!!.findViewById<TextView>(R.id.training_count).text = getString(
                        R.string.exercises_count,
                        training.exercises?.size
                )
                // The part label prefixes the number of the course part that contains this
                // training. For example, part 3 and training 5 give "3.5". With no course or no
                // matching part, it is just "5".
                view!!.findViewById<TextView>(R.id.training_part).text = getString(
                        R.string.calendar_part,
                        (workoutViewModel.course.get()?.parts?.firstOrNull { part ->
                            part.trainings.any { it.id == training.id }
                        }?.number?.let { "%d".format(it) + "." } ?: "") + "%d".format(training.number)
                )
                // isLoading is cleared, and the tutorial is considered, only for a training with
                // at least one exercise.
                if (training.exercises?.isNotEmpty() == true) {
                    workoutViewModel.isLoading.set(false)
                    if (!demoInitialized) {
                        initDemo()
                    }
                }
            }) { exception ->
                workoutViewModel.isLoading.set(false)
                // 777 is the code checkSub posts after a 404, so in that case the list is emptied
                // as well as the error being shown.
                val notLoaded = exception?.code == 777
                if (notLoaded) {
                    workoutListAdapter.update(ArrayList())
                }
                Snack.showError(requireView(), requireContext(), exception?.message)
            }
        })
    }

    /**
     * Uses the same preference test as loadTraining, so the tutorial only runs over the demo
     * training. The sequence first points at the sync menu item, then at the continue button.
     * Completing it sets tutorial_training, so the next load fetches the real training.
     */
    open internal fun initDemo() {
        demoInitialized = true
        if (preferences.getBoolean("tutorial_training", false)
                && !preferences.getBoolean("demo", false)
        ) {
            return
        }
        val trainingSync = createFullscreenTap(requireActivity(), R.id.sync) {
            setCaptureTouchEventOnFocal(true)
            setAutoDismiss(true)
            secondaryText = SpannableStringBuilder(getString(R.string.demo_training_load)).apply {
                setSpan(
                        TextAppearanceSpan(requireContext(), R.style.TextIntro),
                        0,
                        length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // The negative padding draws the focal rectangle 5dp inside the target. It uses the
            // context-taking dp from util, not the member dp below.
            promptFocal = RectanglePromptFocal()
                    .setTargetPadding(-dp(requireContext(), 5).toFloat())
            promptBackground = FullscreenPromptBackground()
        }
        val trainingStart = createFullscreenTap(requireActivity(), binding.continueTraining) {
            setCaptureTouchEventOnFocal(true)
            setAutoDismiss(true)
            secondaryText = SpannableStringBuilder(getString(R.string.demo_training_start)).apply {
                setSpan(
                        TextAppearanceSpan(requireContext(), R.style.TextIntro),
                        0,
                        length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            setPromptStateChangeListener { _, state ->
                if (state == MaterialTapTargetPrompt.STATE_FINISHED) {
                    // -1 is the continue-training position. The demo has ignoreSub set, so this
                    // reaches openWorkout without the subscription gate.
                    onItemClick(-1)
                }
            }
        }
        MaterialTapTargetSequence().addPrompt(trainingSync).addPrompt(trainingStart)
                .setSequenceCompleteListener {
                    preferences.edit().putBoolean("tutorial_training", true).apply()
                }.show()
    }

    /**
     * Does nothing without a view. On success with a subscription, the expiry and renewal flag are
     * saved and onSuccess runs. Code 999 falls back to the saved expiry. Code 404 clears the saved
     * values, opens SubscriptionActivity and posts a 777 error to the training, which empties the
     * list. Every error, 999 included, also shows a snackbar.
     */
    private fun checkSub(onSuccess: () -> Unit) {
        view ?: run {
            return
        }
        subViewModel.checkSub()
        // An observer is registered on every call, each carrying its own onSuccess.
        subViewModel.currentSub.observe(viewLifecycleOwner, { result ->
            result.onResult({ sub ->
                if (sub != null) {
                    preferences.edit()
                            .putString("current_sub_expiration_date", sub.expiration_date)
                            .putBoolean("current_sub_auto_renewing", sub.renewable)
                            .apply()
                    onSuccess.invoke()
                }
            }) { exception ->
                when (exception?.code) {
                    999 -> {
                        if (isSavedSubActive()) {
                            onSuccess.invoke()
                        }
                    }
                    404 -> {
                        preferences.edit()
                                .remove("current_sub_expiration_date")
                                .remove("current_sub_auto_renewing")
                                .apply()
                        val intent = Intent(requireContext(), SubscriptionActivity::class.java)
                        startActivity(intent)
                        workoutViewModel.training.postError(
                                ServerError(777, exception?.message)
                        )
                    }
                }
                Snack.showError(requireView(), requireContext(), exception?.message)
            }
        })
    }

    /**
     * True only when a saved expiry exists, parses in the "yyyy-MM-dd HH:mm:ss" pattern and lies
     * after the current time. A missing key gives false.
     */
    open internal fun isSavedSubActive(): Boolean {
        val savedExpirationDateString = preferences.getString(
                "current_sub_expiration_date", null
        )
        var active = false
        if (savedExpirationDateString != null) {
            val savedExpirationDate = SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss",
                    Locale.getDefault()
            ).parse(savedExpirationDateString)
            if (savedExpirationDate != null && savedExpirationDate.time > Date().time) {
                active = true
            }
        }
        return active
    }

    /**
     * Navigation happens before the view model is prepared. Any exception is swallowed, so a
     * failed navigate leaves the state untouched and the tap does nothing.
     */
    private fun openWorkout(selectedItem: Int) {
        try {
            findNavController().navigate(R.id.action_workout_list_to_timer)
            val id = workoutViewModel.training.get()?.id ?: -1
            // -1 resumes the training in progress; any other value picks that exercise to run
            // next.
            if (selectedItem == -1) {
                workoutViewModel.continueTraining()
                CoachMetrics.continueTraining(id)
            } else {
                CoachMetrics.startTraining(id)
                workoutViewModel.apply {
                    exercise.set(null)
                    currentEx = null
                    nextEx = selectedItem
                    // progress 2 marks a finished exercise
                    completed = workoutViewModel.training.get()?.exercises?.get(selectedItem)
                        ?.progress == 2
                }
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * The subscription dialog appears at most once per RESET_DIALOG_TIME_HOURS, and its time is
     * stored when shown. Within that window the tap goes straight to a rewarded ad.
     */
    private fun openSubAdDialog(selectedItem: Int) {
        if (!isSubDialogOpenedRecently()) {
            SubAdDialog.newInstance(selectedItem).apply {
                setTargetFragment(this@WorkoutListFragment, 3)
            }.show(parentFragmentManager, "")
            preferences.edit().putLong("latest_sub_dialog", Date().time).apply()
        } else {
            onAdClick(selectedItem)
        }
    }

    private fun isSubDialogOpenedRecently(): Boolean {
        val latestDate = preferences.getLong("latest_sub_dialog", 0)
        // A stored 0 means never shown. toHours truncates, so 11.9 hours ago counts as 11, which
        // is still recent, while exactly 12 hours is not.
        return if (latestDate != 0L) {
            val timeDifferenceMilliseconds = Date().time - latestDate
            val hours = TimeUnit.MILLISECONDS.toHours(timeDifferenceMilliseconds)
            hours < RESET_DIALOG_TIME_HOURS
        } else {
            false
        }
    }

    /**
     * Entry point for exercise taps and the tutorial. Without the demo bypass or a saved active
     * subscription, the sub/ad route is taken.
     */
    override fun onItemClick(position: Int) {
        if (!ignoreSub && !isSavedSubActive()) {
            openSubAdDialog(position)
        } else {
            openWorkout(position)
        }
    }

    override fun onInfoClick(position: Int) {
        // The exercise is selected in the shared view model before the info dialog opens, so that
        // dialog can read it.
        workoutViewModel.setCurrent(position)
        WorkoutInfoFragment().apply {
            setTargetFragment(this@WorkoutListFragment, 1)
        }.show(parentFragmentManager, "")
    }

    override fun onSubscribeClick() {
        val intent = Intent(requireContext(), SubscriptionActivity::class.java)
        startActivity(intent)
    }

    override fun onAdClick(position: Int) {
        // The workout opens only when the ad reports a reward, using the position captured here.
        rewardedAdListener = object : RewardedAdListener {
            override fun onRewarded() {
                Log.d("fragment", "user rewarded")
                openWorkout(position)
            }
        }
        AdsManager.run {
            setRewardedListener(rewardedAdListener!!)
            showRewarded(requireActivity())
        }
    }

    /**
     * Scales by display density and rounds up. For example, 2 at density 2.75 gives 5.5, which
     * becomes 6. Zero stays 0.
     */
    fun dp(px: Int): Int {
        val scale = resources.displayMetrics.density
        return if (px != 0) ceil(px * scale).toInt() else px
    }

    /**
     * Turns the sync item into a download indicator driven by cached trainings. A 40dp circular
     * progress view is drawn to a bitmap and used as the icon.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.training_menu, menu)
        menu.findItem(R.id.sync).apply {
            val progressView = CircularProgressView(requireContext())
            progressView.setRounded(true)
            progressView.setProgressColor(Color.parseColor("#40c0f0"))
            progressView.setProgressBackgroundColor(Color.parseColor("#c8cedf"))
            progressView.setProgressWidth(dp(2).toFloat())
            progressView.layout(0, 0, dp(40), dp(40))
            workoutViewModel.cachedTrainings.observe(viewLifecycleOwner, { cachedTrainings ->
                cachedTrainings ?: run {
                    return@observe
                }
                // If this training is cached, clicks are consumed with no action. Progress above
                // 99 shows the done icon; otherwise the ring shows the progress.
                for (cachedTraining in cachedTrainings) {
                    if (cachedTraining.id == trainingId) {
                        setOnMenuItemClickListener { true }
                        if (cachedTraining.progress > 99) {
                            setIcon(R.drawable.ic_cloud_done)
                        } else {
                            progressView.progress = cachedTraining.progress.toFloat()
                            icon = BitmapDrawable(resources, progressView.drawToBitmap())
                        }
                        return@observe
                    }
                }
                // An uncached training gets the cloud icon, and a click downloads it, but only
                // after checkSub reports an active subscription.
                setIcon(R.drawable.ic_cloud)
                setOnMenuItemClickListener {
                    checkSub {
                        CoachMetrics.saveTraining()
                        val arguments = Bundle()
                        arguments.putIntArray("trainings", intArrayOf(trainingId))
                        try {
                            findNavController().navigate(R.id.action_workout_list_to_download, arguments)
                        } catch (ignored: IllegalArgumentException) {
                        }
                    }
                    return@setOnMenuItemClickListener true
                }
            })
        }
    }

    companion object {

        /**
         * Minimum gap, in whole hours, between two showings of the subscription dialog.
         */
        private const val RESET_DIALOG_TIME_HOURS = 12

    }

}
