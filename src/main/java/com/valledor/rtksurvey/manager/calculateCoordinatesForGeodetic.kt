/*
 * Converts one WGS84 geodetic fix into the custom coordinate reference system held by
 * GlobalCoordinateManager and bundles every result into a CoordinateSnapshot. The same input goes
 * to GeodeticDatumConverter three times, for geodetic, Cartesian and projected output, and the
 * projection path is chosen by the custom parameters' projection type. Start and end timestamps
 * are stored with the caller's source timestamp so the snapshot can report delays. Missing
 * parameters or any exception during conversion yield null.
 */
package com.valledor.rtksurvey.manager

import com.valledor.appmodule.bean.CoordinateSourceEnum
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.coordsys.bean.CoordinateTypeEnum
import com.valledor.coordsys.bean.ProjectionTypeEnum
import com.valledor.coordsys.manager.CartesianCoordinate
import com.valledor.coordsys.manager.GeodeticCoordinate
import com.valledor.coordsys.manager.GeodeticDatumConverter
import com.valledor.coordsys.manager.ProjectedCoordinate

suspend fun calculateCoordinatesForGeodetic(
    geodeticCoord: GeodeticCoordinate,
    sourceTimestamp: Long
): CoordinateSnapshot? {
    val log = GlobalCoordinateManager.log
    // Read before any conversion, so the calculation duration in the snapshot covers all three
    // conversions below.
    val calculationStartTimestamp = System.currentTimeMillis()
    // Without custom parameters no target system is defined, so nothing is converted and the
    // caller gets null.
    val customParams = GlobalCoordinateManager.customParams ?: run {
        log.w("Custom CRS params are null, skipping coordinate calculation")
        return null
    }

    log.d("Calculating all coordinates for given geodetic coordinate: $geodeticCoord, sourceTimestamp: $sourceTimestamp, calculationStartTimestamp: $calculationStartTimestamp")

    try {

        // The converter's return type follows the CoordinateTypeEnum argument; on a mismatch the
        // cast throws and the catch below turns the call into a null result.
        val targetGeodetic = GeodeticDatumConverter.convertWgs84ToCustom(
            geodeticCoord.longitude,
            geodeticCoord.latitude,
            geodeticCoord.height,
            customParams,
            CoordinateTypeEnum.GEODETIC
        ) as GeodeticCoordinate
        log.d("Calculated target geodetic coordinate: $targetGeodetic")

        val targetCartesian = GeodeticDatumConverter.convertWgs84ToCustom(
            geodeticCoord.longitude,
            geodeticCoord.latitude,
            geodeticCoord.height,
            customParams,
            CoordinateTypeEnum.CARTESIAN
        ) as CartesianCoordinate
        log.d("Calculated target cartesian coordinate: $targetCartesian")

        // UTM and MGRS have their own converters; every other projection type goes through the
        // generic custom conversion with PROJECTED output.
        val targetProjected = when (customParams.projectionType) {
            ProjectionTypeEnum.UTM -> GeodeticDatumConverter.convertWgs84ToUtm(
                geodeticCoord.longitude,
                geodeticCoord.latitude,
                geodeticCoord.height,
                customParams
            )

            ProjectionTypeEnum.MGRS -> GeodeticDatumConverter.convertWgs84ToMGRS(
                geodeticCoord.longitude,
                geodeticCoord.latitude,
                geodeticCoord.height,
                customParams
            )

            else -> GeodeticDatumConverter.convertWgs84ToCustom(
                geodeticCoord.longitude,
                geodeticCoord.latitude,
                geodeticCoord.height,
                customParams,
                CoordinateTypeEnum.PROJECTED
            ) as ProjectedCoordinate
        }
        log.d("Calculated target projected coordinate: $targetProjected")

        // Keeps the input's latitude and longitude but takes the height from the custom-datum
        // result, so only the vertical value reflects the target datum.
        val currentGeodetic = GeodeticCoordinate(
            geodeticCoord.latitude,
            geodeticCoord.longitude,
            targetGeodetic.height
        )
        log.d("Calculated current geodetic coordinate: $currentGeodetic")

        // The snapshot derives its receiving delay, calculation duration and total delay from
        // these three timestamps.
        val coordinateCalculationCompletedTimestamp = System.currentTimeMillis()
        // Tagged MANUAL with speed, accuracy and azimuth set to 0.0.
        val snapshot = CoordinateSnapshot(
            sourceTimestamp = sourceTimestamp,
            calculationStartTimestamp = calculationStartTimestamp,
            calculatedTimestamp = coordinateCalculationCompletedTimestamp,
            source = CoordinateSourceEnum.MANUAL,
            speed = 0.0, accuracy = 0.0, azimuth = 0.0,
            originalGeodetic = geodeticCoord,
            currentGeodetic = currentGeodetic,
            targetGeodetic = targetGeodetic,
            targetCartesian = targetCartesian,
            targetProjected = targetProjected
        )
        log.i("All coordinates calculated successfully - Receiving delay: ${snapshot.receivingDelay}ms, Calculation duration: ${snapshot.calculationDuration}ms, Total delay: ${snapshot.totalDelay}ms")
        return snapshot
    } catch (e: Exception) {
        // Exceptions are logged and not rethrown, so control falls through to the null return
        // below.
        MiscUtils.logExceptionToManager(e, StringBuilder("Error calculating coordinates, "), log)
    }

    log.w("Custom CRS params are null, skipping coordinate calculation")
    // Reached only when the try block threw.
    return null
}
