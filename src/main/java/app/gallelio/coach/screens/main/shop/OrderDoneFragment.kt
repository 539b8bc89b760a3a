/*
 * Final screen of the order flow. On creation it asks the shared ShopViewModel to reload the cart.
 * Its button goes up one level in the navigation graph.
 */
package app.gallelio.coach.screens.main.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.gallelio.coach.R
import app.gallelio.coach.custom.PressingButton
import app.gallelio.coach.extensions.setupToolbar

/**
 * Ends the order flow; the cart is reloaded so the badge shows what the backend kept.
 */
class OrderDoneFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_order_done, container, false)
        setupToolbar(this, view, getString(R.string.cart_orders))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the activity-scoped ShopViewModel, so the reload updates the same cart that
        // CartFragment observes.
        ViewModelProvider(requireActivity()).get(ShopViewModel::class.java).loadCart()
        view.findViewById<PressingButton>(R.id.next).setOnClickListener {
            // Goes up rather than popping, so the destination is the parent in the navigation
            // graph, not just the previous screen.
            findNavController().navigateUp()
        }
    }
}
