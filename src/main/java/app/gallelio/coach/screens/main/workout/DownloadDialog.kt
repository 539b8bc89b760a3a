/*
 * A bottom sheet that downloads the videos of one or more trainings for offline use. The training
 * ids come either from a course part of the shared WorkoutViewModel or from an int array argument.
 * The first press of the download button checks the saved subscription and asks the view model for
 * the list of downloads. The list's total size is shown, and the button is rebound so that a
 * second press queues every video with the app's DownloadService.
 */
package app.gallelio.coach.screens.main.workout

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.gallelio.coach.R
import app.gallelio.coach.app.App
import app.gallelio.coach.custom.PressingButton
import app.gallelio.coach.models.Downloads
import app.gallelio.coach.screens.subscription.SubscriptionActivity
import app.gallelio.coach.service.DownloadService
import app.gallelio.coach.util.ServerError
import app.gallelio.coach.util.Snack
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import java.net.HttpURLConnection
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlin.math.roundToInt

class DownloadDialog: BottomSheetDialogFragment() {

    private lateinit var workoutViewModel: WorkoutViewModel
    /**
     * Index of the course part, parsed from the string argument "part"; it stays null when that
     * argument is absent.
     */
    private var part: Int ?= null
    /**
     * Course id, set only on the part path, and written into each download's metadata.
     */
    private var course: Int ?= null
    /**
     * Ids of the trainings to download. They are filled in onCreateView and later passed both to
     * the view model and into each download's metadata.
     */
    private var trainings: ArrayList<Int> = arrayListOf()

    @Inject lateinit var preferences: SharedPreferences

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        App.appComponent.inject(this)
        workoutViewModel = ViewModelProvider(requireActivity()).get(WorkoutViewModel::class.java)
        // toInt throws if the "part" argument is present but not a number.
        part = arguments?.getString("part")?.toInt()

        trainings.clear()

        if (part != null) {
            workoutViewModel.course.get()?.let { course ->
                this@DownloadDialog.course = course.id
                // The parsed part number selects an entry of course.parts. If the course is not
                // loaded yet, trainings stays empty.
                course.parts?.get(part!!)
                    ?.let {
                        it.trainings?.forEach {
                            trainings.add(it.id)
                        }
                    }
            }
        } else {
            trainings.clear()
            // Without a part, the caller supplies the training ids directly. A missing array
            // leaves trainings empty.
            arguments?.getIntArray("trainings")?.let {
                trainings = it.toCollection(ArrayList())
            }
        }

        return inflater.inflate(R.layout.dialog_download, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<PressingButton>(R.id.download).setOnClickListener {

            // The saved subscription is checked before any request is made. An absent or expired
            // date opens the subscription screen instead.
            if (!isSavedSubActive()) {
                startActivity(Intent(requireContext(), SubscriptionActivity::class.java))
                return@setOnClickListener
            }

            requireView().findViewById<ProgressBar>(R.id.loading).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.content).visibility = View.INVISIBLE

            // Exactly one id loads a single training. Zero or several ids go to the course-part
            // call together with part, which may be null.
            when (trainings.size) {
                1 -> workoutViewModel.loadAndSaveTraining(trainings.first())
                else -> workoutViewModel.loadAndSaveCoursePart(part, trainings)
            }

            workoutViewModel.downloadsList.observe(viewLifecycleOwner, { result ->
                result.onResult({ list: ArrayList<Downloads>? ->

                    var size = 0F
                    // Sizes are summed as floats and rounded only for display. For example, 12.4
                    // and 30.3 give 42.7, which is shown as 43.
                    list?.forEach { size += it.size }

                    requireView().findViewById<TextView>(R.id.text).text = getString(R.string.content_download_size, size.roundToInt())

                    requireView().findViewById<ProgressBar>(R.id.loading).visibility = View.INVISIBLE
                    requireView().findViewById<LinearLayout>(R.id.content).visibility = View.VISIBLE

                    // Replacing the click listener means the next press starts the downloads
                    // rather than asking for the list again.
                    requireView().findViewById<PressingButton>(R.id.download).setOnClickListener {
                        downloadVideos(list)
                        requireView().findViewById<ProgressBar>(R.id.loading).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.content).visibility = View.INVISIBLE
                    }

                }, { error: ServerError? ->
                    when (error?.code) {
                        // A forbidden response means the server sees no active subscription; other
                        // errors show their message with the content again.
                        HttpURLConnection.HTTP_FORBIDDEN -> {
                            startActivity(Intent(requireContext(), SubscriptionActivity::class.java))
                            dismiss()
                        }
                        else -> {
                            requireView().findViewById<ProgressBar>(R.id.loading).visibility = View.INVISIBLE
                            requireView().findViewById<LinearLayout>(R.id.content).visibility = View.VISIBLE
                            Snack.showError(requireView(), requireContext(), error?.message)
                        }
                    }
                })
            })

        }

        requireView().findViewById<Button>(R.id.cancel).setOnClickListener {
            dismiss()
        }

    }

    private fun isSavedSubActive(): Boolean {
        // The expiration date is stored as text in the yyyy-MM-dd HH:mm:ss form and parsed with
        // the default locale.
        val expirationDate = preferences.getString("current_sub_expiration_date", null)
        if (expirationDate != null) {
            val expirationTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                .parse(expirationDate)?.time
            // The subscription counts as active only when the parsed time is strictly later than
            // the current time in milliseconds.
            return if (expirationTime != null) (expirationTime > Date().time) else false
        }
        return false
    }

    fun downloadVideos(downloads: ArrayList<Downloads>?) {
        // One timestamp is shared by all requests of this batch. Each request id is this
        // timestamp, a slash, and the video URL.
        val id = Date().time.toString()
        downloads?.forEach { videoData ->
            val gson = Gson()
            // Every request carries the same course, part and training ids, and only the exercise
            // id differs. The JSON travels as the request's data bytes.
            val data = gson.toJson(DownloadData(course, part, trainings, videoData.id))
            val downloadRequest =
                DownloadRequest.Builder(id + "/" + videoData.url, Uri.parse(videoData.url))
                    .setData(data.encodeToByteArray()).build()
            // Passing true asks the service to run in the foreground while the download is added.
            com.google.android.exoplayer2.offline.DownloadService.sendAddDownload(
                requireContext(), DownloadService::class.java, downloadRequest, true
            )
        }
        // The sheet closes after queueing, even when the list is null and nothing was queued.
        dismiss()
    }

    /**
     * Gson writes these property names as the JSON keys of the metadata attached to each download.
     */
    data class DownloadData(val course: Int?, val part: Int?, val trainings: List<Int>?, val exercise: Int?)

}
