/*
 * Shows an authentication page in a WebView and watches its navigation for a redirect that carries
 * a token. newInstance stores the page address under the "auth" argument, and onViewCreated loads
 * it with JavaScript enabled. AuthWebViewClient intercepts each navigation. A URL under the auth
 * prefix has its token query parameter passed to the host's goToApp, and any other URL is loaded
 * into the same WebView.
 */
package app.gallelio.coach.screens.login

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import app.gallelio.coach.R

class WebFragment : Fragment(R.layout.fragment_login_web) {

    private var listener: LoginNavigation? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = if (context is LoginNavigation) context else null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<android.webkit.WebView>(R.id.web_view).webViewClient = AuthWebViewClient(listener)
        view.findViewById<android.webkit.WebView>(R.id.web_view).settings.javaScriptEnabled = true
        // Falls back to an empty string when the fragment has no "auth" argument, for example when
        // it was not created through newInstance.
        view.findViewById<android.webkit.WebView>(R.id.web_view).loadUrl(arguments?.getString("auth") ?: "")
    }

    private class AuthWebViewClient(private val listener: LoginNavigation?) : WebViewClient() {

        /**
         * Returning true in every case means the WebView never follows a link on its own. This
         * client either loads the URL explicitly or stops there.
         */
        override fun shouldOverrideUrlLoading(view: android.webkit.WebView?, request: WebResourceRequest): Boolean {
            val targetUrl: String = request.url.toString()

            if(targetUrl.startsWith("https://trainer.example/auth/")) {
                // A redirect without a token parameter, or a host that does not implement
                // LoginNavigation, ends navigation with no callback.
                val token = Uri.parse(targetUrl).getQueryParameter("token")

                token?.let {
                    listener?.goToApp(it)
                }
            } else if(view != null) {
                view.loadUrl(targetUrl)
            }

            return true
        }

        /**
         * Older platform entry point for the same decision. Newer platform versions call the
         * WebResourceRequest overload above instead.
         */
        @Suppress("DEPRECATION")
        override fun shouldOverrideUrlLoading(view: android.webkit.WebView?, url: String): Boolean {
            if(url.startsWith("https://trainer.example/auth/")) {
                val token = Uri.parse(url).getQueryParameter("token")

                token?.let {
                    listener?.goToApp(it)
                }
            } else if(view != null) {
                view.loadUrl(url)
            }

            return true
        }
    }

    companion object {

        /**
         * @param url auth link.
         * @return A new instance of
         * [WebFragment].
         */
        fun newInstance(url: String) = WebFragment().apply {
            arguments = Bundle().apply {
                putString("auth", url)
            }
        }
    }
}
