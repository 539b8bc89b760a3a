/*
 * Lets the login fragments ask the host activity to swap screens, start provider sign-in or enter
 * the app.
 */
package app.gallelio.coach.screens.login

interface LoginNavigation {

    fun setInFragment()

    fun setUpFragment()

    fun setWebFragment(type: String)

    fun setForgotFragment()

    fun loginVk()

    fun loginGoogle()

    fun loginFaceBook()

    fun goToApp(token: String)

    fun startDemo()

}
