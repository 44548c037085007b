/*
 * Transforms one WGS84 geodetic point into the datum and projection of a stored coordinate system,
 * and packs every result into a timestamped CoordinateSnapshot. The entity becomes custom CRS
 * parameters once. Those parameters drive three separate conversions from the same WGS84 input:
 * geodetic, cartesian and projected. The projected step picks its converter by projection type.
 * Clock readings taken before and after the work feed the snapshot's delay and duration figures.
 */
package com.valledor.rtksurvey.manager

import com.valledor.appmodule.bean.CoordinateSourceEnum
import com.valledor.appmodule.entity.CoordinateSystemEntity
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.coordsys.bean.CoordinateTypeEnum
import com.valledor.coordsys.bean.ProjectionTypeEnum
import com.valledor.coordsys.manager.CartesianCoordinate
import com.valledor.coordsys.manager.GeodeticCoordinate
import com.valledor.coordsys.manager.GeodeticDatumConverter
import com.valledor.coordsys.manager.ProjectedCoordinate

/**
 * Returns null instead of throwing when any conversion or cast fails. The snapshot is always
 * stamped MANUAL, with zero speed, accuracy and azimuth.
 */
suspend fun GlobalCoordinateManager.calculateCoordinatesWithCoordinateSystem(geodeticCoord: GeodeticCoordinate, sourceTimestamp: Long, coordinateSystem: CoordinateSystemEntity): CoordinateSnapshot? {
    // Taken before the parameters are built, so the measured span covers all three transforms and
    // the logging between them.
    val startTime = System.currentTimeMillis()
    log.d("Calculating all coordinates for given coordinate: $geodeticCoord with custom params, sourceTimestamp: $sourceTimestamp, calculationStartTimestamp: $startTime")
    return try {
        val customCrsParams = coordinateSystem.toCustomCrsParams()
        // The converter's result type follows the enum argument; a result of any other type fails
        // this cast and ends in the catch with null.
        val targetGeodeticCoordinate = GeodeticDatumConverter.convertWgs84ToCustom(geodeticCoord.longitude, geodeticCoord.latitude, geodeticCoord.height, customCrsParams, CoordinateTypeEnum.GEODETIC) as GeodeticCoordinate
        log.d("Calculated target geodetic coordinate: $targetGeodeticCoordinate")

        val targetCartesianCoordinate = GeodeticDatumConverter.convertWgs84ToCustom(geodeticCoord.longitude, geodeticCoord.latitude, geodeticCoord.height, customCrsParams, CoordinateTypeEnum.CARTESIAN) as CartesianCoordinate
        log.d("Calculated target cartesian coordinate: $targetCartesianCoordinate")

        // UTM and MGRS use their own converters, and every other projection type uses the custom
        // projected conversion; each result must cast to ProjectedCoordinate.
        val targetProjectedCoordinate = when (customCrsParams.projectionType) {
            ProjectionTypeEnum.UTM -> GeodeticDatumConverter.convertWgs84ToUtm(geodeticCoord.longitude, geodeticCoord.latitude, geodeticCoord.height, customCrsParams)
            ProjectionTypeEnum.MGRS -> GeodeticDatumConverter.convertWgs84ToMGRS(geodeticCoord.longitude, geodeticCoord.latitude, geodeticCoord.height, customCrsParams)
            else -> GeodeticDatumConverter.convertWgs84ToCustom(geodeticCoord.longitude, geodeticCoord.latitude, geodeticCoord.height, customCrsParams, CoordinateTypeEnum.PROJECTED)
        } as ProjectedCoordinate
        log.d("Calculated target projected coordinate: $targetProjectedCoordinate")

        // Keeps the WGS84 latitude and longitude but takes the height from the target datum, so
        // this point mixes the two systems.
        val currentGeodeticCoordinate = GeodeticCoordinate(
            latitude = geodeticCoord.latitude,
            longitude = geodeticCoord.longitude,
            height = targetGeodeticCoordinate.height
        )
        log.d("Calculated current geodetic coordinate: $currentGeodeticCoordinate")

        // Read after every conversion, so building the snapshot and the success log fall outside
        // the measured calculation span.
        val endTime = System.currentTimeMillis()
        CoordinateSnapshot(
            sourceTimestamp = sourceTimestamp,
            calculationStartTimestamp = startTime,
            calculatedTimestamp = endTime,
            source = CoordinateSourceEnum.MANUAL,
            speed = 0.0,
            accuracy = 0.0,
            azimuth = 0.0,
            originalGeodetic = geodeticCoord,
            currentGeodetic = currentGeodeticCoordinate,
            targetGeodetic = targetGeodeticCoordinate,
            targetCartesian = targetCartesianCoordinate,
            targetProjected = targetProjectedCoordinate
        ).also {
            log.i("All coordinates calculated successfully - Receiving delay: ${it.receivingDelay}ms, Calculation duration: ${it.calculationDuration}ms, Total delay: ${it.totalDelay}ms")
        }
    } catch (e: Exception) {
        // Any failure while building parameters, converting or casting is logged with this prefix
        // and reaches the caller as null.
        MiscUtils.logExceptionToManager(e, StringBuilder("Error calculating coordinates, "), log)
        null
    }
}
