/*
 * Builds the option lists for the workout configuration steps from string-array resources. Each
 * item's id is its index in the array. Resources are injected in the constructor, and each list is
 * read on first access and then reused by the same instance.
 */
package app.gallelio.coach.screens.main.workout.config

import android.content.res.Resources
import app.gallelio.coach.R
import app.gallelio.coach.app.App
import javax.inject.Inject

class ConfigLists {
    @Inject
    lateinit var resources: Resources

    init {
        App.appComponent.inject(this)
    }

    val course: ArrayList<ConfigModel> by lazy {getFilterArray(R.array.filter_course)}
    val difficulty: ArrayList<ConfigModel> by lazy {getFilterArray(R.array.filter_difficulty)}
    val type: ArrayList<ConfigModel> by lazy {getFilterArray(R.array.filter_type)}
    val training: ArrayList<ConfigModel> by lazy {getFilterArray(R.array.filter_training)}
    val location: ArrayList<ConfigModel> by lazy {getFilterArray(R.array.filter_location)}

    /**
     * Ids follow the array order from 0, so for a three-entry array the ids are 0, 1 and 2,
     * whatever is later removed.
     */
    private fun getFilterArray(resource: Int): ArrayList<ConfigModel> {
        val array = arrayListOf<ConfigModel>()
        var idx = 0
        for (txt in resources.getStringArray(resource)) {
            array.add(ConfigModel(idx++, txt))
        }
        return array
    }
}
