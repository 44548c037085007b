/*
 * Holds one outgoing Bluetooth payload with its data type, priority number and retry settings.
 * Sorting orders items by priority number, smallest first, and then by creation order. A
 * process-wide counter supplies that creation order.
 */
package com.valledor.rtksurvey.bean

import java.util.concurrent.atomic.AtomicLong

data class BtSendData(
    val data: ByteArray,
    val dataType: BtDataTypeEnum,
    val priority: Int,
    val shouldRetry: Boolean,
    val maxRetries: Int
) : Comparable<BtSendData> {

    // 比较优先级（数值越小优先级越高）
    override fun compareTo(other: BtSendData): Int {
        val priorityCompare = priority.compareTo(other.priority)
        // 优先级相同时，按添加顺序执行
        return if (priorityCompare == 0) {
            // Every instance takes a distinct sequence number, so two different items never
            // compare as 0. For example, two priority-500 items numbered 3 and 7 sort with 3
            // first.
            this.sequenceNumber.compareTo(other.sequenceNumber)
        } else {
            priorityCompare
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BtSendData

        // The array content is compared, not the array reference.
        if (!data.contentEquals(other.data)) return false
        if (dataType != other.dataType) return false
        if (priority != other.priority) return false
        if (shouldRetry != other.shouldRetry) return false
        if (maxRetries != other.maxRetries) return false
        // The sequence number is per instance, and copy() also draws a fresh one. Items with
        // identical fields are therefore still unequal.
        if (sequenceNumber != other.sequenceNumber) return false

        return true
    }

    override fun hashCode(): Int {
        var result = data.contentHashCode()
        result = 31 * result + dataType.hashCode()
        result = 31 * result + priority
        result = 31 * result + shouldRetry.hashCode()
        result = 31 * result + maxRetries
        result = 31 * result + sequenceNumber.hashCode()
        return result
    }

    /**
     * Shared by all instances, so creation order holds across the whole process.
     */
    companion object {
        // 全局计数器，用于保证优先级相同时的顺序
        private val sequenceGenerator = AtomicLong(0L)
    }

    // 序列号，用于保证优先级相同时的顺序
    private val sequenceNumber: Long = sequenceGenerator.getAndIncrement()
}
