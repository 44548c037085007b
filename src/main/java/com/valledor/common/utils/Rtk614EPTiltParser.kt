/*
 * Reads a little-endian frame whose 16-bit id at offset 2 must equal TILT_FRAME_ID, then returns
 * floats at 42, 46 and 84. Input shorter than 88 bytes throws, and the method returns null.
 */
package com.valledor.common.utils

import java.nio.ByteBuffer
import java.nio.ByteOrder

object Rtk614EPTiltParser {
    private const val TILT_FRAME_ID = 0x166

    fun parseTiltData(data: ByteArray): Triple<Double, Double, Double>? {
        return try {
            ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).run {
                position(2);
                val msgId = short.toInt() and 0xFFFF
                if (msgId != TILT_FRAME_ID) return null
                position(42); val rollDeg = float.toDouble()
                val pitchDeg = float.toDouble()
                position(84); val z = float.toDouble()
                Triple(rollDeg, pitchDeg, z)
            }
        } catch (e: Exception) {
            null
        }
    }
}
