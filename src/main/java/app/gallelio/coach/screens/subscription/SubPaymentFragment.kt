/*
 * Fetches a payment link through SubPaymentViewModel each time the view is created and shows it.
 * On success the spinner is hidden and the link loads in a JavaScript-enabled web view. On failure
 * the spinner is hidden and the error message goes to a snackbar. The observer is attached before
 * makePaymentRequest is called.
 */
package app.gallelio.coach.screens.subscription

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.get
import app.gallelio.coach.R
import app.gallelio.coach.util.Snack

/**
 * Asks the backend for a payment link and opens it in the web view.
 */
class SubPaymentFragment : Fragment(R.layout.fragment_sub_payment) {

    private lateinit var subPaymentViewModel: SubPaymentViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        subPaymentViewModel = ViewModelProvider(this).get()
        // Bound to the view's lifecycle, so the observer is dropped with the view and a recreated
        // view gets exactly one.
        subPaymentViewModel.payment.observe(viewLifecycleOwner) {
            it.onResult({ url ->
                requireView().findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                requireView().findViewById<WebView>(R.id.web_view).apply {
                    settings.javaScriptEnabled = true
                    webViewClient = WebViewClient()
                    loadUrl(url.orEmpty())
                }
            }, { error ->
                requireView().findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                Snack.showError(requireView(), requireContext(), error?.message)
            })
        }
        subPaymentViewModel.makePaymentRequest()
    }
}
