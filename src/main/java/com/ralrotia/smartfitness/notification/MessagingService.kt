/*
 * Bridges Firebase Cloud Messaging into the app: new device tokens go to NotificationHelper for
 * upload, and data messages become local notifications.
 */
package com.ralrotia.smartfitness.notification

import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.extensions.logD
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        logD(this, token)
        NotificationHelper.scheduleUploadDeviceToken(token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Messages without a body entry in their data payload are dropped, and an unknown or
        // absent messageType gives a null destination.
        val message = remoteMessage.data["body"] ?: return
        val destination = when (remoteMessage.data["messageType"]) {
            "program_received" -> R.id.receivedProgramsFragment
            "weight_tracker" -> R.id.weightTrackerFragment
            else -> null
        }
        NotificationHelper.displayNotification(message, destination)
    }
}
