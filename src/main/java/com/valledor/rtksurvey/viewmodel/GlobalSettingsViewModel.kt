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
    private val _globalSettings: MutableLiveData<GlobalSettingsBean> = MutableLiveData()

    /**
     * The bean is set here and only ever replaced by non-null beans, so the null fallbacks in the
     * getters and the let guards in the setters do not trigger in practice.
     */
    init {
        _globalSettings.value = GlobalSettingsBean()
    }

    val globalSettings: LiveData<GlobalSettingsBean>
        get() = _globalSettings

    /**
     * This is false when no bean is held, even though mapEngine below falls back to OPENLAYERS in
     * that case.
     */
    val isOpenLayersMapEngine: Boolean
        get() = globalSettings.value?.mapEngine == MapEngineEnum.OPENLAYERS

    val mapEngine: MapEngineEnum
        get() = globalSettings.value?.mapEngine ?: MapEngineEnum.OPENLAYERS

    val mapSource: MapSource
        get() = globalSettings.value?.mapSource ?: MapSource.TIANDITU_SATELLITE

    fun getMBTilesRasterFilePath(): String =
        globalSettings.value?.mbtilesRasterFilePath ?: ""

    fun getMBTilesRasterFilePathOptions(): List<GridOptionBean> =
        globalSettings.value?.mbtilesRasterFilePathOptions ?: mutableListOf()

    fun getMBTilesVectorFilePath(): String =
        globalSettings.value?.mbtilesVectorFilePath ?: ""

    fun getMBTilesVectorFilePathOptions(): List<GridOptionBean> =
        globalSettings.value?.mbtilesVectorFilePathOptions ?: mutableListOf()

    val mapsforgeThemeOptions: List<GridOptionBean>
        get() = globalSettings.value?.mapsforgeThemeOptions ?: mutableListOf()

    val mapsforgeThemeFilePath: String
        get() = globalSettings.value?.mapsforgeThemeFilePath ?: ""

    val mapsforgeVtmThemeOptions: List<GridOptionBean>
        get() = globalSettings.value?.mapsforgeVtmThemeOptions ?: mutableListOf()

    val mapsforgeVtmThemeFilePath: String
        get() = globalSettings.value?.mapsforgeVtmThemeFilePath ?: ""

    val antennaHeight: Double
        get() = globalSettings.value?.antennaHeight ?: 0.0

    val elevationType: ElevationTypeEnum
        get() = globalSettings.value?.elevationType ?: ElevationTypeEnum.ELLIPSOID

    val useTiltMeasurementCoordinateData: Boolean
        get() = globalSettings.value?.isUseTiltMeasurementCoordinateData ?: false

    fun setAutoConnectBtDevicesEnabled(enable: Boolean) {
        // Setters replace the bean with a copy instead of mutating it, so observers get a new
        // instance. They set .value directly and must be called on the main thread.
        globalSettings.value?.let { _globalSettings.value = it.copy(autoConnectBtDevicesEnabled = enable) }
    }

    fun sesAutoConnectDiffServicesEnabled(enable: Boolean) {
        globalSettings.value?.let { _globalSettings.value = it.copy(autoConnectDiffServicesEnabled = enable) }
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
     * The assignment runs inside viewModelScope, whose dispatcher is the main thread, so this may
     * be called from a background thread. If the ViewModel has already been cleared, the launch
     * never runs and the bean is dropped.
     */
    fun setGlobalSettings(globalSettings: GlobalSettingsBean) {
        viewModelScope.launch {
            _globalSettings.value = globalSettings
        }
    }

    fun setGpsMode(mode: GpsModeEnum) {
        globalSettings.value?.let { _globalSettings.value = it.copy(gpsMode = mode) }
    }

    fun setMBTilesRasterFilePath(path: String) {
        globalSettings.value?.let { _globalSettings.value = it.copy(mbtilesRasterFilePath = path) }
    }

    fun setMBTilesRasterFilePathOptions(options: List<GridOptionBean>) {
        globalSettings.value?.let { _globalSettings.value = it.copy(mbtilesRasterFilePathOptions = options) }
    }

    fun setMBTilesVectorFilePath(path: String) {
        globalSettings.value?.let { _globalSettings.value = it.copy(mbtilesVectorFilePath = path) }
    }

    fun setMBTilesVectorFilePathOptions(options: List<GridOptionBean>) {
        globalSettings.value?.let { _globalSettings.value = it.copy(mbtilesVectorFilePathOptions = options) }
    }

    fun setMapCameraLocked(lock: Boolean) {
        globalSettings.value?.let { _globalSettings.value = it.copy(mapCameraLocked = lock) }
    }

    fun setMapColorBarVisible(visible: Boolean) {
        globalSettings.value?.let { _globalSettings.value = it.copy(mapColorBarVisible = visible) }
    }

    fun setMapEngine(engine: MapEngineEnum) {
        globalSettings.value?.let { _globalSettings.value = it.copy(mapEngine = engine) }
    }

    fun setMapInfoBarVisible(visible: Boolean) {
        globalSettings.value?.let { _globalSettings.value = it.copy(mapInfoBarVisible = visible) }
    }

    fun setMapSource(source: MapSource) {
        globalSettings.value?.let { _globalSettings.value = it.copy(mapSource = source) }
    }

    fun setMapViewMode(mode: MapViewMode) {
        globalSettings.value?.let { _globalSettings.value = it.copy(mapViewMode = mode) }
    }

    fun setMapsforgeTheme(theme: MapsforgeThemeEnum) {
        globalSettings.value?.let { _globalSettings.value = it.copy(mapsforgeTheme = theme) }
    }

    fun setMapsforgeThemeFilePath(path: String) {
        globalSettings.value?.let { _globalSettings.value = it.copy(mapsforgeThemeFilePath = path) }
    }

    fun setMapsforgeThemeOptions(options: List<GridOptionBean>) {
        globalSettings.value?.let { _globalSettings.value = it.copy(mapsforgeThemeOptions = options) }
    }

    fun setMapsforgeVtmTheme(theme: MapsforgeVtmThemeEnum) {
        globalSettings.value?.let { _globalSettings.value = it.copy(mapsforgeVtmTheme = theme) }
    }

    fun setMapsforgeVtmThemeFilePath(path: String) {
        globalSettings.value?.let { _globalSettings.value = it.copy(mapsforgeVtmThemeFilePath = path) }
    }

    fun setMapsforgeVtmThemeOptions(options: List<GridOptionBean>) {
        globalSettings.value?.let { _globalSettings.value = it.copy(mapsforgeVtmThemeOptions = options) }
    }

    fun setMockLocationEnabled(enable: Boolean) {
        globalSettings.value?.let { _globalSettings.value = it.copy(mockLocationEnabled = enable) }
    }

    /**
     * The value is stored as given. No range check is made, so zero or negative lengths pass
     * through.
     */
    fun setPoleLength(length: Double) {
        globalSettings.value?.let { _globalSettings.value = it.copy(poleLength = length) }
    }

    fun setPoleLengthCompensation(compensation: Double) {
        globalSettings.value?.let { _globalSettings.value = it.copy(poleLengthCompensation = compensation) }
    }

    fun setUnitPrice(price: Double) {
        globalSettings.value?.let { _globalSettings.value = it.copy(unitPrice = price) }
    }

    fun setUseTiltMeasurementCoordinateData(use: Boolean) {
        globalSettings.value?.let { _globalSettings.value = it.copy(isUseTiltMeasurementCoordinateData = use) }
    }

    fun saveGlobalSettings(kv: MMKV) {
        // Persists only the bean currently held. Nothing is written if the value is null.
        globalSettings.value?.let {
            kv.n("global_settings", it.toJson())
        }
    }

    /**
     * Writes the given bean without updating the LiveData, so observers keep the old value until
     * setGlobalSettings is called. It uses the same key as the overload above, and both must stay
     * in step for a later read.
     */
    fun saveGlobalSettings(globalSettings: GlobalSettingsBean, kv: MMKV) {
        kv.n("global_settings", globalSettings.toJson())
    }
}
