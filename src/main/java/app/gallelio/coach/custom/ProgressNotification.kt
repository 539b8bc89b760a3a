/*
 * Turns a list of ExoPlayer downloads into one ongoing progress notification whose title and bar
 * show an average percentage. updateNotification folds each call's downloads into a per-URI map,
 * averages it and passes the result to buildNotification. buildNotification refills a single
 * builder kept for the object's lifetime. The map and the current request group persist between
 * calls, so progress carries over until a download from another group arrives.
 */
package app.gallelio.coach.custom

import android.app.Notification
import android.content.Context
import android.os.Bundle

import androidx.core.app.NotificationCompat

import app.gallelio.coach.R

import com.google.android.exoplayer2.offline.Download

class ProgressNotification(context: Context, channelId: String = "download_channel"){
    private val notificationBuilder = NotificationCompat.Builder(context, channelId)
    private var request = ""
    private val downloadsMap = HashMap<String, Float>()

    fun updateNotification(downloads: List<Download>): Notification {
        var active = false
        var indeterminate = true
        for (download in downloads) {
            if (download.state != Download.STATE_REMOVING) {
                // The group is the request id up to its first slash; a download from a different
                // group clears the map so earlier values stop counting.
                if(request != download.request.id.substringBefore("/")){
                    request = download.request.id.substringBefore("/")
                    downloadsMap.clear()
                }
                // Downloads reporting -1 count as active but are left out of the average.
                if(download.percentDownloaded != -1f) {
                    downloadsMap[download.request.uri.toString()] = download.percentDownloaded
                    indeterminate = false
                }
                active = true
            }
        }
        var percentDownloaded = 0f
        for (percent in downloadsMap.values) {
            percentDownloaded += percent
        }
        // With an empty map this divides 0 by 0, giving NaN, which toInt turns into 0.
        percentDownloaded /= downloadsMap.size
        val notificationIconId = R.drawable.ic_cloud
        val extras = Bundle()
        if (active) {
            // Stays indeterminate only when no download in this call reported a percentage and the
            // carried-over average is above zero.
            indeterminate = indeterminate && percentDownloaded > 0
            // Extras carry the request data of the last download not being removed, whose group
            // is the current one.
            extras.putByteArray("data", downloads.last { it.state != Download.STATE_REMOVING }.request.data)
            extras.putInt("progress", percentDownloaded.toInt())
        }
        return buildNotification(notificationIconId, percentDownloaded.toInt(), indeterminate, extras)
    }

    private fun buildNotification(
            notificationIconId: Int,
            percentDownloaded: Int,
            indeterminate: Boolean,
            extras: Bundle
    ): Notification {
        notificationBuilder
                .setSmallIcon(notificationIconId)
                .setContentTitle("Downloading: $percentDownloaded%")
                .setProgress(100, percentDownloaded, indeterminate)
                .setOngoing(true)
                .setShowWhen(false)
                .setExtras(extras)
        return notificationBuilder.build()
    }
}
