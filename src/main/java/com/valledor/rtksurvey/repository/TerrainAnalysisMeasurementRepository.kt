/*
 * Declares suspending store operations for terrain-analysis measurements and their points: saving,
 * lookups, counts and removals. Lookups of a single entity have nullable results, while lookups by
 * project or by measurement return lists.
 */
package com.valledor.rtksurvey.repository

import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity

interface TerrainAnalysisMeasurementRepository {
    /**
     * Single puts return a Long, while the batch puts below return nothing.
     */
    suspend fun putTerrainAnalysisMeasurement(measurement: TerrainAnalysisMeasurementEntity): Long

    suspend fun putTerrainAnalysisMeasurements(measurements: List<TerrainAnalysisMeasurementEntity>)

    suspend fun putTerrainAnalysisMeasurementPoint(point: TerrainAnalysisMeasurementPointEntity): Long

    suspend fun putTerrainAnalysisMeasurementPoints(points: List<TerrainAnalysisMeasurementPointEntity>)

    suspend fun getAllTerrainAnalysisMeasurements(): List<TerrainAnalysisMeasurementEntity>

    /**
     * Measurements can be found by id, UUID or name, and each of these lookups returns at most one
     * entity.
     */
    suspend fun getTerrainAnalysisMeasurementById(id: Long): TerrainAnalysisMeasurementEntity?

    suspend fun getTerrainAnalysisMeasurementByUUID(uuid: String): TerrainAnalysisMeasurementEntity?

    suspend fun getTerrainAnalysisMeasurementByName(name: String): TerrainAnalysisMeasurementEntity?

    suspend fun getTerrainAnalysisMeasurementsByProjectId(projectId: Long): List<TerrainAnalysisMeasurementEntity>

    /**
     * Measurements for a project can be fetched by the project's numeric id or by its UUID, and
     * the counts below offer the same two keys.
     */
    suspend fun getTerrainAnalysisMeasurementsByProjectUUID(projectUUID: String): List<TerrainAnalysisMeasurementEntity>

    suspend fun getTerrainAnalysisMeasurementCount(): Int

    suspend fun getTerrainAnalysisMeasurementCountByProjectId(projectId: Long): Int

    suspend fun getTerrainAnalysisMeasurementCountByProjectUUID(projectUUID: String): Int

    suspend fun getTerrainAnalysisMeasurementPointById(id: Long): TerrainAnalysisMeasurementPointEntity?

    suspend fun getTerrainAnalysisMeasurementPointByUUID(uuid: String): TerrainAnalysisMeasurementPointEntity?

    suspend fun getAllPointsForTerrainAnalysisMeasurement(measurementId: Long): List<TerrainAnalysisMeasurementPointEntity>

    /**
     * The removal return types follow the surround-area blocks. Single removals and every
     * related-data variant report a Boolean, while the plain batch removals return Unit.
     */
    suspend fun removeTerrainAnalysisMeasurement(measurement: TerrainAnalysisMeasurementEntity): Boolean

    suspend fun removeTerrainAnalysisMeasurementAndRelatedData(measurement: TerrainAnalysisMeasurementEntity): Boolean

    /**
     * Returns nothing, so the caller has no result to check.
     */
    suspend fun removeTerrainAnalysisMeasurements(measurements: List<TerrainAnalysisMeasurementEntity>)

    /**
     * The related-data variants are separate from the plain removals, which in the surround-area
     * blocks leave points and parent lists untouched.
     */
    suspend fun removeTerrainAnalysisMeasurementsAndRelatedData(measurements: List<TerrainAnalysisMeasurementEntity>): Boolean

    suspend fun removeTerrainAnalysisMeasurementPoint(point: TerrainAnalysisMeasurementPointEntity): Boolean

    suspend fun removeTerrainAnalysisMeasurementPointAndRelatedData(point: TerrainAnalysisMeasurementPointEntity): Boolean

    suspend fun removeTerrainAnalysisMeasurementPoints(points: List<TerrainAnalysisMeasurementPointEntity>)

    /**
     * This is the batch counterpart of removing one point with its related data, and it reports a
     * Boolean.
     */
    suspend fun removeTerrainAnalysisMeasurementPointsAndRelatedData(points: List<TerrainAnalysisMeasurementPointEntity>): Boolean
}
