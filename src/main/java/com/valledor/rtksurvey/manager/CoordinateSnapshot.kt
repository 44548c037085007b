/*
 * Immutable record of one coordinate result: the source reading's speed, accuracy and azimuth, the
 * original, current and shift-corrected geodetic positions, and the corrected point in Cartesian
 * and projected form. The three delays are plain subtractions of the stored timestamps. For
 * example, source 1000, start 1020 and done 1050 give receivingDelay 20, calculationDuration 30
 * and totalDelay 50.
 */
package com.valledor.rtksurvey.manager

import com.valledor.appmodule.bean.CoordinateSourceEnum
import com.valledor.coordsys.manager.CartesianCoordinate
import com.valledor.coordsys.manager.GeodeticCoordinate
import com.valledor.coordsys.manager.ProjectedCoordinate

data class CoordinateSnapshot(
    val sourceTimestamp: Long,    // 源坐标信号接收时间戳 (原始数据时间)
    val calculationStartTimestamp: Long, // 开始计算当前时间戳
    val calculatedTimestamp: Long, // 已经计算完成时间戳 (当前CoordinateSnapshot创建时)

    // 源坐标信息
    val source: CoordinateSourceEnum,
    val speed: Double,
    val accuracy: Double,
    val azimuth: Double,

    val originalGeodetic: GeodeticCoordinate,  // 原始坐标

    // 当前投影信息
    val currentGeodetic: GeodeticCoordinate,  // 当前坐标

    // 平移校正信息
    val targetGeodetic: GeodeticCoordinate,    // 平移校正后坐标
    val targetCartesian: CartesianCoordinate,
    val targetProjected: ProjectedCoordinate,
) {
    // 计算所用时长（毫秒）
    val calculationDuration: Long
        get() = calculatedTimestamp - calculationStartTimestamp

    // 从信号接收到开始计算的延迟（毫秒）
    val receivingDelay: Long
        get() = calculationStartTimestamp - sourceTimestamp

    // 从信号接收到计算完成的总时间差（毫秒）
    val totalDelay: Long
        get() = calculatedTimestamp - sourceTimestamp
}
