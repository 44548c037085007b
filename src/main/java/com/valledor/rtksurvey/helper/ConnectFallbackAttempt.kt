/*
 * Tries to open a connected RFCOMM socket to a device, leaving the result in the caller's socket
 * holder instead of returning it. The method recorded as last successful for this MAC address is
 * replayed first. If it throws IOException, the code tries three methods in order: the device's
 * first advertised UUID, the default SPP UUID, then a reflective createRfcommSocket call. Each new
 * success is stored in successfulConnections and persisted by saveSuccessfulConnections.
 * Cancellation checks between steps let an enclosing timeout stop the chain, and if every step
 * fails the holder ends as null.
 */
package com.valledor.rtksurvey.helper

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.rtksurvey.helper.ClassicBluetoothHelper.Companion.log
import com.valledor.rtksurvey.helper.ClassicBluetoothHelper.ConnectionInfo
import com.valledor.rtksurvey.helper.ClassicBluetoothHelper.ConnectionMethod
import java.io.IOException
import java.util.UUID
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.ensureActive

/**
 * On return the holder holds either a socket whose connect() returned normally or null; exceptions
 * other than IOException from the replay and the first two steps are not caught here and reach the
 * caller.
 */
internal suspend fun ClassicBluetoothHelper.fallbackConnectAttempt(
    macAddress: String,
    device: BluetoothDevice,
    socket: Ref.ObjectRef<BluetoothSocket?>,
) {
    // 检查该设备上次成功的连接方式
    successfulConnections[macAddress]?.let { connectionInfo ->
        try {
            // Checked before the blocking connect so a cancelled caller starts no further attempt;
            // the CancellationException it throws is not an IOException and leaves this function.
            coroutineContext.ensureActive()
            when (connectionInfo.method) {
                ConnectionMethod.DEVICE_UUID -> {
                    socket.element =
                        device.createRfcommSocketToServiceRecord(UUID.fromString(connectionInfo.uuid))
                    socket.element?.connect()
                    log.d("使用上次成功的设备 UUID 连接成功")
                }

                ConnectionMethod.SPP_UUID -> {
                    socket.element =
                        device.createRfcommSocketToServiceRecord(sppUuid)
                    socket.element?.connect()
                    log.d("使用上次成功的 SPP UUID 连接成功")
                }

                ConnectionMethod.REFLECTION -> {
                    // Calls the device's createRfcommSocket(int) by reflection with 1 as its
                    // argument, so no service UUID is involved.
                    @Suppress("JavaReflectionMemberAccess")
                    socket.element =
                        device.javaClass.getMethod(
                            "createRfcommSocket",
                            kotlin.Int::class.java
                        ).invoke(device, 1) as BluetoothSocket
                    socket.element?.connect()
                    log.d("使用上次成功的反射方法连接成功")
                }
            }
            // 如果上次成功的方法成功了，直接返回
            return
        } catch (e: IOException) {
            log.e("使用上次成功的方法连接失败: ${e.message}")
            // The failed socket is closed and the holder cleared so the fallback steps below start
            // from null.
            socket.element?.close()
            socket.element = null
        }
    }
    // 如果没有记录或上次记录失败，按原顺序尝试
    coroutineContext.ensureActive()
    // Try 1: Use device's UUID
    device.uuids?.firstOrNull()?.let { uuid ->
        try {
            // Only the first entry of device.uuids is tried; when that array is null or empty the
            // elvis branch below only logs.
            socket.element =
                device.createRfcommSocketToServiceRecord(uuid.uuid)
            socket.element?.connect()
            log.d("使用设备 UUID 连接成功")
            // 记录成功的连接方式
            successfulConnections[macAddress] =
                ConnectionInfo(ConnectionMethod.DEVICE_UUID, uuid.uuid.toString())
            saveSuccessfulConnections()
            return
        } catch (e: IOException) {
            log.e("使用设备 UUID 连接失败: ${e.message}")
            socket.element?.close()
            socket.element = null
        }
    } ?: run {
        log.e("无法获取设备 UUID")
    }
    coroutineContext.ensureActive()
    // Try 2: Use default SPP UUID
    if (socket.element == null) {
        // Every earlier failure clears the holder and every success returns, so this null check
        // holds whenever execution gets here.
        try {
            socket.element =
                device.createRfcommSocketToServiceRecord(sppUuid)
            socket.element?.connect()
            log.d("使用默认 SPP UUID 连接成功")
            // 记录成功的连接方式
            successfulConnections[macAddress] = ConnectionInfo(ConnectionMethod.SPP_UUID)
            saveSuccessfulConnections()
            return
        } catch (e: IOException) {
            log.e("使用默认 SPP UUID 连接失败: ${e.message}")
            socket.element?.close()
            socket.element = null
        }
    }
    coroutineContext.ensureActive()
    // Try 3: Use reflection to create socket
    if (socket.element == null) {
        // Catches Exception rather than IOException because the reflective lookup, invoke and cast
        // can fail in other ways.
        try {
            @Suppress("JavaReflectionMemberAccess")
            socket.element =
                device.javaClass.getMethod("createRfcommSocket", kotlin.Int::class.java)
                    .invoke(device, 1) as BluetoothSocket
            socket.element?.connect()
            log.d("使用反射方法连接成功")
            // 记录成功的连接方式
            successfulConnections[macAddress] = ConnectionInfo(ConnectionMethod.REFLECTION)
            // No return is needed here because this is the last step.
            saveSuccessfulConnections()
        } catch (e: Exception) {
            MiscUtils.logExceptionToManager(e, StringBuilder("使用反射方法连接失败: "), log)
            socket.element?.close()
            socket.element = null
        }
    }
}
