/*
 * Carries one queued Bluetooth command: payload, priority, silent flag and a timeout of 5000 ms by
 * default.
 */
package com.valledor.rtksurvey.bean

import java.util.concurrent.atomic.AtomicLong

/**
 * 蓝牙命令队列中的一条命令；sequenceNumber 在创建时分配，优先级相同时按它先后执行
 */
class BtCommand(
    val identifier: String,
    val data: ByteArray,
    val priority: BtCommandPriority = BtCommandPriority.NORMAL,
    val isSilent: Boolean = false,
    val timeoutMillis: Long = 5000L
) {
    companion object {
        private val sequenceGenerator = AtomicLong(0L)
    }

    /**
     * One AtomicLong serves all instances, so the first command gets 0, the next 1, unique across
     * threads.
     */
    val sequenceNumber: Long = sequenceGenerator.getAndIncrement()
}
