/*
 * Runs the device tab: it lists saved Bluetooth devices from BtDeviceBoxViewModel, keeps the
 * classic/BLE selector in step with GlobalSettingsViewModel, and starts connections through
 * BluetoothConnectionViewModel. Tapping a device that is not the connected one leads through a
 * scan/connect permission request to connectAfterPermission, which flags the entry as connecting
 * and passes it to the connection handler. Delete and rename both store their target in
 * pendingDevice before opening a dialog registered with DialogManager, and the dialog's positive
 * action reads it back. The connection-state flow clears the connecting flags once the state is
 * anything other than Connecting.
 */
package com.valledor.rtksurvey.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.hjq.permissions.permission.base.IPermission
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseFragment
import com.valledor.appmodule.bean.BtModeEnum
import com.valledor.appmodule.entity.BtDeviceEntity
import com.valledor.common.base.createViewModel
import com.valledor.common.listener.DialogActionListener
import com.valledor.common.manager.DialogManager
import com.valledor.common.utils.BluetoothUtils
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.activity.device.DeviceAddActivity
import com.valledor.rtksurvey.activity.device.RtkSettingsActivity
import com.valledor.rtksurvey.adapter.DeviceLibraryAdapter
import com.valledor.rtksurvey.databinding.FragmentDeviceBinding
import com.valledor.rtksurvey.dialog.InputDialog
import com.valledor.rtksurvey.dialog.TipsDialog
import com.valledor.rtksurvey.modules.MMKVModule
import com.valledor.rtksurvey.viewmodel.BluetoothConnectionViewModel
import com.valledor.rtksurvey.viewmodel.BtConnectState
import com.valledor.rtksurvey.viewmodel.BtDeviceBoxViewModel
import com.valledor.rtksurvey.viewmodel.GlobalSettingsViewModel
import kotlinx.coroutines.launch

/**
 * 设备页：设备库列表（点击连接、长按删除、点名称重命名），SPP/BLE 模式切换，右上角按钮添加设备。
 */
class DeviceFragment : BaseFragment<FragmentDeviceBinding>() {

    companion object {
        private const val DELETE_TIPS_DIALOG = "DELETE_TIPS_DIALOG"
        private const val RENAME_DIALOG = "RENAME_DIALOG"

        /**
         * 添加设备
         */
        @JvmStatic
        fun onAddButtonClick(fragment: DeviceFragment, view: View) {
            fragment.startActivity(Intent(fragment._context, DeviceAddActivity::class.java))
        }

        /**
         * 列表滚动到正在连接的设备
         */
        @JvmStatic
        fun scrollToConnectingDevice(list: List<BtDeviceEntity>, fragment: DeviceFragment) {
            // indexOfFirst returns the position of the first entry flagged as connecting, or -1
            // when there is none, and -1 causes no scroll. For example, with [A, B connecting, C]
            // the list scrolls to position 1.
            val index = list.indexOfFirst { it.isConnecting }
            if (index >= 0) fragment.binding.rvDeviceLibrary.scrollToPosition(index)
        }

        /**
         * 权限通过后连接设备；已有设备连接时只提示
         */
        @JvmStatic
        fun connectAfterPermission(fragment: DeviceFragment, device: BtDeviceEntity) {
            // Three conditions must hold in order before a connection starts: Bluetooth is
            // enabled, no device is already connected, and then the entry is flagged. Each failed
            // check shows a toast and returns without touching the device.
            fragment.run {
                if (!BluetoothUtils.isBluetoothEnable(_context)) {
                    Toaster.show(getString(R.string.system_bluetooth_disabled))
                    return
                }
                if (bluetoothConnectionViewModel.btConnectedDevice.value != null) {
                    Toaster.show(getString(R.string.scan_before_can_connect))
                    return
                }
                device.isConnecting = true
                // The single row is redrawn to show the connecting state. Its position comes from
                // looking up the entity in the adapter's current items.
                deviceLibraryAdapter.notifyItemChanged(deviceLibraryAdapter.items.indexOf(device))
                // The safe call skips the connection when btHandler is null, and the entry is
                // still flagged in that case.
                bluetoothConnectionViewModel.btHandler?.connectByBtDeviceEntity(device)
            }
        }
    }

    private val dialogManager by lazy { DialogManager.create(lifecycleOwner) }
    private val kv = MMKVModule.kv

    private val globalSettingsViewModel by createViewModel(GlobalSettingsViewModel::class.java)
    private val bluetoothConnectionViewModel by createViewModel(BluetoothConnectionViewModel::class.java)
    private val btDeviceBoxViewModel by createViewModel(BtDeviceBoxViewModel::class.java)

    private val deviceLibraryAdapter by lazy { DeviceLibraryAdapter().apply { isStateViewEnable = true } }

    /** 长按菜单或重命名所针对的设备 */
    private var pendingDevice: BtDeviceEntity? = null

    override fun initView() {
        initDialogs()
        initListeners()
        initRvDeviceLibrary()
    }

    override fun initData() {
        observeViewModel()
    }

    private fun initDialogs() {
        dialogManager.addDialog(
            DELETE_TIPS_DIALOG,
            TipsDialog.Builder(_context)
                .setTitle(getString(R.string.dialog_tips))
                .setContent(getString(R.string.delete_confirmation))
                .setNegativeButton(getString(R.string.dialog_cancel))
                .setPositiveButton(getString(R.string.dialog_sure))
                .setOnActionListener(object : DialogActionListener {
                    // The positive action removes the device chosen by the last delete tap and
                    // then clears the pending target.
                    override fun onPositiveAction() {
                        pendingDevice?.let { btDeviceBoxViewModel.removeBtDevice(it) }
                        pendingDevice = null
                    }
                })
                .build()
        )
        dialogManager.addDialog(
            RENAME_DIALOG,
            InputDialog.Builder(_context)
                .setTitle(getString(R.string.tab_device))
                .setNegativeButton(getString(R.string.dialog_cancel))
                .setPositiveButton(getString(R.string.dialog_sure))
                .setOnInputActionListener(object : InputDialog.OnInputActionListener {
                    // Without a pending device the input is ignored. A non-String or empty input
                    // leaves the alias as it was, but pendingDevice is still cleared. A valid name
                    // also sets updateTime to the current time before putBtDevice stores the
                    // entity.
                    override fun onPositiveAction(inputValue: Any) {
                        val device = pendingDevice ?: return
                        if (inputValue is String && inputValue.isNotEmpty()) {
                            device.alias = inputValue
                            device.updateTime = System.currentTimeMillis()
                            btDeviceBoxViewModel.putBtDevice(device)
                        }
                        pendingDevice = null
                    }
                })
                .build()
        )
    }

    private fun initListeners() {
        binding.ivDeviceAdd.setOnClickListener { onAddButtonClick(this, it) }
        binding.ssvBtModes.apply {
            // 有设备连接时不允许切换蓝牙模式
            setSelectionInterceptor { _, _, callback ->
                if (bluetoothConnectionViewModel.btConnectedDevice.value != null) {
                    Toaster.show(getString(R.string.toast_please_disconnect_the_current_bluetooth))
                    callback.onSelectionCancelled()
                } else {
                    callback.onSelectionConfirmed()
                }
            }
            // The mode comes from comparing the selected label with the bt_classic string, and any
            // other label maps to BLE. The settings are changed and saved to kv only when the mode
            // differs from the current one. This also stops the observer's own setCurrentSelection
            // from causing a redundant save when it reapplies the stored mode.
            setOnSelectionChangedListener { selectionInfo ->
                val mode = if (selectionInfo.text == getString(R.string.bt_classic)) BtModeEnum.CLASSIC else BtModeEnum.BLE
                if (globalSettingsViewModel.globalSettings.value?.btMode != mode) {
                    globalSettingsViewModel.setBtMode(mode)
                    globalSettingsViewModel.saveGlobalSettings(kv)
                }
            }
        }
        deviceLibraryAdapter.apply {
            setOnItemClickListener(object : DeviceLibraryAdapter.OnItemClickListener {
                override fun onItemClick(btDeviceEntity: BtDeviceEntity, position: Int) {
                    // 已连接的设备：打开接收机设置
                    if (bluetoothConnectionViewModel.btConnectedDevice.value?.address == btDeviceEntity.macAddress) {
                        startActivity(Intent(_context, RtkSettingsActivity::class.java))
                    } else {
                        requestBluetoothPermissionAndConnect(btDeviceEntity)
                    }
                }
            })
            setOnMenuClickListener(object : DeviceLibraryAdapter.OnMenuClickListener {
                override fun onDeleteClick(btDeviceEntity: BtDeviceEntity, position: Int) {
                    // The target is stored before the dialog is shown, because the dialog's
                    // positive action reads pendingDevice and not the list position.
                    pendingDevice = btDeviceEntity
                    dialogManager.showDialog(DELETE_TIPS_DIALOG)
                }
            })
            setOnRenameClickListener(object : DeviceLibraryAdapter.OnRenameClickListener {
                override fun onRenameClick(btDeviceEntity: BtDeviceEntity, position: Int) {
                    // The input dialog is looked up after showDialog and filled with the current
                    // alias, so the user edits the existing name.
                    pendingDevice = btDeviceEntity
                    dialogManager.showDialog(RENAME_DIALOG)
                    (dialogManager.getDialog(RENAME_DIALOG) as InputDialog).setInputValue(btDeviceEntity.alias)
                }
            })
        }
    }

    private fun initRvDeviceLibrary() {
        binding.rvDeviceLibrary.apply {
            adapter = deviceLibraryAdapter
            layoutManager = LinearLayoutManager(context)
        }
        deviceLibraryAdapter.setStateViewLayout(_context, R.layout.item_date_empty)
    }

    /**
     * 申请蓝牙权限后连接
     */
    private fun requestBluetoothPermissionAndConnect(device: BtDeviceEntity) {
        // Both scan and connect permissions are requested together, and the callback gets the
        // granted and denied lists in one result.
        XXPermissions.with(_context)
            .permission(PermissionLists.getBluetoothScanPermission())
            .permission(PermissionLists.getBluetoothConnectPermission())
            .request(object : OnPermissionCallback {
                override fun onResult(grantedList: List<IPermission>, deniedList: List<IPermission>) {
                    // One denied permission is enough to stop the connection with a toast;
                    // connectAfterPermission runs only when the denied list is empty.
                    if (deniedList.isNotEmpty()) {
                        Toaster.show(getString(R.string.error_bt_permission_denied))
                        return
                    }
                    connectAfterPermission(this@DeviceFragment, device)
                }
            })
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun observeViewModel() {
        // 模式开关跟随全局设置
        globalSettingsViewModel.globalSettings.observe(lifecycleOwner) { settings ->
            val text = getString(if (settings.btMode == BtModeEnum.CLASSIC) R.string.bt_classic else R.string.bt_ble)
            binding.ssvBtModes.setCurrentSelection(text, false)
        }
        // 设备库列表，提交后滚动到正在连接的设备
        btDeviceBoxViewModel.btDeviceList.observe(lifecycleOwner) { list ->
            deviceLibraryAdapter.submitList(list.toList())
            binding.rvDeviceLibrary.post { scrollToConnectingDevice(list, this@DeviceFragment) }
        }
        // 连接结束（成功或断开）后清除正在连接的标记
        lifecycleScope.launch {
            // Collection runs in the fragment's lifecycleScope. Any state other than Connecting,
            // whether connected, failed or disconnected, ends the connecting display for all rows.
            bluetoothConnectionViewModel.btConnectState.collect { state ->
                if (state !is BtConnectState.Connecting) {
                    // A full refresh happens only when some row is still flagged, so repeated
                    // non-Connecting states do not redraw the list.
                    if (deviceLibraryAdapter.items.any { it.isConnecting }) {
                        deviceLibraryAdapter.items.forEach { it.isConnecting = false }
                        deviceLibraryAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
