/*
 * Shows the list of exercises for the current course, reading and writing state in a
 * WorkoutViewModel scoped to the activity. The list is fetched only the first time; later views
 * re-notify the data already held. The fragment observes unique and fills UniqueAdapter on success
 * or shows a snackbar on failure, clearing isLoading in both cases. As the adapter's
 * WorkoutListener, it opens the item's video in a player activity on row clicks and opens a
 * WorkoutInfoFragment dialog on info clicks.
 */
package app.gallelio.coach.screens.main.workout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.gallelio.coach.R
import app.gallelio.coach.adapters.UniqueAdapter
import app.gallelio.coach.databinding.FragmentUniqueBinding
import app.gallelio.coach.extensions.setupToolbar
import app.gallelio.coach.models.Exercise
import app.gallelio.coach.util.ServerError
import app.gallelio.coach.util.Snack

class AllExercisesFragment : Fragment(R.layout.fragment_unique), WorkoutListener {

    lateinit var workoutViewModel: WorkoutViewModel
    lateinit var uniqueAdapter: UniqueAdapter
    private lateinit var binding: FragmentUniqueBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setHasOptionsMenu(true)
        // Activity scope lets other screens in the same activity share this ViewModel, and its
        // data outlives this fragment's view.
        workoutViewModel =
            ViewModelProvider(requireActivity()).get(WorkoutViewModel::class.java)
        if (workoutViewModel.unique.get() == null)
            // The course id may be null when no course has loaded, and it is passed on unchanged.
            workoutViewModel.loadUniqueExercises(workoutViewModel.course.get()?.id)
        else workoutViewModel.unique.notifyChange()
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_unique, container, false
        )
        binding.viewModel = workoutViewModel
        binding.executePendingBindings()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(this, view, getString(R.string.all_exercises))
        setupAdapter()
        setupObserver()
        // The spinner is cleared at once and progress is shown through isLoading instead, which
        // updateAdapter resets when data arrives and onError when the load fails.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh).setOnRefreshListener {
            workoutViewModel.loadUniqueExercises(workoutViewModel.course.get()?.id)
            workoutViewModel.isLoading.set(true)
            requireView().findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = false
        }
    }

    private fun setupObserver() {
        // Bound to the view's lifecycle, so updates stop when the view is destroyed and a
        // recreated view observes afresh.
        workoutViewModel.unique.observe(viewLifecycleOwner, {
            it.onResult(::updateAdapter, ::onError)
        })
    }

    private fun onError(error: ServerError?) {
        workoutViewModel.isLoading.set(false)
        Snack.showError(requireView(), requireContext(), error?.message)
    }

    private fun updateAdapter(exercises: ArrayList<Exercise>?) {
        // A null list is skipped, and isLoading stays as it was.
        exercises ?: return
        uniqueAdapter.update(exercises)
        workoutViewModel.isLoading.set(false)
    }

    private fun setupAdapter() {
        // The adapter starts empty, and this fragment receives its click callbacks.
        uniqueAdapter = UniqueAdapter(arrayListOf(), this)
        requireView().findViewById<RecyclerView>(R.id.unique_recycler)
            .adapter = uniqueAdapter
    }

    override fun onItemClick(index: Int) {
        // Clicks do nothing when the list is missing or the exercise has no video or an empty one.
        val exercises = workoutViewModel.unique.get() ?: return
        val video = exercises[index].video ?: return
        if (video == "") return
        val bundle = Bundle()
        // The player screen reads the video under the key "video".
        bundle.putString("video", video)
        findNavController().navigate(
            R.id.action_unique_list_to_justPlayerActivity,
            bundle
        )
    }

    override fun onInfoClick(index: Int) {
        // The dialog receives only the index and reads the exercise itself; it gets this fragment
        // as its target with request code 1.
        val infoDialog = WorkoutInfoFragment.newInstance(index)
        infoDialog.setTargetFragment(this, 1)
        infoDialog.show(parentFragmentManager, "")
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.training_menu, menu)
    }
}
