/*
 * Runs installation angle calibration on an RTK receiver over Bluetooth for one of two module
 * types, IM23 or EP614, chosen by an intent extra. initCapabilities closes the screen unless the
 * connected device reports support for that module. observeViewModel wires tilt, calibration-data
 * and RTK-status streams into the fields, and a repeating low-priority query keeps calibration
 * data flowing. Each state-changing command (setting pole length, starting calibration) first
 * stops the polling and cancels queued commands, then sends under a fresh sequence id, and
 * restarts polling whatever the outcome. calibrationState decides whether incoming data moves the
 * compass view and what the calibrate button does.
 */
package com.valledor.rtksurvey.activity.device

import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.common.bean.AngleCalibrationData
import com.valledor.common.bean.RtkCmd
import com.valledor.common.listener.DialogActionListener
import com.valledor.common.manager.DialogManager
import com.valledor.common.manager.HandlerManager
import com.valledor.common.manager.RtkDataManager
import com.valledor.common.uiwidgets.CompassDirection
import com.valledor.common.utils.UnitConverter
import com.valledor.common.utils.UnitFormatter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.bean.BtCommandPriority
import com.valledor.rtksurvey.bean.RtkDeviceCapabilities
import com.valledor.rtksurvey.databinding.ActivityRtkInstallationAngleCalibrationBinding
import com.valledor.rtksurvey.dialog.DialogState
import com.valledor.rtksurvey.dialog.InputDialog
import com.valledor.rtksurvey.dialog.TipsDialog
import com.valledor.rtksurvey.features.btstate.BtStateDialogFeature
import com.valledor.rtksurvey.fragment.other.getRtkStatusDescription
import com.valledor.rtksurvey.viewmodel.BluetoothConnectionViewModel
import com.valledor.rtksurvey.viewmodel.RtkDeviceCapabilitiesViewModel
import kotlinx.coroutines.launch
import java.text.DecimalFormat
import java.util.UUID
import kotlin.math.abs

/**
 * RTK installation angle calibration activity: 1. Input the length of the plumb pole 2. Start
 * calibration
 */
class RtkInstallationAngleCalibrationActivity :
    BaseActivity<ActivityRtkInstallationAngleCalibrationBinding>() {
  // Finishes the activity when no valid module type was passed.
  private val moduleType by
      lazy {
        // Evaluated on first access. If the extra is missing or of another type, finish() is
        // requested and the property holds Unit, so it matches neither module type in the `when`
        // checks below.
        intent.getSerializableExtra(EXTRA_MODULE_TYPE) as? InstallationAngleCalibrationModuleType
            ?: run {
          finish()
        }
      }

  private val dialogManager by
      lazy { DialogManager.create(lifecycleOwner) }

  /**
   * Owns the repeating query; start and stop both go through this instance under
   * KEY_ANGLE_CALIBRATION_DATA_POLLING.
   */
  private val handlerManager by
      lazy { HandlerManager.create(lifecycleOwner) }

  private val unitViewModel by createViewModel(UnitViewModel::class.java)

  private val bluetoothConnectionViewModel by createViewModel(BluetoothConnectionViewModel::class.java)

  private val rtkDeviceCapabilitiesViewModel by createViewModel(RtkDeviceCapabilitiesViewModel::class.java)

  /**
   * Calibration state.
   * - [NOT_STARTED]: Calibration has not yet started.
   * - [IN_PROGRESS]: Calibration is currently underway. The button displays the "Calibrating"
   *   text and is disabled.
   * - [FINISHED]: Calibration has completed. The button displays the "Recalibrate" text and is
   *   enabled.
   */
  internal enum class CalibrationState {
    NOT_STARTED,
    IN_PROGRESS,
    FINISHED
  }

  /**
   * Becomes IN_PROGRESS only in the start-calibration success callback and FINISHED only when a
   * data handler sees a completed status; onDestroy returns it to NOT_STARTED. The data handlers
   * update the compass and button only while it is IN_PROGRESS.
   */
  private var calibrationState = CalibrationState.NOT_STARTED

  /**
   * Null until initCapabilities loads capabilities. observeViewModel starts polling only when this
   * is set and the module is supported.
   */
  private var rtkDeviceCapabilities: RtkDeviceCapabilities? = null

  /**
   * Two fixed decimals, e.g. 12.3456 is shown as "12.35" and 0.0 as "0.00".
   */
  private val angleFormatter =
      DecimalFormat("0.00")

  /** Create dialog for input length of center pole. */
  private fun createLengthOfCenterPoleDialog(): InputDialog =
      InputDialog.Builder(this)
          .setTitle(getString(R.string.the_center_pole_length))
          .setNegativeButton(getString(R.string.feedback_cancel))
          .setPositiveButton(getString(R.string.feedback_ok))
          .setInputMode(InputDialog.InputMode.UNIT_VALUE)
          .setInputUnitConfig(
              InputDialog.UnitConfig(
                  unitType = UnitConverter.UnitType.LENGTH,
                  baseUnit = UnitConverter.LengthUnit.MILLIMETER,
                  targetMetricUnit = UnitConverter.LengthUnit.MILLIMETER,
                  targetImperialUnit = UnitConverter.LengthUnit.INCH))
          .setDisplayUnitConfig(
              InputDialog.UnitConfig(
                  unitType = UnitConverter.UnitType.LENGTH,
                  baseUnit = UnitConverter.LengthUnit.MILLIMETER,
                  targetMetricUnit = UnitConverter.LengthUnit.MILLIMETER,
                  targetImperialUnit = UnitConverter.LengthUnit.INCH,
                  formatter = UnitFormatter.lengthUnitFormatter))
          .setOnInputActionListener(
              object : InputDialog.OnInputActionListener {
                // The cast requires the dialog to deliver a Double; any other type throws here.
                // Polling is stopped and queued commands are cancelled before the set command, so
                // no periodic query goes out while it is outstanding.
                override fun onPositiveAction(inputValue: Any) {
                  // Stop polling calibration data.
                  stopAngleCalibrationDataPolling()
                  // Send command to set length of center pole.
                  bluetoothConnectionViewModel.btHandler?.let { btHandler ->
                    btHandler.cancelAllCommands()
                    // A new random id ties this send to the callbacks registered just below; the
                    // same id is passed to sendCommands.
                    val sequenceId = UUID.randomUUID().toString()
                    // All three outcomes restart polling, so the stop above is always undone. Only
                    // success writes the new length into the field. That write goes through
                    // runOnUiThread because the callback is not assumed to run on the main thread.
                    btHandler.registerCommandCallback(
                        sequenceId,
                        onSuccess = {
                          runOnUiThread { binding.lfvTheCenterPoleLength.setFieldText(inputValue as Double) }
                          // Restart polling angle calibration data after setting length of center
                          // pole is successful.
                          startAngleCalibrationDataPolling()
                        },
                        onTimeout = {
                          // Restart polling angle calibration data.
                          startAngleCalibrationDataPolling()
                        },
                        onError = {
                          // Restart polling angle calibration data.
                          startAngleCalibrationDataPolling()
                        },
                    )
                    // The length goes out as Double.toString together with the tilt-mode-on flag,
                    // e.g. an input of 1800.0 is sent as "1800.0".
                    btHandler.sendCommands(
                        RtkCmd.setTilt(
                            RtkCmd.TiltMeasurementModeParam.TILT_MEASUREMENT_MODE_ON.mode,
                            (inputValue as Double).toString()),
                        sequenceId)
                  }
                }
              })
          .build()

  /** Create dialog for recalibration tips. */
  private fun createRecalibrationTipsDialog(): TipsDialog =
      TipsDialog.Builder(this)
          .setTitle(getString(R.string.tips))
          .setContent(getString(R.string.re_calibration_tips))
          .setNegativeButton(getString(R.string.feedback_cancel))
          .setPositiveButton(getString(R.string.feedback_ok))
          .setOnActionListener(
              object : DialogActionListener {
                // This dialog is shown only from the FINISHED state, so confirming it restarts
                // calibration from there.
                override fun onPositiveAction() {
                  // Start calibration.
                  startCalibration()
                }
              })
          .build()

  /**
   * Find the direction corresponding to the heading, returns the direction with the smallest angle
   * difference by default.
   */
  private fun findClosestDirection(heading: Float): CompassDirection {
    // Shifts negative headings into range, e.g. -30 becomes 330 and 370 becomes 10.
    val normalizedHeading = (heading + 360f) % 360f

    // NORTH is tested separately because its sector wraps past zero, covering [330, 360) and [0,
    // 30). Every other direction matches when startAngle <= heading < endAngle.
    for (direction in CompassDirection.entries) {
      if (direction == CompassDirection.NORTH) {
        if (normalizedHeading >= 330f || normalizedHeading < 30f) {
          return direction
        }
      } else {
        if (normalizedHeading >= direction.startAngle.toFloat() &&
            normalizedHeading < direction.endAngle.toFloat()) {
          return direction
        }
      }
    }

    // Fallback when no sector contains the heading. It picks the direction whose centre, taken as
    // startAngle + 30, is nearest on the circle. The NORTH default applies only if the entry list
    // is empty.
    return CompassDirection.entries.minByOrNull { direction ->
      val directionCenter = (direction.startAngle + 30f) % 360f
      minAngleDifference(normalizedHeading, directionCenter)
    } ?: CompassDirection.NORTH
  }

  /** Calculate minimum difference between two angles. */
  private fun minAngleDifference(angle1: Float, angle2: Float): Float {
    // Circular distance, e.g. 350 and 10 give a raw diff of 340, reduced to 360 - 340 = 20. The
    // result stays within 0..180 only when both inputs lie in 0..360.
    val diff = abs(angle1 - angle2)
    return diff.coerceAtMost(360f - diff)
  }

  /** Handle EP614 calibration data. */
  private fun handleEP614CalibrationData(angleCalibrationData: AngleCalibrationData) {
    // EP614 reports valid-point counts for all four headings at once. Each count is scaled into
    // compass progress, and the real-time heading turns the needle. A missing or non-numeric
    // heading is shown as 0.
    binding.run {
      // RTK real time heading.
      val realTimeHeading =
          (angleCalibrationData.realTimeHeading?.toFloatOrNull()?.let { heading ->
                  (heading + 360f) % 360f
                }
                ?.coerceIn(0f, 360f)) ?: 0f

      // RTK real time tilt and heading.
      lfvIns.setFieldText(
          "${angleFormatter.format(angleCalibrationData.realTimeTilt?.toDoubleOrNull() ?: 0.0)}, ${angleFormatter.format(realTimeHeading)}")

      // Outside IN_PROGRESS only the tilt/heading field changes. Progress and the button stay as
      // they are before a start and after completion.
      if (calibrationState != CalibrationState.NOT_STARTED &&
          calibrationState != CalibrationState.FINISHED) {
        // Update calibration UI.
        cpvCalibration.apply {
          // Heading slots 0 to 3 map to NORTH, EAST, SOUTH and WEST. Progress is the count times
          // 4, e.g. "12" gives 48; a missing or unparseable count gives 0.
          setProgress(
              CompassDirection.NORTH,
              (angleCalibrationData.validPointsHeading0?.toFloatOrNull() ?: 0f) * 4f)
          setProgress(
              CompassDirection.EAST,
              (angleCalibrationData.validPointsHeading1?.toFloatOrNull() ?: 0f) * 4f)
          setProgress(
              CompassDirection.SOUTH,
              (angleCalibrationData.validPointsHeading2?.toFloatOrNull() ?: 0f) * 4f)
          setProgress(
              CompassDirection.WEST,
              (angleCalibrationData.validPointsHeading3?.toFloatOrNull() ?: 0f) * 4f)
          setDirection(realTimeHeading)
        }
        // Any status other than CALIBRATING or COMPLETED leaves the button unchanged.
        when (angleCalibrationData.calibrationStatus) {
          RtkCmd.EP614InstallationAngleCalibrationStatusEnum.CALIBRATING.status -> {
            // Calibrating, show "Calibrating" and disabled.
            btnCalibrate.apply {
              text = getString(R.string.calibrating)
              isEnabled = false
            }
          }
          // Setting FINISHED here stops later data from moving the compass. It also switches the
          // button's click to the recalibration tips dialog.
          RtkCmd.EP614InstallationAngleCalibrationStatusEnum.COMPLETED.status -> {
            // Completed, show "Re-calibration" and enabled.
            calibrationState = CalibrationState.FINISHED
            btnCalibrate.apply {
              text = getString(R.string.re_calibration)
              isEnabled = true
            }
            // Maximize all directions progress.
            cpvCalibration.maximizeAllDirectionsProgress()
          }
        }
      }
    }
  }

  /** Handle FMI calibration data. */
  private fun handleIM23CalibrationData(angleCalibrationData: AngleCalibrationData) {
    // IM23 reports one selected target heading at a time. Only the direction closest to that
    // heading gets progress, taken from the valid-point slot named by the selected heading id,
    // unscaled. The tilt field also shows the selected heading after the real-time one.
    binding.run {
      // RTK selected heading.
      val selectedHeading =
          (angleCalibrationData.selectedTargetHeading?.toFloatOrNull()?.let { heading ->
                  (heading + 360f) % 360f
                }
                ?.coerceIn(0f, 360f)) ?: 0f
      val selectedDirection = findClosestDirection(selectedHeading)

      // An id that is missing, non-numeric or outside 0..3 becomes -1, which maps to no slot, so
      // the progress is 0.
      val selectedHeadingId = angleCalibrationData.currentSelectedHeadingId?.toIntOrNull() ?: -1
      val validPoints =
          when (selectedHeadingId) {
                0 -> angleCalibrationData.validPointsHeading0
                1 -> angleCalibrationData.validPointsHeading1
                2 -> angleCalibrationData.validPointsHeading2
                3 -> angleCalibrationData.validPointsHeading3
                else -> null
              }
              ?.toFloatOrNull() ?: 0f

      // RTK real time heading.
      val realTimeHeading =
          (angleCalibrationData.realTimeHeading?.toFloatOrNull()?.let { heading ->
                  (heading + 360f) % 360f
                }
                ?.coerceIn(0f, 360f)) ?: 0f

      // RTK real time tilt and heading.
      lfvIns.setFieldText(
          "${angleFormatter.format(angleCalibrationData.realTimeTilt?.toDoubleOrNull() ?: 0.0)}, ${angleFormatter.format(realTimeHeading)} - ${angleFormatter.format(selectedHeading)}")

      // Inertial navigation status.
      lfvInertialNavigationStatus.setFieldText(
          when (angleCalibrationData.inertialNavigationStatus) {
            // startCalibration compares this field's text with the READY string, so the label
            // shown here also serves as the readiness check for IM23.
            RtkCmd.FMIInertialNavigationStatusEnum.FINIT.status ->
                getString(R.string.fmi_inertial_navigation_status_finit)
            RtkCmd.FMIInertialNavigationStatusEnum.READY.status ->
                getString(R.string.fmi_inertial_navigation_status_ready)
            RtkCmd.FMIInertialNavigationStatusEnum.INACCURATE.status ->
                getString(R.string.fmi_inertial_navigation_status_inaccurate)
            RtkCmd.FMIInertialNavigationStatusEnum.F_RESET.status ->
                getString(R.string.fmi_inertial_navigation_status_f_reset)
            else -> getString(R.string.unknown)
          })

      // Same gate as EP614: compass and button react only while calibration is IN_PROGRESS.
      if (calibrationState != CalibrationState.NOT_STARTED &&
          calibrationState != CalibrationState.FINISHED) {
        // Update calibration UI.
        cpvCalibration.apply {
          setProgress(selectedDirection, validPoints)
          setDirection(realTimeHeading)
        }

        when (angleCalibrationData.calibrationStatus) {
          // All four FIX_RLS stages count as still calibrating.
          RtkCmd.FMIInstallationAngleCalibrationStatusEnum.FIX_RLS_STAGE1.status,
          RtkCmd.FMIInstallationAngleCalibrationStatusEnum.FIX_RLS_STAGE2.status,
          RtkCmd.FMIInstallationAngleCalibrationStatusEnum.FIX_RLS_STAGE3.status,
          RtkCmd.FMIInstallationAngleCalibrationStatusEnum.FIX_RLS_STAGE4.status -> {
            // Calibrating, show "Calibrating" and disabled.
            btnCalibrate.apply {
              text = getString(R.string.calibrating)
              isEnabled = false
            }
          }
          // Reaching FIX_RLS_OK finishes calibration, fills every direction and re-enables the
          // button as recalibrate.
          RtkCmd.FMIInstallationAngleCalibrationStatusEnum.FIX_RLS_OK.status -> {
            // Completed, show "Re-calibration" and enabled.
            btnCalibrate.apply {
              calibrationState = CalibrationState.FINISHED
              text = getString(R.string.re_calibration)
              isEnabled = true
            }
            // Maximize all directions progress.
            cpvCalibration.maximizeAllDirectionsProgress()
          }
        }
      }
    }
  }

  /**
   * Closes the screen with a toast when the device type or capabilities cannot be read, when the
   * chosen module is unsupported, or when anything throws. Each `return` inside `run` leaves this
   * method. finish() only requests closing, so initView still runs its later init steps
   * afterwards.
   */
  private fun initCapabilities() {
    try {
      // Get device type from Bluetooth connection
      val deviceTypeResult = bluetoothConnectionViewModel.deviceType
      val deviceType =
          deviceTypeResult
              ?: run {
                Log.e(TAG, "Error loading device type")
                Toaster.show(R.string.device_not_supported)
                finish()
                return
              }

      // Query capabilities
      val capabilitiesResult =
          rtkDeviceCapabilitiesViewModel.getDeviceCapabilities(deviceType.type)
      val capabilities =
          capabilitiesResult
              ?: run {
                Log.e(TAG, "Error loading device capabilities")
                Toaster.show(R.string.load_capabilities_failed)
                finish()
                return
              }

      rtkDeviceCapabilities = capabilities

      when (moduleType) {
        InstallationAngleCalibrationModuleType.IM23 -> {
          if (!capabilities.im23InstallationAngleCalibrationCapability.supported) {
            Toaster.show(R.string.not_supported_installation_angle_calibration)
            finish()
            return
          }
        }
        InstallationAngleCalibrationModuleType.EP614 -> {
          if (!capabilities.ep614InstallationAngleCalibrationCapability.supported) {
            Toaster.show(R.string.not_supported_installation_angle_calibration)
            finish()
            return
          }
        }
      }
    } catch (e: Exception) {
      Log.e(TAG, "Error loading device capabilities", e)
      Toaster.show(R.string.load_capabilities_failed)
      finish()
    }
  }

  /** Initialize dialogs. */
  private fun initDialogs() {
    // Dialogs are stored under the companion keys; showDialog and getDialog look them up by the
    // same keys.
    dialogManager.apply {
      addDialog(LENGTH_OF_CENTER_POLE_DIALOG, createLengthOfCenterPoleDialog())
      addDialog(RECALIBRATION_TIPS_DIALOG, createRecalibrationTipsDialog())
    }
  }

  /** Initialize click listeners */
  private fun initListeners() {
    binding.run {
      // The dialog is shown first and then pre-filled with the field's current text. The cast
      // requires the dialog stored under this key to be an InputDialog.
      lfvTheCenterPoleLength.setOnClickListener {
        dialogManager.showDialog(LENGTH_OF_CENTER_POLE_DIALOG)
        (dialogManager.getDialog(LENGTH_OF_CENTER_POLE_DIALOG) as InputDialog)
            .setInputValue(binding.lfvTheCenterPoleLength.getFieldText())
      }
      // An IN_PROGRESS click does nothing; the button is disabled in that state anyway.
      btnCalibrate.setOnClickListener {
        when (calibrationState) {
          CalibrationState.NOT_STARTED -> startCalibration()
          CalibrationState.FINISHED -> dialogManager.showDialog(RECALIBRATION_TIPS_DIALOG)
          else -> {}
        }
      }
    }
  }

  /** Initialize unit field */
  private fun initUnitViews() {
    binding.apply {
      // Starts at 0.0 until the tilt reply observed in observeViewModel fills in the device's
      // length.
      lfvTheCenterPoleLength.initUnitField(
          unitViewModel = unitViewModel,
          valueInBaseUnit = 0.0,
          unitType = UnitConverter.UnitType.LENGTH,
          baseUnit = UnitConverter.LengthUnit.MILLIMETER,
          targetMetricUnit = UnitConverter.LengthUnit.MILLIMETER,
          targetImperialUnit = UnitConverter.LengthUnit.INCH)
    }
  }

  /**
   * Besides registering observers, this sends one-off tilt and calibration-data queries so the
   * fields fill before the first polling tick.
   */
  private fun observeViewModel() {
    bluetoothConnectionViewModel.apply {
      // Real time tilt.
      rtkTilt.observe(lifecycleOwner) { tilt ->
        binding.lfvTheCenterPoleLength.setFieldText(tilt?.len)
      }
      // Angle calibration data.
      rtkAngleCalibrationData.observe(lifecycleOwner) { angleCalibrationData ->
        angleCalibrationData ?: return@observe
        // Data is ignored when the module type is neither IM23 nor EP614.
        when (moduleType) {
          InstallationAngleCalibrationModuleType.IM23 ->
              handleIM23CalibrationData(angleCalibrationData)
          InstallationAngleCalibrationModuleType.EP614 ->
              handleEP614CalibrationData(angleCalibrationData)
          else -> return@observe
        }
      }
      // Query real time tilt and angle calibration data.
      btHandler?.let { btHandler ->
        btHandler.sendCommands(RtkCmd.getTilt())
        btHandler.sendCommands(RtkCmd.getAngleCalibrationData())
      }
    }

    lifecycleScope.launch {
      // The collection lives in lifecycleScope, so it ends when the activity is destroyed.
      RtkDataManager.instance.locationStatus.collect { locationStatus ->
        // RTK status.
        binding.lfvRtkStatus.setFieldText(getRtkStatusDescription(locationStatus.rtkStatus))
      }
    }

    // Start polling angle calibration data
    when (moduleType) {
      // Polling starts here only if initCapabilities has already stored supporting capabilities.
      // Otherwise it first starts when a command callback restarts it.
      InstallationAngleCalibrationModuleType.IM23 ->
          rtkDeviceCapabilities
              ?.im23InstallationAngleCalibrationCapability
              ?.takeIf { it.supported }
              ?.let { startAngleCalibrationDataPolling() }
      InstallationAngleCalibrationModuleType.EP614 ->
          rtkDeviceCapabilities
              ?.ep614InstallationAngleCalibrationCapability
              ?.takeIf { it.supported }
              ?.let { startAngleCalibrationDataPolling() }
    }
  }

  /** Start polling for angle calibration data. */
  internal fun startAngleCalibrationDataPolling() {
    // Sends a low-priority query every POLLING_ANGLE_CALIBRATION_DATA_INTERVAL. Nothing is sent on
    // a tick when no Bluetooth handler exists.
    handlerManager.startPolling(
        KEY_ANGLE_CALIBRATION_DATA_POLLING,
        POLLING_ANGLE_CALIBRATION_DATA_INTERVAL) {
          bluetoothConnectionViewModel.btHandler?.sendCommands(
              command = RtkCmd.getAngleCalibrationData(),
              isQuery = true,
              priority = BtCommandPriority.LOW,
          )
        }
  }

  /** Start calibration. */
  private fun startCalibration() {
    // Check IM23 inertial navigation status - must be READY for calibration
    if (moduleType == InstallationAngleCalibrationModuleType.IM23 &&
        binding.lfvInertialNavigationStatus.getFieldText() != getString(R.string.fmi_inertial_navigation_status_ready)) {
      // IM23 may start only when the status field shows the READY text written by
      // handleIM23CalibrationData. Any other text aborts with this toast before any command is
      // sent.
      val message = getString(R.string.wait_for_gyroscope)
      Toaster.show(message)
      return
    }

    // Stop polling calibration data.
    stopAngleCalibrationDataPolling()

    // Send command to start calibration.
    bluetoothConnectionViewModel.btHandler?.let { btHandler ->
      btHandler.cancelAllCommands()
      // The id links the start command to the callbacks below.
      val sequenceId = UUID.randomUUID().toString()
      // Only success moves the state to IN_PROGRESS and locks the UI. On timeout or error the
      // state stays as it was, the button stays enabled, and polling simply resumes.
      btHandler.registerCommandCallback(
          sequenceId,
          onSuccess = {
            // Command successful, start polling angle calibration data.
            calibrationState = CalibrationState.IN_PROGRESS
            runOnUiThread {
              // Pole length editing is locked and all progress cleared, so the compass shows only
              // data from this run.
              binding.run {
                // Disable center pole length
                lfvTheCenterPoleLength.isEnabled = false

                // Button → "Calibrating" and disabled
                btnCalibrate.apply {
                  text = getString(R.string.calibrating)
                  isEnabled = false
                }

                // Reset all direction progress
                cpvCalibration.resetAllDirectionsProgress()
              }
            }
            startAngleCalibrationDataPolling()
          },
          onTimeout = {
            // Start polling angle calibration data.
            startAngleCalibrationDataPolling()
          },
          onError = {
            // Start polling angle calibration data.
            startAngleCalibrationDataPolling()
          },
      )
      // The start command carries the sequence id registered above, so its reply triggers those
      // callbacks.
      btHandler.sendCommands(RtkCmd.startAngleCalibrationConfig(), sequenceId)
    }
  }

  /** Stop polling for angle calibration data. */
  private fun stopAngleCalibrationDataPolling() {
    handlerManager.stopPolling(KEY_ANGLE_CALIBRATION_DATA_POLLING)
  }

  /**
   * IM23 keeps the inertial navigation status field. EP614 hides it and sets a range of 25 on each
   * of the four directions.
   */
  private fun updateViewsForModuleType() {
    binding.run {
      when (moduleType) {
        InstallationAngleCalibrationModuleType.IM23 -> {
          tvTips.text = getText(R.string.im23_installation_angle_calibration_tips)
        }
        InstallationAngleCalibrationModuleType.EP614 -> {
          // Hide IM23 specific fields
          lfvInertialNavigationStatus.visibility = View.GONE

          // Compass range settings
          cpvCalibration.apply {
            setRange(CompassDirection.NORTH, 25f)
            setRange(CompassDirection.EAST, 25f)
            setRange(CompassDirection.SOUTH, 25f)
            setRange(CompassDirection.WEST, 25f)
          }

          tvTips.text = getText(R.string.ep614_installation_angle_calibration_tips)
        }
      }
    }
  }

  /**
   * Data setup only subscribes and starts the queries; all view wiring is done in initView.
   */
  override fun initData() {
    observeViewModel()
  }

  /**
   * Capabilities are checked first, so an unsupported device requests finish before the rest of
   * the views are set up.
   */
  override fun initView() {
    initCapabilities()
    initUnitViews()
    initDialogs()
    initListeners()
    updateViewsForModuleType()
  }

  override fun loadFeatures() {
    super.loadFeatures()
    // The state-dialog feature lets the user cancel sending, querying and settings states, and
    // closes the screen on Bluetooth disconnect.
    addFeatures(
        ToolbarFeature(
            binding.root,
            title = getString(R.string.rtk_installation_angle_calibration_screen_title),
        ) { view ->
          ImmersionBarFeature(view).onAttach(this)
        },
        BtStateDialogFeature(
            cancellableStates = setOf(DialogState.BT_SENDING, DialogState.BT_QUERYING, DialogState.BT_SETTINGS),
            cancelButtonTexts =
                mapOf(
                    DialogState.BT_SENDING to getString(R.string.bt_sending),
                    DialogState.BT_QUERYING to getString(R.string.bt_querying),
                    DialogState.BT_SETTINGS to getString(R.string.bt_settings),
                ),
            onBluetoothDisconnect = ::finish,
            onStateDialogCancelButtonClick = { dialogState ->
              if (dialogState == DialogState.BT_SENDING ||
                  dialogState == DialogState.BT_QUERYING ||
                  dialogState == DialogState.BT_SETTINGS) {
                // ignoreTimeout is passed so the user-cancelled commands are dropped through the
                // handler's cancel path rather than left to time out.
                bluetoothConnectionViewModel.btHandler?.cancelAllCommands(ignoreTimeout = true)
              }
            }))
  }

  /**
   * Polling is stopped first so no query is sent after the handler's calibration data is reset and
   * its commands cancelled.
   */
  override fun onDestroy() {
    super.onDestroy()
    // Stop polling angle calibration data.
    stopAngleCalibrationDataPolling()
    // Reset angle calibration data and cancel all commands.
    bluetoothConnectionViewModel.btHandler?.let { btHandler ->
      btHandler.resetAngleCalibrationData()
      btHandler.cancelAllCommands()
    }
    // Reset calibration state.
    calibrationState = CalibrationState.NOT_STARTED
  }

  companion object {
    /**
     * Keys under which initDialogs registers the dialogs that the listeners later show.
     */
    private const val LENGTH_OF_CENTER_POLE_DIALOG = "LENGTH_OF_CENTER_POLE_DIALOG"

    private const val RECALIBRATION_TIPS_DIALOG = "RECALIBRATION_TIPS_DIALOG"

    /**
     * Shared by start and stop polling; both must use the same key.
     */
    private const val KEY_ANGLE_CALIBRATION_DATA_POLLING = "angleCalibrationDataPolling"

    /**
     * Interval passed to handlerManager.startPolling between calibration-data queries.
     */
    private const val POLLING_ANGLE_CALIBRATION_DATA_INTERVAL = 300L

    /** Parameter key for installation angle calibration module type. */
    const val EXTRA_MODULE_TYPE = "extra_module_type"
  }
}
