/*
 * Runs GPS location updates as a foreground service and mirrors each GPS update into its single
 * notification. onCreate builds the GpsLocationManager and observes its gpsData. onStartCommand
 * then posts the foreground notification and starts updates. Bound clients get the service through
 * LocalBinder and reach the manager via getGpsLocationManager. onDestroy releases the manager.
 */
package com.valledor.rtksurvey.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import com.hjq.http.lifecycle.LifecycleService
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.activity.MainActivity
import com.valledor.rtksurvey.manager.GpsData
import com.valledor.rtksurvey.manager.GpsLocationManager
import com.valledor.rtksurvey.manager.GpsStatus

class LocationForegroundService : LifecycleService() {

    /**
     * Assigned in onCreate, so getGpsLocationManager throws if it is called before the service is
     * created.
     */
    private lateinit var gpsLocationManager: GpsLocationManager

    private val binder = LocalBinder()

    companion object {
        private const val CHANNEL_ID = "location_service_channel"
        private const val NOTIFICATION_ID = 1
        private const val TAG = "LocationForegroundService"
    }

    /**
     * Lets in-process clients that bind to the service reach this instance directly.
     */
    inner class LocalBinder : Binder() {
        fun getService(): LocationForegroundService = this@LocationForegroundService
    }

    fun getGpsLocationManager(): GpsLocationManager {
        return gpsLocationManager
    }

    override fun onBind(intent: Intent): IBinder? {
        // The parent is still called, but its result is ignored and the local binder is returned
        // instead.
        super.onBind(intent)
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        gpsLocationManager = GpsLocationManager(this)
        // The observer is bound to this service as lifecycle owner. Every new GpsData replaces the
        // notification text.
        gpsLocationManager.gpsData.observe(this) {
            Log.d(TAG, "Gps Data: $it")
            updateNotification(it)
        }
    }

    override fun onDestroy() {
        // The manager is released before the parent tears down the lifecycle.
        gpsLocationManager.destroy()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        val notification = createNotification()
        // The service must be in the foreground before location updates start. The same
        // NOTIFICATION_ID is later reused by updateNotification.
        startForeground(NOTIFICATION_ID, notification)
        gpsLocationManager.startLocationUpdates()
        // With START_STICKY the system may restart the service with a null intent, which runs
        // startLocationUpdates again.
        return START_STICKY
    }

    private fun createNotification(): Notification {
        // The channel must exist before a notification can be posted on it. Creating it again with
        // the same id just reuses the existing channel.
        createNotificationChannel()
        
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            Intent(this, MainActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE
        )

        return NotificationCompat.Builder(this, LocationForegroundService.CHANNEL_ID)
            .setContentTitle(this.getString(R.string.notification_error))
            .setContentText(this.getString(R.string.notification_gps_disabled))
            .setSmallIcon(R.mipmap.ic_logo)
            .setContentIntent(pendingIntent)
            .build()
    }

    private fun updateNotification(gpsData: GpsData) {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val notification = NotificationCompat.Builder(this, LocationForegroundService.CHANNEL_ID)
            .setContentTitle(this.getString(R.string.notification_error))
            .setContentText(getNotificationContent(gpsData))
            .setSmallIcon(R.mipmap.ic_logo)
            .build()

        // Posting under the same id replaces the current foreground notification instead of adding
        // a new one.
        notificationManager.notify(NOTIFICATION_ID, notification)
    }

    private fun createNotificationChannel() {
        val channel = NotificationChannel(
            LocationForegroundService.CHANNEL_ID,
            this.getString(R.string.nc_label_host),
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            description = this@LocationForegroundService.getString(R.string.nav_tool)
        }

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    private fun getNotificationContent(gpsData: GpsData): String {
        // An Available status with a null location falls back to a separate string instead of the
        // coordinate format. The Error status passes its message into the format.
        return when (val status = gpsData.status) {
            is GpsStatus.Available -> {
                gpsData.location?.let { location ->
                    getString(R.string.notification_channel_description, location.latitude, location.longitude, gpsData.satelliteCount)
                } ?: getString(R.string.nc_label_password)
            }
            is GpsStatus.Unavailable -> getString(R.string.nc_label_user_name)
            is GpsStatus.Disabled -> getString(R.string.nc_label_port)
            is GpsStatus.PermissionDenied -> getString(R.string.notification_channel_name)
            is GpsStatus.Error -> getString(R.string.nc_label_mount_point, status.message)
            else -> getString(R.string.notification_gps_available)
        }
    }
}
