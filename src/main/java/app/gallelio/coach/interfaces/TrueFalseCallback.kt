/*
 * Single-method callback that reports a yes-or-no choice as a Boolean.
 */
package app.gallelio.coach.interfaces

interface TrueFalseCallback {
    fun onSelect(accept: Boolean)
}
