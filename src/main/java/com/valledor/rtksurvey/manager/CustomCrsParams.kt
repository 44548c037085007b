/*
 * Holds all parameters of a user-defined coordinate reference system in one value: projection type
 * and zone, projection constants, ellipsoid differences, a three-shift, three-rotation and scale
 * datum transformation, and axis shifts.
 */
package com.valledor.rtksurvey.manager

import com.valledor.appmodule.bean.ProjectionTypeEnum
import com.valledor.appmodule.bean.ZoneTypeEnum

/**
 * Only the three axis shifts are var and can change after construction; changing any other
 * parameter needs copy().
 */
data class CustomCrsParams(
    val projectionType: ProjectionTypeEnum,
    val zoneType: ZoneTypeEnum,
    // 投影中的中央经线
    val centralMeridian: Double,
    // 投影中的中央纬线
    val centralParallel: Double,
    // 东向加常数
    val falseEasting:Double,
    // 北向加常数
    val falseNorthing:Double,
    // 投影缩放因子
    val projectionScaleFactor:Double,

    // 基准面参数
    val deltaA:Double,
    val deltaF:Double,

    // 基准面的参数
    // 地心坐标系x轴的偏移量
    val deltaX:Double,
    // 地心坐标系y轴的偏移量
    val deltaY:Double,
    // 地心坐标系z轴的偏移量
    val deltaZ:Double,
    // 绕x轴旋转的角度
    val rotationX:Double,
    // 绕y轴旋转的角度
    val rotationY:Double,
    // 绕z轴旋转的角度
    val rotationZ:Double,
    // 缩放因子
    val transformScaleFactor:Double,

    // 坐标轴调整
    var xAxisShift:Double,
    var yAxisShift:Double,
    var zAxisShift:Double,
)
