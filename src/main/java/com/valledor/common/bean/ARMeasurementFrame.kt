/*
 * Encodes and decodes one big-endian binary frame that carries a version byte, two type bytes, a
 * video timestamp and up to three optional payloads (FMIA, FMIC, video frame). create builds a
 * frame and stores its CRC32. toByteArray writes the header, the three length fields, the
 * payloads, the checksum and the tail in the order the offset constants describe. fromByteArray
 * reads them back in that same order and returns null on a bad magic, a bad length, a size
 * mismatch, a bad tail or a checksum mismatch. calculateChecksum rebuilds the header from the
 * field values, so the checksum never depends on stored bytes.
 */
package com.valledor.common.bean

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.zip.CRC32

/**
 * AR测量同步数据帧协议解析类
 * 协议格式：Magic + Version + DataTypes + Timestamp + DataLengths + Data + Checksum + Tail
 */
data class ARMeasurementFrame(
    val version: Byte,
    val fmiDataType: Byte,
    val videoFrameType: Byte,
    val videoTimestamp: Long,
    val fmiaData: ByteArray?,
    val fmicData: ByteArray?,
    val videoFrameData: ByteArray?,
    var checksum: Long
) {
    companion object {
        /**
         * Both markers are written and compared as one big-endian 8-byte long, so the first eight
         * bytes of a frame must equal MAGIC_NUMBER and the last eight must equal FRAME_TAIL
         * exactly.
         */
        const val MAGIC_NUMBER = 0x41524D4652414D45L
        const val FRAME_TAIL = 0x454D4152464D5241L
        const val PROTOCOL_VERSION: Byte = 0x01
        
        // 偏移量定义配置
        // +------+------+----------+------------+-------------+-------------+---------------+-----------+-----------+----------+------------+
        // | 0-7  | 8    | 9        | 10         | 11-18       | 19-22       | 23-26         | 27-30     | 31-...    | ...      | +8字节     |
        // | 魔数  | 版本  | FMI数据类型 | 视频帧类型  | 视频时间戳   | FMIA数据长度 | FMIC数据长度   | 视频帧长度 | 数据      | 校验和   | 帧尾       |
        // +------+------+----------+------------+-------------+-------------+---------------+-----------+-----------+----------+------------+
        
        const val MAGIC_NUMBER_SIZE = 8
        const val VERSION_OFFSET = MAGIC_NUMBER_SIZE  // 8
        const val VERSION_SIZE = 1
        const val FMI_DATA_TYPE_OFFSET = VERSION_OFFSET + VERSION_SIZE  // FMI数据类型偏移量 9
        const val FMI_DATA_TYPE_SIZE = 1  // FMI数据类型字节大小
        const val VIDEO_FRAME_TYPE_OFFSET = FMI_DATA_TYPE_OFFSET + FMI_DATA_TYPE_SIZE  // 10
        const val VIDEO_FRAME_TYPE_SIZE = 1  // 视频帧类型字节大小
        const val VIDEO_TIMESTAMP_OFFSET = VIDEO_FRAME_TYPE_OFFSET + VIDEO_FRAME_TYPE_SIZE  // 11
        const val VIDEO_TIMESTAMP_SIZE = 8  // 视频时间戳字节大小
        const val FRAME_HEADER_SIZE = MAGIC_NUMBER_SIZE + VERSION_SIZE + FMI_DATA_TYPE_SIZE + VIDEO_FRAME_TYPE_SIZE + VIDEO_TIMESTAMP_SIZE  // 19
        const val FMIA_DATA_LENGTH_OFFSET = FRAME_HEADER_SIZE  // 19
        const val FMIA_DATA_LENGTH_SIZE = 4  // FMIA数据长度字段大小
        const val FMIC_DATA_LENGTH_OFFSET = FMIA_DATA_LENGTH_OFFSET + FMIA_DATA_LENGTH_SIZE  // 23
        const val FMIC_DATA_LENGTH_SIZE = 4  // FMIC数据长度字段大小
        const val VIDEO_FRAME_DATA_LENGTH_OFFSET = FMIC_DATA_LENGTH_OFFSET + FMIC_DATA_LENGTH_SIZE  // 27
        const val VIDEO_FRAME_DATA_LENGTH_SIZE = 4  // 视频帧数据长度字段大小
        const val DATA_LENGTH_FIELDS_SIZE = FMIA_DATA_LENGTH_SIZE + FMIC_DATA_LENGTH_SIZE + VIDEO_FRAME_DATA_LENGTH_SIZE  // 12
        const val DATA_PAYLOAD_OFFSET = FRAME_HEADER_SIZE + DATA_LENGTH_FIELDS_SIZE  // 31
        const val CHECKSUM_SIZE = 8  // 校验和字节大小
        const val FRAME_TAIL_SIZE = 8  // 帧尾字节大小
        const val FRAME_TAIL_TOTAL_SIZE = CHECKSUM_SIZE + FRAME_TAIL_SIZE  // 16
        /**
         * This is the size of a frame with all three payloads absent: 31 bytes of header and
         * length fields, plus 8 bytes of checksum and 8 bytes of tail. fromByteArray rejects
         * anything shorter before it reads.
         */
        const val FRAME_OVERHEAD_SIZE = DATA_PAYLOAD_OFFSET + FRAME_TAIL_TOTAL_SIZE  // 47

        /**
         * These values are meant for the videoFrameType byte, as FMIDataType's are for
         * fmiDataType; neither create nor fromByteArray checks that a frame uses one of them.
         */
        object VideoFrameType {
            const val NONE: Byte = 0x00
            const val SPS_PPS: Byte = 0x01
            const val I_FRAME: Byte = 0x02
            const val P_FRAME: Byte = 0x03
        }

        object FMIDataType {
            const val NONE: Byte = 0x00
            const val FMIA: Byte = 0x01
            const val FMIC: Byte = 0x02
        }


        /**
         * Builds the frame with a zero checksum, computes the CRC over its fields, then returns a
         * copy holding that value, so toByteArray output from it passes the checksum test in
         * fromByteArray.
         */
        fun create(
            version: Byte,
            fmiDataType: Byte,
            videoFrameType: Byte,
            videoTimestamp: Long,
            fmiaData: ByteArray?,
            fmicData: ByteArray?,
            videoFrameData: ByteArray?
        ): ARMeasurementFrame {
            val frame = ARMeasurementFrame(
                version, fmiDataType, videoFrameType, videoTimestamp,
                fmiaData, fmicData, videoFrameData, 0L
            )
            val checksum = frame.calculateChecksum()
            return frame.copy(checksum = checksum)
        }

        fun fromByteArray(bytes: ByteArray): ARMeasurementFrame? {
            // The header reads below need 31 bytes, so this early check keeps the buffer from
            // running out before the length fields are known.
            if (bytes.size < FRAME_OVERHEAD_SIZE) return null
            
            // Each relative get advances the buffer position, so the reads below must follow the
            // field order of the layout exactly.
            val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN)
            
            // 读取魔数
            val magic = buffer.long
            if (magic != MAGIC_NUMBER) return null
            
            // 读取版本
            val version = buffer.get()
            val fmiDataType = buffer.get()
            val videoFrameType = buffer.get()
            val videoTimestamp = buffer.long
            
            // 读取数据长度
            val fmiaDataLength = buffer.int
            val fmicDataLength = buffer.int
            val videoFrameDataLength = buffer.int
            
            // 验证数据长度是否与实际数据大小匹配
            if (fmiaDataLength < 0 || fmicDataLength < 0 || videoFrameDataLength < 0) return null
            // The sum is done in Long so three large lengths cannot overflow Int. For example,
            // lengths 10, 0 and 0 require exactly 31 + 10 + 16 = 57 bytes, and one byte more or
            // less returns null.
            val expectedSize = DATA_PAYLOAD_OFFSET.toLong() + fmiaDataLength + fmicDataLength + videoFrameDataLength + FRAME_TAIL_TOTAL_SIZE
            if (bytes.size.toLong() != expectedSize) return null
            
            // 读取数据内容
            val fmiaData = if (fmiaDataLength > 0) {
                // A length of zero yields null rather than an empty array, matching how
                // toByteArray writes 0 for a null payload.
                ByteArray(fmiaDataLength).also { buffer.get(it) }
            } else null
            
            val fmicData = if (fmicDataLength > 0) {
                ByteArray(fmicDataLength).also { buffer.get(it) }
            } else null
            
            val videoFrameData = if (videoFrameDataLength > 0) {
                ByteArray(videoFrameDataLength).also { buffer.get(it) }
            } else null
            
            val checksum = buffer.long
            
            // 验证帧尾
            val tail = buffer.long
            if (tail != FRAME_TAIL) return null
            
            // The frame is rebuilt from the parsed fields and its CRC is recomputed. It is
            // returned only when magic, lengths, tail and checksum all match.
            val frame = ARMeasurementFrame(
                version, fmiDataType, videoFrameType, videoTimestamp,
                fmiaData, fmicData, videoFrameData, checksum
            )

            // 验证校验和
            if (frame.calculateChecksum() != checksum) return null
            
            return frame
        }
    }

    /**
     * 计算校验和（不包含校验和字段本身和帧尾）
     */
    fun calculateChecksum(): Long {
        // CRC32 yields an unsigned 32-bit value, so the Long result always fits in the low four
        // bytes of the eight-byte checksum field.
        val crc = CRC32()
        
        // The 31 header bytes are rebuilt from the fields, with a null payload counted as length
        // 0. The CRC therefore covers the same bytes that toByteArray lays out from offset 0
        // through the end of the payloads, leaving out the checksum and the tail.
        val headerBuffer = ByteBuffer.allocate(DATA_PAYLOAD_OFFSET).order(ByteOrder.BIG_ENDIAN)
        headerBuffer.putLong(MAGIC_NUMBER)              // 魔数         0-7
        headerBuffer.put(version)                       // 版本         8
        headerBuffer.put(fmiDataType)                   // FMI数据类型   9
        headerBuffer.put(videoFrameType)                // 视频帧类型    10
        headerBuffer.putLong(videoTimestamp)            // 视频时间戳    11-18
        headerBuffer.putInt(fmiaData?.size ?: 0)        // FMIA数据长度 19-22
        headerBuffer.putInt(fmicData?.size ?: 0)        // FMIC数据长度 23-26
        headerBuffer.putInt(videoFrameData?.size ?: 0)  // 视频帧长度    27-30
        
        crc.update(headerBuffer.array())
        fmiaData?.let { crc.update(it) }
        fmicData?.let { crc.update(it) }
        videoFrameData?.let { crc.update(it) }
        
        return crc.value
    }

    /**
     * 转换为字节数组
     */
    fun toByteArray(calculateChecksum: Boolean = true): ByteArray {
        // With a 10-byte FMIA payload and no others this is 47 + 10 = 57 bytes: header and lengths
        // at 0-30, payload at 31-40, checksum at 41-48 and tail at 49-56.
        val totalSize = FRAME_OVERHEAD_SIZE + 
            (fmiaData?.size ?: 0) + 
            (fmicData?.size ?: 0) + 
            (videoFrameData?.size ?: 0)
        val buffer = ByteBuffer.allocate(totalSize).order(ByteOrder.BIG_ENDIAN)
        
        buffer.putLong(MAGIC_NUMBER)              // 魔数         0-7
        buffer.put(version)                       // 版本         8
        buffer.put(fmiDataType)                   // FMI数据类型   9
        buffer.put(videoFrameType)                // 视频帧类型    10
        buffer.putLong(videoTimestamp)            // 视频时间戳    11-18
        buffer.putInt(fmiaData?.size ?: 0)        // FMIA数据长度 19-22
        buffer.putInt(fmicData?.size ?: 0)        // FMIC数据长度 23-26
        buffer.putInt(videoFrameData?.size ?: 0)  // 视频帧长度    27-30

        // 写入数据（为空则跳过）
        fmiaData?.let { buffer.put(it) }
        fmicData?.let { buffer.put(it) }
        videoFrameData?.let { buffer.put(it) }
        
        // With false, the stored checksum field is written as is. For a frame built directly
        // through the constructor, that value may not match the contents, and fromByteArray would
        // then return null.
        val checksumValue = if (calculateChecksum) {
            calculateChecksum()
        } else {
            checksum
        }
        buffer.putLong(checksumValue)       // 校验和        ...
        buffer.putLong(FRAME_TAIL)          // 帧尾         +8
        
        return buffer.array()
    }

    /**
     * Prints the payload sizes instead of their contents; an absent payload shows as null.
     */
    override fun toString(): String {
        return "ARMeasurementFrame(version=$version, fmiDataType=$fmiDataType, videoFrameType=$videoFrameType, " +
                "videoTimestamp=$videoTimestamp, fmiaDataSize=${fmiaData?.size}, fmicDataSize=${fmicData?.size}, " +
                "videoFrameDataSize=${videoFrameData?.size}, checksum=$checksum)"
    }

    /**
     * Overridden because data-class equality would compare the ByteArray properties by reference.
     * Here payloads are compared by content, and a null payload equals only null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ARMeasurementFrame

        if (version != other.version) return false
        if (fmiDataType != other.fmiDataType) return false
        if (videoFrameType != other.videoFrameType) return false
        if (videoTimestamp != other.videoTimestamp) return false
        if (fmiaData != null) {
            if (other.fmiaData == null) return false
            if (!fmiaData.contentEquals(other.fmiaData)) return false
        } else if (other.fmiaData != null) return false
        if (fmicData != null) {
            if (other.fmicData == null) return false
            if (!fmicData.contentEquals(other.fmicData)) return false
        } else if (other.fmicData != null) return false
        if (videoFrameData != null) {
            if (other.videoFrameData == null) return false
            if (!videoFrameData.contentEquals(other.videoFrameData)) return false
        } else if (other.videoFrameData != null) return false
        if (checksum != other.checksum) return false

        return true
    }

    /**
     * Uses contentHashCode for the payloads so that frames equal under equals also get equal
     * hashes.
     */
    override fun hashCode(): Int {
        var result = version.toInt()
        result = 31 * result + fmiDataType
        result = 31 * result + videoFrameType
        result = 31 * result + videoTimestamp.hashCode()
        result = 31 * result + (fmiaData?.contentHashCode() ?: 0)
        result = 31 * result + (fmicData?.contentHashCode() ?: 0)
        result = 31 * result + (videoFrameData?.contentHashCode() ?: 0)
        result = 31 * result + checksum.hashCode()
        return result
    }

}
