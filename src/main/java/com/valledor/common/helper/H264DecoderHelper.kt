package com.valledor.common.helper

/**
 * Finds the next 4-byte start code 00 00 00 01 and returns the index of its first byte, or -1 if
 * there is none.
 */
internal fun ByteArray.findNALUnitSeparator(startIndex: Int): Int {
    // Stopping at size - 3 keeps index + 3 within the array. Arrays shorter than 4 bytes return
    // -1.
    val limitIndex = size - 3
    for (index in startIndex until limitIndex) {
        if (this[index] == 0x00.toByte() && this[index + 1] == 0x00.toByte() && this[index + 2] == 0x00.toByte() && this[index + 3] == 0x01.toByte()) {
            return index
        }
    }

    return -1
}
