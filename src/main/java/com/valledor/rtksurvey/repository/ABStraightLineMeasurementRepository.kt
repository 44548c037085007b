/*
 * Declares the storage contract for AB straight-line measurements and their points, and every
 * member is a suspend function, so callers must run inside a coroutine. Measurements can be read
 * by id, UUID, name or owning project (by project id or UUID), counted per project or in total,
 * stored singly or in batches, and removed. Points are read by id, UUID or parent measurement id,
 * and are written and removed the same way. getNextUnstakedABStraightLine accepts a nullable
 * current id and may itself return null. Each removal comes both as a plain delete and as a
 * variant that also handles related data.
 */
package com.valledor.rtksurvey.repository

import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity

/**
 * Single-item lookups return a nullable entity, while id, UUID and project lookups for many
 * records return a List. Single puts return a Long, and batch puts return nothing. Single removals
 * report success as a Boolean, and so do both batch AndRelatedData removals. The plain batch
 * removals return Unit, which leaves the caller no outcome to check.
 */
interface ABStraightLineMeasurementRepository {

    /**
     * 获取所有AB直线测量
     */
    suspend fun getAllABStraightLineMeasurements(): List<ABStraightLineMeasurementEntity>

    /**
     * 根据ID获取AB直线测量
     */
    suspend fun getABStraightLineMeasurementById(id: Long): ABStraightLineMeasurementEntity?

    /**
     * 根据UUID获取AB直线测量
     */
    suspend fun getABStraightLineMeasurementByUUID(uuid: String): ABStraightLineMeasurementEntity?

    /**
     * 根据名称获取AB直线测量
     */
    suspend fun getABStraightLineMeasurementByName(name: String): ABStraightLineMeasurementEntity?

    /**
     * 根据项目ID获取AB直线测量记录
     */
    suspend fun getABStraightLineMeasurementsByProjectId(projectId: Long): List<ABStraightLineMeasurementEntity>

    /**
     * 根据项目UUID获取AB直线测量记录
     */
    suspend fun getABStraightLineMeasurementsByProjectUUID(projectUUID: String): List<ABStraightLineMeasurementEntity>

    /**
     * 根据项目ID获取AB直线测量记录数量
     */
    suspend fun getABStraightLineMeasurementCountByProjectId(projectId: Long): Int

    /**
     * 根据项目UUID获取AB直线测量记录数量
     */
    suspend fun getABStraightLineMeasurementCountByProjectUUID(projectUUID: String): Int

    /**
     * 获取AB直线测量全部数量
     */
    suspend fun getABStraightLineMeasurementCount(): Int

    /**
     * 获取下一个未放样的AB直线
     * @param currentMeasurementId 当前AB直线ID
     * @return 下一个未放样的AB直线实体，可能为null
     */
    suspend fun getNextUnstakedABStraightLine(currentMeasurementId: Long?): ABStraightLineMeasurementEntity?

    /**
     * 存储AB直线测量
     */
    suspend fun putABStraightLineMeasurement(measurement: ABStraightLineMeasurementEntity): Long

    /**
     * 批量存储AB直线测量
     */
    suspend fun putABStraightLineMeasurements(measurements: List<ABStraightLineMeasurementEntity>)

    /**
     * 删除AB直线测量及其关联数据
     * @return 删除成功返回true，否则false
     */
    suspend fun removeABStraightLineMeasurementAndRelatedData(measurement: ABStraightLineMeasurementEntity): Boolean

    /**
     * 删除AB直线测量
     * @return 删除成功返回true，否则false
     */
    suspend fun removeABStraightLineMeasurement(measurement: ABStraightLineMeasurementEntity): Boolean

    /**
     * 批量删除AB直线测量
     */
    suspend fun removeABStraightLineMeasurements(measurements: List<ABStraightLineMeasurementEntity>)

    /**
     * 批量删除AB直线测量及其关联数据
     * @return 删除成功返回true，否则false
     */
    suspend fun removeABStraightLineMeasurementsAndRelatedData(measurements: List<ABStraightLineMeasurementEntity>): Boolean

    /**
     * 根据ID获取AB直线测量点
     */
    suspend fun getABStraightLineMeasurementPointById(id: Long): ABStraightLineMeasurementPointEntity?

    /**
     * 根据UUID获取AB直线测量点
     */
    suspend fun getABStraightLineMeasurementPointByUUID(uuid: String): ABStraightLineMeasurementPointEntity?

    /**
     * 根据ID获取测量的全部点位
     */
    suspend fun getAllPointsForABStraightLineMeasurement(measurementId: Long): List<ABStraightLineMeasurementPointEntity>

    /**
     * 存储AB直线测量点
     */
    suspend fun putABStraightLineMeasurementPoint(point: ABStraightLineMeasurementPointEntity): Long

    /**
     * 批量存储AB直线测量点
     */
    suspend fun putABStraightLineMeasurementPoints(points: List<ABStraightLineMeasurementPointEntity>)

    /**
     * 删除AB直线测量点及其关联数据
     * @return 删除成功返回true，否则false
     */
    suspend fun removeABStraightLineMeasurementPointAndRelatedData(point: ABStraightLineMeasurementPointEntity): Boolean

    /**
     * 删除AB直线测量点
     * @return 删除成功返回true，否则false
     */
    suspend fun removeABStraightLineMeasurementPoint(point: ABStraightLineMeasurementPointEntity): Boolean

    /**
     * 批量删除AB直线测量点
     */
    suspend fun removeABStraightLineMeasurementPoints(points: List<ABStraightLineMeasurementPointEntity>)

    /**
     * 批量删除AB直线测量点及其关联数据
     * @return 删除成功返回true，否则false
     */
    suspend fun removeABStraightLineMeasurementPointsAndRelatedData(points: List<ABStraightLineMeasurementPointEntity>): Boolean
}
