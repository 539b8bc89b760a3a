/*
 * Sign-up screen that collects an email, a password and its confirmation, validates them in
 * verifyAuth, and on success passes the email and password to the LoginViewModel and records a
 * new-account metric. The demo, switch-to-sign-in and three social-login buttons only forward to
 * the host activity through LoginNavigation. When validation fails, the first failing field is
 * tinted with errorColor and focused. A TextWatcher on each field restores normalColor and
 * textColor on the next edit. The colour fields are filled in onViewCreated, before any of these
 * listeners can run.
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

class UpFragment : Fragment(R.layout.fragment_login_up) {

    private lateinit var loginViewModel: LoginViewModel
    private var normalColor = 0
    private var errorColor = 0
    private var textColor = 0
    /**
     * Set from the host at attach time. It stays null when the host does not implement
     * LoginNavigation, and then the navigation clicks below do nothing.
     */
    private var loginNavigation: LoginNavigation? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        loginNavigation = if (context is LoginNavigation) context else null
        // Runs on every attach, so attaching the fragment again records another registration view.
        CoachMetrics.viewRegistration()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity rather than the fragment, so any other fragment that asks the
        // same activity this way gets the same LoginViewModel instance.
        loginViewModel = ViewModelProvider(requireActivity()).get(LoginViewModel::class.java)
        // Resolved once here, because both the error tints in verifyAuth and the resets in the
        // text watchers read these three fields.
        normalColor = ContextCompat.getColor(requireContext(), R.color.background)
        errorColor = ContextCompat.getColor(requireContext(), android.R.color.holo_red_light)
        textColor = ContextCompat.getColor(requireContext(), R.color.colorPrimaryDark)

        view.findViewById<PressingButton>(R.id.sign_up).setOnClickListener {
            // Sign-up goes ahead only when all three fields pass. The confirmation is only
            // compared, and just the email and password are passed to signUp.
            if (verifyAuth(
                    view.findViewById<EditText>(R.id.up_email).text.toString(),
                    view.findViewById<EditText>(R.id.up_password).text.toString(),
                    view.findViewById<EditText>(R.id.up_password_c).text.toString()
                ))
            {
                loginViewModel.signUp(
                    view.findViewById<EditText>(R.id.up_email).text.toString(),
                    view.findViewById<EditText>(R.id.up_password).text.toString()
                )
                // Recorded only when validation passed and signUp was called.
                CoachMetrics.newAccount()
            }
        }

        view.findViewById<TextView>(R.id.start_demo).setOnClickListener {
            loginNavigation?.startDemo()
        }

        view.findViewById<TextView>(R.id.to_sign_in).setOnClickListener {
            loginNavigation?.setInFragment()
        }

        view.findViewById<Button>(R.id.vk).setOnClickListener {
            loginNavigation?.loginVk()
        }

        view.findViewById<Button>(R.id.facebook).setOnClickListener {
            loginNavigation?.loginFaceBook()
        }

        view.findViewById<Button>(R.id.google).setOnClickListener {
            loginNavigation?.loginGoogle()
        }

        view.findViewById<EditText>(R.id.up_password).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any edit, including a deletion, clears the error tint that verifyAuth may have
                // set and puts back the normal background and text colour.
                view.findViewById<EditText>(R.id.up_password)?.background?.setTint(normalColor)
                view.findViewById<EditText>(R.id.up_password)?.setTextColor(textColor)
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        view.findViewById<EditText>(R.id.up_password_c).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                view.findViewById<EditText>(R.id.up_password_c)?.background?.setTint(normalColor)
                view.findViewById<EditText>(R.id.up_password_c)?.setTextColor(textColor)
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        view.findViewById<EditText>(R.id.up_email).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                view.findViewById<EditText>(R.id.up_email)?.background?.setTint(normalColor)
                view.findViewById<EditText>(R.id.up_email)?.setTextColor(textColor)
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Checked removes the transformation so the password shows as plain text. Unchecked puts a
        // PasswordTransformationMethod back to mask it.
        view.findViewById<CheckBox>(R.id.up_pass_view).setOnCheckedChangeListener { _, isChecked ->
            if(isChecked) {
                view.findViewById<EditText>(R.id.up_password)?.transformationMethod = null
            } else {
                view.findViewById<EditText>(R.id.up_password)?.transformationMethod =
                    PasswordTransformationMethod()
            }
        }

        view.findViewById<CheckBox>(R.id.up_pass_c_view).setOnCheckedChangeListener { _, isChecked ->
            if(isChecked) {
                view.findViewById<EditText>(R.id.up_password_c)?.transformationMethod = null
            } else {
                view.findViewById<EditText>(R.id.up_password_c)?.transformationMethod =
                    PasswordTransformationMethod()
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure: empty email, email not matching
     * emailRegex, empty password, password shorter than 8 characters, then password not equal to
     * confirmPassword. Each failing condition tints its field and requests focus as a side effect.
     * For example, a valid email with password "abc1234" (7 characters) passes the first three
     * checks, fails the length check, and returns the password_len message.
     */
    private fun verifyAuth(email: String, password: String, confirmPassword: String = ""): Boolean {
        val status = when {
            TextUtils.isEmpty(email).let {
                if (it) {
                    view?.findViewById<EditText>(R.id.up_email)?.background?.setTint(errorColor)
                    view?.findViewById<EditText>(R.id.up_email)?.setTextColor(errorColor)
                    view?.findViewById<EditText>(R.id.up_email)?.requestFocus()
                }
                it
            } -> {
                getString(R.string.enter_email)
            }
            // The leading ! negates the let result, so this branch is taken when the email does
            // not match. Inside let, it is the raw match result, which is why the tint depends on
            // !it.
            !emailRegex.matches(email).let {
                if (!it) {
                    view?.findViewById<EditText>(R.id.up_email)?.background?.setTint(errorColor)
                    view?.findViewById<EditText>(R.id.up_email)?.setTextColor(errorColor)
                    view?.findViewById<EditText>(R.id.up_email)?.requestFocus()
                }
                it
            } -> {
                getString(R.string.incorrect_email)
            }
            TextUtils.isEmpty(password).let {
                if (it) {
                    view?.findViewById<EditText>(R.id.up_password)?.background?.setTint(errorColor)
                    view?.findViewById<EditText>(R.id.up_password)?.setTextColor(errorColor)
                    view?.findViewById<EditText>(R.id.up_password)?.requestFocus()
                }
                it
            } -> {
                getString(R.string.enter_password)
            }
            (password.length < 8).also {
                if (it) {
                    view?.findViewById<EditText>(R.id.up_password)?.background?.setTint(errorColor)
                    view?.findViewById<EditText>(R.id.up_password)?.setTextColor(errorColor)
                    view?.findViewById<EditText>(R.id.up_password)?.requestFocus()
                }
            } -> {
                getString(R.string.password_len)
            }
            // also yields the equality result, and the leading ! makes the branch fire on a
            // mismatch. The tint lands on the confirmation field, not the password field.
            !password.equals(confirmPassword).also {
                if (!it) {
                    view?.findViewById<EditText>(R.id.up_password_c)?.background?.setTint(errorColor)
                    view?.findViewById<EditText>(R.id.up_password_c)?.setTextColor(errorColor)
                    view?.findViewById<EditText>(R.id.up_password_c)?.requestFocus()
                }
            } -> {
                getString(R.string.password_dmatch)
            }
            else -> {
                null
            }
        }
        // A null status means every check passed. Otherwise the chosen message is shown through
        // Snack.showError and sign-up is blocked.
        return if (status == null) {
            true
        } else {
            Snack.showError(requireView(), requireContext(), status)
            false
        }
    }
}
