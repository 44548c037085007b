/*
 * Encodes a shared-location record to a compact big-endian binary frame and decodes it back.
 * toByteArray writes a magic header, a version byte, four length-prefixed UTF-8 strings, four
 * doubles and a long. fromByteArray reads the same fields in the same order, so the two must
 * change together. Input without the magic header is tried as JSON instead, and dropped input is
 * logged with a hex dump of its head.
 */
package com.valledor.rtksurvey.bean

import android.util.Log
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.Charset
import com.google.gson.Gson

data class LocationSharingInteractiveBean(

    val avatarUrl: String,
    val userId: String,
    val userName: String,
    val color:String,
    val longitude: Double,
    val latitude: Double,
    val altitude: Double,
    val azimuth: Double,
    val time:Long

) {
    companion object {

        private val MAGIC = byteArrayOf('T'.code.toByte(), 'S'.code.toByte(), 'I'.code.toByte(), 'B'.code.toByte()) // "TSIB"
        private const val VERSION: Byte = 1
        private val UTF8: Charset = Charsets.UTF_8

        /**
         * Writes a 4-byte length and then the bytes; getStringWithLen reads this pair back.
         */
        private fun putBytesWithLen(buf: ByteBuffer, b: ByteArray) {
            buf.putInt(b.size); buf.put(b)
        }

        private fun getStringWithLen(buf: ByteBuffer): String {
            if (buf.remaining() < 4) throw IllegalArgumentException("no length")
            val len = buf.getInt()
            // Rejects negative or oversized lengths before allocating, so a corrupt length cannot
            // read past the input; for example, len 10 with 6 bytes left throws.
            if (len < 0 || len > buf.remaining()) throw IllegalArgumentException("Bad string length: $len, remaining=${buf.remaining()}")
            val bytes = ByteArray(len); buf.get(bytes)
            return String(bytes, UTF8)
        }

        /**
         * Gives uppercase two-digit hex for at most the first n bytes, separated by spaces;
         * shorter input gives fewer pairs.
         */
        private fun hexHead(bytes: ByteArray, n: Int = 32): String =
            bytes.take(n).joinToString(" ") { "%02X".format(it) }

        private fun logBad(reason: String, bytes: ByteArray) {
            Log.w("TSI-DEC", "drop msg: $reason, head=${hexHead(bytes)}")
        }

        /**
         * Only text that starts with a brace after trimming is parsed; any exception is caught,
         * logged and turned into null.
         */
        private fun tryJsonFallback(bytes: ByteArray): LocationSharingInteractiveBean? {

            return try {
                val s = String(bytes, Charsets.UTF_8).trim()
                if (s.startsWith("{")) {
                    Gson().fromJson(s, LocationSharingInteractiveBean::class.java)
                } else {
                    logBad("not our magic & not json", bytes)
                    null
                }
            } catch (t: Throwable) {
                logBad("json fallback failed: ${t.message}", bytes)
                null
            }
        }

        fun LocationSharingInteractiveBean.toByteArray(): ByteArray {
            val bUrl = avatarUrl.toByteArray(UTF8)
            val bUserId = userId.toByteArray(UTF8)
            val bUserName = userName.toByteArray(UTF8)
            val bUserColor = color.toByteArray(UTF8)


            // Exact size: 4 magic, 1 version, four 4-byte lengths, the string bytes, four 8-byte
            // doubles and an 8-byte long. With all strings empty this comes to 61 bytes.
            val capacity = LocationSharingInteractiveBean.Companion.MAGIC.size + 1 + 4 + bUrl.size + 4 + bUserId.size + 4 + bUserName.size + 4 + bUserColor.size + 8 * 4 + 8
            val buf = ByteBuffer.allocate(capacity).order(ByteOrder.BIG_ENDIAN)
            buf.put(Companion.MAGIC)
            buf.put(Companion.VERSION)
            putBytesWithLen(buf, bUrl)
            putBytesWithLen(buf, bUserId)
            putBytesWithLen(buf, bUserName)
            putBytesWithLen(buf, bUserColor)
            buf.putDouble(longitude)
            buf.putDouble(latitude)
            buf.putDouble(altitude)
            buf.putDouble(azimuth)
            buf.putLong(time)
            return buf.array()
        }


        fun fromByteArray(bytes: ByteArray?): LocationSharingInteractiveBean? {
            // Null or empty input gives null, but a wrong version or a bad string length throws
            // instead of returning null.
            if (bytes == null || bytes.isEmpty()) return null
            val buf = ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN)
            // 基础长度校验
            if (buf.remaining() < Companion.MAGIC.size + 1) {
                logBad("too short", bytes); return null
            }
            val magic = ByteArray(Companion.MAGIC.size).also { buf.get(it) }
            if (!magic.contentEquals(Companion.MAGIC)) {
                // 不是本对象的二进制 -> 尝试 JSON 兜底；不抛异常
                return tryJsonFallback(bytes)
            }
            // Masked to 0..255 so the byte is compared as unsigned.
            val ver = buf.get().toInt() and 0xFF
            if (ver != VERSION.toInt()) throw IllegalArgumentException("Unsupported version: $ver")

            val avatarUrl = getStringWithLen(buf)
            val userId = getStringWithLen(buf)
            val userName = getStringWithLen(buf)
            val userColor = getStringWithLen(buf)

            // Fields are read in the order toByteArray wrote them; a buffer cut short here throws
            // BufferUnderflowException, and bytes after the long are ignored.
            val longitude = buf.getDouble()
            val latitude = buf.getDouble()
            val altitude = buf.getDouble()
            val azimuth = buf.getDouble()
            val time= buf.getLong()
            return LocationSharingInteractiveBean(avatarUrl, userId, userName,userColor,longitude,latitude,altitude,azimuth,time)
        }

    }

    /**
     * Renders the record as JSON through Gson instead of the data class's default format.
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
