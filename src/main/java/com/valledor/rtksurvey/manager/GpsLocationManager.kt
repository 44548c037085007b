/*
 * Wraps one Android location source, either the Play services fused client or the platform GPS
 * provider as chosen at construction, and publishes each fix, status change and satellite count as
 * one GpsData value through LiveData. startLocationUpdates checks permission. It then works on an
 * IO coroutine: it stores the interval and distance, emits Started, checks that GPS is on,
 * registers the GNSS callback and requests updates. The location writes and the status writes that
 * go through updateGpsStatus are launched on the main thread, and the GNSS callback is bound to
 * the main looper. stopLocationUpdates keeps its job in stopJob, and a later start or destroy
 * waits on that job before going on.
 */
package com.valledor.rtksurvey.manager

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.GnssStatus
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.location.LocationProvider
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.valledor.appmodule.bean.GpsErrorCodeEnum
import com.valledor.common.manager.logManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * useFusedLocation is fixed for the life of the instance. It decides whether the fused client
 * exists, which request path start takes and which removal call stop makes.
 */
class GpsLocationManager(
    private val context: Context,
    private val useFusedLocation: Boolean = true
) : LocationListener {
    private val log by logManager(GpsLocationManager::class.java.simpleName)

    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val fusedLocationClient: FusedLocationProviderClient? = if (useFusedLocation) {
        LocationServices.getFusedLocationProviderClient(context)
    } else null
    
    /**
     * The scope is cancelled only in destroy. After that, any launch on it runs nothing, so the
     * instance cannot be restarted.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main + Job())

    @Volatile
    private var retryJob: Job? = null

    /**
     * stopJob holds only the latest stop request. Start and destroy join it so that removal
     * finishes before they proceed.
     */
    @Volatile
    private var stopJob: Job? = null
    
    private val _gpsData = MutableLiveData<GpsData>()
    val gpsData: LiveData<GpsData> = _gpsData
    
    /**
     * These are overwritten by each start and compared against in updateLocationParameters.
     */
    private var currentUpdateInterval = 1000L
    private var currentMinDistanceM = 0f
    
    /**
     * 获取所需的位置请求参数
     */
    private fun createLocationRequest(): LocationRequest {
        // The fastest interval is half the interval. For example, an interval of 1000 ms gives 500
        // ms.
        return LocationRequest.create().apply {
            // priority: high accuracy
            setPriority(100)
            // interval
            setInterval(currentUpdateInterval)
            // fastest interval
            setFastestInterval(currentUpdateInterval / 2)
            // smallest displacement
            setSmallestDisplacement(currentMinDistanceM)
        }
    }

    /**
     * 检查GPS是否开启
     */
    private fun isGpsEnabled(): Boolean {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    /**
     * The fused result may carry no location, and only non-null fixes are forwarded. They go to
     * the same onLocationChanged used by the platform listener, so both sources emit identical
     * GpsData.
     */
    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            locationResult.lastLocation?.let { location ->
                onLocationChanged(location)
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun requestFusedLocationWithRetry(maxRetries: Int = 5, retryDelay: Long = 5000L) {
        // retryCount is captured by the local retry function and shared across its attempts. It
        // starts from zero on every call.
        var retryCount = 0
        
        // With the defaults of 5 and 5000 ms, attempts start at 0, 5, 10, 15 and 20 s. If no
        // location is present at 25 s, the sixth call emits MAX_RETRIES_EXCEEDED instead of
        // requesting again.
        fun retry() {
            if (retryCount < maxRetries) {
                retryCount++
                val request = createLocationRequest()
                
                coroutineScope.launch(Dispatchers.Main) {
                    fusedLocationClient?.requestLocationUpdates(
                        request,
                        locationCallback,
                        Looper.getMainLooper()
                    )
                    // Available is emitted as soon as the request is made, before any fix arrives.
                    updateGpsStatus(GpsStatus.Available)
                }
                
                // 设置一个延迟检查，如果在指定时间内没有获取到位置，则重试
                retryJob = coroutineScope.launch {
                    delay(retryDelay)
                    // Start emitted Started, which builds a fresh GpsData without a location. So
                    // this check sees only fixes received since that start.
                    if (_gpsData.value?.location == null) {
                        retry()
                    }
                }
            } else {
                updateGpsStatus(GpsStatus.Error(GpsErrorCodeEnum.MAX_RETRIES_EXCEEDED, "Failed to get location after $maxRetries retries"))
            }
        }
        
        retry()
    }
    
    @SuppressLint("MissingPermission")
    private fun requestLocationManagerUpdates() {
        // The platform path has no retry. This class is the listener, and its callbacks run on the
        // main looper.
        locationManager.requestLocationUpdates(
            LocationManager.GPS_PROVIDER,
            currentUpdateInterval,
            currentMinDistanceM,
            this,
            Looper.getMainLooper()
        )
        updateGpsStatus(GpsStatus.Available)
    }
    
    private fun updateGpsStatus(status: GpsStatus) {
        // Routing status changes through a main-thread launch keeps them in the same order as
        // location writes.
        coroutineScope.launch(Dispatchers.Main) {
            val currentData = _gpsData.value
            val newData = when (status) {
                is GpsStatus.Available,
                is GpsStatus.Disabled,
                is GpsStatus.OutOfService,
                is GpsStatus.TemporarilyUnavailable,
                is GpsStatus.PermissionDenied,
                is GpsStatus.Error -> {
                    // Copy existing data if available or create new
                    currentData?.copy(status = status) ?: GpsData(status = status)
                }
                else -> GpsData(status = status)
            }
            _gpsData.value = newData
        }
    }

    /**
     * Stop is requested first, and the scope is cancelled only after that stop job completes, so
     * the listener and GNSS removal runs before cancellation.
     */
    fun destroy() {
        stopLocationUpdates()
        coroutineScope.launch {
            stopJob?.join()
            coroutineScope.cancel()
        }
    }

    override fun onLocationChanged(location: Location) {
        log.d("onLocationChanged: $location")
        coroutineScope.launch(Dispatchers.Main) {
            val currentData = _gpsData.value
            val newData = GpsData(
                location = location,
                status = GpsStatus.Available,
                satelliteCount = currentData?.satelliteCount ?: 0
            )
            // The location is set on the main thread, in order with the other updates. Every fix
            // sets the status back to Available and carries over the satellite count read just
            // before.
            _gpsData.value = newData
        }
    }

    override fun onProviderDisabled(provider: String) {
        log.d("onProviderDisabled: $provider")
        // Events from other providers are logged but ignored.
        if (provider == LocationManager.GPS_PROVIDER) {
            updateGpsStatus(GpsStatus.Disabled)
        }
    }

    override fun onProviderEnabled(provider: String) {
        log.d("onProviderEnabled: $provider")
        if (provider == LocationManager.GPS_PROVIDER) {
            updateGpsStatus(GpsStatus.Enabled)
        }
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        log.d("onStatusChanged: $status")
        // Unknown status codes return early and emit nothing.
        val gpsStatus = when (status) {
            LocationProvider.AVAILABLE -> GpsStatus.Available
            LocationProvider.TEMPORARILY_UNAVAILABLE -> GpsStatus.TemporarilyUnavailable
            LocationProvider.OUT_OF_SERVICE -> GpsStatus.OutOfService
            else -> return
        }
        updateGpsStatus(gpsStatus)
    }

    private val gnssStatusCallback = object : GnssStatus.Callback() {
        override fun onSatelliteStatusChanged(status: GnssStatus) {
            // Satellite counts are dropped until some GpsData exists. A value is set only when
            // the count changes, to avoid repeat emissions.
            val currentData = _gpsData.value
            currentData?.let { data ->
                val satelliteCount = status.satelliteCount
                if (data.satelliteCount != satelliteCount) {
                    val newData = data.copy(satelliteCount = satelliteCount)
                    _gpsData.value = newData
                }
            }
        }
    }
    
    fun startLocationUpdates(
        updateIntervalMs: Long = 1000,
        minDistanceM: Float = 0f
    ) {
        // Only ACCESS_FINE_LOCATION is checked. Without it, PermissionDenied is emitted and
        // nothing is registered.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            updateGpsStatus(GpsStatus.PermissionDenied)
            return
        }
        
        coroutineScope.launch(Dispatchers.IO) {
            // Waiting on a pending stop keeps a stop followed at once by a start from removing the
            // registration the start is about to make.
            stopJob?.join()
            try {
                // The fields are set before any request is built, so createLocationRequest and the
                // platform path both read the new values.
                currentUpdateInterval = updateIntervalMs
                currentMinDistanceM = minDistanceM
                
                updateGpsStatus(GpsStatus.Started)
                
                // When GPS is off, nothing is registered and Disabled replaces Started.
                if (!isGpsEnabled()) {
                    updateGpsStatus(GpsStatus.Disabled)
                    return@launch
                }
                
                // Register GNSS status callback
                locationManager.registerGnssStatusCallback(
                    gnssStatusCallback,
                    Handler(Looper.getMainLooper())
                )
                
                if (useFusedLocation) {
                    requestFusedLocationWithRetry()
                } else {
                    requestLocationManagerUpdates()
                }
            } catch (e: Exception) {
                // Any exception from registration becomes an Error status carrying its message, or
                // "Unknown error" when the message is null.
                updateGpsStatus(GpsStatus.Error(GpsErrorCodeEnum.UNKNOWN_ERROR, e.message ?: "Unknown error"))
            }
        }
    }
    
    fun stopLocationUpdates() {
        // Removal and unregistration run on the main thread. Stopped is emitted afterwards by its
        // own main-thread launch.
        stopJob = coroutineScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                retryJob?.cancel()
                if (useFusedLocation) {
                    fusedLocationClient?.removeLocationUpdates(locationCallback)
                } else {
                    locationManager.removeUpdates(this@GpsLocationManager)
                }
                
                locationManager.unregisterGnssStatusCallback(gnssStatusCallback)
            }
            updateGpsStatus(GpsStatus.Stopped)
        }
    }
    
    fun updateLocationParameters(updateIntervalMs: Long, minDistanceM: Float) {
        // A restart happens only when a value differs, using exact Long and Float equality. Equal
        // values do nothing, even if updates are not running.
        if (currentUpdateInterval != updateIntervalMs || 
            currentMinDistanceM != minDistanceM) {
            // 需要重新启动位置更新
            stopLocationUpdates()
            // The start joins the stopJob just set by the stop above, so the old registration is
            // removed before the new one is made.
            startLocationUpdates(updateIntervalMs, minDistanceM)
        }
    }
}
