/*
 * First step of the order flow: it collects city, address, office and index and shows a shipping
 * policy text with clickable links. On the next button it stores a new RequestOrder in the
 * activity-scoped ShopViewModel and navigates to the following step. It also asks ProfileViewModel
 * to load the profile, which OrderReceiverFragment reads for its prefill. Each of the four fields
 * has a watcher that re-runs checkButtonEnabled, so the button is enabled only while all four are
 * non-empty.
 */
package app.gallelio.coach.screens.main.shop

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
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
import app.gallelio.coach.models.RequestOrder
import app.gallelio.coach.screens.main.profile.ProfileViewModel
import app.gallelio.coach.util.options
import com.google.android.material.textfield.TextInputEditText

class OrderShippingFragment : Fragment() {
    private lateinit var shopViewModel: ShopViewModel
    private lateinit var profileViewModel: ProfileViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        shopViewModel = ViewModelProvider(requireActivity()).get(ShopViewModel::class.java)
        profileViewModel = ViewModelProvider(requireActivity()).get(ProfileViewModel::class.java)
        // Loading starts here, one screen before OrderReceiverFragment reads the profile once
        // without observing it. It runs again on every view creation, including when the user
        // returns to this screen.
        profileViewModel.loadProfile()
        val view = inflater.inflate(R.layout.fragment_order_shipping, container, false)
        setupToolbar(this, view, getString(R.string.cart_orders))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.order_step)?.text = getString(R.string.order_step_1)
        // Html.fromHtml with a mode flag exists only from API 24 (N); older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            view.findViewById<TextView>(R.id.police).text = Html.fromHtml(getString(R.string.shipping_police), Html.FROM_HTML_MODE_LEGACY)
        } else {
            view.findViewById<TextView>(R.id.police).text = Html.fromHtml(getString(R.string.shipping_police))
        }
        // Without LinkMovementMethod, the links in the converted HTML would render but not respond
        // to taps.
        view.findViewById<TextView>(R.id.police).movementMethod = LinkMovementMethod.getInstance()
        // This runs before any watcher exists, so a freshly inflated screen with empty fields
        // starts with the button disabled and dimmed.
        checkButtonEnabled()
        view.findViewById<PressingButton>(R.id.next).setOnClickListener {
            // Values are read at press time rather than taken from the watchers, so whatever the
            // fields hold when the button is pressed goes into the order.
            val city = view.findViewById<TextInputEditText>(R.id.order_city).text.toString()
            val address = view.findViewById<TextInputEditText>(R.id.order_adress).text.toString()
            val office = view.findViewById<TextInputEditText>(R.id.order_office).text.toString()
            val index = view.findViewById<TextInputEditText>(R.id.order_index).text.toString()
            // Each press replaces any earlier order, so going back and pressing again drops
            // contact data entered on the next step. The first three fields stay empty until that
            // step fills them.
            shopViewModel.order = RequestOrder("", "", "", address,office,index, city)
            findNavController().navigate(R.id.action_order1_to_order2, null, options)
        }
        // The four watchers are identical, and each edit re-evaluates all four fields, not only
        // the one that changed.
        view.findViewById<TextInputEditText>(R.id.order_city)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    checkButtonEnabled()
                }
                override fun afterTextChanged(p0: Editable?) {}
            })
        view.findViewById<TextInputEditText>(R.id.order_adress)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    checkButtonEnabled()
                }

                override fun afterTextChanged(p0: Editable?) {}
            })
        view.findViewById<TextInputEditText>(R.id.order_office)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    checkButtonEnabled()
                }

                override fun afterTextChanged(p0: Editable?) {}
            })
        view.findViewById<TextInputEditText>(R.id.order_index)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    checkButtonEnabled()
                }

                override fun afterTextChanged(p0: Editable?) {}
            })

    }

    /**
     * All four fields must be non-empty, and the text is not trimmed, so whitespace counts as
     * content. For example, city "a", address "b", office " " and index "1" enable the button.
     */
    private fun checkButtonEnabled() {
        if (requireView().findViewById<TextInputEditText>(R.id.order_city).text.toString().isNotEmpty() &&
            requireView().findViewById<TextInputEditText>(R.id.order_adress).text.toString()
                .isNotEmpty() &&
            requireView().findViewById<TextInputEditText>(R.id.order_office).text.toString()
                .isNotEmpty() &&
            requireView().findViewById<TextInputEditText>(R.id.order_index).text.toString().isNotEmpty()
        ) {
            requireView().findViewById<PressingButton>(R.id.next).isEnabled = true
            requireView().findViewById<PressingButton>(R.id.next).alpha = 1f
        } else {
            requireView().findViewById<PressingButton>(R.id.next).isEnabled = false
            requireView().findViewById<PressingButton>(R.id.next).alpha = 0.5f
        }
    }
}
