/*
 * Robolectric tests of the profile tab and the screens reached from it. They cover backend data on
 * the profile, the first-visit tutorial with demo data, filling and editing the user, and the
 * avatar pick, crop, upload and delete cycle. They also cover gallery permissions, statistics,
 * rewards, settings, rating and language. Most tests sign in through ProfileShopTestSupport, set
 * tutorial_profile, open MainActivity on the profile tab with main, then drive the current
 * screen's views while checking the destination from nav. Backend effects are read back by calling
 * the users endpoint inside waitUntil, which polls rather than reading once.
 */
package app.gallelio.coach.screens.main.profile

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.gallelio.coach.R
import app.gallelio.coach.custom.PieChart
import app.gallelio.coach.models.Statistics
import app.gallelio.coach.screens.FinishDemoActivity
import app.gallelio.coach.screens.login.LoginActivity
import app.gallelio.coach.screens.main.MainActivity
import app.gallelio.coach.screens.CoreTestSupport.backend
import app.gallelio.coach.screens.CoreTestSupport.call
import app.gallelio.coach.screens.main.profile.ProfileShopTestSupport.finishTraining
import app.gallelio.coach.screens.main.profile.ProfileShopTestSupport.main
import app.gallelio.coach.screens.CoreTestSupport.nav
import app.gallelio.coach.screens.CoreTestSupport.prefs
import app.gallelio.coach.screens.CoreTestSupport.screen
import app.gallelio.coach.screens.main.profile.ProfileShopTestSupport.signIn
import app.gallelio.coach.screens.main.profile.ProfileShopTestSupport.texts
import app.gallelio.coach.screens.CoreTestSupport.waitUntil
import app.gallelio.coach.screens.subscription.SubscriptionActivity
import app.gallelio.coach.util.LiveStatus
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.yariksoffice.lingver.Lingver
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {

    @Test
    fun profileShowsBackendDataAndSendsTheNotificationsSwitch() {
        val token = signIn()
        // After finishTraining, the checks below expect today's weekday to be ticked and one
        // reward in the horizontal list.
        finishTraining(token)
        // Setting tutorial_profile keeps the screen on backend data; without it the first visit
        // shows demo data, as firstVisitShowsTheTutorialWithDemoData checks.
        prefs().edit().putBoolean("tutorial_profile", true).commit()
        val activity = main(R.id.profile)
        val view = screen(activity).requireView()
        waitUntil { "Anna Lee" in texts(view) }
        assertTrue("Germany, Berlin" in texts(view))
        assertTrue("standard" in texts(view))
        assertTrue("33%" in texts(view))
        val weekdays = view.findViewById<LinearLayout>(R.id.weekdays)
        // dayOfWeek.value runs from 1 for Monday to 7 for Sunday, so a Wednesday (3) maps to
        // weekday child 2, whose first child is that day's CheckBox.
        waitUntil { ((weekdays.getChildAt(LocalDate.now().dayOfWeek.value - 1) as LinearLayout).getChildAt(0) as CheckBox).isChecked }
        waitUntil { view.findViewById<RecyclerView>(R.id.rewards_horizontal).adapter!!.itemCount == 1 }

        // One tap turns notifications off, which must appear in the user record as
        // notifications_is_on false.
        view.findViewById<Switch>(R.id.profile_notifications).performClick()
        waitUntil { call("GET", "api/v1/users/", token).contains("\"notifications_is_on\":false") }
    }

    @Test
    fun firstVisitShowsTheTutorialWithDemoData() {
        signIn()
        val activity = main(R.id.profile)
        val view = screen(activity).requireView()
        // Without tutorial_profile the profile shows three demo rewards and a placeholder name,
        // and the flag is still false afterwards.
        waitUntil { view.findViewById<RecyclerView>(R.id.rewards_horizontal).adapter!!.itemCount == 3 }
        assertTrue("First name Last name" in texts(view))
        assertFalse(prefs().getBoolean("tutorial_profile", false))
    }

    @Test
    fun unconfirmedUserFillsTheProfile() {
        // filled = false signs in a user who is not yet confirmed; the profile tab is expected to
        // send that user to fill_profile.
        val token = signIn(filled = false)
        prefs().edit().putBoolean("tutorial_profile", true).commit()
        val activity = main(R.id.profile)
        waitUntil { nav(activity).currentDestination?.id == R.id.fill_profile }
        val view = screen(activity).requireView()
        val button = view.findViewById<Button>(R.id.update_info)
        view.findViewById<EditText>(R.id.f_user_i).setText("Ben")
        view.findViewById<EditText>(R.id.f_user_f).setText("Fox")
        view.findViewById<EditText>(R.id.f_user_t).setText("Oslo")
        view.findViewById<RadioButton>(R.id.f_male).performClick()
        view.findViewById<Spinner>(R.id.f_user_c).setSelection(1)
        // Every field is filled, yet the button stays disabled until the agreement box is checked.
        assertFalse(button.isEnabled)
        view.findViewById<CheckBox>(R.id.f_agree).performClick()
        assertTrue(button.isEnabled)
        button.performClick()
        waitUntil { nav(activity).currentDestination?.id == R.id.profile_main }
        val user = call("GET", "api/v1/users/", token)
        // The whole user record is passed as the assertion message, so a failure shows what the
        // backend actually holds.
        assertTrue(user, user.contains("\"first_name\":\"Ben\"") && user.contains("\"gender\":\"male\"") && user.contains("\"confirmed\":true"))
    }

    @Test
    fun editProfileIsPrefilledAndUpdated() {
        val token = signIn()
        prefs().edit().putBoolean("tutorial_profile", true).commit()
        val activity = main(R.id.profile)
        waitUntil { "Anna Lee" in texts(screen(activity).requireView()) }
        // The user_info menu item opens the edit screen, which must be prefilled with the loaded
        // name and gender.
        shadowOf(activity).clickMenuItem(R.id.user_info)
        waitUntil { nav(activity).currentDestination?.id == R.id.user_info }
        val view = screen(activity).requireView()
        assertEquals("Anna", view.findViewById<EditText>(R.id.user_i).text.toString())
        assertTrue(view.findViewById<RadioButton>(R.id.woman).isChecked)
        view.findViewById<EditText>(R.id.user_t).setText("Munich")
        view.findViewById<Button>(R.id.update).performClick()
        // Only the settlement is changed; saving must store it and then return to profile_main.
        waitUntil { call("GET", "api/v1/users/", token).contains("\"settlement\":\"Munich\"") }
        waitUntil { nav(activity).currentDestination?.id == R.id.profile_main }
    }

    @Test
    fun editProfileClosesOnItsOwnUpdateOnly() {
        signIn()
        prefs().edit().putBoolean("tutorial_profile", true).commit()
        val activity = main(R.id.profile)
        waitUntil { "Anna Lee" in texts(screen(activity).requireView()) }
        // The notifications switch, tapped as the edit screen opens, is answered after it has opened.
        val notifications = screen(activity).requireView().findViewById<Switch>(R.id.profile_notifications)
        shadowOf(activity).clickMenuItem(R.id.user_info)
        notifications.performClick()
        // error is read from the activity's ViewModelProvider; waiting for OK ensures the switch
        // request's result has arrived while user_info is open.
        val results = ViewModelProvider(activity).get(ProfileViewModel::class.java).error
        waitUntil { results.value?.status == LiveStatus.OK }
        screen(activity).requireView().findViewById<Button>(R.id.update).performClick()
        // The switch's result must not close the edit screen; only this screen's own update does,
        // so right after the click it is still on user_info and closes later.
        assertEquals(R.id.user_info, nav(activity).currentDestination?.id)
        waitUntil { nav(activity).currentDestination?.id == R.id.profile_main }
    }

    @Test
    fun avatarIsPickedCroppedUploadedAndDeleted() {
        val token = signIn()
        prefs().edit().putBoolean("tutorial_profile", true).commit()
        // Both storage permissions are granted up front so the gallery opens without a permission
        // request; galleryIsNotAskedForAgainWhenWritingIsDenied covers denied writing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // A 40 by 20 PNG is written to a temp file and later returned as the picked image.
        val picture = File.createTempFile("picked", ".png").apply {
            FileOutputStream(this).use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val activity = main(R.id.profile)
        val profile = screen(activity)
        waitUntil { "Anna Lee" in texts(profile.requireView()) }

        fun pick() {
            tapGallery(profile)
            // nextStartedActivityForResult takes the pick request off the shadow's queue, so each
            // call of pick sees its own request.
            val pick = shadowOf(activity).nextStartedActivityForResult
            assertEquals(Intent.ACTION_PICK, pick.intent.action)
            // receiveResult answers the pick request with the file's Uri, which must lead to
            // PhotoCropDialog being shown.
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
            // The wait is for the dialog's view, not just the fragment, because crop_done is
            // looked up inside that view.
            waitUntil { profile.parentFragmentManager.fragments.any { it is PhotoCropDialog && it.view != null } }
            val crop = profile.parentFragmentManager.fragments.first { it is PhotoCropDialog }
            crop.requireView().findViewById<Button>(R.id.crop_done).performClick()
            // The upload counts as done once the record's avatar points under the backend's
            // avatars path.
            waitUntil { call("GET", "api/v1/users/", token).contains("\"avatar\":\"${backend.url}avatars/") }
        }
        pick()

        profile.requireView().findViewById<ImageView>(R.id.photo).performClick()
        waitUntil { profile.parentFragmentManager.findFragmentByTag("Select photo")?.view != null }
        // The delete button in the same Select photo sheet removes the avatar, after which the
        // record has no avatar key at all.
        profile.parentFragmentManager.findFragmentByTag("Select photo")!!.requireView().findViewById<Button>(R.id.delete).performClick()
        waitUntil { !call("GET", "api/v1/users/", token).contains("\"avatar\"") }
        // A photo picked after the delete goes to a new file and is uploaded again.
        pick()
    }

    /** Taps the photo, then "gallery" in the sheet that opens. */
    private fun tapGallery(profile: Fragment) {
        profile.requireView().findViewById<ImageView>(R.id.photo).performClick()
        // The sheet is found by its tag and must have a view before its buttons can be looked up.
        waitUntil { profile.parentFragmentManager.findFragmentByTag("Select photo")?.view != null }
        profile.parentFragmentManager.findFragmentByTag("Select photo")!!.requireView().findViewById<Button>(R.id.gallery).performClick()
    }

    @Test
    fun galleryIsNotAskedForAgainWhenWritingIsDenied() {
        signIn()
        prefs().edit().putBoolean("tutorial_profile", true).commit()
        // Only reading is granted, so tapping the gallery must trigger a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val activity = main(R.id.profile)
        val profile = screen(activity)
        waitUntil { "Anna Lee" in texts(profile.requireView()) }
        tapGallery(profile)
        val asked = shadowOf(activity).lastRequestedPermission
        // Reading is allowed and writing denied: the permissions are not asked for again.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED))
        // assertSame holds only if no new request has replaced the recorded one after the mixed
        // result.
        assertSame(asked, shadowOf(activity).lastRequestedPermission)
    }

    @Test
    fun statisticsShowTagRowsFromTheBackend() {
        signIn()
        prefs().edit().putBoolean("tutorial_profile", true).putBoolean("tutorial_statistics", true).commit()
        val activity = main(R.id.profile)
        // Tapping the stats block on the profile opens the statistics destination.
        screen(activity).requireView().findViewById<LinearLayout>(R.id.stats).performClick()
        waitUntil { nav(activity).currentDestination?.id == R.id.statistics }
        val view = screen(activity).requireView()
        waitUntil { "Technique" in texts(view.findViewById(R.id.stat_progress)) }
        // The first row of stat_progress must hold exactly these four tag names, in this order.
        assertEquals(listOf("Technique", "Speed", "Endurance", "Strength"),
            texts((view.findViewById<LinearLayout>(R.id.stat_progress)).getChildAt(0)))
        // The focus tags only need to include these two; their order and any other texts are not
        // checked.
        assertTrue(texts(view.findViewById(R.id.stat_focus_tag)).containsAll(listOf("Technique", "Strength")))

        // One tag more than the grid has cells: the pie still has a colour for each slice it draws.
        ViewModelProvider(activity).get(StatisticsViewModel::class.java).statistics
            .postData(ArrayList((1..5).map { Statistics(it, "Tag $it", 50, 20, "#1E88E5") }))
        // The five rows are delivered with postData, and drawing onto an offscreen 300 by 300
        // canvas must finish without an exception; nothing else is asserted.
        view.findViewById<PieChart>(R.id.pieChart).draw(Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)))
    }

    @Test
    fun statisticsTutorialInDemoModeOpensTheDemoEnd() {
        // Demo mode is set without signing in; the statistics tutorial is expected to end by
        // starting FinishDemoActivity.
        prefs().edit().putBoolean("demo", true).putBoolean("tutorial_profile", true).commit()
        val activity = main(R.id.profile)
        screen(activity).requireView().findViewById<LinearLayout>(R.id.stats).performClick()
        waitUntil { nav(activity).currentDestination?.id == R.id.statistics }
        var started: Intent? = null
        waitUntil {
            // Each tutorial prompt is dismissed with the back key, as a user would.
            prompt(activity.window.decorView)?.let { view ->
                view.dispatchKeyEventPreIme(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
                view.dispatchKeyEventPreIme(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
            }
            // Each poll advances the main looper by one second, so delayed work posted there runs
            // between polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // nextStartedActivity stays null until an activity is started, which is what ends the
            // loop.
            started = shadowOf(activity).nextStartedActivity
            started != null
        }
        assertEquals(FinishDemoActivity::class.java.name, started!!.component?.className)
    }

    /**
     * Searches the view tree depth first for the first MaterialTapTargetPrompt.PromptView. It
     * returns null when no prompt is attached, so back keys are sent only while a prompt is
     * showing.
     */
    private fun prompt(view: View): View? = when {
        view is MaterialTapTargetPrompt.PromptView -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { prompt(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun rewardsListOpensTheTrophyCard() {
        val token = signIn()
        finishTraining(token)
        prefs().edit().putBoolean("tutorial_profile", true).commit()
        val activity = main(R.id.profile)
        screen(activity).requireView().findViewById<android.view.View>(R.id.all_rewards).performClick()
        waitUntil { nav(activity).currentDestination?.id == R.id.rewards_list_screen }
        val list = screen(activity).requireView().findViewById<RecyclerView>(R.id.rewards_list)
        // childCount counts rows that are laid out, so both counts must reach 3 before
        // getChildAt(0) exists to be tapped.
        waitUntil { list.adapter!!.itemCount == 3 && list.childCount == 3 }
        list.getChildAt(0).performClick()
        waitUntil { nav(activity).currentDestination?.id == R.id.cupCard }
        waitUntil { "Your first training is done!" in texts(screen(activity).requireView()) }
    }

    /** Opens the settings from the profile's menu. */
    private fun settings(): MainActivity {
        prefs().edit().putBoolean("tutorial_profile", true).commit()
        val activity = main(R.id.profile)
        // Settings is an item in the activity's options menu, so it is opened through
        // clickMenuItem on the activity's shadow.
        shadowOf(activity).clickMenuItem(R.id.settings)
        waitUntil { nav(activity).currentDestination?.id == R.id.settings }
        return activity
    }

    @Test
    fun settingsItemsWorkAndLogoutEndsTheSession() {
        val token = signIn()
        val activity = settings()
        val view = screen(activity).requireView()
        assertTrue("v1.2.5" in texts(view))
        view.findViewById<LinearLayout>(R.id.share).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Share is checked through the clipboard: its first item must hold the app_link string.
        assertEquals(activity.getString(R.string.app_link), clipboard.primaryClip!!.getItemAt(0).text)
        view.findViewById<LinearLayout>(R.id.subscriptions).performClick()
        assertEquals(SubscriptionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        view.findViewById<LinearLayout>(R.id.users_agreement).performClick()
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
        view.findViewById<LinearLayout>(R.id.offline_usage).performClick()
        assertEquals(activity.getString(R.string.offline_usage_text),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        // The offline usage dialog is dismissed so it is not left showing when the tutorial item
        // is tapped.
        ShadowDialog.getLatestDialog().dismiss()

        view.findViewById<LinearLayout>(R.id.tutorial).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming the tutorial is expected to turn on demo mode and switch to the workout tab.
        val tabs = activity.findViewById<BottomNavigationView>(R.id.bottom_nav)
        waitUntil { tabs.selectedItemId == R.id.workout }
        assertTrue(prefs().getBoolean("demo", false))
        // Returning to the profile tab lands on settings again, so the logout item can be found in
        // the current screen.
        tabs.selectedItemId = R.id.profile
        waitUntil { nav(activity).currentDestination?.id == R.id.settings }

        screen(activity).requireView().findViewById<LinearLayout>(R.id.logout).performClick()
        // After logout the backend must reject the old token, which shows as Invalid token in the
        // users response.
        waitUntil { call("GET", "api/v1/users/", token).contains("Invalid token") }
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun rateAppOffersLaterAndSendsHighRatingsToTheStoreAndLowOnesToSupport() {
        signIn()
        val activity = settings()
        // open taps rate_app on every call and returns the newest dialog, so each check works on a
        // fresh dialog.
        fun open(): AlertDialog {
            screen(activity).requireView().findViewById<LinearLayout>(R.id.rate_app).performClick()
            return ShadowDialog.getLatestDialog() as AlertDialog
        }
        // rate sets the stars, presses the positive button, idles the main looper so the click's
        // work runs, and returns the intent that was started.
        fun rate(stars: Float): Intent = open().run {
            findViewById<RatingBar>(R.id.rate)!!.rating = stars
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity
        }
        open().run {
            // The negative button carries the "Later" label; "Don't ask again" is not offered here.
            assertEquals(activity.getString(R.string.dialog_neutral), getButton(DialogInterface.BUTTON_NEGATIVE).text.toString())
            assertEquals(android.view.View.GONE, getButton(DialogInterface.BUTTON_NEUTRAL).visibility)
            getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // Pressing the negative button and idling must close the dialog.
            assertFalse(isShowing)
        }
        // Four stars open the store's market URI for this package; three stars start an intent
        // that wraps, under EXTRA_INTENT, an email to the support address.
        assertEquals("market://details?id=${activity.packageName}", rate(4f).dataString)
        val email = rate(3f).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(activity.getString(R.string.support_email)), email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
    }

    @Test
    fun languageListMarksTheCurrentOneAndRestartsInTheChosenOne() {
        signIn()
        val activity = settings()
        screen(activity).requireView().findViewById<LinearLayout>(R.id.language).performClick()
        waitUntil { nav(activity).currentDestination?.id == R.id.languageSetFragment }
        val list = screen(activity).requireView().findViewById<RecyclerView>(R.id.languages_recycler)
        // A manual measure and a tall 1000 by 5000 layout give rows further down a view, so the
        // child lookups below can find them.
        list.measure(0, 0); list.layout(0, 0, 1000, 5000)
        assertEquals(16, list.adapter!!.itemCount)
        val english = (0 until list.childCount).map { list.getChildAt(it) }.first { "English" in texts(it) }
        // English must carry the visible selected mark as the current language.
        assertEquals(android.view.View.VISIBLE, english.findViewById<ImageView>(R.id.selected).visibility)

        (0 until list.childCount).map { list.getChildAt(it) }.first { "Deutsch" in texts(it) }.performClick()
        // Tapping Deutsch must set Lingver's language to de before the restart.
        assertEquals("de", Lingver.getInstance().getLanguage())
        val restart = shadowOf(activity).nextStartedActivity
        // Only the two flags are masked out of the restart intent, so any other flags it carries
        // do not affect the check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK, restart.flags and (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK))
        // The current activity must be finishing while the restart intent is started.
        assertTrue(activity.isFinishing)
    }
}
