/*
 * Accumulates bytes read from an InputStream in one growable ByteBuffer and passes that buffer to
 * a callback after each read. Between calls the buffer stays in write mode. processBuffer flips it
 * for reading and compacts it afterwards, so any bytes the callback leaves unread are kept for the
 * next read.
 */
package com.valledor.common.utils

import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicReference

class ByteBufferHandler(initialCapacity: Int = 8 * 1024) {
    private val bufferRef = AtomicReference(ByteBuffer.allocate(initialCapacity))

    private fun appendToBuffer(data: ByteArray, size: Int) {
        val existingBuffer = bufferRef.get()
        if (existingBuffer.remaining() < size) {
            // The buffer at least doubles; with capacity 8192, 192 bytes free and 4096 incoming,
            // the new capacity is max(12288, 16384) = 16384.
            val newBuffer = ByteBuffer.allocate(maxOf(existingBuffer.capacity() + size, existingBuffer.capacity() * 2))
            existingBuffer.flip()
            newBuffer.put(existingBuffer)
            newBuffer.put(data, 0, size)
            bufferRef.set(newBuffer)
        } else {
            existingBuffer.put(data, 0, size)
        }
    }

    private fun processBuffer(processData: (ByteBuffer) -> Unit) {
        val existingBuffer = bufferRef.get()
        existingBuffer.flip()
        processData(existingBuffer)
        existingBuffer.compact()
    }

    @Throws(IOException::class)
    fun handleInput(inputStream: InputStream, processData: (ByteBuffer) -> Unit): Boolean {
        val buffer = ByteArray(4096)
        // Makes one read of up to 4096 bytes; end of stream (-1) or zero bytes returns false and
        // leaves the buffer untouched.
        val bytesRead = inputStream.read(buffer)
        if (bytesRead > 0) {
            appendToBuffer(buffer, bytesRead)
            processBuffer(processData)
            return true
        }
        return false
    }

    fun getBuffer(): ByteBuffer = bufferRef.get()
}
