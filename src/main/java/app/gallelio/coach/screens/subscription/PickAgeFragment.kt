/*
 * Collects a birthdate and, when the "fill" argument is true, also a name, country, settlement and
 * gender. It sends them as one EditUserModel through the activity-scoped ProfileViewModel.
 * onViewCreated chooses which parts of the shared layout are visible and fills the country
 * spinner. save reads the views back, builds the model, and watches the view model's error result
 * to either finish the activity or show the message.
 */
package app.gallelio.coach.screens.subscription

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.DatePicker
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.Spinner
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.get
import app.gallelio.coach.R
import app.gallelio.coach.custom.PressingButton
import app.gallelio.coach.extensions.setupToolbar
import app.gallelio.coach.models.EditUserModel
import app.gallelio.coach.screens.main.profile.ProfileViewModel
import app.gallelio.coach.util.Snack
import java.util.Locale

/**
 * Asks the birthdate after a purchase and, when the "fill" argument is true, the fields of an
 * unconfirmed profile too; once they are saved the subscription screen closes.
 */
class PickAgeFragment : Fragment() {

    private lateinit var profileViewModel: ProfileViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Scoped to the activity, so the country lists and the update result are shared with other
        // fragments of that activity.
        profileViewModel = ViewModelProvider(requireActivity()).get()
        val view = inflater.inflate(R.layout.fragment_userinfo, container, false)
        setupToolbar(this, view, getString(R.string.birthdate))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getBoolean returns false when the key is absent, so a missing argument means only the
        // birthdate is asked.
        val fill = requireArguments().getBoolean("fill")
        view.findViewById<DatePicker>(R.id.user_birthdate).visibility = View.VISIBLE
        view.findViewById<View>(R.id.user_fill).visibility = if (fill) View.VISIBLE else View.GONE
        // This part of the shared layout stays hidden in both modes.
        view.findViewById<View>(R.id.f_agree).visibility = View.GONE
        // Spinner positions line up with countryCodes indices, which save relies on to turn the
        // selected position into a code.
        if (fill) view.findViewById<Spinner>(R.id.f_user_c).adapter = ArrayAdapter(
            requireContext(),
            R.layout.item_spinner,
            profileViewModel.countries.toTypedArray()
        )
        view.findViewById<PressingButton>(R.id.update_info).setOnClickListener { save(fill) }
    }

    private fun save(fill: Boolean) {
        val date = requireView().findViewById<DatePicker>(R.id.user_birthdate)
        // DatePicker months are zero-based, hence the +1. For example, year 2001, month 2 and day
        // 5 become "2001-03-05". Locale.US keeps the digits ASCII whatever the device language.
        val birthdate = String.format(Locale.US, "%04d-%02d-%02d", date.year, date.month + 1, date.dayOfMonth)
        // Without fill, only the birthdate is set in the model, and the other fields keep their
        // defaults.
        profileViewModel.updateProfile(
            if (!fill) EditUserModel(birthdate = birthdate)
            else EditUserModel(
                first_name = text(R.id.f_user_i),
                last_name = text(R.id.f_user_f),
                // Position 0 is the "..." entry, which means no country.
                country = requireView().findViewById<Spinner>(R.id.f_user_c).selectedItemPosition
                    .let { if (it > 0) profileViewModel.countryCodes[it] else null },
                settlement = text(R.id.f_user_t),
                birthdate = birthdate,
                gender = when (requireView().findViewById<RadioGroup>(R.id.f_user_gender).checkedRadioButtonId) {
                    // With no radio button checked, the id is −1 and gender goes out as null.
                    R.id.f_male -> "male"
                    R.id.f_female -> "female"
                    else -> null
                }
            )
        )
        // Success finishes the whole activity rather than popping this fragment. Failure keeps the
        // form open and shows the message in a snackbar.
        profileViewModel.error.observe(viewLifecycleOwner) { result ->
            result.onResult(
                { requireActivity().finish() },
                { Snack.showError(requireView(), requireContext(), it?.message) }
            )
        }
    }

    /**
     * An empty field yields null instead of an empty string, so blank inputs are sent as absent
     * values.
     */
    private fun text(id: Int) = requireView().findViewById<EditText>(id).text.toString().ifEmpty { null }
}
