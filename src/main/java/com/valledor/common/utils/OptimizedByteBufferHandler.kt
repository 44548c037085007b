/*
 * Collects bytes from an InputStream in a pooled ByteBuffer so that a callback can parse data
 * spread across several reads. Each handleInputSteam call reads once into a reused scratch array
 * and appends those bytes to the buffer held in bufferRef. It then hands that buffer to
 * processData in read mode and compacts it, so bytes the callback left unread carry over to the
 * next call. Between calls the buffer stays in write mode, and close returns the current buffer to
 * bufferPool.
 */
package com.valledor.common.utils

import android.util.Log
import java.io.IOException
import java.io.InputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicReference

class OptimizedByteBufferHandler(
    private var initialCapacity: Int = 8 * 1024,
    private val maxCapacity: Int = 64 * 1024 * 1024, // 64MB
    private val tempBufferSize: Int = 4096
) {
    private val bufferPool: ByteBufferPool = ByteBufferPool(initialCapacity, maxCapacity)
    /**
     * Holds the working buffer, which growth replaces with a larger one, so getBuffer returns
     * whichever buffer is current at the time of the call.
     */
    private val bufferRef: AtomicReference<ByteBuffer> = AtomicReference(bufferPool.acquire(initialCapacity))

    /**
     * Reused by every read, so its size caps how many bytes one call can append.
     */
    private val tempBuffer = ByteArray(tempBufferSize)

    companion object {
        private const val TAG = "OptimizedByteBufferHandler"
    }

    fun close() {
        bufferPool.release(bufferRef.get())
    }

    fun getBuffer(): ByteBuffer = bufferRef.get()

    /**
     * One read per call: true with a copy of the bytes read, or false and null on end of stream,
     * an empty read, an IOException or a read that does not fit at maxCapacity.
     */
    fun handleInputSteam(
        inputStream: InputStream,
        processData: (ByteBuffer) -> Unit
    ): Pair<Boolean, ByteArray?> {
        return try {
            val bytesRead = inputStream.read(tempBuffer)
            if (bytesRead > 0) {
                var buffer = bufferRef.get()
                if (buffer.remaining() < bytesRead) {
                    (buffer as Buffer).flip()
                    buffer.compact()
                    if (buffer.remaining() < bytesRead) {
                        // With capacity 8192 holding 6000 unread bytes, a 4096-byte read does not
                        // fit in the 2192 free bytes, so the capacity doubles to 16384.
                        val newCapacity = (buffer.capacity() * 2).coerceAtMost(maxCapacity)
                        if (newCapacity > buffer.capacity()) {
                            // Create new buffer from pool and copy data
                            (buffer as Buffer).flip()
                            val newBuffer = bufferPool.acquire(newCapacity).apply { put(buffer) }
                            // Update reference and release old buffer
                            val oldBuffer = bufferRef.getAndSet(newBuffer)
                            // The old buffer goes back to the pool only after the reference points
                            // at its replacement.
                            bufferPool.release(oldBuffer)
                            buffer = newBuffer
                        } else {
                            // The bytes just read are not stored, but the bytes already held are
                            // kept.
                            Log.w(TAG, "Buffer has reached maximum capacity")
                            return Pair(false, null)
                        }
                    }
                }

                buffer.apply {
                    put(tempBuffer, 0, bytesRead)
                    (this as Buffer).flip()
                    // processData sees the data from index 0 up to the limit, and whatever it
                    // consumes advances the position.
                    processData(this)
                }

                // Use compact() to retain unread data
                bufferRef.updateAndGet { current ->
                    current.compact()
                    current
                }

                // The copy is needed because tempBuffer is overwritten by the next read.
                Pair(true, tempBuffer.copyOf(bytesRead))
            } else {
                // A read of -1 at end of stream or 0 returns here without touching the buffer.
                Pair(false, null)
            }
        } catch (e: IOException) {
            Log.e(TAG, "IO Exception occurred: ${e.message}")
            Pair(false, null)
        }
    }
}
