/*
 * Declares the suspend-only storage contract for CoordinateSystemEntity records, covering writes,
 * deletes and lookups by ID, UUID, name, template flag or default status.
 */
package com.valledor.rtksurvey.repository

import com.valledor.appmodule.entity.CoordinateSystemEntity

/**
 * Every member is a suspend function, so callers need a coroutine; the single-item put and remove
 * report an ID or a Boolean, while the batch forms return nothing, so a caller that needs a
 * per-item outcome has to loop over the single forms.
 */
interface CoordinateSystemRepository {

    /**
     * 插入或更新坐标系统实体
     * @return 实体ID
     */
    suspend fun putCoordinateSystem(system: CoordinateSystemEntity): Long

    /**
     * 批量插入坐标系统实体
     */
    suspend fun putCoordinateSystems(systems: List<CoordinateSystemEntity>)

    /**
     * 删除坐标系统实体
     * @return 是否删除成功
     */
    suspend fun removeCoordinateSystem(system: CoordinateSystemEntity): Boolean

    /**
     * 批量删除坐标系统实体
     */
    suspend fun removeCoordinateSystems(systems: List<CoordinateSystemEntity>)

    /**
     * 根据ID获取坐标系统
     */
    suspend fun getCoordinateSystemById(id: Long): CoordinateSystemEntity?

    /**
     * 根据UUID获取坐标系统
     */
    suspend fun getCoordinateSystemByUUID(uuid: String): CoordinateSystemEntity?

    /**
     * 获取所有坐标系统
     */
    suspend fun getAllCoordinateSystems(): List<CoordinateSystemEntity>

    /**
     * 获取默认坐标系统
     */
    suspend fun getDefaultCoordinateSystem(): CoordinateSystemEntity?

    /**
     * 根据ISTEMPLATE字段获取坐标系统
     */
    suspend fun getCoordinateSystemsByIsTemplate(isTemplate: Boolean): List<CoordinateSystemEntity>

    /**
     * 根据名称获取坐标系统
     */
    suspend fun getCoordinateSystemByName(name: String): CoordinateSystemEntity?
}
