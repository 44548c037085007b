/*
 * Formats a byte as two uppercase hex digits, so -1 gives FF.
 */
package com.aliyun.emas.apm.util

internal object MacByteFormatter : (Byte) -> CharSequence {
    override fun invoke(byte: Byte): CharSequence {
        return String.format("%02X", byte)
    }
}
