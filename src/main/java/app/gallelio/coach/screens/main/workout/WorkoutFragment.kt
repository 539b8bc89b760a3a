/*
 * Runs one exercise screen of a workout. It binds the activity-scoped WorkoutViewModel, attaches
 * that model's video player to the layout's PlayerView across the lifecycle callbacks, and shows
 * either a once-per-second countdown for timed exercises or a repetition count. Start and pause
 * buttons switch control visibility and playback. Done, next and back all call finishExercise,
 * which asks the view model to advance and then navigates to a card or timer screen, sometimes
 * after a rewarded ad. On first visits, or when the "demo" preference is set, a tap-target
 * tutorial runs and ads are skipped.
 */
package app.gallelio.coach.screens.main.workout

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.content.res.Configuration
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.TextAppearanceSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import app.gallelio.coach.R
import app.gallelio.coach.app.App
import app.gallelio.coach.base.BaseFragment
import app.gallelio.coach.databinding.FragmentWorkoutBinding
import app.gallelio.coach.extensions.createFullscreenTap
import app.gallelio.coach.extensions.setupToolbar
import app.gallelio.coach.util.CoachMetrics
import app.gallelio.coach.util.dp
import app.gallelio.coach.util.ads.AdsManager
import app.gallelio.coach.util.ads.RewardedAdListener
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetSequence
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal

import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.util.Util

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import javax.inject.Inject

class WorkoutFragment : BaseFragment() {
    private lateinit var binding: FragmentWorkoutBinding
    private lateinit var workoutViewModel: WorkoutViewModel
    /**
     * Seconds left, as last written by the countdown. When null, setupTimer starts from the
     * exercise's full duration.
     */
    private var exTime by savable<Int?>()
    /**
     * False until start is first pressed. That first press rewinds the video to 0 and records a
     * metric; later presses only resume playback.
     */
    private var restarted  by savable(false)
    /**
     * True until start is pressed. While it is true the countdown skips ticks, and onViewCreated
     * uses it to choose between the start and pause controls.
     */
    private var pause  by savable(true)
    /**
     * Level restored when unmuting. changeMutePlayer sets it to 0 right after restoring it.
     */
    private var volume by savable<Float?>(100f)
    /**
     * Captured in onPause and reapplied in onResume, so the video resumes only if it was playing
     * before.
     */
    private var playWhenReady  by savable<Boolean?>(true)
    /**
     * Countdown subscription. It is disposed whenever an exercise finishes and in onDestroy.
     */
    private var time: Disposable? = null
    /**
     * Holds the listener that showAd registers with AdsManager.
     */
    private var rewardedAdListener : RewardedAdListener? = null
    @Inject
    lateinit var preferences: SharedPreferences
    /**
     * Set in initDemo when any tutorial prompt is unseen or replay is requested; showAd then
     * navigates without an ad.
     */
    private var demo = false

    companion object {
        /** Number of exercises in one ad cycle **/
        private const val AD_EVERY_X_EX = 7
        /** Lower bound used when deciding whether an ad is shown **/
        private const val AD_LOWEST_LIMIT = 3
    }

    @SuppressLint("RestrictedApi")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Injection must come first because initDemo reads preferences. The model is scoped to the
        // activity, so currentEx and the player outlive this fragment instance. The exercise is
        // started and the player created before initDemo, which reads the exercise duration.
        App.appComponent.inject(this)
        setHasOptionsMenu(true)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_workout, container, false)
        workoutViewModel = ViewModelProvider(requireActivity())[WorkoutViewModel::class.java]
        binding.viewModel = workoutViewModel
        binding.executePendingBindings()
        workoutViewModel.markTrainingStarted()
        workoutViewModel.startExercise()
        workoutViewModel.initPlayer(requireContext(), true)
        initDemo()
        return binding.root
    }


    /**
     * A null flag, or a missing player, leaves playback unchanged.
     */
    private fun togglePlayer(playing: Boolean?) {
        playing?.let {
            workoutViewModel.player?.playWhenReady = playing
        }
    }
    @SuppressLint("RestrictedApi")
    override fun onStart() {
        super.onStart()
        // Above API M, the player is attached in onStart and detached in onStop, because a window
        // can be visible without being resumed. On M and below, this happens in onResume and
        // onPause instead.
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            initPlayer()
            requireView().findViewById<PlayerView>(R.id.video)?.onResume()
        }
    }

    @SuppressLint("RestrictedApi")
    override fun onResume() {
        super.onResume()
        if (Util.SDK_INT <= Build.VERSION_CODES.M) {
            initPlayer()
            requireView().findViewById<PlayerView>(R.id.video)?.onResume()
        }
        // Reapplies the state saved in onPause; it is true on first entry.
        togglePlayer(playWhenReady)
    }

    override fun onPause() {
        super.onPause()
        // Must be read before togglePlayer(false) overwrites it.
        playWhenReady = workoutViewModel.player?.playWhenReady
        togglePlayer(false)
        if (Util.SDK_INT <= Build.VERSION_CODES.M) {
            requireView().findViewById<PlayerView>(R.id.video)?.onPause()
        }
    }

    @SuppressLint("RestrictedApi")
    override fun onStop() {
        super.onStop()
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            requireView().findViewById<PlayerView>(R.id.video)?.onPause()
        }
        // The view drops the player on every stop; initPlayer reattaches it on the next start or
        // resume.
        requireView().findViewById<PlayerView>(R.id.video)?.player = null
    }

    override fun onDestroy() {
        super.onDestroy()
        time?.dispose()
        time = null
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(view, getString(R.string.title_workout))
        requireView().findViewById<TextView?>(R.id.title_main)?.visibility = View.GONE
        // currentEx is zero-based. For example, index 2 of 10 exercises shows 3 of 10, and the
        // progress bar is 3/10.
        val exCount = workoutViewModel.training.get()?.exercises?.size
        val currentEx = workoutViewModel.currentEx?.let { it + 1 }
        binding.wPart.text = getString(R.string.workout_currentEx, currentEx, exCount)
        binding.progress.max = exCount ?: 0
        binding.progress.progress = currentEx ?: 0
        binding.wTrainingPart.text =
            getString(R.string.calendar_part, String.format("%d", workoutViewModel.training.get()?.number))

        binding.title.isSelected = true
        // No previous exercise exists at index 0.
        binding.prev.visibility = when (workoutViewModel.currentEx) {
            0 -> View.INVISIBLE
            else -> View.VISIBLE
        }
        if (workoutViewModel.isCurrentExCompleted()) {
            binding.next.visibility = View.VISIBLE
        } else {
            binding.next.visibility = View.INVISIBLE
        }

        // A duration of 0 marks a repetition exercise. Only the done button is shown; there is no
        // start or pause.
        if (workoutViewModel.exercise.get()?.duration == 0) {
            binding.startPos.visibility = View.GONE
            binding.donePos.visibility = View.VISIBLE
            binding.pausePos.visibility = View.GONE
            binding.pauseText.visibility = View.GONE
        } else {
            binding.startPos.visibility = if (pause) View.VISIBLE else View.GONE
            binding.donePos.visibility = View.GONE
            binding.pausePos.visibility = if (pause) View.GONE else View.VISIBLE
            binding.pauseText.visibility = if (pause) View.GONE else View.VISIBLE
        }
        // In portrait the timer always shows. In landscape it shows only while running, and
        // pauseText is always hidden.
        binding.timer.visibility = if (!isLandscape()) {
            View.VISIBLE
        } else {
            binding.pauseText.visibility = View.GONE
            if (pause) View.GONE else View.VISIBLE
        }

        if (binding.prev.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            binding.prev.rotation = 180f
            binding.next.rotation = 0f
        }

        binding.startPos.setOnClickListener {
            binding.pausePos.visibility = View.VISIBLE
            binding.pauseText.visibility = View.VISIBLE
            if (isLandscape()) {
                binding.pauseText.visibility = View.GONE
                binding.timer.visibility = View.VISIBLE
            }
            it.visibility = View.GONE
            // The first start rewinds the video to the beginning; after that, start acts as
            // resume.
            if (!restarted) {
                CoachMetrics.startExercise()
                workoutViewModel.player?.seekTo(0)
                restarted = true
            } else {
                togglePlayer(true)
            }
            pause = false
        }

        binding.pausePos.setOnClickListener {
            binding.startPos.visibility = View.VISIBLE
            binding.pauseText.visibility = View.GONE
            if (isLandscape()) {
                binding.timer.visibility = View.GONE
            }
            it.visibility = View.GONE
            togglePlayer(false)
            pause = true
        }

        // The three buttons differ only in the skip value passed to finishExercise: false for
        // done, true for next, null for back.
        binding.donePos.setOnClickListener {
            finishExercise(false)
        }

        binding.next.setOnClickListener {
            finishExercise(true)
        }

        binding.prev.setOnClickListener {
            finishExercise(null)
        }

        binding.info.setOnClickListener {
            val infoFragment = WorkoutInfoFragment()
            infoFragment.show(parentFragmentManager, "")
        }

        setupTimer()
        preLoadCard()
    }

    private fun isLandscape(): Boolean {
        return resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    @SuppressLint("RestrictedApi")
    private fun initPlayer() {
        requireView().findViewById<PlayerView>(R.id.video).player = workoutViewModel.player
        requireView().findViewById<PlayerView>(R.id.video)?.hideController()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    @SuppressLint("SetTextI18n", "DefaultLocale")
    private fun setupTimer() {
        // A null or 0 duration falls through to the repetition label. Otherwise the countdown
        // resumes from exTime if set. For example, 125 seconds renders as 02:05.
        val duration = workoutViewModel.exercise.get()?.duration
        if (duration != null && duration != 0) {
            binding.pausePos.max = duration
            val tm = exTime ?: duration
            binding.pausePos.progress = tm.toFloat()
            binding.timer.text = String.format("%02d:%02d", tm % 3600 / 60, tm % 60)
            // Ticks arrive on an io thread and are dropped while paused, so paused seconds are not
            // counted. They are observed on the main thread because the handler touches views.
            time = Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
                .filter { !pause }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Each new value is parsed back from the mm:ss label rather than kept in a
                    // counter. For example, "01:00" gives 59. The label format must therefore stay
                    // mm:ss.
                    val (min, sec) = requireView().findViewById<TextView>(R.id.timer).text.split(":")
                    val remaining = min.toInt() * 60 + sec.toInt() - 1
                    exTime = remaining
                    binding.pausePos.progress = remaining.toFloat()
                    // At zero the sound plays and finishExercise disposes this subscription. The
                    // label is then still updated to 00:00.
                    if (remaining == 0) {
                        makeSound()
                        pause = true
                        finishExercise(false)
                    }
                    binding.timer.text = String.format("%02d:%02d", remaining % 3600 / 60, remaining % 60)
                }
        } else {
            //there is repeat amount, not timming
            binding.timer.text = "x${workoutViewModel.exercise.get()?.repetitions_amount}"
        }
    }

    private fun finishExerciseOld(skip: Boolean?){
        time?.dispose()
        try{
            val showCard =  if (workoutViewModel.currentEx == 0 || workoutViewModel.currentEx == null) false else workoutViewModel.currentEx!! % AD_EVERY_X_EX >= AD_LOWEST_LIMIT
            val showDip = if (workoutViewModel.currentEx == 0 || workoutViewModel.currentEx == null) false else workoutViewModel.currentEx!! % AD_EVERY_X_EX == AD_EVERY_X_EX - 1

            if(! workoutViewModel.toNextExercise(skip)){
                if(showDip){
                    showAd(false)
                } else {
                    findNavController().navigate(R.id.action_workout_training_to_timer)
                }
            }else{
                if(showCard){
                    showAd(true)
                } else {
                    findNavController().navigate(R.id.action_workout_training_to_card)
                }
            }
        }catch(e: Exception){
            e.printStackTrace()
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun finishExercise(skip: Boolean?){
        // Stops the countdown first so no tick fires during navigation.
        time?.dispose()
        try{
            val currentEx = workoutViewModel.currentEx
            val size = workoutViewModel.training.get()?.exercises?.size ?: 0
            // With AD_EVERY_X_EX 7, the interstitial case applies when currentEx % 7 == 6, but
            // never on a skip or at index 0. It also requires more than AD_LOWEST_LIMIT exercises
            // to remain. For example, with size 20, index 6 qualifies because 14 > 3; with size
            // 15, index 13 does not because 2 <= 3. An unknown size of 0 always qualifies.
            val showDip =  if (skip == true ||currentEx == 0 || currentEx == null) false else currentEx % AD_EVERY_X_EX == AD_EVERY_X_EX - 1 && (size == 0 || size - currentEx > AD_LOWEST_LIMIT)

            // A false result leads to the timer screen, with an ad only in the case above. A true
            // result always goes through showAd(true) toward the card screen.
            if(! workoutViewModel.toNextExercise(skip)){
                if(showDip){
                    showAd(false)
                } else {
                    findNavController().navigate(R.id.action_workout_training_to_timer)
                }
            }else{
                showAd(true)
            }
        }catch(e: Exception){
            // Any exception is only printed, so the user stays on this screen.
            e.printStackTrace()
        }
    }

    private fun showAd(finish: Boolean){
        // Ads are on unless the preference says otherwise. In demo mode, navigation happens at
        // once.
        if(!preferences.getBoolean("is_ads_enabled", true) || demo) {
            navigateToNextScreen(finish)
            return
        }
        // Here navigation happens only when AdsManager reports a reward. The finish flag chooses
        // the target screen.
        rewardedAdListener = object : RewardedAdListener {
            override fun onRewarded() {
                navigateToNextScreen(finish)
            }
        }.apply { AdsManager.setRewardedListener(this) }
        AdsManager.showRewarded(requireActivity())
    }

    private fun navigateToNextScreen(finish: Boolean){
        if (finish) findNavController().navigate(R.id.action_workout_training_to_card)
        else findNavController().navigate(R.id.action_workout_training_to_timer)
    }

    /**
     * Each call creates its own MediaPlayer, which releases itself when playback completes.
     */
    private fun makeSound() {
        val mp = MediaPlayer.create(requireContext(), R.raw.timer)
        mp.setOnCompletionListener { it.release() }
        mp.start()
    }

    /**
     * Toggles on the player's current volume. When unmuted, it stores that level and mutes. When
     * muted, it restores the stored level (100 when null) and then sets the stored value to 0; the
     * next mute overwrites it.
     */
    private fun changeMutePlayer(item: MenuItem, vol: Float? = 0f) {
        if (workoutViewModel.player?.volume != 0f) {
            volume = workoutViewModel.player?.volume
            workoutViewModel.player?.volume = 0f
            item.setIcon(R.drawable.ic_volume_off)
        } else {
            if (volume == null)
                volume = 100f
            workoutViewModel.player?.volume = volume!!
            volume = 0f
            item.setIcon(R.drawable.ic_volume_on)
        }
    }

    private fun preLoadCard() {
        // Runs only on the last exercise. For example, with 10 exercises that is index 9. A null
        // currentEx becomes -1 and never matches, and an empty list returns early.
        val exIndex: Int = workoutViewModel.currentEx ?: -1
        val exLastIndex: Int = workoutViewModel.training.get()?.exercises?.size ?: 0
        Log.i("exercise", "${exIndex + 1} of $exLastIndex")
        if (exLastIndex == 0 || exIndex != exLastIndex - 1) {
            return
        }

        // The real card is preloaded only after the diploma tutorial has been seen outside demo
        // mode. Otherwise a demo card is requested for the device country.
        if (preferences.getBoolean("tutorial_diploma", false) && !preferences.getBoolean("demo", false)) {
            workoutViewModel.preLoadCard()
        } else {
            val country = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    // Locales are tried in order 0, 1, then 2, each guarded against a
                    // NullPointerException. If all fail, the legacy locale country is used, with a
                    // fixed default when it is empty.
                    resources.configuration.locales[0].country
                } catch (e: NullPointerException) {
                    try {
                        resources.configuration.locales[1].country
                    } catch (e: NullPointerException) {
                        try {
                            resources.configuration.locales[2].country
                        } catch (e: NullPointerException) {
                            resources.configuration.locale.country.let {
                                if (it.isNullOrEmpty()) {
                                    Log.e(
                                        "country",
                                        "Failed to get county from device, set to RU"
                                    )
                                    "RU"
                                } else {
                                    it
                                }
                            }
                        }
                    }
                }
            } else {
                // Below API N only the single legacy locale exists.
                resources.configuration.locale.country
            }

            workoutViewModel.getDemoCard(country)
        }
    }

    private fun initDemo() {
        // Three prompts are built, but each is added to the sequence only when its preference is
        // unset or replay is on. Finishing a prompt sets its preference, so it is not shown again.
        val startPrompt = requireActivity().createFullscreenTap(binding.start) {
            setCaptureTouchEventOnFocal(true)
            setAutoDismiss(true)
            setPromptStateChangeListener { _, state ->
                if (state == MaterialTapTargetPrompt.STATE_FINISHED) {
                    preferences.edit().putBoolean("tutorial_exercise_timer", true).apply()
                }
            }
            val text = getString(R.string.demo_ex_start)
            val spannable = SpannableStringBuilder(text)
            spannable.setSpan(
                TextAppearanceSpan(requireContext(), R.style.TextIntro),
                0,
                spannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSecondaryText(spannable)
        }
        // This prompt points at the same button as the start prompt. Only one of the two is ever
        // added, chosen by whether the duration is 0.
        val repetitionsPrompt = requireActivity().createFullscreenTap(binding.start) {
            setCaptureTouchEventOnFocal(true)
            setAutoDismiss(true)
            setPromptStateChangeListener { _, state ->
                if (state == MaterialTapTargetPrompt.STATE_FINISHED) {
                    preferences.edit().putBoolean("tutorial_exercise_repetitions", true).apply()
                }
            }
            val text = getString(R.string.demo_ex_repetitions)
            val spannable = SpannableStringBuilder(text)
            spannable.setSpan(
                TextAppearanceSpan(requireContext(), R.style.TextIntro),
                0,
                spannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSecondaryText(spannable)
        }
        val videoPrompt = requireActivity().createFullscreenTap(binding.selectionVideo) {
            setAutoDismiss(true)
            setCaptureTouchEventOnFocal(true)
            // A negative padding of 2dp shrinks the highlight rectangle slightly inside the video
            // view.
            setPromptFocal(RectanglePromptFocal().setTargetPadding(dp(requireContext(), 2) * -1f))
            setPromptStateChangeListener { _, state ->
                if (state == MaterialTapTargetPrompt.STATE_FINISHED) {
                    preferences.edit().putBoolean("tutorial_exercise", true).apply()
                }
            }
            val text = getString(R.string.demo_ex_video)
            val spannable = SpannableStringBuilder(text)
            spannable.setSpan(
                TextAppearanceSpan(requireContext(), R.style.TextIntro),
                0,
                spannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSecondaryText(spannable)
        }
        val sequence = MaterialTapTargetSequence()
        val videoUnseen = !preferences.getBoolean("tutorial_exercise", false)
        val repetitionsUnseen = !preferences.getBoolean("tutorial_exercise_repetitions", false)
        val startUnseen = !preferences.getBoolean("tutorial_exercise_timer", false)
        val replay = preferences.getBoolean("demo", false)
        // Computed before any prompt is finished, so ads stay off for the whole visit even after
        // the tutorial is done.
        demo = videoUnseen || repetitionsUnseen || startUnseen || replay

        if (videoUnseen || replay)
            sequence.addPrompt(videoPrompt)
        if (workoutViewModel.exercise.get()?.duration == 0) {
            if (repetitionsUnseen || replay)
                sequence.addPrompt(repetitionsPrompt)
        } else if (startUnseen || replay)
                sequence.addPrompt(startPrompt)
        sequence.show()

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.exercise_menu, menu)
        // A null player compares unequal to 0f, so the icon then shows volume on.
        menu.findItem(R.id.mute)?.setIcon(if (workoutViewModel.player?.volume != 0f) R.drawable.ic_volume_on else R.drawable.ic_volume_off)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.mute -> {
                // Mute returns the superclass result rather than consuming the event itself.
                changeMutePlayer(item, volume)
                super.onOptionsItemSelected(item)
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }
}
