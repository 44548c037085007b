/*
 * Drives an installation-angle calibration screen for an RTK receiver over Bluetooth. On start it
 * checks that a device is connected. If none is, it opens BluetoothConnectionActivity and on
 * return either retries or closes. Once connected it binds BluetoothConnectionViewModel LiveData
 * to the fields and starts polling calibration data every 300 ms through a self-rescheduling
 * runnable. Setting the pole length or starting calibration stops that poll, cancels queued
 * commands, sends one command tracked by a UUID-keyed callback, and restarts polling on success,
 * error or timeout. calibrationState is shared by the button handler, the start callback and the
 * data observer, and it decides whether progress is drawn and what the button does.
 */
package com.valledor.rtksurvey.activity.tool

import android.annotation.SuppressLint
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.common.manager.DialogManager
import com.valledor.common.manager.HandlerManager
import com.valledor.common.uiwidgets.CompassDirection
import com.valledor.common.utils.UnitConverter.LengthUnit.INCH
import com.valledor.common.utils.UnitConverter.LengthUnit.MILLIMETER
import com.valledor.common.utils.UnitConverter.UnitType.LENGTH
import com.valledor.common.utils.UnitFormatter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.bean.BtCommandPriority
import com.valledor.common.bean.RtkCmd
import com.valledor.rtksurvey.databinding.ActivityInstallationAngleCalibrationBinding
import com.valledor.rtksurvey.dialog.InputDialog
import com.valledor.rtksurvey.features.btstate.BtStateDialogFeature
import com.valledor.rtksurvey.viewmodel.BluetoothConnectionViewModel
import java.util.UUID
import kotlin.math.abs

/**
 * 安装角度校准
 */
class InstallationAngleCalibrationActivity :
    BaseActivity<ActivityInstallationAngleCalibrationBinding>() {

    companion object {
        /**
         * Tag under which the pole-length InputDialog is registered in dialogManager and looked up
         * again on each click.
         */
        private const val LENGTH_OF_CENTER_POLE_DIALOG = "LENGTH_OF_CENTER_POLE_DIALOG"

        /**
         * Delay in milliseconds between calibration-data polls, used both by the runnable's own
         * rescheduling and by rollingIM23AngleCalibrationData.
         */
        private const val POLLING_IM23_ANGLE_CALIBRATION_DATA_INTERVAL = 300L
    }

    /**
     * Moves forward only: NOT_STARTED becomes IN_PROGRESS when the start command succeeds,
     * IN_PROGRESS becomes FINISHED when the device reports FIX_RLS_OK, and onDestroy resets it to
     * NOT_STARTED.
     */
    enum class CalibrationState {
        NOT_STARTED,
        IN_PROGRESS,
        FINISHED
    }

    private val dialogManager: DialogManager by lazy {
        DialogManager.create(lifecycleOwner)
    }
    private val handlerManager: HandlerManager by lazy {
        HandlerManager.create(this)
    }

    private val unitViewModel: UnitViewModel by createViewModel()

    private val bluetoothConnectionViewModel: BluetoothConnectionViewModel by createViewModel()

    /**
     * Read by the button listener and by the calibration-data observer, so it must be updated
     * before the next poll result arrives to take effect.
     */
    private var calibrationState = CalibrationState.NOT_STARTED

    /**
     * This reschedules itself every POLLING_IM23_ANGLE_CALIBRATION_DATA_INTERVAL ms until removed.
     * isPolling keeps the poll silent and LOW priority lets other commands go first; the next tick
     * replaces a missed poll.
     */
    private val rollingIM23AngleCalibrationDataRunnable = object : Runnable {
        override fun run() {
            // If btHandler is null the send is skipped, but the runnable still reschedules, so
            // polling keeps ticking until it is removed.
            bluetoothConnectionViewModel.btHandler?.sendCommands(
                RtkCmd.getAngleCalibrationData(),
                isPolling = true,
                priority = BtCommandPriority.LOW
            )

            handlerManager.postDelayed(
                this,
                POLLING_IM23_ANGLE_CALIBRATION_DATA_INTERVAL
            )
        }
    }

    /**
     * Observation, and with it the first tilt request and the start of polling, depends on the
     * connection check inside observeViewModel.
     */
    override fun initData() {
        observeViewModel()
    }

    override fun initView() {
        initUnitViews()
        initDialogs()
        initListeners()
    }

    override fun loadFeatures() {
        super.loadFeatures()

        addFeatures(
            // 标题栏，结合特性 ImmersionBarFeature 使用
            ToolbarFeature(
                rootView = binding.root,
                title = getString(R.string.function_installation_angle_calibration),
                onBindingReady = {
                    ImmersionBarFeature(toolbar = it).onAttach(
                        component = this@InstallationAngleCalibrationActivity
                    )
                }
            ),
            // 蓝牙状态弹窗特性，拒绝时关闭当前页面
            BtStateDialogFeature(
                onBluetoothDisconnect = ::finish
            ),
        )
    }

    private fun initUnitViews() {
        // Starts the field at 0.0 mm. The real length is filled in later by the rtkTilt observer
        // or after a successful setTilt.
        binding.lfvTheCenterPoleLength.initUnitField(
            unitViewModel = unitViewModel,
            valueInBaseUnit = 0.0,
            unitType = LENGTH,
            baseUnit = MILLIMETER,
            targetImperialUnit = INCH
        )
    }

    /**
     * The dialog is built once and reused, so any state set on it, such as the prefilled value,
     * carries over between openings.
     */
    private fun initDialogs() =
        dialogManager.addDialog(
            tag = LENGTH_OF_CENTER_POLE_DIALOG,
            dialog = InputDialog.Builder(context = this)
                .setTitle(getString(R.string.dialog_title_length_of_the_center_pole))
                .setNegativeButton(getString(R.string.btn_cancel))
                .setPositiveButton(getString(R.string.btn_confirm))
                .setInputMode(InputDialog.InputMode.UNIT_VALUE)
                .setInputUnitConfig(
                    InputDialog.UnitConfig(
                        unitType = LENGTH,
                        baseUnit = MILLIMETER,
                        targetMetricUnit = MILLIMETER,
                        targetImperialUnit = INCH
                    )
                ).setDisplayUnitConfig(
                    InputDialog.UnitConfig(
                        unitType = LENGTH,
                        baseUnit = MILLIMETER,
                        targetMetricUnit = MILLIMETER,
                        targetImperialUnit = INCH,
                        formatter = UnitFormatter.lengthUnitFormatter
                    )
                ).setOnInputActionListener(
                    object : InputDialog.OnInputActionListener {
                        override fun onPositiveAction(inputValue: Any) {
                            // Polling is stopped before cancelling commands so that no new poll is
                            // queued between the cancel and the setTilt send.
                            handlerManager.removeCallbacks(rollingIM23AngleCalibrationDataRunnable)

                            bluetoothConnectionViewModel.btHandler?.apply {
                                // 1. 取消所有蓝牙命令
                                cancelAllCommands()
                                // 2. 发送设置命令
                                val uuid = UUID.randomUUID().toString()
                                // The callback is registered before sending so the key already
                                // exists when the response for that key comes back.
                                registerCommandCallback(
                                    key = uuid,
                                    onSuccess = {
                                        runOnUiThread {
                                            // inputValue must be a Double here and below. Any
                                            // other type throws ClassCastException at the cast.
                                            // The field is updated only on success, so a failed
                                            // setTilt leaves the old length shown.
                                            binding.lfvTheCenterPoleLength.setFieldText(
                                                inputValue as Double
                                            )
                                        }

                                        rollingIM23AngleCalibrationData()
                                    },
                                    onError = {
                                        rollingIM23AngleCalibrationData()
                                    },
                                    onTimeout = {
                                        rollingIM23AngleCalibrationData()
                                    }
                                )
                                // The length goes out as Double.toString of the dialog value, so
                                // 1800.0 is sent as "1800.0". Tilt mode is switched on in the same
                                // command.
                                sendCommands(
                                    command = RtkCmd.setTilt(
                                        mode = RtkCmd.TiltMeasurementModeParam.TILT_MEASUREMENT_MODE_ON.mode,
                                        len = (inputValue as Double).toString()
                                    ),
                                    commandCallbackKey = uuid
                                )
                            }
                        }
                    }
                ).build()
        )

    private fun initListeners() {
        // The dialog is opened with the field's current text copied in, so the user edits the
        // value already shown.
        binding.lfvTheCenterPoleLength.setOnClickListener {
            dialogManager.showDialog(tag = LENGTH_OF_CENTER_POLE_DIALOG)
            (dialogManager.getDialog(tag = LENGTH_OF_CENTER_POLE_DIALOG) as InputDialog)
                .setInputValue(binding.lfvTheCenterPoleLength.getFieldText())
        }
        binding.btnCalibrate.setOnClickListener {
            // Clicks while IN_PROGRESS do nothing. Once FINISHED, the same button closes the
            // screen.
            when (calibrationState) {
                CalibrationState.NOT_STARTED -> startCalibration()
                CalibrationState.FINISHED -> finish()
                else -> {}
            }
        }
    }

    private fun observeViewModel() {
        // Without a connected device nothing is observed and no commands are sent. The user is
        // routed to the connection screen instead.
        if (!checkConnectedDevice()) {
            Toaster.show(R.string.toast_please_connect_your_device_first)

            val startActivityForResultLauncher = registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) {
                // On return, a still-missing device closes this screen. Otherwise observeViewModel
                // runs again and passes the check this time.
                if (!checkConnectedDevice()) {
                    finish()
                    return@registerForActivityResult
                }

                observeViewModel()
            }

            // The RETURN_AFTER_CONNECTED extra is passed to the connection screen, and its result
            // is handled by the launcher above.
            startActivityForResultLauncher.launch(
                Intent(
                    this@InstallationAngleCalibrationActivity,
                    BluetoothConnectionActivity::class.java
                ).putExtra("RETURN_AFTER_CONNECTED", true)
            )

            return
        }

        // A null rtkTilt passes a null length to the field.
        bluetoothConnectionViewModel.rtkTilt.observe(lifecycleOwner) { rtkTilt ->
            binding.lfvTheCenterPoleLength.setFieldText(rtkTilt?.len)
        }

        // Maps each receiver fix state to its label. Any state not listed, including null, shows
        // the unknown string.
        bluetoothConnectionViewModel.rtkState.observe(lifecycleOwner) {
            binding.lfvRtkStatus.setFieldText(
                getString(
                    when (it) {
                        RtkCmd.RtkStatusEnum.NOT_FIX -> R.string.rtk_iac_rtk_status_undecided
                        RtkCmd.RtkStatusEnum.SINGLE -> R.string.rtk_iac_rtk_status_single
                        RtkCmd.RtkStatusEnum.PSEUDO -> R.string.rtk_iac_rtk_status_pseudo
                        RtkCmd.RtkStatusEnum.FIXED -> R.string.rtk_iac_rtk_status_decided
                        RtkCmd.RtkStatusEnum.FLOAT -> R.string.rtk_iac_rtk_status_float
                        RtkCmd.RtkStatusEnum.BASE_STATION_MODE ->
                            R.string.rtk_iac_rtk_status_base_station_mode

                        else -> R.string._unknown
                    }
                )
            )
        }

        bluetoothConnectionViewModel.rtkAngleCalibrationData.observe(lifecycleOwner) { im23AngleCalibrationResponseBean ->
            if (im23AngleCalibrationResponseBean != null) {
                // Wraps the heading into 0 to 360: -30 becomes (330) % 360 = 330, and 370 becomes
                // 730 % 360 = 10. Kotlin's % keeps the sign, so -400 gives -40, which coerceIn
                // clamps to 0. A missing or non-numeric value also gives 0.
                val currentSelectedTargetHeading =
                    im23AngleCalibrationResponseBean.selectedTargetHeading?.toFloatOrNull()?.let {
                        (it + 360f) % 360f
                    }?.coerceIn(0f, 360f) ?: 0f

                val closestDirection =
                    findClosestDirection(currentSelectedTargetHeading)

                // Picks the valid-point count for the selected heading: id "2" reads
                // validPointsHeading2. A missing, non-numeric or out-of-range id maps to -1, then
                // null, then 0 progress.
                val currentProgress: Float = when (
                    im23AngleCalibrationResponseBean.currentSelectedHeadingId?.toIntOrNull() ?: -1
                ) {
                    0 -> im23AngleCalibrationResponseBean.validPointsHeading0
                    1 -> im23AngleCalibrationResponseBean.validPointsHeading1
                    2 -> im23AngleCalibrationResponseBean.validPointsHeading2
                    3 -> im23AngleCalibrationResponseBean.validPointsHeading3
                    else -> null
                }?.toFloatOrNull() ?: 0f

                // Normalized the same way as the target heading so both are shown and drawn on the
                // same 0 to 360 scale.
                val realTimeHeading =
                    im23AngleCalibrationResponseBean.realTimeHeading?.toFloatOrNull()?.let {
                        (it + 360f) % 360f
                    }?.coerceIn(0f, 360f) ?: 0f

                // Shows tilt, live heading and target heading, for example tilt "1.5", heading 90
                // and target 180 give "1.5, 90.0 - 180.0".
                binding.lfvIns.setFieldText(
                    "${im23AngleCalibrationResponseBean.realTimeTilt}, $realTimeHeading - $currentSelectedTargetHeading"
                )

                // The label set here is what startCalibration compares against to decide whether
                // the receiver has converged.
                binding.lfvInertialNavigationStatus.setFieldText(
                    getString(
                        when (im23AngleCalibrationResponseBean.inertialNavigationStatus) {
                            RtkCmd.FMIInertialNavigationStatusEnum.FINIT.status -> R.string.rtk_iac_uninitialized
                            RtkCmd.FMIInertialNavigationStatusEnum.READY.status -> R.string.rtk_iac_converged
                            RtkCmd.FMIInertialNavigationStatusEnum.INACCURATE.status -> R.string.rtk_iac_converging
                            RtkCmd.FMIInertialNavigationStatusEnum.F_RESET.status -> R.string.rtk_iac_reset
                            else -> R.string._unknown
                        }
                    )
                )

                // 如果校准未开始或已结束，则不再设置进度
                if (calibrationState == CalibrationState.NOT_STARTED || calibrationState == CalibrationState.FINISHED) {
                    // The fields above are refreshed on every poll, but the progress view and the
                    // button are left alone unless calibration is in progress.
                    return@observe
                }

                binding.cpvCalibration.apply {
                    // Progress is added to the sector nearest the target heading, not to the
                    // sector the receiver currently points at.
                    setProgress(closestDirection, currentProgress)
                    setDirection(realTimeHeading)
                }

                // The four stage statuses lock the button. Any other status leaves the button and
                // state as they are.
                when (im23AngleCalibrationResponseBean.calibrationStatus) {
                    RtkCmd.FMIInstallationAngleCalibrationStatusEnum.FIX_RLS_STAGE1.status,
                    RtkCmd.FMIInstallationAngleCalibrationStatusEnum.FIX_RLS_STAGE2.status,
                    RtkCmd.FMIInstallationAngleCalibrationStatusEnum.FIX_RLS_STAGE3.status,
                    RtkCmd.FMIInstallationAngleCalibrationStatusEnum.FIX_RLS_STAGE4.status -> {
                        binding.btnCalibrate.apply {
                            text = getString(R.string.btn_calibrating)
                            isEnabled = false
                        }
                    }

                    RtkCmd.FMIInstallationAngleCalibrationStatusEnum.FIX_RLS_OK.status -> {
                        // Marking FINISHED stops further progress drawing through the early return
                        // above and turns the button into a close action.
                        calibrationState = CalibrationState.FINISHED
                        binding.btnCalibrate.apply {
                            text = getString(R.string.btn_calibration_completed)
                            isEnabled = true
                        }

                        binding.cpvCalibration.maximizeAllDirectionsProgress()
                    }
                }
            }
        }

        bluetoothConnectionViewModel.btHandler?.sendCommands(RtkCmd.getTilt())

        rollingIM23AngleCalibrationData()
    }

    private fun checkConnectedDevice(): Boolean {
        // isInitialized is true once a value has been set, even null, so both checks are needed
        // for a real device.
        return bluetoothConnectionViewModel.btConnectedDevice.isInitialized &&
                bluetoothConnectionViewModel.btConnectedDevice.value != null
    }

    /**
     * 找出最接近的方向
     */
    private fun findClosestDirection(degree: Float): CompassDirection {
        // 预处理角度
        val normalizedDegree = (degree + 360f) % 360f

        // 直接匹配当前所在角度区间
        CompassDirection.entries.forEach { direction ->
            val matchesDirection = when (direction) {
                // 特殊处理正北跨越零点的情况
                CompassDirection.NORTH -> {
                    // North is the only range that wraps past zero, so 350 and 10 both count as
                    // north, while 330 is included and 30 is not.
                    normalizedDegree >= 330f || normalizedDegree < 30f
                }

                else -> {
                    // 检查当前角度是否在方向的角度区间内
                    normalizedDegree >= direction.startAngle && normalizedDegree < direction.endAngle
                }
            }

            // Returns the first direction whose range contains the angle, in entries order.
            if (matchesDirection)
                return direction
        }

        // 角度差异计算方法
        fun minAngleDifference(a: Float, b: Float): Float {
            // Shortest angular distance: a = 350 and b = 10 give diff 340, reduced to 360 - 340 =
            // 20.
            val diff = abs(a - b)
            return diff.coerceAtMost(360f - diff)
        }

        // 按角度差值匹配最相近的方向
        return CompassDirection.entries.minByOrNull { direction ->
            // 计算当前角度与方向起始角度偏移 30° 后的角度之间的差值
            minAngleDifference(normalizedDegree, (direction.startAngle + 30f) % 360f)
        } ?: CompassDirection.NORTH // 保险，保证不会处于空状态
    }

    @SuppressLint("SetTextI18n")
    private fun startCalibration() {
        // Calibration may start only when the navigation-status field reads the converged label,
        // which the calibration-data observer sets.
        if (binding.lfvInertialNavigationStatus.getFieldText() != getString(R.string.rtk_iac_converged)) {
            Toaster.show(getString(R.string.toast_please_waiting_for_converged))
            return
        }

        // Same sequence as the pole-length confirm: stop polling, cancel commands, register the
        // callback, send, then resume polling on every outcome.
        handlerManager.removeCallbacks(rollingIM23AngleCalibrationDataRunnable)

        bluetoothConnectionViewModel.btHandler?.apply {
            // 1. 取消所有蓝牙命令
            cancelAllCommands()
            // 2. 发送启用命令
            val uuid = UUID.randomUUID().toString()
            registerCommandCallback(
                key = uuid,
                onSuccess = {
                    calibrationState = CalibrationState.IN_PROGRESS

                    runOnUiThread {
                        // Pole length is locked while calibrating. Button text and state are
                        // changed on the UI thread because this callback does not update the views
                        // directly.
                        binding.lfvTheCenterPoleLength.isEnabled = false

                        binding.btnCalibrate.apply {
                            text = getString(R.string.btn_calibrating)
                            isEnabled = false
                        }
                    }

                    rollingIM23AngleCalibrationData()
                },
                onError = {
                    rollingIM23AngleCalibrationData()
                },
                onTimeout = {
                    rollingIM23AngleCalibrationData()
                }
            )
            // The callback key ties this command's response to the handlers registered just above.
            sendCommands(command = RtkCmd.startAngleCalibrationConfig(), commandCallbackKey = uuid)
        }
    }

    /**
     * Sends one poll immediately, then schedules the runnable, which keeps rescheduling itself
     * every 300 ms until its callbacks are removed.
     */
    fun rollingIM23AngleCalibrationData() {
        bluetoothConnectionViewModel.btHandler?.sendCommands(
            RtkCmd.getAngleCalibrationData(),
            isPolling = true,
            priority = BtCommandPriority.LOW
        )

        handlerManager.postDelayed(
            rollingIM23AngleCalibrationDataRunnable,
            POLLING_IM23_ANGLE_CALIBRATION_DATA_INTERVAL
        )
    }

    override fun onDestroy() {
        super.onDestroy()

        // 取消所有蓝牙命令
        bluetoothConnectionViewModel.btHandler?.cancelAllCommands()

        // Reset here so any callback or observer that fires late sees NOT_STARTED and skips the
        // progress updates.
        calibrationState = CalibrationState.NOT_STARTED
    }

}
