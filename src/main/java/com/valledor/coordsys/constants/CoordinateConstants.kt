/*
 * Zero-character markers for a missing latitude band or hemisphere.
 */
package com.valledor.coordsys.constants

/**
 * 坐标常量
 */
object CoordinateConstants {

    const val NO_LATITUDE_BAND = 0.toChar()

    const val NO_HEMISPHERE = 0.toChar()
}
