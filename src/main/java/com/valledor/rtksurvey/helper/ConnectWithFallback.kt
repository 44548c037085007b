/*
 * Runs fallbackConnectAttempt under a 12000 ms timeout and returns its socket, or null on timeout
 * or error. The Ref holder lets these handlers close a socket created inside the timeout block;
 * only plain cancellation is rethrown.
 */
package com.valledor.rtksurvey.helper

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.rtksurvey.helper.ClassicBluetoothHelper.Companion.log
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

internal suspend fun ClassicBluetoothHelper.connectWithFallback(device: BluetoothDevice): BluetoothSocket? {
    val socket = Ref.ObjectRef<BluetoothSocket?>()
    val macAddress = device.address
    try {
        withTimeout(12000) {
            fallbackConnectAttempt(macAddress, device, socket)
        }
    } catch (e: TimeoutCancellationException) {
        log.e("蓝牙连接超时")
        socket.element?.close()
        socket.element = null
    } catch (e: CancellationException) {
        log.d("蓝牙连接被取消")
        socket.element?.close()
        socket.element = null
        throw e
    } catch (e: Exception) {
        MiscUtils.logExceptionToManager(e, StringBuilder("连接过程中发生错误: "), log)
        socket.element?.close()
        socket.element = null
    }
    log.d("connectWithFallback 结束，socket 是否连接: ${socket.element?.isConnected}")
    return socket.element
}
