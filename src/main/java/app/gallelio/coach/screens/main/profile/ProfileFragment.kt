/*
 * Shows the user's profile screen: fields bound through data binding, a row of week-day
 * checkboxes, a horizontal strip of achieved rewards and a notifications switch. Data comes from
 * two view models scoped to the activity, so cached values outlive this view and can be re-emitted
 * instead of reloaded. While the "tutorial_profile" preference is unset or "demo" is set, a
 * placeholder user and demo rewards are shown, and a three-step tap-target tour runs that ends by
 * marking the tutorial done. A photo picked or removed through the inherited MediaFragment
 * callbacks is shown at once and sent to the profile view model.
 */
package app.gallelio.coach.screens.main.profile

import android.content.SharedPreferences
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.gallelio.coach.R
import app.gallelio.coach.adapters.RewardsAdapter
import app.gallelio.coach.app.App
import app.gallelio.coach.base.MediaFragment
import app.gallelio.coach.databinding.FragmentProfileBinding
import app.gallelio.coach.extensions.createFullscreenTap
import app.gallelio.coach.extensions.findDistanceToScroll
import app.gallelio.coach.extensions.navigateSafe
import app.gallelio.coach.extensions.setupToolbar
import app.gallelio.coach.interfaces.ItemClickListener
import app.gallelio.coach.models.EditUserModel
import app.gallelio.coach.models.Reward
import app.gallelio.coach.models.User
import app.gallelio.coach.models.WeekDays
import app.gallelio.coach.util.CoachMetrics
import app.gallelio.coach.util.Snack
import app.gallelio.coach.util.dp
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetSequence
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal
import com.squareup.picasso.Picasso
import java.util.Locale
import javax.inject.Inject

/**
 * Implements ItemClickListener so the rewards adapter reports taps back through onItemClick.
 */
class ProfileFragment : MediaFragment(), ItemClickListener {

    private lateinit var binding: FragmentProfileBinding
    private lateinit var profileViewModel: ProfileViewModel
    private lateinit var statisticsViewModel: StatisticsViewModel
    private var demoInitialized = false
    @Inject lateinit var preferences: SharedPreferences
    private lateinit var rewardsAdapter: RewardsAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection must run first, because the preferences field is read a few lines below.
        App.appComponent.inject(this)
        setHasOptionsMenu(true)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_profile, container, false)
        // Both view models are taken from the activity, so their state survives when this
        // fragment's view is recreated.
        profileViewModel = ViewModelProvider(requireActivity()).get(ProfileViewModel::class.java)
        statisticsViewModel = ViewModelProvider(requireActivity()).get(StatisticsViewModel::class.java)
        binding.viewModel = profileViewModel
        binding.executePendingBindings()
        // Reloads when nothing is cached, when demo mode is on, or when the tutorial is
        // unfinished. For example, with a cached profile, the tutorial done and demo off, the else
        // branch runs and makes no request.
        if (profileViewModel.profile.get() == null || preferences.getBoolean("demo", false) || !preferences.getBoolean("tutorial_profile", false))
            loadProfile()
        else {
            // Re-emits the cached values so the freshly inflated binding and the observers pick
            // them up.
            profileViewModel.profile.notifyChange()
            profileViewModel.weekdays.notifyChange()
            statisticsViewModel.rewards.notifyChange()
        }
        // A success value of "fill" sends the user to the fill screen, and any other success value
        // is ignored.
        setupErrorObserver()

        setupToolbar(binding.root, getString(R.string.title_profile))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<LinearLayout>(R.id.toolbar_header)?.visibility = View.GONE
        setupAdapter()
        setupDataObserver()

        view.findViewById<TextView>(R.id.count).isSelected = true

        binding.stats.setOnClickListener {
            CoachMetrics.openStatistics()
            findNavController().navigateSafe(R.id.action_profile_to_statistics) }
        binding.allRewards.setOnClickListener {
            CoachMetrics.trophyList()
            findNavController().navigateSafe(R.id.action_profile_to_rewards) }
        // Ignores toggles before a profile exists, and toggles that match the stored value. This
        // includes a change made when the binding fills in the switch, so no update or metric is
        // sent for it.
        binding.profileNotifications.setOnCheckedChangeListener { _, isChecked ->
            profileViewModel.profile.get()?: return@setOnCheckedChangeListener
            if(profileViewModel.profile.get()!!.notifications == isChecked) return@setOnCheckedChangeListener
            CoachMetrics.globalNotifications(isChecked)
            profileViewModel.updateProfile(EditUserModel(notifications_is_on = isChecked))
        }
        // The spinner is cleared at once rather than when the requests finish.
        binding.refresh.setOnRefreshListener {
            loadProfile()
            binding.refresh.isRefreshing = false
        }
        binding.photo.setOnClickListener { showSelectDialog() }
        // Runs on every view creation, but returns at once unless the tutorial is pending or demo
        // mode is on.
        initDemo()

    }



    /**
     * Loads the card for the tapped position into the activity-scoped statistics view model, then
     * navigates to the card screen.
     */
    override fun onItemClick(position: Int) {
        CoachMetrics.openTrophy()
        statisticsViewModel.loadCard(position)
        findNavController().navigate(R.id.action_profile_to_cupCard )
    }
    /**
     * Starts empty; the rewards observer fills it.
     */
    private fun setupAdapter() {
        rewardsAdapter = RewardsAdapter(arrayListOf(), true, this)
        binding.rewardsHorizontal.adapter = rewardsAdapter
    }
    private fun setupDataObserver() {
        // Only achieved rewards are shown: of five rewards with two achieved, two appear. A result
        // with null data leaves the list unchanged.
        statisticsViewModel.rewards.observe(viewLifecycleOwner) { result ->
            result.data?.let{
                val achievedRewards: ArrayList<Reward> = arrayListOf()
                for (reward in it) if (reward.achieved) achievedRewards.add(reward)
                rewardsAdapter.update(achievedRewards)
            }
        }
        profileViewModel.weekdays.observe(viewLifecycleOwner) { result->
            result.onResult(
                onSuccess = {
                   it?.let{ updateWeekDays(it) }
                },
                onError = { Snack.showError(
                    requireView(),
                    requireContext(),
                    it?.message)
                }
            )
        }
    }
    private fun setupErrorObserver() {
        profileViewModel.error.observe(viewLifecycleOwner) { result->
            result.onResult(
                onSuccess = {
                    if (it == "fill")
                    findNavController().navigate(R.id.action_profile_to_fill)
                },
                onError = { Snack.showError(requireView(), requireContext(), it?.message)}
            )
        }
    }

    private fun loadProfile() {
        val tutorialDone = preferences.getBoolean("tutorial_profile", false)
        // Real data is requested only when the tutorial is done and demo mode is off. This is the
        // same test initDemo uses to skip the tour, so real data and the tour never coincide.
        if (tutorialDone && !preferences.getBoolean("demo", false) ) {
            profileViewModel.loadProfile()
            profileViewModel.loadWeekDays()
            statisticsViewModel.loadRewards()
            return
        }

        // Placeholder profile shown while the tutorial or demo is active
        // Fixed placeholder user with id 0 built from string resources and the device's display
        // language, so the tutorial prompts have content to point at without a server call.
        profileViewModel.profile.set(User(0, getString(R.string.email),
            getString(R.string.first_name), getString(R.string.last_name), null, getString(R.string.country),
            getString(R.string.city), true, "", null, "",  Locale.getDefault().displayLanguage, true, null,false, 0, 50))
        // No request is made on this path, so the loading flag is cleared here.
        profileViewModel.isLoading.set(false)
        statisticsViewModel.getDemoRewards()
    }


    /**
     * Child index i stands for week-day number i, and each child must be a LinearLayout whose
     * first child is a CheckBox. For example, weekdays {0, 2} checks the first and third boxes and
     * clears the rest.
     */
    internal fun updateWeekDays(week: WeekDays) {
        for (i in 0 until binding.weekdays.childCount) {
            ((binding.weekdays.getChildAt(i) as LinearLayout).getChildAt(0) as CheckBox).isChecked = week.weekdays.contains(i)
        }
    }




    /**
     * Cancels any pending Picasso load into the view so it cannot overwrite the picked bitmap; any
     * failure of the cancel is ignored.
     */
    override fun onResult(bitmap: Bitmap) {
        try {
            Picasso.get().cancelRequest(binding.photo)
        } catch (e: Exception) {
        }

        binding.photo.setImageBitmap(bitmap)
        // saveBitmap runs before updateAvatar, which is passed the inherited avatar value.
        saveBitmap(bitmap)
        profileViewModel.updateAvatar(avatar)
    }

    /**
     * Shows the add-avatar placeholder and sends the inherited avatar value as the profile's
     * avatar field.
     */
    override fun deleteImage() {
        Picasso.get().cancelRequest(binding.photo)
        binding.photo.setImageResource(R.drawable.ic_avatar_add)
        profileViewModel.updateProfile(EditUserModel(avatar = avatar))
    }

    private fun initDemo() {
        demoInitialized = true
        if (preferences.getBoolean("tutorial_profile", false) && !preferences.getBoolean("demo", false) ) return
        // Builds one prompt each for the info block, the rewards section and the statistics
        // button.
        val infoPrompt = createFullscreenTap(requireActivity(), binding.info) {
            setCaptureTouchEventOnFocal(true)
            setAutoDismiss(true)
            setSecondaryText(SpannableStringBuilder(getString(R.string.demo_profile_info)).apply {
                setSpan(TextAppearanceSpan(requireContext(), R.style.TextIntro), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            })
            // A negative target padding shrinks the highlight inside the view; here dp(0) gives no
            // inset.
            setPromptFocal(RectanglePromptFocal().setTargetPadding(-1f * requireContext().dp(0)))
        }
        val rewardsPrompt = createFullscreenTap(requireActivity(), binding.rewards) {
            setCaptureTouchEventOnFocal(true)
            setAutoDismiss(true)
            setSecondaryText(SpannableStringBuilder(getString(R.string.demo_profile_rewards)).apply {
                setSpan(TextAppearanceSpan(requireContext(), R.style.TextIntro), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            })
            // As the rewards prompt starts revealing, scrolls so the rewards section is in view.
            setPromptStateChangeListener { _: MaterialTapTargetPrompt, state: Int ->
                if (state == MaterialTapTargetPrompt.STATE_REVEALING) {
                    binding.scroll.scrollTo(0, binding.scroll.findDistanceToScroll(binding.rewards))
                }
            }
            // Insets the highlight by 4dp on the rewards section.
            setPromptFocal(RectanglePromptFocal().setTargetPadding(-1f * requireContext().dp(4)))
        }
        val statsPrompt = createFullscreenTap(requireActivity(), binding.stats) {
            setCaptureTouchEventOnFocal(true)
            setAutoDismiss(true)
            setSecondaryText(SpannableStringBuilder(getString(R.string.demo_profile_statistics)).apply {
                setSpan(TextAppearanceSpan(requireContext(), R.style.TextIntro), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            })
            // A positive padding makes the highlight 2dp larger than the statistics button.
            setPromptFocal(RectanglePromptFocal().setTargetPadding(1f * requireContext().dp(2)))
        }


        // Prompts show in the order added: info, rewards, then statistics.
        MaterialTapTargetSequence()
            .addPrompt(infoPrompt)
            .addPrompt(rewardsPrompt)
            .addPrompt(statsPrompt)
            .setSequenceCompleteListener {
                // Saves the tutorial as done. In demo mode the tour continues to statistics
                // through the button's own click handler; otherwise real rewards replace the demo
                // ones.
                preferences.edit().putBoolean("tutorial_profile", true).apply()
                if (preferences.getBoolean("demo", false)) binding.stats.performClick()
                else statisticsViewModel.loadRewards()
            }
            .show()
    }


    /**
     * Called only because setHasOptionsMenu(true) is set in onCreateView.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.profile_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }
}
