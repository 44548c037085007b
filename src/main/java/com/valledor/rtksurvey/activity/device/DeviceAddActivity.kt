/*
 * Lists nearby Bluetooth devices and lets the user connect to one, using either a BLE or a classic
 * helper chosen by the global settings. Observing the settings creates or reuses the helper,
 * stores it in BluetoothManager and in the connection ViewModel, and every scan, connect, cancel
 * and disconnect then goes through that ViewModel's btHandler. Refresh, pull-down, the toolbar
 * subtitle and a lost connection all enter prepareAndScanBluetooth. That method checks the adapter
 * and permissions before restartScan runs. Scan results and the connected device flow back through
 * ViewModel LiveData into the adapter and the connected banner.
 */
package com.valledor.rtksurvey.activity.device

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.view.View
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.hjq.permissions.permission.base.IPermission
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.bean.BtModeEnum
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.common.manager.HandlerManager
import com.valledor.common.utils.BluetoothUtils
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.adapter.BtDeviceAdapter
import com.valledor.rtksurvey.databinding.ActivityDeviceAddBinding
import com.valledor.rtksurvey.dialog.DialogState
import com.valledor.rtksurvey.features.btstate.BtStateDialogFeature
import com.valledor.rtksurvey.features.btstate.ObserveState
import com.valledor.rtksurvey.helper.BleBluetoothHelper
import com.valledor.rtksurvey.helper.ClassicBluetoothHelper
import com.valledor.rtksurvey.manager.BluetoothManager
import com.valledor.rtksurvey.viewmodel.BluetoothConnectionViewModel
import com.valledor.rtksurvey.viewmodel.GlobalSettingsViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Bluetooth permissions are requested at run time through XXPermissions before scanning or
 * enabling the adapter, so the lint check is suppressed for the whole class.
 */
@SuppressLint("MissingPermission")
class DeviceAddActivity : BaseActivity<ActivityDeviceAddBinding>() {
    companion object {
        /**
         * When this extra is true, the activity closes itself once a device connects after it
         * opened, rather than on the connection already present at start.
         */
        const val EXTRA_RETURN_AFTER_CONNECTED = "EXTRA_RETURN_AFTER_CONNECTED"

        // 刷新按钮动画执行的时间
        private const val REFRESH_ANIM_TIME = 2000L
    }

    /**
     * The handler is tied to lifecycleOwner and only posts the delayed steps that stop the refresh
     * spinner and the icon animation.
     */
    private val handlerManager by lazy { HandlerManager.create(lifecycleOwner) }
    private val globalSettingsViewModel by createViewModel(GlobalSettingsViewModel::class.java)
    private val bluetoothConnectionViewModel by createViewModel(BluetoothConnectionViewModel::class.java)
    /**
     * The state view is enabled so item_date_empty is shown whenever the submitted list is empty.
     */
    private val btDeviceAdapter by lazy { BtDeviceAdapter().apply { isStateViewEnable = true } }
    /**
     * The first non-null connected device may be a connection that already existed, so it is
     * ignored once when EXTRA_RETURN_AFTER_CONNECTED is set.
     */
    private var skipFirstConnectedDevice = true

    override fun initView() {
        initListeners()
        initSwipeRefresh()
        initRvDevice()
    }

    private fun initListeners() {
        binding.ivRefresh.setOnClickListener {
            prepareAndScanBluetooth()
        }
    }

    private fun initRvDevice() {
        binding.rvDevice.run {
            adapter = btDeviceAdapter
            layoutManager = LinearLayoutManager(context)
        }
        btDeviceAdapter.run {
            setStateViewLayout(context, R.layout.item_date_empty)
            // Taps are debounced by 50 ms. While any device is connected, the tap only shows a
            // toast. Otherwise items[pos] is passed to connect, and nothing happens if btHandler
            // is still null.
            setOnDebouncedItemClick(50L) { _, _, pos ->
                if (bluetoothConnectionViewModel.btConnectedDevice.value != null) {
                    Toaster.show(getString(R.string.scan_before_can_connect))
                } else {
                    bluetoothConnectionViewModel.btHandler?.connect(items[pos])
                }
            }
        }
    }

    private fun initSwipeRefresh() {
        binding.srlDevice.run {
            setBackgroundColor(Color.TRANSPARENT)

            // 设置刷新时动画的颜色，可以设置最多4种
            setColorSchemeResources(R.color.theme_color)

            // 设置下拉刷新监听器
            setOnRefreshListener {
                // The spinner is cleared after a fixed 2000 ms whether or not the scan has
                // produced results.
                prepareAndScanBluetooth()
                // 设置延迟，模拟请求数据后关闭刷新
                handlerManager.postDelayed({
                    // 需要在主线程中更新
                    isRefreshing = false
                }, REFRESH_ANIM_TIME)
            }
        }
    }

    override fun loadFeatures() {
        super.loadFeatures()
        // The subtitle disconnects and then rescans. The dialog feature watches only the connect
        // state, and BT_CONNECTING is the only cancellable state; its cancel button calls
        // cancelConnect.
        addFeatures(
            ToolbarFeature(
                rootView = binding.root,
                title = getString(R.string.device_connection),
                subtitle = getString(R.string.connect),
                onSubtitleClick = {
                    bluetoothConnectionViewModel.btHandler?.disconnect()
                    prepareAndScanBluetooth()
                },
                onBindingReady = { rootView ->
                    ImmersionBarFeature(rootView).onAttach(this@DeviceAddActivity)
                }
            ),
            BtStateDialogFeature(
                observeStates = setOf(ObserveState.ConnectState),
                cancellableStates = setOf(DialogState.BT_CONNECTING),
                cancelButtonTexts = mapOf(DialogState.BT_CONNECTING to getString(R.string.connecting)),
                onStateDialogCancelButtonClick = {
                    when (it) {
                        DialogState.BT_CONNECTING -> {
                            bluetoothConnectionViewModel.btHandler?.cancelConnect()
                        }

                        else -> {}
                    }
                }
            )
        )
    }

    /**
     * 检查系统蓝牙开关：已开启则申请权限并扫描，否则清空结果并请求开启蓝牙
     */
    private fun prepareAndScanBluetooth() {
        // With Bluetooth on, the flow goes straight to permissions and scanning. With it off, old
        // results are cleared so the list shows empty, and the user is asked to enable the
        // adapter.
        if (BluetoothUtils.isBluetoothEnable(this)) {
            requestBluetoothPermissionAndScan()
        } else {
            bluetoothConnectionViewModel.btHandler?.cleanScanResults()
            Toaster.show(getString(R.string.system_bluetooth_disabled))
            // Starting ACTION_REQUEST_ENABLE needs BLUETOOTH_CONNECT at run time, so that
            // permission is requested first when it is missing.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                requestBluetoothConnectPermission()
            } else {
                // Request code 1 is the value onActivityResult matches to continue with scanning.
                startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1)
            }
        }
    }

    private fun requestBluetoothConnectPermission() {
        XXPermissions.with(this)
            .permission(PermissionLists.getBluetoothConnectPermission())
            .request(object : OnPermissionCallback {
                override fun onResult(grantedList: List<IPermission>, deniedList: List<IPermission>) {
                    // Any denial ends the flow with a toast, and the enable request is never
                    // started.
                    if (deniedList.isNotEmpty()) {
                        Toaster.show(getString(R.string.error_bt_permission_denied))
                        return
                    }
                    val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                    startActivityForResult(enableBtIntent, 1)
                }
            })
    }

    /**
     * Classic mode is treated as SPP; this only decides whether restartScan waits before
     * disconnecting.
     */
    private fun isSppMode() = bluetoothConnectionViewModel.btMode == BtModeEnum.CLASSIC

    /**
     * 具备扫描的条件以后，调用本方法，开启扫描
     */
    private fun requestBluetoothPermissionAndScan() {
        // Permission callbacks can arrive while the activity is closing, so no request or scan is
        // started then.
        if (isFinishing) {
            return
        }
        // Scan, connect and advertise are requested together. A single denied permission aborts
        // the scan with a toast.
        XXPermissions.with(this)
            .permission(PermissionLists.getBluetoothScanPermission())
            .permission(PermissionLists.getBluetoothConnectPermission())
            .permission(PermissionLists.getBluetoothAdvertisePermission())
            .request(object : OnPermissionCallback {
                override fun onResult(grantedList: List<IPermission>, deniedList: List<IPermission>) {
                    if (deniedList.isNotEmpty()) {
                        Toaster.show(getString(R.string.error_bt_permission_denied))
                        return
                    }
                    restartScan()
                }
            })
    }

    private fun restartScan() {
        // The steps run in order: stop, then a 300 ms pause in classic mode only, then disconnect,
        // then start. The coroutine is cancelled with the activity's lifecycle.
        lifecycleScope.launch {
            bluetoothConnectionViewModel.btHandler?.run {
                stopScan()
                if (this@DeviceAddActivity.isSppMode()) {
                    delay(300L)
                }
                disconnect()
                startScan()
            }
        }
        // 设置动画
        binding.ivRefresh.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_device_connect))
        // The icon animation is stopped after 2000 ms, independent of when the coroutine above
        // finishes.
        handlerManager.postDelayed({
            binding.ivRefresh.clearAnimation()
        }, REFRESH_ANIM_TIME)
    }

    // 启动流程
    override fun initData() {
        // Startup only registers observers. The settings observer runs first, so btHandler exists
        // before the scan triggered by a null connected device.
        observeViewModel()
    }

    private fun observeViewModel() {
        // 首先观察全局设置的变化，以此创建或更新BluetoothHelper
        globalSettingsViewModel.globalSettings.observe(this) { globalSettings ->
            val btMode = BluetoothManager.getBtMode()
            // BluetoothManager holds the mode and helper from the last time they were set. When
            // both match the current settings, the helper is only attached to this lifecycle, and
            // the ViewModel is not updated in that branch.
            val btHelper = BluetoothManager.getBtHelper()
            // 模式未变且已有helper时，只需将其注册到当前页面的lifecycle
            if (btMode == globalSettings.btMode && btHelper != null) {
                if (btHelper is LifecycleObserver) {
                    lifecycle.addObserver(btHelper)
                }
                return@observe
            }
            // The `when` covers both enum values. Each helper is built on the ViewModel's scope,
            // so its coroutines follow the ViewModel rather than this activity.
            val helper = when (globalSettings.btMode) {
                // btMode-->helper
                BtModeEnum.BLE -> {
                    BleBluetoothHelper(this, bluetoothConnectionViewModel.viewModelScope)
                }
                BtModeEnum.CLASSIC -> {
                    ClassicBluetoothHelper(this, bluetoothConnectionViewModel.viewModelScope)
                }
            }
            // 旧的Helper若是LifecycleObserver则先注销，再注册新的helper
            if (btHelper is LifecycleObserver) {
                // The old helper is removed before the new one is added, so it stops receiving
                // this activity's lifecycle events.
                lifecycle.removeObserver(btHelper)
            }
            lifecycle.addObserver(helper)
            // Storing the pair lets a later emission with the same mode take the reuse branch. The
            // ViewModel update is what btHandler and isSppMode read afterwards.
            BluetoothManager.run {
                this.setBtMode(globalSettings.btMode)
                this.setBtHelper(helper)
            }
            bluetoothConnectionViewModel.run {
                updateBtMode(globalSettings.btMode)
                updateBtHandler(helper)
            }
        }

        // 然后将搜索的结果填充到列表中
        bluetoothConnectionViewModel.btScanResults.observe(lifecycleOwner) { scanResults ->
            btDeviceAdapter.submitList(scanResults.toList())
        }

        // 蓝牙连接改变了，则需要考虑刷新页面状态
        bluetoothConnectionViewModel.btConnectedDevice.observe(lifecycleOwner) { device ->
            val deviceConnected = device != null
            // A null device starts a fresh scan. Example with the extra set: the first emission
            // with an already connected device A is skipped, and the next non-null emission with
            // device B calls finish. Without the extra, a connection never closes the page.
            if (!deviceConnected) {
                prepareAndScanBluetooth()
            } else {
                // 有值代表有设备连接
                if (intent.getBooleanExtra(EXTRA_RETURN_AFTER_CONNECTED, false)) {
                    // 从开启后的第一个device，可能是本次开启成功，还可能是之前的
                    if (skipFirstConnectedDevice.not()) finish()
                    else skipFirstConnectedDevice = false
                }
            }
            // The banner, name and adapter highlight are updated for both null and non-null
            // devices, so a disconnect hides the banner and clears the highlight.
            binding.llConnected.visibility = if (deviceConnected) View.VISIBLE else View.GONE
            binding.tvDeviceName.text = device?.name
            btDeviceAdapter.setConnectedDevice(device)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 用户在系统对话框中开启了蓝牙
        if (requestCode == 1 && resultCode == RESULT_OK) {
            requestBluetoothPermissionAndScan()
        }
    }
}
