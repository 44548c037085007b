/*
 * Turns Android location delivery into a single StateFlow of GpsData holding the latest fix, a
 * status and a satellite count. startLocationUpdates checks fine-location permission and records
 * the update settings. It then either registers for updates, through the fused client or
 * LocationManager's GPS provider, or polls until GPS is switched on. Fixes from both paths go
 * through onLocationChanged, which fills in a missing speed from the previous fix. The GNSS status
 * callback only updates the satellite count. Status changes go through updateGpsStatus, which
 * keeps the last fix for some statuses and drops it for failure ones. Retry jobs stop when
 * isLocationUpdatesActive is cleared, and destroy cancels the whole scope.
 */
package com.valledor.rtksurvey.manager

import android.location.Location
import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.GnssStatus
import android.location.LocationListener
import android.location.LocationManager
import android.location.LocationProvider
import android.os.Bundle
import android.os.Looper
import android.os.WorkSource
import androidx.core.content.ContextCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.valledor.appmodule.bean.GpsErrorCodeEnum
import com.valledor.common.manager.logManager
import com.valledor.rtksurvey.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 扩展函数：判断Location是否为0,0,0坐标
 */
fun Location.isZeroCoordinate(): Boolean {
  // All three values must be exactly 0.0. A fix at latitude and longitude zero with any nonzero
  // altitude returns false.
  return longitude == 0.0 && latitude == 0.0 && altitude == 0.0
}

/**
 * 标准定位服务提供者
 *
 * 负责管理GPS定位更新，支持Fused Location Provider和传统LocationManager两种模式
 * 1更新间隔1s
 * 提供实时的位置数据流，包括卫星信息状态管理、速度计算和错误处理机制。
 *
 * @param context Android上下文，用于访问系统服务
 * @param useFusedLocation 是否使用Google Play Services的Fused Location Provider，默认为true
 *
 * 主要功能：
 * - GPS定位更新管理
 * - 卫星信息监控
 * - 自动重试机制
 * - 速度计算
 * - 状态流管理
 * - 权限检查
 *
 * @see GpsData
 * @see GpsStatus
 * @see GpsErrorCodeEnum
 */
class StandardLocationProvider(
    private val context: Context,
    private val useFusedLocation: Boolean = true
) : LocationListener {

    /**
     * All intervals are in milliseconds except SPEED_CALCULATION_MIN_TIME_DIFF, which
     * calculateSpeed compares against seconds. DEFAULT_MAX_RETRIES bounds only the fused request
     * loop.
     */
    companion object {
        /** 默认GPS更新间隔 */
        private const val DEFAULT_UPDATE_INTERVAL_MS = 1000L
        /** 默认最小更新距离 */
        private const val DEFAULT_MIN_DISTANCE_M = 0f
        /** 默认最大重试次数 */
        private const val DEFAULT_MAX_RETRIES = 10
        /** GPS禁用时的默认重试间隔 */
        private const val DEFAULT_GPS_DISABLED_RETRY_INTERVAL_MS = 3000L
        /** Fused Provider的默认重试间隔 */
        private const val DEFAULT_FUSED_RETRY_INTERVAL_MS = 1000L
        /** 速度计算的最小时间差 */
        private const val SPEED_CALCULATION_MIN_TIME_DIFF = 0.1
    }

    private val log by logManager("StandardLocationProvider")
    
    private val locationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    
    /**
     * Created only when useFusedLocation is true. The request and removal paths check the same
     * flag before touching it.
     */
    private val fusedLocationClient: FusedLocationProviderClient? = if (useFusedLocation) {
        // 创建Fused定位客户端
        LocationServices.getFusedLocationProviderClient(context)
    } else null

    /**
     * Coroutines launched here run on the main thread, and the SupervisorJob keeps a failing child
     * from cancelling its siblings. After destroy cancels the scope, new launches no longer run.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * Null until the first status or location update. updateSatelliteCount has no effect while it
     * is null.
     */
    private val _gpsData = MutableStateFlow<GpsData?>(null)
    /** GPS数据流，供外部观察位置和状态变化 */
    val gpsData: StateFlow<GpsData?> = _gpsData.asStateFlow()

    // 配置参数
    private var updateIntervalMs = DEFAULT_UPDATE_INTERVAL_MS
    /**
     * These fields keep their defaults until startLocationUpdates overwrites all five through
     * initializeParameters. Later calls made while updates are active do not change them.
     */
    private var minDistanceM = DEFAULT_MIN_DISTANCE_M
    private var autoRetryOnGpsDisabled = true
    private var fusedRetryIntervalMs = DEFAULT_FUSED_RETRY_INTERVAL_MS
    private var gpsDisabledRetryIntervalMs = DEFAULT_GPS_DISABLED_RETRY_INTERVAL_MS

    /** 上一次的位置，用于速度计算 */
    private var lastLocation: Location? = null
    /** 上一次位置更新的时间戳 */
    private var lastUpdateTime: Long = 0
    /** 位置更新活动状态标志 */
    private var isLocationUpdatesActive = false

    /**
     * At most one job of each kind is kept. Starting a new one cancels the previous one, and
     * stopLocationUpdates and destroy cancel both.
     */
    private var fusedRetryJob: Job? = null
    private var gpsDisabledRetryJob: Job? = null

    /**
     * Fused Location Provider的位置回调监听器
     */
    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            // 取结果中的最后一个位置
            val locations = locationResult.locations
            // Only the newest location of a batch is forwarded, and an empty batch is ignored.
            val location = if (locations.size == 0) null else locations[locations.size - 1]
            location?.let {
                onLocationChanged(it)
            }
        }
    }

    /**
     * GNSS卫星状态变化回调监听器
     */
    private val gnssStatusCallback = object : GnssStatus.Callback() {
        override fun onSatelliteStatusChanged(status: GnssStatus) {
            updateSatelliteCount(status.satelliteCount)
        }
    }

    /**
     * LocationListener接口实现 - 处理位置变化
     *
     * @param location 新的位置信息
     */
    override fun onLocationChanged(location: Location) {
        log.d("onLocationChanged: lat=${location.latitude}, lng=${location.longitude}")
        // The update runs on the main scope, so it shares a thread with the status changes and
        // retry loops that read the same flow.
        scope.launch {
            val currentTime = System.currentTimeMillis()
            
            // 如果位置没有速度信息，主动计算速度
            if (!location.hasSpeed() || location.speed == 0f) {
                // A reported speed of exactly 0 is treated like a missing one. The computed value
                // is written into the Location object itself.
                location.speed = calculateSpeed(location)
            }
            
            // 更新位置数据，保留原有的卫星数量
            val currentData = _gpsData.value
            // The status is forced to Available. The satellite count is carried over from the
            // previous value, or 0 when there was none.
            val gpsData = GpsData(
                location = location,
                status = GpsStatus.Available,
                satelliteCount = currentData?.satelliteCount ?: 0
            )
            _gpsData.value = gpsData

            // These are stored only after the speed is computed, so calculateSpeed measures
            // against the previous fix, not this one.
            lastLocation = location
            lastUpdateTime = currentTime
        }
    }

    /**
     * LocationListener接口实现 - GPS提供者禁用
     *
     * @param provider 禁用的位置提供者名称
     */
    override fun onProviderDisabled(provider: String) {
        log.d("onProviderDisabled: $provider")
        // These listener callbacks arrive only when this object is registered with
        // LocationManager, which only requestLocationManagerUpdates does. Only the GPS provider is
        // acted on.
        if (provider == LocationManager.GPS_PROVIDER) {
            updateGpsStatus(GpsStatus.Disabled)
            // The disabled-GPS retry runs only while updates are meant to be active. After
            // stopLocationUpdates, a provider change just updates the status.
            if (isLocationUpdatesActive && autoRetryOnGpsDisabled) {
                startGpsDisabledRetry()
            }
        }
    }

    /**
     * LocationListener接口实现 - GPS提供者启用
     *
     * @param provider 启用的位置提供者名称
     */
    override fun onProviderEnabled(provider: String) {
        log.d("onProviderEnabled: $provider")
        if (provider == LocationManager.GPS_PROVIDER) {
            updateGpsStatus(GpsStatus.Enabled)
            if (isLocationUpdatesActive && autoRetryOnGpsDisabled) {
                // Registration is redone when the GPS provider returns, and this also re-registers
                // the GNSS callback.
                scope.launch {
                    startLocationUpdatesInternal()
                }
            }
        }
    }

    /**
     * LocationListener接口实现 - GPS状态变化
     *
     * @param provider 提供者名称
     * @param status 新的状态码
     * @param extras 额外信息
     */
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        log.d("onStatusChanged: provider=$provider, status=$status")
        // Status codes other than these three leave the current status as it was.
        val gpsStatus = when (status) {
            LocationProvider.OUT_OF_SERVICE -> GpsStatus.OutOfService
            LocationProvider.TEMPORARILY_UNAVAILABLE -> GpsStatus.TemporarilyUnavailable
            LocationProvider.AVAILABLE -> GpsStatus.Available
            else -> return
        }
        updateGpsStatus(gpsStatus)
    }

    /**
     * 计算两个位置之间的速度
     *
     * 使用距离和时间差计算平均速度，仅在时间差超过最小值时进行计算
     *
     * @param currentLocation 当前位置
     * @return 计算得到的速度（米/秒）
     */
    private suspend fun calculateSpeed(currentLocation: Location): Float = withContext(Dispatchers.Default) {
        // The first fix has no predecessor and gets speed 0.
        val lastLoc = lastLocation ?: return@withContext 0f
        val currentTime = System.currentTimeMillis()
        // Example: fixes 10 m apart and 2000 ms apart give a timeDiff of 2.0 and a speed of 5 m/s.
        val timeDiff = (currentTime - lastUpdateTime) / 1000.0 // 转换为秒
        
        if (timeDiff > SPEED_CALCULATION_MIN_TIME_DIFF) {
            val distance = lastLoc.distanceTo(currentLocation)
            (distance / timeDiff).toFloat()
        } else {
            // With 100 ms or less between fixes, dividing by so small an interval would inflate
            // the result, so the previous fix's speed is reused instead.
            lastLocation?.speed ?: 0f
        }
    }

    /**
     * 参数验证和初始化
     *
     * 设置定位参数
     *
     * @param updateInterval GPS更新间隔
     * @param minDistance 最小更新距离
     * @param autoRetry GPS禁用时是否自动重试
     * @param fusedInterval Fused Provider重试间隔
     * @param gpsDisabledInterval GPS禁用重试间隔
     */
    private fun initializeParameters(
        updateInterval: Long,
        minDistance: Float,
        autoRetry: Boolean,
        fusedInterval: Long,
        gpsDisabledInterval: Long
    ) {
        this.updateIntervalMs = updateInterval
        this.minDistanceM = minDistance
        this.autoRetryOnGpsDisabled = autoRetry
        this.fusedRetryIntervalMs = fusedInterval
        this.gpsDisabledRetryIntervalMs = gpsDisabledInterval
    }

    /**
     * 开始定位更新
     *
     * 启动GPS定位服务，支持自定义更新参数
     *
     * @param updateIntervalMs GPS更新间隔（毫秒）
     * @param minDistanceM 最小更新距离（米）
     * @param autoRetryOnGpsDisabled GPS禁用时是否自动重试
     * @param fusedRetryIntervalMs Fused Provider重试间隔（毫秒）
     * @param gpsDisabledRetryIntervalMs GPS禁用重试间隔（毫秒）
     */
    fun startLocationUpdates(
        updateIntervalMs: Long = DEFAULT_UPDATE_INTERVAL_MS,
        minDistanceM: Float = DEFAULT_MIN_DISTANCE_M,
        autoRetryOnGpsDisabled: Boolean = true,
        fusedRetryIntervalMs: Long = DEFAULT_FUSED_RETRY_INTERVAL_MS,
        gpsDisabledRetryIntervalMs: Long = DEFAULT_GPS_DISABLED_RETRY_INTERVAL_MS
    ) {
        // Only ACCESS_FINE_LOCATION is checked. Without it, the flow reports PermissionDenied and
        // nothing starts.
        if (!hasLocationPermission()) {
            updateGpsStatus(GpsStatus.PermissionDenied)
            return
        }
        
        // A second call while active is ignored, including its parameters. Call
        // stopLocationUpdates first to apply new settings.
        if (isLocationUpdatesActive) {
            log.w("Location updates already active")
            return
        }

        scope.launch {
            try {
                initializeParameters(updateIntervalMs, minDistanceM, autoRetryOnGpsDisabled, fusedRetryIntervalMs, gpsDisabledRetryIntervalMs)
                // The flag is set before any registration because both retry loops keep running
                // only while it is true.
                isLocationUpdatesActive = true
                updateGpsStatus(GpsStatus.Started)
                // When GPS is off, nothing is registered yet. handleGpsDisabled reports Disabled
                // and, if auto retry is on, polls until GPS comes back.
                if (isGpsEnabled()) {
                    startLocationUpdatesInternal()
                } else {
                    handleGpsDisabled()
                }
            } catch (e: Exception) {
                handleError(e, GpsErrorCodeEnum.UNKNOWN_ERROR)
            }
        }
    }

    /**
     * 停止定位更新
     *
     * 停止GPS定位服务并清理所有相关资源
     */
    fun stopLocationUpdates() {
        // Cleared first, so the retry loops and provider callbacks stop acting even before their
        // jobs are cancelled.
        isLocationUpdatesActive = false
        
        // 取消所有重试任务
        cancelAllRetryJobs()

        scope.launch {
            try {
                removeLocationUpdates()
                unregisterGnssCallback()
            } catch (e: Exception) {
                log.e("Error stopping location updates: ${e.message}")
            } finally {
                // Stopped is set in finally, so it is reported even if removal fails.
                // updateGpsStatus keeps the last fix for this status.
                updateGpsStatus(GpsStatus.Stopped)
            }
        }
    }

    /**
     * 销毁当前Provider
     *
     * 完全清理所有资源，包括协程作用域和所有任务
     * 调用后Provider将无法再使用
     */
    fun destroy() {
        isLocationUpdatesActive = false
        cancelAllRetryJobs()

        scope.launch {
            try {
                removeLocationUpdates()
                unregisterGnssCallback()
            } catch (e: Exception) {
                log.e("Error during cleanup: ${e.message}")
            } finally {
                // Cancelling the scope also ends this coroutine. Anything later launched on the
                // scope does not run.
                scope.cancel()
            }
        }
    }

    private fun hasLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    private fun isGpsEnabled(): Boolean {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    /**
     * 内部启动位置更新逻辑
     * 根据配置选择使用Fused或传统LocationManager
     */
    @SuppressLint("MissingPermission")
    private fun startLocationUpdatesInternal() {
        try {
            // The GNSS callback is registered in both modes, so satellite counts come from
            // LocationManager even when fixes come from the fused client.
            registerGnssCallback()

            if (useFusedLocation) {
                requestFusedLocationUpdates()
            } else {
                requestLocationManagerUpdates()
            }
        } catch (e: SecurityException) {
            updateGpsStatus(GpsStatus.PermissionDenied)
        } catch (e: Exception) {
            handleError(e, GpsErrorCodeEnum.UNKNOWN_ERROR)
        }
    }

    /**
     * 使用Fused Location Provider请求位置更新
     * 支持重试机制，最多重试指定次数
     */
    @SuppressLint("MissingPermission")
    private fun requestFusedLocationUpdates() {
        val locationRequest = createLocationRequest()

        fusedRetryJob?.cancel()
        fusedRetryJob = scope.launch {
            var retryCount = 0
            // Each pass reissues the request with the same callback and waits fusedRetryIntervalMs
            // for a fix to appear in the flow. With the defaults, 10 passes of 1000 ms take about
            // 10 seconds before failing. Any location already held in the flow ends the loop after
            // the first wait, including one kept from before.
            while (isLocationUpdatesActive && retryCount < DEFAULT_MAX_RETRIES) {
                try {
                    val client = fusedLocationClient
                    if (client != null) {
                        client.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
                    }
                    // Available is reported as soon as the request is made, before any fix
                    // arrives.
                    updateGpsStatus(GpsStatus.Available)
                    
                    // 等待位置更新或超时
                    delay(fusedRetryIntervalMs)
                    if (_gpsData.value?.location != null) {
                        break // 成功获取位置，退出重试
                    }
                    retryCount++
                    
                } catch (e: SecurityException) {
                    updateGpsStatus(GpsStatus.PermissionDenied)
                    break
                } catch (e: Exception) {
                    log.w("Fused location request failed, retry $retryCount: ${e.message}")
                    retryCount++
                }
            }
            
            // Leaving because updates stopped, a fix arrived or permission was refused keeps
            // retryCount below the limit. Only using up every attempt reports the error.
            if (retryCount >= DEFAULT_MAX_RETRIES) {
                handleMaxRetriesExceeded()
            }
        }
    }

    /**
     * 使用传统LocationManager请求位置更新
     * 直接请求GPS提供者的位置更新
     */
    @SuppressLint("MissingPermission")
    private fun requestLocationManagerUpdates() {
        try {
            locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                updateIntervalMs,
                minDistanceM,
                this,
                Looper.getMainLooper()
            )
            updateGpsStatus(GpsStatus.Available)
        } catch (e: SecurityException) {
            updateGpsStatus(GpsStatus.PermissionDenied)
        } catch (e: Exception) {
            handleError(e, GpsErrorCodeEnum.UNKNOWN_ERROR)
        }
    }

    /**
     * Reached from startLocationUpdates. onProviderDisabled starts the same retry directly, but
     * only while updates are active.
     */
    private fun handleGpsDisabled() {
        updateGpsStatus(GpsStatus.Disabled)
        if (autoRetryOnGpsDisabled) {
            startGpsDisabledRetry()
        }
    }

    /**
     * 启动GPS禁用时的重试任务
     * 定期检查GPS是否重新启用
     */
    private fun startGpsDisabledRetry() {
        cancelGpsDisabledRetryJob()
        gpsDisabledRetryJob = scope.launch {
            // Checks GPS every gpsDisabledRetryIntervalMs, 3000 ms by default, with no attempt
            // limit. The loop ends once updates are stopped or GPS is found enabled. If GPS is
            // already on when it starts, the body never runs.
            while (isLocationUpdatesActive && !isGpsEnabled()) {
                log.d("GPS disabled, waiting ${gpsDisabledRetryIntervalMs}ms for retry...")
                delay(gpsDisabledRetryIntervalMs)
                if (isLocationUpdatesActive && isGpsEnabled()) {
                    log.d("GPS enabled, restarting location updates")
                    startLocationUpdatesInternal()
                    break
                }
            }
        }
    }

    /**
     * 处理最大重试次数超过的情况
     * 更新GPS状态为错误并记录日志
     */
    private fun handleMaxRetriesExceeded() {
        // The retry count is passed as a format argument to the string resource.
        val errorMessage = context.getString(R.string.ensure_gms, DEFAULT_MAX_RETRIES)
        updateGpsStatus(GpsStatus.Error(GpsErrorCodeEnum.MAX_RETRIES_EXCEEDED, errorMessage))
        log.e("Max retries exceeded: $DEFAULT_MAX_RETRIES")
    }

    private fun cancelAllRetryJobs() {
        cancelFusedRetryJob()
        cancelGpsDisabledRetryJob()
    }

    private fun cancelFusedRetryJob() {
        fusedRetryJob?.cancel()
        fusedRetryJob = null
    }

    private fun cancelGpsDisabledRetryJob() {
        gpsDisabledRetryJob?.cancel()
        gpsDisabledRetryJob = null
    }

    private fun removeLocationUpdates() {
        try {
            // Removal follows the same path that useFusedLocation chose for registration, and
            // failures are only logged.
            if (useFusedLocation) {
                val client = fusedLocationClient
                if (client != null) {
                    // 按监听器类型注销Fused位置回调
                    client.removeLocationUpdates(locationCallback)
                }
            } else {
                locationManager.removeUpdates(this)
            }
        } catch (e: Exception) {
            log.w("Failed to remove location updates: ${e.message}")
        }
    }

    /**
     * 创建Fused Location Provider的位置请求
     * 配置高精度定位参数
     */
    private fun createLocationRequest(): LocationRequest {
        val request = LocationRequest.create()
        // 高精度
        request.setPriority(100)

        // 设置更新间隔
        request.setInterval(updateIntervalMs)

        // 最快更新间隔为更新间隔的一半
        // The fastest interval is half the update interval. For example, 1000 ms gives 500 ms.
        request.setFastestInterval(updateIntervalMs / 2)

        // 最小位移
        // Distance must be 0 or more. The default 0 asks for updates regardless of movement.
        request.setSmallestDisplacement(minDistanceM)
        return request
    }

    @SuppressLint("MissingPermission")
    private fun registerGnssCallback() {
        try {
            // A registration failure is only logged. Location updates continue, but the satellite
            // count stays as it was.
            locationManager.registerGnssStatusCallback(
                gnssStatusCallback,
                android.os.Handler(Looper.getMainLooper())
            )
        } catch (e: Exception) {
            log.w("Failed to register GNSS callback: ${e.message}")
        }
    }

    private fun unregisterGnssCallback() {
        try {
            locationManager.unregisterGnssStatusCallback(gnssStatusCallback)
        } catch (e: Exception) {
            log.w("Failed to unregister GNSS callback: ${e.message}")
        }
    }

    private fun updateGpsStatus(status: GpsStatus) {
        val currentData = _gpsData.value
        // Repeating the current status leaves the flow untouched.
        if (currentData?.status == status) return

        // Available, Started, Stopped, Enabled and any other unlisted status keep the current
        // location and satellite count. Disabled, OutOfService, TemporarilyUnavailable,
        // PermissionDenied and Error replace the data with a fresh GpsData holding only the
        // status, which drops the last fix.
        val newData = when (status) {
            is GpsStatus.Available -> {
                currentData?.copy(status = status) ?: GpsData(
                    status = status
                )
            }
            is GpsStatus.Disabled,
            is GpsStatus.OutOfService,
            is GpsStatus.TemporarilyUnavailable,
            is GpsStatus.PermissionDenied,
            is GpsStatus.Error -> {
                GpsData(
                    status = status
                )
            }
            else -> {
                currentData?.copy(status = status) ?: GpsData(
                    status = status
                )
            }
        }

        _gpsData.value = newData
    }

    private fun handleError(exception: Exception, errorCode: GpsErrorCodeEnum) {
        // Exceptions without a message fall back to the localized unknown-error text.
        val errorMessage = exception.message ?: context.getString(R.string.unknown_error)
        val error = GpsStatus.Error(errorCode, errorMessage)
        updateGpsStatus(error)
        log.e("GPS error: $errorMessage", exception)
    }

    /**
     * 更新卫星数量信息
     *
     * @param satelliteCount 新的卫星数量
     */
    private fun updateSatelliteCount(satelliteCount: Int) {
        val currentData = _gpsData.value
        // Counts are ignored until the flow holds data, and an unchanged count produces no new
        // value.
        if (currentData != null && currentData.satelliteCount != satelliteCount) {
            _gpsData.value = currentData.copy(satelliteCount = satelliteCount)
        }
    }
}
