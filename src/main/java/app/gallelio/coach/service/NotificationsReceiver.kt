/*
 * Broadcast receiver whose onReceive does nothing, so every delivered broadcast is ignored.
 */
package app.gallelio.coach.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class NotificationsReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
    }
}
