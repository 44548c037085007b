/*
 * Runs location updates as a foreground service and shows each new fix in an ongoing notification.
 * onStartCommand reads settings from intent extras and calls startForeground with notification ID
 * 1001. On the first start it also creates a StandardLocationProvider, launches a coroutine that
 * sends its gpsData flow to updateNotification, and then starts updates. onDestroy takes these
 * pieces down. Bound clients get this same instance through LocalBinder and reach the provider
 * through getGpsLocationManager.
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

import androidx.core.app.NotificationCompat

import com.hjq.http.lifecycle.LifecycleService
import com.valledor.common.base.CommonApp
import com.valledor.common.base.createViewModel
import com.valledor.common.helper.UnitConversionHelper
import com.valledor.common.utils.UnitConverter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.activity.MainActivity
import com.valledor.rtksurvey.manager.GpsData
import com.valledor.rtksurvey.manager.GpsStatus
import com.valledor.rtksurvey.manager.StandardLocationProvider

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.filterNotNull

/**
 * 独立的常驻模式定位服务。
 *
 * 负责保持GPS数据持续更新，
 * 并通过前台通知向用户展示服务存在及当前定位状态。
 */
class PersistentLocationService : LifecycleService() {

    /**
     * Keys read in onStartCommand; an intent that lacks a key leaves the matching field unchanged.
     */
    companion object {
        const val EXTRA_USE_FUSED_LOCATION = "useFusedLocation"
        const val EXTRA_UPDATE_INTERVAL_MS = "updateIntervalMs"
        const val EXTRA_MIN_DISTANCE_M = "minDistanceM"
    }

    private var standardLocationProvider: StandardLocationProvider? = null
    private val unitViewModel by createViewModel(UnitViewModel::class.java)
    /**
     * Defaults used when no intent or extra supplies a value, for example after a sticky restart
     * delivers a null intent.
     */
    private var useFusedLocation = true
    private var updateIntervalMs = 1000L
    private var minDistanceM = 0f
    /**
     * Runs on the Main dispatcher, so notification work happens on the main thread; SupervisorJob
     * keeps one failing child from cancelling the scope.
     */
    private val locationUpdateScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private var locationUpdateJob: Job? = null

    private val binder = LocalBinder()

    inner class LocalBinder : Binder() {
        fun getService(): PersistentLocationService = this@PersistentLocationService
    }

    /**
     * Every client gets the same binder, whose getService returns this running instance.
     */
    override fun onBind(intent: Intent): IBinder {
        super.onBind(intent)
        return binder
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        intent?.let {
            // Each extra falls back to the field's current value, so a later intent without a key
            // keeps the earlier setting.
            useFusedLocation = it.getBooleanExtra(EXTRA_USE_FUSED_LOCATION, useFusedLocation)
            updateIntervalMs = it.getLongExtra(EXTRA_UPDATE_INTERVAL_MS, updateIntervalMs)
            minDistanceM = it.getFloatExtra(EXTRA_MIN_DISTANCE_M, minDistanceM)
        }

        // Always start as foreground service
        startForeground(1001, createNotification())

        // The provider is created only once per service instance, so later start commands refresh
        // the foreground notification but leave the running provider on the interval and distance
        // it was started with.
        if (standardLocationProvider == null) {
            val provider = StandardLocationProvider(this, useFusedLocation)

            // The collector is launched before startLocationUpdates is called.
            if (locationUpdateJob == null) {
                locationUpdateJob = locationUpdateScope.launch {
                    // Null values are skipped, so the notification keeps its initial text until
                    // the first GpsData arrives.
                    provider.gpsData
                        .filterNotNull()
                        .collect { gpsData ->
                            updateNotification(gpsData)
                        }
                }
            }
            provider.startLocationUpdates(updateIntervalMs, minDistanceM)
            standardLocationProvider = provider
        }

        // START_STICKY asks the system to recreate the service after it is killed, which may
        // happen with a null intent.
        return START_STICKY
    }

    /**
     * The collector is cancelled before the provider is destroyed, and cancelling the scope
     * prevents any further launches on it.
     */
    override fun onDestroy() {
        locationUpdateJob?.cancel()
        locationUpdateJob = null
        locationUpdateScope.cancel()
        standardLocationProvider?.destroy()
        standardLocationProvider = null
        super.onDestroy()
    }

    /**
     * 创建并返回常驻服务通知。
     */
    private fun createNotification(): Notification {
        // This runs on every call; creating a channel that already exists with the same ID does
        // not add a second channel. The ID must match the one in updateNotification.
        createNotificationChannel()
        val pendingIntent = createPendingIntent()

        return NotificationCompat.Builder(this, "persistent_location_service_channel")
            .setContentTitle(getString(R.string.notification_persistent_title))
            .setContentText(getString(R.string.notification_persistent_content))
            .setSmallIcon(R.drawable.launcher_background)
            .setContentIntent(pendingIntent)
            .setOngoing(true)
            .build()
    }

    /**
     * 确保通知渠道已创建。
     */
    private fun createNotificationChannel() {
        val channel = NotificationChannel(
            "persistent_location_service_channel",
            getString(R.string.notification_channel_name),
            NotificationManager.IMPORTANCE_LOW
        )
        channel.description = getString(R.string.notification_channel_description)
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * 创建点击通知后返回当前界面（无当前界面时为主界面）的PendingIntent。
     */
    private fun createPendingIntent(): PendingIntent {
        val currentActivity = CommonApp.instance.getCurrentActivity()
        // For example, tapping while a resumed screen is current returns to that activity class,
        // and SINGLE_TOP reuses it if it is already on top.
        val targetActivityClass = if (currentActivity != null) currentActivity::class.java else MainActivity::class.java
        val notificationIntent = Intent(this, targetActivityClass).apply {
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        // Request code 0 together with FLAG_UPDATE_CURRENT means each call updates the same
        // PendingIntent instead of creating a new one.
        return PendingIntent.getActivity(
            this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * 根据GPS数据生成通知正文内容。
     *
     * @param gpsData 当前GPS数据
     * @return 格式化后的通知正文
     */
    private fun getNotificationContent(gpsData: GpsData): String {
        // Available with a null location shows the waiting text instead of details.
        return when (gpsData.status) {
            is GpsStatus.Available -> {
                gpsData.location?.let { location ->
                    val latitude = location.latitude
                    val longitude = location.longitude
                    // Accuracy comes in meters and is converted into the length unit held by
                    // unitViewModel, which returns the number and its symbol as a pair.
                    val accuracyMeters = location.accuracy.toDouble()
                    val (value, unitSymbol) = UnitConversionHelper.convertLength(
                        accuracyMeters, UnitConverter.LengthUnit.METER, unitViewModel
                    )
                    getString(
                        R.string.notification_persistent_details,
                        latitude,
                        longitude,
                        gpsData.satelliteCount,
                        value,
                        unitSymbol
                    )
                } ?: getString(R.string.notification_persistent_waiting)
            }
            is GpsStatus.Unavailable -> getString(R.string.notification_persistent_unavailable)
            is GpsStatus.Disabled -> getString(R.string.notification_persistent_disabled)
            is GpsStatus.PermissionDenied -> getString(R.string.notification_persistent_permission_denied)
            is GpsStatus.Error -> getString(
                R.string.notification_persistent_error,
                gpsData.status.message
            )
            else -> getString(R.string.notification_persistent_unknown)
        }
    }

    /**
     * 使用最新的GPS数据内容更新通知。
     *
     * @param gpsData 包含最新状态和信息的GPS数据
     */
    private fun updateNotification(gpsData: GpsData) {
        // Rebuilds the whole notification for each fix. Posting it under ID 1001, the same ID used
        // by startForeground, replaces the foreground notification instead of adding a new one.
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The target is recomputed each time, so a tap follows whichever activity is current when
        // the fix arrives.
        val pendingIntent = createPendingIntent()
        val notification = NotificationCompat.Builder(this, "persistent_location_service_channel")
            .setContentTitle(getString(R.string.notification_persistent_title))
            .setContentText(getNotificationContent(gpsData))
            .setSmallIcon(R.drawable.launcher_background)
            .setContentIntent(pendingIntent)
            .setOngoing(true)
            .build()
        notificationManager.notify(1001, notification)
    }

    /**
     * Returns null before the first start command and after onDestroy.
     */
    fun getGpsLocationManager(): StandardLocationProvider? {
        return standardLocationProvider
    }
}
