/*
 * Sets up process-wide state when the application starts: a static instance, a notification
 * channel, and a connectivity receiver that publishes network state through a LiveData. The base
 * context is wrapped by LocaleManager before anything else, and refreshed on configuration
 * changes, so resources resolve in the chosen locale. restart() relaunches the app by scheduling
 * MainActivity through AlarmManager and then ending the process.
 */
package com.ralrotia.smartfitness.app

import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import androidx.lifecycle.MutableLiveData
import com.ralrotia.smartfitness.R
import com.ralrotia.smartfitness.helper.Helper
import com.ralrotia.smartfitness.localization.LocaleManager
import com.ralrotia.smartfitness.network.ApiManager
import com.ralrotia.smartfitness.notification.NotificationHelper
import com.ralrotia.smartfitness.ui.activity.MainActivity
import com.bugfender.sdk.LogLevel
import com.bugfender.sdk.logcat.InterceptedLog
import kotlin.system.exitProcess

class App : Application() {
    /**
     * Fed only by ConnectivityReceiver through postValue, which hands each update to observers on
     * the main thread.
     */
    val networkState = MutableLiveData<ApiManager.NetworkState>()
    private val receiver = ConnectivityReceiver()
    /**
     * Reads through instance, so it must not be touched before onCreate has assigned it.
     */
    val brandUniqueId by lazy { instance.getString(R.string.app_brand_unique_id) }

    companion object {
        lateinit var instance: App
    }

    var capturedPhotoUri: Uri? = null

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleManager.updateConfiguration(base))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LocaleManager.updateConfiguration(this)
    }

    override fun onCreate() {
        super.onCreate()

        // Must come before any use of instance, including brandUniqueId.
        instance = this
        NotificationHelper.createNotificationChannel()
        registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    // Drops log entries below Info level
    private fun onCreateLog(log: InterceptedLog): InterceptedLog? =
        if (log.level.ordinal >= LogLevel.Info.ordinal) log else null

    fun restart() {
        val context: Context = applicationContext
        val intent = Intent(context, MainActivity::class.java)
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_CANCEL_CURRENT
        }
        val mPendingIntentId = 1321
        val mPendingIntent = PendingIntent.getActivity(context, mPendingIntentId, intent, flags)
        val mgr = context.getSystemService(ALARM_SERVICE) as AlarmManager
        // Scheduled 100 ms ahead so the alarm outlives exitProcess below and starts MainActivity
        // in a new process.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent)
        exitProcess(0)
    }

    inner class ConnectivityReceiver : BroadcastReceiver() {
        override fun onReceive(c: Context, intent: Intent) {
            // State is rebuilt on every connectivity broadcast, and NotConnected carries no
            // network info.
            val state = if (Helper.isNetworkConnectionAvailable()) {
                ApiManager.NetworkState.Connected(Helper.connectivityManager.activeNetworkInfo)
            } else {
                ApiManager.NetworkState.NotConnected
            }
            networkState.postValue(state)
        }
    }
}
