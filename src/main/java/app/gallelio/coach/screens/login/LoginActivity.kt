/*
 * Hosts the login screens and runs sign-in through email fragments, a web page, or the VK, Google
 * and Facebook SDKs. Fragments call back through LoginNavigation to swap the single container.
 * Each social flow ends in an activity result or SDK callback that hands a provider token to
 * LoginViewModel.signSocial. The activity observes the view model's token result, and on success
 * stores it in SharedPreferences, opens MainActivity and finishes itself. Preferences must be
 * injected in onCreate before any other method reads them.
 */
package app.gallelio.coach.screens.login

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.gallelio.coach.R
import app.gallelio.coach.app.App
import app.gallelio.coach.screens.main.MainActivity
import app.gallelio.coach.util.CoachMetrics
import app.gallelio.coach.util.LiveStatus
import app.gallelio.coach.util.Snack
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.vk.api.sdk.VK
import com.vk.api.sdk.auth.VKAccessToken
import com.vk.api.sdk.auth.VKAuthCallback
import com.vk.api.sdk.auth.VKScope
import com.yandex.mobile.ads.common.MobileAds
import javax.inject.Inject

class LoginActivity : AppCompatActivity(), LoginNavigation {

    companion object {
        /**
         * Request code matched in onActivityResult to pick the Google sign-in result out from the
         * results meant for the other SDKs.
         */
        private const val GOOGLE_REQUEST_CODE = 101
        /**
         * The single container that every fragment swap replaces; onBackPressed reads it to see
         * which fragment is showing.
         */
        private val fragmentHost = R.id.login_host

    }

    /**
     * Created at the end of onCreate; loginFaceBook registers against it and onActivityResult
     * forwards every result to it.
     */
    private lateinit var callbackManager: CallbackManager
    private lateinit var loginViewModel: LoginViewModel

    /**
     * Filled by App.appComponent.inject in onCreate; being lateinit, it throws if read before
     * that.
     */
    @Inject
    lateinit var preferences: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before preferences is used below, since injection fills that lateinit field.
        App.appComponent.inject(this)

        setContentView(R.layout.activity_login)

        loginViewModel = ViewModelProvider(this).get(LoginViewModel::class.java)

        // Only on a fresh start: after recreation the fragment manager restores the shown fragment
        // itself, and replacing it would discard that state.
        if (savedInstanceState == null) setUpFragment()
        setupObserver()

        preferences.edit().putBoolean("fto", false).apply()

        dataCollectionNotify()

        callbackManager = CallbackManager.Factory.create()
    }

    /**
     * The flag defaults to true when absent, so the dialog appears on the first launch only; the
     * flag is cleared as soon as the dialog is shown, not when OK is tapped.
     */
    private fun dataCollectionNotify() {
        val collectNotification = preferences.getBoolean("data-collect-notification", true)

        if (collectNotification) {
            MaterialAlertDialogBuilder(this)
                    .setMessage(R.string.userinfo_desc)
                    .setPositiveButton(R.string.dialog_ok) {
                        dialog, _ ->

                        MobileAds.setUserConsent(true)
                        dialog.dismiss()
                    }
                    .create().show()

            preferences.edit().putBoolean("data-collect-notification", false).apply()
        }
    }

    /**
     * No back stack entry is added, so back from the new fragment is handled by onBackPressed
     * rather than by popping.
     */
    override fun setInFragment() {
        supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(
                    R.anim.fade_in,
                    R.anim.fade_out,
                    R.anim.fade_in,
                    R.anim.fade_out
            )
            replace(fragmentHost, InFragment())
        }.commit()
    }

    override fun setUpFragment() {
        supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(
                    R.anim.fade_in,
                    R.anim.fade_out,
                    R.anim.fade_in,
                    R.anim.fade_out
            )
            replace(fragmentHost, UpFragment())
        }.commit()
    }

    /**
     * The type is inserted as a path segment of the web login address, which is then shown in
     * WebFragment.
     */
    override fun setWebFragment(type: String) {
        val link = "https://trainer.example/accounts/$type/login/?process=login"
        supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(
                    R.anim.fade_in,
                    R.anim.fade_out,
                    R.anim.fade_in,
                    R.anim.fade_out
            )
            replace(fragmentHost, WebFragment.newInstance(link))
        }.commit()
    }

    /**
     * Unlike the other swaps, this one slides and adds a back stack entry, so back pops to the
     * previous fragment through the first branch of onBackPressed.
     */
    override fun setForgotFragment() {
        supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(
                    R.anim.slide_in_left,
                    R.anim.slide_out_left,
                    R.anim.slide_in_right,
                    R.anim.slide_out_right
            )
            replace(fragmentHost, ForgotFragment())
            addToBackStack(null)
        }.commit()
    }

    override fun loginVk() {
        CoachMetrics.loginWithVK()
        // The outcome arrives in onActivityResult, where VK.onActivityResult dispatches it to
        // onLogin or onLoginFailed.
        VK.login(this, listOf(VKScope.OFFLINE))
    }

    override fun loginGoogle() {
        CoachMetrics.loginWithGoogle()

        val client = GoogleSignIn.getClient(
                this,
                GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(getString(R.string.AuthClientID))
                        .requestEmail()
                        .build()
        )

        // The result comes back to onActivityResult tagged with GOOGLE_REQUEST_CODE.
        startActivityForResult(client.signInIntent, GOOGLE_REQUEST_CODE)
    }

    override fun loginFaceBook() {
        CoachMetrics.loginWithFB()

        // Results reach this callback only because onActivityResult forwards them to
        // callbackManager.
        LoginManager.getInstance()
                .registerCallback(
                        callbackManager,
                        object : FacebookCallback<LoginResult?> {

                            // Cancelling shows nothing and leaves the user on the current
                            // fragment.
                            override fun onCancel() {}

                            override fun onError(error: FacebookException) {
                                val view = findViewById<View>(android.R.id.content)
                                Snack.showError(view, this@LoginActivity, getString(R.string.auth_error))
                            }

                            override fun onSuccess(result: LoginResult?) {
                                // A null result or token makes signSocial return without sending a
                                // request.
                                loginViewModel.signSocial(result?.accessToken?.token, "facebook")
                            }
                        }
                )

        LoginManager.getInstance().logInWithReadPermissions(this, listOf("public_profile"))
    }

    private fun setupObserver() {
        // The OK status carries the server token and leaves the screen, ERROR shows the error's
        // message, and any other status is ignored.
        loginViewModel.token.observe(this, {
            when (it?.status) {
                LiveStatus.OK -> goToApp(it.data!!)
                LiveStatus.ERROR -> {
                    val view = findViewById<View>(android.R.id.content)
                    Snack.showError(view, this, it.error?.message!!)
                }
                else -> return@observe
            }
        })
    }

    /**
     * Clears the demo flag that startDemo sets; finish drops this screen so back does not return
     * to it.
     */
    override fun goToApp(token: String) {
        preferences.edit()
                .putString("user_token", token)
                .putBoolean("demo", false)
                .apply()

        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun startDemo() {
        MaterialAlertDialogBuilder(this)
                .setTitle(getString(R.string.demo_mode))
                .setMessage(getString(R.string.demo_start))
                .setPositiveButton(R.string.w_continue) { dialog, _ ->
                    dialog.dismiss()

                    // Only the demo flag is written here; unlike goToApp, no token is stored.
                    preferences.edit().putBoolean("demo", true).apply()

                    startActivity(Intent(this, MainActivity::class.java))
                    finish()
                }
                .setNeutralButton(R.string.dialog_cancel) { dialog, _ -> dialog.dismiss() }
                .show()
    }

    private fun authorizeGoogle(task: Task<GoogleSignInAccount>) {
        try {
            // Throws ApiException when Google sign-in failed or was cancelled, and that case shows
            // an error instead of calling the view model.
            val account = task.getResult(ApiException::class.java)
            loginViewModel.signSocial(account?.idToken, "google")
        } catch (e: ApiException) {
            val view = findViewById<View>(android.R.id.content)
            Snack.showError(view, this, getString(R.string.google_auth_failed))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result goes to both the Facebook and VK handlers whatever its request code; each
        // SDK checks the code itself.
        callbackManager.onActivityResult(requestCode, resultCode, data)

        VK.onActivityResult(requestCode, resultCode, data, object: VKAuthCallback {
            override fun onLogin(token: VKAccessToken) {
                loginViewModel.signSocial(token.accessToken, "vk")
            }

            override fun onLoginFailed(errorCode: Int) {
                // A code equal to AUTH_CANCELED gives a message ending in "cancelled true".
                val error = "error $errorCode, cancelled " + (errorCode == VKAuthCallback.AUTH_CANCELED)
                Log.e("vk auth error", error)

                val view = findViewById<View>(android.R.id.content)
                Snack.showError(view, this@LoginActivity, getString(R.string.auth_error))
            }
        })

        // Google has no dispatcher here, so its request code is matched by hand.
        if (requestCode == GOOGLE_REQUEST_CODE) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            authorizeGoogle(task)
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Back pops the forgot-password entry when one exists; otherwise it leaves normally from
     * InFragment and returns to InFragment from any other fragment.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            super.onBackPressed()
            return
        }

        val fragment = supportFragmentManager.findFragmentById(fragmentHost)

        if (fragment is InFragment) {
            super.onBackPressed()
        } else {
            setInFragment()
        }
    }

}
