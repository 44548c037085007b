/*
 * Declares a suspending contract for counting, storing, looking up and removing AB curve
 * measurement entities and their point entities. Every member is a suspend function, so callers
 * must invoke it from a coroutine or another suspend function. Measurements can be filtered by a
 * numeric project id or a string project UUID, and points are read back per measurement id.
 * Single-item puts and removals return values, while most list forms return nothing.
 */
package com.valledor.rtksurvey.repository

import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity

/**
 * Repository interface for AB curve measurements.
 */
interface ABCurveMeasurementRepository {

    /**
     * Counts measurements with no project filter, unlike the two overloads below.
     */
    suspend fun getABCurveMeasurementCount(): Int

    /**
     * Filters by the numeric project id; the next method filters by the project's string UUID
     * instead.
     */
    suspend fun getABCurveMeasurementCountByProjectId(projectId: Long): Int

    suspend fun getABCurveMeasurementCountByProjectUUID(projectUUID: String): Int

    /**
     * Only the single-item put returns a Long; the list form below returns Unit.
     */
    suspend fun putABCurveMeasurement(measurement: ABCurveMeasurementEntity): Long

    suspend fun putABCurveMeasurements(measurements: List<ABCurveMeasurementEntity>)

    /**
     * Lookups return nullable entities, so callers must handle a null result.
     */
    suspend fun getABCurveMeasurementById(id: Long): ABCurveMeasurementEntity?

    suspend fun getABCurveMeasurementByUUID(uuid: String): ABCurveMeasurementEntity?

    suspend fun getABCurveMeasurementByName(name: String): ABCurveMeasurementEntity?

    suspend fun getNextUnstakedABCurve(currentMeasurementId: Long?): ABCurveMeasurementEntity?

    suspend fun getAllABCurveMeasurements(): List<ABCurveMeasurementEntity>

    /**
     * Takes the same numeric project key as the count method above.
     */
    suspend fun getABCurveMeasurementsByProjectId(projectId: Long): List<ABCurveMeasurementEntity>

    suspend fun getABCurveMeasurementsByProjectUUID(projectUUID: String): List<ABCurveMeasurementEntity>

    suspend fun removeABCurveMeasurement(measurement: ABCurveMeasurementEntity): Boolean

    suspend fun removeABCurveMeasurementAndRelatedData(measurement: ABCurveMeasurementEntity): Boolean

    /**
     * Returns nothing, while the related-data list variant below returns a Boolean.
     */
    suspend fun removeABCurveMeasurements(measurements: List<ABCurveMeasurementEntity>)

    suspend fun removeABCurveMeasurementsAndRelatedData(measurements: List<ABCurveMeasurementEntity>): Boolean

    // Measurement point methods
    suspend fun putABCurveMeasurementPoint(point: ABCurveMeasurementPointEntity): Long

    /**
     * Unlike the single put above, this list put returns no Long per point.
     */
    suspend fun putABCurveMeasurementPoints(points: List<ABCurveMeasurementPointEntity>)

    suspend fun removeABCurveMeasurementPoint(point: ABCurveMeasurementPointEntity): Boolean

    suspend fun removeABCurveMeasurementPointAndRelatedData(point: ABCurveMeasurementPointEntity): Boolean

    suspend fun removeABCurveMeasurementPoints(points: List<ABCurveMeasurementPointEntity>)

    suspend fun removeABCurveMeasurementPointsAndRelatedData(points: List<ABCurveMeasurementPointEntity>): Boolean

    /**
     * Returns a nullable point, so callers must handle null.
     */
    suspend fun getABCurveMeasurementPointById(id: Long): ABCurveMeasurementPointEntity?

    suspend fun getABCurveMeasurementPointByUUID(uuid: String): ABCurveMeasurementPointEntity?

    suspend fun getAllPointsForABCurveMeasurement(measurementId: Long): List<ABCurveMeasurementPointEntity>
}
