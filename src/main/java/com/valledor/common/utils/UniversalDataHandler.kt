package com.valledor.common.utils

import android.util.Log
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.atomic.AtomicReference

// 扩展函数：在ByteArray中查找子数组的起始索引
// 使用滑动窗口算法实现子数组匹配，效率为O(n*m)。
fun ByteArray.indexOfSubArray(subArray: ByteArray, fromIndex: Int): Int {
    // With too few bytes left after fromIndex the loop never runs and -1 is returned.
    for (i in fromIndex..size - subArray.size) {
        if (this.sliceArray(i..<i + subArray.size).contentEquals(subArray)) {
            return i
        }
    }
    return -1
}

/**
 * A universal data handler that splits incoming bytes into packets of the supported data types.
 *
 * @param maxBufferSize The maximum size of the buffer.
 * @param tempBufferSize The size of the temporary buffer.
 * @param supportedDataTypes The set of supported data types.
 * @param dataProcessor The function to process the data.
 * @param enableLog Whether to enable logging.
 * @param isValidateCRC Whether to validate the CRC of RTCM messages.
 */
class UniversalDataHandler<T>(
    private val maxBufferSize: Int = 1024 * 1024 * 3, // 3MB
    private val tempBufferSize: Int = 1024 * 4, // 4KB
    private val supportedDataTypes: Set<DataType>,
    private val dataProcessor: (ByteArray) -> T,
    private val enableLog: Boolean = false,
    private val isValidateCRC: Boolean = true,
) {

    /**
     * A type is only detected when it is included in supportedDataTypes.
     */
    sealed class DataType {
        data object AT_COMMAND : DataType()
        data object RTK_COMMAND_RESPONSE : DataType()
        data object TERSUS_COMMAND_RESPONSE : DataType()
        data object NMEA : DataType()

        /**
         * INFO FIXRLS data
         * Example:
         * "Info:FixRls:36\r\n"
         */
        data object INFOFIXRLS : DataType()
        data object FMI_DATA : DataType()
        data object RTCM : DataType()

        /**
         * 614EP data
         */
        data object EP614_DATA : DataType()
    }

    companion object {
        private val TAG = UniversalDataHandler::class.simpleName
    }

    // Use AtomicReference to manage the buffer in a thread-safe manner
    private val bufferRef = AtomicReference(ByteArrayOutputStream())

    /**
     * This adds bytes as unsigned values (0..255). The offset plus the length must stay within
     * data.
     */
    private fun calculateChecksum(data: ByteArray, offset: Int, length: Int): Int {
        var sum = 0
        for (i in offset until offset + length) {
            sum += data[i].toInt() and 0xFF
        }
        return sum
    }

    /**
     * Overlapping matches are counted, because the search resumes at index + 1. The indices from
     * all patterns are merged in ascending order.
     */
    private fun findAllStartIndices(data: ByteArray, patterns: List<String>): List<Int> {
        val indices = mutableListOf<Int>()
        for (pattern in patterns) {
            var fromIndex = 0
            while (fromIndex < data.size) {
                val index =
                    data.indexOfSubArray(pattern.toByteArray(), fromIndex)
                if (index == -1) break
                indices.add(index)
                fromIndex = index + 1
            }
        }
        return indices.sorted()
    }

    private fun logD(message: String) {
        if (enableLog) Log.d(TAG, message)
    }

    private fun logE(message: String) {
        if (enableLog) Log.e(TAG, message)
    }

    private fun logI(message: String) {
        if (enableLog) Log.i(TAG, message)
    }

    /**
     * Process the 614EP data.
     * @param data The data to process.
     * @param fromIndex The index to start processing.
     * @return A pair of the processed data and the index of the processed data.
     */
    private fun process614EPData(
        data: ByteArray,
        fromIndex: Int
    ): Pair<ByteArray?, Int> {
        // Check if there is enough data to include the header and minimum payload
        if (data.size < fromIndex + 6) { // Header (4 bytes) + Data Length (2 bytes)
            // Returning fromIndex unchanged tells the caller that more bytes are needed.
            return Pair(null, fromIndex)
        }

        // Extract Data Length (Little Endian)
        val dataLength =
            (data[fromIndex + 4].toInt() and 0xFF) or ((data[fromIndex + 5].toInt() and 0xFF) shl 8)

        // Calculate the total packet size:
        // Header (4 bytes) + Data Length (2 bytes) + Payload + Checksum (4 bytes)
        val packetSize = 4 + 2 + dataLength + 4
        val packetEndIndex = fromIndex + packetSize

        if (data.size < packetEndIndex) {
            // Not enough data for a complete packet
            return Pair(null, fromIndex)
        }

        // Extract the checksum from the data (Last 4 bytes)
        val checksumStartIndex = packetEndIndex - 4
        // The checksum is read as a signed little-endian Int. The byte sum is never negative,
        // because 65541 bytes times 255 stays far below Int.MAX_VALUE.
        val expectedChecksum = ByteBuffer
            .wrap(
                data,
                checksumStartIndex,
                4
            )
            .order(ByteOrder.LITTLE_ENDIAN)
            .int

        // Calculate the checksum of the header and payload
        val calculatedChecksum = calculateChecksum(
            data,
            fromIndex,
            6 + dataLength
        ) // Header + Data Length + Payload

        return if (calculatedChecksum == expectedChecksum) {
            // Checksum matches; extract the complete packet
            val validPacket = data.copyOfRange(fromIndex, packetEndIndex)
            Pair(validPacket, packetEndIndex)
        } else {
            // Checksum does not match; treat as invalid packet
            Pair(null, fromIndex + 1)
        }
    }

    /**
     * Process the AT command response data.
     * @param data The data to process.
     * @param fromIndex The index to start processing.
     * @return A pair of the processed data and the index of the processed data.
     */
    private fun processAtCommandResponseData(
        data: ByteArray,
        fromIndex: Int
    ): Pair<ByteArray?, Int> {
        // The second value is a fixed length. It equals the marker length, so "OK\r\n" and
        // "ERROR\r\n" are taken as is. A zero means the match runs up to and including the next
        // "\r\n".
        val startMarkers = listOf(
            "AT+" to 0,
            "+" to 0,
            "OK\r\n" to 4,
            "ERROR\r\n" to 7,
        )
        val results = mutableListOf<Triple<Int, Int, ByteArray>>()

        for ((startMarker, endOffset) in startMarkers) {
            var startIndex = fromIndex
            while (true) {
                val index = data.indexOfSubArray(
                    startMarker.toByteArray(),
                    startIndex
                )
                if (index == -1) break

                // Find the ending index based on the offset
                if (endOffset > 0) {
                    // Fixed length
                    val endIndex = index + endOffset
                    if (endIndex <= data.size) {
                        val commandData = data.copyOfRange(index, endIndex)
                        results.add(Triple(index, endIndex, commandData))
                    }
                    // For fixed-length markers, the next search starts after this match even when
                    // the match ran past the end of the data.
                    startIndex = endIndex
                } else {
                    // Ends with \r\n
                    val endIndex = data.indexOfSubArray("\r\n".toByteArray(), index)
                    if (endIndex == -1) break
                    val actualEndIndex = endIndex + 2
                    if (actualEndIndex <= data.size) {
                        val commandData = data.copyOfRange(index, actualEndIndex)
                        results.add(Triple(index, actualEndIndex, commandData))
                    } else {
                        break
                    }
                    startIndex = actualEndIndex
                }
            }
        }

        // Select the result with the smallest start index
        val minResult = results.minByOrNull { it.first }

        return minResult?.let {
            Pair(it.third, it.second)
        } ?: Pair(null, fromIndex)
    }

    @Synchronized
    private fun processBuffer(newData: ByteArray, onDataPickCall: (DataType, T) -> Unit) {
        // Any leftover bytes from the previous call come before the new bytes, so a packet split
        // across two reads is joined again. The stream returned here becomes the next call's
        // leftover.
        bufferRef.updateAndGet { buffer ->
            val existingData = buffer.toByteArray()
            val processingData = existingData + newData

            var index = 0

            var firstRecognizedDataIndex = -1
            var lastProcessedDataIndex = -1

            while (index < processingData.size) {
                logI(
                    "Data to be processed: ${
                        processingData.copyOfRange(
                            index,
                            processingData.size
                        ).decodeToString()
                    }, index: $index"
                )

                // Detect different data types
                val (isAtCommandData, atCommandFromIndex) = if (supportedDataTypes.contains(
                        DataType.AT_COMMAND
                    )
                ) {
                    DataTypeUtils.isAtCommandData(processingData, index)
                } else {
                    // A type that is not in supportedDataTypes reports (false, -1), so its branch
                    // is never taken.
                    Pair(false, -1)
                }

                val (isRtkCommandResponseData, rtkCommandResponseFromIndex) = if (supportedDataTypes.contains(
                        DataType.RTK_COMMAND_RESPONSE
                    )
                ) {
                    DataTypeUtils.isRtkCommandResponseData(processingData, index)
                } else {
                    Pair(false, -1)
                }

                val (isTersusCommandResponseData, tersusCommandResponseFromIndex) = if (supportedDataTypes.contains(
                        DataType.TERSUS_COMMAND_RESPONSE
                    )
                ) {
                    DataTypeUtils.isTersusCommandResponseData(processingData, index)
                } else {
                    Pair(false, -1)
                }

                val (isNmeaData, nmeaFromIndex) = if (supportedDataTypes.contains(
                        DataType.NMEA
                    )
                ) {
                    DataTypeUtils.isNmeaData(processingData, index)
                } else {
                    Pair(false, -1)
                }

                val (isInfoFixRlsData, infoFixRlsFromIndex) = if (supportedDataTypes.contains(
                        DataType.INFOFIXRLS
                    )
                ) {
                    DataTypeUtils.isInfoFixRlsData(processingData, index)
                } else {
                    Pair(false, -1)
                }

                val (isFmiData, fmiFromIndex) = if (supportedDataTypes.contains(
                        DataType.FMI_DATA
                    )
                ) {
                    DataTypeUtils.isFmiData(processingData, index)
                } else {
                    Pair(false, -1)
                }

                val (is614EPData, ep614DataFromIndex) = if (supportedDataTypes.contains(
                        DataType.EP614_DATA
                    )
                ) {
                    DataTypeUtils.is614EPData(processingData, index)
                } else {
                    Pair(false, -1)
                }

                val (isRtcmData, rtcmFromIndex) = if (supportedDataTypes.contains(
                        DataType.RTCM
                    )
                ) {
                    DataTypeUtils.isRtcmData(processingData, index)
                } else {
                    Pair(false, -1)
                }

                // This is set only once, at the first index where any detector matches. Bytes
                // before it are carried over unchanged.
                if (firstRecognizedDataIndex == -1) {
                    if (
                        isAtCommandData ||
                        isRtkCommandResponseData ||
                        isTersusCommandResponseData ||
                        isNmeaData ||
                        isInfoFixRlsData ||
                        isFmiData ||
                        is614EPData ||
                        isRtcmData
                    ) {
                        firstRecognizedDataIndex = index
                    }
                }

                logD("isAtCommandData: $isAtCommandData, isRtkCommandResponseData: $isRtkCommandResponseData, isTersusCommandResponseData: $isTersusCommandResponseData, isNmeaData: $isNmeaData, isInfoFixRlsData: $isInfoFixRlsData, isFmiData: $isFmiData\nis614EPData: $is614EPData, isRtcmData: $isRtcmData\nfirstRecognizedDataIndex: $firstRecognizedDataIndex, lastProcessedDataIndex: $lastProcessedDataIndex")

                // Every enabled detector runs at the same index, but only one branch is taken. AT
                // wins over RTK, then Tersus, NMEA, INFOFIXRLS, FMI, 614EP and RTCM last.
                if (isAtCommandData) {
                    val (atCommandData, endIndex) = processAtCommandResponseData(
                        processingData,
                        atCommandFromIndex
                    )

                    logE("AT Command Response Data: ${atCommandData?.decodeToString()}")

                    if (atCommandData != null) {
                        onDataPickCall.invoke(
                            DataType.AT_COMMAND,
                            dataProcessor(atCommandData)
                        )
                        index = endIndex
                        lastProcessedDataIndex = index
                    } else {
                        // A null result means the packet is not complete yet. Scanning stops and
                        // the rest is kept, starting from lastProcessedDataIndex, or from
                        // firstRecognizedDataIndex if nothing was processed.
                        break
                    }
                } else if (isRtkCommandResponseData) {
                    val (rtkCommandResponseData, endIndex) = processRtkCommandResponseData(
                        processingData,
                        rtkCommandResponseFromIndex
                    )

                    logE("Command Response Data: ${rtkCommandResponseData?.decodeToString()}")

                    if (rtkCommandResponseData != null) {
                        onDataPickCall.invoke(
                            DataType.RTK_COMMAND_RESPONSE,
                            dataProcessor(rtkCommandResponseData)
                        )
                        index = endIndex
                        lastProcessedDataIndex = index
                    } else {
                        break
                    }
                } else if (isTersusCommandResponseData) {
                    val (tersusCommandResponseData, endIndex) = processTersusCommandResponseData(
                        processingData,
                        tersusCommandResponseFromIndex
                    )

                    logI("Tersus Command Response Data: ${tersusCommandResponseData?.decodeToString()}")

                    if (tersusCommandResponseData != null) {
                        onDataPickCall.invoke(
                            DataType.TERSUS_COMMAND_RESPONSE,
                            dataProcessor(tersusCommandResponseData)
                        )
                        index = endIndex
                        lastProcessedDataIndex = index
                    } else {
                        break
                    }
                } else if (isNmeaData) {
                    val (nmeaData, endIndex) = processNmeaData(
                        processingData,
                        nmeaFromIndex
                    )

                    logE("NMEA Data: ${nmeaData?.decodeToString()}")

                    if (nmeaData != null) {
                        onDataPickCall.invoke(
                            DataType.NMEA,
                            dataProcessor(nmeaData)
                        )
                        index = endIndex
                        lastProcessedDataIndex = index
                    } else {
                        break
                    }
                } else if (isInfoFixRlsData) {
                    val (infoFixRlsData, endIndex) = processInfoFixRlsData(
                        processingData,
                        infoFixRlsFromIndex
                    )

                    logE("INFOFIXRLS Data: ${infoFixRlsData?.decodeToString()}")

                    if (infoFixRlsData != null) {
                        onDataPickCall.invoke(
                            DataType.INFOFIXRLS,
                            dataProcessor(infoFixRlsData)
                        )
                        index = endIndex
                        lastProcessedDataIndex = index
                    } else {
                        break
                    }
                } else if (isFmiData) {
                    val (fmiData, endIndex) = processFmiData(
                        processingData,
                        fmiFromIndex
                    )

                    logE("FMI Data: ${fmiData?.let { BinaryConvertUtils.bytesToHex(it) }}")

                    if (fmiData != null) {
                        onDataPickCall.invoke(
                            DataType.FMI_DATA,
                            dataProcessor(fmiData)
                        )
                        index = endIndex
                        lastProcessedDataIndex = index
                    } else {
                        break
                    }
                } else if (is614EPData) {
                    val (ep614Data, endIndex) = process614EPData(
                        processingData,
                        ep614DataFromIndex
                    )

                    logE("614EP Data: ${ep614Data?.let { BinaryConvertUtils.bytesToHex(it) }}")

                    if (ep614Data != null) {
                        onDataPickCall.invoke(
                            DataType.EP614_DATA,
                            dataProcessor(ep614Data)
                        )
                        index = endIndex
                        // The next scan starts right after the consumed packet. This index also
                        // marks where the carried-over data begins.
                        lastProcessedDataIndex = index
                    } else if (endIndex != ep614DataFromIndex) {
                        // A complete packet with a bad checksum is dropped and the scan moves on.
                        index = endIndex
                        lastProcessedDataIndex = index
                    } else {
                        break
                    }
                } else if (isRtcmData) {
                    val remainingData = processingData.copyOfRange(
                        rtcmFromIndex,
                        processingData.size
                    )
                    val (rtcmData, rtcmEndIndex) = processRTCMData(
                        remainingData,
                        onDataPickCall
                    )

                    logI("RTCM Remaining Data: ${
                        BinaryConvertUtils.bytesToHex(rtcmData)
                    }")

                    // rtcmEndIndex counts bytes consumed from the start of the copied remainder,
                    // so this adds that count to the current index.
                    lastProcessedDataIndex = index + rtcmEndIndex

                    // Leftover RTCM bytes are treated as an incomplete frame. Scanning stops so
                    // they stay in the buffer until more bytes arrive.
                    if (rtcmData.isNotEmpty()) {
                        break
                    }

                    index = lastProcessedDataIndex
                } else {
                    // No detector matched here, so the scan moves on by one byte.
                    index++
                }
            }

            logE("Go to next processing")

            val newBuffer = ByteArrayOutputStream()

            // Example: 100 bytes, first recognized at 10, last processed end at 60. The new buffer
            // holds bytes 0..9 plus 60..99, which is 50 bytes. The unrecognized prefix is kept and
            // scanned again on the next call.
            when {
                firstRecognizedDataIndex == -1 -> {
                    // no recognized data, save all data
                    newBuffer.write(processingData)
                }

                else -> {
                    // recognized data found, need to distinguish the start and end of the data
                    if (firstRecognizedDataIndex > 0) {
                        // write the data before the first recognized data
                        newBuffer.write(
                            processingData.copyOfRange(0, firstRecognizedDataIndex)
                        )
                    }

                    if (lastProcessedDataIndex == -1) {
                        // no data is processed, save from the first recognized data
                        newBuffer.write(
                            processingData.copyOfRange(
                                firstRecognizedDataIndex,
                                processingData.size
                            )
                        )
                    } else if (lastProcessedDataIndex < processingData.size) {
                        // save the remaining data after the last processed data
                        newBuffer.write(
                            processingData.copyOfRange(
                                lastProcessedDataIndex,
                                processingData.size
                            )
                        )
                    }
                }
            }

            // max buffer size check: keep only the latest maxBufferSize bytes
            if (newBuffer.size() > maxBufferSize) {
                val bufferedData = newBuffer.toByteArray()
                newBuffer.reset()
                newBuffer.write(
                    bufferedData,
                    bufferedData.size - maxBufferSize,
                    maxBufferSize
                )
            }

            newBuffer
        }
    }

    /**
     * Process the FMI data.
     * @param data The data to process.
     * @param fromIndex The index to start processing.
     * @return A pair of the processed data and the index of the processed data.
     */
    private fun processFmiData(data: ByteArray, fromIndex: Int): Pair<ByteArray?, Int> {
        val dataLength = data.size
        var startIndex = -1
        var endIndex = -1
        var checksum = 0
        var calculatedChecksum = 0

        var startIndexFlag = fromIndex

        // A match needs more than 7 bytes from the search position. "ed" is searched from
        // startIndex + 5, after the "fmi" prefix.
        while (startIndexFlag + 7 < dataLength) {
            // Find the start of the packet ("fmi")
            startIndex = data.indexOfSubArray("fmi".toByteArray(), startIndexFlag)
            // If no "fmi" is found, or too few bytes follow it, the result is null with fromIndex
            // unchanged.
            if (startIndex == -1 || startIndex + 7 > dataLength) {
                return Pair(null, fromIndex)

            }

            // Find the end of the packet ("ed")
            val endIdx = data.indexOfSubArray("ed".toByteArray(), startIndex + 5)
            endIndex = endIdx + 2
            // When no "ed" is found, endIdx is -1 and endIndex becomes 1, and this check skips
            // that case.
            if (endIdx != -1 && endIndex <= dataLength) {
                // Calculate checksum
                calculatedChecksum = 0
                // Example: "fmi" at 0 and "ed" at 20 give a packet of bytes 0..21. The checksum
                // sits in bytes 18 and 19, and the sum covers bytes 0..17.
                for (i in startIndex until endIdx - 2) {
                    calculatedChecksum += (data[i].toInt() and 0xFF)
                }

                // Validate checksum (little endian, the two bytes before "ed")
                checksum = ((data[endIdx - 1].toInt() and 0xFF) shl 8) or ((data[endIdx - 2].toInt()) and 0xFF)

                // Only a packet whose checksum matches is returned.
                if (calculatedChecksum == checksum) {
                    // Extract the packet
                    val packet = data.copyOfRange(startIndex, endIndex)
                    return Pair(packet, endIndex)
                }
            }

            // After a missing end marker or a checksum mismatch, the search resumes just past this
            // "fmi".
            startIndexFlag = startIndex + 1
        }

        return Pair(null, fromIndex)
    }

    /**
     * Process the INFO FIXRLS data.
     * @param data The data to process.
     * @param fromIndex The index to start processing.
     * @return A pair of the processed data and the index of the processed data.
     */
    private fun processInfoFixRlsData(data: ByteArray, fromIndex: Int): Pair<ByteArray?, Int> {
        val results = mutableListOf<Triple<Int, Int, ByteArray>>()

        var index = fromIndex
        while (true) {
            val startIndex = data.indexOfSubArray(
                "Info:FixRls:".toByteArray(),
                index
            )
            if (startIndex == -1) break

            // Find the end '\r\n'
            val endIndex = data.indexOfSubArray("\r\n".toByteArray(), startIndex)
            if (endIndex == -1) break

            val endIdx = endIndex + 2
            if (endIdx > data.size) break

            // Extract 'Info:FixRls:...\r\n'
            val infoFixRlsData = data.copyOfRange(startIndex, endIdx)

            // Matches are found in ascending order, so the first one collected is always the
            // smallest.
            results.add(Triple(startIndex, endIdx, infoFixRlsData))

            // Move to the next starting position
            index = endIdx
        }

        // Select the result with the smallest start index
        val minResult = results.minByOrNull { it.first }

        return minResult?.let {
            // With no complete line, the result is null and fromIndex is unchanged.
            Pair(it.third, it.second)
        } ?: Pair(null, fromIndex)
    }

    /**
     * Process the NMEA data.
     * @param data The data to process.
     *             Example:
     *             "$...*hh\r\n"
     *             "#...*hh\r\n"
     * @param fromIndex The index to start processing.
     * @return A pair of the processed data and the index of the processed data.
     */
    private fun processNmeaData(data: ByteArray, fromIndex: Int): Pair<ByteArray?, Int> {
        // Sentences start with '$' or '#' and end with "\r\n".
        val startMarkersList = listOf("$", "#")
        val results = mutableListOf<Triple<Int, Int, ByteArray>>()

        startMarkersList.forEach { startMarker ->
            var index = fromIndex
            while (true) {
                val startIndex =
                    data.indexOfSubArray(startMarker.toByteArray(), index)
                if (startIndex == -1) break

                // Find the end index based on \r\n
                val endIndex = data.indexOfSubArray("\r\n".toByteArray(), startIndex)
                if (endIndex == -1) break

                val endIdx = endIndex + 2
                if (endIdx > data.size) break

                // Extract $abcde...*hh\r\n
                val nmeaData = data.copyOfRange(startIndex, endIdx)

                // The first index is always 0, since nmeaData begins with a marker.
                val startMarkersIndexesList = findAllStartIndices(nmeaData, startMarkersList)

                // A line holding more than one start marker has a cut-off sentence in front of a
                // new one. Only the last sentence is kept. Example: "$GPG$GPGGA,...*hh\r\n" keeps
                // bytes from offset 4, and the start is moved by the same amount.
                if (startMarkersIndexesList.size > 1) {
                    // Keep only the part from the last start marker
                    val latestStartIndex = startMarkersIndexesList.last()

                    val newNmeaData = nmeaData.copyOfRange(latestStartIndex, nmeaData.size)

                    results.add(Triple(startIndex + latestStartIndex, endIdx, newNmeaData))
                } else {
                    results.add(Triple(startIndex, endIdx, nmeaData))
                }

                // Move to the next starting position
                index = endIdx
            }
        }

        // Select the result with the smallest start index
        val minResult = results.minByOrNull { it.first }

        return minResult?.let {
            Pair(it.third, it.second)
        } ?: Pair(null, fromIndex)
    }

    /**
     * Process the RTCM data.
     * @param data The data to process.
     * @param onDataPickCall The callback to call when data is collected.
     * @return A pair of the processed data and the index of the processed data.
     */
    private fun processRTCMData(
        data: ByteArray,
        onDataPickCall: (DataType, T) -> Unit,
    ): Pair<ByteArray, Int> {
        val rtcmLeftListByte = RTCMUtils.processRTCMDataWithRemainData(
            data,
            isValidateCRC
        ) { rtcmMessage ->
            logE("RTCM Data: ${rtcmMessage.let { BinaryConvertUtils.bytesToHex(it) }}")

            onDataPickCall.invoke(
                DataType.RTCM,
                dataProcessor(rtcmMessage)
            )
        }

        // The second value is the count of bytes consumed. Example: 50 bytes in with 8 left over
        // gives 42.
        return Pair(rtcmLeftListByte, data.size - rtcmLeftListByte.size)
    }

    /**
     * Process the RTK command response data.
     * @param data The data to process.
     * @param fromIndex The index to start processing.
     * @return A pair of the processed data and the index of the processed data.
     */
    private fun processRtkCommandResponseData(
        data: ByteArray,
        fromIndex: Int
    ): Pair<ByteArray?, Int> {
        // Search for the start marker
        val startIndex = data.indexOfSubArray(
            "\$command".toByteArray(),
            fromIndex
        )
        // The packet runs from "$command" up to and including the first "\r\n" after it.
        if (startIndex == -1) {
            return Pair(null, fromIndex)
        }

        // Search for the end marker
        val endIndex = data.indexOfSubArray(
            "\r\n".toByteArray(),
            startIndex
        )
        if (endIndex == -1) {
            return Pair(null, fromIndex)
        }

        val endOffset = endIndex + 2
        // Check if the end index is beyond the data size
        if (endOffset > data.size) {
            return Pair(null, fromIndex)
        }

        // Extract the packet
        val packet = data.copyOfRange(startIndex, endOffset)
        return Pair(packet, endOffset)
    }

    /**
     * Process the Tersus command response data.
     * @param data The data to process.
     * @param fromIndex The index to start processing.
     * @return A pair of the processed data and the index of the processed data.
     */
    private fun processTersusCommandResponseData(
        data: ByteArray,
        fromIndex: Int
    ): Pair<ByteArray?, Int> {
        // Expected form: "Input:...<OK\r\n"
        // Search for the start marker
        val startIndex = data.indexOfSubArray(
            "Input:".toByteArray(),
            fromIndex
        )
        if (startIndex == -1) {
            return Pair(null, fromIndex)
        }

        // Search for the end marker
        val endIndex = data.indexOfSubArray(
            "<OK\r\n".toByteArray(),
            startIndex
        )
        // Without "<OK\r\n" the response is not complete yet.
        if (endIndex == -1) {
            return Pair(null, fromIndex)
        }

        // The 5 is the length of "<OK\r\n", so the terminator is included in the packet.
        val endOffset = endIndex + 5
        // Check if the end index is beyond the data size
        if (endOffset > data.size) {
            return Pair(null, fromIndex)
        }

        // Extract the packet
        val packet = data.copyOfRange(startIndex, endOffset)
        return Pair(packet, endOffset)
    }

    /**
     * At most tempBufferSize bytes are read per call. A result of 0 or -1 (end of stream) gives
     * null, so the caller reports false.
     */
    private fun readFromStream(inputStream: InputStream): ByteArray? {
        val tempBuffer = ByteArray(tempBufferSize)
        // This call blocks until some input is available, as InputStream.read specifies.
        val bytesRead = inputStream.read(tempBuffer)
        return if (bytesRead > 0) {
            tempBuffer.copyOf(bytesRead)
        } else {
            null
        }
    }

    /**
     * Handle the given data.
     * @param data The data to handle.
     * @param onDataPickCall The callback to call when data is collected.
     */
    fun handleData(data: ByteArray, onDataPickCall: (DataType, T) -> Unit) {
        // Leftover bytes from earlier calls are kept between calls, so partial packets are
        // completed by later data.
        processBuffer(data, onDataPickCall)
    }

    /**
     * Handle the input data from the input stream.
     * @param inputStream The input stream to read from.
     * @param onDataPickCall The callback to call when data is collected.
     * @return true if data was successfully read, false otherwise.
     */
    fun handleInputStreamData(
        inputStream: InputStream,
        onDataPickCall: (DataType, T) -> Unit
    ): Boolean {
        // Without bytes from the stream, the buffer is not touched and no callback runs.
        val newData = readFromStream(inputStream) ?: return false

        processBuffer(newData, onDataPickCall)

        return true
    }

    /**
     * Handle the input data from the input stream with raw data.
     * @param inputStream The input stream to read from.
     * @param onDataPickCall The callback to call when data is collected.
     * @return A pair of a boolean flag and the raw data.
     */
    fun handleInputStreamDataWithRawData(
        inputStream: InputStream,
        onDataPickCall: (DataType, T) -> Unit
    ): Pair<Boolean, ByteArray?> {
        val newData = readFromStream(inputStream) ?: return Pair(false, null)

        processBuffer(newData, onDataPickCall)

        // The returned bytes are only those read in this call, not the carried-over buffer.
        return Pair(true, newData)
    }
}
