/*
 * Handles Firebase messages by saving each new token under "fcm_token" and counting "news"
 * messages under "news_badge_count". Other message types are ignored. Injection runs inside each
 * helper, so preferences stays uninitialized until one of them is called.
 */
package app.gallelio.coach.service

import android.content.SharedPreferences
import app.gallelio.coach.app.App
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import javax.inject.Inject

class MessagingService: FirebaseMessagingService() {

    @Inject
    lateinit var preferences: SharedPreferences

    override fun onMessageReceived(message: RemoteMessage) {
        val type = message.data["type"]
        if(type == "news") addNewsCount()
    }

    override fun onNewToken(token: String) {
        saveToken(token)
    }

    private fun saveToken(token: String){
        App.appComponent.inject(this)
        preferences.edit().putString("fcm_token", token).apply()
    }

    /**
     * Starts from 0 when the key is missing; read and write are separate steps.
     */
    private fun addNewsCount(){
        App.appComponent.inject(this)
        val currentCount = preferences.getInt("news_badge_count", 0)
        preferences.edit().putInt("news_badge_count", currentCount+1).apply()
    }

}
