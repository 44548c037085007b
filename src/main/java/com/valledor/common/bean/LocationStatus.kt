package com.valledor.common.bean

import kotlin.math.sqrt

/**
 * RTK状态判断
 */
fun LocationStatus.isRtkFixed(): Boolean = rtkStatus == 4

fun LocationStatus.isRtkFloat(): Boolean = rtkStatus == 5

fun LocationStatus.isRtkSingle(): Boolean = rtkStatus == 1

fun LocationStatus.isRtkPseudo(): Boolean = rtkStatus == 2

fun LocationStatus.isRtkNotFix(): Boolean = rtkStatus == 0

fun LocationStatus.isBaseStationMode(): Boolean = rtkStatus == 7


/**
 * 计算综合精度（RMS）
 */
fun LocationStatus.calculateAccuracy(): Double {
    // This is the root of the summed squared standard deviations. For example, 0.03, 0.04 and 0
    // give 0.05.
    val latError = latitudeStdDev * latitudeStdDev
    val lonError = longitudeStdDev * longitudeStdDev
    val altError = heightStdDev * heightStdDev
    return sqrt(latError + lonError + altError)
}

/**
 * 计算单点定位综合精度（RMS）
 */
fun LocationStatus.calculateSubAccuracy(): Double {
    // This uses the same formula as calculateAccuracy, but over the sub* deviation fields.
    val latError = subLatitudeStdDev * subLatitudeStdDev
    val lonError = subLongitudeStdDev * subLongitudeStdDev
    val altError = subHeightStdDev * subHeightStdDev
    return sqrt(latError + lonError + altError)
}
