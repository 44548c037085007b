/*
 * Buffers incoming bytes and extracts complete, checksum-valid H264Frame objects, each starting
 * with an 8-byte start marker. addData makes room in the buffer and appends the chunk, then calls
 * parseFrames. parseFrames switches the buffer to read mode, calls parseNextFrame repeatedly, and
 * compacts the unread tail back for the next chunk. isCollectingFrame records that a marker was
 * matched at the current position, so a partial frame waits for more data instead of being
 * skipped.
 */
package com.valledor.common.helper

import com.valledor.common.bean.H264Frame
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * H.264帧解析器
 */
class H264FrameParser(bufferSize: Int = BUFFER_SIZE) : FrameParser<H264Frame> {
    /**
     * Stays in write mode between addData calls; parseFrames flips it and compacts it again.
     */
    private var buffer = ByteBuffer.allocateDirect(bufferSize).order(ByteOrder.BIG_ENDIAN)
    private var isCollectingFrame = false

    private fun ensureBufferCapacity(additionalSize: Int) {
        if (buffer.remaining() < additionalSize) {
            buffer.flip()
            buffer.compact()
            if (buffer.remaining() < additionalSize) {
                val newSize = buffer.capacity() + additionalSize
                // The new size is at least double the old capacity. For example, with a 1 MiB
                // buffer and 500 incoming bytes, 1 MiB + 500 is raised to 2 MiB.
                val newBuffer = ByteBuffer.allocateDirect(
                    newSize.coerceAtMost(MAX_BUFFER_SIZE).coerceAtLeast(buffer.capacity() * 2)
                ).order(ByteOrder.BIG_ENDIAN)
                // Flipping puts the buffer in read mode, so put copies every stored byte into the
                // new buffer.
                buffer.flip()
                newBuffer.put(buffer)
                buffer = newBuffer
            }
        }
    }

    private fun findNextFrameStart() {
        // Skip bytes until the 8-byte frame start marker is found
        while (buffer.remaining() >= 8) {
            if (buffer.getLong(buffer.position()) == 5202280117712342341L) break
            buffer.get()
        }
    }

    private fun parseFrames(): List<H264Frame> {
        val frames = mutableListOf<H264Frame>()
        buffer.flip()

        // 38 bytes is the smallest possible frame, one with an empty payload.
        while (buffer.remaining() >= 38) {
            val frame = parseNextFrame()
            if (frame != null) {
                frames.add(frame)
            } else {
                // When not collecting, null means there is no marker here or the checksum failed,
                // so skip ahead to the next marker; when collecting, the frame is incomplete, so
                // stop and wait for more bytes.
                if (!isCollectingFrame) findNextFrameStart()
                else break
            }
        }

        buffer.compact()
        return frames
    }

    private fun parseNextFrame(): H264Frame? {
        if (!isCollectingFrame) {
            if (buffer.remaining() < 8 || buffer.getLong(buffer.position()) != 5202280117712342341L) {
                return null
            }
            // This flag survives across addData calls, so parsing resumes at the same marker.
            isCollectingFrame = true
        }

        // 38 bytes: fixed frame overhead without payload
        if (buffer.remaining() < 38) return null

        // The absolute getInt reads a big-endian length without moving the position. For example,
        // a value of 100 gives a 138-byte frame.
        val payloadSize = buffer.getInt(buffer.position() + 18)  // payload length field at offset 18
        if (payloadSize < 0 || payloadSize > MAX_BUFFER_SIZE - 38) {
            // Length cannot belong to a frame: drop this marker and resync on the next one
            buffer.get()
            isCollectingFrame = false
            return null
        }
        val totalFrameSize = 38 + payloadSize
        if (buffer.remaining() < totalFrameSize) return null

        val frameData = ByteArray(totalFrameSize)
        buffer.get(frameData)
        val frame = H264Frame.fromByteArray(frameData)
        // The frame's bytes are already consumed, so a frame that fails the checksum is simply
        // dropped.
        isCollectingFrame = false
        return if (frame != null && verifyChecksum(frame)) frame else null
    }

    private fun verifyChecksum(frame: H264Frame): Boolean {
        return frame.calculateChecksum() == frame.checksum
    }

    override fun addData(data: ByteArray): List<H264Frame> {
        ensureBufferCapacity(data.size)
        buffer.put(data)
        return parseFrames()
    }

    companion object {
        private const val BUFFER_SIZE = 1024 * 1024 // 1MB
        private const val MAX_BUFFER_SIZE = BUFFER_SIZE * 16
    }
}
