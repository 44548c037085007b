/*
 * Turns chunks of incoming bytes into lists of parsed items of type T.
 */
package com.valledor.common.helper

interface FrameParser<T> {
    fun addData(data: ByteArray): List<T>
}
