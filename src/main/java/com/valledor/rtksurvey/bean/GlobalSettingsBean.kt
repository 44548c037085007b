/*
 * Holds the app-wide settings as one mutable data object with a default for every field, and
 * rebuilds that object from a JSON string. fromJson parses with Gson, then replaces each
 * enum-valued field through that type's own lookup. It falls back to a fresh default object on
 * null input, a null parse or any thrown error. equals and hashCode are written out by hand over
 * the same field list, so a field added to the constructor must also be added to both, or two
 * objects differing only in it will compare equal. antennaHeight is derived on each read and never
 * stored.
 */
package com.valledor.rtksurvey.bean

import com.valledor.appmodule.bean.BtModeEnum
import com.valledor.appmodule.bean.ElevationTypeEnum
import com.valledor.common.bean.MapSource
import com.valledor.common.bean.MapViewMode
import com.google.gson.Gson

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor. The
 * GlobalSettingsBean() fallbacks in fromJson get exactly these defaults.
 */
data class GlobalSettingsBean(
    var mapViewMode: MapViewMode = MapViewMode.NORTH_UP,
    var isMapInfoBarVisible: Boolean = true,
    var isMapColorBarVisible: Boolean = true,
    var isMapCameraLocked: Boolean = true,
    var poleLength: Double = 0.0,//杆长
    var poleLengthCompensation: Double = 0.0,//杆长补偿值
    var isUseTiltMeasurementCoordinateData: Boolean = false,//是否使用倾斜测量坐标数据
    var elevationGraphRange: Double = 10.0,//海拔图范围
    var unitPrice: Double = 0.0,//单价
    var btMode: BtModeEnum = BtModeEnum.BLE,//接收机蓝牙模式
    var mapEngine: MapEngineEnum = MapEngineEnum.OPENLAYERS,
    var mapSource: MapSource = MapSource.TIANDITU_SATELLITE,
    var mbtilesRasterFilePath: String = "",
    var mbtilesRasterFilePathOptions: MutableList<GridOptionBean> = mutableListOf<GridOptionBean>(),
    var mbtilesVectorFilePath: String = "",
    var mbtilesVectorFilePathOptions: MutableList<GridOptionBean> = mutableListOf<GridOptionBean>(),
    var mapsforgeTheme: MapsforgeThemeEnum = MapsforgeThemeEnum.MOTORIDER,
    var mapsforgeThemeFilePath: String = "",
    var mapsforgeThemeOptions: MutableList<GridOptionBean> = MapsforgeThemeEnum.entries.map {
        /**
         * Builds one option per MapsforgeThemeEnum constant in declaration order. The third
         * argument is true only for MOTORIDER, the same constant as the mapsforgeTheme default.
         */
        GridOptionBean(it.name, GridOptionTypeEnum.MAPSFORGE_THEME, it == MapsforgeThemeEnum.MOTORIDER)
    }.toMutableList(),
    var mapsforgeVtmTheme: MapsforgeVtmThemeEnum = MapsforgeVtmThemeEnum.MOTORIDER,
    var mapsforgeVtmThemeFilePath: String = "",
    var mapsforgeVtmThemeOptions: MutableList<GridOptionBean> = MapsforgeVtmThemeEnum.entries.map {
        // Builds one option per MapsforgeVtmThemeEnum constant, with true as the third argument
        // only for MOTORIDER, matching the mapsforgeVtmTheme default.
        GridOptionBean(it.name, GridOptionTypeEnum.MAPSFORGE_VTM_THEME, it == MapsforgeVtmThemeEnum.MOTORIDER)
    }.toMutableList(),
    var gpsMode: GpsModeEnum = GpsModeEnum.STANDARD,
    var elevationType: ElevationTypeEnum = ElevationTypeEnum.ELLIPSOID,
    var isMockLocationEnabled: Boolean = false,
    var isAutoConnectBtDevicesEnabled: Boolean = true,//自动连接接收机蓝牙设备
    var isAutoConnectDiffServicesEnabled: Boolean = true,//自动连接差分链路
) {
    // Recomputed from the two current fields on every read, so a later change to either shows up
    // at once. For example, poleLength 2.0 with compensation 0.05 gives 2.05.
    val antennaHeight: Double get() = poleLength + poleLengthCompensation

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GlobalSettingsBean) return false
        if (mapViewMode != other.mapViewMode) return false
        if (isMapInfoBarVisible != other.isMapInfoBarVisible) return false
        if (isMapColorBarVisible != other.isMapColorBarVisible) return false
        if (isMapCameraLocked != other.isMapCameraLocked) return false
        // Doubles are compared with compareTo rather than ==, so NaN equals NaN while 0.0 and -0.0
        // differ. This matches Double.hashCode used in hashCode, so equal objects keep equal
        // hashes.
        if (poleLength.compareTo(other.poleLength) != 0) return false
        if (poleLengthCompensation.compareTo(other.poleLengthCompensation) != 0) return false
        // Boolean compareTo is zero exactly when both values are the same, so this check acts like
        // the != checks on the other flags.
        if (isUseTiltMeasurementCoordinateData.compareTo(other.isUseTiltMeasurementCoordinateData) != 0) return false
        if (elevationGraphRange.compareTo(other.elevationGraphRange) != 0) return false
        if (unitPrice.compareTo(other.unitPrice) != 0) return false
        if (btMode != other.btMode) return false
        if (mapEngine != other.mapEngine) return false
        if (mapSource != other.mapSource) return false
        if (mbtilesRasterFilePath != other.mbtilesRasterFilePath) return false
        // Lists compare by size, order and each element's equals, so the same options in a
        // different order make the two objects unequal.
        if (mbtilesRasterFilePathOptions != other.mbtilesRasterFilePathOptions) return false
        if (mbtilesVectorFilePath != other.mbtilesVectorFilePath) return false
        if (mbtilesVectorFilePathOptions != other.mbtilesVectorFilePathOptions) return false
        if (mapsforgeTheme != other.mapsforgeTheme) return false
        if (mapsforgeThemeFilePath != other.mapsforgeThemeFilePath) return false
        if (mapsforgeThemeOptions != other.mapsforgeThemeOptions) return false
        if (mapsforgeVtmTheme != other.mapsforgeVtmTheme) return false
        if (mapsforgeVtmThemeFilePath != other.mapsforgeVtmThemeFilePath) return false
        if (mapsforgeVtmThemeOptions != other.mapsforgeVtmThemeOptions) return false
        if (gpsMode != other.gpsMode) return false
        if (elevationType != other.elevationType) return false
        if (isMockLocationEnabled != other.isMockLocationEnabled) return false
        if (isAutoConnectBtDevicesEnabled != other.isAutoConnectBtDevicesEnabled) return false
        if (isAutoConnectDiffServicesEnabled.compareTo(other.isAutoConnectDiffServicesEnabled) != 0) return false
        return true
    }

    override fun hashCode(): Int {
        // Starts from mapViewMode and folds in every field in the same order as equals, using the
        // multiply-by-31 step. Int overflow simply wraps around. Booleans count as 1 or 0, so with
        // a running value h, a true isMapInfoBarVisible gives 31*h+1.
        var _hashcode: Int = mapViewMode.hashCode()
        _hashcode = 31 * _hashcode + (if (isMapInfoBarVisible) 1 else 0)
        _hashcode = 31 * _hashcode + (if (isMapColorBarVisible) 1 else 0)
        _hashcode = 31 * _hashcode + (if (isMapCameraLocked) 1 else 0)
        _hashcode = 31 * _hashcode + poleLength.hashCode()
        _hashcode = 31 * _hashcode + poleLengthCompensation.hashCode()
        _hashcode = 31 * _hashcode + (if (isUseTiltMeasurementCoordinateData) 1 else 0)
        _hashcode = 31 * _hashcode + elevationGraphRange.hashCode()
        _hashcode = 31 * _hashcode + unitPrice.hashCode()
        _hashcode = 31 * _hashcode + btMode.hashCode()
        _hashcode = 31 * _hashcode + mapEngine.hashCode()
        _hashcode = 31 * _hashcode + mapSource.hashCode()
        _hashcode = 31 * _hashcode + mbtilesRasterFilePath.hashCode()
        _hashcode = 31 * _hashcode + mbtilesRasterFilePathOptions.hashCode()
        _hashcode = 31 * _hashcode + mbtilesVectorFilePath.hashCode()
        _hashcode = 31 * _hashcode + mbtilesVectorFilePathOptions.hashCode()
        _hashcode = 31 * _hashcode + mapsforgeTheme.hashCode()
        _hashcode = 31 * _hashcode + mapsforgeThemeFilePath.hashCode()
        _hashcode = 31 * _hashcode + mapsforgeThemeOptions.hashCode()
        _hashcode = 31 * _hashcode + mapsforgeVtmTheme.hashCode()
        _hashcode = 31 * _hashcode + mapsforgeVtmThemeFilePath.hashCode()
        _hashcode = 31 * _hashcode + mapsforgeVtmThemeOptions.hashCode()
        _hashcode = 31 * _hashcode + gpsMode.hashCode()
        _hashcode = 31 * _hashcode + elevationType.hashCode()
        _hashcode = 31 * _hashcode + (if (isMockLocationEnabled) 1 else 0)
        _hashcode = 31 * _hashcode + (if (isAutoConnectBtDevicesEnabled) 1 else 0)
        _hashcode = 31 * _hashcode + (if (isAutoConnectDiffServicesEnabled) 1 else 0)
        return _hashcode
    }

    companion object {

        /**
         * Always returns a usable object. A null json, a parse that yields null, or any exception
         * thrown while parsing or cleaning each lead to GlobalSettingsBean() with default values.
         */
        fun fromJson(json: String?): GlobalSettingsBean {
            // A null from the inner let passes through fold's success branch unchanged. The elvis
            // at the end then replaces it with the default object.
            return json?.let {
                runCatching {
                    // Gson fills the object field by field. The cleaning step then copies it with
                    // each enum-valued field replaced by the result of looking up its own stored
                    // key again. Numbers, strings, flags and option lists are kept as parsed.
                    Gson().fromJson<GlobalSettingsBean?>(json, GlobalSettingsBean::class.java)?.let {
                        //数据清洗
                        return@let it.copy(
                            mapViewMode = MapViewMode.fromMode(it.mapViewMode.mode),
                            btMode = BtModeEnum.fromMode(it.btMode.mode),
                            mapEngine = MapEngineEnum.fromMode(it.mapEngine.engine),
                            mapSource = MapSource.fromSource(it.mapSource.source),
                            mapsforgeTheme = MapsforgeThemeEnum.fromName(it.mapsforgeTheme.name),
                            mapsforgeVtmTheme = MapsforgeVtmThemeEnum.fromName(it.mapsforgeVtmTheme.name),
                            gpsMode = GpsModeEnum.fromMode(it.gpsMode.mode),
                            elevationType = ElevationTypeEnum.fromMode(it.elevationType.mode)
                        )
                    }
                }.fold({ it }, { GlobalSettingsBean() })
            } ?: GlobalSettingsBean()
        }
    }
}
