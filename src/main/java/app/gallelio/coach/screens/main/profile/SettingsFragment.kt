/*
 * Builds the settings screen. Each row of the inflated layout gets a click handler that may log a
 * metrics event and then opens another screen, shows a dialog, copies the share link or clears
 * stored data. Injected preferences hold the user token and the demo flag. Two activity-scoped
 * view models carry out logout and database clearing. onCreateView must run before onViewCreated,
 * because it injects the preferences and fetches the view models that the click handlers read
 * later.
 */
package app.gallelio.coach.screens.main.profile

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import app.gallelio.coach.R
import app.gallelio.coach.app.App
import app.gallelio.coach.custom.RateAppDialog
import app.gallelio.coach.extensions.setupToolbar
import app.gallelio.coach.screens.main.workout.WorkoutViewModel
import app.gallelio.coach.screens.subscription.SubscriptionActivity
import app.gallelio.coach.service.DownloadService
import app.gallelio.coach.util.CoachMetrics
import app.gallelio.coach.util.options

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingsFragment : Fragment() {

    /**
     * Filled by App.appComponent.inject in onCreateView; touching it before that throws, since it
     * is lateinit.
     */
    @Inject
    lateinit var preferences: SharedPreferences

    /**
     * Fetched from the activity's ViewModelProvider, so any fragment of the same activity that
     * asks for this class gets this same instance.
     */
    private lateinit var profileViewModel: ProfileViewModel
    private lateinit var workoutViewModel: WorkoutViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Injection runs first so that preferences is set before any click handler from
        // onViewCreated can read it.
        App.appComponent.inject(this)

        workoutViewModel = ViewModelProvider(requireActivity()).get(WorkoutViewModel::class.java)
        profileViewModel = ViewModelProvider(requireActivity()).get(ProfileViewModel::class.java)

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_settings, container, false)

        // Gets the freshly inflated view directly, since requireView would throw until
        // onCreateView has returned it.
        setupToolbar(view, getString(R.string.settings))

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.version_name).text =
            "v1.2.5"

        requireView()
            .findViewById<LinearLayout>(R.id.logout)
            .setOnClickListener {
                CoachMetrics.logout()
                // The stored token is read here before the next line removes it; swapping the two
                // lines would always pass null to logout. If no token was ever saved, getString
                // returns null and that null is passed on.
                profileViewModel.logout(preferences.getString("user_token", null))
                // Putting null for a key in SharedPreferences removes the entry. apply writes in
                // the background and does not block the click.
                preferences.edit().putString("user_token", null).apply()
            }

        requireView()
            .findViewById<LinearLayout>(R.id.subscriptions)
            .setOnClickListener {
                startActivity(Intent(requireContext(), SubscriptionActivity::class.java))
            }

        requireView()
            .findViewById<LinearLayout>(R.id.users_agreement)
            .setOnClickListener {
                // Uses an ACTION_VIEW intent, so the system picks which installed app opens the
                // page.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://trainer-app.example/user_agreement/")))
            }

        requireView()
            .findViewById<LinearLayout>(R.id.share)
            .setOnClickListener {
                CoachMetrics.inviteFriends()
                // The cast to a nullable type plus the safe call skips the copy if no clipboard
                // service comes back, yet the toast below still shows.
                val clipboardManager =
                    (requireContext().getSystemService(Context.CLIPBOARD_SERVICE)) as ClipboardManager?
                clipboardManager?.setPrimaryClip(
                    ClipData.newPlainText(
                        getString(R.string.app_name),
                        getString(R.string.app_link)
                    )
                )
                Toast.makeText(requireContext(), getString(R.string.link_copied), Toast.LENGTH_SHORT)
                    .show()
            }

        requireView()
            .findViewById<LinearLayout>(R.id.language)
            .setOnClickListener {
                CoachMetrics.appLanguage()
                // The shared options object from the util package is passed as the NavOptions for
                // this move to the language screen.
                findNavController().navigate(
                    R.id.action_settings_to_languageSetFragment,
                    null,
                    options
                )
            }

        requireView()
            .findViewById<LinearLayout>(R.id.offline_usage)
            .setOnClickListener {
                // Only shows information; its single button just dismisses the dialog.
                MaterialAlertDialogBuilder(requireContext())
                    .setMessage(R.string.offline_usage_text)
                    .setPositiveButton(R.string.dialog_ok) { dialog, _ -> dialog.dismiss() }
                    .create()
                    .show()
            }

        requireView()
            .findViewById<LinearLayout>(R.id.rate_app)
            .setOnClickListener {
                CoachMetrics.rateApp()
                RateAppDialog(requireContext())
                    .setSupportEmail(getString(R.string.support_email))
                    .setTitle(getString(R.string.rate_app))
                    .setPoint(5)
                    .setRateListener {
                        // The value handed to the rate listener is forwarded unchanged to the
                        // metrics call.
                        CoachMetrics.takeRating(it)
                    }
                    .showNegative(false)
                    .show(true)
            }

        requireView()
            .findViewById<LinearLayout>(R.id.clear_cache)
            .setOnClickListener {
                MaterialAlertDialogBuilder(requireContext())
                    .setMessage(R.string.do_clear_cache)
                    .setPositiveButton(R.string.cache_dialog_clear) { dialog, _ ->
                        com.google.android.exoplayer2.offline.DownloadService.sendRemoveAllDownloads(
                            requireContext(),
                            DownloadService::class.java,
                            true
                        )
                        // Runs only on the positive button, after the download service is asked to
                        // remove all downloads. It deletes the whole cache directory tree, then
                        // clears the database through the shared view model. The Boolean result of
                        // deleteRecursively, which is false when some file could not be removed,
                        // is ignored.
                        requireContext().cacheDir.deleteRecursively()
                        workoutViewModel.clearDB()
                        CoachMetrics.clearCache()
                        dialog.dismiss()
                    }
                    .setNegativeButton(R.string.dialog_cancel) { dialog, _ -> dialog.dismiss() }
                    .create()
                    .show()
            }

        requireView()
            .findViewById<LinearLayout>(R.id.tutorial)
            .setOnClickListener {
                MaterialAlertDialogBuilder(requireContext())
                    .setTitle(R.string.settings_tutorial)
                    .setMessage(getString(R.string.demo_settings_start))
                    .setPositiveButton(R.string.yes) { dialog, _ ->
                        dialog.dismiss()
                        // The demo flag is stored before the tab switch below.
                        preferences.edit().putBoolean("demo", true).apply()
                        val bottomNav = requireActivity().findViewById<BottomNavigationView>(R.id.bottom_nav)
                        // Setting selectedItemId runs the bottom navigation's selection handling,
                        // as if the user had tapped the workout tab.
                        bottomNav.selectedItemId = R.id.workout
                        // Select the workout tab once more after a short delay, on the main thread
                        GlobalScope.launch(Dispatchers.IO) {
                            // Waits 10 ms off the main thread, then selects the same tab again on
                            // Main. Because the coroutine lives in GlobalScope, it still runs if
                            // this fragment is destroyed meanwhile, using the bottomNav reference
                            // captured from the activity.
                            delay(10)
                            withContext(Dispatchers.Main) {
                                bottomNav.selectedItemId = R.id.workout
                            }
                        }
                    }
                    .setNeutralButton(R.string.no) { dialog, _ -> dialog.dismiss() }
                    .show()
            }
    }

}
