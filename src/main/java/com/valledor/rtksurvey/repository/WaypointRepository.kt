package com.valledor.rtksurvey.repository

import com.valledor.appmodule.entity.WaypointEntity

/**
 * Waypoint数据仓库接口
 * Waypoint Repository Interface
 */
interface WaypointRepository {

    // ==================== 基础CRUD操作 ====================

    /**
     * 保存或更新Waypoint
     */
    suspend fun putWaypoint(waypoint: WaypointEntity): Long

    /**
     * 批量保存或更新Waypoint
     */
    suspend fun putWaypoints(waypoints: List<WaypointEntity>)

    /**
     * 根据ID获取Waypoint
     */
    suspend fun getWaypointById(id: Long): WaypointEntity?

    /**
     * 根据UUID获取Waypoint
     */
    suspend fun getWaypointByUUID(uuid: String): WaypointEntity?

    /**
     * 获取所有Waypoints
     */
    suspend fun getAllWaypoints(): List<WaypointEntity>

    /**
     * 根据项目ID获取Waypoints
     */
    suspend fun getWaypointsByProjectId(projectId: Long): List<WaypointEntity>

    /**
     * 根据项目UUID获取Waypoints
     */
    suspend fun getWaypointsByProjectUUID(projectUUID: String): List<WaypointEntity>

    // ==================== 删除操作 ====================

    /**
     * 删除Waypoint
     */
    suspend fun removeWaypoint(waypoint: WaypointEntity): Boolean

    /**
     * 批量删除Waypoints
     */
    suspend fun removeWaypoints(waypoints: List<WaypointEntity>)

    /**
     * 删除Waypoint及其关联数据
     */
    suspend fun removeWaypointAndRelatedData(waypoint: WaypointEntity): Boolean

    /**
     * 批量删除Waypoints及其关联数据
     */
    suspend fun removeWaypointsAndRelatedData(waypoints: List<WaypointEntity>): Boolean

    // ==================== 查询操作 ====================

    /**
     * 根据名称查找Waypoint
     */
    suspend fun getWaypointByName(name: String): WaypointEntity?

    /**
     * 获取Waypoints数量
     */
    suspend fun getWaypointCount(): Int

    /**
     * 获取项目的Waypoints数量
     */
    suspend fun getWaypointCountByProjectId(projectId: Long): Int

    /**
     * 获取项目的Waypoints数量（按项目UUID）
     */
    suspend fun getWaypointCountByProjectUUID(projectUUID: String): Int
}
