package kr.go.cyrolor.android.app

import android.app.Activity
import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import kr.ai.support.ActivityLifecycleTracker
import kr.ai.support.PushRegistrar
import kr.go.cyrolor.android.R
import kr.go.cyrolor.android.dialog.ProgressDialog

class CyroLorApp : Application() {
    private var activities: ArrayList<Activity>? = null
    private val activityLifecycleCallbacks = ActivityLifecycleTracker(this)

    fun setActivities(activities: ArrayList<Activity>?) {
        this.activities = activities
    }

    fun getActivities(): ArrayList<Activity>? {
        return activities
    }

    override fun onCreate() {
        super.onCreate()
        if (instance == null) {
            instance = this
            initialize()
        }
    }

    private fun initialize() {
        activities = ArrayList()
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
        //Notification Channel 설정
        val channelId = getString(R.string.fcm_channel_id_we_tax)
        // Android 8.0 (Oreo) / API level 26 or above?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            val name = ProgressDialog.decodeString("")
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(channelId, name, importance)
            val description = PushRegistrar.decodeString("")
            channel.description = description
            channel.enableVibration(true)
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            val notificationManager =
                getSystemService(ProgressDialog.decodeString("")) as NotificationManager

            notificationManager.createNotificationChannel(channel)
        }
    }

    companion object {
        private var instance: CyroLorApp? = null

        @JvmStatic
        fun setInstance(instance: CyroLorApp?) {
            this.instance = instance
        }

        @JvmStatic
        fun getInstance(): CyroLorApp? {
            return instance
        }
    }
}
