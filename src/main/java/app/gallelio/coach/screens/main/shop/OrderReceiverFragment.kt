/*
 * Second step of the order flow: it collects the receiver's name, email and phone, writes them
 * into the order that OrderShippingFragment stored in the shared ShopViewModel, and then navigates
 * on. Name and email are prefilled once from ProfileViewModel. Watchers on all three fields re-run
 * checkButtonEnabled, which keeps the next button disabled and dimmed until the name is non-empty
 * and the email matches emailRegex. The phone field also carries platform number formatting and a
 * watcher that restores a "+7" prefix.
 */
package app.gallelio.coach.screens.main.shop

import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.Editable
import android.text.TextWatcher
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
import app.gallelio.coach.screens.main.profile.ProfileViewModel
import app.gallelio.coach.util.emailRegex
import app.gallelio.coach.util.options
import com.google.android.material.textfield.TextInputEditText

class OrderReceiverFragment : Fragment() {
    private lateinit var shopViewModel: ShopViewModel
    private lateinit var profileViewModel: ProfileViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Both view models come from the activity, so this fragment shares its instances with the
        // shipping and product screens, and that sharing is how the order built one step earlier
        // reaches this one.
        shopViewModel = ViewModelProvider(requireActivity()).get(ShopViewModel::class.java)
        profileViewModel = ViewModelProvider(requireActivity()).get(ProfileViewModel::class.java)
        val view = inflater.inflate(R.layout.fragment_order_receiver, container, false)
        setupToolbar(this, view, getString(R.string.cart_orders))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.order_step)?.text = getString(R.string.order_step_2)

        // The profile is read once with get() and no observer is registered, so if it has not
        // loaded yet the fields stay blank and are not filled in later.
        val user = profileViewModel.profile.get()
        if (user != null) {
            // An empty name is skipped so the field does not end up as a space followed by the
            // surname. The email is set whatever its value.
            if (user.name != ""){
                view.findViewById<TextInputEditText>(R.id.order_name).setText(user.name + " " + user.surname)
            }
            view.findViewById<TextInputEditText>(R.id.order_email).setText(user.email)
        }

        // Focusing an empty phone field calls setText(""). That leaves the text as it is but fires
        // the prefix watcher below, so the field becomes "+7" with the cursor after it as soon as
        // the user taps in.
        view.findViewById<TextInputEditText>(R.id.order_phone).setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                val text = view.findViewById<TextInputEditText>(R.id.order_phone).text.toString()
                if (text == "") {
                    view.findViewById<TextInputEditText>(R.id.order_phone).setText("")
                }
            }
        }
        view.findViewById<TextInputEditText>(R.id.order_phone)
            .addTextChangedListener(PhoneNumberFormattingTextWatcher())
        // Keeps the country code prefix in the phone field
        view.findViewById<TextInputEditText>(R.id.order_phone).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Text that no longer starts with "+7", an emptied field included, gets the prefix
                // back before the digits that follow it, with the cursor after it, so the prefix
                // can't be deleted. The setText call fires this watcher again, but with the prefix in
                // place it stops there.
                if (s != null && !s.startsWith("+7")) {
                    view.findViewById<TextInputEditText>(R.id.order_phone)
                        .setText("+7" + s.toString().removePrefix("+").removePrefix("7"))
                    view.findViewById<TextInputEditText>(R.id.order_phone).setSelection(2)
                }
            }
        })
        // The prefill above ran before the name and email watchers were attached, so it did not
        // trigger them. This explicit call sets the button for the prefilled values.
        checkButtonEnabled()

        view.findViewById<PressingButton>(R.id.next).setOnClickListener {
            // The three fields are copied into the order created on the shipping step. If no order
            // exists, the ?. call skips them and the click still navigates.
            shopViewModel.order?.apply {
                this.fullname = view.findViewById<TextInputEditText>(R.id.order_name).text.toString()
                this.email = view.findViewById<TextInputEditText>(R.id.order_email).text.toString()
                this.phone = view.findViewById<TextInputEditText>(R.id.order_phone).text.toString()
            }
            findNavController().navigate(R.id.action_order2_to_order3, null, options)
        }

        view.findViewById<TextInputEditText>(R.id.order_name)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    checkButtonEnabled()
                }
                override fun afterTextChanged(p0: Editable?) {}
            })
        view.findViewById<TextInputEditText>(R.id.order_email)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    checkButtonEnabled()
                }
                override fun afterTextChanged(p0: Editable?) {}
            })
        view.findViewById<TextInputEditText>(R.id.order_phone)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                // The phone watcher re-runs the check too, although the phone text does not take
                // part in it; only name and email decide the result.
                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    checkButtonEnabled()
                }

                override fun afterTextChanged(p0: Editable?) {}
            })
    }

    /**
     * Every view is looked up through requireView(), so this must only run while the fragment has
     * a view. The listeners that call it are attached to that view.
     */
    private fun checkButtonEnabled() {
        if (requireView().findViewById<TextInputEditText>(R.id.order_name).text.toString().isNotEmpty() &&
            requireView().findViewById<TextInputEditText>(R.id.order_email).text.toString()
                .matches(emailRegex)
        ) {
            requireView().findViewById<PressingButton>(R.id.next).isEnabled = true
            requireView().findViewById<PressingButton>(R.id.next).alpha = 1f
        } else {
            requireView().findViewById<PressingButton>(R.id.next).isEnabled = false
            requireView().findViewById<PressingButton>(R.id.next).alpha = 0.5f
        }
    }
}
