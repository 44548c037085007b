/*
 * Declares a suspend-based storage contract for water outlet pile measurements and their points:
 * saving single entities or lists, lookups by id, name or UUID, per-project listing and counts,
 * and removal. Each removal comes in a plain form and an AndRelatedData form, for single entities
 * and for lists.
 */
package com.valledor.rtksurvey.repository

import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity

interface WaterOutletPileMeasurementRepository {
    /**
     * Single puts return a Long while list puts return nothing, so a caller that needs a value
     * back per entity must use the single form.
     */
    suspend fun putWaterOutletPileMeasurement(measurement: WaterOutletPileMeasurementEntity): Long
    suspend fun putWaterOutletPileMeasurements(measurements: List<WaterOutletPileMeasurementEntity>)
    
    suspend fun putWaterOutletPileMeasurementPoint(point: WaterOutletPileMeasurementPointEntity): Long
    suspend fun putWaterOutletPileMeasurementPoints(points: List<WaterOutletPileMeasurementPointEntity>)
    
    suspend fun getWaterOutletPileMeasurementById(id: Long): WaterOutletPileMeasurementEntity?
    suspend fun getWaterOutletPileMeasurementByName(name: String): WaterOutletPileMeasurementEntity?
    suspend fun getWaterOutletPileMeasurementByUUID(uuid: String): WaterOutletPileMeasurementEntity?
    
    suspend fun getWaterOutletPileMeasurementsByProjectId(projectId: Long): List<WaterOutletPileMeasurementEntity>
    /**
     * Unlike the project id variant, this may return null as well as a list, so callers must
     * handle both null and empty.
     */
    suspend fun getWaterOutletPileMeasurementsByProjectUUID(projectUUID: String): List<WaterOutletPileMeasurementEntity>?
    
    suspend fun getWaterOutletPileMeasurementCountByProjectId(projectId: Long): Int
    suspend fun getWaterOutletPileMeasurementCountByProjectUUID(projectUUID: String): Int
    /**
     * Takes no filter argument, unlike the two counts above.
     */
    suspend fun getWaterOutletPileMeasurementCount(): Int
    
    suspend fun getAllPointsForWaterOutletPileMeasurement(measurementId: Long): List<WaterOutletPileMeasurementPointEntity>
    suspend fun getWaterOutletPileMeasurementPointById(id: Long): WaterOutletPileMeasurementPointEntity?
    suspend fun getWaterOutletPileMeasurementPointByUUID(uuid: String): WaterOutletPileMeasurementPointEntity?
    suspend fun getNextUnstakedWaterOutletPile(currentMeasurementId: Long?): WaterOutletPileMeasurementEntity?
    suspend fun getAllWaterOutletPileMeasurements(): List<WaterOutletPileMeasurementEntity>
    
    /**
     * Single removals return Boolean; of the list removals, only the AndRelatedData form reports a
     * Boolean while the plain form returns Unit.
     */
    suspend fun removeWaterOutletPileMeasurement(measurement: WaterOutletPileMeasurementEntity): Boolean
    suspend fun removeWaterOutletPileMeasurementAndRelatedData(measurement: WaterOutletPileMeasurementEntity): Boolean
    suspend fun removeWaterOutletPileMeasurements(measurements: List<WaterOutletPileMeasurementEntity>)
    suspend fun removeWaterOutletPileMeasurementsAndRelatedData(measurements: List<WaterOutletPileMeasurementEntity>): Boolean
    
    /**
     * Point removals follow the same pattern of return types as measurement removals.
     */
    suspend fun removeWaterOutletPileMeasurementPoint(point: WaterOutletPileMeasurementPointEntity): Boolean
    suspend fun removeWaterOutletPileMeasurementPointAndRelatedData(point: WaterOutletPileMeasurementPointEntity): Boolean
    suspend fun removeWaterOutletPileMeasurementPoints(points: List<WaterOutletPileMeasurementPointEntity>)
    suspend fun removeWaterOutletPileMeasurementPointsAndRelatedData(points: List<WaterOutletPileMeasurementPointEntity>): Boolean
}
