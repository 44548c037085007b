/*
 * Holds one snapshot of position, motion, attitude, dilution and precision values as mutable
 * fields. Every field defaults to zero or an empty string, so a fresh instance reads as having no
 * fix. The extension predicates map rtkStatus codes to fix kinds, and the accuracy functions
 * combine standard deviations into one figure.
 */
package com.valledor.common.bean

import kotlin.math.sqrt

/**
 * 设备定位状态 - 由 RtkDataManager 从 NMEA 报文汇总而来
 *
 * rtkStatus is the GGA fix quality (0 none, 1 single, 2 pseudo, 4 fixed, 5 float, 7 base). Angles
 * are in degrees, speed in m/s, heights and deviations in metres. utcTime is
 * yyyyMMddHHmmss.ss once a date is known, otherwise hhmmss.ss.
 */
data class LocationStatus(
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var altitude: Double = 0.0,
    var ellipsoidalHeight: Double = 0.0,
    var speed: Double = 0.0,
    var heading: Double = 0.0,
    var trackTrue: Double = 0.0,
    var roll: Double = 0.0,
    var pitch: Double = 0.0,
    var yaw: Double = 0.0,
    var tilt: Double = 0.0,
    var utcTime: String = "",
    var satellitesCount: Int = 0,
    var diffAge: Double = 0.0,
    var rtkStatus: Int = 0,
    var pDop: Double = 0.0,
    var hDop: Double = 0.0,
    var vDop: Double = 0.0,
    var hRms: Double = 0.0,
    var vRms: Double = 0.0,
    var latitudeStdDev: Double = 0.0,
    var longitudeStdDev: Double = 0.0,
    var heightStdDev: Double = 0.0,
    var subLatitudeStdDev: Double = 0.0,
    var subLongitudeStdDev: Double = 0.0,
    var subHeightStdDev: Double = 0.0,
    var epsg3857X: Double = 0.0,
    var epsg3857Y: Double = 0.0,
    var enuX: Double = 0.0,
    var enuY: Double = 0.0,
    var enuZ: Double = 0.0,
    var enuOriginLongitude: Double = 0.0,
    var enuOriginLatitude: Double = 0.0,
    var enuOriginHeight: Double = 0.0
)

/**
 * RTK状态判断
 */
fun LocationStatus.isRtkFixed(): Boolean = rtkStatus == 4

/**
 * Each predicate tests one exact code, so codes such as 3 or 6 make all six predicates return
 * false.
 */
fun LocationStatus.isRtkFloat(): Boolean = rtkStatus == 5

fun LocationStatus.isRtkSingle(): Boolean = rtkStatus == 1

fun LocationStatus.isRtkPseudo(): Boolean = rtkStatus == 2

fun LocationStatus.isRtkNotFix(): Boolean = rtkStatus == 0

fun LocationStatus.isBaseStationMode(): Boolean = rtkStatus == 7


/**
 * 计算综合精度（RMS）
 */
fun LocationStatus.calculateAccuracy(): Double {
    // This is the root-sum-square of the three standard deviations, not their mean. For example,
    // 0.03, 0.04 and 0.12 give sqrt(0.0169) = 0.13.
    val latError = latitudeStdDev * latitudeStdDev
    val lonError = longitudeStdDev * longitudeStdDev
    val altError = heightStdDev * heightStdDev
    return sqrt(latError + lonError + altError)
}

/**
 * 计算单点定位综合精度（RMS）
 */
fun LocationStatus.calculateSubAccuracy(): Double {
    // Applies the same formula to the sub* deviations; when all three are zero the result is 0.0.
    val latError = subLatitudeStdDev * subLatitudeStdDev
    val lonError = subLongitudeStdDev * subLongitudeStdDev
    val altError = subHeightStdDev * subHeightStdDev
    return sqrt(latError + lonError + altError)
}
