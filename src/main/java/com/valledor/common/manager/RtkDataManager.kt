package com.valledor.common.manager

import com.valledor.common.bean.LocationStatus
import com.valledor.common.helper.GeoHelper
import com.valledor.common.utils.RtkBtGNGGAParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.math.sqrt

/**
 * Collects the device's NMEA sentences (GGA, RMC, GSA, GST, KSXT) into one [LocationStatus] and
 * publishes it on [locationStatus] every [dataCollectionIntervalMs] while collection runs.
 */
class RtkDataManager private constructor() {

    companion object {
        @get:JvmName("instance")
        val instance: RtkDataManager by lazy { RtkDataManager() }

        @JvmStatic
        fun getInstance(): RtkDataManager = instance

        private const val KNOTS_TO_METERS_PER_SECOND = 0.514444
    }

    var dataProcessingMode: DataProcessingMode = DataProcessingMode.PERIODIC_LATEST

    var dataCollectionIntervalMs: Long = 1000L

    private val _locationStatus = MutableStateFlow(LocationStatus())
    val locationStatus: StateFlow<LocationStatus> = _locationStatus.asStateFlow()

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private var collectionJob: Job? = null
    private val lock = Any()

    // The status being built from incoming sentences, and the ones buffered for a time window.
    private var pending = LocationStatus()
    private var hasPending = false
    private val windowBuffer = mutableListOf<LocationStatus>()
    private val geoHelper = GeoHelper.createInstance()
    private var utcDate: String? = null
    private var hasKsxtHeading = false

    /**
     * Publishing restarts on every call; the first value goes out after one interval.
     */
    fun startDataCollection() {
        collectionJob?.cancel()
        collectionJob = scope.launch {
            while (isActive) {
                delay(dataCollectionIntervalMs)
                publish()
            }
        }
    }

    fun stopDataCollection() {
        collectionJob?.cancel()
        collectionJob = null
    }

    /**
     * Drops everything received so far, including the ENU origin, and publishes an empty status.
     */
    fun resetLocationStatus() {
        synchronized(lock) {
            pending = LocationStatus()
            hasPending = false
            windowBuffer.clear()
            utcDate = null
            hasKsxtHeading = false
            geoHelper.resetEnuBenchmarkPoint()
        }
        _locationStatus.value = LocationStatus()
    }

    /**
     * Takes one NMEA sentence from the device. Unknown sentences and malformed fields are ignored.
     */
    fun processNmeaData(sentence: String) {
        val fields = sentence.trim().substringBefore('*').split(',')
        val type = fields.firstOrNull() ?: return
        synchronized(lock) {
            when {
                type.endsWith("GGA") -> parseGga(sentence.trim(), fields)
                type.endsWith("RMC") -> parseRmc(fields)
                type.endsWith("GSA") -> parseGsa(fields)
                type.endsWith("GST") -> parseGst(fields)
                type == "\$KSXT" -> parseKsxt(fields)
                else -> return
            }
            hasPending = true
            if (dataProcessingMode == DataProcessingMode.BUFFERED_TIME_WINDOW && type.endsWith("GGA")) {
                windowBuffer.add(pending.copy())
            }
        }
    }

    private fun publish() {
        synchronized(lock) {
            if (!hasPending) return
            val status = when (dataProcessingMode) {
                DataProcessingMode.PERIODIC_LATEST -> pending.copy()
                DataProcessingMode.BUFFERED_TIME_WINDOW -> {
                    if (windowBuffer.isEmpty()) return
                    // Position and heights are averaged over the window; the rest is the latest.
                    val n = windowBuffer.size
                    pending.copy(
                        latitude = windowBuffer.sumOf { it.latitude } / n,
                        longitude = windowBuffer.sumOf { it.longitude } / n,
                        altitude = windowBuffer.sumOf { it.altitude } / n,
                        ellipsoidalHeight = windowBuffer.sumOf { it.ellipsoidalHeight } / n
                    ).also { windowBuffer.clear() }
                }
            }
            _locationStatus.value = withProjections(status)
        }
    }

    private fun withProjections(status: LocationStatus): LocationStatus {
        if (status.latitude == 0.0 && status.longitude == 0.0) return status
        val mercator = geoHelper.wgs84ToEPSG3857(status.longitude, status.latitude)
        val enu = geoHelper.wgs84ToENU(status.longitude, status.latitude, status.ellipsoidalHeight)
        val origin = geoHelper.getEnuBenchmarkPoint()
        return status.copy(
            epsg3857X = mercator.x, epsg3857Y = mercator.y,
            enuX = enu.x, enuY = enu.y, enuZ = enu.z,
            enuOriginLongitude = origin[0], enuOriginLatitude = origin[1], enuOriginHeight = origin[2]
        )
    }

    private fun parseGga(sentence: String, f: List<String>) {
        RtkBtGNGGAParser.parseWGS84Coordinate(sentence)?.let { (lon, lat, alt) ->
            pending.longitude = lon
            pending.latitude = lat
            pending.altitude = alt
            // Field 11 is the geoid separation, so altitude plus it gives the ellipsoidal height.
            pending.ellipsoidalHeight = alt + (f.getOrNull(11)?.toDoubleOrNull() ?: 0.0)
        }
        pending.rtkStatus = f.getOrNull(6)?.toIntOrNull() ?: 0
        pending.satellitesCount = RtkBtGNGGAParser.getSatellitesCount(sentence).toIntOrNull() ?: 0
        pending.hDop = f.getOrNull(8)?.toDoubleOrNull() ?: pending.hDop
        pending.diffAge = RtkBtGNGGAParser.getDiffAge(sentence).toDoubleOrNull() ?: 0.0
        f.getOrNull(1)?.takeIf { it.length >= 6 }?.let { time ->
            pending.utcTime = utcDate?.let { it + time } ?: time
        }
    }

    private fun parseRmc(f: List<String>) {
        f.getOrNull(7)?.toDoubleOrNull()?.let { pending.speed = it * KNOTS_TO_METERS_PER_SECOND }
        f.getOrNull(8)?.toDoubleOrNull()?.let {
            pending.trackTrue = it
            // Without a dual-antenna KSXT heading, the course over ground is the heading.
            if (!hasKsxtHeading) pending.heading = it
        }
        // Field 9 is ddmmyy; it becomes the yyyyMMdd prefix of utcTime.
        f.getOrNull(9)?.takeIf { it.length == 6 }?.let { d ->
            utcDate = "20" + d.substring(4, 6) + d.substring(2, 4) + d.substring(0, 2)
        }
    }

    private fun parseGsa(f: List<String>) {
        f.getOrNull(15)?.toDoubleOrNull()?.let { pending.pDop = it }
        f.getOrNull(16)?.toDoubleOrNull()?.let { pending.hDop = it }
        f.getOrNull(17)?.toDoubleOrNull()?.let { pending.vDop = it }
    }

    private fun parseGst(f: List<String>) {
        val latDev = f.getOrNull(6)?.toDoubleOrNull() ?: return
        val lonDev = f.getOrNull(7)?.toDoubleOrNull() ?: return
        val hgtDev = f.getOrNull(8)?.toDoubleOrNull() ?: return
        pending.latitudeStdDev = latDev
        pending.longitudeStdDev = lonDev
        pending.heightStdDev = hgtDev
        pending.hRms = sqrt(latDev * latDev + lonDev * lonDev)
        pending.vRms = hgtDev
    }

    /**
     * KSXT: 1 time (yyyyMMddHHmmss.ss), 5 heading, 6 pitch, 9 roll.
     */
    private fun parseKsxt(f: List<String>) {
        f.getOrNull(1)?.takeIf { it.length >= 14 }?.let { pending.utcTime = it }
        f.getOrNull(5)?.toDoubleOrNull()?.let {
            pending.heading = it
            pending.yaw = it
            hasKsxtHeading = true
        }
        f.getOrNull(6)?.toDoubleOrNull()?.let { pending.pitch = it }
        f.getOrNull(9)?.toDoubleOrNull()?.let { pending.roll = it }
    }
}
