/*
 * Declares a suspend-only contract for counting, reading, saving and deleting length measurements
 * and the points that belong to them. Measurements can be looked up by database id, UUID or name,
 * or listed for a project by id or UUID. Points are read by the id of their measurement, or singly
 * by id or UUID. Deletion comes in a plain form and a form named for related data, each for one
 * entity or a list.
 */
package com.valledor.rtksurvey.repository

import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity

interface LengthMeasurementRepository {

    /**
     * The three counts cover every stored measurement, or only those of one project, chosen by its
     * numeric id or its UUID string.
     */
    suspend fun getLengthMeasurementCount(): Int
    suspend fun getLengthMeasurementCountByProjectId(projectId: Long): Int
    suspend fun getLengthMeasurementCountByProjectUUID(projectUUID: String): Int

    suspend fun getAllLengthMeasurements(): List<LengthMeasurementEntity>
    /**
     * Single lookups return null rather than throwing when nothing matches the key.
     */
    suspend fun getLengthMeasurementById(id: Long): LengthMeasurementEntity?
    suspend fun getLengthMeasurementByUUID(uuid: String): LengthMeasurementEntity?
    suspend fun getLengthMeasurementByName(name: String): LengthMeasurementEntity?
    suspend fun getLengthMeasurementsByProjectId(projectId: Long): List<LengthMeasurementEntity>
    suspend fun getLengthMeasurementsByProjectUUID(projectUUID: String): List<LengthMeasurementEntity>

    /**
     * Saving one measurement returns a Long, while saving a list returns nothing.
     */
    suspend fun putLengthMeasurement(measurement: LengthMeasurementEntity): Long
    suspend fun putLengthMeasurements(measurements: List<LengthMeasurementEntity>)

    /**
     * Single removals report success as a Boolean, but the plain list removal returns Unit.
     */
    suspend fun removeLengthMeasurement(measurement: LengthMeasurementEntity): Boolean
    suspend fun removeLengthMeasurements(measurements: List<LengthMeasurementEntity>)
    /**
     * Both related-data removals return a Boolean, unlike the plain list removal.
     */
    suspend fun removeLengthMeasurementAndRelatedData(measurement: LengthMeasurementEntity): Boolean
    suspend fun removeLengthMeasurementsAndRelatedData(measurements: List<LengthMeasurementEntity>): Boolean

    /**
     * Points are listed by the numeric id of their measurement, not by its UUID.
     */
    suspend fun getAllPointsForLengthMeasurement(measurementId: Long): List<LengthMeasurementPointEntity>
    suspend fun getLengthMeasurementPointById(id: Long): LengthMeasurementPointEntity?
    suspend fun getLengthMeasurementPointByUUID(uuid: String): LengthMeasurementPointEntity?

    suspend fun putLengthMeasurementPoint(point: LengthMeasurementPointEntity): Long
    suspend fun putLengthMeasurementPoints(points: List<LengthMeasurementPointEntity>)

    suspend fun removeLengthMeasurementPoint(point: LengthMeasurementPointEntity): Boolean
    suspend fun removeLengthMeasurementPoints(points: List<LengthMeasurementPointEntity>)

    suspend fun removeLengthMeasurementPointAndRelatedData(point: LengthMeasurementPointEntity): Boolean
    suspend fun removeLengthMeasurementPointsAndRelatedData(points: List<LengthMeasurementPointEntity>): Boolean
}
