/*
 * Drives the multi-step workout setup. Each step's choice is saved in shared preferences under
 * that step's key, and the next step opens by navigating to the same configuration screen with new
 * "type" and "remove" arguments. The course step clears all earlier choices and leads either to
 * difficulty or straight to type. Difficulty leads to type, and type leads to training or
 * location. Training and location finish the setup by setting tutorial_config and navigating to
 * the course screen. Every choice is also reported to CoachMetrics, and with a null NavController
 * the preferences are still written but no navigation happens.
 */
package app.gallelio.coach.screens.main.workout.config

import android.content.SharedPreferences
import android.os.Bundle
import androidx.navigation.NavController
import app.gallelio.coach.R
import app.gallelio.coach.util.CoachMetrics

object WorkoutConfigurator {
    /**
     * Each constant is both a preference key and a value of the screen's "type" argument.
     */
    const val COURSE = "config_course"
    const val DIFFICULTY = "config_difficulty"
    const val TYPE = "config_type"
    const val TRAINING = "config_training"
    const val LOCATION = "config_location"

    fun configureStep(pref: SharedPreferences, type: String, position: Int, navController: NavController? = null) {
        when (type) {
            COURSE -> {
                CoachMetrics.selectCourse(position)

                // Wipes the previous setup so that keys from an earlier run cannot mix with the
                // new one.
                pref.edit()
                        .remove(COURSE)
                        .remove(DIFFICULTY)
                        .remove(TYPE)
                        .remove(TRAINING)
                        .remove(LOCATION)
                        .remove("workout_repeat_course")
                        .apply()

                // Positions 0 and 4 and above store a difficulty directly and skip the difficulty
                // step: 5 gives 1, 6 gives 3, and 0 or 4 gives 0. COURSE stays removed, so later
                // reads of it default to 0.
                if (position > 3 || position == 0) {
                    pref.edit()
                            .putInt(DIFFICULTY, when (position) {
                                5 -> 1
                                6 -> 3
                                else -> 0
                            }).apply()
                    showNextConfig(navController, TYPE)
                } else {
                    pref.edit().putInt(COURSE, position).apply()
                    // Positions 1 and 2 open difficulty with the option at index 2 hidden.
                    // Position 3 shows the full list.
                    showNextConfig(navController, DIFFICULTY, when (position) {
                        3 -> -1
                        else -> 2
                    })
                }
            }

            DIFFICULTY -> {
                CoachMetrics.selectDifficulty(position)
                val course = pref.getInt(COURSE, 0)
                pref.edit()
                        .putInt(
                                DIFFICULTY,
                                when (position) {
                                    1 -> when (course) {
                                        3 -> course - 1
                                        else -> course
                                    }

                                    2, 3 -> course
                                    else -> 0
                                }
                        )
                        .apply()
                showNextConfig(navController, TYPE)
            }

            LOCATION -> {
                // Positions 0 to 2 are kept and higher ones are shifted by 3, so position 3
                // becomes 6. The result is stored under TRAINING, not LOCATION.
                val selected = if (position < 3) position else position + 3
                CoachMetrics.selectLocation(selected)
                pref.edit()
                        .putInt(TRAINING, if (position < 3) position else position + 3)
                        .putBoolean("tutorial_config", true)
                        .apply()
                if (navController != null) {
                    navController.navigate(R.id.action_workout_configurator_to_course)
                }
            }

            TRAINING -> {
                // The training list maps to values from 3 up, so position 0 is stored as 3. Any
                // saved location is cleared.
                CoachMetrics.selectBody(position + 3)
                pref.edit().putInt(TRAINING, position + 3).remove(LOCATION).putBoolean("tutorial_config", true).apply()
                if (navController != null) {
                    navController.navigate(R.id.action_workout_configurator_to_course)
                }
            }

            TYPE -> {
                CoachMetrics.selectType(position)

                pref.edit().putInt(TYPE, position).apply()
                // Position 2 leads to the training list. Position 1 opens the location list with
                // index 3 hidden, and other positions show the full location list.
                if (position == 2) {
                    showNextConfig(navController, TRAINING)
                } else {
                    showNextConfig(navController, LOCATION, if (position == 1) 3 else -1)
                }
            }
        }
    }

    /**
     * Starts the setup at the course step. An IllegalArgumentException from navigate, which
     * NavController throws when the current destination has no such action, is swallowed.
     */
    fun initConfig(navController: NavController) {
        val bundle = Bundle()
        bundle.putString("type", WorkoutConfigurator.COURSE)
        try {
            navController.navigate(R.id.action_workout_proceed_to_configurator, bundle)
        } catch (e: IllegalArgumentException) {
        }
    }

    /**
     * A remove value of -1 tells the fragment to keep every option.
     */
    private fun showNextConfig(navController: NavController?, type: String, remove: Int = -1) {
        val bundle = Bundle()
        bundle.putString("type", type)
        bundle.putInt("remove", remove)
        if (navController != null) {
            navController.navigate(R.id.action_workout_configurator_repeat, bundle)
        }
    }
}
