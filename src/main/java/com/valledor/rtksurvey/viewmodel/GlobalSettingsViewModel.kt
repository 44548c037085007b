/*
 * Holds the app-wide settings as a single GlobalSettingsBean inside LiveData and exposes typed
 * properties and setters over its fields. Each setter takes the current bean, builds a copy with
 * one field changed, and assigns that copy back, so observers of globalSettings receive a new bean
 * on every change. Getters fall back to fixed defaults when the value is null. Persistence happens
 * only when a caller invokes saveGlobalSettings, which stores the bean's JSON in MMKV under the
 * "global_settings" key; this class never reads it back, so callers load a bean themselves and
 * hand it to setGlobalSettings.
 */
package com.valledor.rtksurvey.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valledor.appmodule.bean.BtModeEnum
import com.valledor.appmodule.bean.ElevationTypeEnum
import com.valledor.common.bean.MapSource
import com.valledor.common.bean.MapViewMode
import com.valledor.rtksurvey.bean.GlobalSettingsBean
import com.valledor.rtksurvey.bean.GpsModeEnum
import com.valledor.rtksurvey.bean.GridOptionBean
import com.valledor.rtksurvey.bean.MapEngineEnum
import com.valledor.rtksurvey.bean.MapsforgeThemeEnum
import com.valledor.rtksurvey.bean.MapsforgeVtmThemeEnum
import com.valledor.rtksurvey.bean.toJson
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.launch

class GlobalSettingsViewModel : ViewModel() {
    /**
     * Mutable source behind globalSettings; only this class assigns it, always with a non-null
     * bean.
     */
    private val _globalSettings: MutableLiveData<GlobalSettingsBean> = MutableLiveData()

    /**
     * Seeds a default bean at construction so that the copy-based setters have a value to copy
     * from; without it every setter would silently do nothing until setGlobalSettings ran.
     */
    init {
        _globalSettings.value = GlobalSettingsBean()
    }

    val globalSettings: LiveData<GlobalSettingsBean>
        get() = _globalSettings

    /**
     * Yields false when the value is null, even though the mapEngine getter reports OPENLAYERS in
     * that same case.
     */
    val isOpenLayersMapEngine: Boolean
        get() = globalSettings.value?.mapEngine == MapEngineEnum.OPENLAYERS

    var mapEngine: MapEngineEnum
        get() = globalSettings.value?.mapEngine ?: MapEngineEnum.OPENLAYERS
        set(engine) {
            // Shared setter pattern: a null value makes the call a no-op; otherwise the field is
            // replaced through copy and setValue, which notifies observers even when the new
            // engine equals the old one, and must run on the main thread.
            globalSettings.value?.let { _globalSettings.value = it.copy(mapEngine = engine) }
        }

    var mapSource: MapSource
        get() = globalSettings.value?.mapSource ?: MapSource.TIANDITU_SATELLITE
        set(source) {
            globalSettings.value?.let { _globalSettings.value = it.copy(mapSource = source) }
        }

    var mBTilesRasterFilePath: String
        get() = globalSettings.value?.mbtilesRasterFilePath ?: ""
        set(path) {
            globalSettings.value?.let { _globalSettings.value = it.copy(mbtilesRasterFilePath = path) }
        }

    var mBTilesRasterFilePathOptions: MutableList<GridOptionBean>
        get() = globalSettings.value?.mbtilesRasterFilePathOptions ?: mutableListOf()
        set(options) {
            globalSettings.value?.let { _globalSettings.value = it.copy(mbtilesRasterFilePathOptions = options) }
        }

    var mBTilesVectorFilePath: String
        get() = globalSettings.value?.mbtilesVectorFilePath ?: ""
        set(path) {
            globalSettings.value?.let { _globalSettings.value = it.copy(mbtilesVectorFilePath = path) }
        }

    var mBTilesVectorFilePathOptions: MutableList<GridOptionBean>
        get() = globalSettings.value?.mbtilesVectorFilePathOptions ?: mutableListOf()
        set(options) {
            globalSettings.value?.let { _globalSettings.value = it.copy(mbtilesVectorFilePathOptions = options) }
        }

    var mapsforgeTheme: MapsforgeThemeEnum
        get() = globalSettings.value?.mapsforgeTheme ?: GlobalSettingsBean().mapsforgeTheme
        set(theme) {
            globalSettings.value?.let { _globalSettings.value = it.copy(mapsforgeTheme = theme) }
        }

    var mapsforgeThemeOptions: MutableList<GridOptionBean>
        get() = globalSettings.value?.mapsforgeThemeOptions ?: mutableListOf()
        set(options) {
            globalSettings.value?.let { _globalSettings.value = it.copy(mapsforgeThemeOptions = options) }
        }

    var mapsforgeThemeFilePath: String
        get() = globalSettings.value?.mapsforgeThemeFilePath ?: ""
        set(path) {
            globalSettings.value?.let { _globalSettings.value = it.copy(mapsforgeThemeFilePath = path) }
        }

    var mapsforgeVtmTheme: MapsforgeVtmThemeEnum
        get() = globalSettings.value?.mapsforgeVtmTheme ?: GlobalSettingsBean().mapsforgeVtmTheme
        set(theme) {
            globalSettings.value?.let { _globalSettings.value = it.copy(mapsforgeVtmTheme = theme) }
        }

    var mapsforgeVtmThemeOptions: MutableList<GridOptionBean>
        get() = globalSettings.value?.mapsforgeVtmThemeOptions ?: mutableListOf()
        set(options) {
            globalSettings.value?.let { _globalSettings.value = it.copy(mapsforgeVtmThemeOptions = options) }
        }

    var mapsforgeVtmThemeFilePath: String
        get() = globalSettings.value?.mapsforgeVtmThemeFilePath ?: ""
        set(path) {
            globalSettings.value?.let { _globalSettings.value = it.copy(mapsforgeVtmThemeFilePath = path) }
        }

    /**
     * No setter exists here, so the antenna height changes only when a whole bean is supplied
     * through setGlobalSettings.
     */
    val antennaHeight: Double
        get() = globalSettings.value?.antennaHeight ?: 0.0

    val elevationType: ElevationTypeEnum
        get() = globalSettings.value?.elevationType ?: ElevationTypeEnum.ELLIPSOID

    val useTiltMeasurementCoordinateData: Boolean
        get() = globalSettings.value?.isUseTiltMeasurementCoordinateData ?: false

    fun setAutoConnectBtDevicesEnabled(enable: Boolean) {
        globalSettings.value?.let { _globalSettings.value = it.copy(isAutoConnectBtDevicesEnabled = enable) }
    }

    /**
     * Same copy-and-assign pattern, toggling automatic connection to the differential-correction
     * services.
     */
    fun sesAutoConnectDiffServicesEnabled(enable: Boolean) {
        globalSettings.value?.let { _globalSettings.value = it.copy(isAutoConnectDiffServicesEnabled = enable) }
    }

    fun setBtMode(mode: BtModeEnum) {
        globalSettings.value?.let { _globalSettings.value = it.copy(btMode = mode) }
    }

    fun setElevationGraphRange(range: Double) {
        globalSettings.value?.let { _globalSettings.value = it.copy(elevationGraphRange = range) }
    }

    fun setElevationType(type: ElevationTypeEnum) {
        globalSettings.value?.let { _globalSettings.value = it.copy(elevationType = type) }
    }

    /**
     * Replaces the whole bean in one step, for example after loading it from storage, instead of
     * going field by field.
     */
    fun setGlobalSettings(globalSettings: GlobalSettingsBean) {
        // viewModelScope runs on the main dispatcher, so the assignment happens on the main thread
        // as setValue requires, even when the caller is on a background thread; once the ViewModel
        // is cleared the scope is cancelled and the assignment is dropped.
        viewModelScope.launch {
            _globalSettings.value = globalSettings
        }
    }

    fun setGpsMode(mode: GpsModeEnum) {
        globalSettings.value?.let { _globalSettings.value = it.copy(gpsMode = mode) }
    }

    fun setMapCameraLocked(lock: Boolean) {
        globalSettings.value?.let { _globalSettings.value = it.copy(isMapCameraLocked = lock) }
    }

    fun setMapColorBarVisible(visible: Boolean) {
        globalSettings.value?.let { _globalSettings.value = it.copy(isMapColorBarVisible = visible) }
    }

    fun setMapInfoBarVisible(visible: Boolean) {
        globalSettings.value?.let { _globalSettings.value = it.copy(isMapInfoBarVisible = visible) }
    }

    fun setMapViewMode(mode: MapViewMode) {
        globalSettings.value?.let { _globalSettings.value = it.copy(mapViewMode = mode) }
    }

    fun setMockLocationEnabled(enable: Boolean) {
        globalSettings.value?.let { _globalSettings.value = it.copy(isMockLocationEnabled = enable) }
    }

    /**
     * Read and write mirror each other: 0.0 is returned when no bean is present, and writes are
     * ignored in that case.
     */
    var poleLength: Double
        get() = globalSettings.value?.poleLength ?: 0.0
        set(length) {
            globalSettings.value?.let { _globalSettings.value = it.copy(poleLength = length) }
        }

    var poleLengthCompensation: Double
        get() = globalSettings.value?.poleLengthCompensation ?: 0.0
        set(compensation) {
            globalSettings.value?.let { _globalSettings.value = it.copy(poleLengthCompensation = compensation) }
        }

    fun setUnitPrice(price: Double) {
        globalSettings.value?.let { _globalSettings.value = it.copy(unitPrice = price) }
    }

    fun setUseTiltMeasurementCoordinateData(use: Boolean) {
        globalSettings.value?.let { _globalSettings.value = it.copy(isUseTiltMeasurementCoordinateData = use) }
    }

    /**
     * Persists the in-memory bean, overwriting any earlier entry under the same key; nothing is
     * written when the value is null.
     */
    fun saveGlobalSettings(kv: MMKV) {
        globalSettings.value?.let {
            kv.encode("global_settings", it.toJson())
        }
    }

    /**
     * Stores the given bean without touching the LiveData, so the saved copy and what observers
     * see can differ until setGlobalSettings is called with the same bean.
     */
    fun saveGlobalSettings(globalSettings: GlobalSettingsBean, kv: MMKV) {
        kv.encode("global_settings", globalSettings.toJson())
    }
}
