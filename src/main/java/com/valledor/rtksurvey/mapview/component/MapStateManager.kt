/*
 * Holds the map view's shared settings, each in a private MutableStateFlow that is exposed
 * read-only as a StateFlow, so only this class's setters can change them. Each setter replaces the
 * whole value and does no validation, clamping or cross-checking, and no setter calls another.
 * Because StateFlow drops a value equal to the current one, setting the same value again does not
 * re-notify collectors. Fields start as follows: zoom 18, no map source, NORTH_UP, heading 0.0,
 * auto-center on, not touching, interaction time 0, METRIC units, pin mode off and every trigger
 * flag false.
 */
package com.valledor.rtksurvey.mapview.component

import com.valledor.common.bean.MapSource
import com.valledor.common.bean.MapViewMode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 地图状态管理器
 */
class MapStateManager {
    /**
     * Plain Int with no range check, so callers must keep it within whatever zoom range the map
     * accepts.
     */
    private val _mapDefaultZoomLevel = MutableStateFlow(18)
    val mapDefaultZoomLevel: StateFlow<Int> = _mapDefaultZoomLevel.asStateFlow()

    /**
     * Null until setMapSource is called; the setter takes a non-null MapSource, so once set it
     * cannot be cleared back to null through this class.
     */
    private val _mapSource = MutableStateFlow<MapSource?>(null)
    val mapSource: StateFlow<MapSource?> = _mapSource.asStateFlow()

    private val _mapViewMode = MutableStateFlow<MapViewMode>(MapViewMode.NORTH_UP)
    val mapViewMode: StateFlow<MapViewMode> = _mapViewMode.asStateFlow()

    /**
     * Stored exactly as given, with no wrapping into a fixed angle range.
     */
    private val _targetHeading = MutableStateFlow(0.0)
    val targetHeading: StateFlow<Double> = _targetHeading.asStateFlow()

    private val _enableAutoCenter = MutableStateFlow(true)
    val enableAutoCenter: StateFlow<Boolean> = _enableAutoCenter.asStateFlow()

    private val _isTouching = MutableStateFlow(false)
    val isTouching: StateFlow<Boolean> = _isTouching.asStateFlow()

    /**
     * Starts at 0L and is never stamped here; callers must supply the time value themselves.
     */
    private val _lastInteractionTime = MutableStateFlow(0L)
    val lastInteractionTime: StateFlow<Long> = _lastInteractionTime.asStateFlow()

    private val _mapUnitSystem = MutableStateFlow(MapUnitSystem.METRIC)
    val mapUnitSystem: StateFlow<MapUnitSystem> = _mapUnitSystem.asStateFlow()

    private val _isPinModeEnabled = MutableStateFlow(false)
    val isPinModeEnabled: StateFlow<Boolean> = _isPinModeEnabled.asStateFlow()

    // 状态触发标志位
    private val _hasTriggeredNorthUp = MutableStateFlow(false)
    /**
     * The four trigger flags are independent of each other and of mapViewMode; changing the mode
     * does not reset any of them.
     */
    val hasTriggeredNorthUp: StateFlow<Boolean> = _hasTriggeredNorthUp.asStateFlow()

    private val _hasTriggeredHeadingUp = MutableStateFlow(false)
    val hasTriggeredHeadingUp: StateFlow<Boolean> = _hasTriggeredHeadingUp.asStateFlow()

    private val _hasTriggeredOverview = MutableStateFlow(false)
    val hasTriggeredOverview: StateFlow<Boolean> = _hasTriggeredOverview.asStateFlow()

    private val _hasTriggeredTargetHeadingUp = MutableStateFlow(false)
    val hasTriggeredTargetHeadingUp: StateFlow<Boolean> = _hasTriggeredTargetHeadingUp.asStateFlow()

    fun setMapDefaultZoomLevel(zoomLevel: Int) {
        _mapDefaultZoomLevel.value = zoomLevel
    }

    fun setMapSource(source: MapSource) {
        _mapSource.value = source
    }

    fun setMapViewMode(mode: MapViewMode) {
        _mapViewMode.value = mode
    }

    fun setTargetHeading(heading: Double) {
        _targetHeading.value = heading
    }

    fun setEnableAutoCenter(enable: Boolean) {
        _enableAutoCenter.value = enable
    }

    fun setIsTouching(isTouching: Boolean) {
        _isTouching.value = isTouching
    }

    fun setLastInteractionTime(time: Long) {
        _lastInteractionTime.value = time
    }

    fun setMapUnitSystem(unitSystem: MapUnitSystem) {
        _mapUnitSystem.value = unitSystem
    }

    fun setIsPinModeEnabled(enable: Boolean) {
        _isPinModeEnabled.value = enable
    }

    fun setHasTriggeredNorthUp(enable: Boolean) {
        _hasTriggeredNorthUp.value = enable
    }

    fun setHasTriggeredHeadingUp(enable: Boolean) {
        _hasTriggeredHeadingUp.value = enable
    }

    fun setHasTriggeredOverview(enable: Boolean) {
        _hasTriggeredOverview.value = enable
    }

    fun setHasTriggeredTargetHeadingUp(enable: Boolean) {
        _hasTriggeredTargetHeadingUp.value = enable
    }
}
