/*
 * Packs one H.264 frame into a self-checking big-endian binary record and parses it back. create
 * and toByteArray compute a CRC32 over the magic number, version, type, timestamp, length and
 * payload. fromByteArray rereads those fields in the same order and recomputes the CRC. It returns
 * null, rather than throwing, when the magic number, length, tail or checksum does not match.
 * equals and hashCode compare the payload by content.
 */
package com.valledor.common.bean

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.zip.CRC32

/**
 * H.264 帧数据结构
 *
 * 二进制格式：
 * [魔数(8B)] [版本(1B)] [帧类型(1B)] [时间戳(8B)] [数据长度(4B)] [帧数据(N字节)] [校验码(8B)] [帧尾(8B)]
 *
 * 总长度：8+1+1+8+4+N+8+8 = 38 + N 字节(N为帧数据长度)
 */
data class H264Frame(
    val version: Byte,           // 协议版本
    val frameType: Byte,         // 帧类型
    val timestamp: Long,         // 时间戳
    val frameData: ByteArray,    // H.264帧数据
    var checksum: Long           // 校验码 (CRC32)
) {
    /**
     * These sizes and offsets must agree with the write order in toByteArray and the read order in
     * fromByteArray. For a 100-byte payload, the length field is at offset 18, the data spans
     * 22–121, the checksum is at 122 and the tail is at 130, for 138 bytes in total.
     */
    companion object {
        const val MAGIC_NUMBER = 5202280117712342341L
        const val FRAME_TAIL = 4993738023300903500L

        const val VERSION_SIZE = 1
        const val FRAME_TYPE_SIZE = 1
        const val TIMESTAMP_SIZE = 8
        const val FRAME_DATA_LENGTH_SIZE = 4
        const val CHECKSUM_SIZE = 8
        const val FRAME_TAIL_SIZE = 8
        const val MAGIC_NUMBER_SIZE = 8
        const val DATA_LENGTH_FIELDS_SIZE = 4

        // 各字段的偏移量
        const val VERSION_OFFSET = 8
        const val FRAME_TYPE_OFFSET = 9
        const val TIMESTAMP_OFFSET = 10

        // 固定部分的头部大小（到时间戳字段结束）
        const val FRAME_HEADER_SIZE =    // 8+1+1+8=18
            MAGIC_NUMBER_SIZE +
                    VERSION_SIZE +
                    FRAME_TYPE_SIZE +
                    TIMESTAMP_SIZE

        // 数据长度字段的偏移量（紧跟在头部之后）
        const val FRAME_DATA_LENGTH_OFFSET = FRAME_HEADER_SIZE

        // 尾部大小
        const val FRAME_TAIL_TOTAL_SIZE = CHECKSUM_SIZE + FRAME_TAIL_SIZE
        // = 8 + 8 = 16

        // 总开销（不包括frameData）
        const val FRAME_OVERHEAD_SIZE = FRAME_HEADER_SIZE +
                FRAME_DATA_LENGTH_SIZE +
                CHECKSUM_SIZE +
                FRAME_TAIL_SIZE
        // = 18 + 4 + 8 + 8 = 38 字节

        // 数据帧的头部大小（从魔数到数据长度）
        const val DATA_PAYLOAD_OFFSET = 22  // 魔数(8)+版本(1)+帧类型(1)+时间戳(8)+数据长度(4)

        // 帧类型定义
        const val FRAME_TYPE_SPS_PPS: Byte = 0x01
        const val FRAME_TYPE_I: Byte = 0x02
        const val FRAME_TYPE_P: Byte = 0x03

        // 协议版本
        const val PROTOCOL_VERSION: Byte = 0x01

        /**
         * 从字节数组构造H264Frame
         */
        fun fromByteArray(bytes: ByteArray): H264Frame? {
            // 38 bytes is the smallest valid frame, one with an empty payload; anything shorter
            // cannot hold the fixed fields.
            if (bytes.size < FRAME_OVERHEAD_SIZE) return null

            val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN)

            // 读取 magic number
            val magic = buffer.long
            if (magic != MAGIC_NUMBER) return null

            val version = buffer.get()
            val frameType = buffer.get()
            val timestamp = buffer.long

            // The declared length must make the array exactly 38 + N bytes. A negative value, or
            // one large enough to overflow the sum, cannot pass that test, so the ByteArray
            // allocated from it is always in range.
            val frameDataLength = buffer.int

            // 验证总长度
            if (bytes.size != FRAME_OVERHEAD_SIZE + frameDataLength) {
                return null
            }

            // 读取帧数据
            val frameData = ByteArray(frameDataLength)
            buffer.get(frameData)

            // 读取校验码
            val checksum = buffer.long

            // 读取帧尾
            val tail = buffer.long
            if (tail != FRAME_TAIL) return null

            // 验证校验码
            val calculatedChecksum = H264Frame(
                version, frameType, timestamp, frameData, 0
            ).calculateChecksum()

            // Passing 0 as the checksum above does no harm, because calculateChecksum never reads
            // the checksum field.
            if (calculatedChecksum != checksum) {
                return null // 校验失败
            }

            // At this point the stored checksum equals the recomputed one, so a default
            // toByteArray call reproduces the input bytes exactly.
            return H264Frame(version, frameType, timestamp, frameData, checksum)
        }

        /**
         * 创建H264Frame（自动计算校验码）
         */
        fun create(
            version: Byte,
            frameType: Byte,
            timestamp: Long,
            frameData: ByteArray
        ): H264Frame {
            // The checksum starts at 0 only because the hash ignores it. copy then builds the
            // final frame, which shares the same frameData array.
            val frame = H264Frame(version, frameType, timestamp, frameData, 0)
            val checksum = frame.calculateChecksum()
            return frame.copy(checksum = checksum)
        }
    }

    /**
     * 计算校验码（用于验证除校验码外的数据完整性）
     */
    fun calculateChecksum(): Long {
        val crc32 = CRC32()

        // 添加头部字段（含魔数）
        val headerBuffer = ByteBuffer.allocate(
            MAGIC_NUMBER_SIZE +
                    VERSION_SIZE +
                    FRAME_TYPE_SIZE +
                    TIMESTAMP_SIZE +
                    FRAME_DATA_LENGTH_SIZE
        ).order(ByteOrder.BIG_ENDIAN)

        // Rebuilds the first 22 serialized bytes in the same big-endian layout that toByteArray
        // writes, so this CRC matches the one a reader computes after parsing.
        headerBuffer.putLong(MAGIC_NUMBER)
        headerBuffer.put(version)
        headerBuffer.put(frameType)
        headerBuffer.putLong(timestamp)
        headerBuffer.putInt(frameData.size)

        crc32.update(headerBuffer.array())
        crc32.update(frameData)

        // CRC32 yields an unsigned 32-bit value, so the Long stays between 0 and 4294967295 and
        // fits the 8-byte field.
        return crc32.value
    }

    /**
     * 序列化为字节数组
     */
    fun toByteArray(calculateChecksum: Boolean = true): ByteArray {
        // DATA_PAYLOAD_OFFSET is 22, so this equals FRAME_OVERHEAD_SIZE plus the payload size.
        val totalSize = DATA_PAYLOAD_OFFSET +
                frameData.size +
                CHECKSUM_SIZE +
                FRAME_TAIL_SIZE

        val buffer = ByteBuffer.allocate(totalSize).order(ByteOrder.BIG_ENDIAN)

        // 写入魔数
        buffer.putLong(MAGIC_NUMBER)

        // 写入版本和帧类型
        buffer.put(version)
        buffer.put(frameType)

        // 写入时间戳
        buffer.putLong(timestamp)

        // 写入数据长度
        buffer.putInt(frameData.size)

        // 写入帧数据
        buffer.put(frameData)

        // 写入校验码
        if (calculateChecksum) {
            // By default the checksum is recomputed and the stored field is ignored. Passing false
            // writes the stored field, which fromByteArray accepts only if it still matches
            // calculateChecksum().
            buffer.putLong(this.calculateChecksum())
        } else {
            buffer.putLong(checksum)
        }

        // 写入帧尾
        buffer.putLong(FRAME_TAIL)

        return buffer.array()
    }

    /**
     * This is overridden because generated data-class equality would compare frameData by
     * reference; contentEquals compares the bytes instead.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as H264Frame

        if (version != other.version) return false
        if (frameType != other.frameType) return false
        if (timestamp != other.timestamp) return false
        if (!frameData.contentEquals(other.frameData)) return false
        return checksum == other.checksum
    }

    /**
     * Uses contentHashCode so that the hash agrees with equals on the payload bytes.
     */
    override fun hashCode(): Int {
        var result = version.toInt()
        result = 31 * result + frameType
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + frameData.contentHashCode()
        result = 31 * result + checksum.hashCode()
        return result
    }

    override fun toString(): String {
        return "H264Frame(version=$version, frameType=$frameType, timestamp=$timestamp, " +
                "frameDataSize=${frameData.size}, checksum=$checksum)"
    }
}
