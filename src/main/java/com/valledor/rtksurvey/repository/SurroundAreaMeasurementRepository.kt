/*
 * Declares the suspending storage contract for surround area measurements and their points:
 * writes, removals, lookups, counts and listings, each with single and batch forms where offered.
 * Every member is suspend, so it can only be called from a coroutine or another suspend function.
 * Single-item writes return a Long and single-item removals a Boolean, while plain batch writes
 * and removals return nothing.
 */
package com.valledor.rtksurvey.repository

import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity

/**
 * 描述：围测相关的数据库操作
 */
interface SurroundAreaMeasurementRepository {

    suspend fun putSurroundAreaMeasurement(measurement: SurroundAreaMeasurementEntity): Long

    /**
     * Returns nothing, so a caller that needs the Long result per item must call the single-item
     * form instead.
     */
    suspend fun putSurroundAreaMeasurements(measurements: List<SurroundAreaMeasurementEntity>)

    suspend fun putSurroundAreaMeasurementPoint(point: SurroundAreaMeasurementPointEntity): Long

    suspend fun putSurroundAreaMeasurementPoints(points: List<SurroundAreaMeasurementPointEntity>)

    /**
     * Reports its outcome as a Boolean, unlike the list form below.
     */
    suspend fun removeSurroundAreaMeasurement(measurement: SurroundAreaMeasurementEntity): Boolean

    suspend fun removeSurroundAreaMeasurements(measurements: List<SurroundAreaMeasurementEntity>)

    suspend fun removeSurroundAreaMeasurementPoint(point: SurroundAreaMeasurementPointEntity): Boolean

    suspend fun removeSurroundAreaMeasurementPoints(points: List<SurroundAreaMeasurementPointEntity>)

    /**
     * Lookups by id, name or UUID return null when nothing matches, so callers must handle the
     * absent case.
     */
    suspend fun getSurroundAreaMeasurementById(id: Long): SurroundAreaMeasurementEntity?

    suspend fun getSurroundAreaMeasurementByName(name: String): SurroundAreaMeasurementEntity?

    suspend fun getSurroundAreaMeasurementByUUID(uuid: String): SurroundAreaMeasurementEntity?

    suspend fun getSurroundAreaMeasurementCount(): Int

    /**
     * Project counts can be taken by numeric id or by UUID, each returning an Int.
     */
    suspend fun getSurroundAreaMeasurementCountByProjectId(projectId: Long): Int

    suspend fun getSurroundAreaMeasurementCountByProjectUUID(projectUUID: String): Int

    suspend fun getSurroundAreaMeasurementPointById(id: Long): SurroundAreaMeasurementPointEntity?

    suspend fun getSurroundAreaMeasurementPointByUUID(uuid: String): SurroundAreaMeasurementPointEntity?

    suspend fun getSurroundAreaMeasurementsByProjectId(projectId: Long): List<SurroundAreaMeasurementEntity>

    suspend fun getSurroundAreaMeasurementsByProjectUUID(projectUUID: String): List<SurroundAreaMeasurementEntity>

    suspend fun getAllSurroundAreaMeasurements(): List<SurroundAreaMeasurementEntity>

    /**
     * Points are selected by the measurement's Long id, not by its UUID.
     */
    suspend fun getAllPointsForSurroundAreaMeasurement(measurementId: Long): List<SurroundAreaMeasurementPointEntity>

    suspend fun removeSurroundAreaMeasurementAndRelatedData(measurement: SurroundAreaMeasurementEntity): Boolean

    /**
     * Unlike the plain batch removals, these AndRelatedData batch forms return a Boolean.
     */
    suspend fun removeSurroundAreaMeasurementsAndRelatedData(measurements: List<SurroundAreaMeasurementEntity>): Boolean

    suspend fun removeSurroundAreaMeasurementPointAndRelatedData(point: SurroundAreaMeasurementPointEntity): Boolean

    suspend fun removeSurroundAreaMeasurementPointsAndRelatedData(points: List<SurroundAreaMeasurementPointEntity>): Boolean

}
