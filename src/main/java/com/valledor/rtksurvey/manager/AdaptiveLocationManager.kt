/*
 * Routes GPS fixes from one of two sources into the single gpsData flow: a
 * StandardLocationProvider created in-process, or PersistentLocationService, which is started as a
 * foreground service and then bound. init must run first, because it sets the context and
 * main-thread scope that every start uses. startLocationUpdates picks the source from
 * isServiceMode, and stopLocationUpdates releases both sources and the forwarding job. configure
 * and switchToServiceMode restart a running source through refreshLocationUpdates. The isStarted
 * flag turns repeated start or stop calls into no-ops.
 */
package com.valledor.rtksurvey.manager

import android.annotation.SuppressLint
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.valledor.common.manager.logManager
import com.valledor.rtksurvey.service.PersistentLocationService
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * Adaptive Location Manager for GPS Services
 * Switches between an in-activity location provider and a foreground location service
 * and republishes their GPS data through a single flow
 */
@SuppressLint("StaticFieldLeak")
object AdaptiveLocationManager : LocationUpdateManager {
    private val log by logManager("AdaptiveLocationManager")

    /**
     * Holds the latest non-null fix from whichever source is active; it is not cleared on stop, so
     * collectors keep seeing the last fix.
     */
    private val _gpsData = MutableStateFlow<GpsData?>(null)
    override val gpsData: StateFlow<GpsData?> = _gpsData
    private lateinit var applicationContext: Context
    /**
     * Start and stop flip this with compare-and-set, so only the first of several repeated calls
     * acts.
     */
    private val isStarted = AtomicBoolean(false)


    /**
     * Only one forwarding coroutine exists at a time; stop and destroy set it to null so the next
     * start can launch a fresh one.
     */
    private var locationUpdateJob: Job? = null

    private lateinit var locationUpdateScope: CoroutineScope

    /**
     * These settings are read at each start, so a change reaches a running source only through a
     * restart.
     */
    private var useFusedLocation = true
    private var updateIntervalMs = 1000L
    private var minDistanceM = 0f

    // Service/Provider management
    private var persistentLocationService: PersistentLocationService? = null
    private var standardLocationProvider: WeakReference<StandardLocationProvider>? = null
    private var serviceConnection: ServiceConnection? = null
    private var isServiceMode = false // true for service, false for in-activity

    fun init(application: Application) {
        applicationContext = application.applicationContext
        // SupervisorJob keeps one failed collector from cancelling the whole scope; destroy
        // cancels only its children, so the scope stays usable afterwards.
        locationUpdateScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    }

    fun configure(
        useFusedLocation: Boolean = true,
        updateIntervalMs: Long = 1000L,
        minDistanceM: Float = 0f
    ) {
        this.useFusedLocation = useFusedLocation
        this.updateIntervalMs = updateIntervalMs
        this.minDistanceM = minDistanceM

        if (isLocationUpdateStarted()) {
            refreshLocationUpdates()
        }
    }

    private fun isLocationUpdateStarted(): Boolean = isStarted.get()

    override fun startLocationUpdates() {
        if (!isStarted.compareAndSet(false, true)) {
            log.d("Location updates already started")
            return
        }
        if (isServiceMode) {
            initializePersistentService()
        } else {
            initializeStandardProvider()
        }
        log.d("Location updates started")
    }

    override fun refreshLocationUpdates() {
        // Stop runs first so that the compare-and-set in start sees false. For example, after
        // configure(updateIntervalMs = 500) the running source is released and rebuilt with 500
        // ms. If updates were not started, stop just logs and this call starts them.
        stopLocationUpdates()
        startLocationUpdates()
    }


    override fun stopLocationUpdates() {
        if (!isStarted.compareAndSet(true, false)) {
            log.d("Location updates not started")
            return
        }
        locationUpdateJob?.cancel()
        locationUpdateJob = null
        releaseStandardProvider()
        releasePersistentService()
        log.d("Location updates stopped")
    }

    private fun initializePersistentService() {
        // The service receives its settings as intent extras under these keys.
        val intent = Intent(applicationContext, PersistentLocationService::class.java).apply {
            putExtra("useFusedLocation", useFusedLocation)
            putExtra("updateIntervalMs", updateIntervalMs)
            putExtra("minDistanceM", minDistanceM)
        }

        serviceConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                persistentLocationService =
                    (service as PersistentLocationService.LocalBinder).getService()
                // Forwarding begins only when the binder arrives, so no service fixes flow before
                // the connection is made.
                attachServiceObserver()
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                persistentLocationService = null
            }
        }

        // The service is both started and bound, and release undoes both with unbindService and
        // stopService.
        applicationContext.startForegroundService(intent)
        serviceConnection?.let {
            applicationContext.bindService(intent, it, Context.BIND_AUTO_CREATE)
        }
    }

    private fun initializeStandardProvider() {
        val provider = StandardLocationProvider(applicationContext, useFusedLocation)
        provider.startLocationUpdates(updateIntervalMs, minDistanceM)
        standardLocationProvider = WeakReference(provider)

        // A job is launched only if none exists; because stop clears the job, each fresh start
        // gets exactly one collector.
        locationUpdateJob = locationUpdateJob ?: locationUpdateScope.launch {
            provider.gpsData.filterNotNull().collect {
                _gpsData.value = it
            }
        }
    }

    private fun releasePersistentService() {
        // This is skipped when in-activity mode never created a connection, so unbind is only
        // called for a connection that was bound.
        if (serviceConnection != null) {
            serviceConnection?.let { applicationContext.unbindService(it) }
            applicationContext.stopService(Intent(applicationContext, PersistentLocationService::class.java))
            persistentLocationService = null
            serviceConnection = null
        }
    }

    private fun releaseStandardProvider() {
        // get() returns null once the provider has been garbage collected, and then there is
        // nothing to destroy.
        standardLocationProvider?.get()?.destroy()
        standardLocationProvider?.clear()
        standardLocationProvider = null
    }

    fun switchToServiceMode(useServiceMode: Boolean) {
        // Choosing the current mode again does nothing; a change while updates are running
        // restarts them to swap sources.
        if (isServiceMode != useServiceMode) {
            isServiceMode = useServiceMode
            if (isLocationUpdateStarted()) {
                refreshLocationUpdates()
            }
        }
    }

    private fun attachServiceObserver() {
        locationUpdateJob = locationUpdateJob ?: locationUpdateScope.launch {
            // If the service reference is null when this runs, the safe-call chain yields null and
            // the coroutine ends without collecting.
            persistentLocationService?.getGpsLocationManager()?.gpsData?.filterNotNull()?.collect {
                _gpsData.value = it
            }
        }
    }

    fun destroy() {
        locationUpdateJob?.cancel()
        locationUpdateJob = null
        // This also cancels any other coroutine launched in the scope, not just the forwarding
        // job.
        locationUpdateScope.coroutineContext.cancelChildren()
        stopLocationUpdates()
        isStarted.set(false)
    }
}
