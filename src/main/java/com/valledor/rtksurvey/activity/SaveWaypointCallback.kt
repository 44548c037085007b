/*
 * Builds a new waypoint from a coordinate picked on the map and opens the detail screen to save
 * it. The picked coordinate goes through the global coordinate manager to get current geodetic,
 * target geodetic, Cartesian and projected values. These are copied field by field into the
 * entity, along with antenna height, elevation type and the active coordinate system's settings.
 * The entity is then linked to the current project and handed to the popup manager in save mode.
 */
package com.valledor.rtksurvey.activity

import com.valledor.appmodule.bean.GnssData
import com.valledor.appmodule.entity.WaypointEntity
import com.valledor.coordsys.bean.CoordinateDisplayFormatEnum
import com.valledor.coordsys.bean.CoordinateTypeEnum
import com.valledor.coordsys.manager.CartesianCoordinate
import com.valledor.coordsys.manager.GeodeticCoordinate
import com.valledor.coordsys.manager.ProjectedCoordinate
import com.valledor.rtksurvey.activity.map.WaypointDetailActivity.WaypointDetailMode
import com.valledor.rtksurvey.manager.GlobalCoordinateManager

import java.time.Instant

internal class SaveWaypointCallback(
    private val activity: MainActivity,
    private val originalGeodeticCoordinate: GeodeticCoordinate,
    private val manager: MainActivity.MapCoordinatePopupManager
) : (String) -> Unit {

    override fun invoke(waypointName: String) {
        val antennaHeight = activity.globalSettingsViewModel.antennaHeight
        val elevationType = activity.globalSettingsViewModel.elevationType
        val snapshot = GlobalCoordinateManager.calculateCoordinatesForGeodetic(originalGeodeticCoordinate)
        // If the coordinate snapshot is null, every derived coordinate falls back to zeros. The
        // waypoint is still built, with 0.0 for its current and target values, while its original
        // fields keep the picked coordinate.
        val currentGeodetic = snapshot?.currentGeodetic ?: GeodeticCoordinate(0.0, 0.0, 0.0)
        val targetGeodetic = snapshot?.targetGeodetic ?: GeodeticCoordinate(0.0, 0.0, 0.0)
        val targetCartesian = snapshot?.targetCartesian ?: CartesianCoordinate(0.0, 0.0, 0.0)
        val targetProjected = snapshot?.targetProjected ?: ProjectedCoordinate(0.0, 0.0, 0.0, 0)
        // A default GnssData is stored, not any live receiver reading.
        val gnssData = GnssData()
        // The current project is read before the coordinate system check and may be null; it is
        // only attached after the entity is built.
        val currentProject = activity.projectBoxViewModel.currentProject.value

        // With no current coordinate system, no waypoint is built, no detail screen opens and no
        // message is shown.
        activity.coordinateSystemBoxViewModel.currentCoordinateSystem.value?.let { coordinateSystem ->
            val waypointEntity = WaypointEntity(
                name = waypointName, antennaHeight = antennaHeight, elevationType = elevationType,
                coordinateSystemId = coordinateSystem.id, coordinateSystemUUID = coordinateSystem.uuid ?: "",
                coordinateSystemName = coordinateSystem.name, coordinateType = CoordinateTypeEnum.GEODETIC,
                coordinateDisplayFormat = CoordinateDisplayFormatEnum.GEODETIC_DEGREES, projectionType = coordinateSystem.projectionType,
                isZoneVisible = coordinateSystem.isZoneVisible, geoidFilePath = coordinateSystem.geoidFilePath,
                originalGeodeticLatitude = originalGeodeticCoordinate.latitude, originalGeodeticLongitude = originalGeodeticCoordinate.longitude, originalGeodeticHeight = originalGeodeticCoordinate.height,
                currentGeodeticLatitude = currentGeodetic.latitude, currentGeodeticLongitude = currentGeodetic.longitude, currentGeodeticHeight = currentGeodetic.height,
                targetGeodeticLatitude = targetGeodetic.latitude, targetGeodeticLongitude = targetGeodetic.longitude, targetGeodeticHeight = targetGeodetic.height,
                targetCartesianX = targetCartesian.x, targetCartesianY = targetCartesian.y, targetCartesianZ = targetCartesian.z,
                targetProjectedNorthing = targetProjected.northing, targetProjectedEasting = targetProjected.easting, targetProjectedHeight = targetProjected.height,
                targetProjectedZone = targetProjected.zone, targetProjectedLatitudeBand = targetProjected.latitudeBand,
                targetProjectedMgrsGridSquare = targetProjected.mgrsGridSquare, targetProjectedHemisphere = targetProjected.hemisphere,
                gnssData = gnssData, createTime = Instant.now().toEpochMilli(), updateTime = Instant.now().toEpochMilli()
            )

            // The project is set on the relation target after construction, so a null project
            // leaves the waypoint unlinked.
            waypointEntity.project.target = currentProject

            // 启动WaypointDetailActivity进行保存
            manager.launchWaypointDetailActivity(waypointEntity, WaypointDetailMode.SAVE)
        }
    }
}
