/*
 * Shows status and identity fields for an RTK receiver connected over Bluetooth, and offers
 * update, factory-restore, debug and camera-preview actions. initView registers two dialogs in
 * DialogManager under string keys and wires the click listeners; initData subscribes to the view
 * model's LiveData and starts polling. Polling is two self-rescheduling runnables on
 * handlerManager: device status every 5000 ms and update progress every 1000 ms. Each action
 * removes the running status loop and cancels queued Bluetooth commands before sending its own
 * command, then restarts polling. Showing the update dialog stops status polling, and dismissing
 * it switches back from progress polling.
 */
package com.valledor.rtksurvey.activity.tool

import android.content.Intent
import android.view.View
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.common.listener.DialogActionListener
import com.valledor.common.manager.DialogManager
import com.valledor.common.manager.HandlerManager
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.bean.BtCommandPriority
import com.valledor.common.bean.RtkCmd
import com.valledor.rtksurvey.databinding.ActivityRtkAboutThisMachineBinding
import com.valledor.rtksurvey.dialog.TipsDialog
import com.valledor.rtksurvey.dialog.UpdateDialog
import com.valledor.rtksurvey.features.btstate.BtStateDialogFeature
import com.valledor.rtksurvey.viewmodel.BluetoothConnectionViewModel
import java.util.UUID

class RtkAboutThisMachineActivity : BaseActivity<ActivityRtkAboutThisMachineBinding>() {

    /**
     * Dialogs are stored by key here and fetched again with getDialog plus a cast, so each key
     * must stay paired with the dialog type it was added with.
     */
    private val dialogManager: DialogManager by lazy {
        DialogManager.create(this)
    }
    private val handlerManager: HandlerManager by lazy {
        HandlerManager.create(this)
    }

    /**
     * Supplies btHandler and the LiveData fields observed below; btHandler is nullable, and every
     * send uses ?., so commands are silently skipped when it is null.
     */
    private val bluetoothConnectionViewModel: BluetoothConnectionViewModel by createViewModel()

    /**
     * Sends one low-priority polling request, then re-posts itself, which forms a loop every
     * POLLING_RTK_STATUS_INTERVAL ms until removeCallbacks is called with this runnable.
     */
    private val rollingDeviceAllStatusRunnable = object : Runnable {
        override fun run() {
            bluetoothConnectionViewModel.btHandler?.sendCommands(
                RtkCmd.getDeviceAllStatus(),
                isPolling = true,
                priority = BtCommandPriority.LOW
            )
            // Re-posting comes after the send, so each cycle sends one request and schedules the
            // next one.
            handlerManager.postDelayed(this, POLLING_RTK_STATUS_INTERVAL)
        }
    }

    override fun initView() {
        // 初始化Dialog
        initDialogs()

        // 初始化监听事件
        initListeners()
    }

    /**
     * Builds the confirmation dialog for factory restore and the firmware update dialog, and
     * registers both for later lookup by key.
     */
    private fun initDialogs() {
        TipsDialog.Builder(this)
            .setTitle(getString(R.string.dialog_title_please_note))
            .setContent(getString(R.string.dialog_content_confirm_to_restore_factory_settings))
            .setNegativeButton(getString(R.string.btn_cancel))
            .setPositiveButton(getString(R.string.btn_confirm))
            .setOnActionListener(object : DialogActionListener {
                override fun onPositiveAction() {
                    // The loop is removed first because rollingDeviceAllStatus below posts it
                    // again; without the removal two chains would run and poll twice as often.
                    handlerManager.removeCallbacks(rollingDeviceAllStatusRunnable)

                    bluetoothConnectionViewModel.btHandler?.apply {
                        cancelAllCommands()

                        sendCommands(RtkCmd.getRestore())
                    }

                    // Sends a status request at once and restarts the 5000 ms loop after the
                    // restore command is queued.
                    rollingDeviceAllStatus()
                }

            }).build().let { restoreTipsDialog ->
                dialogManager.addDialog(RESTORE_TIPS_DIALOG, restoreTipsDialog)
            }

        UpdateDialog(this, false, object : UpdateDialog.OnUpdateClickListener {
            override fun onUpdateConfirmed() {
                // Removed for the same reason as the status loop: rollingUpdateProgress below
                // posts this runnable again.
                handlerManager.removeCallbacks(rollingUpdateProgressRunnable)

                bluetoothConnectionViewModel.btHandler?.apply {
                    cancelAllCommands()

                    // The same random string is passed to registerCommandCallback and to
                    // sendCommands, which ties the callback to this one update command; the
                    // callback resets the dialog's progress bar to 0.
                    val command = UUID.randomUUID().toString()
                    registerCommandCallback(command, { _: String ->
                        val updateDialog = dialogManager.getDialog(RTK_UPDATE_DIALOG) as UpdateDialog
                        updateDialog.setProgress(0)
                    })

                    sendCommands(RtkCmd.update(), command)
                }

                // Starts polling update progress every 1000 ms; replies arrive through the
                // rtkUpdateProgress observer.
                rollingUpdateProgress()
            }
        }).also {
            // While the update dialog is visible, only the progress loop should run, so status
            // polling stops here.
            it.setOnShowListener {
                handlerManager.removeCallbacks(rollingDeviceAllStatusRunnable)
            }

            // On dismiss, the progress loop stops and queued commands are dropped, then status
            // polling resumes with an immediate request.
            it.setOnDismissListener {
                handlerManager.removeCallbacks(rollingUpdateProgressRunnable)

                bluetoothConnectionViewModel.btHandler?.apply {
                    cancelAllCommands()
                }

                rollingDeviceAllStatus()
            }

            dialogManager.addDialog(RTK_UPDATE_DIALOG, it)
        }
    }

    private fun initListeners() {
        binding.lfvCheckForUpdates.setOnClickListener {
            // The branch depends on the device model: CubeRtkS gets the update command directly,
            // while the Linux and Android variants first ask whether an update exists. The reply
            // reaches the rtkCheckUpdate observer, which may open the update dialog. For any other
            // model the click does nothing.
            if (bluetoothConnectionViewModel.isCubeRtkS()) {
                handlerManager.removeCallbacks(rollingDeviceAllStatusRunnable)

                bluetoothConnectionViewModel.btHandler?.apply {
                    cancelAllCommands()

                    // Update
                    sendCommands(RtkCmd.update())
                }

                rollingDeviceAllStatus()
            } else if (bluetoothConnectionViewModel.isCubeRtkLinux() || bluetoothConnectionViewModel.isCubeRtkAndroid()) {
                handlerManager.removeCallbacks(rollingDeviceAllStatusRunnable)

                bluetoothConnectionViewModel.btHandler?.apply {
                    cancelAllCommands()

                    // Checking for updates gets a 15000 ms timeout, three times the status polling
                    // interval.
                    sendCommands(
                        RtkCmd.checkForUpdates(),
                        timeout = 15000L
                    )
                }

                rollingDeviceAllStatus()
            }
        }

        binding.lfvCameraPreview.setOnClickListener {
            startActivity(Intent(context, RtkCameraPreviewActivity::class.java))
        }

        binding.lfvDebug.setOnClickListener {
            startActivity(Intent(context, RtkDebugActivity::class.java))
        }

        // Restore is only sent from the dialog's positive action, so this click alone changes
        // nothing on the device.
        binding.lfvRestoreFactorySettings.setOnClickListener {
            dialogManager.showDialog(RESTORE_TIPS_DIALOG)
        }
    }

    /**
     * Adds the toolbar with an immersive status bar. BtStateDialogFeature closes this screen when
     * the Bluetooth link drops.
     */
    override fun loadFeatures() {
        super.loadFeatures()

        addFeatures(
            ToolbarFeature(
                binding.root,
                title = getString(R.string.rtk_about_this_machine)
            ) {
                ImmersionBarFeature(it).onAttach(this)
            },
            BtStateDialogFeature(onBluetoothDisconnect = this::finish)
        )
    }

    private fun observeViewModel() {
        bluetoothConnectionViewModel.apply {
            rtkVer.observe(lifecycleOwner) {
                binding.lfvDeviceImei.setFieldText(it?.imei)

                binding.lfvDeviceHardWareVer.setFieldText(it?.ver)

                binding.lfvDeviceIccid.setFieldText(it?.iccid)
            }

            rtkDType.observe(lifecycleOwner) {
                binding.lfvDeviceType.setFieldText(it?.deviceName)
            }

            // Maps the update-check status to field text. A status that matches no branch leaves
            // the field as it was.
            rtkCheckUpdate.observe(lifecycleOwner) {
                it?.let { update ->
                    when (update.status) {
                        RtkCmd.UpdateStatusEnum.NO_NETWORK.status -> {
                            binding.lfvCheckForUpdates.setFieldText(getString(R.string.rtk_atm_check_for_updates_no_network))
                        }

                        RtkCmd.UpdateStatusEnum.NO_NEW_VERSION.status -> {
                            binding.lfvCheckForUpdates.setFieldText(
                                getString(
                                    R.string.rtk_atm_check_for_updates_latest_version
                                )
                            )
                        }

                        RtkCmd.UpdateStatusEnum.HAS_NEW_VERSION.status -> {
                            val updateInfo =
                                Pair(update.version, update.updateContent)

                            // The dialog opens only when both the version and the change notes are
                            // non-empty; otherwise a HAS_NEW_VERSION reply has no visible effect.
                            if (updateInfo.first.isNotEmpty() && updateInfo.second.isNotEmpty()) {
                                (dialogManager.getDialog(RTK_UPDATE_DIALOG) as UpdateDialog).setUpdateInfo(
                                    updateInfo.first,
                                    updateInfo.second
                                )
                                dialogManager.showDialog(RTK_UPDATE_DIALOG)
                            }
                        }
                    }
                }
            }

            // Progress arrives as text: either "COMPLETED" or a number. "COMPLETED" stops the
            // progress loop and calls cleanUp, but it does not dismiss the dialog here.
            rtkUpdateProgress.observe(lifecycleOwner) {
                it?.let { updateProgress ->
                    updateProgress.progress?.let { progress ->
                        when (progress) {
                            "COMPLETED" -> {
                                handlerManager.removeCallbacks(rollingUpdateProgressRunnable)

                                bluetoothConnectionViewModel.cleanUp()
                            }

                            else -> {
                                // Non-numeric text maps to -1 and is skipped; for example, "42"
                                // sets the bar to 42, while "abc" leaves it unchanged. A literal
                                // "-1" is skipped as well.
                                val progressInt = progress.toIntOrNull() ?: -1

                                if (progressInt != -1) {
                                    val updateDialog =
                                        dialogManager.getDialog(RTK_UPDATE_DIALOG) as UpdateDialog

                                    updateDialog.setProgress(progressInt)
                                }
                            }
                        }
                    }
                }
            }

            rtkDeviceAllStatus.observe(lifecycleOwner) {
                it?.let { status ->
                    binding.lfvDeviceRtkStatus.setFieldText(getRtkStatusDescription(status.rtkStatus))

                    binding.lfvDeviceNumberOfSatellites.setFieldText(status.satellitesCount)

                    // Battery text has three cases: "CHARGING" shows the charging label, "80"
                    // shows "80%", and null or empty shows a blank field.
                    if (status.battery == "CHARGING") {
                        binding.lfvDeviceQoe.setFieldText(getString(R.string.rtk_atm_qoe_charging))
                    } else {
                        if (!status.battery.isNullOrEmpty()) {
                            binding.lfvDeviceQoe.setFieldText("${status.battery}%")
                        } else {
                            binding.lfvDeviceQoe.setFieldText("")
                        }
                    }

                    // Signal text that is not a number becomes null, and getRssiDescription then
                    // returns an empty string.
                    binding.lfvDeviceCsq.setFieldText(getRssiDescription(status.signalStrength?.toIntOrNull()))

                    binding.lfvDeviceSdCardCapacity.setFieldText(status.capacity)

                    // Any NTRIP status outside the five known values shows as blank.
                    binding.lfvDeviceNtripStatus.setFieldText(
                        when (status.ntripStatus) {
                            RtkCmd.NtripStatusEnum.DISCONNECTED.status -> getString(R.string.rtk_atm_ntrip_status_disconnected)
                            RtkCmd.NtripStatusEnum.TCP_CONNECTED.status -> getString(R.string.rtk_atm_ntrip_status_tcp_connected)
                            RtkCmd.NtripStatusEnum.COMMUNICATING.status -> getString(R.string.rtk_atm_ntrip_status_communicating)
                            RtkCmd.NtripStatusEnum.AUTHENTICATION_FAILED.status -> getString(R.string.rtk_atm_ntrip_status_authentication_failed)
                            RtkCmd.NtripStatusEnum.RECONNECTION_FAILED.status -> getString(R.string.rtk_atm_ntrip_status_reconnection_failed)
                            else -> ""
                        }
                    )
                }
            }
        }

        // Visibility is set once, when observation starts, from the device model at that moment;
        // it is not recomputed on later LiveData changes.
        binding.llRtkStatus.visibility =
            if (bluetoothConnectionViewModel.isHandheld660V3RTK()) View.GONE else View.VISIBLE

        binding.lfvDeviceNtripStatus.visibility =
            if (bluetoothConnectionViewModel.isCubeRtkS()) View.VISIBLE else View.GONE

        binding.lfvCameraPreview.visibility =
            if (bluetoothConnectionViewModel.isCubeRtkAndroid()) View.VISIBLE else View.GONE
    }

    /**
     * Observers are attached before polling starts. Handheld660V3RTK never starts status polling,
     * which matches its status section being hidden.
     */
    override fun initData() {
        // 观察ViewModel的值发生变化
        observeViewModel()

        if (!bluetoothConnectionViewModel.isHandheld660V3RTK()) {
            // 循环通知 RTK 轮询设备基本信息
            rollingDeviceAllStatus()
        }
    }

    /**
     * 描述：循环通知 RTK 轮询设备基本信息
     */
    private fun rollingDeviceAllStatus() {
        // Sends one request immediately instead of waiting 5000 ms, then schedules the runnable.
        // Callers that may already have the loop running remove it first.
        bluetoothConnectionViewModel.btHandler?.sendCommands(
            RtkCmd.getDeviceAllStatus(),
            isPolling = true,
            priority = BtCommandPriority.LOW
        )

        handlerManager.postDelayed(rollingDeviceAllStatusRunnable, POLLING_RTK_STATUS_INTERVAL)
    }

    /**
     * This property is declared after the functions, but it is only read from listeners and
     * observers that run after construction.
     */
    private val rollingUpdateProgressRunnable = object : Runnable {
        override fun run() {
            bluetoothConnectionViewModel.btHandler?.sendCommands(
                RtkCmd.getUpdateProgress(),
                isPolling = true
            )

            handlerManager.postDelayed(this, POLLING_UPDATE_PROGRESS_INTERVAL)
        }
    }

    /**
     * 描述：循环通知 RTK 轮询升级进度
     */
    private fun rollingUpdateProgress() {
        // Unlike status polling, no priority is passed here, so these requests use sendCommands'
        // default priority.
        bluetoothConnectionViewModel.btHandler?.sendCommands(
            RtkCmd.getUpdateProgress(),
            isPolling = true
        )

        handlerManager.postDelayed(rollingUpdateProgressRunnable, POLLING_UPDATE_PROGRESS_INTERVAL)
    }


    /**
     * 描述：判断 RSSI 信号的强弱
     *
     * @param csq 信号强度
     *
     * @return RSSI 描述
     */
    private fun getRssiDescription(csq: Int?): String {
        // Linux units report a CSQ value: 99 maps to unknown, 15..31 to strong, 7..14 to middle,
        // and 6 or less to weak, while 32..98 or values above 99 stay blank. Android units report
        // dBm: 0 down to -60 maps to strong, -61 to -80 to middle, and -81 or lower to weak, while
        // positive values stay blank. Examples: CSQ 20 is strong, and -75 dBm is middle. Null, and
        // any other model, give an empty string.
        var rssiDescription = ""

        when {
            bluetoothConnectionViewModel.isCubeRtkLinux() -> {
                when (csq) {
                    99 -> {
                        rssiDescription = getString(R.string._unknown)
                    }

                    in 15..31 -> {
                        rssiDescription = getString(R.string.rtk_atm_csq_rssi_strong)
                    }

                    in 7..14 -> {
                        rssiDescription = getString(R.string.rtk_atm_csq_rssi_middle)
                    }

                    in Int.MIN_VALUE..6 -> {
                        rssiDescription = getString(R.string.rtk_atm_csq_rssi_weak)
                    }

                    else -> {

                    }
                }
            }

            bluetoothConnectionViewModel.isCubeRtkAndroid() -> {
                val rssi = csq

                when {
                    // 强 ≥ -60
                    rssi in -50..0 -> {
                        rssiDescription = getString(R.string.rtk_atm_csq_rssi_strong)
                    }

                    rssi in -60..-51 -> {
                        rssiDescription = getString(R.string.rtk_atm_csq_rssi_strong)
                    }

                    // 中 [-80 ---- -61]
                    rssi in -70..-61 -> {
                        rssiDescription = getString(R.string.rtk_atm_csq_rssi_middle)
                    }

                    rssi in -80..-71 -> {
                        rssiDescription = getString(R.string.rtk_atm_csq_rssi_middle)
                    }

                    // 弱 ≤ -81
                    rssi in -90..-81 -> {
                        rssiDescription = getString(R.string.rtk_atm_csq_rssi_weak)
                    }

                    rssi in Int.MIN_VALUE..-91 -> {
                        rssiDescription = getString(R.string.rtk_atm_csq_rssi_weak)
                    }

                    else -> {

                    }
                }
            }
        }

        return rssiDescription
    }

    /**
     * The else branch returns from the function itself, so getString is never called for a null or
     * unknown status, and the result is an empty string.
     */
    private fun getRtkStatusDescription(rtkStatus: String?): String {
        return getString(
            when (rtkStatus) {
                RtkCmd.RtkStatusEnum.NOT_FIX.status -> R.string.rtk_atm_rtk_status_undecided
                RtkCmd.RtkStatusEnum.SINGLE.status -> R.string.rtk_atm_rtk_status_single
                RtkCmd.RtkStatusEnum.PSEUDO.status -> R.string.rtk_atm_rtk_status_pseudo
                RtkCmd.RtkStatusEnum.FIXED.status -> R.string.rtk_atm_rtk_status_decided
                RtkCmd.RtkStatusEnum.FLOAT.status -> R.string.rtk_atm_rtk_status_float
                RtkCmd.RtkStatusEnum.BASE_STATION_MODE.status -> R.string.rtk_atm_rtk_status_base_station_mode
                else -> return ""
            }
        )
    }

    /**
     * Clears the stored update-check state in the handler and drops any queued commands when the
     * screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()

        bluetoothConnectionViewModel.btHandler?.apply {
            resetCheckUpdate()

            cancelAllCommands()
        }
    }

    /**
     * Dialog keys for DialogManager, plus the two polling intervals in milliseconds.
     */
    companion object {
        private const val RESTORE_TIPS_DIALOG = "RESTORE_TIPS_DIALOG"
        private const val RTK_UPDATE_DIALOG = "RTK_UPDATE_DIALOG"
        private const val POLLING_RTK_STATUS_INTERVAL = 5000L
        private const val POLLING_UPDATE_PROGRESS_INTERVAL = 1000L
    }
}
