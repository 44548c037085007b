/*
 * Declares the contract for storing, finding and deleting point-area measurements and the points
 * that belong to them; every member is a suspend function, so each call must run inside a
 * coroutine. Reads come as count and list pairs, either for all measurements, for one project id
 * or for one project UUID. Single lookups by id, UUID or name return null when nothing matches.
 * Writes and deletes exist for single entities and for lists, and each delete comes in a plain
 * form and a form with related data.
 */
package com.valledor.rtksurvey.repository

import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity

interface PointAreaMeasurementRepository {

    suspend fun getPointAreaMeasurementCount(): Int
    /**
     * The measurement list getters return MutableList, so a caller may edit the list it receives;
     * the point list getter returns a read-only List.
     */
    suspend fun getAllPointAreaMeasurements(): MutableList<PointAreaMeasurementEntity>
    suspend fun getAllPointsForPointAreaMeasurement(measurementId: Long): List<PointAreaMeasurementPointEntity>

    suspend fun getPointAreaMeasurementCountByProjectId(projectId: Long): Int
    suspend fun getPointAreaMeasurementsByProjectId(projectId: Long): MutableList<PointAreaMeasurementEntity>

    suspend fun getPointAreaMeasurementCountByProjectUUID(projectUUID: String): Int
    suspend fun getPointAreaMeasurementsByProjectUUID(projectUUID: String): MutableList<PointAreaMeasurementEntity>

    /**
     * @return measurement id in database
     * */
    suspend fun putPointAreaMeasurement(measurement: PointAreaMeasurementEntity): Long
    suspend fun putPointAreaMeasurements(measurements: List<PointAreaMeasurementEntity>)

    suspend fun getPointAreaMeasurementById(id: Long): PointAreaMeasurementEntity?
    suspend fun getPointAreaMeasurementByUUID(uuid: String): PointAreaMeasurementEntity?
    suspend fun getPointAreaMeasurementByName(name: String): PointAreaMeasurementEntity?

    suspend fun removePointAreaMeasurementAndRelatedData(measurement: PointAreaMeasurementEntity): Boolean
    suspend fun removePointAreaMeasurement(measurement: PointAreaMeasurementEntity): Boolean

    /**
     * Of the two list deletes, only the related-data form returns a Boolean; the plain form
     * returns nothing, so its outcome cannot be checked through this signature.
     */
    suspend fun removePointAreaMeasurementsAndRelatedData(measurements: List<PointAreaMeasurementEntity>): Boolean
    suspend fun removePointAreaMeasurements(measurements: List<PointAreaMeasurementEntity>)

    // Point
    suspend fun getPointAreaMeasurementPointById(id: Long): PointAreaMeasurementPointEntity?
    suspend fun getPointAreaMeasurementPointByUUID(uuid: String): PointAreaMeasurementPointEntity?
    /**
     * @return point id in database
     * */
    suspend fun putPointAreaMeasurementPoint(point: PointAreaMeasurementPointEntity): Long
    suspend fun putPointAreaMeasurementPoints(points: List<PointAreaMeasurementPointEntity>)

    suspend fun removePointAreaMeasurementPointAndRelatedData(point: PointAreaMeasurementPointEntity): Boolean
    suspend fun removePointAreaMeasurementPoint(point: PointAreaMeasurementPointEntity): Boolean

    suspend fun removePointAreaMeasurementPointsAndRelatedData(points: List<PointAreaMeasurementPointEntity>): Boolean
    suspend fun removePointAreaMeasurementPoints(points: List<PointAreaMeasurementPointEntity>)
}
