/*
 * Holds the outdoor navigation settings as one immutable bean in LiveData. Every setter goes
 * through update, which copies the current bean with one changed field, so each change gives
 * observers a new object. The line-style and line-colour properties read from the current bean and
 * fall back to defaults. Persisting is a separate, explicit step that writes the bean as JSON to
 * MMKV.
 */
package com.valledor.rtksurvey.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tencent.mmkv.MMKV
import com.valledor.rtksurvey.bean.CompassOrientationMode
import com.valledor.rtksurvey.bean.OutdoorNavDataItemInfo
import com.valledor.rtksurvey.bean.OutdoorNavDataItemsNumber
import com.valledor.rtksurvey.bean.OutdoorNavLineColor
import com.valledor.rtksurvey.bean.OutdoorNavLineStyle
import com.valledor.rtksurvey.bean.OutdoorNavLineWidth
import com.valledor.rtksurvey.bean.OutdoorNavSettingsBean
import com.valledor.rtksurvey.bean.toJson
import com.valledor.rtksurvey.modules.MMKVModule
import com.valledor.rtksurvey.visualization.OutdoorNavDataItemRowType
import kotlinx.coroutines.launch

/**
 * Holds the outdoor navigation settings (data items of the four pages and the map line styles).
 * Setters replace the bean with a copy, so observers get a new instance; they set .value directly
 * and must be called on the main thread.
 */
class OutdoorNavSettingsViewModel : ViewModel() {
    /**
     * Given a default bean in init, so update always has a value to copy from.
     */
    private val _outdoorNavSettings: MutableLiveData<OutdoorNavSettingsBean> = MutableLiveData()

    init {
        _outdoorNavSettings.value = OutdoorNavSettingsBean()
    }

    val outdoorNavSettings: LiveData<OutdoorNavSettingsBean>
        get() = _outdoorNavSettings

    /**
     * If the value were null, the change would be dropped silently rather than applied to a
     * default.
     */
    private fun update(block: OutdoorNavSettingsBean.() -> OutdoorNavSettingsBean) {
        outdoorNavSettings.value?.let { _outdoorNavSettings.value = it.block() }
    }

    fun setOutdoorNavSettings(outdoorNavSettings: OutdoorNavSettingsBean) {
        // Unlike the other setters, this one goes through viewModelScope, so it does not need to
        // be called on the main thread.
        viewModelScope.launch {
            _outdoorNavSettings.value = outdoorNavSettings
        }
    }

    /**
     * Each setter changes one field, for example dataItemsNumber, and keeps every other field of
     * the current bean.
     */
    fun setDataItemsNumber(number: OutdoorNavDataItemsNumber) = update { copy(dataItemsNumber = number) }

    fun setMapDataItemsConfig(config: Map<Int, OutdoorNavDataItemRowType>) =
        update { copy(mapDataItemsConfig = config) }

    fun setCompassDataItemsConfig(config: Map<Int, OutdoorNavDataItemInfo>) =
        update { copy(compassDataItemsConfig = config) }

    fun setOdometerDataItemsConfig(config: Map<Int, OutdoorNavDataItemInfo>) =
        update { copy(odometerDataItemsConfig = config) }

    fun setCompassOrientationMode(mode: CompassOrientationMode) = update { copy(compassOrientationMode = mode) }

    fun setNavigationLineWidth(width: OutdoorNavLineWidth) = update { copy(navigationLineWidth = width) }

    fun setCurrentTrackLineWidth(width: OutdoorNavLineWidth) = update { copy(currentTrackLineWidth = width) }

    fun setTrackLineWidth(width: OutdoorNavLineWidth) = update { copy(trackLineWidth = width) }

    fun setRouteLineWidth(width: OutdoorNavLineWidth) = update { copy(routeLineWidth = width) }

    fun setStartAndEndLineWidth(width: OutdoorNavLineWidth) = update { copy(startAndEndLineWidth = width) }

    fun setMeasurementGraphicsLineWidth(width: OutdoorNavLineWidth) =
        update { copy(measurementGraphicsLineWidth = width) }

    fun setViewGraphicsLineWidth(width: OutdoorNavLineWidth) = update { copy(viewGraphicsLineWidth = width) }

    /**
     * Falls back to a fresh default bean, so the getters below never return null.
     */
    private val current: OutdoorNavSettingsBean
        get() = outdoorNavSettings.value ?: OutdoorNavSettingsBean()

    /**
     * Each property reads one field of the current bean and writes through update, so assigning it
     * also notifies observers.
     */
    var navigationLineStyle: OutdoorNavLineStyle
        get() = current.navigationLineStyle
        set(value) = update { copy(navigationLineStyle = value) }

    var currentTrackLineStyle: OutdoorNavLineStyle
        get() = current.currentTrackLineStyle
        set(value) = update { copy(currentTrackLineStyle = value) }

    var trackLineStyle: OutdoorNavLineStyle
        get() = current.trackLineStyle
        set(value) = update { copy(trackLineStyle = value) }

    var routeLineStyle: OutdoorNavLineStyle
        get() = current.routeLineStyle
        set(value) = update { copy(routeLineStyle = value) }

    var startAndEndLineStyle: OutdoorNavLineStyle
        get() = current.startAndEndLineStyle
        set(value) = update { copy(startAndEndLineStyle = value) }

    var measurementGraphicsLineStyle: OutdoorNavLineStyle
        get() = current.measurementGraphicsLineStyle
        set(value) = update { copy(measurementGraphicsLineStyle = value) }

    var viewGraphicsLineStyle: OutdoorNavLineStyle
        get() = current.viewGraphicsLineStyle
        set(value) = update { copy(viewGraphicsLineStyle = value) }

    var navigationLineColor: OutdoorNavLineColor
        get() = current.navigationLineColor
        set(value) = update { copy(navigationLineColor = value) }

    var currentTrackLineColor: OutdoorNavLineColor
        get() = current.currentTrackLineColor
        set(value) = update { copy(currentTrackLineColor = value) }

    var trackLineColor: OutdoorNavLineColor
        get() = current.trackLineColor
        set(value) = update { copy(trackLineColor = value) }

    var routeLineColor: OutdoorNavLineColor
        get() = current.routeLineColor
        set(value) = update { copy(routeLineColor = value) }

    var startAndEndLineColor: OutdoorNavLineColor
        get() = current.startAndEndLineColor
        set(value) = update { copy(startAndEndLineColor = value) }

    var measurementGraphicsLineColor: OutdoorNavLineColor
        get() = current.measurementGraphicsLineColor
        set(value) = update { copy(measurementGraphicsLineColor = value) }

    var viewGraphicsLineColor: OutdoorNavLineColor
        get() = current.viewGraphicsLineColor
        set(value) = update { copy(viewGraphicsLineColor = value) }

    fun saveOutdoorNavSettings(kv: MMKV) {
        // Persists only the bean currently held. Nothing is written if the value is null.
        outdoorNavSettings.value?.let {
            // Stores under OUTDOOR_NAV_SETTINGS, overwriting any earlier value.
            kv.encode(MMKVModule.Keys.OUTDOOR_NAV_SETTINGS, it.toJson())
        }
    }

    /**
     * Writes the given bean without updating the LiveData.
     */
    fun saveOutdoorNavSettings(outdoorNavSettings: OutdoorNavSettingsBean, kv: MMKV) {
        // Uses the same key as the other overload, so whichever runs last wins.
        kv.encode(MMKVModule.Keys.OUTDOOR_NAV_SETTINGS, outdoorNavSettings.toJson())
    }
}
