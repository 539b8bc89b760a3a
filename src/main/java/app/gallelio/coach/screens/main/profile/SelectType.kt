/*
 * Avatar actions that SelectBottomSheet reports to its listener.
 */
package app.gallelio.coach.screens.main.profile

enum class SelectType{
    GALLERY,
    CAMERA,
    DELETE
}
