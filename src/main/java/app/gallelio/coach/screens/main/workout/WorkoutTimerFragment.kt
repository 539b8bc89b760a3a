/*
 * Runs the rest countdown between exercises. It reads the rest length from the view model's
 * current exercise and counts down with a 10 ms Rx interval, so 100 ticks make one second. It
 * moves to the training screen when time runs out, on skip, or at once in some cases. A pause flag
 * set by the lifecycle stops ticks from counting while the fragment is paused. Every path onward
 * goes through one navigation method that guards against a second navigation and disposes the
 * ticker.
 */
package app.gallelio.coach.screens.main.workout

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.gallelio.coach.R
import app.gallelio.coach.app.App
import app.gallelio.coach.custom.CircularProgressView
import app.gallelio.coach.extensions.setupToolbar
import app.gallelio.coach.util.CoachMetrics
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

class WorkoutTimerFragment : Fragment(R.layout.fragment_timer) {

    @Inject
    lateinit var preferences: SharedPreferences

    /**
     * Subscription to the countdown, disposed on navigation and in onDestroy.
     */
    private var time: Disposable? = null
    /**
     * Set in onPause and cleared in onResume, and read on the io thread by the ticker filter, so
     * it is atomic.
     */
    private val pause = AtomicBoolean()
    private lateinit var workoutViewModel: WorkoutViewModel

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        App.appComponent.inject(this)
        workoutViewModel = requireActivity().run {
            ViewModelProvider(this).get(WorkoutViewModel::class.java)
        }

        // The player is torn down before being set up again with this fragment's context.
        workoutViewModel.disposePlayer()
        workoutViewModel.initPlayer(requireContext())

        // Rest is skipped when nextEx is below currentEx, or when the demo preference is on.
        if ((workoutViewModel.currentEx != null) && (workoutViewModel.nextEx != null) && workoutViewModel.nextEx!! < workoutViewModel.currentEx!!) {
            toNextTraining()
        }
        else if (preferences.getBoolean("demo", false)) {
            toNextTraining()
        }
        return inflater.inflate(R.layout.fragment_timer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(this, view, getString(R.string.break_time))
        requireView().findViewById<TextView>(R.id.title_main)?.visibility = View.GONE
        setupTimer()

        requireView().findViewById<Button>(R.id.skip).setOnClickListener {
            CoachMetrics.skipRest()
            toNextTraining()
        }
    }

    private fun setupTimer() {
        // If navigation already went on to the training screen during onCreateView, no timer is
        // started.
        if (findNavController().currentDestination?.id == R.id.workout_training) return
        var timer: Int? = workoutViewModel.exercise.get()?.chill_duration
        var ticker = Observable.interval(10, TimeUnit.MILLISECONDS, Schedulers.io())

        requireView().findViewById<TextView>(R.id.chill).visibility = View.VISIBLE
        when {
            // A missing rest length gives a fixed 5 second wait with skip, add-time and the label
            // hidden. A zero length moves on at once.
            timer == null -> {
                timer = 5
                requireView().findViewById<Button>(R.id.skip).visibility = View.GONE
                requireView().findViewById<Button>(R.id.increment).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.chill).visibility = View.INVISIBLE
            }
            timer == 0 -> {
                toNextTraining()
                return
            }
        }
        requireView().findViewById<TextView>(R.id.countdown).text = timer.toString()
        // The interval count still goes up while paused, so the subscriber counts the unpaused
        // ticks itself.
        var ticks = -1L
        // Because ticks starts at -1, the first unpaused tick maps to 0.
        ticker = ticker.filter { !pause.get() }.map { ++ticks }
        requireView().findViewById<CircularProgressView>(R.id.timer_progress).max = timer!! * 100
        requireView().findViewById<CircularProgressView>(R.id.timer_progress).progress = (timer!! * 100).toFloat()
        this.time = ticker.observeOn(AndroidSchedulers.mainThread()).subscribe({
            // Example: with timer 30, tick 250 shows 30 - 2 = 28 and sets progress to 2750 of
            // 3000, and tick 3000 navigates on.
            if (it / 100 < timer!!) {
                requireView().findViewById<TextView>(R.id.countdown).text = String.format("%d", timer!! - (it / 100))
                requireView().findViewById<CircularProgressView>(R.id.timer_progress).progress = (timer!! * 100 - it).toFloat()
            }
            else {
                toNextTraining()
            }
        })

        requireView().findViewById<Button>(R.id.increment).setOnClickListener {
            // Adding 15 seconds raises the limit and the progress max. The subscriber reads timer
            // on every tick, so the countdown text and progress pick up the new value on the next
            // tick.
            timer = timer!! + 15
            requireView().findViewById<CircularProgressView>(R.id.timer_progress).max = timer!! * 100
        }
    }

    override fun onResume() {
        super.onResume()
        pause.set(false)
    }

    override fun onPause() {
        super.onPause()
        pause.set(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the ticker here if no navigation has disposed it yet.
        time?.dispose()
    }

    private fun toNextTraining() {
        // A second tap or tick after the navigation finds the graph already past this screen.
        if (findNavController().currentDestination?.id != R.id.workout_timer) return
        time?.dispose()
        // The flag is set on the shared view model before the training screen opens.
        workoutViewModel.proceed = true
        findNavController().navigate(R.id.action_workout_timer_to_training)
    }
}
