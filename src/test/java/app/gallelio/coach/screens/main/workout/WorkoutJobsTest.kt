/*
 * Each test signs up a new account, marks the tutorials as seen, turns ads off, then builds
 * MainActivity directly with launch() or through the splash with launchFromSplash(). Backend calls
 * and Room queries finish on other threads, so waitFor() polls a condition while idling the main
 * looper, within a 15 s real-time budget. The helpers build on one another: openCourse() reaches
 * the course screen, openTraining() opens training 12 from it, continueTraining() and
 * restThenExercise() move through the continue dialog and the rest timer, and finishTraining()
 * chains them into the diploma. Call order matters: subscribe() launches the activity, and
 * openCourse() then reuses it instead of launching again. Screens are identified by the nav
 * controller's destination, and dialogs through the current fragment's fragment manager.
 */
package app.gallelio.coach.screens.main.workout

import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.bottomnavigation.BottomNavigationView

import app.gallelio.coach.R
import app.gallelio.coach.adapters.SubCourseAdapter
import app.gallelio.coach.room.converters.TrainingsListConverter
import app.gallelio.coach.screens.CoreTestSupport.backend
import app.gallelio.coach.screens.CoreTestSupport.call
import app.gallelio.coach.screens.CoreTestSupport.newEmail
import app.gallelio.coach.screens.CoreTestSupport.nav
import app.gallelio.coach.screens.CoreTestSupport.prefs
import app.gallelio.coach.screens.CoreTestSupport.signIn
import app.gallelio.coach.screens.SplashActivity
import app.gallelio.coach.screens.main.MainActivity
import app.gallelio.coach.service.DownloadService

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers

import java.time.Duration
import java.util.Locale
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/**
 * The workout tab as a signed-in user reaches it in MainActivity, against the backend stand-in.
 * Seed course 1 (category, type and speciality 0) has part 1 with trainings 11 and 12 and part 2
 * with training 13; training 12 starts with a repetition exercise (103). Course 2 (category, type and
 * speciality 1) has one part with training 21.
 */
@RunWith(RobolectricTestRunner::class)
class WorkoutJobsTest {

    /**
     * Kept so that subscribe() can grant the backend subscription to this very account.
     */
    private val email = newEmail()
    private lateinit var token: String
    /**
     * Set by launch() or launchFromSplash(); openCourse() checks whether it is initialized to
     * decide whether to launch.
     */
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        token = signIn(email)
        // With these flags set no tutorial comes up on the screens these tests reach, unless a
        // test removes one again, as the start-screen test does.
        prefs().edit()
            .putBoolean("tutorial_start", true)
            .putBoolean("tutorial_config", true)
            .putBoolean("tutorial_course", true)
            .putBoolean("tutorial_training", true)
            .putBoolean("tutorial_exercise", true)
            .putBoolean("tutorial_exercise_timer", true)
            .putBoolean("tutorial_exercise_repetitions", true)
            .putBoolean("tutorial_diploma", true)
            .putBoolean("tutorial_profile", true)
            .putBoolean("is_ads_enabled", false)
            .commit()
    }

    /**
     * setup() takes the activity through create, start and resume; settle() then runs the posts
     * that follow.
     */
    private fun launch() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
    }

    /** As the app starts: the splash, which also starts the ads, routes to MainActivity. */
    private fun launchFromSplash() {
        prefs().edit().putBoolean("fto", false).commit()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The splash routes by starting an activity, so its next started intent is awaited and
        // MainActivity is built from that same intent, keeping any extras the splash put on it.
        waitFor("splash route") { shadowOf(splash).peekNextStartedActivity() != null }
        activity = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        settle()
    }

    /**
     * Moves the main looper's clock on by 50 ms, running every post that falls due in that window.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /**
     * The budget is wall-clock time, because the awaited work runs on real threads; each pass
     * settles the looper so main-thread callbacks of that work run, then sleeps 20 ms. A timeout
     * fails the test through check() with the awaited thing's name.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        settle()
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            settle()
            Thread.sleep(20)
        }
    }

    private fun destination() = nav(activity).currentDestination?.id

    /**
     * The primary navigation fragment is the nav host; its first child fragment is the screen
     * shown, and the !! fails if no nav host is primary.
     */
    private fun current(): Fragment = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.first()

    /**
     * Scoped to the activity, so each call returns the same instance for as long as the activity
     * lives.
     */
    private fun viewModel() = ViewModelProvider(activity)[WorkoutViewModel::class.java]

    /**
     * Runs the query on a new single-thread executor and blocks until it returns, since Room
     * rejects queries on the main thread unless the database allows them.
     */
    private fun <T> room(query: () -> T): T = Executors.newSingleThreadExecutor().submit(Callable { query() }).get()

    private fun <T : View> view(id: Int): T = activity.findViewById(id)

    private fun click(id: Int) {
        view<View>(id).performClick()
        settle()
    }

    private fun recycler(id: Int): RecyclerView = view(id)

    private fun clickRow(recycler: RecyclerView, position: Int) {
        // RecyclerView binds rows lazily, so the row is awaited before it is clicked.
        waitFor("row $position") { recycler.findViewHolderForAdapterPosition(position) != null }
        recycler.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        settle()
    }

    /**
     * True when any service the application started was DownloadService, checked by its
     * component's class name.
     */
    private fun startedDownloadService() = shadowOf(RuntimeEnvironment.getApplication()).allStartedServices
        .any { it.component?.className == DownloadService::class.java.name }

    /**
     * The last DialogFragment is the most recently added one, so with stacked dialogs this is the
     * topmost; with no dialog last() throws.
     */
    private fun dialog(): View = (current().parentFragmentManager.fragments.last { it is DialogFragment } as DialogFragment).requireView()

    /**
     * The grant comes first, so the launch that follows reads the subscription; the stored expiry
     * date shows the app has saved it.
     */
    private fun subscribe() {
        backend.grantSubscription(email, "coach.month")
        launch()
        waitFor("saved subscription") { prefs().getString("current_sub_expiration_date", null) != null }
    }

    /**
     * Config prefs are written before any launch so the course screen picks them up; with type 0
     * this is seed course 1.
     */
    private fun openCourse(type: Int = 0) {
        prefs().edit().putInt("config_difficulty", 0).putInt("config_type", type).putInt("config_training", 0).commit()
        if (!::activity.isInitialized) launch()
        // Skipped when a previous step already left the app on the course screen.
        if (destination() != R.id.workout_course) click(R.id.workout_continue)
        // Course 1 has two parts, so an item count of 2 means the course has loaded.
        waitFor("course parts") { destination() == R.id.workout_course && recycler(R.id.course_recycler).adapter?.itemCount == 2 }
    }

    /** Opens training 12, the second of the first part. */
    private fun openTraining() {
        openCourse()
        val parts = recycler(R.id.course_recycler)
        waitFor("part row") { parts.findViewHolderForAdapterPosition(0) != null }
        // Position 1 in the first part's nested list of training marks is training 12.
        clickRow(parts.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.things), 1)
        // Training 12 has two exercises.
        waitFor("exercise list") { destination() == R.id.workout_list && recycler(R.id.exercises_recycler).adapter?.itemCount == 2 }
    }

    private fun continueTraining() {
        click(R.id.continue_training)
        dialog().findViewById<View>(R.id.training_continue).performClick()
        restThenExercise()
    }

    private fun restThenExercise() {
        // Each exercise is preceded by the rest timer; skipping it opens the exercise screen.
        waitFor("rest timer") { destination() == R.id.workout_timer }
        click(R.id.skip)
        waitFor("exercise") { destination() == R.id.workout_training }
    }

    /**
     * Training 12 has two exercises, so two presses of "done" on them, each followed by a rest,
     * end it on the diploma screen.
     */
    private fun finishTraining() {
        subscribe()
        openTraining()
        continueTraining()
        click(R.id.done_pos)
        restThenExercise()
        click(R.id.done_pos)
        waitFor("diploma") { destination() == R.id.workout_card }
    }

    /** The first part's download dialog: its first press shows the size of what is missing. */
    private fun downloadPart() {
        // The sync button sits on the first part's row and opens that part's download dialog.
        recycler(R.id.course_recycler).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.sync).performClick()
        settle()
        dialog().findViewById<View>(R.id.download).performClick()
        // The seed's videos are a few bytes each.
        val size = activity.getString(R.string.content_download_size, 0)
        // The dialog text is compared with the app's own formatted string for a size of 0.
        waitFor("download size") { dialog().findViewById<TextView>(R.id.text).text.toString() == size }
    }

    private fun acceptLevelUp() {
        // Level-up is asked for with a button and then confirmed in a dialog.
        click(R.id.next_course)
        dialog().findViewById<View>(R.id.ok).performClick()
        settle()
    }

    @Test
    fun startScreenShowsTheSliderDimsContinueAndRunsTheTutorialOnFirstStart() {
        // Removing the flag brings the start tutorial back for this test.
        prefs().edit().remove("tutorial_start").commit()
        launch()

        assertEquals(R.id.workout_proceed, destination())
        // The start screen's slider holds eight pages.
        assertEquals(8, view<ViewPager2>(R.id.pager).adapter?.itemCount)
        // Continue starts disabled and dimmed to 0.6 alpha.
        assertFalse(view<View>(R.id.workout_continue).isEnabled)
        assertEquals(0.6f, view<View>(R.id.workout_continue).alpha)
        val intro = activity.getString(R.string.intro_text)
        // Searching the whole decor view also covers overlays attached to the window, such as the
        // tutorial's.
        assertTrue((activity.window.decorView as android.view.ViewGroup).findViewsWithText(intro))
    }

    /**
     * True when any view under the group renders text containing the given one, as
     * View.FIND_VIEWS_WITH_TEXT matches.
     */
    private fun android.view.ViewGroup.findViewsWithText(text: String): Boolean =
        ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()

    @Test
    fun wizardStoresEachChoiceAndItsLastStepOpensTheCourse() {
        launch()
        // The wizard's first step lists seven rows.
        click(R.id.workout_configure)
        assertEquals(7, recycler(R.id.filter_recycler).adapter?.itemCount)

        // Each step is a row click followed by "select"; the third step's list has only three
        // rows.
        clickRow(recycler(R.id.filter_recycler), 0)
        click(R.id.select)
        clickRow(recycler(R.id.filter_recycler), 2)
        click(R.id.select)
        assertEquals(3, recycler(R.id.filter_recycler).adapter?.itemCount)
        clickRow(recycler(R.id.filter_recycler), 0)
        click(R.id.select)

        // The first two stored values equal the rows picked, 0 and 2; the third step stores 3 for
        // its first row.
        assertEquals(0, prefs().getInt("config_difficulty", -1))
        assertEquals(2, prefs().getInt("config_type", -1))
        assertEquals(3, prefs().getInt("config_training", -1))
        // The last select opens the course screen without further input.
        assertEquals(R.id.workout_course, destination())
    }

    @Test
    fun courseScreenShowsPartsTrainingsAndInventoryAndKeepsARoomCopy() {
        // Type 0 at difficulty 0 loads seed course 1.
        openCourse()

        assertEquals("Ball control basics", view<TextView>(R.id.title_main).text.toString())
        val firstPart = recycler(R.id.course_recycler).findViewHolderForAdapterPosition(0)!!.itemView
        // The first part shows two training marks (11 and 12) and the course's inventory eight
        // icons.
        assertEquals(2, firstPart.findViewById<RecyclerView>(R.id.things).adapter?.itemCount)
        assertEquals(8, recycler(R.id.inventory_icons).adapter?.itemCount)
        assertEquals("A ball and four markers", view<TextView>(R.id.inventory_text).text.toString())
        // The course read back from Room keeps its parts and each part's training ids in order.
        val course = room { viewModel().workoutDatabase.courseDao().getCourseWithProgress(1) }
        assertEquals(listOf(11, 12), course.parts!![0].trainings.map { it.id })
        // Found again by the category, type and speciality it was chosen with.
        assertEquals(1, room { viewModel().workoutDatabase.courseDao().getCourseId(0, 0, 0) })
    }

    @Test
    fun anEmptyTrainingListReadsBackEmpty() {
        val converter = TrainingsListConverter()
        // An empty training list written through the converter reads back as an empty list.
        assertEquals(emptyList<Int>(), converter.toTrainingIdList(converter.fromTrainingList(arrayListOf())))
    }

    @Test
    fun aTrainingMarkReusedForAnEarlierPlaceShowsItsArrowAgain() {
        openCourse()
        val marks = recycler(R.id.course_recycler).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.things)
        // The second mark is the part's last, so it shows no arrow.
        val last = marks.findViewHolderForAdapterPosition(1) as SubCourseAdapter.CourseViewHolder
        assertEquals(View.GONE, last.itemView.findViewById<View>(R.id.arrow).visibility)
        // As the list does when it reuses the holder for another place.
        (marks.adapter as SubCourseAdapter).bindViewHolder(last, 0)
        // A reused holder keeps whatever its previous bind set, so binding it to position 0 must
        // turn the arrow visible again.
        assertEquals(View.VISIBLE, last.itemView.findViewById<View>(R.id.arrow).visibility)
    }

    @Test
    fun courseThatFailsToLoadOfflineLeavesTheLoadingState() {
        // Config is written by hand and the activity launched without openCourse(), since that
        // helper waits for parts this test never gets.
        prefs().edit().putInt("config_difficulty", 0).putInt("config_type", 0).putInt("config_training", 0).commit()
        launch()
        // No course copy from an earlier test, so the offline load has nothing to show.
        val database = viewModel().workoutDatabase
        room { database.clearAllTables() }
        // With every network removed, the course has to load offline from the emptied Room
        // database.
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).clearAllNetworks()
        click(R.id.workout_continue)
        // The course LiveData carries an error, yet the screen's scroll view stays visible.
        waitFor("course error") { viewModel().course.value?.error != null }
        assertEquals(View.VISIBLE, current().requireView().findViewById<View>(R.id.scroll).visibility)
    }

    @Test
    fun continueCourseOpensTheFirstUnfinishedTrainingWithASubscription() {
        subscribe()
        openCourse()
        // With a subscription, "continue course" goes straight to the rest timer of the first
        // unfinished training, here training 11.
        click(R.id.continue_course)
        restThenExercise()
        // The first exercise of training 11.
        assertEquals("Warm-up jog", view<TextView>(R.id.title).text.toString())
    }

    @Test
    fun allExercisesListsTheCourseAndPlaysAVideoFullScreen() {
        openCourse()
        click(R.id.all_trainings)
        // The all-exercises list holds the course's six exercises.
        waitFor("all exercises") { recycler(R.id.unique_recycler).adapter?.itemCount == 6 }

        val row = recycler(R.id.unique_recycler).findViewHolderForAdapterPosition(0)!!.itemView
        row.findViewById<View>(R.id.unique_play).performClick()
        // Play on a row starts JustPlayerActivity with the video's full backend URL as the "video"
        // extra.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(JustPlayerActivity::class.java.name, started.component?.className)
        assertEquals("${backend.url}media/warm-up.mp4", started.getStringExtra("video"))
    }

    @Test
    fun fullScreenPlayerReleasesItsOnlyPlayerWhenClosed() {
        // Counts live threads named as ExoPlayer's playback thread; after the player activity runs
        // through its whole lifecycle the count must drop back to at most its earlier value.
        fun players() = Thread.getAllStackTraces().keys.count { it.name == "ExoPlayer:Playback" }
        val before = players()
        Robolectric.buildActivity(JustPlayerActivity::class.java, Intent().putExtra("video", "${backend.url}media/warm-up.mp4"))
            .setup().pause().stop().destroy()
        waitFor("released players") { players() <= before }
    }

    @Test
    fun trainingWithoutASubscriptionOpensAfterTheRewardedAd() {
        // Built through the splash so that the ads are started, as the class comment says.
        launchFromSplash()
        openTraining()
        prefs().edit().remove("latest_sub_dialog").commit()

        click(R.id.continue_training)
        // "Start" instead of "continue" in the training dialog leads to the rewarded ad; watching
        // it opens the rest and then training 12's first exercise.
        dialog().findViewById<View>(R.id.training_start).performClick()
        settle()
        dialog().findViewById<View>(R.id.watch_ad).performClick()
        restThenExercise()
        assertEquals("Dribble slalom", view<TextView>(R.id.title).text.toString())
    }

    @Test
    fun doneRepetitionExercisePostsItAndStoresItsProgress() {
        subscribe()
        openCourse()
        // The part's download dialog stores its trainings, where the exercises' progress is kept.
        downloadPart()
        dialog().findViewById<View>(R.id.cancel).performClick()
        settle()
        openTraining()
        continueTraining()
        // A repetition exercise shows its count, here five, in the timer field.
        assertEquals("x5", view<TextView>(R.id.timer).text.toString())

        click(R.id.done_pos)
        waitFor("next rest") { destination() == R.id.workout_timer }
        // After "done", the backend reports the exercise's progress as 2.
        waitFor("posted exercise") { call("GET", "api/v2/courses/trainings/12/exercises/?course_id=1", token).contains("\"progress\":2") }
        val dao = viewModel().workoutDatabase.trainingDao()
        // The same progress is kept in Room for training 12 of course 1.
        waitFor("stored progress") { room { dao.getExercisesForTraining(12, 1)?.first()?.progress } == 2 }
    }

    @Test
    fun statisticsGoOutWithLatinDigitsInAnArabicLocale() {
        val locale = Locale.getDefault()
        // The default locale is process-wide, so it is restored in finally even when the wait
        // times out.
        Locale.setDefault(Locale("ar"))
        try {
            val model = WorkoutViewModel()
            // begin() sends the statistics, and status turns true once they are sent.
            model.begin("started", true)
            waitFor("sent statistics") { model.status.get() == true }
        } finally {
            Locale.setDefault(locale)
        }
    }

    @Test
    fun finishingTheLastExerciseShowsTheDiplomaWhoseShareSendsTheCard() {
        finishTraining()
        // The diploma card is the first child of the parent of the photo-selection view; its
        // drawable arrives asynchronously.
        val card = (view<View>(R.id.selection_photo).parent as ViewGroup).getChildAt(0) as ImageView
        waitFor("card") { card.drawable != null }

        click(R.id.share)
        // Share opens a chooser that wraps an ACTION_SEND intent carrying the card as a stream
        // URI.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertNotNull(share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }

    @Test
    fun nextLevelLoadsTheHarderCourseUpToTheLast() {
        // Type 1 at difficulty 0; one level-up loads "Speed and agility" and stores difficulty 1.
        openCourse(type = 1)
        acceptLevelUp()
        waitFor("next level course") { view<TextView>(R.id.title_main).text.toString() == "Speed and agility" }
        assertEquals(1, prefs().getInt("config_difficulty", -1))

        // At difficulty 3 a level-up loads nothing new, shows the max-level snackbar and leaves
        // the stored difficulty at 3.
        prefs().edit().putInt("config_difficulty", 3).commit()
        acceptLevelUp()
        assertEquals(activity.getString(R.string.course_max_level), view<TextView>(R.id.snackbar_text).text.toString())
        assertEquals(3, prefs().getInt("config_difficulty", -1))
    }

    /** The text colour of training 12's mark on the course screen: white when finished, grey when not begun. */
    private fun secondTrainingMark() = recycler(R.id.course_recycler).findViewHolderForAdapterPosition(0)?.itemView
        ?.findViewById<RecyclerView>(R.id.things)?.findViewHolderForAdapterPosition(1)?.itemView
        ?.findViewById<TextView>(R.id.stateThing)?.currentTextColor

    @Test
    fun repeatingACourseClearsItsFinishedTrainings() {
        finishTraining()
        // Ending the training and going back returns to the course screen, where training 12's
        // mark turns white as finished.
        click(R.id.end_training)
        activity.onBackPressed()
        waitFor("finished training") { destination() == R.id.workout_course && secondTrainingMark() == Color.WHITE }

        // Restarting the course turns the mark back to the grey hint colour and stores 1 under
        // "workout_repeat_course".
        click(R.id.restart_course)
        waitFor("reset course") { secondTrainingMark() == activity.getColor(R.color.hintDark) }
        assertEquals(1, prefs().getInt("workout_repeat_course", -1))
    }

    @Test
    fun downloadingAPartShowsItsSizeAndHandsTheVideosToTheDownloadService() {
        subscribe()
        openCourse()
        downloadPart()
        // The second press, after the size is shown, hands the part's videos to DownloadService.
        dialog().findViewById<View>(R.id.download).performClick()
        assertTrue(startedDownloadService())
    }

    @Test
    fun savingListedTrainingsOfTheCourseStoresOnlyThose() {
        openCourse()
        val dao = viewModel().workoutDatabase.trainingDao()
        // Trainings 11 and 13 come from different parts; only the listed ids are saved, so 12
        // stays missing.
        viewModel().loadAndSaveCoursePart(null, arrayListOf(11, 13))
        // Training 13 is awaited first so that the absence of 12 is not just a save still in
        // progress.
        waitFor("listed trainings") { room { dao.getTraining(13) } != null }
        assertNull(room { dao.getTraining(12) })
    }

    @Test
    fun aDestroyedDownloadServiceLeavesTheSharedDownloadManager() {
        val service = Robolectric.buildService(DownloadService::class.java).create()
        // The listener set is read by reflection and stays the same live object, so its size after
        // destroy reflects the removal; the service's destroy removes exactly one listener.
        val listeners = ReflectionHelpers.getField<Set<*>>(service.get().dM, "listeners")
        val count = listeners.size
        service.destroy()
        assertEquals(count - 1, listeners.size)
    }

    @Test
    fun clearCacheFromSettingsEmptiesTheDownloadsAndRoom() {
        openCourse()
        val dao = viewModel().workoutDatabase.courseDao()
        // Room has to hold the course before the clear, or the later empty check would prove
        // nothing.
        waitFor("stored course") { room { dao.getCourses() }.isNotEmpty() }

        view<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.profile
        settle()
        // Settings is a menu item on the profile tab.
        shadowOf(activity).clickMenuItem(R.id.settings)
        waitFor("settings") { destination() == R.id.settings }
        click(R.id.clear_cache)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()

        // Clearing the cache starts DownloadService and empties the course table.
        assertTrue(startedDownloadService())
        waitFor("empty database") { room { dao.getCourses() }.isEmpty() }
    }
}
