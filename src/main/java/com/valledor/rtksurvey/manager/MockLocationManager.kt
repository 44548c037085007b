/*
 * Feeds a chosen position into Android's GPS and network location providers through the
 * test-provider API, so that code reading those providers sees the supplied coordinates.
 * startMockingLocation registers both test providers, stores the position in the shared
 * currentLocation and launches a coroutine on the default dispatcher. That coroutine pushes
 * currentLocation to both providers every interval until it is cancelled. updateMockLocation
 * replaces currentLocation, which a running loop reads on its next tick, and starts a new loop
 * when none is active. stopMockingLocation cancels the loop, then disables and removes both
 * providers.
 */
package com.valledor.rtksurvey.manager

import android.content.Context
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.common.manager.LogManager
import com.valledor.common.manager.logManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class MockLocationManager(private val context: Context) {
    private val log: LogManager by logManager("MockLocationManager")
    private val locationManager by lazy {
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }
    /**
     * Stays null until the first start; cancelling does not reset it to null, so callers check
     * isActive as well.
     */
    private var mockingJob: Job? = null
    /**
     * Kept so that updateMockLocation can restart the loop with the last interval the caller gave.
     */
    private var intervalMs = 500L
    /**
     * Holds all zeros until a start or update replaces it; the mocking loop reads this field again
     * on every tick.
     */
    private var currentLocation = LocationData()

    object LocationProviders {
        const val GPS = LocationManager.GPS_PROVIDER
        const val NETWORK = LocationManager.NETWORK_PROVIDER
    }

    data class LocationData(
        var latitude: Double = 0.0,
        var longitude: Double = 0.0,
        var altitude: Double = 0.0,
        var speed: Float = 0.0f,
        var heading: Float = 0.0f,
        var accuracy: Float = 0.0f
    )

    /**
     * Passes true for "requires network" only for the network provider and true for "requires
     * satellite" only for GPS; every other capability flag is true. Exceptions are logged, not
     * thrown.
     */
    private fun addTestProvider(locationManager: LocationManager, provider: String) {
        try {
            locationManager.addTestProvider(
                provider,
                provider == LocationManager.NETWORK_PROVIDER, // Requires network
                provider == LocationManager.GPS_PROVIDER, // Requires satellite
                true, // Requires cell
                true, // Has monetary cost
                true, // Supports altitude
                true, // Supports speed
                true, // Supports bearing
                Criteria.POWER_LOW, // Power requirement
                Criteria.ACCURACY_FINE // Accuracy requirement
            )

            // The provider is enabled only when it is currently disabled, so registering again
            // leaves an enabled provider as it is.
            if (!locationManager.isProviderEnabled(provider)) {
                locationManager.setTestProviderEnabled(provider, true)
            }
        } catch (e: Exception) {
            MiscUtils.logExceptionToManager(e, StringBuilder("Failed to add test provider: "), log)
        }
    }

    private fun addTestProviders() {
        addTestProvider(locationManager, LocationProviders.GPS)
        addTestProvider(locationManager, LocationProviders.NETWORK)
    }

    /**
     * Sends the same data to GPS first, then to network.
     */
    private fun mockGps(locationData: LocationData) {
        try {
            mockLocation(locationManager, LocationProviders.GPS, locationData)

            mockLocation(locationManager, LocationProviders.NETWORK, locationData)
        } catch (e: SecurityException) {
            log.e("Error mocking location: ${e.message}")
        }
    }

    private fun mockLocation(
        locationManager: LocationManager,
        provider: String,
        locationData: LocationData
    ) {
        try {
            val mockLocation = Location(provider).apply {
                latitude = locationData.latitude
                longitude = locationData.longitude
                altitude = locationData.altitude
                speed = locationData.speed
                bearing = locationData.heading
                // Both the wall-clock time and elapsedRealtimeNanos are set, which makes the
                // location complete; setTestProviderLocation requires a complete location.
                time = System.currentTimeMillis()
                accuracy = locationData.accuracy
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            }

            locationManager.setTestProviderLocation(provider, mockLocation)
        } catch (e: Exception) {
            MiscUtils.logExceptionToManager(e, StringBuilder("Failed to mock location: "), log)
        }
    }

    private fun removeTestProviders() {
        locationManager.apply {
            // All four calls share one try block, so an exception in any call skips the calls
            // after it and is only logged.
            try {
                setTestProviderEnabled(LocationProviders.GPS, false)
                setTestProviderEnabled(LocationProviders.NETWORK, false)
                removeTestProvider(LocationProviders.GPS)
                removeTestProvider(LocationProviders.NETWORK)
            } catch (e: Exception) {
                MiscUtils.logExceptionToManager(e, StringBuilder("Failed to remove test providers: "), log)
            }
        }
    }

    fun startMockingLocation(
        latitude: Double,
        longitude: Double,
        altitude: Double = 0.0,
        speed: Float = 0.0f,
        heading: Float = 0.0f,
        accuracy: Float = 0.0f,
        intervalMs: Long = 500L
    ) {
        // The parameter shadows this field inside the coroutine below, so the loop waits for the
        // interval passed to this call.
        this.intervalMs = intervalMs
        this.currentLocation = LocationData(latitude, longitude, altitude, speed, heading, accuracy)
        addTestProviders()

        // Any earlier loop is cancelled before a new one is launched, so repeated starts leave a
        // single loop pushing positions.
        mockingJob?.cancel()
        mockingJob =
            CoroutineScope(Dispatchers.Default).launch {
                while (isActive) {
                    mockGps(currentLocation)
                    delay(intervalMs)
                }
            }

        log.d("Started mocking location at: $currentLocation")
    }

    fun stopMockingLocation() {
        mockingJob?.cancel()
        removeTestProviders()
    }

    fun updateMockLocation(
        latitude: Double = currentLocation.latitude,
        longitude: Double = currentLocation.longitude,
        altitude: Double = currentLocation.altitude,
        speed: Float = currentLocation.speed,
        heading: Float = currentLocation.heading,
        accuracy: Float = currentLocation.accuracy
    ) {
        // Each parameter defaults to its current value. For example, updateMockLocation(latitude =
        // 10.0) changes only the latitude and keeps the longitude, altitude, speed, heading and
        // accuracy.
        currentLocation = LocationData(latitude, longitude, altitude, speed, heading, accuracy)

        // If location is not being mocked, initiate a mockingJob to mock
        // the latest location.
        if (this@MockLocationManager.mockingJob == null || (this@MockLocationManager.mockingJob != null && !this@MockLocationManager.mockingJob!!.isActive))
            // When no loop is running, for example after a stop, the providers are registered
            // again and a new loop starts with the stored intervalMs.
            startMockingLocation(
                latitude,
                longitude,
                altitude,
                speed,
                heading,
                accuracy,
                intervalMs
            )

        log.d("Updated mock location to: $currentLocation")
    }
}
