/*
 * Provides a priority queue shared between coroutines, with a Mutex guarding every access to it
 * and a StateFlow flag signalling that elements are waiting. send and the two receive methods keep
 * the flag true exactly while the queue holds elements. receive suspends on that flag and retries
 * if another receiver takes the element first.
 */
package com.valledor.common.utils

import java.util.PriorityQueue
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class PriorityChannel<E : Comparable<E>>(
    private val maxCapacity: Int = Int.MAX_VALUE
) {
    /**
     * A min-heap, so poll returns the smallest element by compareTo.
     */
    private val queue = PriorityQueue<E>()
    private val mutex = Mutex()
    private val itemsAvailable = MutableStateFlow(false)

    suspend fun send(element: E) {
        mutex.withLock {
            while (queue.size >= maxCapacity) {
                // If capacity is 3 with 1, 4 and 7 queued, sending 5 drops 1 and leaves 4, 5 and
                // 7.
                queue.poll()  // Drop head elements while at capacity
            }
            queue.offer(element)
            itemsAvailable.value = true
        }
    }

    suspend fun receive(): E {
        while (true) {
            // The flag can be cleared by another receiver before the lock is taken, which is why a
            // null result loops back to wait again.
            itemsAvailable.first { it }

            val element = mutex.withLock {
                if (!queue.isEmpty()) {
                    val polled = queue.poll()
                    if (queue.isEmpty()) {
                        itemsAvailable.value = false
                    }
                    polled
                } else {
                    null
                }
            }
            if (element != null) {
                return element
            }
        }
    }

    suspend fun tryReceive(): E? {
        // Reads the flag without taking the lock, so it returns at once when no element was
        // signalled.
        if (!itemsAvailable.value) return null

        return mutex.withLock {
            if (!queue.isEmpty()) {
                val element = queue.poll()
                if (queue.isEmpty()) {
                    itemsAvailable.value = false
                }
                element
            } else {
                null
            }
        }
    }

    suspend fun isEmpty(): Boolean = mutex.withLock {
        queue.isEmpty()
    }

    suspend fun size(): Int = mutex.withLock {
        queue.size
    }

    suspend fun clear() = mutex.withLock {
        queue.clear()
        // Resetting the flag makes any waiting receivers suspend again.
        itemsAvailable.value = false
    }
}
