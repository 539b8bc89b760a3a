/*
 * Checks that the messaging service stores a new push token in prefs and that only a message of
 * type "news" raises the news badge count.
 */
package app.gallelio.coach.service

import android.os.Bundle
import app.gallelio.coach.screens.CoreTestSupport.prefs
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MessagingServiceTest {

    @Test
    fun newTokenIsStoredAndNewsRaisesTheBadge() {
        val service = Robolectric.buildService(MessagingService::class.java).create().get()
        service.onNewToken("fcm-1")
        assertEquals("fcm-1", prefs().getString("fcm_token", null))

        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("type", "news") }))
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("type", "other") }))
        // Two messages arrive but only one is of type news, so a count of 1 shows that the other
        // type left the badge alone.
        assertEquals(1, prefs().getInt("news_badge_count", 0))
    }
}
