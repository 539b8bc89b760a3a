package app.gallelio.coach.extensions

import android.content.Intent
import android.util.SparseArray
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Gives every tab its own NavHostFragment and back stack. A graph's id must equal its menu item's
 * id. The tab at firstNavGraphKey is shown first and is the one Back returns to from the root of
 * any other tab. The LiveData holds the selected tab's controller. Each NavController handles a
 * deep link in the activity's intent itself.
 */
fun BottomNavigationView.setupWithNavController(
    navGraphIds: List<Int>,
    fm: FragmentManager,
    containerId: Int,
    intent: Intent,
    firstNavGraphKey: Int,
    onItemSelected: (Int) -> Unit
): LiveData<NavController> {
    val tags = SparseArray<String>()
    val selectedNavController = MutableLiveData<NavController>()
    val firstTag = navHostTag(firstNavGraphKey)
    // Stays 0 unless firstNavGraphKey is a valid index into navGraphIds.
    var firstGraphId = 0
    // A recreated activity starts again on the first tab, without the other tab's entry.
    fm.popBackStackImmediate(firstTag, FragmentManager.POP_BACK_STACK_INCLUSIVE)

    navGraphIds.forEachIndexed { index, navGraphId ->
        val tag = navHostTag(index)
        // After recreation the FragmentManager has restored the hosts, so they are reused, not
        // added twice.
        val host = fm.findFragmentByTag(tag) as NavHostFragment?
            ?: NavHostFragment.create(navGraphId).also {
                // commitNow creates the host at once, so its navController and graph can be read
                // on the next line.
                fm.beginTransaction().add(containerId, it, tag).commitNow()
            }
        val graphId = host.navController.graph.id
        // Keyed by graph id because the listener looks tabs up by menu item id, and the two must
        // match.
        tags.put(graphId, tag)
        if (index == firstNavGraphKey) firstGraphId = graphId
    }
    var selectedTag = firstTag

    fm.beginTransaction().apply {
        navGraphIds.indices.forEach { index ->
            val host = fm.findFragmentByTag(navHostTag(index))!!
            // Only the first tab stays attached, and it is made primary so that Back reaches its
            // NavController.
            if (navHostTag(index) == selectedTag) attach(host).setPrimaryNavigationFragment(host) else detach(host)
        }
    }.commitNow()
    selectedNavController.value = (fm.findFragmentByTag(selectedTag) as NavHostFragment).navController
    // Set before the listener is installed, so onItemSelected is not called for the initial tab.
    selectedItemId = firstGraphId

    setOnItemSelectedListener { item ->
        val newTag = tags[item.itemId]
        // Returning false keeps the current selection. Transactions after the state is saved would
        // throw, and an item without a graph has no host.
        if (fm.isStateSaved || newTag == null) return@setOnItemSelectedListener false
        // Runs before the switch, also when the item maps to the tab already shown.
        onItemSelected(item.itemId)
        if (newTag != selectedTag) {
            // The first tab lies under every other one: leaving another tab pops back to it, and
            // showing another tab is one back stack entry on top of it.
            fm.popBackStack(firstTag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            val host = fm.findFragmentByTag(newTag) as NavHostFragment
            // For the first tab the pop above is enough: reversing the entry re-attaches it.
            if (newTag != firstTag) {
                fm.beginTransaction().apply {
                    attach(host)
                    setPrimaryNavigationFragment(host)
                    navGraphIds.indices.map { navHostTag(it) }.filter { it != newTag }
                        .forEach { detach(fm.findFragmentByTag(it)!!) }
                    addToBackStack(firstTag)
                    setReorderingAllowed(true)
                }.commit()
            }
            selectedTag = newTag
            selectedNavController.value = host.navController
        }
        true
    }

    // Back at the root of another tab pops its entry; the bar then follows to the first tab.
    fm.addOnBackStackChangedListener {
        // Once the entry named firstTag is gone, setting selectedItemId runs the listener. That
        // calls onItemSelected and moves selectedTag back to firstTag.
        if (selectedTag != firstTag && (0 until fm.backStackEntryCount).none { fm.getBackStackEntryAt(it).name == firstTag }) {
            selectedItemId = firstGraphId
        }
    }
    return selectedNavController
}

fun BottomNavigationView.setupWithNavController(
    navGraphIds: List<Int>,
    fragmentManager: FragmentManager,
    containerId: Int,
    intent: Intent,
    firstNavGraphKey: Int
) = setupWithNavController(navGraphIds, fragmentManager, containerId, intent, firstNavGraphKey) {}

/**
 * Example: index 2 gives "bottomNavigation#2".
 */
private fun navHostTag(index: Int) = "bottomNavigation#$index"
