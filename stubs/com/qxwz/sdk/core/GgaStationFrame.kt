// Stand-in for the correction data of the vendor RTK SDKs (QXWZ, CMCC): an RTCM3 1005 frame for the station a GGA sentence names.
package com.qxwz.sdk.core

import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * No correction service can be reached here, so the stand-ins answer each GGA with the reference
 * station message (1005, ECEF position of the antenna) of a virtual station at the rover's own position.
 */
object GgaStationFrame {
    private const val WGS84_A = 6378137.0
    private const val WGS84_F = 1 / 298.257223563

    /** Null unless the sentence is a GGA with a position. */
    fun fromGga(gga: String, stationId: Int = 0): ByteArray? {
        val f = gga.trim().substringBefore('*').split(',')
        if (f.size < 12 || !f[0].endsWith("GGA") || f[2].isEmpty() || f[4].isEmpty()) return null
        val lat = degrees(f[2], 2) * if (f[3] == "S") -1 else 1
        val lon = degrees(f[4], 3) * if (f[5] == "W") -1 else 1
        val h = (f[9].toDoubleOrNull() ?: 0.0) + (f[11].toDoubleOrNull() ?: 0.0)
        val e2 = WGS84_F * (2 - WGS84_F)
        val phi = Math.toRadians(lat)
        val lam = Math.toRadians(lon)
        val n = WGS84_A / sqrt(1 - e2 * sin(phi) * sin(phi))
        val x = (n + h) * cos(phi) * cos(lam)
        val y = (n + h) * cos(phi) * sin(lam)
        val z = (n * (1 - e2) + h) * sin(phi)
        val bits = Bits(19)
        bits.put(1005, 12); bits.put(stationId.toLong(), 12); bits.put(0, 6)
        bits.put(1, 1); bits.put(0, 1); bits.put(0, 1); bits.put(0, 1) // GPS only, real station
        bits.put(Math.round(x * 10000), 38); bits.put(0, 1); bits.put(0, 1)
        bits.put(Math.round(y * 10000), 38); bits.put(0, 2)
        bits.put(Math.round(z * 10000), 38)
        return frame(bits.bytes)
    }

    private fun degrees(value: String, degreeDigits: Int): Double =
        value.substring(0, degreeDigits).toDouble() + value.substring(degreeDigits).toDouble() / 60

    /** 0xD3, 10-bit length, payload, CRC-24Q. */
    private fun frame(payload: ByteArray): ByteArray {
        val out = ByteArray(payload.size + 6)
        out[0] = 0xD3.toByte()
        out[1] = (payload.size shr 8 and 0x03).toByte()
        out[2] = payload.size.toByte()
        payload.copyInto(out, 3)
        var crc = 0
        for (i in 0 until payload.size + 3) {
            crc = crc xor ((out[i].toInt() and 0xFF) shl 16)
            repeat(8) {
                crc = crc shl 1
                if (crc and 0x1000000 != 0) crc = crc xor 0x1864CFB
            }
        }
        out[payload.size + 3] = (crc shr 16).toByte()
        out[payload.size + 4] = (crc shr 8).toByte()
        out[payload.size + 5] = crc.toByte()
        return out
    }

    private class Bits(size: Int) {
        val bytes = ByteArray(size)
        private var pos = 0

        /** Big-endian, two's complement for negative values. */
        fun put(value: Long, length: Int) {
            for (i in length - 1 downTo 0) {
                if (value shr i and 1L == 1L) bytes[pos / 8] = (bytes[pos / 8].toInt() or (0x80 ushr (pos % 8))).toByte()
                pos++
            }
        }
    }
}
