/*
 * Shows the end-of-workout diploma card and lets the user share it. The fragment uses the
 * activity-scoped WorkoutViewModel, marks the training finished when its view is set up, and
 * observes the card URL. When a URL arrives, Picasso downloads the image on an IO thread into
 * cardBitmap. The share button later turns that bitmap into a URI and sends it through a chooser.
 * After the first download attempt, a tap-target tutorial may run on the main thread, gated by the
 * "tutorial_diploma" and "demo" preferences; in demo mode, finishing it switches the bottom
 * navigation to the profile tab.
 */
package app.gallelio.coach.screens.main.workout

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import app.gallelio.coach.R
import app.gallelio.coach.app.App
import app.gallelio.coach.databinding.FragmentCardBinding
import app.gallelio.coach.extensions.createFullscreenTap
import app.gallelio.coach.extensions.setupToolbar
import app.gallelio.coach.util.CoachMetrics
import app.gallelio.coach.util.PhotoFixer
import app.gallelio.coach.util.Snack
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetSequence

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.squareup.picasso.Picasso

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class Diplome : Fragment(){
    /**
     * Set by the cast in onAttach, which throws ClassCastException if the host is not an
     * AppCompatActivity.
     */
    private lateinit var activity: AppCompatActivity
    lateinit var workoutViewModel: WorkoutViewModel
    private lateinit var binding: FragmentCardBinding

    /**
     * Filled by App.appComponent.inject in onCreateView, so it must not be read before that call.
     */
    @Inject
    lateinit var preferences: SharedPreferences


    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.activity = context as AppCompatActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        App.appComponent.inject(this)
        binding = DataBindingUtil.inflate<FragmentCardBinding>(inflater, R.layout.fragment_card, container, false)
        // Scoped to the hosting activity, so training, card and cardBitmap are the same objects
        // other screens of that activity use.
        workoutViewModel = ViewModelProvider(requireActivity()).get(WorkoutViewModel::class.java)
        binding.viewModel = workoutViewModel
        binding.executePendingBindings()
        workoutViewModel.disposePlayer()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(this, view, getString(R.string.diplome))
        setupObserver()
        // Metrics are recorded only when both the training and its id are non-null; sharing is
        // attempted either way.
        binding.share.setOnClickListener {
            workoutViewModel.training.get()?.let {
                it.id?.let {id-> CoachMetrics.shareDiploma(id) }
            }
            shareCard()
        }
        // Logs completion under the same null checks, then leaves the screen through the
        // activity's back handling.
        binding.endTraining.setOnClickListener {
            workoutViewModel.training.get()?.let {
                it.id?.let {id-> CoachMetrics.completeTraining(id) }
            }
            activity.onBackPressed()
        }
    }

    private fun setupObserver() {
        // These run on every view creation, so a recreated view clears the status and reports
        // completion again.
        workoutViewModel.status.postData(null)
        workoutViewModel.complete("finished", true)
        workoutViewModel.card.observe(viewLifecycleOwner) {
            // onResult takes a success lambda and an error lambda; a null URL is ignored.
            it.onResult({ url ->
                url?.let {
                    workoutViewModel.currentEx = null
                    GlobalScope.launch(Dispatchers.IO) {
                        // Picasso's get() loads synchronously, so it must stay off the main
                        // thread. requireView and requireContext throw IllegalStateException once
                        // the fragment is detached, which is why that exception is swallowed
                        // around the snackbar.
                        runBlocking {
                            try {
                                val bitmap = Picasso.get().load(it).get()
                                workoutViewModel.cardBitmap.set(bitmap)
                            } catch (e: Exception) {
                                try {
                                    Snack.showError(requireView(), requireContext(), getString(R.string.com_facebook_image_download_unknown_error))
                                } catch (ignored: IllegalStateException) {
                                }
                            }
                        }
                        // This runs whether or not the download succeeded. The demoInitialized
                        // guard keeps later card emissions from starting the tutorial again.
                        withContext(Dispatchers.Main) { if (!demoInitialized) initDemo() }
                    }

                }
            }) { error -> try { Snack.showError(requireView(), requireContext(), error?.message) } catch (e: IllegalStateException) { } }
        }
    }

    private fun shareCard() {
        // If no bitmap has loaded yet, for example while the download is pending or after it
        // failed, the click only records metrics.
        workoutViewModel.cardBitmap.get()?.let {
            val img = PhotoFixer.getImageUriFromBitmap(requireContext(), it)
            var shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "image/png"
            shareIntent .putExtra(Intent.EXTRA_STREAM, img)
            shareIntent.putExtra(Intent.EXTRA_TEXT, resources.getString(R.string.extra_diplome))
            // Lets the app chosen in the chooser read the image URI.
            shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share)))
        }

    }

    /**
     * Set before the context check, so a call while detached still blocks any later attempt.
     */
    var demoInitialized = false
    fun initDemo(){
        demoInitialized = true
        if(context == null) return
        // Skips the tutorial once it has been seen, unless the "demo" flag is set; in demo mode it
        // always shows.
        if(preferences.getBoolean("tutorial_diploma", false)
                && !preferences.getBoolean("demo", false))
            return
        val sequence = MaterialTapTargetSequence()
                .addPrompt(this.createFullscreenTap(binding.selectionPhoto){
                    setCaptureTouchEventOnFocal(true)
                    setAutoDismiss(true)
                    val text = SpannableStringBuilder(getString(R.string.demo_diploma_photo))
                    text.setSpan(TextAppearanceSpan(requireContext(), R.style.TextIntro), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    setSecondaryText(text)
                })
                .addPrompt(this.createFullscreenTap(binding.selectionName){
                    setCaptureTouchEventOnFocal(true)
                    setAutoDismiss(true)
                    val text = SpannableStringBuilder(getString(R.string.demo_diploma_name))
                    text.setSpan(TextAppearanceSpan(requireContext(), R.style.TextIntro), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    setSecondaryText(text)
                })
                .addPrompt(this.createFullscreenTap(binding.endTraining){
                    setCaptureTouchEventOnFocal(true)
                    setAutoDismiss(true)
                    val text = SpannableStringBuilder(getString(R.string.demo_diploma_end))
                    text.setSpan(TextAppearanceSpan(requireContext(), R.style.TextIntro), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    setSecondaryText(text)
                })

        sequence.setSequenceCompleteListener {
            // The seen flag is written only from this completion listener.
            preferences.edit().putBoolean("tutorial_diploma", true).apply()
            if(!preferences.getBoolean("demo", false)) return@setSequenceCompleteListener
            val view = activity.findViewById<BottomNavigationView>(R.id.bottom_nav)
            // The same selection is repeated 10 ms later on the main thread. Because it runs in
            // lifecycleScope, the retry is cancelled if the fragment is destroyed first.
            view.setSelectedItemId(R.id.profile)
            lifecycleScope.launch(Dispatchers.IO) {
                delay(10)
                withContext(Dispatchers.Main){
                    view.setSelectedItemId(R.id.profile)
                }
            }
        }
        sequence.show()
    }
}
