/*
 * Registers the notification channel that DOWNLOAD_NOTIFICATION_CHANNEL_ID refers to, with a name
 * from a string resource and low importance. NotificationChannel exists only from Android 8.0 (API
 * 26), so callers must check the SDK level before calling.
 */
package app.gallelio.coach.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import app.gallelio.coach.R

object NotificationsManager {

    /**
     * Registers the channel that download progress notifications are posted to.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun createChannel(context: Context) {
        val channel = NotificationChannel(
            DOWNLOAD_NOTIFICATION_CHANNEL_ID,
            context.getString(R.string.exo_download_notification_channel_name),
            NotificationManager.IMPORTANCE_LOW
        )
        context.getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
    }
}
