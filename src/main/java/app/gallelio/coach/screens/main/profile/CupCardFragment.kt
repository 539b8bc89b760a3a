/*
 * Inflates fragment_card_cup with a rewards toolbar, then binds the activity-scoped
 * StatisticsViewModel's card result into it. A value becomes the binding's item, and an error
 * becomes a snackbar.
 */
package app.gallelio.coach.screens.main.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.gallelio.coach.R
import app.gallelio.coach.databinding.FragmentCardCupBinding
import app.gallelio.coach.extensions.setupToolbar
import app.gallelio.coach.util.Snack

/**
 * Shows the trophy card that RewardsFragment or ProfileFragment requested before navigating here.
 */
class CupCardFragment : Fragment() {
    private lateinit var binding: FragmentCardCupBinding
    private lateinit var statisticsViewModel: StatisticsViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Scoped to the activity rather than the fragment, so the card outlives the navigation
        // here. It is fetched before onViewCreated, which needs the lateinit field.
        statisticsViewModel = ViewModelProvider(requireActivity()).get(StatisticsViewModel::class.java)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_card_cup, container, false)
        setupToolbar(this, binding.root, getString(R.string._rewards))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so the observer goes away with the view; the error may be
        // null, so its message is read with ?.
        statisticsViewModel.card.observe(viewLifecycleOwner) { result ->
            result.onResult({ binding.item = it }) {
                Snack.showError(requireView(), requireContext(), it?.message)
            }
        }
    }
}
