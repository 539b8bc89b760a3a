/*
 * OK and ERROR wait to be handled; CHECKED means handled or empty.
 */
package app.gallelio.coach.util

enum class LiveStatus {
    OK, ERROR, CHECKED
}
