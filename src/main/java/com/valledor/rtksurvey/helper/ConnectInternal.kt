/*
 * Runs one full connection: it starts bonding when the device has no bond, gets a socket from
 * connectWithFallback, and stores it as connectedSocket. It then reports Connected and hands the
 * socket to readBtData. Cancellation closes the connected socket and is rethrown; any other error
 * reports ConnectionFailed and closes it.
 */
package com.valledor.rtksurvey.helper

import android.bluetooth.BluetoothDevice
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.rtksurvey.bean.BtDeviceItem
import com.valledor.rtksurvey.helper.ClassicBluetoothHelper.Companion.log
import com.valledor.rtksurvey.viewmodel.BtConnectState
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

internal suspend fun ClassicBluetoothHelper.connectInternal(
    device: BluetoothDevice,
    btDeviceItem: BtDeviceItem?,
) {
    try {
        coroutineContext.ensureActive()
        // 如果设备未配对，尝试配对
        log.d("检查配对状态 ${device.bondState}")
        if (device.bondState == BluetoothDevice.BOND_NONE) {
            log.d("设备未配对，尝试配对")
            // createBond returning true only means bonding has started; the code does not wait for
            // it to finish before connecting.
            if (!device.createBond()) {
                log.e("配对失败")
                throw IOException("配对失败")
            }
        }
        coroutineContext.ensureActive()
        // 使用带有 fallback 机制的连接方法
        val socket = connectWithFallback(device)
        // A socket returned after cancellation is not yet in connectedSocket, so
        // closeConnectedSocket would miss it; it is closed here before rethrowing.
        try {
            coroutineContext.ensureActive()
        } catch (e: CancellationException) {
            runCatching { socket?.close() }
            throw e
        }
        if (socket == null || !socket.isConnected) {
            log.e("Socket 连接失败或超时")
            throw IOException("Socket 连接失败或超时")
        }
        connectedSocket = socket
        updateBtConnectState(BtConnectState.Connected(device), btDeviceItem ?: BtDeviceItem(device, null))
        readBtData(socket)
    } catch (e: CancellationException) {
        log.d("蓝牙连接被取消")
        closeConnectedSocket()
        throw e
    } catch (e: Exception) {
        MiscUtils.logExceptionToManager(e, StringBuilder("蓝牙连接出错: "), log)
        updateBtConnectState(BtConnectState.ConnectionFailed(device))
        closeConnectedSocket()
    }
}
