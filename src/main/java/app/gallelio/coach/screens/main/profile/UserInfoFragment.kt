/*
 * Edits the user profile. onViewCreated fills the form from the cached profile in the
 * activity-scoped ProfileViewModel, and the update button gathers the fields into an
 * EditUserModel. Empty text fields and unchosen options become null, and each filled one logs a
 * CoachMetrics event. A picked photo goes separately through updateAvatar; onResult and
 * deleteImage only change the shown image, and onResult also saves the bitmap. After an update the
 * button watches the view model's error status, closing the screen on success or showing a
 * snackbar on failure.
 */
package app.gallelio.coach.screens.main.profile

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner

import androidx.lifecycle.ViewModelProvider

import app.gallelio.coach.R
import app.gallelio.coach.base.MediaFragment
import app.gallelio.coach.custom.PressingButton
import app.gallelio.coach.extensions.setupToolbar
import app.gallelio.coach.models.EditUserModel
import app.gallelio.coach.util.CoachMetrics
import app.gallelio.coach.util.LiveStatus
import app.gallelio.coach.util.Snack

import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Locale

class UserInfoFragment: MediaFragment() {
    private lateinit var profileViewModel: ProfileViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(
        R.layout.fragment_profile_userinfo,
        container,
        false
    ).apply {
        setupToolbar(this@UserInfoFragment, this, getString(R.string.edit))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoping to the activity means this fragment reads and updates the same profile, country
        // lists and status as other screens of that activity.
        profileViewModel = ViewModelProvider(requireActivity()).get(ProfileViewModel::class.java)
        val user = profileViewModel.profile.get()
        requireView().findViewById<EditText>(R.id.user_i).setText(user?.name)
        requireView().findViewById<EditText>(R.id.user_f).setText(user?.surname)
        requireView().findViewById<EditText>(R.id.user_t).setText(user?.city)
        when (user?.gender) {
            "male" -> requireView().findViewById<RadioGroup>(R.id.user_gender).check(R.id.man)
            "female" -> requireView().findViewById<RadioGroup>(R.id.user_gender).check(R.id.woman)
        }
        // Picasso loads only a non-empty avatar URL and falls back to ic_avatar if the load fails;
        // otherwise the layout's own image stays.
        if (user?.avatar != "" && user?.avatar != null) {
            Picasso.get().load(user.avatar).error(R.drawable.ic_avatar)
                .into(requireView().findViewById<CircleImageView>(R.id.user_photo))
        }
        // Spinner positions index both copies, so countries and countryCodes must stay aligned
        // item for item.
        val countryCodes = arrayListOf<String>()
        val countries = arrayListOf<String>()
        countries.addAll(profileViewModel.countries)
        countryCodes.addAll(profileViewModel.countryCodes)
        requireView().findViewById<Spinner>(R.id.user_c).adapter =
            ArrayAdapter<String>(requireContext(), R.layout.item_spinner, countries.toTypedArray())
        // Locale turns the stored code to upper case before the lookup; a code not in countryCodes
        // makes indexOf return -1.
        if (user?.country != null)
            requireView().findViewById<Spinner>(R.id.user_c).setSelection(
                countryCodes.indexOf(
                    Locale(
                        "",
                        user.country
                    ).country
                )
            )
        requireView().findViewById<CircleImageView>(R.id.user_photo).setOnClickListener {
            showSelectDialog()
        }
        requireView().findViewById<PressingButton>(R.id.update).setOnClickListener {
            // A prefilled, unchanged name is still non-empty, so it is sent and logged as an edit
            // too.
            val name = requireView().findViewById<EditText>(R.id.user_i).text.toString().let {
                if (it != "") {
                    CoachMetrics.editFirstName()
                    it
                } else null
            }
            val surname = requireView().findViewById<EditText>(R.id.user_f).text.toString().let {
                if (it != "") {
                    CoachMetrics.editLastName()
                    it
                } else null
            }
            // Position 0 counts as no country. Otherwise selectedItemId, which equals the position
            // for an ArrayAdapter, picks the code.
            val country =
                if (requireView().findViewById<Spinner>(R.id.user_c).selectedItemPosition == 0)
                    null
                else countryCodes[requireView().findViewById<Spinner>(R.id.user_c).selectedItemId.toInt()].let {
                    if (it != "") {
                        CoachMetrics.editCountry(it)
                        it
                    } else null
                }
            val city = requireView().findViewById<EditText>(R.id.user_t).text.toString().let {
                if (it != "") {
                    CoachMetrics.editCity()
                    it
                } else null
            }
            // With nothing checked the group returns -1, findViewById gives null, neither branch
            // matches and gender stays null.
            val gender = view.findViewById<RadioButton>(
                requireView().findViewById<RadioGroup>(
                    R.id.user_gender
                ).checkedRadioButtonId
            ).let {
                when (it) {
                    view.findViewById<RadioButton>(R.id.man) -> "male"
                    view.findViewById<RadioButton>(R.id.woman) -> "female"
                    else -> null
                }
            }.let {
                if (it != null) {
                    CoachMetrics.editGender(it)
                    it
                } else null
            }
            // Only an empty avatar goes with the profile; a picked one is uploaded by updateAvatar
            val photo = avatar.let {
                if (it == "") {
                    it
                } else null }
            // The profile update is sent before the avatar upload starts.
            profileViewModel.updateProfile(EditUserModel(first_name = name, last_name = surname,
                    country = country, settlement = city, gender = gender, avatar = photo))
            // Any non-null avatar goes to updateAvatar, the empty one too. Example: "" sends photo
            // "" and calls updateAvatar(""); null sends photo null and skips the call; a picked
            // path sends photo null and uploads the path.
            avatar?.let {
                CoachMetrics.editPhoto()
                profileViewModel.updateAvatar(it)
            }
            // The previous tap's observer and any result already in the stream are dropped, so
            // only this update's result closes the screen or shows a snackbar.
            profileViewModel.error.removeObservers(viewLifecycleOwner)
            profileViewModel.error.postStatus(LiveStatus.CHECKED)
            profileViewModel.error.observe(viewLifecycleOwner) {
                // A successful result acts like the back button and leaves this screen; a failure
                // shows its message.
                it.onResult({
                    requireActivity().onBackPressed()
                }) {
                    Snack.showError(requireView(), requireContext(), it?.message)
                }
            }
        }
    }

    /**
     * Cancelling any pending Picasso load stops a late avatar download from replacing the image
     * the user just picked.
     */
    override fun onResult(bitmap: Bitmap) {
        Picasso.get().cancelRequest(requireView().findViewById<CircleImageView>(R.id.user_photo))
        requireView().findViewById<CircleImageView>(R.id.user_photo).setImageBitmap(bitmap)
        saveBitmap(bitmap)
    }

    /**
     * For the same reason, a pending load is cancelled before the add-photo placeholder is shown.
     */
    override fun deleteImage() {
        Picasso.get().cancelRequest(requireView().findViewById<CircleImageView>(R.id.user_photo))
        requireView().findViewById<CircleImageView>(R.id.user_photo)
            .setImageResource(R.drawable.ic_avatar_add)
    }

}
