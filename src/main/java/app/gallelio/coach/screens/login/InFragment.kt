/*
 * Builds the email sign-in screen. The sign-in button checks the email and password fields with
 * verifyAuth and, only if they pass, forwards them to the activity-scoped LoginViewModel and
 * records a metrics event. The demo, forgot-password, sign-up and three social-login controls are
 * handed to the host activity through LoginNavigation. A field with an error has its background
 * and text tinted with errorColor, and typing in that field restores normalColor and textColor.
 * All three colors are resolved in onViewCreated, so the text watchers and verifyAuth rely on that
 * having run first.
 */
package app.gallelio.coach.screens.login

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.gallelio.coach.R
import app.gallelio.coach.custom.PressingButton
import app.gallelio.coach.util.CoachMetrics
import app.gallelio.coach.util.Snack
import app.gallelio.coach.util.emailRegex

class InFragment : Fragment(R.layout.fragment_login_in) {
    /**
     * Set from the host context in onAttach; it stays null when the host does not implement
     * LoginNavigation, and then every navigation click below does nothing.
     */
    private var loginNavigation: LoginNavigation? = null

    /**
     * These resolved color values hold 0 until onViewCreated fills them in.
     */
    private var normalColor: Int = 0
    private var errorColor: Int = 0
    private var textColor: Int = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        loginNavigation = context as? LoginNavigation
    }

    private lateinit var loginViewModel: LoginViewModel
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loginViewModel = ViewModelProvider(requireActivity()).get(LoginViewModel::class.java)

        normalColor = ContextCompat.getColor(requireContext(), R.color.background)
        errorColor = ContextCompat.getColor(requireContext(), android.R.color.holo_red_light)
        textColor = ContextCompat.getColor(requireContext(), R.color.colorPrimaryDark)


        // Validation runs before signIn, so an empty email, a malformed email or an empty password
        // never reaches the view model; both fields are read again for the call instead of reusing
        // the validated strings.
        requireView().findViewById<PressingButton>(R.id.sign_in).setOnClickListener() {
            val valid = verifyAuth(
                requireView().findViewById<EditText>(R.id.in_email).text.toString(),
                requireView().findViewById<EditText>(R.id.in_password).text.toString()
            )
            if (valid) {
                loginViewModel.signIn(
                    requireView().findViewById<EditText>(R.id.in_email).text.toString(),
                    requireView().findViewById<EditText>(R.id.in_password).text.toString()
                )
                // Logged right after signIn is called for a valid form, whatever the later sign-in
                // outcome.
                CoachMetrics.loginWithEmail()
            }
        }

        requireView().findViewById<TextView>(R.id.start_demo).setOnClickListener {
            loginNavigation?.startDemo()
        }

        requireView().findViewById<TextView>(R.id.forgot).setOnClickListener {
            loginNavigation?.setForgotFragment()
        }

        requireView().findViewById<TextView>(R.id.to_sign_up).setOnClickListener {
            loginNavigation?.setUpFragment()
        }
        requireView().findViewById<Button>(R.id.vk).setOnClickListener {
            loginNavigation?.loginVk()
        }
        requireView().findViewById<Button>(R.id.facebook).setOnClickListener {
            loginNavigation?.loginFaceBook()
        }
        requireView().findViewById<Button>(R.id.google).setOnClickListener {
            loginNavigation?.loginGoogle()
        }

        // Any edit to the email field clears the error background tint and text color that
        // verifyAuth applied.
        requireView().findViewById<EditText>(R.id.in_email)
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

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    requireView().findViewById<EditText>(R.id.in_email)?.background ?.setTint(normalColor)
                    requireView().findViewById<EditText>(R.id.in_email)?.setTextColor(textColor)
                }
            })
        requireView().findViewById<EditText>(R.id.in_password)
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

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Any edit drops the error marking that verifyAuth put on the password field.
                    requireView().findViewById<EditText>(R.id.in_password)?.background?.setTint(normalColor)
                    requireView().findViewById<EditText>(R.id.in_password)?.setTextColor(textColor)
                }
            })
        // Checking the box removes the transformation so the password shows as plain text;
        // unchecking restores masking.
        requireView().findViewById<CheckBox>(R.id.in_pass_view)
            .setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    requireView().findViewById<EditText>(R.id.in_password)
                        ?.transformationMethod = null
                } else {
                    requireView().findViewById<EditText>(R.id.in_password)
                        ?.transformationMethod = PasswordTransformationMethod()
                }
            }
    }

    // Returns true when the input is valid; otherwise marks the field and shows an error.
    private fun verifyAuth(
        email: String,
        password: String

    ): Boolean {
        // The when stops at the first failing check, in the order empty email, malformed email,
        // empty password, so only one field is marked and focused at a time. For example, an empty
        // email with an empty password reports only enter_email. The password is checked only for
        // emptiness.
        var error: String? = null
        when {
            TextUtils.isEmpty(email) -> {
                error = getString(R.string.enter_email)
                requireView().findViewById<EditText>(R.id.in_email)?.background?.setTint(errorColor)
                requireView().findViewById<EditText>(R.id.in_email)?.setTextColor(errorColor)
                requireView().findViewById<EditText>(R.id.in_email)?.requestFocus()
            }
            // matches requires the whole email string to fit emailRegex, not just a part of it.
            !email.matches(emailRegex) -> {
                error = getString(R.string.incorrect_email)
                requireView().findViewById<EditText>(R.id.in_email)?.background?.setTint(errorColor)
                requireView().findViewById<EditText>(R.id.in_email)?.setTextColor(errorColor)
                requireView().findViewById<EditText>(R.id.in_email)?.requestFocus()
            }
            TextUtils.isEmpty(password) -> {
                error = getString(R.string.enter_password)
                requireView().findViewById<EditText>(R.id.in_password)?.background?.setTint(errorColor)
                requireView().findViewById<EditText>(R.id.in_password)?.setTextColor(errorColor)
                requireView().findViewById<EditText>(R.id.in_password)?.requestFocus()
            }


        }
        // A null error means every check passed; otherwise the chosen message is shown in a snack
        // and false tells the click handler to skip sign-in.
        return if (error == null) {
            true
        } else {
            Snack.showError(requireView(), requireContext(), error)
            false
        }
    }
}
