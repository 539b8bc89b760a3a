/*
 * Pairs a numeric id with a display name; as a data class, two entries with the same id and name
 * compare equal.
 */
package app.gallelio.coach.screens.main.workout.config

data class ConfigModel(val id: Int, val name: String)
