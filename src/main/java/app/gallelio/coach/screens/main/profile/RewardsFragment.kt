/*
 * Shows the rewards list from a StatisticsViewModel scoped to the activity, so the cup card screen
 * reached by navigation sees the card loaded here. onCreateView inflates the layout and gets the
 * view model. onViewCreated builds the adapter before the observer, because the observer writes
 * into that adapter. Tapping an item logs a metric, loads that card and then navigates.
 */
package app.gallelio.coach.screens.main.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.gallelio.coach.R
import app.gallelio.coach.adapters.RewardsAdapter
import app.gallelio.coach.extensions.setupToolbar
import app.gallelio.coach.interfaces.ItemClickListener
import app.gallelio.coach.util.CoachMetrics

class RewardsFragment : Fragment(), ItemClickListener {

    private lateinit var rewardsAdapter: RewardsAdapter
    private lateinit var statisticsViewModel: StatisticsViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Using the activity as owner shares one instance with other fragments of that activity,
        // which is how the loaded card reaches the cup card screen.
        statisticsViewModel = ViewModelProvider(requireActivity()).get(StatisticsViewModel::class.java)
        val view = inflater.inflate(R.layout.fragment_rewards, container, false)
        setupToolbar(view, getString(R.string._rewards))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAdapter()
        setupObserver()
    }

    private fun setupAdapter(){
        // Starts empty; rows arrive only through the rewards observer.
        rewardsAdapter = RewardsAdapter(arrayListOf(), false, this)
        requireView().findViewById<RecyclerView>(R.id.rewards_list).adapter = rewardsAdapter
    }

    override fun onItemClick(item: Int) {
        CoachMetrics.openTrophy()
        statisticsViewModel.loadCard(item)
        findNavController().navigate(R.id.action_rewards_to_cupCard)
    }

    private fun setupObserver(){
        // The load starts before observing, and updates come only while the view lifecycle is
        // active.
        statisticsViewModel.loadRewards()
        statisticsViewModel.rewards.observe(viewLifecycleOwner, {
            // Results without data leave the current list unchanged.
            if (it.data != null) rewardsAdapter.update(it.data!!)
        })
    }

}
