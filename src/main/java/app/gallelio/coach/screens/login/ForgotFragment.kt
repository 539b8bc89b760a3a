/*
 * Lets the user ask for a password reset. The send button passes the typed email to the
 * activity-scoped LoginViewModel and then starts observing its reset result. A success opens a
 * ResetSheet whose arguments carry the returned value under "email", and a failure shows an error
 * snack.
 */
package app.gallelio.coach.screens.login

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.gallelio.coach.R
import app.gallelio.coach.custom.PressingButton
import app.gallelio.coach.util.Snack

class ForgotFragment : Fragment(R.layout.fragment_login_reset) {

    private lateinit var loginViewModel: LoginViewModel
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Taken from the activity's ViewModelProvider, so this fragment shares one LoginViewModel
        // instance, and its reset state, with any other fragment that asks the same activity for
        // it.
        loginViewModel = ViewModelProvider(requireActivity()).get(LoginViewModel::class.java)
        requireView().findViewById<ImageView>(R.id.back).setOnClickListener {
            activity?.onBackPressed()
        }
        requireView().findViewById<PressingButton>(R.id.send).setOnClickListener {
            loginViewModel.resetPassword(requireView().findViewById<EditText>(R.id.email).text.toString())
            setupObserver()
        }
    }

    private fun setupObserver() {
        // Bound to the view lifecycle, so results are delivered only while this view exists;
        // onResult's first lambda handles success and the second gets a nullable error.
        loginViewModel.reset.observe(viewLifecycleOwner) { result ->
            result.onResult({
                val bottomSheet = ResetSheet()
                val bundle = Bundle()
                bundle.putString("email", it)
                bottomSheet.arguments = bundle
                bottomSheet.show(activity?.supportFragmentManager!!, "a")
            }, {
                Snack.showError(requireView(), requireContext(), it?.message)
            })
        }
    }
}
