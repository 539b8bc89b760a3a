/*
 * Hosts the workout start screen: a photo slider, a button that begins configuring a new course
 * and a button that continues the saved one, which stays enabled only once config_training is
 * stored. On the first visit, or whenever the demo flag is set, a full-window intro overlay
 * appears; tapping it starts a two-prompt tour over both buttons that sets tutorial_start when it
 * ends. The status bar style is switched in onStart and restored in onStop.
 */
package app.gallelio.coach.screens.main.workout

import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import app.gallelio.coach.R
import app.gallelio.coach.app.App
import app.gallelio.coach.custom.PressingButton
import app.gallelio.coach.extensions.createFullscreenTap
import app.gallelio.coach.extensions.navigateSafe
import app.gallelio.coach.screens.main.workout.config.WorkoutConfigurator
import app.gallelio.coach.screens.slider.SliderAdapter
import app.gallelio.coach.screens.slider.SliderItem
import app.gallelio.coach.util.CoachMetrics
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetSequence
import com.google.android.material.tabs.TabLayoutMediator
import javax.inject.Inject

class WorkoutSelectFragment : Fragment() {
	@Inject
	lateinit var preferences: SharedPreferences

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		// Injection has to run before onViewCreated reads preferences, since the lateinit field is
		// unset until then.
		App.appComponent.inject(this)

		return inflater.inflate(R.layout.fragment_workout_select, container, false)
	}

	override fun onStart() {
		super.onStart()
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Zero clears SYSTEM_UI_FLAG_LIGHT_STATUS_BAR along with every other visibility flag;
			// onStop sets that flag back and removes the translucent flag, so the two methods undo
			// each other.
			activity?.window?.decorView?.systemUiVisibility = 0
		}
		activity?.window?.setFlags(
			WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
			WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
		)
	}

	override fun onStop() {
		super.onStop()
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
		}
		activity?.window?.clearFlags(
			WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
		)

	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)


		// -1 is the default for a missing config_training key, and in that case continue is
		// disabled and dimmed.
		if (preferences.getInt("config_training", -1) == -1) {
			requireView().findViewById<PressingButton>(R.id.workout_continue).isEnabled = false
			requireView().findViewById<PressingButton>(R.id.workout_continue).alpha = 0.6f
		}
		requireView().findViewById<PressingButton>(R.id.workout_configure)
				.setOnClickListener {
					CoachMetrics.startNewCourse()
					WorkoutConfigurator.initConfig(findNavController())
				}
		requireView().findViewById<PressingButton>(R.id.workout_continue)
				.setOnClickListener {
					CoachMetrics.continueTrainings()
					findNavController().navigateSafe(R.id.action_workout_proceed_to_course)
				}

		setupSlider()
		initDemo()
	}

	private fun initDemo() {
		// The tour is skipped only when tutorial_start is true and demo is false. With demo set,
		// it runs on every view creation; on a first run it repeats until the sequence completes.
		if (preferences.getBoolean("tutorial_start", false) && !preferences.getBoolean(
						"demo",
						false
				)
		) {
			return
		} else {
			val activity = requireActivity()

			// This only builds the prompts; nothing shows until the overlay is tapped.
			val configurePrompt = createFullscreenTap(
					activity,
					requireView().findViewById<PressingButton>(R.id.workout_configure)
			) {
				// With auto-dismiss off, a tap outside the focal area does not close this prompt.
				setAutoDismiss(false)
				// The prompt captures the focal touch, so the button never gets it, and the state
				// listener clicks the button itself.
				setCaptureTouchEventOnFocal(true)
				val builder = SpannableStringBuilder(getString(R.string.demo_select_config))
				builder.setSpan(
						TextAppearanceSpan(requireContext(), R.style.TextIntro),
						0,
						builder.length,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
				)
				setSecondaryText(builder)
				// STATE_FINISHED forwards the tap to the configure button; STATE_FINISHING only
				// flashes its pressed state without clicking.
				setPromptStateChangeListener { prompt, state ->
					if (state == MaterialTapTargetPrompt.STATE_FINISHED) {
						requireView().findViewById<PressingButton>(
								R.id.workout_configure
						)?.performClick()
					} else if (state == MaterialTapTargetPrompt.STATE_FINISHING) {
						requireView().findViewById<PressingButton>(
								R.id.workout_configure
						)?.isPressed = true
						requireView().findViewById<PressingButton>(
								R.id.workout_configure
						)?.isPressed = false
					}
				}
			}
			val continuePrompt = createFullscreenTap(
					activity,
					requireView().findViewById<PressingButton>(R.id.workout_continue)
			) {
				// Unlike the configure prompt, this one closes on a tap anywhere and never clicks
				// continue.
				setAutoDismiss(true)
				setCaptureTouchEventOnFocal(true)
				val builder = SpannableStringBuilder(getString(R.string.demo_select_continue))
				builder.setSpan(
						TextAppearanceSpan(requireContext(), R.style.TextIntro),
						0,
						builder.length,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
				)
				setSecondaryText(builder)
			}

			val decor = requireActivity().window.decorView as ViewGroup
			// With no parent given, the root's layout attributes are ignored, and addView gives
			// the overlay default layout params on top of the window's decor view.
			val overlay = layoutInflater.inflate(R.layout.intro, null, false)
			decor.addView(overlay)
			overlay.setOnClickListener {
				decor.removeView(overlay)
				MaterialTapTargetSequence()
						.addPrompt(configurePrompt)
						.addPrompt(continuePrompt)
						.setSequenceCompleteListener {
							// This is set only after both prompts finish, so leaving mid-tour
							// brings the overlay back next time.
							preferences.edit().putBoolean("tutorial_start", true).apply()
						}
						.show()
			}
		}
	}

	private fun setupSlider() {
		val list: ArrayList<SliderItem> = ArrayList()

		list.addAll(
				listOf(
						SliderItem(R.drawable.photo_1),
						SliderItem(R.drawable.photo_2),
						SliderItem(R.drawable.photo_3),
						SliderItem(R.drawable.photo_4),
						SliderItem(R.drawable.photo_5),
						SliderItem(R.drawable.photo_6),
						SliderItem(R.drawable.photo_7),
						SliderItem(R.drawable.photo_8)
				)
		)

		val adapter = SliderAdapter(list)
		requireView().findViewById<ViewPager2>(R.id.pager).adapter = adapter

		// The mediator creates one tab per pager page and keeps tab and page selection in sync;
		// the empty lambda leaves each tab unconfigured.
		TabLayoutMediator(requireView().findViewById(R.id.tabber), requireView().findViewById(R.id.pager)) { _, _ -> }.attach()
	}
}
