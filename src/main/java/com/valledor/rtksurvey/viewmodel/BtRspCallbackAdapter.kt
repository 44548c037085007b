package com.valledor.rtksurvey.viewmodel

import androidx.lifecycle.viewModelScope
import com.valledor.appmodule.bean.CoordinateSourceEnum
import com.valledor.common.manager.DataProcessingMode
import com.valledor.common.manager.RtkDataManager
import com.valledor.rtksurvey.bean.BtDeviceItem
import com.valledor.rtksurvey.interfaces.BtRspCallback
import com.valledor.rtksurvey.manager.EP614TiltMeasurementManager
import com.valledor.rtksurvey.manager.GlobalCoordinateManager
import com.valledor.rtksurvey.manager.IM23TiltMeasurementManager
import com.valledor.rtksurvey.manager.UM981TiltMeasurementManager
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * A class that adapts the [BtRspCallback] interface to handle Bluetooth responses.
 *
 * @property handler The handler for managing Bluetooth commands and data.
 * @property model The model for managing Bluetooth connectivity and data processing.
 * @property connectionMutex A mutex for synchronizing connection state changes.
 */
class BtRspCallbackAdapter(
    private val handler: BluetoothConnectionViewModel.InnerBtHandler,
    private val model: BluetoothConnectionViewModel,
    private val connectionMutex: Mutex
) : BtRspCallback {

    /**
     * Handles connection state changes.
     *
     * @param connectState The new connection state.
     * @param btDeviceItem The Bluetooth device item associated with the connection state.
     */
    override fun onConnectChange(connectState: BtConnectState, btDeviceItem: BtDeviceItem?) {
        // The callback returns at once; the work runs in viewModelScope, so it is dropped if that
        // scope is cancelled.
        model.viewModelScope.launch {
            // The state is emitted before the mutex is taken, so observers see it even while an
            // earlier change still holds the lock.
            model._btConnectState.emit(connectState)
            // Connect and disconnect handling run one at a time, in the order the mutex is
            // acquired.
            connectionMutex.withLock {
                when (connectState) {
                    is BtConnectState.Connected -> {
                        // A Connected state with a null device item changes nothing beyond the
                        // emitted state.
                        btDeviceItem?.let {
                            handler.preIdentifyDeviceType(it.bluetoothDevice)
                            model._btConnectedDevice.value = it.bluetoothDevice
                            val settings = model.globalSettingsViewModel.globalSettings.value
                            if (settings?.isAutoConnectDiffServicesEnabled == true) {
                                // A separate coroutine, so the mutex is not held while the
                                // differential services connect.
                                model.viewModelScope.launch {
                                    autoConnectDiffServices(model)
                                }
                            }
                            //自动开启RTK数据采集
                            val dataManager = RtkDataManager.Companion.getInstance()
                            // Collection samples every 100 ms in PERIODIC_LATEST mode.
                            dataManager.dataProcessingMode = DataProcessingMode.PERIODIC_LATEST
                            dataManager.dataCollectionIntervalMs = 100L
                            dataManager.startDataCollection()

                            //坐标切换为外部设备数据
                            GlobalCoordinateManager.setCoordinateSource(CoordinateSourceEnum.EXTERNAL_DEVICE)
                            model.statusBarViewModel.updateLocationDataSource(CoordinateSourceEnum.EXTERNAL_DEVICE)
                        }
                    }
                    is BtConnectState.Disconnected -> {
                        // Handler cleanup runs only while a device is recorded as connected, so a
                        // repeated Disconnected skips it; the steps below run every time.
                        if (model._btConnectedDevice.value != null) {
                            handler.cancelAllCommands()
                            model.closeDiff()
                            handler.cleanDiffData()
                            handler.cleanAtCommandData()
                            handler.resetCommandSendingTimeoutMs()
                            model.removeRtkDeviceCapabilitiesObserver()
                            handler.cleanConnectedDevice()
                        }
                        //断开RTK数据采集
                        val dataManager = RtkDataManager.Companion.getInstance()
                        // Collection stops and location status resets on every Disconnected, even
                        // when no device was recorded.
                        dataManager.stopDataCollection()
                        dataManager.resetLocationStatus()
                        //清除倾斜测量状态
                        IM23TiltMeasurementManager.clearStatus()
                        UM981TiltMeasurementManager.clearStatus()
                        EP614TiltMeasurementManager.clearStatus()

                        //坐标切换为内部设备数据
                        GlobalCoordinateManager.setCoordinateSource(CoordinateSourceEnum.GPS)
                        // The coordinate source and the status bar both switch back to GPS,
                        // matching the EXTERNAL_DEVICE switch on connect.
                        model.statusBarViewModel.updateLocationDataSource(CoordinateSourceEnum.GPS)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Handles incoming Bluetooth data.
     *
     * @param data The received data as a byte array.
     */
    override fun onReceive(data: ByteArray) {
        BluetoothConnectionViewModel.log.d("onReceive: ${data.decodeToString()}")
        handler.handleBtData(data)
    }

    /**
     * Handles scanned Bluetooth devices.
     *
     * @param btDeviceItem The scanned Bluetooth device item.
     */
    override fun onScan(btDeviceItem: BtDeviceItem) {
        handler.filterScannedResult(btDeviceItem)
    }
}
