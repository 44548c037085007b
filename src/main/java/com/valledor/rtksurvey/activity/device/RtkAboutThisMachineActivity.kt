/*
 * Shows device details for a connected RTK receiver and offers maintenance actions on it. It first
 * loads the device's capability profile, then hides the rows the profile marks unsupported, and
 * renders version, type, live status and update results as they arrive through LiveData on the
 * Bluetooth connection view model. Each user action on the Bluetooth handler (check for updates,
 * restore factory settings, confirm update) follows one order: stop the relevant polling, cancel
 * queued commands, send the new command, then restart polling. One HandlerManager runs two keyed
 * pollers: a LOW-priority device-status poll every 5000 ms, and an update-progress poll every 1000
 * ms that starts when the update dialog is confirmed. The update dialog's show and dismiss
 * listeners switch between the two pollers, and both dialogs are registered once in a
 * DialogManager and later found by string key.
 */
package com.valledor.rtksurvey.activity.device

import android.content.Intent
import android.util.Log
import android.view.View
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.common.bean.RtkCmd
import com.valledor.common.listener.DialogActionListener
import com.valledor.common.manager.DialogManager
import com.valledor.common.manager.HandlerManager
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.bean.BtCommandPriority
import com.valledor.rtksurvey.bean.RtkDeviceCapabilities
import com.valledor.rtksurvey.databinding.ActivityRtkAboutThisMachineBinding
import com.valledor.rtksurvey.dialog.DialogState
import com.valledor.rtksurvey.dialog.TipsDialog
import com.valledor.rtksurvey.dialog.UpdateDialog
import com.valledor.rtksurvey.features.btstate.BtStateDialogFeature
import com.valledor.rtksurvey.viewmodel.BluetoothConnectionViewModel
import com.valledor.rtksurvey.viewmodel.RtkDeviceCapabilitiesViewModel
import java.util.UUID

/**
 * initView loads the profile and dialogs and sets click listeners, and initData starts the
 * observers. onResume restarts status polling, and onDestroy stops polling and drops queued
 * commands.
 */
class RtkAboutThisMachineActivity : BaseActivity<ActivityRtkAboutThisMachineBinding>() {

    /**
     * Supplies btHandler, deviceType and every LiveData observed below. btHandler may be null, and
     * every use goes through ?., so commands are simply not sent in that case.
     */
    private val bluetoothConnectionViewModel by createViewModel<BluetoothConnectionViewModel>(BluetoothConnectionViewModel::class.java)
    private val rtkDeviceCapabilitiesViewModel by createViewModel<RtkDeviceCapabilitiesViewModel>(
        RtkDeviceCapabilitiesViewModel::class.java
    )
    /**
     * Both pollers live on this one lazily created instance, so stopPolling and stopAllPolling act
     * on the companion keys registered here.
     */
    private val handlerManager by lazy { HandlerManager.create(lifecycleOwner = lifecycleOwner) }
    /**
     * Set only by initCapabilities, and kept even when the page is unsupported. A null value means
     * loading failed: onResume then polls nothing, adaptiveAbility leaves the layout as is, and
     * getRssiDescription uses its non-special mapping.
     */
    private var rtkDeviceCapabilities: RtkDeviceCapabilities? = null
    /**
     * The casts to UpdateDialog further down depend on initDialogs having registered an
     * UpdateDialog under RTK_UPDATE_DIALOG.
     */
    private val dialogManager by lazy { DialogManager.create(lifecycleOwner) }

    override fun initView() {
        // Runs first because it can finish the activity, and because later code reads the profile
        // it stores.
        initCapabilities()
        initDialogs()
        initListeners()
    }

    override fun initData() {
        observeViewModel()
    }

    /**
     * 初始化功能
     */
    override fun loadFeatures() {
        super.loadFeatures()

        // The state dialog feature closes this page on Bluetooth disconnect, and offers a cancel
        // button only for the sending, querying and settings states.
        addFeatures(
            ToolbarFeature(
                rootView = binding.root,
                showBackButton = true,
                title = getString(R.string.rtksurvey_string_749),
                onBindingReady = { rootView ->
                    ImmersionBarFeature(rootView).apply { onAttach(this@RtkAboutThisMachineActivity) }
                }
            ),
            BtStateDialogFeature(
                cancellableStates = setOf(
                    DialogState.BT_SENDING,
                    DialogState.BT_QUERYING,
                    DialogState.BT_SETTINGS
                ),
                cancelButtonTexts = mapOf(
                    DialogState.BT_SENDING to getString(R.string.rtksurvey_string_726),
                    DialogState.BT_QUERYING to getString(R.string.rtksurvey_string_725),
                    DialogState.BT_SETTINGS to getString(R.string.rtksurvey_string_727),
                ),
                onBluetoothDisconnect = {
                    finish()
                },
                onStateDialogCancelButtonClick = { dialogState ->
                    // 取消蓝牙等待指令
                    if ((dialogState == DialogState.BT_SENDING)
                        || (dialogState == DialogState.BT_QUERYING)
                        || (dialogState == DialogState.BT_SETTINGS)
                    ) {
                        // Only this user cancel passes ignoreTimeout = true; every other
                        // cancelAllCommands call in this class uses the default.
                        bluetoothConnectionViewModel.btHandler?.cancelAllCommands(ignoreTimeout = true)
                    }
                }
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops both pollers, then resets the handler's update-check state and clears its queued
        // commands, so nothing started from this page keeps sending.
        stopAllPolling()

        bluetoothConnectionViewModel.btHandler?.apply {
            resetCheckUpdate()
            cancelAllCommands()
        }
    }

    override fun onResume() {
        super.onResume()

        // The supported check matters because initCapabilities may store a profile and still call
        // finish; in that case no polling is started here.
        rtkDeviceCapabilities?.aboutThisMachine?.let { if (it.supported) startDeviceStatusPolling() }
    }

    private fun initCapabilities() {
        try {
            // A missing device type ends the page, and the return leaves the method before any
            // profile is stored.
            val deviceType = bluetoothConnectionViewModel.deviceType ?: run {
                Log.e(TAG, "Error loading device type")
                Toaster.show(R.string.rtksurvey_string_851)
                finish()
                return
            }

            // The profile is looked up by deviceType.type; a null result closes the page the same
            // way a thrown exception does.
            val capabilities = rtkDeviceCapabilitiesViewModel.getDeviceCapabilities(deviceType.type)
            if (capabilities == null) {
                Log.e(TAG, "Error loading device capabilities")
                Toaster.show(R.string.rtksurvey_string_729)
                finish()
                return
            }

            // Stored before the supported check so that onResume and adaptiveAbility can still
            // read an unsupported profile.
            rtkDeviceCapabilities = capabilities
            if (!capabilities.aboutThisMachine.supported) {
                Toaster.show(R.string.rtksurvey_string_730)
                finish()
            }
        } catch (e: Exception) {
            // Any exception during the lookup gets the same message and exit as a missing profile.
            Log.e(TAG, "Error loading device capabilities", e)
            Toaster.show(R.string.rtksurvey_string_729)
            finish()
        }
    }

    private fun initDialogs() {
        dialogManager.apply {
            addDialog(RESTORE_TIPS_DIALOG, createRestoreTipsDialog())
            addDialog(RTK_UPDATE_DIALOG, createRtkUpdateDialog())
        }
    }

    private fun initListeners() = binding.apply {
        lfvCheckForUpdates.setOnClickListener {
            // 发送指令，检测更新
            bluetoothConnectionViewModel.btHandler?.apply {
                // 带有特殊标志，直接走更新
                if (rtkDeviceCapabilities?.aboutThisMachine?.requiresSpecialCheckUpdate == true) {
                    // Both branches stop status polling and clear queued commands before sending,
                    // and status polling restarts after either send.
                    stopDeviceStatusPolling()
                    cancelAllCommands()
                    // With the special flag the update command is sent directly. It has no timeout
                    // argument, no registered callback, and no progress polling.
                    sendCommands(RtkCmd.update())
                } else {
                    // 普通，仅检测更新
                    stopDeviceStatusPolling()
                    cancelAllCommands()
                    // Only the plain check passes timeout = 15000L. Status polling restarts
                    // right after, and because those polls are LOW priority they queue behind this
                    // command.
                    sendCommands(RtkCmd.checkForUpdates(), timeout = 15000L)
                }

                // The check result arrives later through rtkCheckUpdate. It may open the update
                // dialog, whose show listener stops this polling again.
                startDeviceStatusPolling()
            }
        }
        lfvRestoreFactorySettings.setOnClickListener {
            // 恢复出厂设置
            dialogManager.showDialog(RESTORE_TIPS_DIALOG)
        }
        lfvDebug.setOnClickListener {
            // 调试功能
            startActivity(Intent(context, RtkDebugActivity::class.java))
        }
        lfvCameraPreview.setOnClickListener {
            // 查看视频
            startActivity(Intent(context, RtkCameraPreviewActivity::class.java))
        }
    }

    private fun observeViewModel() {
        // 观察 RTK 版本信息
        bluetoothConnectionViewModel.rtkVer.observe(lifecycleOwner) { ver ->
            binding.apply {
                // ifEmpty turns an empty string into the NA text, but a null ver or null field is
                // passed to setFieldText as null.
                lfvDeviceImei.setFieldText(ver?.imei?.ifEmpty { getString(R.string.NA) })
                lfvDeviceIccid.setFieldText(ver?.iccid?.ifEmpty { getString(R.string.NA) })
                lfvDeviceHardWareVer.setFieldText(ver?.ver?.ifEmpty { getString(R.string.NA) })
                // The device ID row is shown with its text when deviceId is non-empty. It is
                // hidden when deviceId is empty, and hidden through the elvis branch when ver or
                // deviceId is null.
                ver
                    ?.deviceId?.let {
                        if (it.isNotEmpty()) {
                            lfvDeviceId.apply {
                                visibility = View.VISIBLE
                                setFieldText(it)
                            }
                        } else lfvDeviceId.visibility = View.GONE
                    }
                    ?: run { binding.lfvDeviceId.visibility = View.GONE }
            }
        }

        // 观察 RTK 设备类型信息
        bluetoothConnectionViewModel.rtkDType.observe(lifecycleOwner) { dType ->
            binding.lfvDeviceType.setFieldText(dType?.deviceName?.ifEmpty { getString(R.string.NA) })
        }

        // 观察 RTK 更新信息
        bluetoothConnectionViewModel.rtkCheckUpdate.observe(lifecycleOwner) { rtkCheckUpdate ->
            rtkCheckUpdate?.status?.let { status ->
                binding.apply {
                    // Status is compared with the status fields of RtkCmd.UpdateStatusEnum; a
                    // value matching none of the three leaves the row unchanged.
                    if (status == RtkCmd.UpdateStatusEnum.NO_NETWORK.status) {
                        lfvCheckForUpdates.setFieldText(getString(R.string.rtksurvey_string_751))
                    } else {
                        // 有网络，已经查询到结果
                        if (status == RtkCmd.UpdateStatusEnum.NO_NEW_VERSION.status) {
                            lfvCheckForUpdates.setFieldText(getString(R.string.rtksurvey_string_750))
                        } else {
                            // 有新版本
                            if (status == RtkCmd.UpdateStatusEnum.HAS_NEW_VERSION.status) {
                                // 有新版本，版本号和更新内容均不为空
                                with(rtkCheckUpdate) {
                                    // The dialog is filled and shown only when both version and
                                    // content are non-empty; otherwise a new-version status
                                    // changes nothing on screen.
                                    if (version.isNotEmpty() && updateContent.isNotEmpty()) {
                                        // 有新版本，更新 dialog 数据
                                        (dialogManager.getDialog(RTK_UPDATE_DIALOG) as UpdateDialog)
                                            .setUpdateInfo(version, updateContent)
                                        // Showing the dialog fires its show listener, which stops
                                        // status polling while the dialog is open.
                                        dialogManager.showDialog(RTK_UPDATE_DIALOG)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // 观察升级进度
        bluetoothConnectionViewModel.rtkUpdateProgress.observe(lifecycleOwner) { rtkUpdateProgress ->
            rtkUpdateProgress?.progress?.let { progress ->
                // 完成升级 ("COMPLETED")
                if (progress == UPDATE_COMPLETED_FLAG) {
                    // On completion both pollers stop and the view model is cleaned up. The return
                    // skips the numeric parse below.
                    Toaster.show(R.string.rtksurvey_string_784)
                    stopAllPolling()
                    bluetoothConnectionViewModel.cleanUp()
                    return@observe
                }

                // Non-numeric text becomes -1 and is ignored. For example, "42" sets the dialog to
                // 42, while "abc", and also the literal "-1", leave it unchanged.
                val progressInt = progress.toIntOrNull() ?: -1
                if (progressInt != -1) {
                    (dialogManager.getDialog(RTK_UPDATE_DIALOG) as UpdateDialog).setProgress(progressInt)
                }
            }
        }

        // 观察实时状态
        bluetoothConnectionViewModel.rtkDeviceAllStatus.observe(lifecycleOwner) { rtkDeviceStatus ->
            rtkDeviceStatus?.let { status ->
                binding.lfvDeviceRtkStatus.setFieldText(getRtkStatusDescription(status.rtkStatus))
                // A null or empty satellite count shows NA.
                binding.lfvDeviceNumberOfSatellites.setFieldText(status.satellitesCount.orEmpty().ifEmpty { getString(R.string.NA) })

                // CHARGING_FLAG shows the charging text. Otherwise a numeric string such as "85"
                // or "85.5" is shown with a percent sign, as "85%", and null, empty or non-numeric
                // values such as "abc" show NA.
                when (status.battery) {
                    // 充电状态
                    CHARGING_FLAG -> binding.lfvDeviceQoe.setFieldText(getString(R.string.rtksurvey_string_766))
                    else -> {
                        if (status.battery.orEmpty().isNotEmpty() && status.battery.orEmpty().toDoubleOrNull() != null) binding.lfvDeviceQoe.setFieldText(
                            "${status.battery}%"
                        ) else binding.lfvDeviceQoe.setFieldText(getString(R.string.NA))
                    }
                }

                // RSSI 信号状态
                binding.lfvDeviceCsq.setFieldText(getRssiDescription(status.signalStrength.orEmpty().toIntOrNull()))

                binding.lfvDeviceSdCardCapacity.setFieldText(status.capacity.orEmpty().ifEmpty { getString(R.string.NA) })

                // NTRIP status is matched against RtkCmd.NtripStatusEnum status fields; a null or
                // unknown value shows NA.
                binding.lfvDeviceNtripStatus.setFieldText(
                    when (status.ntripStatus) {
                        RtkCmd.NtripStatusEnum.DISCONNECTED.status -> getString(R.string.rtksurvey_string_781)
                        RtkCmd.NtripStatusEnum.TCP_CONNECTED.status -> getString(R.string.rtksurvey_string_783)
                        RtkCmd.NtripStatusEnum.COMMUNICATING.status -> getString(R.string.rtksurvey_string_780)
                        RtkCmd.NtripStatusEnum.AUTHENTICATION_FAILED.status -> getString(R.string.rtksurvey_string_779)
                        RtkCmd.NtripStatusEnum.RECONNECTION_FAILED.status -> getString(R.string.rtksurvey_string_782)
                        else -> getString(R.string.NA)
                    }
                )
            }
        }

        // 复用接口，适应能力
        adaptiveAbility()
    }

    /**
     * Only onPositiveAction is overridden on this dialog's listener.
     */
    private fun createRestoreTipsDialog(): TipsDialog = TipsDialog.Builder(this)
        .setTitle(getString(R.string.rtksurvey_string_756))
        .setContent(getString(R.string.rtksurvey_string_711))
        .setNegativeButton(getString(R.string.cancel))
        .setPositiveButton(getString(R.string.confirm))
        .setOnActionListener(object : DialogActionListener {
            override fun onPositiveAction() {
                // Restore follows the same stop, cancel, send, restart order as the update check;
                // status polling resumes right after the restore command is sent.
                stopDeviceStatusPolling()
                bluetoothConnectionViewModel.btHandler?.apply {
                    cancelAllCommands()
                    sendCommands(RtkCmd.getRestore())
                }
                startDeviceStatusPolling()
            }
        })
        .build()

    /**
     * 开始轮询实时状态 (5 秒一次)
     */
    private fun startDeviceStatusPolling() {
        // 轮询更新设备状态
        handlerManager.startPolling(
            key = KEY_DEVICE_STATUS_POLLING,
            interval = POLLING_DEVICE_STATUS_INTERVAL,
            action = {
                bluetoothConnectionViewModel.btHandler?.sendCommands(
                    RtkCmd.getDeviceAllStatus(),
                    isPolling = true,
                    priority = BtCommandPriority.LOW
                )
            }
        )
    }

    /**
     * 发送指令，开始轮询更新进度
     */
    private fun startUpdateProgressPolling() {
        // 轮询更新进度
        handlerManager.startPolling(
            key = KEY_UPDATE_PROGRESS_POLLING,
            interval = POLLING_UPDATE_PROGRESS_INTERVAL,
            action = {
                bluetoothConnectionViewModel.btHandler?.sendCommands(
                    RtkCmd.getUpdateProgress(),
                    isPolling = true
                )
            })
    }

    // 暂停所有轮询
    private fun stopAllPolling() {
        // Stops every key on this HandlerManager, so both pollers stop. Used on destroy and on
        // update completion.
        handlerManager.stopAllPolling()
    }

    // 暂停实时轮询
    private fun stopDeviceStatusPolling() {
        // Stopping by key leaves the update-progress poller running; stopUpdateProgressPolling
        // likewise leaves status polling alone.
        handlerManager.stopPolling(KEY_DEVICE_STATUS_POLLING)
    }

    // 暂停更新进度轮询
    private fun stopUpdateProgressPolling() {
        handlerManager.stopPolling(KEY_UPDATE_PROGRESS_POLLING)
    }

    private fun createRtkUpdateDialog(): UpdateDialog {
        return UpdateDialog(this, false, object : UpdateDialog.OnUpdateClickListener {
            // Confirming stops any earlier progress poll and clears queued commands, then sends
            // the update command. Progress polling starts at once, without waiting for the
            // callback.
            override fun onUpdateConfirmed() {
                stopUpdateProgressPolling()
                bluetoothConnectionViewModel.btHandler?.apply {
                    cancelAllCommands()

                    // 注册回调
                    val checkoutUpdateCallbackId = UUID.randomUUID().toString()
                    // A fresh random ID ties this success callback to the update command sent with
                    // the same ID. On success the dialog's progress is reset to 0.
                    registerCommandCallback(
                        checkoutUpdateCallbackId,
                        onSuccess = {
                            (dialogManager.getDialog(RTK_UPDATE_DIALOG) as UpdateDialog).setProgress(0)
                        }
                    )

                    sendCommands(RtkCmd.update(), checkoutUpdateCallbackId)
                }
                startUpdateProgressPolling()
            }
        }).apply {
            // While this dialog is showing, status polling is off. Dismissing it stops progress
            // polling, clears pending commands and resumes the 5000 ms status poll.
            setOnShowListener { stopDeviceStatusPolling() }
            setOnDismissListener {
                stopUpdateProgressPolling()
                bluetoothConnectionViewModel.btHandler?.cancelAllCommands()
                startDeviceStatusPolling()
            }
        }
    }

    /**
     * 获取设备 RSSI 信号描述
     */
    private fun getRssiDescription(rssi: Int?): String {
        // Special mapping: 20 gives rtksurvey_string_767, 10 gives rtksurvey_string_768, 3 or -1
        // gives rtksurvey_string_758, and 99, 40 or null give NA.
        return if (rtkDeviceCapabilities?.aboutThisMachine?.rtkAllStatus?.requiresSpecialCsq == true) {
            if ((rssi != null) && (rssi != 99)) {
                when {
                    rssi in 15..31 -> getString(R.string.rtksurvey_string_767)
                    rssi in 7..14 -> getString(R.string.rtksurvey_string_768)
                    // 包括 -1 的情况
                    rssi <= 6 -> getString(R.string.rtksurvey_string_758)
                    else -> getString(R.string.NA)
                }
            } else {
                getString(R.string.NA)
            }
        } else {
            // Ranges are checked from 0 downward. Adjacent ranges share labels, giving three
            // bands: 0 to -60, -61 to -80, and -81 or lower. For example, -55, -75 and -95 each
            // fall in a different band, while a positive value, or null from a non-numeric signal
            // string, shows NA.
            when (rssi) {
                in -50..0 -> getString(R.string.rtksurvey_string_767)
                in -60..-51 -> getString(R.string.rtksurvey_string_767)
                in -70..-61 -> getString(R.string.rtksurvey_string_768)
                in -80..-71 -> getString(R.string.rtksurvey_string_768)
                in -90..-81 -> getString(R.string.rtksurvey_string_758)
                in Int.MIN_VALUE..-91 -> getString(R.string.rtksurvey_string_758)
                else -> getString(R.string.NA)
            }
        }
    }

    /**
     * 获取设备 RTK 状态描述
     */
    private fun getRtkStatusDescription(status: String?): String {
        // The raw status string is compared with each RtkCmd.RtkStatusEnum status field; null or
        // unmatched values show NA.
        return when (status) {
            RtkCmd.RtkStatusEnum.NOT_FIX.status -> getString(R.string.rtksurvey_string_745)

            RtkCmd.RtkStatusEnum.SINGLE.status -> getString(R.string.rtksurvey_string_747)

            RtkCmd.RtkStatusEnum.PSEUDO.status -> getString(R.string.rtksurvey_string_746)

            RtkCmd.RtkStatusEnum.FIXED.status -> getString(R.string.rtksurvey_string_743)

            RtkCmd.RtkStatusEnum.FLOAT.status -> getString(R.string.rtksurvey_string_744)

            RtkCmd.RtkStatusEnum.BASE_STATION_MODE.status -> getString(R.string.rtksurvey_string_742)

            else -> getString(R.string.NA)
        }
    }

    /**
     * 复用接口，根据 capabilities 配置管理 UI 显示/隐藏
     */
    private fun adaptiveAbility() = binding.apply {
        // Called once at the end of observeViewModel; a null profile leaves every row as the
        // layout defines it. Each status row is toggled by its own flag, so a row marked VISIBLE
        // is still not shown while llRtkStatus is GONE.
        rtkDeviceCapabilities?.let { rtkDeviceCapabilities ->
            rtkDeviceCapabilities.aboutThisMachine?.let { about ->
                // 支持设备实时状态显示
                llRtkStatus.visibility =
                    if (about.rtkAllStatus.supported) View.VISIBLE else View.GONE
                lfvDeviceRtkStatus.visibility =
                    if (about.rtkAllStatus.deviceRtkStatus) View.VISIBLE else View.GONE
                lfvDeviceNumberOfSatellites.visibility =
                    if (about.rtkAllStatus.deviceNumberOfSatellites) View.VISIBLE else View.GONE
                lfvDeviceQoe.visibility = if (about.rtkAllStatus.deviceQoe) View.VISIBLE else View.GONE
                lfvDeviceCsq.visibility = if (about.rtkAllStatus.deviceCsq) View.VISIBLE else View.GONE
                lfvDeviceSdCardCapacity.visibility =
                    if (about.rtkAllStatus.deviceSdCardCapacity) View.VISIBLE else View.GONE
                lfvDeviceNtripStatus.visibility =
                    if (about.rtkAllStatus.deviceNtripStatus) View.VISIBLE else View.GONE

                // 支持检测更新
                lfvCheckForUpdates.visibility =
                    if (about.checkForUpdates.supported) View.VISIBLE else View.GONE
                // 支持查看视频
                lfvCameraPreview.visibility =
                    if (about.cameraPreview.supported) View.VISIBLE else View.GONE
                // 支持调试功能
                lfvDebug.visibility = if (about.debug.supported) View.VISIBLE else View.GONE
                // 支持恢复出厂设置
                lfvRestoreFactorySettings.visibility =
                    if (about.restoreFactorySettings.supported) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * The dialog keys and polling keys must each stay distinct within their manager. The intervals
     * are in milliseconds.
     */
    companion object {
        private const val RESTORE_TIPS_DIALOG = "RESTORE_TIPS_DIALOG"
        private const val RTK_UPDATE_DIALOG = "RTK_UPDATE_DIALOG"
        private const val KEY_DEVICE_STATUS_POLLING = "deviceStatusPolling"
        private const val KEY_UPDATE_PROGRESS_POLLING = "updateProgressPolling"
        private const val POLLING_DEVICE_STATUS_INTERVAL = 5000L
        private const val POLLING_UPDATE_PROGRESS_INTERVAL = 1000L
        /**
         * Compared with the raw progress string before the numeric parse.
         */
        private const val UPDATE_COMPLETED_FLAG = "COMPLETED"
        /**
         * Compared with the raw battery string; any other value is tested as a number.
         */
        private const val CHARGING_FLAG = "CHARGING"
    }
}
