/*
 * Keeps the profile screen's state and makes CoachApi calls for the user, the avatar, week
 * trainings and the push token. Each subscription is added to the inherited disposable. Results
 * reach the UI through the observable profile field and LiveResult streams. The error stream also
 * carries a "fill" signal for unconfirmed users.
 */
package app.gallelio.coach.screens.main.profile

import android.graphics.Bitmap
import androidx.databinding.ObservableField
import app.gallelio.coach.api.CoachApi
import app.gallelio.coach.base.BaseViewModel
import app.gallelio.coach.extensions.handle
import app.gallelio.coach.extensions.plusAssign
import app.gallelio.coach.models.EditUserModel
import app.gallelio.coach.models.ResponseToken
import app.gallelio.coach.models.User
import app.gallelio.coach.models.WeekDays
import app.gallelio.coach.util.LiveResult
import app.gallelio.coach.util.ServerError
import java.io.File
import java.util.Locale
import javax.inject.Inject
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ProfileViewModel: BaseViewModel() {

    @Inject
    lateinit var coachApi: CoachApi

    val profile = ObservableField<User>()
    val error = LiveResult<String>()
    val weekdays = LiveResult<WeekDays>()
    var bitmap = LiveResult<Bitmap>()
    val countryCodes = arrayListOf<String>()

    /**
     * Built on first read. Each ISO country becomes "DisplayName_CODE" (for example "Germany_DE"),
     * so the sort orders countries by display name. The split then fills the returned names and
     * countryCodes at matching indexes.
     */
    val countries: ArrayList<String> by lazy {
        val resultCountries = arrayListOf<String>()
        for (country in Locale.getISOCountries()){
            val locale = Locale("", country)
            resultCountries.add("${Locale("", country).displayCountry}_${locale.country}")
        }
        resultCountries.sort()
        val countryList = arrayListOf<String>()
        val cyrPattern = Regex("^[а-яА-Я].*")

        // With a Russian locale only countries with Cyrillic display names are kept
        for (country in resultCountries) {
            val splits = country.split("_")
            if (Locale.getDefault().language == "ru" && !splits[0].matches(cyrPattern)) continue
            countryList.add(splits[0])
            countryCodes.add(splits[1])
        }
        // Both lists get "..." at index 0, so a selected position maps to the same index in each.
        // countryCodes stays empty until countries is first read.
        countryCodes.add(0, "...")
        countryList.add(0, "...")
        return@lazy countryList
    }

    /**
     * On success, profile is set and error gets "fill" for an unconfirmed user or null otherwise.
     * A failure retries once with retry=false, and only the second failure is posted.
     */
    fun loadProfile(retry: Boolean = true): Unit = disposable.plusAssign(
        coachApi.getUser()
            .doOnSubscribe { isLoading.set(true) }
            .doFinally { isLoading.set(false) }
            .handle({
                        profile.set(it)
                        error.postData(if (it != null && !it.confirmed) "fill" else null)
                    }, {
                        if (retry) loadProfile(false)
                        else error.postError(it)
            })
    )

    fun updateProfile(user: EditUserModel) {
        disposable.plusAssign(
            coachApi.updateUser(user).handle({
                profile.set(it)
                // Posting null clears any earlier "fill" value.
                error.postData(null)
            }, {
                error.postError(it)
            })
        )
    }

    fun updateAvatar(avatar: String?) {
        if (avatar == null) return
        if (avatar == "") return
        val file = File(avatar)
        val avatarFile = MultipartBody.Part.createFormData(
            "avatar", file.name,
            RequestBody.create(
                MediaType.parse("image/*"),
                file
            )
        )

        disposable.plusAssign(
            coachApi.updateAvatar(avatarFile).handle({
                profile.set(it)
            }, {
                error.postError(it)
            })
        )
    }

    fun loadWeekDays() {
        disposable.plusAssign(
            coachApi.getWeekTrainings().handle({
                weekdays.postData(it)
            }, {
                weekdays.postError(it)
            })
        )
    }

    /**
     * Null tokens are skipped and success is ignored. A failure is retried once, then dropped.
     */
    fun sendToken(token: String?, retry: Boolean = true) {
        if (token == null) return
        disposable.plusAssign(
            coachApi.sendToken(ResponseToken(token)).handle(
                {}, {
                    if (retry) sendToken(token, false)
                }
            )
        )
    }

    /**
     * The header value is "Token " plus the token, and both outcomes are ignored.
     */
    fun logout(token: String?) {
        disposable.plusAssign(
            coachApi.logout("Token $token").handle(
                {}, {}
            )
        )
    }

}
