/*
 * Runs the ExoPlayer download service and mirrors download progress into Room. Each progress
 * update becomes a notification from ProgressNotification; updateFromNotification then reads the
 * notification's "progress" and "data" extras, parses the JSON into DownloadData and stores
 * CachedTraining rows on the IO dispatcher. The base service asks for notifications for the whole
 * download list, while the listener asks for one per changed download. When a download completes,
 * its request URI is saved as the video of the exercise named in the request data.
 */
package app.gallelio.coach.service

import android.app.Notification
import app.gallelio.coach.R
import app.gallelio.coach.app.App
import app.gallelio.coach.custom.ProgressNotification
import app.gallelio.coach.room.database.WorkoutDatabase
import app.gallelio.coach.room.entities.CachedTraining
import app.gallelio.coach.screens.main.workout.DownloadDialog
import app.gallelio.coach.util.DOWNLOAD_NOTIFICATION_CHANNEL_ID
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.scheduler.PlatformScheduler
import com.google.android.exoplayer2.scheduler.Scheduler
import com.google.android.exoplayer2.ui.DownloadNotificationHelper
import com.google.gson.Gson
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.google.android.exoplayer2.offline.DownloadService as ExoDownloadService

/**
 * The notification id and channel resources are passed to the base constructor, so they must come
 * from the companion object, not from instance members.
 */
class DownloadService : ExoDownloadService(foregroundNotification, ExoDownloadService.DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL, DOWNLOAD_NOTIFICATION_CHANNEL_ID, R.string.exo_download_notification_channel_name, 0) {

    private val gson: Gson

    @Inject
    lateinit var dM: DownloadManager
    @Inject
    lateinit var downloadNotificationHelper: DownloadNotificationHelper

    @Inject
    lateinit var workoutDatabase: WorkoutDatabase

    @Inject
    lateinit var progressNotification: ProgressNotification

    private lateinit var listener: DownloadManager.Listener

    init {
        // Injection must come first: setupListener registers on dM, and reading that lateinit
        // before injection throws.
        App.vmComponent.inject(this)
        setupListener()
        // gson is read only inside callbacks, not while the listener is being registered.
        gson = Gson()
    }

    override fun getDownloadManager(): DownloadManager {
        return dM
    }

    /**
     * Called by the base service whenever the foreground notification is refreshed, so progress is
     * also saved for every current download at that interval.
     */
    override fun getForegroundNotification(downloads: MutableList<Download>): Notification {
        val notification = progressNotification.updateNotification(downloads)
        updateFromNotification(notification)
        return notification
    }


    /**
     * Example: trainings [4, 7] with progress 50 give two rows, both marked STATUS_DONE with
     * progress 50. If the extras or the data are absent, Gson returns null and an empty list is
     * inserted.
     */
    private fun updateFromNotification(notification: Notification) {
        // A parse error is swallowed, so nothing is written for that notification.
        try {
            val progress = notification.extras?.getInt("progress") ?: 0
            val dataEncoded = notification.extras?.getByteArray("data")?.decodeToString()
            val dataBody = gson.fromJson(dataEncoded, DownloadDialog.DownloadData::class.java)

            // GlobalScope ties this write to no lifecycle, so it can finish after the service is
            // destroyed.
            GlobalScope.launch(Dispatchers.IO) {
                val cachedTrainings = mutableListOf<CachedTraining>()
                dataBody?.trainings?.forEach { trainingId ->
                    cachedTrainings.add(CachedTraining(trainingId, CachedTraining.STATUS_DONE, dataBody.part, dataBody.course, progress))
                }
                workoutDatabase.trainingDao().insertCachedTrainings(cachedTrainings)
            }
        } catch (e: Exception) {

        }
    }

    private fun setupListener() {
        // Every state change rebuilds the progress notification for that single download and saves
        // its progress. The listener is kept so onDestroy can remove it from the shared manager.
        listener = object : DownloadManager.Listener {
            override fun onDownloadChanged(downloadManager: DownloadManager, download: Download, finalException: Exception?) {
                super.onDownloadChanged(downloadManager, download, finalException)

                val notification = progressNotification.updateNotification(listOf(download))
                updateFromNotification(notification)

                // The request data is decoded again here to get the exercise id.
                if(download.state == Download.STATE_COMPLETED){
                    val mediaUrl = download.request.uri.toString()
                    val dataEncoded = download.request.data.decodeToString()
                    val dataBody = gson.fromJson(dataEncoded, DownloadDialog.DownloadData::class.java)

                    GlobalScope.launch(Dispatchers.IO) {
                        workoutDatabase.exerciseDao().updateExerciseVideo(dataBody.exercise, mediaUrl)
                    }

                }
            }
        }
        dM.addListener(listener)
    }

    /**
     * The manager is injected rather than owned, so the listener is removed before teardown to
     * stop callbacks into a destroyed service.
     */
    override fun onDestroy() {
        dM.removeListener(listener)
        super.onDestroy()
    }

    /**
     * Lets the platform job scheduler restart pending downloads under JOB_ID when the service
     * isn't running.
     */
    override fun getScheduler(): Scheduler? {
        return PlatformScheduler(this, JOB_ID)
    }

    companion object{
        private const val JOB_ID = 1
        private const val foregroundNotification = -1
        private const val downloadNotificationName = R.string.exo_download_notification_channel_name
    }

}
