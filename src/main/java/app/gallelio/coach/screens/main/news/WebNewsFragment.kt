/*
 * Loads the page named by the link argument into a web view, reusing a layout whose title view is
 * hidden here.
 */
package app.gallelio.coach.screens.main.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.gallelio.coach.R
import app.gallelio.coach.extensions.setupToolbar
import java.util.Locale

class WebNewsFragment : Fragment(R.layout.fragment_login_web) {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout id is also given to the constructor, but onCreateView inflates it itself so
        // the toolbar is set up on the new view before it is returned.
        val view = inflater.inflate(R.layout.fragment_login_web, container, false)
        setupToolbar(this, view, getString(R.string.title_news))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.title_main)?.let { it.visibility = View.GONE }
        requireView().findViewById<WebView>(R.id.web_view).apply {
            // Without the argument an empty string is loaded.
            val url = arguments?.getString(LINK) ?: ""
            val additionalHttpHeaders: MutableMap<String, String> = mutableMapOf()
            // The request carries a Locale header holding the device language code, such as en.
            additionalHttpHeaders["Locale"] = Locale.getDefault().language
            loadUrl(url, additionalHttpHeaders)
        }
    }

    companion object {
        private const val LINK = "link"
    }
}
