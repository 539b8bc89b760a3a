/*
 * Shows a profile form prefilled from the activity-scoped ProfileViewModel, enables its submit
 * button only when the form is complete, and sends the edits back as an EditUserModel.
 * onViewCreated fills the fields, builds the country spinner from the view model's parallel name
 * and code lists, and hooks every input to checkButtonEnabled. Pressing the button runs
 * updateInfo, which turns empty text into null, logs a CoachMetrics event for each filled field,
 * calls updateProfile, and then watches the view model's error stream: success navigates to the
 * profile screen, failure shows a snackbar.
 */
package app.gallelio.coach.screens.main.profile

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.gallelio.coach.R
import app.gallelio.coach.custom.PressingButton
import app.gallelio.coach.extensions.setupToolbar
import app.gallelio.coach.models.EditUserModel
import app.gallelio.coach.util.CoachMetrics
import app.gallelio.coach.util.LiveStatus
import app.gallelio.coach.util.Snack
import java.util.Locale

class FillProfileFragment : Fragment() {

    private lateinit var profileViewModel: ProfileViewModel
    /**
     * ISO codes in the same order as the spinner's entries, so a spinner position indexes straight
     * into this list; the two lists must keep equal length and order.
     */
    private val isoCountries = ArrayList<String>()

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Scoped to the activity, so this fragment shares one ProfileViewModel instance, and its
        // profile and error stream, with other fragments of the same activity.
        profileViewModel = ViewModelProvider(requireActivity())
                .get(ProfileViewModel::class.java)
        val view = inflater.inflate(R.layout.fragment_userinfo, container, false)
        setupToolbar(this, view, getString(R.string.title_profile))
        (requireActivity() as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        CoachMetrics.profileEditOpened()
        requireView().findViewById<TextView>(R.id.title_main)?.visibility = View.GONE
        // May be null, in which case every field below is left empty and no gender is checked.
        val profile = profileViewModel.profile.get()
        if (profile != null) {
            if (profile.name != null)
                requireView().findViewById<EditText>(R.id.f_user_i).setText(profile.name)
        }
        // A null surname or city goes straight to setText, which TextView shows as empty text.
        requireView().findViewById<EditText>(R.id.f_user_f)
                .setText(profile?.surname)
        requireView().findViewById<EditText>(R.id.f_user_t)
                .setText(profile?.city)


        // These strings match the ones updateInfo sends back; any other value, or null, leaves
        // both radio buttons unchecked.
        when (profile?.gender) {
            "male" -> requireView().findViewById<RadioGroup>(R.id.f_user_gender).check(R.id.f_male)
            "female" -> requireView().findViewById<RadioGroup>(R.id.f_user_gender).check(R.id.f_female)
        }

        val countries = ArrayList<String>()
        countries.addAll(profileViewModel.countries)
        // The fragment object outlives its view, so this field is cleared first; without it a
        // recreated view would append a second copy of the codes and break the position-to-code
        // mapping.
        isoCountries.clear()
        isoCountries.addAll(profileViewModel.countryCodes)
        requireView().findViewById<Spinner>(R.id.f_user_c).adapter = ArrayAdapter(
                requireContext(),
                R.layout.item_spinner,
                countries.toTypedArray()
        )
        // Preselects the device locale's country. If that code is not in the list, indexOf gives
        // -1.
        requireView().findViewById<Spinner>(R.id.f_user_c).setSelection(isoCountries.indexOf(Locale.getDefault().country))

        // Run once before any listener fires, so a fully prefilled profile has the button enabled
        // right away.
        checkButtonEnabled()
        // Each input below re-runs the check on every change; country is not watched because it is
        // not required.
        requireView().findViewById<CheckBox>(R.id.f_agree)
                .setOnCheckedChangeListener { _, _ ->
                    checkButtonEnabled()
                }
        requireView().findViewById<EditText>(R.id.f_user_f)
                .addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                    }

                    override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                    ) {
                    }

                    override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                    ) {
                        checkButtonEnabled()
                    }
                })
        requireView().findViewById<EditText>(R.id.f_user_i)
                .addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                    }

                    override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                    ) {
                    }

                    override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                    ) {
                        checkButtonEnabled()
                    }
                })
        requireView().findViewById<EditText>(R.id.f_user_t)
                .addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                    }

                    override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                    ) {
                    }

                    override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                    ) {
                        checkButtonEnabled()
                    }
                })
        requireView().findViewById<RadioGroup>(R.id.f_user_gender)
                .setOnCheckedChangeListener { _, _ ->
                    checkButtonEnabled()
                }
        requireView().findViewById<PressingButton>(R.id.update_info).setOnClickListener {
            CoachMetrics.fillProfileInfo()
            updateInfo()
        }
    }

    private fun updateInfo() {
        // Only an exactly empty string becomes null; text made only of spaces is kept and counted
        // as an edit.
        val name = requireView().findViewById<EditText>(R.id.f_user_i).text.toString().let {
            if (it != "") {
                CoachMetrics.editFirstName()
                it
            } else null
        }
        val surname = requireView().findViewById<EditText>(R.id.f_user_f).text.toString().let {
            if (it != "") {
                CoachMetrics.editLastName()
                it
            } else {
                null
            }
        }
        // The first spinner entry means "no country selected"
        val countryCode = requireView().findViewById<Spinner>(R.id.f_user_c).let {
            if (it.selectedItemPosition == 0) {
                null
            } else {
                // ArrayAdapter uses the position as the item id, so this is the selected position
                // used as an index into isoCountries.
                isoCountries[requireView().findViewById<Spinner>(R.id.f_user_c).selectedItemId.toInt()]
            }
        }
        // A null code passes the empty-string test and is returned as null, but no metric is
        // logged for it.
        val country = countryCode.let { c ->
            if (c != "") {
                if (c != null) CoachMetrics.editCountry(c)
                return@let c
            } else return@let null
        }
        val city = requireView().findViewById<EditText>(R.id.f_user_t).text.toString().let {
            // City is kept whenever it has text, because countryCode is either null or a code from
            // the list and so is never the empty string.
            if (it != "" && countryCode != "") {
                CoachMetrics.editCity()
                it
            } else {
                null
            }
        }
        // With nothing checked the id is NO_ID, for which View.findViewById returns null, so the
        // when falls to else and gender is null.
        val gender = requireView()
                .findViewById<RadioButton>(requireView().findViewById<RadioGroup>(R.id.f_user_gender).checkedRadioButtonId)
                .let {
                    when (it) {
                        requireView().findViewById<RadioButton>(R.id.f_male) -> "male"
                        requireView().findViewById<RadioButton>(R.id.f_female) -> "female"
                        else -> null
                    }
                }.let {
                    if (it != null) {
                        CoachMetrics.editGender(it)
                        return@let it
                    } else {
                        return@let null
                    }
                }
        // Fields left empty reach the model as null rather than as empty strings.
        profileViewModel.updateProfile(
                EditUserModel(
                        first_name = name,
                        last_name = surname,
                        country = country,
                        settlement = city,
                        gender = gender
                )
        )
        // The previous press's observer and any result already in the stream are dropped, so
        // only this update's result is handled.
        profileViewModel.error.removeObservers(viewLifecycleOwner)
        profileViewModel.error.postStatus(LiveStatus.CHECKED)
        // Registered after the reset, so the status posted just above is what the observer first
        // receives, and the update's result follows.
        profileViewModel.error.observe(viewLifecycleOwner) { result ->
            result.onResult(
                    onSuccess = {
                        try {
                            // navigate throws when the current destination has no such action, for
                            // example if a second success arrives after the screen has already
                            // been left; the exception is printed instead of crashing the app.
                            findNavController().navigate(R.id.action_fill_to_profile)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    },
                    onError = {
                        Snack.showError(requireView(), requireContext(), it?.message)
                    }
            )
        }
    }

    private fun checkButtonEnabled() {
        // Enabled only when the agreement box is checked, first name, last name and city are
        // non-empty, and a gender is chosen. The safe call on the checkbox makes a missing box
        // count as unchecked.
        if (requireView().findViewById<CheckBox>(R.id.f_agree)?.isChecked == true
                && !TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.f_user_f).text)
                && !TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.f_user_i).text)
                && !TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.f_user_t).text)
                && requireView().findViewById<RadioGroup>(R.id.f_user_gender).checkedRadioButtonId != View.NO_ID
        ) {
            requireView().findViewById<PressingButton>(R.id.update_info).isEnabled = true
            requireView().findViewById<PressingButton>(R.id.update_info).alpha = 1f
        } else {
            requireView().findViewById<PressingButton>(R.id.update_info).isEnabled = false
            requireView().findViewById<PressingButton>(R.id.update_info).alpha = 0.5f
        }
    }
}
