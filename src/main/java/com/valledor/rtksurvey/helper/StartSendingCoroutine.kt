/*
 * Holds one packet with its Bluetooth helper, so a coroutine can send that packet later by calling
 * this object.
 */
package com.valledor.rtksurvey.helper

import com.valledor.rtksurvey.bean.BtSendData
import kotlinx.coroutines.CoroutineScope

/**
 * @Description: 启动数据发送协程以处理每个数据发送请求。
 */
internal class StartSendingCoroutine(private val helper: ClassicBluetoothHelper,
                                     private val sendData: BtSendData
) {
    /**
     * Each call passes the same stored packet to sendDataInternal again.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        helper.sendDataInternal(sendData)
    }
}
