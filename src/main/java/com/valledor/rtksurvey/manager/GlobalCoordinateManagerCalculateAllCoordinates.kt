/*
 * Turns the latest WGS84 position into every target-system form and publishes them together.
 * calculateAllCoordinates launches a coroutine on the manager's scope, takes the shared mutex,
 * reads the original coordinate and the custom CRS parameters, and passes them to
 * calculateTargetCoordinates. That helper converts the position to target geodetic, cartesian and
 * projected forms and derives a current geodetic coordinate, publishing each one in turn. It then
 * builds one CoordinateSnapshot from these results and emits it for saving. Because the mutex
 * covers whole calculations, published values and snapshots follow the order in which calculations
 * acquire the lock.
 */
package com.valledor.rtksurvey.manager

import com.valledor.appmodule.entity.MiscUtils
import com.valledor.coordsys.manager.CartesianCoordinate
import com.valledor.coordsys.manager.CustomCrsParams
import com.valledor.coordsys.manager.GeodeticCoordinate
import com.valledor.coordsys.manager.GeodeticDatumConverter
import com.valledor.coordsys.manager.ProjectedCoordinate
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

/**
 * Calculate and update all coordinate representations
 */
fun GlobalCoordinateManager.calculateAllCoordinates(sourceTimestamp: Long) {
    // Returns at once and the work runs later in the coroutine, so callers never receive results
    // or exceptions directly.
    scope.launch {
        // Only one calculation setup runs at a time
        GlobalCoordinateManager.mutex.withLock {
            // Taken after the lock is acquired, so time spent waiting behind an earlier
            // calculation falls between sourceTimestamp and this value, not between this value and
            // calculatedTimestamp.
            val calculationStartTimestamp = System.currentTimeMillis()
            // Read inside the lock, so each calculation converts whatever original coordinate is
            // current when it starts, not the one present when it was launched.
            val originalGeodeticCoord = _originalGeodeticCoordinate.value
            // Get custom CRS parameters
            val customParams = customParams
            // Check if custom CRS parameters are null
            if (customParams == null) {
                GlobalCoordinateManager.log.w("Custom CRS params are null, skipping coordinate calculation")
                // Nothing is converted here, so the previously published target values and
                // snapshot stay unchanged.
                return@withLock
            }
            GlobalCoordinateManager.log.d("Calculating all coordinates for current original coordinate: $originalGeodeticCoord, sourceTimestamp: $sourceTimestamp, calculationStartTimestamp: $calculationStartTimestamp")

            // Runs inside the lock, so whole calculations run one at a time and an older one
            // cannot overwrite the coordinates and snapshot of a newer one.
            calculateTargetCoordinates(
                originalGeodeticCoord,
                customParams,
                sourceTimestamp,
                calculationStartTimestamp
            )
        }
    }
}

/**
 * Calculate target coordinates
 */
private suspend fun GlobalCoordinateManager.calculateTargetCoordinates(
    originalGeodeticCoord: GeodeticCoordinate,
    customParams: CustomCrsParams,
    sourceTimestamp: Long,
    calculationStartTimestamp: Long
) {
    // Each step publishes as it goes, so if a later conversion or cast throws, values set by
    // earlier steps stay published while the snapshot and emission are skipped.
    try {
        // 1. Calculate target geodetic coordinate
        val targetGeodeticCoord = GeodeticDatumConverter.convertWgs84ToCustom(
            originalGeodeticCoord.longitude,
            originalGeodeticCoord.latitude,
            originalGeodeticCoord.height,
            customParams,
            com.valledor.coordsys.bean.CoordinateTypeEnum.GEODETIC
        ) as GeodeticCoordinate
        // Each conversion restarts from the original WGS84 values rather than from a previous
        // result.
        _targetGeodeticCoordinate.value = targetGeodeticCoord
        GlobalCoordinateManager.log.d("Calculated target geodetic coordinate: $targetGeodeticCoord")

        // 2. Calculate target cartesian coordinate
        val targetCartesianCoord = GeodeticDatumConverter.convertWgs84ToCustom(
            originalGeodeticCoord.longitude,
            originalGeodeticCoord.latitude,
            originalGeodeticCoord.height,
            customParams,
            com.valledor.coordsys.bean.CoordinateTypeEnum.CARTESIAN
        ) as CartesianCoordinate
        _targetCartesianCoordinate.value = targetCartesianCoord
        GlobalCoordinateManager.log.d("Calculated target cartesian coordinate: $targetCartesianCoord")

        // 3. Calculate target projected coordinate
        val targetProjectedCoord = when (customParams.projectionType) {
            // UTM and MGRS have their own converters, and any other projection type goes through
            // the generic custom conversion asking for a PROJECTED result.
            com.valledor.coordsys.bean.ProjectionTypeEnum.UTM ->
                GeodeticDatumConverter.convertWgs84ToUtm(
                    originalGeodeticCoord.longitude,
                    originalGeodeticCoord.latitude,
                    originalGeodeticCoord.height,
                    customParams
                ) as ProjectedCoordinate
            com.valledor.coordsys.bean.ProjectionTypeEnum.MGRS ->
                GeodeticDatumConverter.convertWgs84ToMGRS(
                    originalGeodeticCoord.longitude,
                    originalGeodeticCoord.latitude,
                    originalGeodeticCoord.height,
                    customParams
                ) as ProjectedCoordinate
            else ->
                GeodeticDatumConverter.convertWgs84ToCustom(
                    originalGeodeticCoord.longitude,
                    originalGeodeticCoord.latitude,
                    originalGeodeticCoord.height,
                    customParams,
                    com.valledor.coordsys.bean.CoordinateTypeEnum.PROJECTED
                ) as ProjectedCoordinate
        }
        _targetProjectedCoordinate.value = targetProjectedCoord
        GlobalCoordinateManager.log.d("Calculated target projected coordinate: $targetProjectedCoord")

        // 4. Calculate current geodetic coordinate
        val currentGeodeticCoord = GeodeticCoordinate(
            latitude = originalGeodeticCoord.latitude,
            longitude = originalGeodeticCoord.longitude,
            height = targetGeodeticCoord.height
        )
        // Keeps the WGS84 latitude and longitude but takes the height from the target datum. For
        // example, original (lat 10.0, lon 20.0, h 50.0) with a target height of 47.2 gives
        // current (10.0, 20.0, 47.2).
        _currentGeodeticCoordinate.value = currentGeodeticCoord
        GlobalCoordinateManager.log.d("Calculated current geodetic coordinate: $currentGeodeticCoord")

        // 5. Create coordinate snapshot
        val calculationDoneTimestamp = System.currentTimeMillis()
        // Source, speed, accuracy and azimuth are read now rather than when the calculation
        // started, so they may be newer than the original coordinate being converted.
        val coordinateSnapshot = CoordinateSnapshot(
            sourceTimestamp = sourceTimestamp,
            calculationStartTimestamp = calculationStartTimestamp,
            calculatedTimestamp = calculationDoneTimestamp,
            source = _currentSource.value,
            speed = _currentSpeed.value,
            accuracy = _currentAccuracy.value,
            azimuth = _currentAzimuth.value,
            originalGeodetic = originalGeodeticCoord,
            currentGeodetic = currentGeodeticCoord,
            targetGeodetic = targetGeodeticCoord,
            targetCartesian = targetCartesianCoord,
            targetProjected = targetProjectedCoord
        )
        // Set before the emission below, so readers of the snapshot value see it even if the emit
        // call suspends.
        _coordinateSnapshot.value = coordinateSnapshot

        // Log coordinate snapshot summary
        GlobalCoordinateManager.log.i("All coordinates calculated successfully - " +
                "Receiving delay: ${coordinateSnapshot.receivingDelay}ms, " +
                "Calculation duration: ${coordinateSnapshot.calculationDuration}ms, " +
                "Total delay: ${coordinateSnapshot.totalDelay}ms")

        // Emit coordinate snapshot
        // Emitted inside the lock, so snapshots reach persistence in calculation order.
        saveCoordinateSnapshotFlow.emit(coordinateSnapshot)

    } catch (e: Exception) {
        // Any failure is logged and not rethrown; the lock is released when the block ends, so
        // later calculations still run.
        MiscUtils.logExceptionToManager(e, StringBuilder("Error calculating coordinates, "), GlobalCoordinateManager.log)
    }
}
