/*
 * Finds RTCM frames in a byte stream, checks them with a table-driven CRC24Q, and decodes the
 * station fields of types 1005 and 1006. Each frame is a preamble byte, a 10-bit payload length in
 * the next two bytes, the payload, and a 3-byte CRC. The three scanners share this length
 * arithmetic and validateCRC but differ in what they do with a bad or partial frame: one delivers
 * everything or nothing, one skips bad frames, and one stops and hands back the unread tail.
 * parseRTCM1005Or1006 takes a single frame and does not check its CRC itself.
 */
package com.valledor.common.utils

import android.util.Log
import com.valledor.common.helper.GeoHelper

/**
 * RTCM解析工具类
 * 支持：1005/1006解析、按帧提取RTCM消息、CRC24Q校验
 */
object RTCMUtils {

    private const val TAG = "RTCMUtils"
    /**
     * Only a byte with this value counts as a frame start; the scanners compare it after toByte()
     * because the value is negative as a signed Byte.
     */
    private const val RTCM_PREAMBLE = 0xD3

    // RTCM常量定义
    object RTCMConstants {
        // 结果字段键名
        const val MESSAGE_LENGTH = "messageLength"
        /**
         * These are the keys of the map returned by parseRTCM1005Or1006; ANTENNA_HEIGHT is present
         * only for type 1006 frames long enough to hold it.
         */
        const val MESSAGE_TYPE = "messageType"
        const val STATION_ID = "stationId"
        const val ITRF_REALIZATION_YEAR = "itrfRealizationYear"
        const val GPS_SUPPORTED = "gpsSupported"
        const val GLONASS_SUPPORTED = "glonassSupported"
        const val GALILEO_SUPPORTED = "galileoSupported"
        const val IS_VIRTUAL_REFERENCE_STATION = "isVirtualReferenceStation"
        const val ECEF_X = "ecefX"
        const val ECEF_Y = "ecefY"
        const val ECEF_Z = "ecefZ"
        const val SINGLE_RECEIVER_OSCILLATOR = "singleReceiverOscillator"
        const val QUARTER_CYCLE_INDICATOR = "quarterCycleIndicator"
        const val ANTENNA_HEIGHT = "antennaHeight"
        const val LATITUDE = "latitude"
        const val LONGITUDE = "longitude"
        const val HEIGHT = "height"
    }

    // ECEF转经纬度工具
    private val geoHelper = GeoHelper.createInstance()


    // CRC24Q计算
    private fun calculateCRC24Q(data: ByteArray): Int {
        // One byte is processed per step: the top 8 bits of the 24-bit register, XORed with the
        // byte, index the 256-entry CRC24Q_TABLE, and the register is shifted left 8 and XORed
        // with that entry. The and 0xFF keeps the index in 0..255 even though a negative Byte
        // sign-extends in toInt(), and the 0xFFFFFF mask drops bits shifted above 24. An empty
        // array gives 0.
        var crcValue = 0
        data.forEach { byteVal ->
            val index = ((crcValue shr 16) xor byteVal.toInt()) and 0xFF
            crcValue = (crcValue shl 8) xor CRC24Q_TABLE[index] and 0xFFFFFF
        }
        return crcValue and 0xFFFFFF
    }

    // ECEF坐标解析（38位补码）
    private fun parseECEFCoordinate(message: ByteArray, startBit: Int): Double {
        // The five bytes from startBit / 8 are read as a 40-bit big-endian value and only the low
        // 38 bits are kept, ignoring startBit % 8, so this works only for a field that ends on the
        // last bit of the fifth byte, as offsets 58, 98 and 138 do (58 + 38 = 96, a byte
        // boundary). message must hold at least byteIndex + 5 bytes.
        val byteIndex = startBit / 8
        val rawValue = ((message[byteIndex].toLong() and 0xFF) shl 32) or
                ((message[byteIndex + 1].toLong() and 0xFF) shl 24) or
                ((message[byteIndex + 2].toLong() and 0xFF) shl 16) or
                ((message[byteIndex + 3].toLong() and 0xFF) shl 8) or
                (message[byteIndex + 4].toLong() and 0xFF)

        var intCoord = rawValue and 0x3FFFFFFFFF  // 38位掩码
        // Bit 37 is the sign bit of the 38-bit field; subtracting 2^38 makes the value negative,
        // so a masked 0x3FFFFFFFFF becomes -1 and returns -0.0001.
        if ((rawValue and 0x2000000000) != 0L) {  // 负数补码转换
            intCoord -= 0x4000000000
        }
        // For example, a raw value of 12345678 gives 1234.5678.
        return intCoord * 0.0001  // 0.1mm→米
    }

    // CRC校验
    private fun validateCRC(message: ByteArray): Boolean {
        // The CRC covers every byte before the last three, including the preamble and length
        // bytes; the last three bytes hold the received value, big-endian. The message must be at
        // least 3 bytes long or copyOfRange throws; frames cut by the scanners are always at least
        // 6.
        val calculatedCRC = calculateCRC24Q(message.copyOfRange(0, message.size - 3))
        val receivedCRC = ((message[message.size - 3].toInt() and 0xFF) shl 16) or
                ((message[message.size - 2].toInt() and 0xFF) shl 8) or
                (message[message.size - 1].toInt() and 0xFF)
        return calculatedCRC == receivedCRC
    }

    // RTCM 1005/1006解析（其他帧类型返回null）
    fun parseRTCM1005Or1006(message: ByteArray): Map<String, Any>? {

        // 24 bytes reach the last Z byte (index 21); the 1006 antenna height needs its own length
        // check below. The CRC is not checked here.
        if (message.size < 24) {
            Log.e(TAG, "Message too short for RTCM 1005/1006")
            return null
        }

        // 解析帧类型
        val msgType = ((message[3].toInt() and 0xFF) shl 4) or ((message[4].toInt() and 0xF0) shr 4)
        // The 12-bit type is byte 3 followed by the high nibble of byte 4, so bytes 0x3E and 0xD_
        // give 0x3ED = 1005. Any other type returns null without logging. MESSAGE_LENGTH in the
        // map is the 10-bit payload length, not the frame size.
        if (msgType != 1005 && msgType != 1006) return null

        // 初始化结果Map
        val result = mutableMapOf<String, Any>(
            RTCMConstants.MESSAGE_LENGTH to (((message[1].toInt() and 0x03) shl 8) or (message[2].toInt() and 0xFF)),
            RTCMConstants.MESSAGE_TYPE to msgType,
            RTCMConstants.STATION_ID to (((message[4].toInt() and 0x0F) shl 8) or (message[5].toInt() and 0xFF)),
            RTCMConstants.ITRF_REALIZATION_YEAR to ((message[6].toInt() and 0xFC) shr 2),
            RTCMConstants.GPS_SUPPORTED to (message[6].toInt() and 0x02 != 0),
            RTCMConstants.GLONASS_SUPPORTED to (message[6].toInt() and 0x01 != 0),
            RTCMConstants.GALILEO_SUPPORTED to (message[7].toInt() and 0x80 != 0),
            RTCMConstants.IS_VIRTUAL_REFERENCE_STATION to (message[7].toInt() and 0x40 != 0)
        )

        // 解析ECEF X/Y/Z（38位）. Frame bits (header included): X 58-95, oscillator 96, reserved 97,
        // Y 98-135, quarter cycle 136-137, Z 138-175, antenna height (1006) 176-191.
        val ecefX = parseECEFCoordinate(message, 7 * 8 + 2)
        // Each start bit is 2 past a byte boundary, so the 38-bit field runs exactly to the end of
        // the fifth byte read.
        val ecefY = parseECEFCoordinate(message, 12 * 8 + 2)
        val ecefZ = parseECEFCoordinate(message, 17 * 8 + 2)
        result[RTCMConstants.ECEF_X] = ecefX
        // Bit 96 is the top bit of byte 12, directly after X.
        result[RTCMConstants.SINGLE_RECEIVER_OSCILLATOR] = (message[12].toInt() and 0x80) != 0
        result[RTCMConstants.ECEF_Y] = ecefY
        // Bits 136-137 are the top two bits of byte 17, giving a value of 0..3.
        result[RTCMConstants.QUARTER_CYCLE_INDICATOR] = (message[17].toInt() and 0xC0) shr 6
        result[RTCMConstants.ECEF_Z] = ecefZ

        // 1006帧额外解析天线高度
        if (msgType == 1006 && message.size >= 26) {
            // Bytes 22-23 form one unsigned 16-bit value scaled by 0.0001, so 0x3039 (12345) gives
            // 1.2345; a 1006 frame shorter than 26 bytes simply has no ANTENNA_HEIGHT key.
            result[RTCMConstants.ANTENNA_HEIGHT] = (((message[22].toInt() and 0xFF) shl 8) or
                    (message[23].toInt() and 0xFF)) * 0.0001
        }

        // ECEF转经纬度
        val xyzArray = geoHelper.ecef2pos(doubleArrayOf(ecefX, ecefY, ecefZ))
        // The ecef2pos result is stored with index 1 as latitude, index 0 as longitude and index 2
        // as height, with no unit conversion here.
        result[RTCMConstants.LATITUDE] = xyzArray[1]
        result[RTCMConstants.LONGITUDE] = xyzArray[0]
        result[RTCMConstants.HEIGHT] = xyzArray[2]
        return result
    }

    // 处理所有RTCM数据（全部消息CRC有效时，合并后回调一次）
    fun processAllRTCMData(
        data: ByteArray,
        isValidateCRC: Boolean = true,
        correctBlock: (byteArray: ByteArray) -> Unit,
    ) {
        // crcList gets one entry per complete frame found, so the single callback fires only when
        // at least one frame exists and none failed; a buffer with no complete frame, or with any
        // bad frame, produces no call at all.
        val crcList = mutableListOf<Boolean>()
        val correctDataList = mutableListOf<ByteArray>()

        var i = 0
        while (i < data.size) {
            // 定位RTCM消息头
            if (data[i] != RTCM_PREAMBLE.toByte() || i + 2 >= data.size) {
                // A non-preamble byte, or a preamble with fewer than two bytes after it, is
                // skipped one byte at a time.
                i++
                continue
            }

            // 提取消息总长度（协议头+载荷+CRC）
            val messageLength = ((data[i + 1].toInt() and 0x03) shl 8) or (data[i + 2].toInt() and 0xFF)
            // Only the low 2 bits of byte i+1 count, so the payload is at most 1023 bytes; length
            // bytes 0x00 0x13 give a payload of 19 and a 25-byte frame.
            val totalMessageLength = messageLength + 6
            if (i + totalMessageLength > data.size) {
                // A frame that would run past the end is not kept; the scan resumes at the next
                // byte, so a preamble inside the truncated bytes can still start a frame.
                i++
                continue
            }

            // 提取并校验当前RTCM消息
            val rtcmMsg = data.copyOfRange(i, i + totalMessageLength)
            if (isValidateCRC) {
                if (validateCRC(rtcmMsg)) {
                    correctDataList.add(rtcmMsg)
                    crcList.add(true)
                } else {
                    Log.w(TAG, "Invalid CRC for RTCM message")
                    crcList.add(false)
                }
            } else {
                correctDataList.add(rtcmMsg)
                crcList.add(true)
            }

            // A frame is skipped whole whether or not its CRC matched, so its inner bytes are
            // never rescanned.
            i += totalMessageLength
        }

        if (!crcList.contains(false) && correctDataList.isNotEmpty()) {
            // reduce relies on the non-empty check above; frames are joined in stream order, and
            // any bytes between them are dropped.
            correctBlock(correctDataList.reduce { acc, byteArray -> acc + byteArray })
        }
    }

    /**
     * 处理RTCM数据（自动跳过CRC无效的消息）
     * @param data 待处理的字节数据
     * @param isValidateCRC 是否进行CRC校验，默认为true
     * @param correctBlock CRC校验正确时的回调函数
     */
    fun processRTCMData(
        data: ByteArray,
        isValidateCRC: Boolean = true,
        correctBlock: (byteArray: ByteArray) -> Unit
    ) {
        // This uses the same scan as processAllRTCMData, but each frame goes to correctBlock as
        // soon as it is cut out, so callbacks arrive in stream order and a bad frame only loses
        // itself. Truncated trailing data is dropped, not returned.
        var i = 0
        while (i < data.size) {
            // 定位RTCM消息头（检查边界避免数组越界）
            if (data[i] != RTCM_PREAMBLE.toByte() || i + 2 >= data.size) {
                i++
                continue
            }

            // 提取消息总长度（协议头+载荷+CRC）
            val messageLength = ((data[i + 1].toInt() and 0x03) shl 8) or (data[i + 2].toInt() and 0xFF)
            val totalMessageLength = messageLength + 6  // 6 = 协议头(3) + CRC(3)
            if (i + totalMessageLength > data.size) {  // 剩余数据不足时跳过当前字节
                i++
                continue
            }

            // 提取并校验当前RTCM消息
            val rtcmMsg = data.copyOfRange(i, i + totalMessageLength)
            if (isValidateCRC) {
                if (validateCRC(rtcmMsg)) {
                    correctBlock(rtcmMsg)
                } else {
                    Log.w(TAG, "Invalid CRC for RTCM message")
                }
            } else {
                correctBlock(rtcmMsg)
            }

            i += totalMessageLength
        }
    }

    /**
     * 处理RTCM数据，在剩余数据不足或CRC无效时停止并返回剩余数据
     * @param data 待处理的字节数据
     * @param isValidateCRC 是否进行CRC校验，默认为true
     * @param correctBlock CRC校验正确时的回调函数
     * @return 处理完合法完整消息后剩余的字节数据
     */
    fun processRTCMDataWithRemainData(
        data: ByteArray,
        isValidateCRC: Boolean = true,
        correctBlock: (byteArray: ByteArray) -> Unit
    ): ByteArray {
        // Unlike the other scanners, any byte other than the preamble at a frame boundary ends the
        // scan, so data that does not start with it comes back whole with no callback. The result
        // always begins at the first byte not delivered: a partial frame, a frame whose CRC
        // failed, or whatever follows the last good frame. An empty result means every byte was
        // delivered.
        var i = 0
        // 定位RTCM消息头（检查边界避免数组越界）
        while (i < data.size && data[i] == RTCM_PREAMBLE.toByte()) {
            // 检查协议头长度是否足够（需要至少3字节才能读取消息长度）
            if (i + 2 >= data.size) {
                // 剩余数据不足，退出循环并返回剩余数据
                return data.copyOfRange(i, data.size)
            }

            // 提取消息总长度（协议头+载荷+CRC）
            val messageLength = ((data[i + 1].toInt() and 0x03) shl 8) or (data[i + 2].toInt() and 0xFF)
            val totalMessageLength = messageLength + 6  // 6 = 协议头(3) + CRC(3)

            // 检查剩余数据是否足够完整消息（不足时退出循环并返回剩余数据）
            if (i + totalMessageLength > data.size) {
                // 数据不足，退出循环并返回剩余数据
                return data.copyOfRange(i, data.size)
            }

            // 提取并校验当前RTCM消息
            val rtcmMsg = data.copyOfRange(i, i + totalMessageLength)
            if (isValidateCRC) {
                if (validateCRC(rtcmMsg)) {
                    correctBlock(rtcmMsg)
                } else {
                    Log.w(TAG, "Invalid CRC for RTCM message")
                    // break leaves i at the failed frame, so the returned bytes start with it.
                    break
                }
            } else {
                correctBlock(rtcmMsg)
            }

            i += totalMessageLength
        }

        // 剩余数据从当前位置到结尾
        return data.copyOfRange(i, data.size)
    }

    // CRC24Q查询表
    private val CRC24Q_TABLE = intArrayOf(
        0x000000, 0x864CFB, 0x8AD50D, 0x0C99F6, 0x93E6E1, 0x15AA1A, 0x1933EC, 0x9F7F17,
        0xA18139, 0x27CDC2, 0x2B5434, 0xAD18CF, 0x3267D8, 0xB42B23, 0xB8B2D5, 0x3EFE2E,
        0xC54E89, 0x430272, 0x4F9B84, 0xC9D77F, 0x56A868, 0xD0E493, 0xDC7D65, 0x5A319E,
        0x64CFB0, 0xE2834B, 0xEE1ABD, 0x685646, 0xF72951, 0x7165AA, 0x7DFC5C, 0xFBB0A7,
        0x0CD1E9, 0x8A9D12, 0x8604E4, 0x00481F, 0x9F3708, 0x197BF3, 0x15E205, 0x93AEFE,
        0xAD50D0, 0x2B1C2B, 0x2785DD, 0xA1C926, 0x3EB631, 0xB8FACA, 0xB4633C, 0x322FC7,
        0xC99F60, 0x4FD39B, 0x434A6D, 0xC50696, 0x5A7981, 0xDC357A, 0xD0AC8C, 0x56E077,
        0x681E59, 0xEE52A2, 0xE2CB54, 0x6487AF, 0xFBF8B8, 0x7DB443, 0x712DB5, 0xF7614E,
        0x19A3D2, 0x9FEF29, 0x9376DF, 0x153A24, 0x8A4533, 0x0C09C8, 0x00903E, 0x86DCC5,
        0xB822EB, 0x3E6E10, 0x32F7E6, 0xB4BB1D, 0x2BC40A, 0xAD88F1, 0xA11107, 0x275DFC,
        0xDCED5B, 0x5AA1A0, 0x563856, 0xD074AD, 0x4F0BBA, 0xC94741, 0xC5DEB7, 0x43924C,
        0x7D6C62, 0xFB2099, 0xF7B96F, 0x71F594, 0xEE8A83, 0x68C678, 0x645F8E, 0xE21375,
        0x15723B, 0x933EC0, 0x9FA736, 0x19EBCD, 0x8694DA, 0x00D821, 0x0C41D7, 0x8A0D2C,
        0xB4F302, 0x32BFF9, 0x3E260F, 0xB86AF4, 0x2715E3, 0xA15918, 0xADC0EE, 0x2B8C15,
        0xD03CB2, 0x567049, 0x5AE9BF, 0xDCA544, 0x43DA53, 0xC596A8, 0xC90F5E, 0x4F43A5,
        0x71BD8B, 0xF7F170, 0xFB6886, 0x7D247D, 0xE25B6A, 0x641791, 0x688E67, 0xEEC29C,
        0x3347A4, 0xB50B5F, 0xB992A9, 0x3FDE52, 0xA0A145, 0x26EDBE, 0x2A7448, 0xAC38B3,
        0x92C69D, 0x148A66, 0x181390, 0x9E5F6B, 0x01207C, 0x876C87, 0x8BF571, 0x0DB98A,
        0xF6092D, 0x7045D6, 0x7CDC20, 0xFA90DB, 0x65EFCC, 0xE3A337, 0xEF3AC1, 0x69763A,
        0x578814, 0xD1C4EF, 0xDD5D19, 0x5B11E2, 0xC46EF5, 0x42220E, 0x4EBBF8, 0xC8F703,
        0x3F964D, 0xB9DAB6, 0xB54340, 0x330FBB, 0xAC70AC, 0x2A3C57, 0x26A5A1, 0xA0E95A,
        0x9E1774, 0x185B8F, 0x14C279, 0x928E82, 0x0DF195, 0x8BBD6E, 0x872498, 0x016863,
        0xFAD8C4, 0x7C943F, 0x700DC9, 0xF64132, 0x693E25, 0xEF72DE, 0xE3EB28, 0x65A7D3,
        0x5B59FD, 0xDD1506, 0xD18CF0, 0x57C00B, 0xC8BF1C, 0x4EF3E7, 0x426A11, 0xC426EA,
        0x2AE476, 0xACA88D, 0xA0317B, 0x267D80, 0xB90297, 0x3F4E6C, 0x33D79A, 0xB59B61,
        0x8B654F, 0x0D29B4, 0x01B042, 0x87FCB9, 0x1883AE, 0x9ECF55, 0x9256A3, 0x141A58,
        0xEFAAFF, 0x69E604, 0x657FF2, 0xE33309, 0x7C4C1E, 0xFA00E5, 0xF69913, 0x70D5E8,
        0x4E2BC6, 0xC8673D, 0xC4FECB, 0x42B230, 0xDDCD27, 0x5B81DC, 0x57182A, 0xD154D1,
        0x26359F, 0xA07964, 0xACE092, 0x2AAC69, 0xB5D37E, 0x339F85, 0x3F0673, 0xB94A88,
        0x87B4A6, 0x01F85D, 0x0D61AB, 0x8B2D50, 0x145247, 0x921EBC, 0x9E874A, 0x18CBB1,
        0xE37B16, 0x6537ED, 0x69AE1B, 0xEFE2E0, 0x709DF7, 0xF6D10C, 0xFA48FA, 0x7C0401,
        0x42FA2F, 0xC4B6D4, 0xC82F22, 0x4E63D9, 0xD11CCE, 0x575035, 0x5BC9C3, 0xDD8538
    )

}
