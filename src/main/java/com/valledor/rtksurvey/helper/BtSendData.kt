/*
 * Wraps a byte payload to be sent over Bluetooth with its DataType, a priority and retry settings.
 * Ordering uses only priority, in ascending order, while equality and hashing compare every field,
 * with the byte array compared by content.
 */
package com.valledor.rtksurvey.helper

/**
 * 蓝牙发送数据包装类（支持优先级）
 */
data class BtSendData(
    val data: ByteArray,
    val dataType: DataType,
    val priority: Int,
    val shouldRetry: Boolean,
    val maxRetries: Int
) : Comparable<BtSendData> {
    /**
     * A smaller priority sorts first. Two items with equal priority compare as 0 even when equals
     * reports them as different.
     */
    override fun compareTo(other: BtSendData): Int {
        return priority.compareTo(other.priority)
    }

    // 数组按内容比较
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BtSendData

        // A data class compares ByteArray fields by reference, so contents are compared here and
        // in hashCode, keeping equal payloads equal in hashed collections.
        if (!data.contentEquals(other.data)) return false
        if (dataType != other.dataType) return false
        if (priority != other.priority) return false
        if (shouldRetry != other.shouldRetry) return false
        return maxRetries == other.maxRetries
    }

    override fun hashCode(): Int {
        var result = data.contentHashCode()
        result = 31 * result + dataType.hashCode()
        result = 31 * result + priority
        result = 31 * result + shouldRetry.hashCode()
        result = 31 * result + maxRetries
        return result
    }
}
