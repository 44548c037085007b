/*
 * Holds ten fields of one heading-angle calibration sentence. Each field is read at construction
 * through the inherited indexOf, at positions 0 to 9 in declaration order, and keeps whatever that
 * call returns, null included.
 */
package com.valledor.common.bean

import com.valledor.common.utils.RtkBtSentenceParser

/**
 * 航向夹角校准状态数据类
 */
class AngleCalibrationData(sentence : String) : RtkBtSentenceParser(sentence) {
    val selectedTargetHeading : String? = indexOf(0)
    val realTimeHeading : String? = indexOf(1)
    val realTimeTilt : String? = indexOf(2)
    val currentSelectedHeadingId : String? = indexOf(3)
    val validPointsHeading0 : String? = indexOf(4)
    val validPointsHeading1 : String? = indexOf(5)
    val validPointsHeading2 : String? = indexOf(6)
    val validPointsHeading3 : String? = indexOf(7)
    val inertialNavigationStatus : String? = indexOf(8)
    val calibrationStatus : String? = indexOf(9)
}
