/*
 * Drives the app's Firebase messaging service through Robolectric and checks the notification it
 * posts and where a tap on it leads. A signed-in user first registers a device token, which the
 * test server must record. Then push builds a data-only RemoteMessage, hands it to a freshly
 * created service and returns the one new notification. tap starts MainActivity with that
 * notification's content intent. The message type decides the destination, and once the user is
 * signed out the tap leads to login instead.
 */
package com.ralrotia.smartfitness.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.google.firebase.messaging.RemoteMessage
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.TestApp
import com.ralrotia.smartfitness.TestApp.waitFor
import com.ralrotia.smartfitness.TestApp.waitForDestination
import com.ralrotia.smartfitness.app.App
import com.ralrotia.smartfitness.model.user.UserManager
import com.ralrotia.smartfitness.ui.activity.MainActivity
import com.ralrotia.smartfitness.ui.customprograms.ProgramScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.deviceTokens

/** Push messages post a notification whose tap opens the screen the message is about. */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {

    /**
     * This is a getter, not a stored value, so each read asks the current App instance for the
     * manager.
     */
    private val manager get() = App.instance.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private val notifications get() = shadowOf(manager)

    private fun service() = Robolectric.buildService(MessagingService::class.java).create().get()

    /** The message as Firebase hands it to the app's service; returns the notification it posted. */
    private fun push(body: String, messageType: String): Notification {
        // A snapshot of what was already posted, so only the notification this message adds is
        // returned; single throws if the message posted none or more than one.
        val before = notifications.allNotifications.toSet()
        val message = RemoteMessage.Builder("sender@fcm.googleapis.com")
            .addData("body", body)
            .addData("messageType", messageType)
            .build()
        service().onMessageReceived(message)
        return (notifications.allNotifications - before).single()
    }

    /** Taps the notification: the app starts with its content intent. */
    private fun tap(notification: Notification): FragmentActivity {
        // Robolectric records the intents a PendingIntent wraps, and the last one is what a tap
        // would send.
        val intent = shadowOf(notification.contentIntent).savedIntents.last()
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    @Test
    fun programReceivedOpensTheReceivedProgramsAndWeightTrackerTheWeightTracker() {
        val (email, _) = ProgramScreens.signedIn()
        service().onNewToken("device-token-1")
        // The token reaches the server off the test thread, so the test polls, locking the
        // server's db while it reads it.
        waitFor("the device token at the stand-in") {
            synchronized(TestApp.server.db) { "device-token-1" in TestApp.server.db.userByEmail(email)!!.deviceTokens }
        }

        val received = push("Ben sent you a program", "program_received")
        assertEquals("Ben sent you a program", received.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The notification's channel must exist in the manager, since from Android O a
        // notification posted on an unknown channel is not shown.
        assertNotNull(manager.getNotificationChannel(received.channelId))
        waitForDestination(tap(received), R.id.receivedProgramsFragment)

        val weight = push("Time to weigh yourself", "weight_tracker")
        waitForDestination(tap(weight), R.id.weightTrackerFragment)

        // Signed out, the tap goes through the start to the login screens.
        UserManager.logout()
        // After logout, the same weight_tracker notification must end on the login method screen,
        // not on the weight tracker.
        waitForDestination(tap(push("Time to weigh yourself", "weight_tracker")), R.id.loginMethodFragment)
    }
}
