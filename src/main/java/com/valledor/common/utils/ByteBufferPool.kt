package com.valledor.common.utils

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * ByteBuffer 对象池
 * 
 * 功能：
 * 1. 复用 ByteBuffer 对象，减少内存分配
 * 2. 支持 acquire/release 操作
 * 
 * 线程安全：
 * - 使用 synchronized 保证线程安全
 */
class ByteBufferPool(
    private val initialCapacity: Int,
    private val maxCapacity: Int
) {
    private val buffers = ArrayList<ByteBuffer>()

    /**
     * 获取一个 ByteBuffer
     * 
     * 优先复用已有的 buffer（容量足够），避免分配
     * 
     * @param size buffer 大小
     * @return ByteBuffer 实例
     */
    fun acquire(size: Int): ByteBuffer {
        synchronized(buffers) {
            // 优先复用已有的buffer（容量足够）
            val buffer = buffers.find { it.capacity() >= size }
            return if (buffer != null) {
                // Removing it before returning keeps one buffer from being handed to two callers
                // at once.
                buffers.remove(buffer)
                // clear() sets position to 0 and limit to capacity, which may exceed the requested
                // size, so callers must set their own limit.
                buffer.clear()
                buffer
            } else {
                // 新建buffer（容量至少为 initialCapacity，且不小于请求的 size）
                ByteBuffer.allocateDirect(size.coerceAtLeast(initialCapacity))
                    .order(ByteOrder.nativeOrder())
            }
        }
    }

    /**
     * 释放一个 ByteBuffer
     * 
     * 将 buffer 放回池中供复用
     * 
     * @param buffer 要释放的 buffer
     */
    fun release(buffer: ByteBuffer) {
        synchronized(buffers) {
            buffers.add(buffer)
        }
    }
}
