/*
 * Callback through which a language list reports the code the user picked.
 */
package app.gallelio.coach.screens.main.profile

interface LanguageSetListener {
    fun onSelect(lang: String)
}
