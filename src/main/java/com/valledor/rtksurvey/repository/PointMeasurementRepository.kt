/*
 * Declares the suspend contract for reading, saving, deleting and counting point measurement
 * entities, which can be looked up by id, UUID, name, or owning project given as an id or a UUID.
 * Every member is a suspend function, so callers must run inside a coroutine. Removal comes in a
 * plain form and a related-data form, each for one entity and for a list.
 */
package com.valledor.rtksurvey.repository

import com.valledor.appmodule.entity.PointMeasurementEntity

interface PointMeasurementRepository {
    // 查询操作
    suspend fun getPointMeasurementById(id: Long): PointMeasurementEntity?

    suspend fun getPointMeasurementByUUID(uuid: String): PointMeasurementEntity?

    suspend fun getPointMeasurementByName(name: String): PointMeasurementEntity?

    suspend fun getAllPointMeasurements(): List<PointMeasurementEntity>

    suspend fun getPointMeasurementsByProjectId(projectId: Long): List<PointMeasurementEntity>

    suspend fun getPointMeasurementsByProjectUUID(projectUUID: String): List<PointMeasurementEntity>

    /**
     * The current point id is nullable, so callers may ask without naming a current point.
     */
    suspend fun getNextUnstakedPoint(currentPointId: Long?): PointMeasurementEntity?

    // 插入和更新操作
    suspend fun putPointMeasurement(point: PointMeasurementEntity): Long

    suspend fun putPointMeasurements(points: List<PointMeasurementEntity>)

    // 删除操作
    suspend fun removePointMeasurement(point: PointMeasurementEntity): Boolean

    suspend fun removePointMeasurements(points: List<PointMeasurementEntity>)

    suspend fun removePointMeasurementAndRelatedData(point: PointMeasurementEntity): Boolean

    /**
     * The batch related-data removal reports a Boolean result, while the plain batch removal above
     * returns nothing.
     */
    suspend fun removePointMeasurementsAndRelatedData(points: List<PointMeasurementEntity>): Boolean

    // 统计操作
    suspend fun getPointMeasurementCount(): Int

    suspend fun getPointMeasurementCountByProjectId(projectId: Long): Int

    suspend fun getPointMeasurementCountByProjectUUID(projectUUID: String): Int

}
