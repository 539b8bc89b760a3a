/*
 * The class replaces RxJava's periodic io scheduling with Handler posts on the main looper, so the
 * timers move only when the test moves Robolectric's looper clock, in 10 ms steps through idle().
 * openCourse() signs in, sets the prefs, routes through the splash, installs that scheduler hook
 * once MainActivity is set up, and the @After method removes it again. startTraining() builds on
 * it and pauses the Choreographer, so animation frames also advance only with the clock. Every
 * time asserted below is therefore a sum of idle() and click() steps and can be traced exactly.
 */
package app.gallelio.coach.screens.main.workout

import android.animation.AnimationHandler
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.gallelio.coach.R
import app.gallelio.coach.custom.AnimatedLayout
import app.gallelio.coach.screens.CoreTestSupport
import app.gallelio.coach.screens.CoreTestSupport.nav
import app.gallelio.coach.screens.CoreTestSupport.prefs
import app.gallelio.coach.screens.CoreTestSupport.screen
import app.gallelio.coach.screens.CoreTestSupport.waitUntil
import app.gallelio.coach.screens.SplashActivity
import app.gallelio.coach.screens.main.MainActivity
import com.yandex.mobile.ads.rewarded.RewardedAd
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * The rest and exercise timers and the exercise info sheet, in seed course 2 (level 1) as a signed-in user without
 * a subscription (ads on) reaches it from the splash. Its training 22 has ten exercises, repetitions except the
 * 7th, timed 20 s; each rests 30 s after.
 */
@RunWith(RobolectricTestRunner::class)
class WorkoutTimerTest {

    /**
     * Kept so a test can drive the activity's lifecycle, as the pause and resume test does.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity
    /**
     * Its idleFor() moves the main looper's clock on and runs every post that falls due.
     */
    private val clock = shadowOf(Looper.getMainLooper())

    /** The timers tick with Rx intervals on io threads: here they tick on the main looper's clock. */
    private class LooperIntervals(private val io: Scheduler) : Scheduler() {
        // Plain workers still come from the real io scheduler; only periodic direct scheduling,
        // which the intervals use, goes to the looper.
        override fun createWorker() = io.createWorker()

        override fun schedulePeriodicallyDirect(run: Runnable, initialDelay: Long, period: Long, unit: TimeUnit): Disposable {
            val handler = Handler(Looper.getMainLooper())
            val tick = object : Runnable {
                override fun run() {
                    // The next tick is posted before the work runs, so ticks follow the period
                    // from each tick's start; with no initial delay and a 1 s period they run at
                    // 0, 1000 and 2000 ms of looper time.
                    handler.postDelayed(this, unit.toMillis(period))
                    run.run()
                }
            }
            handler.postDelayed(tick, unit.toMillis(initialDelay))
            // Disposing removes the pending tick, which stops the chain of reposts.
            return Disposables.fromAction { handler.removeCallbacks(tick) }
        }
    }

    /**
     * RxJavaPlugins is static, so the hook would otherwise remain for every later test in the
     * process.
     */
    @After
    fun wallClock() = RxJavaPlugins.setIoSchedulerHandler(null)

    /** Moves the clock on in steps of the rest timer's tick, so that each frame and tick comes in its turn. */
    private fun idle(millis: Long) = repeat((millis / 10).toInt()) { clock.idleFor(Duration.ofMillis(10)) }

    private fun click(view: View) {
        view.performClick()
        // 20 ms of clock after each click lets the click's posts and the navigation they start
        // run.
        idle(20)
    }

    private fun click(id: Int) = click(activity.findViewById<View>(id))

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun destination() = nav(activity).currentDestination?.id

    private fun row(recycler: RecyclerView, position: Int): View {
        waitUntil { recycler.findViewHolderForAdapterPosition(position) != null }
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun dialog() = (screen(activity).parentFragmentManager.fragments.last { it is DialogFragment } as DialogFragment).requireView()

    /** Signed in, tutorials seen, level 1 chosen: from the splash, which loads the ads, to course 2. */
    private fun openCourse() {
        CoreTestSupport.signIn()
        // The "tutorial_" keys for start, course, training and the exercise screens are built in
        // the apply block below.
        prefs().edit().putBoolean("fto", false).putInt("config_difficulty", 1).putInt("config_type", 1).putInt("config_training", 1)
            .apply { listOf("start", "course", "training", "exercise", "exercise_timer", "exercise_repetitions").forEach { putBoolean("tutorial_$it", true) } }
            .commit()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The splash routes by starting MainActivity; its intent is reused to build the activity.
        waitUntil { shadowOf(splash).peekNextStartedActivity() != null }
        controller = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
        activity = controller.get()
        // From here Schedulers.io() returns the wrapped scheduler, so intervals created after
        // setup tick on the looper clock.
        RxJavaPlugins.setIoSchedulerHandler { LooperIntervals(it) }
        click(R.id.workout_continue)
        // "Speed and agility" is the title of course 2, which the level 1 config selects.
        waitUntil { activity.findViewById<TextView?>(R.id.title_main)?.text.toString() == "Speed and agility" }
    }

    /** Continues training 22 after the ad and the first rest (a fixed 5 s): on its first exercise. */
    private fun startTraining() {
        openCourse()
        // Position 1 in the first part's nested list is training 22.
        row(row(activity.findViewById(R.id.course_recycler), 0).findViewById(R.id.things), 1).performClick()
        waitUntil { activity.findViewById<RecyclerView?>(R.id.exercises_recycler)?.adapter?.itemCount == 10 }
        // From here frames (the buttons' endless breathing) wait for the clock instead of moving it on, one a step.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(10))
        click(R.id.continue_training)
        click(dialog().findViewById(R.id.training_continue))
        // The ad is followed by the fixed 5 s rest; 5.5 s of clock covers it with half a second to
        // spare.
        dialog().findViewById<View>(R.id.watch_ad).performClick()
        idle(5_500)
        assertEquals(R.id.workout_training, destination())
    }

    @Test
    fun restTimerCountsDownTakesFifteenSecondsMoreAndGoesOnAtZero() {
        // Rest timeline: 30 s at start; 10.5 s later it shows 20; +15 s makes about 34.5; 25 s
        // later it shows 10; 10 s more ends it.
        startTraining()
        assertEquals("Side steps", text(R.id.title))
        click(R.id.done_pos)
        assertEquals(R.id.workout_timer, destination())
        assertEquals("30", text(R.id.countdown))

        idle(10_500)
        assertEquals("20", text(R.id.countdown))
        // The increment adds 15 s to the remaining rest.
        click(R.id.increment)
        idle(25_000)
        assertEquals("10", text(R.id.countdown))
        idle(10_000)
        assertEquals(R.id.workout_training, destination())
        // At zero the rest moves on to the next exercise without a tap.
        assertEquals("Hops", text(R.id.title))
    }

    @Test
    fun restTimerKeepsItsTimeWhileTheAppIsAwayAndASecondSkipTapIsIgnored() {
        startTraining()
        click(R.id.done_pos)
        idle(10_500)
        // While the activity is stopped, 30 s of clock pass.
        controller.pause().stop()
        idle(30_000)
        controller.start().resume()
        idle(1_000)
        // "19" means only the 10.5 s + 1 s of foreground time counted: 30 − 11.5 = 18.5, so the 30
        // s away were not.
        assertEquals("19", text(R.id.countdown))

        val skip = activity.findViewById<View>(R.id.skip)
        // Two taps without a pause between them; the destination afterwards is still the exercise
        // screen.
        skip.performClick()
        skip.performClick()
        idle(20)
        assertEquals(R.id.workout_training, destination())
    }

    @Test
    fun timedSeventhExerciseCountsDownAndAtZeroShowsTheRewardedAdThenTheRest() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() } // the sound at 0
        startTraining()
        // Read first so that only this test's ad shows are counted.
        val ads = RewardedAd.shown
        // Exercises 1 to 6 are repetition ones; "done" then "skip" passes each with its rest, and
        // none shows an ad.
        repeat(6) {
            click(R.id.done_pos)
            click(R.id.skip)
        }
        assertEquals(ads, RewardedAd.shown)
        assertEquals("Wall sit", text(R.id.title))
        assertEquals("00:20", text(R.id.timer))

        // Timed exercise: 20 s at start, 10 s later "00:10", and 10.5 s more reach zero, which
        // shows one rewarded ad and then the 30 s rest.
        click(R.id.start_pos)
        idle(10_000)
        assertEquals("00:10", text(R.id.timer))
        idle(10_500)
        assertEquals(ads + 1, RewardedAd.shown)
        assertEquals(R.id.workout_timer, destination())
        assertEquals("30", text(R.id.countdown))
    }

    @Test
    fun infoSheetInTheAllExercisesListShowsTheExercise() {
        openCourse()
        click(R.id.all_trainings)
        // The info button on the first row of the all-exercises list opens the sheet.
        click(row(activity.findViewById(R.id.unique_recycler), 0).findViewById(R.id.info))

        val sheet = dialog()
        // Title, description, equipment and the repetitions line with its count, read from the
        // sheet's fields.
        assertEquals(listOf("Ladder runs", "Two feet in every rung.", "Ladder", "6 " + activity.getString(R.string.repetitions)),
            listOf(R.id.info_title, R.id.text_info, R.id.text_stuff, R.id.info_duration).map { sheet.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun breathingButtonWithoutBackgroundOrRippleDrawsBreathesAloneAndStopsWhenRemoved() {
        // Frames advance only with the looper clock, one per 10 ms step.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(10))
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        val button = AnimatedLayout(screen, Robolectric.buildAttributeSet().addAttribute(R.attr.ripple_enabled, "false").build())
        screen.setContentView(button)
        // The layout has no background, yet it must still draw itself.
        assertFalse(button.willNotDraw())
        // Past the first peak, where an enabled ripple would run for 750 ms.
        idle(1_200)
        // Only the breathing animation is running.
        assertEquals(1, AnimationHandler.getAnimationCount())
        screen.setContentView(View(screen))
        // Replacing the content view detaches the button, which ends its animation.
        assertEquals(0, AnimationHandler.getAnimationCount())
    }
}
