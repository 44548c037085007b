/*
 * Declares the suspend storage contract for grid measurements and the points that belong to them.
 * Measurements can be stored, removed, counted, and looked up by ID, UUID, name or owning project.
 * getNextUnstakedGrid moves from one measurement to another and takes the current measurement's
 * ID, or null. Points are listed by their measurement's ID through getAllPointsForGridMeasurement,
 * or fetched one at a time by ID or UUID. Both entity types have a plain remove and a separate
 * AndRelatedData remove, each in single and batch form.
 */
package com.valledor.rtksurvey.repository

import com.valledor.appmodule.entity.GridMeasurementEntity
import com.valledor.appmodule.entity.GridMeasurementPointEntity

/**
 * Project-scoped lookups and counts come in pairs keyed by the numeric project ID or the project
 * UUID, so a caller holding either key can query directly. Plain batch removals return Unit, while
 * the batch AndRelatedData removals return one Boolean for the whole list, so a false result does
 * not show which item failed. Where knowing which item failed matters, loop over the single-item
 * forms, which each return their own Boolean. Pick the plain or the AndRelatedData removal
 * deliberately, since they are distinct calls with distinct documented scope.
 */
interface GridMeasurementRepository {

    /**
     * 插入或更新网格测量实体
     * @return 实体ID
     */
    suspend fun putGridMeasurement(measurement: GridMeasurementEntity): Long

    /**
     * 批量插入网格测量实体
     */
    suspend fun putGridMeasurements(measurements: List<GridMeasurementEntity>)

    /**
     * 删除网格测量实体
     * @return 是否删除成功
     */
    suspend fun removeGridMeasurement(measurement: GridMeasurementEntity): Boolean

    /**
     * 批量删除网格测量实体
     */
    suspend fun removeGridMeasurements(measurements: List<GridMeasurementEntity>)

    /**
     * 根据ID获取网格测量
     */
    suspend fun getGridMeasurementById(id: Long): GridMeasurementEntity?

    /**
     * 根据UUID获取网格测量
     */
    suspend fun getGridMeasurementByUUID(uuid: String): GridMeasurementEntity?

    /**
     * 根据名称获取网格测量
     */
    suspend fun getGridMeasurementByName(name: String): GridMeasurementEntity?

    /**
     * 获取所有网格测量
     */
    suspend fun getAllGridMeasurements(): List<GridMeasurementEntity>

    /**
     * 根据项目ID获取网格测量
     */
    suspend fun getGridMeasurementsByProjectId(projectId: Long): List<GridMeasurementEntity>

    /**
     * 根据项目UUID获取网格测量
     */
    suspend fun getGridMeasurementsByProjectUUID(projectUUID: String): List<GridMeasurementEntity>

    /**
     * 获取网格测量数量
     */
    suspend fun getGridMeasurementCount(): Int

    /**
     * 根据项目ID获取网格测量数量
     */
    suspend fun getGridMeasurementCountByProjectId(projectId: Long): Int

    /**
     * 根据项目UUID获取网格测量数量
     */
    suspend fun getGridMeasurementCountByProjectUUID(projectUUID: String): Int

    /**
     * 获取指定网格测量下的所有测量点
     */
    suspend fun getAllPointsForGridMeasurement(measurementId: Long): List<GridMeasurementPointEntity>

    /**
     * 获取下一个未放样的网格测量
     */
    suspend fun getNextUnstakedGrid(currentMeasurementId: Long?): GridMeasurementEntity?

    // ===== 以下为 GridMeasurementPointEntity 相关方法 =====

    /**
     * 插入或更新网格测量点实体
     * @return 实体ID
     */
    suspend fun putGridMeasurementPoint(point: GridMeasurementPointEntity): Long

    /**
     * 批量插入网格测量点实体
     */
    suspend fun putGridMeasurementPoints(points: List<GridMeasurementPointEntity>)

    /**
     * 删除网格测量点实体
     * @return 是否删除成功
     */
    suspend fun removeGridMeasurementPoint(point: GridMeasurementPointEntity): Boolean

    /**
     * 批量删除网格测量点实体
     */
    suspend fun removeGridMeasurementPoints(points: List<GridMeasurementPointEntity>)

    /**
     * 删除网格测量点及其所有关联数据
     * @return 是否删除成功
     */
    suspend fun removeGridMeasurementPointAndRelatedData(point: GridMeasurementPointEntity): Boolean

    /**
     * 批量删除网格测量点及其所有关联数据
     */
    suspend fun removeGridMeasurementPointsAndRelatedData(points: List<GridMeasurementPointEntity>): Boolean

    // ===== 以下为 GridMeasurementEntity 的关联数据删除方法 =====

    /**
     * 删除网格测量及其所有关联数据
     * @return 是否删除成功
     */
    suspend fun removeGridMeasurementAndRelatedData(measurement: GridMeasurementEntity): Boolean

    /**
     * 批量删除网格测量及其所有关联数据
     */
    suspend fun removeGridMeasurementsAndRelatedData(measurements: List<GridMeasurementEntity>): Boolean

    /**
     * 根据ID获取网格点
     * @param id 网格点id
     */
    suspend fun getGridMeasurementPointById(id: Long): GridMeasurementPointEntity?

    /**
     * 根据UUID获取网格点
     * @param uuid 网格点uuid
     */
    suspend fun getGridMeasurementPointByUUID(uuid: String): GridMeasurementPointEntity?
}
