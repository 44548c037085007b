/*
 * Shows the Bluetooth device list, where the user can scan, connect and disconnect. initView wires
 * the refresh icon, swipe-to-refresh and the device adapter, and initData starts the observers.
 * The global-setting observer picks a BLE or classic helper and binds it to this lifecycle. It
 * then stores the helper in BluetoothManager and in the view model, so later scans and connects go
 * through it. Scanning runs checkBtEnableAndScan, then requestBtPermission, then restartScan. If
 * Bluetooth is off, the path goes through the system enable dialog and onActivityResult.
 */
package com.valledor.rtksurvey.activity.tool

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.view.View
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.common.manager.HandlerManager
import com.valledor.common.utils.BluetoothUtils
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.adapter.BtDeviceAdapter
import com.valledor.rtksurvey.bean.BtModeEnum
import com.valledor.rtksurvey.databinding.ActivityBluetoothConnectionBinding
import com.valledor.rtksurvey.features.btstate.BtStateDialogFeature
import com.valledor.rtksurvey.features.btstate.ObserveState
import com.valledor.rtksurvey.helper.BleBluetoothHelper
import com.valledor.rtksurvey.helper.ClassicBluetoothHelper
import com.valledor.rtksurvey.manager.BluetoothManager
import com.valledor.rtksurvey.viewmodel.BluetoothConnectionViewModel
import com.valledor.rtksurvey.viewmodel.GlobalSettingViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BluetoothConnectionActivity :
    BaseActivity<ActivityBluetoothConnectionBinding>() {
    
    /**
     * Created on first use; it posts the delayed callbacks that end the refresh animations.
     */
    private val handlerManager by lazy { HandlerManager.create(this) }
    private val globalSettingViewModel: GlobalSettingViewModel by createViewModel(GlobalSettingViewModel::class.java)
    private val bluetoothConnectionViewModel: BluetoothConnectionViewModel by createViewModel(BluetoothConnectionViewModel::class.java)
    private val btDeviceAdapter by lazy { BtDeviceAdapter() }

    companion object {
        /**
         * Intent extra key; when it is true, the screen finishes as soon as a device is reported
         * connected.
         */
        const val RETURN_AFTER_CONNECTED = "RETURN_AFTER_CONNECTED"
        private const val REQUEST_ENABLE_BT = 1
        /**
         * The same 2000 ms ends both the swipe spinner and the refresh-icon rotation.
         */
        private const val REFRESH_ANIM_TIME = 2000L
        /**
         * Takes the activity as a parameter because it lives in the companion. The spinner is
         * stopped after the fixed 2 s, whether or not the scan has produced anything.
         */
        private fun onSwipeRefresh(
            activity: BluetoothConnectionActivity,
            swipeRefreshLayout: SwipeRefreshLayout
        ) {
            activity.checkBtEnableAndScan()
            activity.handlerManager.postDelayed({
                swipeRefreshLayout.isRefreshing = false
            }, REFRESH_ANIM_TIME)
        }
    }

    /**
     * With Bluetooth off, the toast always shows, but the enable dialog opens only if
     * BLUETOOTH_CONNECT is already granted; otherwise the method returns with no scan. The
     * dialog's answer comes back to onActivityResult under REQUEST_ENABLE_BT.
     */
    private fun checkBtEnableAndScan() {
        if (BluetoothUtils.isBluetoothEnable(this)) {
            scanBluetooth()
        } else {
            //以下是关闭蓝牙时的处理逻辑
            // 1. 先提醒用户
            Toaster.show(getString(R.string.toast_please_turn_on_bluetooth))

            // 2. 请求打开蓝牙（弹出系统对话框）
            val enableBTIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            // 3. 检查权限
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.BLUETOOTH_CONNECT
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // 权限未授予，不执行蓝牙启用
                return
            }
            // 4. 安全调用
            startActivityForResult(enableBTIntent, REQUEST_ENABLE_BT)
        }
    }

    @SuppressLint("MissingPermission")
    private fun observeViewModel() {
        //监听当前使用的是哪种通讯方式
        globalSettingViewModel.globalSetting.observe(this) {
            //处内存中的通讯模式是否与最新的设置一致,如果不一致则重新创建handler
            val btMode = BluetoothManager.getBtMode()
            // Modes are compared by name because BluetoothManager holds the appmodule BtModeEnum,
            // not this package's enum. Example: the setting says BLE while CLASSIC is stored, the
            // names differ, and a new BleBluetoothHelper is built. A null stored mode means no
            // helper has been chosen yet.
            if (btMode == null || it.btMode.name != btMode.name) {
                //如果不一致：
                // 1. 重新创建handler
                val newBtHandler = it.btMode.let { mode ->
                    if (mode === BtModeEnum.BLE) {
                        // Both helpers get the view model's scope, so their coroutines follow the
                        // view model, not the activity.
                        BleBluetoothHelper(
                            this,
                            bluetoothConnectionViewModel.viewModelScope
                        )
                    } else {
                        ClassicBluetoothHelper(
                            this,
                            bluetoothConnectionViewModel.viewModelScope
                        )
                    }
                }
                // 2. 将handler的生命周期与当前的生命周期绑定
                lifecycle.addObserver(newBtHandler)
                //3.将最新的一些蓝牙的配置选项更新到内存中
                BluetoothManager.setBtMode(com.valledor.appmodule.bean.BtModeEnum.valueOf(it.btMode.name))
                // The global manager is updated before the view model, so both point at the same
                // new helper.
                BluetoothManager.setBtHelper(newBtHandler)
                //4.更新viewModel中的handler
                bluetoothConnectionViewModel.updateBtHandler(newBtHandler)
            }
        }
        //监听最新蓝牙搜索结果
        bluetoothConnectionViewModel.btScanResults.observe(lifecycleOwner) {
            // Each emission replaces the whole list shown by the adapter.
            btDeviceAdapter.submitList(it)
        }
        //监听当前蓝牙的连接状态
        bluetoothConnectionViewModel.btConnectedDevice.observe(lifecycleOwner) { connectedDevice ->
            val isBtConnected = connectedDevice != null
            //根据最当前状态，提示用户相关信息
            if (!isBtConnected) {
                // Every null emission, including one after a disconnect, runs the enable check and
                // a fresh scan.
                checkBtEnableAndScan()
            } else {
                //连接成功后，再检查一下：是不是要自动退出
                val returnAfterConnected =
                    intent.getBooleanExtra(RETURN_AFTER_CONNECTED, false)
                // Finishing happens only when the launcher set RETURN_AFTER_CONNECTED to true.
                if (returnAfterConnected) {
                    finish()
                }
            }
            //根据蓝牙的连接状态显示对应的内容
            binding.llConnected.visibility = if (isBtConnected) View.VISIBLE else View.GONE
            //展示当前连接的蓝牙设备的名称
            binding.tvDeviceName.text = connectedDevice?.name
            // The adapter learns which row is connected; null clears that mark.
            btDeviceAdapter.setConnectedDevice(connectedDevice)
        }
    }

    /**
     * False when the setting has not loaded yet, because a null btMode does not equal CLASSIC.
     */
    private fun isSppMode() = globalSettingViewModel.globalSetting.value?.btMode == BtModeEnum.CLASSIC

    /**
     * 申请蓝牙相关权限
     */
    private fun requestBtPermission() {
        // Skips opening the permission flow on a screen that is closing.
        if (isFinishing) {
            return
        }
        XXPermissions.with(this).permission(Permission.Group.BLUETOOTH)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                    // Called whatever allGranted is, so a partial grant still restarts the scan.
                    restartScan()
                }

                override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                    Toaster.show(getString(R.string.toast_please_authorize_the_bluetooth_related_permissions))
                }
            })
    }

    private fun restartScan() {
        // With no helper yet, no scan runs, but the icon animation below still plays.
        bluetoothConnectionViewModel.btHandler?.let {
            lifecycleScope.launch {
                it.stopScan()
                // Stop, disconnect and start run in order inside one coroutine; classic mode waits
                // 300 ms after stopping. lifecycleScope cancels the sequence if the activity is
                // destroyed.
                if (isSppMode()) delay(300L)
                it.disconnect()
                it.startScan()
            }
        }
        //启动刷新按钮动画
        binding.ivRefresh.startAnimation(
            AnimationUtils.loadAnimation(
                this,
                R.anim.loading_rotate
            )
        )

        // Ends the rotation after REFRESH_ANIM_TIME, with no check that the scan has finished.
        handlerManager.postDelayed({
            //清除动画
            binding.ivRefresh.clearAnimation()
        }, REFRESH_ANIM_TIME)
    }

    private fun scanBluetooth() {
        requestBtPermission()
    }

    override fun initData() {
        observeViewModel()
    }

    private fun initListeners() {
        binding.ivRefresh.setOnClickListener {
            //判断蓝牙状态
            checkBtEnableAndScan()
        }
    }

    private fun initSwipeRefresh() {
        binding.srlDevice.apply {
            setBackgroundColor(Color.TRANSPARENT)
            setColorSchemeResources(R.color.colorPrimary)
            setOnRefreshListener {
                onSwipeRefresh(this@BluetoothConnectionActivity, binding.srlDevice)
            }
        }
    }

    private fun initBtDeviceAdapter() {
        // Clicks within 50 ms are merged. A tap while a device is connected only shows a toast;
        // the user must disconnect first.
        btDeviceAdapter.setOnDebouncedItemClick(50L) { _, _, position ->
            //如果当前蓝牙正在连接使用设备，不让点击
            if (bluetoothConnectionViewModel.btConnectedDevice.value != null) {
                //需要先断开当前设备
                Toaster.show(getString(R.string.toast_please_disconnect_the_current_bluetooth))
            } else {
                //蓝牙开始连接...
                btDeviceAdapter.getItem(position)?.let {
                    // Nothing happens when no helper has been set by the global-setting observer.
                    bluetoothConnectionViewModel.btHandler?.connect(it)
                }
            }
        }
        binding.rvDevice.apply {
            //设置适配器
            adapter = btDeviceAdapter
            //初始化布局样式
            layoutManager = LinearLayoutManager(context)
        }
    }

    /**
     * The adapter and listeners are set up here, before initData attaches observers that fill
     * them.
     */
    override fun initView() {
        initListeners()
        initSwipeRefresh()
        initBtDeviceAdapter()
    }

    override fun loadFeatures() {
        super.loadFeatures()
        // The toolbar subtitle acts as a disconnect button and then starts the enable-and-scan
        // check again.
        addFeatures(
            ToolbarFeature(
                rootView = binding.root,
                title = getString(R.string.function_bluetooth_connection),
                subtitle = getString(R.string.bt_disconnect),
                onSubtitleClick = {
                    // 断开蓝牙连接
                    bluetoothConnectionViewModel.btHandler?.disconnect()
                    checkBtEnableAndScan()
                },
                onBindingReady = {
                    ImmersionBarFeature(it).onAttach(this@BluetoothConnectionActivity)
                }
            ),
            BtStateDialogFeature(setOf(ObserveState.ConnectState))
        )

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an accepted enable request starts a scan; a cancelled dialog leaves the list
        // untouched.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_OK) {
            // 用户允许开启蓝牙
            scanBluetooth()
        }
    }
}
