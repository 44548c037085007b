/*
 * Holds the latest position, height and heading as shared StateFlows that start at (0.0, 0.0), 0.0
 * and 0.0. Writers call the update methods and readers collect the read-only views.
 */
package com.valledor.rtksurvey.mapview.component

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.mapsforge.core.model.LatLong

object MapLocationManager {
    private val _currentLocation = MutableStateFlow<LatLong>(LatLong(0.0, 0.0))
    val currentLocation: StateFlow<LatLong> = _currentLocation.asStateFlow()

    private val _currentHeight = MutableStateFlow<Double>(0.0)
    val currentHeight: StateFlow<Double> = _currentHeight.asStateFlow()

    private val _currentHeading = MutableStateFlow<Double>(0.0)
    val currentHeading: StateFlow<Double> = _currentHeading.asStateFlow()

    fun updateLocation(latLong: LatLong) {
        _currentLocation.value = latLong
    }

    /**
     * Builds a new LatLong; StateFlow compares by equals, so setting the same coordinates again
     * emits nothing to collectors.
     */
    fun updateLocation(latitude: Double, longitude: Double) {
        _currentLocation.value = LatLong(latitude, longitude)
    }

    fun updateHeading(heading:Double){
        _currentHeading.value =  heading
    }

    fun updateHeight(height:Double){
        _currentHeight.value =  height
    }
}
