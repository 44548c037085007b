/*
 * Converts between byte arrays and hexadecimal text, using two digits per byte.
 */
package com.valledor.common.utils

import java.util.Locale

internal object BinaryConvertUtils {
    fun bytesToHex(bytes: ByteArray): String {
        val hexString = StringBuilder()
        for (byte in bytes) {
            // Masking with 0xFF maps negative bytes to 0..255; for example, -1 becomes "ff" and 10
            // becomes "a", which is padded below to "0A".
            val hex = Integer.toHexString(0xFF and byte.toInt())
            if (hex.length == 1) {
                hexString.append('0')
            }
            hexString.append(hex)
        }
        return hexString.toString().uppercase(Locale.getDefault())
    }
    fun hexStringToByteArray(hexString: String): ByteArray {
        val cleanHex = hexString.replace("\\s".toRegex(), "") // 去除空白字符
        // An odd trailing digit is dropped, and any non-hex pair makes toInt throw
        // NumberFormatException.
        val length = cleanHex.length / 2
        val result = ByteArray(length)

        for (i in 0 until length) {
            result[i] = cleanHex.substring(2 * i, 2 * i + 2).toInt(16).toByte()
        }
        return result
    }
}
