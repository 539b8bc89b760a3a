/*
 * Lists a fixed set of UI languages and switches the app to the one the user picks. The
 * RecyclerView adapter gets the list, this fragment as its LanguageSetListener, and the language
 * Lingver currently holds. When a row is chosen, onSelect applies the new locale through Lingver
 * and then restarts the app from its launch activity, so the screens are built again in that
 * language.
 */
package app.gallelio.coach.screens.main.profile

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.gallelio.coach.R
import app.gallelio.coach.adapters.LanguagesAdapter
import app.gallelio.coach.extensions.setupToolbar
import com.yariksoffice.lingver.Lingver

class LanguageSetFragment : Fragment(), LanguageSetListener {

    /**
     * Each pair is a language code given to Lingver and a label written in that language; list
     * order is display order.
     */
    private val languages = arrayListOf(
            "ru" to "Русский",
            "zh" to "中文, 汉语",
            "hi" to "हिन्दी",
            "en" to "English",
            "es" to "Español",
            "ar" to "العربية",
            "fr" to "Français",
            "pt" to "Português",
            "in" to "bahasa baku",
            "ja" to "日本語",
            "fa" to "فارسی",
            "de" to "Deutsch",
            "tr" to "Türk dili (Türkçe)",
            "th" to "ภาษาไทย",
            "it" to "Italiano",
            "ko" to "한국어, 조선말"
    )

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_language, container, false)
        setupToolbar(this, view, getString(R.string.settings))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.languages_recycler).adapter =
                LanguagesAdapter(
                        languages,
                        this,
                        Lingver.getInstance().getLanguage()
                )
    }

    /**
     * The launch intent starts a fresh task from the app's entry activity, and finishing the
     * current activity keeps this screen, still in the old locale, from staying on the back stack.
     */
    override fun onSelect(lang: String) {
        Lingver.getInstance().setLocale(requireContext(), lang)
        val launchIntent = requireContext()
                .packageManager
                .getLaunchIntentForPackage(requireContext().packageName)
        launchIntent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        launchIntent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(launchIntent)
        requireActivity().finish()
    }
}
