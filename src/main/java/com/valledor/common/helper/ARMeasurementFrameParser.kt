package com.valledor.common.helper

import com.valledor.common.bean.ARMeasurementFrame
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Handles stateful parsing of AR Measurement frames from potentially fragmented byte arrays.
 *
 * Each frame starts with an 8-byte marker word, followed by a 47-byte fixed part
 * (counted from the marker) and three variable-length sections whose sizes are read
 * from the header at offsets 19, 23 and 27.
 */
class ARMeasurementFrameParser(bufferSize: Int = BUFFER_SIZE) : FrameParser<ARMeasurementFrame> {

    companion object {
        /**
         * The 16 MiB limit also rejects any frame whose declared total size exceeds it.
         */
        private const val BUFFER_SIZE = 1024 * 1024 // 1MB
        private const val MAX_BUFFER_SIZE = 16 * 1024 * 1024
    }

    private var buffer = ByteBuffer.allocateDirect(bufferSize).order(ByteOrder.BIG_ENDIAN)
    private var isCollectingFrame = false

    /**
     * Ensures the buffer has enough free space for the incoming data.
     * If not, compacts the current data and resizes the buffer if necessary.
     */
    private fun ensureBufferCapacity(expectedFrameSize: Int) {
        // Between calls the buffer is in write mode, so remaining() is free space.
        if (buffer.remaining() < expectedFrameSize) {
            // First try compacting the buffer to reuse space
            buffer.flip()
            buffer.compact()

            // Growth example: 1 MiB capacity, a 100 KiB chunk still not fitting gives 1.1 MiB,
            // raised to at least double, 2 MiB.
            if (buffer.remaining() < expectedFrameSize) {
                // If still not enough space, resize the buffer
                val newSize = (buffer.capacity() + expectedFrameSize)
                    .coerceAtMost(MAX_BUFFER_SIZE)
                    .coerceAtLeast(buffer.capacity() * 2)

                val newBuffer = ByteBuffer.allocateDirect(newSize)
                    .order(ByteOrder.BIG_ENDIAN)

                // Copy existing data
                buffer.flip()
                // Copies only the retained bytes; newBuffer stays in write mode positioned after
                // them.
                newBuffer.put(buffer)

                buffer = newBuffer
            }
        }
    }

    /**
     * Processes incoming data chunk and returns any complete frames found.
     * @param data Chunk of bytes to process
     * @return List of parsed ARMeasurementFrame objects
     */
    override fun addData(data: ByteArray): List<ARMeasurementFrame> {
        ensureBufferCapacity(data.size)
        buffer.put(data)
        return parseFrames()
    }

    private fun parseFrames(): List<ARMeasurementFrame> {
        val frames = mutableListOf<ARMeasurementFrame>()
        // Switch to read mode; compact at the end keeps unconsumed bytes, including a partial
        // frame, for the next chunk.
        buffer.flip()

        // 47 bytes is the fixed part of a frame
        while (buffer.remaining() >= 47) {
            val frame = parseNextFrame()
            if (frame != null) {
                frames.add(frame)
            } else if (isCollectingFrame) {
                // Break if we can't get a complete frame, but keep collecting flag true
                break
            } else {
                // If we couldn't parse and weren't collecting, try to find next frame start
                findNextFrameStart()
            }
        }

        buffer.compact()
        return frames
    }

    private fun findNextFrameStart() {
        while (buffer.remaining() >= 8) {
            val position = buffer.position()
            // Peeks 8 bytes big-endian without moving the position.
            if (buffer.getLong(position) == 0x4152_4D46_5241_4D45L) {
                return
            }
            // With fewer than 8 bytes left the scan stops and the tail is kept for the next chunk.
            buffer.get() // Skip one byte and check again
        }
    }

    private fun parseNextFrame(): ARMeasurementFrame? {
        // While collecting, the position still sits on the marker, because incomplete attempts
        // consume nothing.
        val startPos = if (isCollectingFrame) buffer.position() else {
            if (buffer.remaining() < 8) return null

            // Find marker and validate it
            val headerPos = buffer.position()
            val marker = buffer.getLong(headerPos)
            if (marker != 0x4152_4D46_5241_4D45L) return null

            isCollectingFrame = true
            headerPos
        }

        // Check if we have enough data for the fixed part of the frame
        if (buffer.remaining() < 47) return null

        // Extract expected frame size from header without consuming data
        val depthMapSize = buffer.getInt(startPos + 19)
        val estimatedDepthMapSize = buffer.getInt(startPos + 23)
        val trailingDataSize = buffer.getInt(startPos + 27)
        // Negative lengths mean a false marker; skipping one byte lets scanning resume just past
        // it.
        if (depthMapSize < 0 || estimatedDepthMapSize < 0 || trailingDataSize < 0) {
            return discardFrameStart(startPos)
        }
        // Summed as Long to avoid Int overflow, e.g. 100 + 47 + 200 + 0 = 347 bytes.
        val totalSize = depthMapSize.toLong() + 47L + estimatedDepthMapSize.toLong() + trailingDataSize.toLong()
        if (totalSize > MAX_BUFFER_SIZE) {
            return discardFrameStart(startPos)
        }
        // Fits in Int because it is at most MAX_BUFFER_SIZE.
        val expectedSize = totalSize.toInt()

        // Check if we have the complete frame
        if (buffer.remaining() < expectedSize) return null

        // Read the complete frame data
        val frameData = ByteArray(expectedSize)
        // The whole frame is consumed even if parsing or the checksum fails; such a frame is
        // dropped and the collecting flag cleared.
        buffer.get(frameData)

        val frame = ARMeasurementFrame.fromByteArray(frameData)
        isCollectingFrame = false

        return if (frame != null && verifyChecksum(frame)) {
            frame
        } else {
            null
        }
    }

    private fun discardFrameStart(startPos: Int): ARMeasurementFrame? {
        isCollectingFrame = false
        buffer.position(startPos + 1)
        return null
    }

    private fun verifyChecksum(frame: ARMeasurementFrame): Boolean {
        val calculatedChecksum = frame.calculateChecksum()
        return calculatedChecksum == frame.checksum
    }
}
