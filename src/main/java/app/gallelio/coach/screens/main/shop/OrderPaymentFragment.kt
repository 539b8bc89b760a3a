/*
 * Drives the third order step. The button asks the shared ShopViewModel to send the order, and the
 * payment observer reacts to the result. On success it opens the returned address in a viewing
 * app, if there is one, and moves on to the done screen. On failure it stays put and shows the
 * message.
 */
package app.gallelio.coach.screens.main.shop

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.gallelio.coach.R
import app.gallelio.coach.custom.PressingButton
import app.gallelio.coach.extensions.setupToolbar
import app.gallelio.coach.util.Snack
import app.gallelio.coach.util.options

/**
 * Last step of the order flow: sends the order and opens the payment page the backend returns.
 */
class OrderPaymentFragment : Fragment() {
    private lateinit var shopViewModel: ShopViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Fetched from the activity so the order built in the earlier steps is the one sent here.
        shopViewModel = ViewModelProvider(requireActivity()).get(ShopViewModel::class.java)
        val view = inflater.inflate(R.layout.fragment_order_payment, container, false)
        setupToolbar(this, view, getString(R.string.cart_orders))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.order_step).text = getString(R.string.order_step_3)
        // The payment result arrives asynchronously after sendOrder. A null url on success skips
        // the browser but still moves to the done screen.
        shopViewModel.payment.observe(viewLifecycleOwner) { result ->
            result.onResult({ url ->
                if (url != null) startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                findNavController().navigate(R.id.action_order3_to_order_done, null, options)
            }, {
                // An error leaves the user on this step, so tapping the button again resends the
                // order.
                Snack.showError(requireView(), requireContext(), it?.message)
            })
        }
        // Each tap sends the order again; the outcome is handled only by the observer above.
        view.findViewById<PressingButton>(R.id.next).setOnClickListener { shopViewModel.sendOrder() }
    }
}
