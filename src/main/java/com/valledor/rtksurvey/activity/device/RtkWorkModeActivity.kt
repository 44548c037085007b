/*
 * Lets the user choose an RTK receiver's work mode over Bluetooth and, for the
 * specified-coordinate reference station mode, enter that station's coordinates. During view setup
 * the screen loads the device's capabilities from its device type. It closes itself if they are
 * missing or if work mode setting is unsupported. Those capabilities decide which spinner entries
 * are hidden and which queries and extra commands are sent. LiveData from the Bluetooth view model
 * fill the spinner and coordinate fields from device replies. Spinner positions are read as
 * WorkModeParam ordinals throughout, so the adapter's item order must follow the enum order.
 */
package com.valledor.rtksurvey.activity.device

import android.util.Log
import android.view.View

import androidx.core.view.isVisible

import com.hjq.toast.Toaster
import com.valledor.appmodule.adapter.SpinnerItemAdapter
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.appmodule.helper.SpinnerHelper
import com.valledor.common.base.createViewModel
import com.valledor.common.bean.RtkCmd
import com.valledor.common.bean.RtkTilt
import com.valledor.common.features.inputmanager.InputManagerFeature
import com.valledor.common.features.keyboardadjustment.KeyboardAdjustmentFeature
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.bean.RtkDeviceCapabilities
import com.valledor.rtksurvey.databinding.ActivityRtkWorkModeBinding
import com.valledor.rtksurvey.dialog.DialogState.BT_QUERYING
import com.valledor.rtksurvey.dialog.DialogState.BT_SENDING
import com.valledor.rtksurvey.dialog.DialogState.BT_SETTINGS
import com.valledor.rtksurvey.features.btstate.BtStateDialogFeature
import com.valledor.rtksurvey.manager.EP614TiltMeasurementManager
import com.valledor.rtksurvey.manager.IM23TiltMeasurementManager
import com.valledor.rtksurvey.manager.UM981TiltMeasurementManager
import com.valledor.rtksurvey.utils.MultiLanguagesUtils
import com.valledor.rtksurvey.viewmodel.BluetoothConnectionViewModel
import com.valledor.rtksurvey.viewmodel.RtkDeviceCapabilitiesViewModel

import java.lang.ref.WeakReference
import java.util.UUID

class RtkWorkModeActivity : BaseActivity<ActivityRtkWorkModeBinding>() {

    private lateinit var workModeItemAdapter: SpinnerItemAdapter
    private val bluetoothConnectionViewModel: BluetoothConnectionViewModel by createViewModel(BluetoothConnectionViewModel::class.java)
    private val rtkDeviceCapabilitiesViewModel: RtkDeviceCapabilitiesViewModel by createViewModel(RtkDeviceCapabilitiesViewModel::class.java)
    /**
     * Assigned only in initCapabilities and stays null if loading failed; every later use is
     * null-safe, so capability-dependent commands and hidden items are then skipped.
     */
    private var rtkDeviceCapabilities: RtkDeviceCapabilities? = null

    override val whitelistedViews: Set<WeakReference<View>> by lazy {
        mutableSetOf(
            WeakReference<View>(binding.btnSave)
        )
    }

    override fun initData() {
        observeViewModel()
    }

    /**
     * initCapabilities runs first so configureSpinnerPopWindow can read capabilities. initAdapters
     * must precede configureSpinnerPopWindow because workModeItemAdapter is lateinit. finish() in
     * initCapabilities does not stop the steps that follow.
     */
    override fun initView() {
        initCapabilities()
        initTitle()
        initAdapters()
        initListeners()
        configureSpinnerPopWindow()
    }

    override fun loadFeatures() {
        super.loadFeatures()

        val toolbarFeature =
            ToolbarFeature(binding.root, title = getString(R.string.rtk_work_mode)) {
                ImmersionBarFeature(null, R.color.white).onAttach(this@RtkWorkModeActivity)
            }

        val inputManagerFeature = InputManagerFeature()

        val keyboardAdjustmentFeature =
            KeyboardAdjustmentFeature(
                scrollView = binding.nsvContent,
                desiredBottomMarginResId = R.dimen._35,
                viewsToCheck = listOf(
                    binding.btnSave
                )
            )

        // The trailing lambda acts only for the three cancellable states and then cancels every
        // pending command on btHandler with ignoreTimeout set; a Bluetooth disconnect closes the
        // screen.
        val btStateDialogFeature =
            BtStateDialogFeature(
                cancellableStates = setOf(BT_SENDING, BT_QUERYING, BT_SETTINGS),
                cancelButtonTexts = mapOf(
                    BT_SENDING to getString(R.string.bluetooth_sending_command),
                    BT_QUERYING to getString(R.string.bluetooth_querying),
                    BT_SETTINGS to getString(R.string.bluetooth_settings),
                ),
                onBluetoothDisconnect = { finish() }
            ) { dialogState ->
                if (dialogState != BT_SENDING && dialogState != BT_QUERYING && dialogState != BT_SETTINGS) return@BtStateDialogFeature
                bluetoothConnectionViewModel.btHandler?.cancelAllCommands(ignoreTimeout = true)
            }

        addFeatures(
            toolbarFeature,
            inputManagerFeature,
            keyboardAdjustmentFeature,
            btStateDialogFeature
        )
    }

    private fun configureSpinnerPopWindow() {
        // These are the modes the device lacks, hidden from the spinner. When capabilities
        // are null the set is empty, so nothing is hidden. valueOf throws if a supported name
        // matches no entry.
        val workModes: Set<String> = rtkDeviceCapabilities?.let { capabilities ->
            val supportedWorkModes =
                capabilities.workMode.supportedWorkModes.map { RtkCmd.WorkModeParam.valueOf(it) }

            // Hidden items are passed as localized labels, not enum values. For example, if only
            // measurement station and PPK are supported, the other four entries' display strings
            // form the hidden set.
            RtkCmd.WorkModeParam.entries.filter { it !in supportedWorkModes }
                .map { getString(getStringResourceForWorkMode(it)) }
                .toSet()
        } ?: emptySet()

        SpinnerHelper.configureSpinnerPopWindow(
            context = this@RtkWorkModeActivity,
            contentTextView = binding.spinnerWorkMode,
            adapter = workModeItemAdapter,
            hiddenItems = workModes,
        ) { position ->
            binding.llSpecifyCoordinateReferenceStation.isVisible =
                position == RtkCmd.WorkModeParam.WORK_MODE_SPECIFY_COORDINATE_REFERENCE_STATION.mode.toInt()
        }
    }

    /**
     * Returned in longitude, latitude, height order, which setBasePos destructures before passing
     * latitude first to RtkCmd.setBasePos.
     */
    private fun getCoordinates() = Triple(
        binding.etScrsLongitude.text.toString(),
        binding.etScrsLatitude.text.toString(),
        binding.etScrsHeight.text.toString()
    )

    /**
     * The when has no else, so a new WorkModeParam entry will not compile until it is given a
     * label here.
     */
    private fun getStringResourceForWorkMode(workMode: RtkCmd.WorkModeParam): Int {
        return when (workMode) {
            RtkCmd.WorkModeParam.WORK_MODE_SPECIFY_COORDINATE_REFERENCE_STATION -> R.string.work_mode_specified_coordinate_reference_station
            RtkCmd.WorkModeParam.WORK_MODE_MEASUREMENT_STATION -> R.string.work_mode_measurement_station
            RtkCmd.WorkModeParam.WORK_MODE_AUTONOMOUS_POSITIONING_REFERENCE_STATION -> R.string.work_mode_autonomous_positioning_reference_station
            RtkCmd.WorkModeParam.WORK_MODE_STATIC_MEASUREMENT -> R.string.work_mode_static_measurement
            RtkCmd.WorkModeParam.WORK_MODE_DYNAMIC_REFERENCE_STATION -> R.string.work_mode_dynamic_reference_station
            RtkCmd.WorkModeParam.WORK_MODE_PPK -> R.string.work_mode_ppk
        }
    }

    private fun initAdapters() {
        // Built from the work_mode_items array; its selectedPosition is later used as an index
        // into WorkModeParam.entries.
        workModeItemAdapter = SpinnerHelper.createAdapter(this, R.array.work_mode_items, -1)
    }

    private fun initCapabilities() {
        try {
            // The return inside let leaves initCapabilities itself, so nothing after the failed
            // lookup runs.
            val type =
                bluetoothConnectionViewModel.deviceType ?: let {
                    Log.e(TAG, "Error loading device type")
                    Toaster.show(R.string.error_invalid_device)
                    finish()
                    return
                }

            rtkDeviceCapabilities = rtkDeviceCapabilitiesViewModel.getDeviceCapabilities(type.type)
                ?: let {
                    Log.e(TAG, "Error loading device capabilities")
                    Toaster.show(R.string.p500x_load_device_capabilities_failed)
                    finish()
                    return
                }

            // check whether the device supports setting the work mode
            if (!rtkDeviceCapabilities!!.workMode.supported) {
                Toaster.show(R.string.p500x_not_supported_work_mode)
                finish()
            }
        } catch (e: Exception) {
            // Any exception from the lookup, including one from the view model, ends the same way
            // as a null result.
            Log.e(TAG, "Error loading device capabilities", e)
            Toaster.show(R.string.p500x_load_device_capabilities_failed)
            finish()
        }
    }

    private fun initListeners() {
        // Work mode is handled before the base position. For the reference station mode,
        // setRtkWorkMode sends nothing and setBasePos sends the full sequence.
        binding.btnSave.setOnClickListener {
            setRtkWorkMode()
            setBasePos()
        }
    }

    private fun initTitle() {
        // The separate title view is shown only when the app language is Chinese.
        binding.tvTitle.isVisible = MultiLanguagesUtils.isChinese(this)
    }

    private fun observeViewModel() {
        // For example, a null reply or a workMode code that matches no entry makes indexOfFirst
        // return -1. The selection then falls back to the measurement station's ordinal.
        bluetoothConnectionViewModel.rtkWorkMode.observe(lifecycleOwner) { rtkWorkMode ->
            SpinnerHelper.setSelected(
                contentTextView = binding.spinnerWorkMode,
                adapter = workModeItemAdapter,
                position = (RtkCmd.WorkModeParam.entries.indexOfFirst { it.mode == rtkWorkMode?.workMode }
                    .takeIf { it != -1 }
                    ?: RtkCmd.WorkModeParam.WORK_MODE_MEASUREMENT_STATION.ordinal
                        ),
            )
        }

        bluetoothConnectionViewModel.rtkBasePos.observe(lifecycleOwner) { rtkBasePos ->
            binding.apply {
                // A null base position clears all three fields instead of leaving old text.
                etScrsLatitude.setText(rtkBasePos?.latitude ?: "")
                etScrsLongitude.setText(rtkBasePos?.longitude ?: "")
                etScrsHeight.setText(rtkBasePos?.height ?: "")
            }
        }

        // The queries are sent once here; their replies arrive through the two observers above.
        // They are sent only if rtkDeviceCapabilities was already set when this runs. The base
        // position is queried only when the reference station mode's enum name appears in the
        // supported list.
        bluetoothConnectionViewModel.btHandler?.let { btHandler ->
            rtkDeviceCapabilities?.workMode?.let { workModeCapabilities ->
                if (workModeCapabilities.supported) {
                    btHandler.sendCommands(RtkCmd.getWorkMode())
                }

                if (workModeCapabilities.supportedWorkModes.contains(RtkCmd.WorkModeParam.WORK_MODE_SPECIFY_COORDINATE_REFERENCE_STATION.name)) {
                    btHandler.sendCommands(RtkCmd.getBasePos())
                }
            }
        }
    }

    private fun setBasePos() {
        val selectedWorkMode =
            RtkCmd.WorkModeParam.entries.getOrNull(workModeItemAdapter.selectedPosition)
        // getOrNull turns an out-of-range position, such as -1 before any choice, into null, which
        // also returns here.
        if (selectedWorkMode != RtkCmd.WorkModeParam.WORK_MODE_SPECIFY_COORDINATE_REFERENCE_STATION) return

        val coordinates = getCoordinates()
        val (longitude, latitude, altitude) = coordinates

        // Only empty fields are rejected; the text is passed on as typed, with no numeric check.
        if (longitude.isEmpty() || latitude.isEmpty() || altitude.isEmpty()) {
            Toaster.show(R.string.coordinate_reference_station_error)
            return
        }

        val btHandler = bluetoothConnectionViewModel.btHandler ?: return

        // When tilt measurement is supported, tilt off is sent first with "0" as its second
        // argument. The base position and work mode follow without waiting for a reply.
        rtkDeviceCapabilities?.otherSettings?.tiltMeasurement?.takeIf {
            it.supported
        }?.let {
            btHandler.sendCommands(
                RtkCmd.setTilt(RtkCmd.TiltMeasurementModeParam.TILT_MEASUREMENT_MODE_OFF.mode, "0")
            )
        }

        btHandler.sendCommands(RtkCmd.setBasePos(latitude, longitude, altitude))
        btHandler.sendCommands(
            RtkCmd.setWorkMode(
                RtkCmd.WorkModeParam.WORK_MODE_SPECIFY_COORDINATE_REFERENCE_STATION
            )
        )
    }

    private fun setRtkWorkMode() {
        // Falls back to measurement station when the adapter position has no matching entry.
        val selectedWorkMode =
            RtkCmd.WorkModeParam.entries.getOrNull(workModeItemAdapter.selectedPosition)
                ?: RtkCmd.WorkModeParam.WORK_MODE_MEASUREMENT_STATION

        val btHandler = bluetoothConnectionViewModel.btHandler ?: return

        when (selectedWorkMode) {
            RtkCmd.WorkModeParam.WORK_MODE_MEASUREMENT_STATION ->
                btHandler.sendCommands(RtkCmd.setWorkMode(selectedWorkMode))

            // Data storage is switched on before the work mode command, and only if the device
            // reports it as supported.
            RtkCmd.WorkModeParam.WORK_MODE_STATIC_MEASUREMENT,
            RtkCmd.WorkModeParam.WORK_MODE_PPK,
                -> {
                // set rtk log if supported for static measurement or ppk
                rtkDeviceCapabilities?.otherSettings?.dataStorage?.takeIf {
                    it.supported
                }?.let {
                    btHandler.sendCommands(
                        RtkCmd.setLog(RtkCmd.DataStorageModeParam.DATA_STORAGE_MODE_ON.mode)
                    )
                }

                btHandler.sendCommands(RtkCmd.setWorkMode(selectedWorkMode))
            }

            // do nothing. must set base pos if work mode is specified coordinate reference station
            RtkCmd.WorkModeParam.WORK_MODE_SPECIFY_COORDINATE_REFERENCE_STATION -> {}
            else -> {
                // need to close tilt measurement
                rtkDeviceCapabilities?.otherSettings?.tiltMeasurement?.takeIf { it.supported }
                    ?.let {
                        // If the current tilt settings are cached in rtkTilt, tilt off is sent
                        // directly. Otherwise tilt is queried first under a fresh UUID tag, and
                        // the reply is parsed into RtkTilt before continuing.
                        bluetoothConnectionViewModel.let { viewModel ->
                            viewModel.rtkTilt.value?.let { rtkTilt ->
                                sendTiltCommand(viewModel, selectedWorkMode, rtkTilt)
                            } ?: run {
                                viewModel.btHandler?.let {
                                    val tag = UUID.randomUUID().toString()
                                    it.registerCommandCallback(tag) { response ->
                                        sendTiltCommand(viewModel, selectedWorkMode, RtkTilt(response))
                                    }
                                    it.sendCommands(RtkCmd.getTilt(), tag)
                                }
                            }
                        }
                        // Skips the direct setWorkMode below, because the work mode is sent from
                        // sendTiltCommand's callback once tilt off is answered.
                        return
                    }

                // Reached by the two remaining modes, autonomous positioning and dynamic reference
                // station, when tilt is unsupported or capabilities are null.
                btHandler.sendCommands(RtkCmd.setWorkMode(selectedWorkMode))
            }
        }
    }

    private fun sendTiltCommand(
        model: BluetoothConnectionViewModel,
        param: RtkCmd.WorkModeParam,
        tilt: RtkTilt?
    ) {
        // With no tilt settings nothing is sent, so the work mode is not changed either.
        tilt ?: return
        model.btHandler?.let { handler ->
            val tag = UUID.randomUUID().toString()
            // Registered under the same tag as the tilt-off command sent below. Any reply counts,
            // and its content is ignored.
            handler.registerCommandCallback(tag) { _ ->
                model.updateTiltMeasurement(
                    RtkCmd.TiltMeasurementModeParam.TILT_MEASUREMENT_MODE_OFF.mode,
                    tilt.len,
                    tilt.compensation
                )
                // clear tilt status
                IM23TiltMeasurementManager.clearStatus()
                // The status of all three tilt managers is cleared regardless of which receiver
                // type is connected.
                UM981TiltMeasurementManager.clearStatus()
                EP614TiltMeasurementManager.clearStatus()

                // switch to the selected work mode once tilt measurement is off
                handler.sendCommands(RtkCmd.setWorkMode(param))
            }

            // The existing tilt length is resent with mode off. The compensation value is kept
            // only in the view model update above.
            handler.sendCommands(
                RtkCmd.setTilt(
                    RtkCmd.TiltMeasurementModeParam.TILT_MEASUREMENT_MODE_OFF.mode,
                    tilt.len
                ),
                tag
            )
        }
    }
}
