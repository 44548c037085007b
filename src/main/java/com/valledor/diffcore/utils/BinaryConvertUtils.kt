/*
 * Converts byte arrays to uppercase two-digit hex, and parses whitespace-stripped hex text back by
 * digit pairs.
 */
package com.valledor.diffcore.utils

import java.util.Locale

object BinaryConvertUtils {

    fun bytesToHex(bytes: ByteArray): String {
        return buildString {
            for (b in bytes) {
                // Masking drops sign extension, so byte -1 gives ff, not ffffffff.
                val intValue = b.toInt() and 0xff
                val hex = Integer.toHexString(intValue)
                if (hex.length == 1) {
                    append('0')
                }
                append(hex)
            }
        }.uppercase(Locale.getDefault())
    }

    fun hexStringToByteArray(hexString: String): ByteArray {
        // 移除空格和换行符
        val hex = hexString.replace("\\s".toRegex(), "")
        // An odd trailing digit is dropped, and non-hex pairs throw.
        return ByteArray(hex.length / 2) { i ->
            val hexPair = hex.substring(i * 2, i * 2 + 2)
            hexPair.toInt(16).toByte()
        }
    }

}
