/*
 * Builds coordinate-system templates for the coordinate-system library, and all of them use a UTM
 * six-degree projection filled from a geodetic datum looked up by name. Presets are written only
 * while the library holds no template, and they are locked against editing and deletion. Custom
 * templates get the WGS84 datum and a trimmed name, and they are returned to the caller rather
 * than stored.
 */
package com.valledor.rtksurvey.manager

import com.valledor.appmodule.entity.CoordinateSystemEntity
import com.valledor.common.manager.logManager
import com.valledor.coordsys.bean.ProjectionTypeEnum
import com.valledor.coordsys.bean.ZoneTypeEnum
import com.valledor.coordsys.manager.GeodeticDatumManager
import io.objectbox.Box

/**
 * 坐标系初始化器
 *
 * 负责创建坐标系库中的预设坐标系和用户自定义坐标系（模板）
 */
object CoordinateSystemInitializer {

    private val log by logManager("CoordinateSystemInitializer")

    // 预设坐标系使用的大地基准，均为 UTM 投影
    private val PRESET_DATUM_NAMES = listOf("WGS84", "CGCS2000")

    /**
     * 坐标系库中没有任何模板时写入预设坐标系，已有模板时不做任何修改
     */
    fun initializePresetCoordinateSystems(coordinateSystemBox: Box<CoordinateSystemEntity>) {
        // Loads every entity to check. User templates also have isTemplate set, so any template at
        // all suppresses the presets.
        if (coordinateSystemBox.all.any { it.isTemplate }) {
            log.d("Preset coordinate systems already exist")
            return
        }
        // Each preset uses its datum name as its display name. A datum that cannot be found is
        // skipped, so the list can be shorter than two or even empty.
        val presets = PRESET_DATUM_NAMES.mapNotNull { datumName ->
            createCoordinateSystem(datumName, datumName)?.apply {
                isEditable = false
                isDeletable = false
            }
        }
        coordinateSystemBox.put(presets)
        log.i("Preset coordinate systems initialized: ${presets.map { it.name }}")
    }

    /**
     * 创建用户自定义坐标系模板（WGS84 椭球，UTM 投影）；名称为空时返回 null
     */
    fun createCustomCoordinateSystem(name: String): CoordinateSystemEntity? {
        // Also rejects names made only of whitespace, such as "  ".
        if (name.isBlank()) {
            log.w("Coordinate system name is blank")
            return null
        }
        return createCoordinateSystem(name.trim(), "WGS84")
    }

    private fun createCoordinateSystem(name: String, datumName: String): CoordinateSystemEntity? {
        // Returns null, so the caller decides whether to skip the entry or report failure.
        val datum = GeodeticDatumManager.getGeodeticDatumByName(datumName) ?: run {
            log.e("Geodetic datum not found: $datumName")
            return null
        }
        val now = System.currentTimeMillis()
        // Uses the standard UTM parameters of a 500000 m false easting and a 0.9996 scale factor,
        // together with the datum's ellipsoid and its shift values.
        return CoordinateSystemEntity(
            name = name,
            ellipsoidName = datum.name,
            projectionType = ProjectionTypeEnum.UTM,
            zoneType = ZoneTypeEnum.SIX_DEGREE,
            falseEasting = 500000.0,
            projectionScaleFactor = 0.9996,
            a = datum.a,
            f = datum.f,
            deltaA = datum.deltaA,
            deltaF = datum.deltaF,
            deltaX = datum.dx,
            deltaY = datum.dy,
            deltaZ = datum.dz,
            isTemplate = true,
            createTime = now,
            updateTime = now
        )
    }
}
