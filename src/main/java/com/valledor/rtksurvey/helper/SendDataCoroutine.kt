package com.valledor.rtksurvey.helper

import com.valledor.rtksurvey.bean.BtSendData
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that sends a single data packet through the helper.
 */
internal class SendDataCoroutine(private val helper: ClassicBluetoothHelper, private val sendData: BtSendData) {
    /**
     * Suspends until the helper's internal send of this packet returns. Any exception from it
     * reaches the caller.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        helper.sendDataInternal(sendData)
    }
}
