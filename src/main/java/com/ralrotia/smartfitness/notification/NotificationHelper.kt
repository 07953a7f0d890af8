/*
 * Sets up and shows the app's push notifications. createNotificationChannel() must run before
 * displayNotification() posts on CHANNEL_ID on Android O and later. configure() and
 * scheduleUploadDeviceToken() store the messaging token in shared preferences. uploadDeviceToken()
 * then sends it once a user is logged in, and clears it only after the server accepts it.
 * displayNotification() builds a notification whose tap opens MainActivity, with the destination
 * passed as an extra.
 */
package com.ralrotia.smartfitness.notification

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.app.App
import com.ralrotia.smartfitness.extensions.logD
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.model.user.UserManager
import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.ui.activity.MainActivity
import com.google.firebase.messaging.FirebaseMessaging

/**
 * Push notifications: the channel they are posted on, the device token the backend sends them to,
 * and the notification shown for a received message.
 */
object NotificationHelper {
    /**
     * This must match the id used when posting. On Android O and later, a notification posted to a
     * channel that was never created is not shown.
     */
    private const val CHANNEL_ID = "SmartFitnessNotifications"
    /**
     * This is the shared-preferences key of the token waiting for upload; its value is cleared
     * once the upload succeeds.
     */
    private const val DEVICE_TOKEN_KEY = "DeviceToken"
    /**
     * This is the Intent extra key under which displayNotification puts the destination for
     * MainActivity.
     */
    const val DESTINATION_KEY = "NotificationDestination"

    /**
     * The context is read on every use, so the helper holds no Context of its own.
     */
    private val context: Context
        get() = App.instance

    /**
     * For an existing channel id, the system keeps the user's importance setting and updates only
     * the name and description, so this can run on every start.
     */
    fun createNotificationChannel() {
        // Channels exist from Android O on; older versions post without one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        // IMPORTANCE_DEFAULT pairs with the PRIORITY_DEFAULT that displayNotification sets for
        // versions before O.
        val channel = NotificationChannel(
            CHANNEL_ID,
            Helper.string(context, R.string.notification_channel_name),
            NotificationManager.IMPORTANCE_DEFAULT
        )
        channel.description = Helper.string(context, R.string.notification_channel_description)
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .createNotificationChannel(channel)
    }

    /**
     * Asks Firebase for this device's current token and hands it on for upload. Called when the
     * main screen starts and again after a login, since only a logged-in user can send it.
     */
    fun configure(activity: Activity) {
        // Passing the activity scopes the listener to it, so the listener is removed when the
        // activity stops and a result that arrives later is dropped.
        FirebaseMessaging.getInstance().token.addOnCompleteListener(activity) { task ->
            if (task.isSuccessful && task.result != null) {
                // task.result was checked for null just above, so the !! cannot throw here.
                scheduleUploadDeviceToken(task.result!!)
            } else {
                // A failed token request is only logged; the next configure() call asks again.
                logD(this, task.exception?.localizedMessage)
            }
        }
    }

    /**
     * The token is kept until the upload succeeds, so a token that arrives while nobody is logged
     * in, or while the upload fails, is sent by the next call.
     */
    fun scheduleUploadDeviceToken(token: String) {
        // This overwrites any older pending token, so only the newest one is uploaded.
        Helper.putSharedPreferences(DEVICE_TOKEN_KEY, token)
        uploadDeviceToken()
    }

    /**
     * The token is read back from preferences rather than taken as a parameter, so this also sends
     * a token stored by an earlier call.
     */
    private fun uploadDeviceToken() {
        val token = Helper.getSharedPreferences(DEVICE_TOKEN_KEY, "")
        // Returning here leaves the token stored, when none is pending or nobody is logged in.
        if (token.isBlank() || !UserManager.isLoggedIn()) return
        UserManager.uploadDeviceToken(token, object : ApiManager.CompletionListener {
            override fun onCompleted(error: String?) {
                // On error the token stays stored for a later attempt; on success it is cleared,
                // so it is not sent again.
                if (error != null) logD(this@NotificationHelper, error)
                else Helper.putSharedPreferences(DEVICE_TOKEN_KEY, "")
            }
        })
    }

    /**
     * Shows the message; tapping it starts the app, which opens the given navigation destination
     * once the user is signed in (MainActivity.checkAndHandleAppLinkData), or stays on its start
     * when there is none.
     */
    fun displayNotification(message: String, destination: Int?) {
        // FLAG_IMMUTABLE exists from API 23 (M) on, so older versions get FLAG_UPDATE_CURRENT
        // alone.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        // PendingIntents that differ only in their extras count as the same one, so the
        // destination is used as the request code. Each destination then keeps its own intent, and
        // FLAG_UPDATE_CURRENT only refreshes the extra of an earlier notification with the same
        // destination.
        val requestCode = destination ?: 0
        val pendingIntent = if (destination != null) {
            // NEW_TASK together with CLEAR_TASK starts MainActivity anew in a fresh task, with the
            // destination extra in its launch intent.
            val intent = Intent(context, MainActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .putExtra(DESTINATION_KEY, destination)
            PendingIntent.getActivity(context, requestCode, intent, flags)
        } else {
            // Without a destination, the plain launch intent opens the app with no flags and no
            // extra.
            PendingIntent.getActivity(context, requestCode, Intent(context, MainActivity::class.java), flags)
        }

        // BigTextStyle lets a long message expand past the single content line, and setAutoCancel
        // removes the notification once it is tapped.
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(Helper.string(context, R.string.app_name))
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()

        // Every message gets its own id, so a new one does not replace one still shown.
        NotificationManagerCompat.from(context)
            .notify((System.currentTimeMillis() % Int.MAX_VALUE).toInt(), notification)
    }
}
