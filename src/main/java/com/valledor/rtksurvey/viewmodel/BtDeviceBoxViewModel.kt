/*
 * Keeps a LiveData list of stored Bluetooth device entities, filtered by the btMode held in
 * GlobalSettingsViewModel, and wraps repository reads and writes in viewModelScope coroutines that
 * report back through optional callbacks. A settings observer registered at construction reloads
 * the list on every non-null settings value, and successful writes call refreshBtDevices, which
 * reads the current mode and reposts the list. Failures are logged and turned into a fallback
 * callback value instead of being thrown. The observer is added with observeForever and must be
 * removed in onCleared.
 */
package com.valledor.rtksurvey.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valledor.appmodule.bean.BtModeEnum
import com.valledor.appmodule.entity.BtDeviceEntity
import com.valledor.appmodule.manager.BoxStoreManager
import com.valledor.common.base.createViewModel
import com.valledor.common.manager.logManager
import com.valledor.rtksurvey.bean.GlobalSettingsBean
import com.valledor.rtksurvey.repository.BtDeviceRepositoryImpl
import kotlinx.coroutines.launch

class BtDeviceBoxViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        /**
         * Only the catch blocks below use this logger, each with the exception attached.
         */
        private val log by logManager("BtDeviceBoxViewModel")
    }

    // 使用 GlobalSettingsViewModel 来获取和管理 BtMode
    private val globalSettingsViewModel: GlobalSettingsViewModel by createViewModel(GlobalSettingsViewModel::class.java)

    // 使用 BtDeviceRepository 进行数据管理
    private val btDeviceRepository = BtDeviceRepositoryImpl(BoxStoreManager.getInstance())

    /**
     * Written only through postValue from coroutines, and each post is a new list copy, so
     * observers never see a list that is later changed here.
     */
    private val _btDeviceList = MutableLiveData<MutableList<BtDeviceEntity>>()
    val btDeviceList: LiveData<MutableList<BtDeviceEntity>> = _btDeviceList

    // 监听 BtMode 变化并更新 btDeviceList
    private lateinit var globalSettingsObserver: (GlobalSettingsBean?) -> Unit

    /**
     * Runs observeGlobalSettings so the lateinit observer is assigned before onCleared can read
     * it.
     */
    init {
        observeGlobalSettings()
    }

    /**
     * 订阅 globalSettings 的变化，并按 btMode 更新 btDeviceList
     */
    private fun observeGlobalSettings() {
        // A null settings value is skipped and the list is left as it was; each non-null value
        // launches its own coroutine, and earlier launches are not cancelled.
        globalSettingsObserver = { settings ->
            settings?.let {
                viewModelScope.launch {
                    // Any btMode other than BLE or CLASSIC falls to the else branch and loads
                    // every device; for example BLE loads only getAllBleBtDevices.
                    val devices = when (it.btMode) {
                        BtModeEnum.BLE -> btDeviceRepository.getAllBleBtDevices()
                        BtModeEnum.CLASSIC -> btDeviceRepository.getAllClassicBtDevices()
                        else -> btDeviceRepository.getAllBtDevices()
                    }
                    _btDeviceList.postValue(devices.toMutableList())
                }
            }
        }

        // observeForever ignores lifecycles, so this subscription lives until onCleared removes
        // it; LiveData also sends an already set value to the new observer at once, which triggers
        // the first load.
        globalSettingsViewModel.globalSettings.observeForever(globalSettingsObserver)
    }

    /**
     * 异步根据 MAC 地址获取蓝牙设备
     * @param macAddress 蓝牙设备的 MAC 地址
     * @param callback 回调函数，返回查询到的 BtDeviceEntity 或 null
     */
    fun getBtDeviceByMacAddress(macAddress: String, callback: ((BtDeviceEntity?) -> Unit)? = null) {
        // Callbacks run on viewModelScope's main dispatcher; a null result means either no match
        // or a caught error, and the two cannot be told apart.
        viewModelScope.launch {
            try {
                val device = btDeviceRepository.getBtDeviceByMacAddress(macAddress)
                callback?.invoke(device)
            } catch (e: Exception) {
                log.e("Error getting BT device by MAC address", e)
                callback?.invoke(null)
            }
        }
    }

    /**
     * 异步根据 MAC 地址和连接模式获取蓝牙设备
     * @param macAddress 蓝牙设备的 MAC 地址
     * @param connectionMode 蓝牙连接模式
     * @param callback 回调函数，返回查询到的 BtDeviceEntity 或 null
     */
    fun getBtDeviceByMacAddressAndConnectionMode(macAddress: String, connectionMode: BtModeEnum, callback: ((BtDeviceEntity?) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                // Same pattern as the MAC lookup, with the connection mode passed on to narrow the
                // query.
                val device = btDeviceRepository.getBtDeviceByMacAddressAndConnectionMode(macAddress, connectionMode)
                callback?.invoke(device)
            } catch (e: Exception) {
                log.e("Error getting BT device by MAC address and connection mode", e)
                callback?.invoke(null)
            }
        }
    }

    /**
     * 异步获取数据库中所有蓝牙设备的数量
     * @param callback 回调函数，返回查询到的数量
     */
    fun getBtDeviceCount(callback: ((Int) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                // On error the callback receives 0, which looks the same as an empty store.
                val count = btDeviceRepository.getBtDeviceCount()
                callback?.invoke(count)
            } catch (e: Exception) {
                log.e("Error getting BT device count", e)
                callback?.invoke(0)
            }
        }
    }

    /**
     * 异步获取最后一次连接的 BLE 类型的蓝牙设备
     * @param callback 回调函数，返回查询到的 BtDeviceEntity 或 null
     */
    fun getLastConnectedBleDevice(callback: ((BtDeviceEntity?) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                // Falls back to null on any exception, like the other lookups.
                val device = btDeviceRepository.getLastConnectedBleDevice()
                callback?.invoke(device)
            } catch (e: Exception) {
                log.e("Error getting last connected BLE device", e)
                callback?.invoke(null)
            }
        }
    }

    /**
     * 异步获取最后一次连接的经典蓝牙设备
     * @param callback 回调函数，返回查询到的 BtDeviceEntity 或 null
     */
    fun getLastConnectedClassicDevice(callback: ((BtDeviceEntity?) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                // Mirrors the BLE lookup but asks the repository for the classic device.
                val device = btDeviceRepository.getLastConnectedClassicDevice()
                callback?.invoke(device)
            } catch (e: Exception) {
                log.e("Error getting last connected Classic device", e)
                callback?.invoke(null)
            }
        }
    }


    /**
     * 清理观察者，避免内存泄漏
     */
    override fun onCleared() {
        super.onCleared()
        // Removal needs the same lambda instance that was registered, which is why the observer is
        // kept in a field.
        globalSettingsViewModel.globalSettings.removeObserver(globalSettingsObserver)
    }

    /**
     * 异步添加或更新单个蓝牙设备
     * @param device 要添加或更新的蓝牙设备
     * @param refreshList 成功后是否刷新设备列表
     * @param callback 回调函数，返回操作是否成功
     */
    fun putBtDevice(device: BtDeviceEntity, refreshList: Boolean = true, callback: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                val result = btDeviceRepository.putBtDevice(device)
                // A result above zero counts as success; the list is reloaded only then and only
                // if refreshList is true.
                if (result > 0 && refreshList) {
                    // refreshBtDevices starts its own coroutine and returns at once, so the
                    // callback below can run before the new list is posted.
                    refreshBtDevices()
                }
                callback?.invoke(result > 0)
            } catch (e: Exception) {
                log.e("Error putting BT device", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * 异步添加或更新单个蓝牙设备
     * @param device 要添加或更新的蓝牙设备
     * @param refreshList 成功后是否刷新设备列表
     * @param callback 回调函数，返回设备 ID，失败时为 0
     */
    fun putBtDeviceWithID(device: BtDeviceEntity, refreshList: Boolean = true, callback: ((Long) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                // The repository result is passed through as the ID, e.g. 7 triggers a refresh and
                // callback(7), while 0 skips the refresh; a caught error also reports 0.
                val id = btDeviceRepository.putBtDevice(device)
                if (id > 0 && refreshList) {
                    refreshBtDevices()
                }
                callback?.invoke(id)
            } catch (e: Exception) {
                log.e("Error putting BT device", e)
                callback?.invoke(0)
            }
        }
    }

    /**
     * 异步添加或更新多个蓝牙设备
     * @param devices 要添加或更新的蓝牙设备列表
     * @param refreshList 完成后是否刷新设备列表
     * @param callback 回调函数，返回操作是否成功
     */
    fun putBtDevices(devices: List<BtDeviceEntity>, refreshList: Boolean = true, callback: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                // No result is checked here, so the callback reports true whenever this call does
                // not throw.
                btDeviceRepository.putBtDevices(devices)
                if (refreshList) {
                    refreshBtDevices()
                }
                callback?.invoke(true)
            } catch (e: Exception) {
                log.e("Error putting BT devices", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * 异步刷新蓝牙设备列表
     * @param callback 回调函数，返回刷新操作是否成功
     */
    fun refreshBtDevices(callback: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                // Reads a snapshot of the current settings instead of observing; unlike the
                // observer, a null value here is not skipped and loads all devices through the
                // else branch.
                val settings = globalSettingsViewModel.globalSettings.value
                val devices = when (settings?.btMode) {
                    BtModeEnum.BLE -> btDeviceRepository.getAllBleBtDevices()
                    BtModeEnum.CLASSIC -> btDeviceRepository.getAllClassicBtDevices()
                    else -> btDeviceRepository.getAllBtDevices()
                }
                _btDeviceList.postValue(devices.toMutableList())
                // True only means the reload ran and the post was queued.
                callback?.invoke(true)
            } catch (e: Exception) {
                log.e("Error refreshing BT devices", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * 异步移除单个蓝牙设备
     * @param device 要移除的蓝牙设备
     * @param callback 回调函数，返回操作是否成功
     */
    fun removeBtDevice(device: BtDeviceEntity, callback: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                val result = btDeviceRepository.removeBtDevice(device)
                // Removal has no refreshList switch; the list reloads whenever the repository
                // reports success.
                if (result) {
                    refreshBtDevices()
                }
                callback?.invoke(result)
            } catch (e: Exception) {
                log.e("Error removing BT device", e)
                callback?.invoke(false)
            }
        }
    }

    /**
     * 异步移除多个蓝牙设备
     * @param devices 要移除的蓝牙设备列表
     * @param callback 回调函数，返回操作是否成功
     */
    fun removeBtDevices(devices: List<BtDeviceEntity>, callback: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                btDeviceRepository.removeBtDevices(devices)
                // The reload happens after any bulk removal that did not throw, whatever number of
                // devices was removed.
                refreshBtDevices()
                callback?.invoke(true)
            } catch (e: Exception) {
                log.e("Error removing BT devices", e)
                callback?.invoke(false)
            }
        }
    }
}
