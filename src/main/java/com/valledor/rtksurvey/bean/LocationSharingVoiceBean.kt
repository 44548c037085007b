/*
 * Encodes and decodes a voice message in a big-endian layout: length-prefixed user ID bytes,
 * length-prefixed voice bytes, the voice length Int, the timestamp Long, then one status byte.
 * toByteArray writes the fields in this order and fromByteArray reads them back in the same order,
 * so the two must change together.
 */
package com.valledor.rtksurvey.bean

import com.google.gson.Gson
import java.nio.ByteBuffer
import java.nio.ByteOrder

data class LocationSharingVoiceBean(
    // 发送播报语音的用户ID
    val userId: String,
    // 具体的语音数据
    val voiceData: ByteArray,
    // 语音数据的长度
    val voiceLength: Int,
    // 发送的时间
    val timestamp: Long,
    // 0 -> 完成, 1 -> 开始
    val status: LocationSharingVoiceStatus,
) {
    override fun toString(): String = Gson().toJson(this)

    companion object {
        private fun getByteArrayWithLen(buf: ByteBuffer): ByteArray {
            if (buf.remaining() < 4) throw IllegalArgumentException("no length for byte array")
            val len = buf.int
            // A negative or oversized prefix is rejected here rather than failing later in
            // allocation or get.
            if (len < 0 || len > buf.remaining()) {
                throw IllegalArgumentException("invalid byte array length: $len")
            }
            val byteArray = ByteArray(len)
            buf.get(byteArray)
            return byteArray
        }

        private fun getStringWithLen(buf: ByteBuffer): String {
            if (buf.remaining() < 4) throw IllegalArgumentException("no length for string")
            val len = buf.int
            if (len < 0 || len > buf.remaining()) {
                throw IllegalArgumentException("invalid string length: $len")
            }
            val byteArray = ByteArray(len)
            buf.get(byteArray)
            // Kotlin's String(ByteArray) decodes UTF-8, the same charset toByteArray uses to
            // encode the user ID.
            return String(byteArray)
        }

        private fun putBytesWithLen(buf: ByteBuffer, b: ByteArray) {
            buf.putInt(b.size)
            buf.put(b)
        }

        fun fromByteArray(bytes: ByteArray?): LocationSharingVoiceBean? {
            // Null or empty input yields null, but truncated input throws from the reads below.
            if (bytes == null || bytes.isEmpty()) return null
            val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN)

            val userId = getStringWithLen(buffer)
            val voiceData = getByteArrayWithLen(buffer)
            // Taken as stored and not checked against voiceData.size.
            val voiceLength = buffer.int
            val timestamp = buffer.long
            val statusByte = buffer.get()

            // The status byte is used as an index into entries, which matches value only because
            // END (0) and START (1) are declared in that order; any other byte throws.
            return LocationSharingVoiceBean(
                userId = userId,
                voiceData = voiceData,
                voiceLength = voiceLength,
                timestamp = timestamp,
                status = LocationSharingVoiceStatus.entries[statusByte.toInt()],
            )
        }

        fun LocationSharingVoiceBean.toByteArray(): ByteArray {
            val b1 = this.userId.toByteArray()
            val b2 = this.voiceData
            // 两个长度前缀 + voiceLength 各占一个 Int，timestamp 一个 Long，status 一个字节
            val size = b1.size + b2.size + 1 + 3 * Int.SIZE_BYTES + Long.SIZE_BYTES
            val buffer = ByteBuffer.allocate(size).order(ByteOrder.BIG_ENDIAN)
            putBytesWithLen(buffer, b1)
            putBytesWithLen(buffer, b2)
            buffer.putInt(this.voiceLength)
            buffer.putLong(this.timestamp)
            buffer.put(this.status.value)
            // The buffer is filled exactly, because size counts every put above.
            return buffer.array()
        }
    }
}
