/*
 * Keeps the latest current-weather reading for the device's current geodetic coordinate and
 * announces each refresh on a shared flow. A refresh resolves the coordinate to a city ID in three
 * steps: a memory cache keyed by rounded coordinates, then retried SDK lookups, then the last ID
 * persisted in MMKV. It then requests current conditions in the unit system taken from the
 * UnitViewModel. SDK callbacks are bridged into suspending calls, results are stored with a
 * timestamp under a mutex, and Success or Error events are emitted. initialize must run before the
 * first weather request, and destroy stops background work.
 */
package com.valledor.rtksurvey.manager

import com.valledor.appmodule.entity.MiscUtils
import com.valledor.common.manager.logManager
import com.valledor.common.utils.UnitConverter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.rtksurvey.base.App
import com.qweather.sdk.Callback
import com.qweather.sdk.QWeather
import com.qweather.sdk.parameter.geo.GeoCityLookupParameter
import com.qweather.sdk.parameter.weather.WeatherParameter
import com.qweather.sdk.response.error.ErrorResponse
import com.qweather.sdk.response.geo.GeoCityLookupResponse
import com.qweather.sdk.response.weather.WeatherNowResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import com.google.gson.Gson
import kotlin.coroutines.resume
import kotlin.math.roundToInt
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

internal object QWeatherManager {
    private val log by logManager("QWeatherManager")
    /**
     * All background work runs on this IO-dispatched scope, and destroy cancels its children.
     */
    private val scope = MiscUtils.createSupervisorScope(null, 1, null, Dispatchers.IO)

    /**
     *  Configuration for the weather manager
     */
    object Config {
        const val MAX_RETRY_ATTEMPTS = 5
        const val INITIAL_RETRY_DELAY = 1000L // milliseconds
        // Interpreted as seconds, so the default refresh period is 1800 s, or 30 minutes.
        const val UPDATE_INTERVAL_M = 1800 // seconds
        // Multiplied by the tenth-degree count rounded in getCityIdWithCache, for example 31.234
        // becomes 312 * 0.1, about 31.2.
        const val COORDINATE_PRECISION = 0.1 // Cache city ID for coordinates rounded to 0.1 degrees
    }

    /**
     * The periodic loop reads this value before every wait, so a change applies from the next wait
     * onward.
     */
    private var updateInterval: Duration = Config.UPDATE_INTERVAL_M.seconds

    /** 
     * Sets the update interval for periodic weather data refresh
     */
    fun setUpdateInterval(interval: Duration) {
        // A delay that is already running is not shortened; the new interval is used on the
        // following cycle.
        updateInterval = interval
    }

    /**
     * Defines the types of weather data that can be fetched
     */
    enum class WeatherDataType {
        WEATHER_NOW
    }

    /**
     * The value is typed Any? so each data type can store its own response; WEATHER_NOW stores the
     * WeatherNowResponse, which may be null, alongside System.currentTimeMillis at receipt. Access
     * is guarded by weatherDataMutex.
     */
    private val weatherData: MutableMap<WeatherDataType, Pair<Any?, Long>> = mutableMapOf() // Data and timestamp
    private val weatherDataMutex = Mutex()

    /**
     * Retrieves the latest weather data for a given type
     * @param type The type of weather data to retrieve
     * @return A pair containing the weather data object and its timestamp, or null and 0 if not available
     */
    suspend fun getLatestWeatherData(type: WeatherDataType): Pair<Any?, Long> = weatherDataMutex.withLock {
        // A type that was never fetched returns timestamp 0. A stored null response has a nonzero
        // timestamp, so the two cases can be told apart.
        weatherData[type] ?: Pair(null, 0L)
    }

    /**
     * Events that can be emitted by the weather update flow
     */
    sealed class WeatherUpdateEvent {
        data class Success(val type: WeatherDataType) : WeatherUpdateEvent()
        data class Error(val type: WeatherDataType, val message: String) : WeatherUpdateEvent()
    }

    /**
     * With no replay and no buffer, emit suspends until every current subscriber takes the event,
     * and events emitted while nobody collects are lost.
     */
    private val _weatherUpdateFlow = MutableSharedFlow<WeatherUpdateEvent>()

    /**
     * Flow that emits weather update events
     */
    val weatherUpdateFlow: SharedFlow<WeatherUpdateEvent> = _weatherUpdateFlow.asSharedFlow()


    // Cache to store city IDs for specific coordinates
    private val cityIdCache = mutableMapOf<Pair<Double, Double>, String>()
    /**
     * Holds the most recent successfully looked-up city ID, so the fallback survives an app
     * restart.
     */
    private const val KEY_LAST_CITY_ID = "last_city_id"
    /**
     * Read when the object initializes, so the App instance must exist before QWeatherManager is
     * first touched.
     */
    private val kvStore = App.getInstance().getMMKV()

    /**
     * Resolution order is memory cache, then network with retry, then the persisted ID. The key is
     * rounded but the lookup uses the exact coordinates: lat 31.234, lon 121.467 gives the key
     * (312*0.1, 1215*0.1), roughly (31.2, 121.5).
     */
    private suspend fun getCityIdWithCache(latitude: Double, longitude: Double): String? {
        // Round coordinates to specified precision to improve cache hits
        val roundedCoordinate = Pair(
            (latitude * 10.0).roundToInt() * Config.COORDINATE_PRECISION,
            (10.0 * longitude).roundToInt() * Config.COORDINATE_PRECISION
        )

        // Check memory cache first
        cityIdCache[roundedCoordinate]?.let {
            log.d("Using city ID from memory cache: $it for coordinates: $roundedCoordinate")
            return it
        }

        // If not in memory cache, try to fetch with retry logic
        val cityId = getCityIdWithRetry(latitude, longitude)

        return if (cityId != null) {
            // Store the new city ID in both memory cache and MMKV
            log.d("Obtained new city ID: $cityId for coordinates: $roundedCoordinate")
            cityIdCache[roundedCoordinate] = cityId
            // Only a fresh network result is persisted; the fallback path below neither writes
            // here nor fills the memory cache, so the next update tries the network again.
            kvStore.encode(KEY_LAST_CITY_ID, cityId)
            cityId
        } else {
            // If retry failed, use the last known city ID from MMKV
            val lastKnownCityId = kvStore.decodeString(KEY_LAST_CITY_ID, null)
            if (lastKnownCityId != null) {
                log.d("Using last known city ID from MMKV: $lastKnownCityId")
            } else {
                log.w("Failed to get city ID for coordinates: $roundedCoordinate, and no last known city ID available")
            }
            // The returned ID is whatever lookup last succeeded, regardless of how far the current
            // coordinate is from it.
            lastKnownCityId
        }
    }

    /**
     * The waits double from 1000 ms: 1000, 2000, 4000, 8000, 16000. The wait also runs after the
     * fifth failure, so a complete failure spends about 31 s waiting before returning null.
     */
    private suspend fun getCityIdWithRetry(latitude: Double, longitude: Double): String? =
        withContext(Dispatchers.IO) {
            var attempt = 0
            var delayMillis = Config.INITIAL_RETRY_DELAY

            while (attempt < Config.MAX_RETRY_ATTEMPTS) {
                log.d("Attempting to get city ID, attempt ${attempt + 1} of ${Config.MAX_RETRY_ATTEMPTS}")
                val cityId = getCityId(latitude, longitude)
                if (cityId != null) {
                    log.d("Successfully obtained city ID: $cityId on attempt ${attempt + 1}")
                    return@withContext cityId
                }

                log.d("Failed to get city ID, retrying in ${delayMillis}ms")
                delay(delayMillis)
                delayMillis *= 2 // Exponential backoff
                attempt++
            }
            log.w("Failed to get city ID after ${Config.MAX_RETRY_ATTEMPTS} attempts")
            null
        }

    /**
     * Bridges the callback API into a suspend call; every callback resumes exactly once, mapping
     * failures and empty results to null. The SDK parameter is given as "longitude,latitude".
     */
    private suspend fun getCityId(latitude: Double, longitude: Double): String? =
        suspendCancellableCoroutine { continuation ->
            val geoParam = GeoCityLookupParameter("$longitude,$latitude")
            QWeather.instance.geoCityLookup(geoParam, object : Callback<GeoCityLookupResponse> {
                override fun onSuccess(response: GeoCityLookupResponse?) {
                    // Only the first match is used; a missing response or an empty location list
                    // yields null.
                    val cityId = response?.location?.firstOrNull()?.id
                    log.d("City ID: $cityId")
                    continuation.resume(cityId)
                }

                override fun onException(throwable: Throwable?) {
                    log.e("Exception while getting city ID: $throwable")
                    continuation.resume(null)
                }

                override fun onFailure(errorResponse: ErrorResponse?) {
                    log.e("Error while getting city ID: $errorResponse")
                    continuation.resume(null)
                }
            })
        }


    /**
     * Starts a coroutine to periodically update all weather data
     * @return The Job of the launched coroutine
     */
    fun startPeriodicUpdate(): Job {
        // Each call starts a separate loop that updates first, then waits. A cancellation thrown
        // inside the update is also caught here, but the following delay throws again and ends the
        // loop.
        return scope.launch {
            while (isActive) {
                try {
                    updateAllWeatherData()
                } catch (e: Exception) {
                    log.e("Error in periodic update, $e")
                }
                delay(updateInterval)
            }
        }
    }

    private suspend fun updateAllWeatherData() {
        // Types are updated one after another, each doing its own city-ID resolution.
        WeatherDataType.entries.forEach { updateWeatherData(it) }
    }

    /**
     * Triggers an immediate update for a specific weather data type
     * @param type The type of weather data to update
     */
    fun updateNow(type: WeatherDataType) {
        // The call does not wait for the update. The result is visible only through
        // weatherUpdateFlow or getLatestWeatherData, and it may overlap a periodic update.
        scope.launch { updateWeatherData(type) }
    }

    private suspend fun updateWeatherData(type: WeatherDataType) {
        // The coordinate is read once at the start, so movement during the retries is not
        // reflected.
        val coord = GlobalCoordinateManager.currentGeodeticCoordinate.value
        log.d("Updating weather data for type: $type, coordinates: $coord")
        
        val cityId = getCityIdWithCache(coord.latitude, coord.longitude)

        if (cityId == null) {
            log.w("Failed to get city ID for coordinates: $coord")
            // Previously stored weather data is left untouched on this path.
            _weatherUpdateFlow.emit(WeatherUpdateEvent.Error(type, "Failed to get city ID"))
            return
        }
        log.d("Using city ID: $cityId for weather update")

        when (type) {
            // Adding a WeatherDataType requires a matching branch here.
            WeatherDataType.WEATHER_NOW -> updateWeatherNow(cityId)
        }
    }

    /**
     * Using it before initialize throws UninitializedPropertyAccessException; inside the periodic
     * loop that exception is caught and logged.
     */
    private lateinit var unitViewModel: UnitViewModel
    fun initialize(viewModel: UnitViewModel) {
        unitViewModel = viewModel
    }

    private suspend fun updateWeatherNow(cityId: String) {
        log.d("Updating weather now for city ID: $cityId")
        val weatherParam = WeatherParameter(cityId)
        // Every unit system other than IMPERIAL maps to METRIC.
        val unit = when (unitViewModel.unitSystem.value) {
            UnitConverter.UnitSystem.IMPERIAL -> com.qweather.sdk.basic.Unit.IMPERIAL
            else -> com.qweather.sdk.basic.Unit.METRIC
        }
        val paramWithUnit = weatherParam.unit(unit)

        // The SDK callbacks are not suspending, so storing under the mutex and emitting happen in
        // newly launched coroutines. As a result, this function can return before the data is
        // stored or the event is emitted.
        suspendCancellableCoroutine<Unit> { continuation ->
            QWeather.instance.weatherNow(paramWithUnit, object : Callback<WeatherNowResponse> {
                override fun onSuccess(response: WeatherNowResponse?) {
                    val timestamp = System.currentTimeMillis()
                    // The whole response is serialized with Gson on every success only to log it.
                    log.d("Successfully updated weather now: ${Gson().toJson(response)}")
                    scope.launch {
                        weatherDataMutex.withLock {
                            weatherData[WeatherDataType.WEATHER_NOW] = Pair(response, timestamp)
                        }
                        _weatherUpdateFlow.emit(WeatherUpdateEvent.Success(WeatherDataType.WEATHER_NOW))
                    }
                    continuation.resume(Unit)
                }

                override fun onException(throwable: Throwable?) {
                    log.e("Exception while updating WeatherNow: $throwable")
                    scope.launch {
                        _weatherUpdateFlow.emit(
                            WeatherUpdateEvent.Error(
                                WeatherDataType.WEATHER_NOW,
                                throwable?.message ?: "Unknown exception"
                            )
                        )
                    }
                    // The continuation is resumed normally even on failure, so callers and the
                    // periodic loop see no exception; failures are reported only through the flow.
                    continuation.resume(Unit)
                }

                override fun onFailure(errorResponse: ErrorResponse?) {
                    log.e("Error while updating WeatherNow: $errorResponse")
                    scope.launch {
                        _weatherUpdateFlow.emit(
                            WeatherUpdateEvent.Error(
                                WeatherDataType.WEATHER_NOW,
                                errorResponse?.toString() ?: "Unknown error"
                            )
                        )
                    }
                    continuation.resume(Unit)
                }
            })
        }
    }

    fun destroy() {
        // Cancelling only the children keeps the scope usable, so startPeriodicUpdate can launch
        // again. Stored weather data and the persisted city ID are kept.
        scope.coroutineContext.cancelChildren()
        cityIdCache.clear()
    }
}
