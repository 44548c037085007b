/*
 * Shows and edits a connected RTK receiver's tilt, Wi-Fi AP, data storage and USB settings over
 * Bluetooth. On data load it registers observers on BluetoothConnectionViewModel's LiveData and
 * sends one query per setting to btHandler. The observers fill the switches, the pole length field
 * and the radio dialogs' selections. Save reads those same views and dialogs back and sends the
 * matching set commands. Device type (isCubeRtkAndroid or isCubeRtkLinux) decides which rows are
 * shown and which commands are queried and sent. The observers and sendCmd cast the dialogs that
 * initRadioDialogs registers, so those dialogs must exist before any of them run.
 */
package com.valledor.rtksurvey.activity.tool

import android.text.InputType
import android.view.View
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.inputmanager.InputManagerFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.common.manager.DialogManager
import com.valledor.common.uiwidgets.SwitchButton
import com.valledor.common.utils.UnitConverter
import com.valledor.common.utils.UnitFormatter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.rtksurvey.R
import com.valledor.common.bean.RtkCmd
import com.valledor.rtksurvey.databinding.ActivityRtkOtherSettingBinding
import com.valledor.rtksurvey.dialog.RadioDialog
import com.valledor.rtksurvey.features.btstate.BtStateDialogFeature
import com.valledor.rtksurvey.viewmodel.BluetoothConnectionViewModel
import java.lang.ref.WeakReference

class RtkOtherSettingActivity : BaseActivity<ActivityRtkOtherSettingBinding>() {

    companion object {
        /**
         * These keys both register the three dialogs in dialogManager and look them up later for
         * showing, selecting and reading the chosen index.
         */
        private const val TILT_MODULE_RADIO_DIALOG = "TILT_MODULE_RADIO_DIALOG"
        private const val DS_LOCATION_MODE_RADIO_DIALOG = "DS_LOCATION_MODE_RADIO_DIALOG"
        private const val USB_WORK_MODE_RADIO_DIALOG = "USB_WORK_MODE_RADIO_DIALOG"
    }

    private val dialogManager by lazy { DialogManager.create(this) }

    private val unitViewModel by createViewModel(UnitViewModel::class.java)

    val bluetoothConnectionViewModel by createViewModel(BluetoothConnectionViewModel::class.java)

    /**
     * mapOf keeps insertion order, so UM981 is index 0 and IM23 is index 1. Dialog indexes are
     * resolved back through keys.elementAt and keys.indexOf. sendCmd also looks up a key from the
     * displayed label.
     */
    private val tiltModuleMap by lazy {
        mapOf(
            RtkCmd.TiltMeasurementModuleParam.TILT_MEASUREMENT_MODULE_UM981 to getString(R.string.rtk_os_tilt_measurement_module_981),
            RtkCmd.TiltMeasurementModuleParam.TILT_MEASUREMENT_MODULE_IM23 to getString(R.string.rtk_os_tilt_measurement_module_im23)
        )
    }

    /**
     * Built from the map's values, so each option's position matches the key order used by the
     * tilt dialog callbacks.
     */
    private val tiltModuleList by lazy { tiltModuleMap.values.toList() }

    /**
     * A selected position here is sent as the storage location mode string, and a received mode is
     * parsed back into a position. The order must therefore match the device's mode numbering.
     */
    private val dsLocationModeList by lazy {
        listOf(
            getString(R.string.rtk_os_data_storage_location_internal_storage),
            getString(R.string.rtk_os_data_storage_location_external_storage)
        )
    }

    /**
     * Same as the storage list: the position is sent as the USB mode string, so the order must
     * follow the device's mode numbers. getUsbModeDescription matches by value, so its branch
     * order does not matter.
     */
    private val usbWorkModeList by lazy {
        listOf(
            getString(R.string.rtk_os_usb_work_mode_charge_mode),
            getString(R.string.rtk_os_usb_work_mode_virtual_serial_port),
            getString(R.string.rtk_os_usb_work_mode_mount_internal_storage),
            getString(R.string.rtk_os_usb_work_mode_mount_external_storage)
        )
    }

    override val whitelistedViews: Set<WeakReference<View>> by lazy {
        mutableSetOf(
            WeakReference<View>(binding.btnSave)
        )
    }

    /**
     * Listeners only look dialogs up by key when clicked, so registering the dialogs after the
     * listeners still works.
     */
    override fun initView() {
        initUnitViews()
        initListeners()
        initRadioDialogs()
    }

    override fun loadFeatures() {
        super.loadFeatures()

        addFeatures(
            ToolbarFeature(
                binding.root,
                title = getString(R.string.rtk_other_settings)
            ) {
                ImmersionBarFeature(null, R.color.white).onAttach(this)
            },
            InputManagerFeature(),
            BtStateDialogFeature(onBluetoothDisconnect = { finish() })
        )
    }

    private fun initListeners() = binding.run {
        // The pole length row follows the switch on every device type, but the tilt module row is
        // toggled only on the Android device type.
        sbTiltMeasure.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: SwitchButton, isChecked: Boolean) {
                llTheCenterPoleLength.visibility = if (isChecked) View.VISIBLE else View.GONE
                if (bluetoothConnectionViewModel.isCubeRtkAndroid()) {
                    lfvTiltModule.visibility = if (isChecked) View.VISIBLE else View.GONE
                }
            }
        })

        // The storage location row is tied to this switch only on the Linux device type, where
        // adaptiveAbility also makes it visible.
        sbDataStorage.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: SwitchButton, isChecked: Boolean) {
                if (bluetoothConnectionViewModel.isCubeRtkLinux()) {
                    lfvDsLocationMode.visibility = if (isChecked) View.VISIBLE else View.GONE
                }
            }
        })

        lfvTiltModule.setOnClickListener {
            dialogManager.showDialog(TILT_MODULE_RADIO_DIALOG)
        }

        lfvDsLocationMode.setOnClickListener {
            dialogManager.showDialog(DS_LOCATION_MODE_RADIO_DIALOG)
        }

        lfvUsbWorkMode.setOnClickListener {
            dialogManager.showDialog(USB_WORK_MODE_RADIO_DIALOG)
        }

        btnSave.setOnClickListener {
            sendCmd()
        }

        // Returning Unit explicitly gives the expression-bodied function a Unit result instead of
        // the last call's result.
        Unit
    }

    private fun initRadioDialogs() = dialogManager.run {
        // Index 1 resolves to the IM23 key, then to its module code, then back to the IM23 label.
        // An unmatched code shows the unknown label.
        addDialog(TILT_MODULE_RADIO_DIALOG, createRadioDialog(tiltModuleList) { index ->
            binding.lfvTiltModule.setFieldText(getTiltModuleDescription(tiltModuleMap.keys.elementAt(index).module))
        })

        // The index becomes the mode string, so index 1 gives "1". If "1" matches neither storage
        // enum mode, the field shows the unknown label.
        addDialog(DS_LOCATION_MODE_RADIO_DIALOG, createRadioDialog(dsLocationModeList) {
            binding.lfvDsLocationMode.setFieldText(getDsLocationDescription(it.toString()))
        })

        addDialog(USB_WORK_MODE_RADIO_DIALOG, createRadioDialog(usbWorkModeList) {
            binding.lfvUsbWorkMode.setFieldText(getUsbModeDescription(it.toString()))
        })
    }

    /**
     * Only the positive action is forwarded to the caller, so cancelling leaves the field text as
     * it was.
     */
    private fun createRadioDialog(options: List<String>, onPositiveAction: (Int) -> Unit) =
        RadioDialog.Builder(this)
            .setOptions(options)
            .setNegativeButton(getString(R.string.btn_cancel))
            .setPositiveButton(getString(R.string.btn_confirm))
            .setOnRadioDialogActionListener(object : RadioDialog.OnRadioDialogActionListener {
                override fun onPositiveAction(selectedIndex: Int, selectedOption: String) {
                    onPositiveAction.invoke(selectedIndex)
                }
            }).build()

    private fun initUnitViews() = binding.run {
        uetTheCenterPoleLength.init(
            context,
            unitViewModel,
            0.0,
            UnitConverter.UnitType.LENGTH,
            UnitConverter.LengthUnit.MILLIMETER,
            UnitConverter.LengthUnit.MILLIMETER,
            UnitConverter.LengthUnit.INCH
        )
        // The signed and decimal flags let negative and fractional lengths be typed.
        uetTheCenterPoleLength.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED)

        utvTheCenterPoleLengthUnit.init(
            context,
            unitViewModel,
            0.0,
            UnitConverter.UnitType.LENGTH,
            UnitConverter.LengthUnit.MILLIMETER,
            UnitConverter.LengthUnit.MILLIMETER,
            UnitConverter.LengthUnit.INCH,
            formatter = UnitFormatter.lengthUnitFormatter
        )

        Unit
    }

    override fun initData() {
        observeViewModel()
    }

    private fun observeViewModel() = bluetoothConnectionViewModel.run {
        // A null value or any mode other than ON's code leaves the switch off.
        rtkTilt.observe(lifecycleOwner) {
            binding.run {
                sbTiltMeasure.isChecked =
                    it?.mode == RtkCmd.TiltMeasurementModeParam.TILT_MEASUREMENT_MODE_ON.mode
                // This sets the same visibilities as the switch listener, so rows are correct
                // after a device value arrives.
                llTheCenterPoleLength.visibility =
                    if (sbTiltMeasure.isChecked) View.VISIBLE else View.GONE
                if (isCubeRtkAndroid()) {
                    lfvTiltModule.visibility = if (sbTiltMeasure.isChecked) View.VISIBLE else View.GONE
                }

                // A missing or non-numeric length falls back to 0.0.
                uetTheCenterPoleLength.value = it?.len?.toDoubleOrNull() ?: 0.0
            }
        }

        // A null module changes nothing. A known code selects its index in the dialog and shows
        // its label. An unknown code shows the unknown label and leaves the dialog's selection as
        // it was.
        rtkTiltModule.observe(lifecycleOwner) { value ->
            value?.module?.let { module ->
                val entry = tiltModuleMap.entries.firstOrNull { it.key.module == module }

                if (entry != null) {
                    val index = tiltModuleMap.keys.indexOf(entry.key)
                    (dialogManager.getDialog(TILT_MODULE_RADIO_DIALOG) as RadioDialog)
                        .setSelectedIndex(index)
                    binding.lfvTiltModule.setFieldText(entry.value)
                } else {
                    binding.lfvTiltModule.setFieldText(getString(R.string._unknown))
                }
            }
        }

        rtkWifiAp.observe(lifecycleOwner) {
            binding.run {
                sbWifiAp.isChecked =
                    it?.mode == RtkCmd.WifiApModeParam.WIFI_AP_MODE_ON.mode
            }
        }

        rtkLog.observe(lifecycleOwner) {
            binding.run {
                sbDataStorage.isChecked =
                    it?.mode == RtkCmd.DataStorageModeParam.DATA_STORAGE_MODE_ON.mode
                if (isCubeRtkLinux()) {
                    lfvDsLocationMode.visibility = if (sbDataStorage.isChecked) View.VISIBLE else View.GONE
                }
            }
        }

        // The received mode is treated as the dialog index. "1" selects position 1, and a
        // non-numeric mode selects 0, while the field shows the description matched by value.
        rtkDsLocation.observe(lifecycleOwner) { value ->
            value?.mode?.let { mode ->
                (dialogManager.getDialog(DS_LOCATION_MODE_RADIO_DIALOG) as RadioDialog)
                    .setSelectedIndex(mode.toIntOrNull() ?: 0)
                binding.lfvDsLocationMode.setFieldText(getDsLocationDescription(mode))
            }
        }

        rtkUsbMode.observe(lifecycleOwner) { value ->
            value?.mode?.let { mode ->
                (dialogManager.getDialog(USB_WORK_MODE_RADIO_DIALOG) as RadioDialog)
                    .setSelectedIndex(mode.toIntOrNull() ?: 0)
                binding.lfvUsbWorkMode.setFieldText(getUsbModeDescription(mode))
            }
        }

        // Queries are sent only if btHandler is present, and each is gated by the same device-type
        // checks that sendCmd uses for the matching set command.
        btHandler?.run {
            sendCommands(RtkCmd.getTilt())
            if (isCubeRtkAndroid()) {
                sendCommands(RtkCmd.getTiltModule())
            }
            if (isCubeRtkAndroid()) {
                sendCommands(RtkCmd.getWifiAp())
            }
            sendCommands(RtkCmd.getLog())
            if (isCubeRtkLinux()) {
                sendCommands(RtkCmd.getDsLocation())
            }
            if (isCubeRtkLinux() || isCubeRtkAndroid()) {
                sendCommands(RtkCmd.getUsbMode())
            }
        }

        // Runs after the observers are registered and the queries are sent. It sets row visibility
        // by device type alone, and the storage observer and listener then adjust the location
        // row.
        adaptiveAbility()

        Unit
    }

    /**
     * The Wi-Fi AP row is shown only on Android, the storage location row only on Linux, and the
     * USB row on either type.
     */
    private fun adaptiveAbility() = binding.run {
        llWifiAp.visibility = if (bluetoothConnectionViewModel.isCubeRtkAndroid()) View.VISIBLE else View.GONE
        lfvDsLocationMode.visibility = if (bluetoothConnectionViewModel.isCubeRtkLinux()) View.VISIBLE else View.GONE
        lfvUsbWorkMode.visibility = if (bluetoothConnectionViewModel.isCubeRtkLinux() || bluetoothConnectionViewModel.isCubeRtkAndroid()) View.VISIBLE else View.GONE
    }

    /**
     * Builds every value from the current views and dialogs before sending, then sends only the
     * commands valid for the detected device type.
     */
    private fun sendCmd() = binding.run {
        // The module is found by comparing the displayed label to the map's values. If the field
        // holds the unknown label or text that matches no value, UM981 is sent.
        val tiltModule = tiltModuleMap.entries.firstOrNull {
            it.value == lfvTiltModule.getFieldText()
        }?.key ?: RtkCmd.TiltMeasurementModuleParam.TILT_MEASUREMENT_MODULE_UM981

        val tiltMode = if (sbTiltMeasure.isChecked)
            RtkCmd.TiltMeasurementModeParam.TILT_MEASUREMENT_MODE_ON
        else
            RtkCmd.TiltMeasurementModeParam.TILT_MEASUREMENT_MODE_OFF

        // The value is sent in its Double string form, so 1800 becomes "1800.0".
        val centerPoleLength = uetTheCenterPoleLength.value.toString()

        val wifiApMode = if (sbWifiAp.isChecked)
            RtkCmd.WifiApModeParam.WIFI_AP_MODE_ON
        else
            RtkCmd.WifiApModeParam.WIFI_AP_MODE_OFF

        val dataStorageMode = if (sbDataStorage.isChecked)
            RtkCmd.DataStorageModeParam.DATA_STORAGE_MODE_ON
        else
            RtkCmd.DataStorageModeParam.DATA_STORAGE_MODE_OFF

        // The dialog's current index is sent as the mode, whether it came from the device or from
        // the user's choice.
        val dsLocationMode =
            (dialogManager.getDialog(DS_LOCATION_MODE_RADIO_DIALOG) as RadioDialog).selectedIndex

        val usbMode =
            (dialogManager.getDialog(USB_WORK_MODE_RADIO_DIALOG) as RadioDialog).selectedIndex

        // Nothing is sent without a btHandler. The tilt module is set before the tilt mode and
        // pole length, and only on Android.
        bluetoothConnectionViewModel.btHandler?.run {
            if (bluetoothConnectionViewModel.isCubeRtkAndroid()) {
                sendCommands(RtkCmd.setTiltModule(tiltModule.module))
            }
            sendCommands(RtkCmd.setTilt(tiltMode.mode, centerPoleLength))
            if (bluetoothConnectionViewModel.isCubeRtkAndroid()) {
                // This command and the USB mode command pass a 15000 ms wait instead of leaving
                // timeout unset.
                sendCommands(RtkCmd.setWifiAp(wifiApMode.mode), timeout = 15000)
            }
            sendCommands(RtkCmd.setLog(dataStorageMode.mode))
            if (bluetoothConnectionViewModel.isCubeRtkLinux()) {
                sendCommands(RtkCmd.setDsLocation(dsLocationMode.toString()))
            }
            if (bluetoothConnectionViewModel.isCubeRtkLinux() || bluetoothConnectionViewModel.isCubeRtkAndroid()) {
                sendCommands(RtkCmd.setUsbMode(usbMode.toString()), timeout = 15000)
            }
        }

        Unit
    }

    /**
     * Maps a device module code to its label, with any other code giving the unknown label.
     */
    private fun getTiltModuleDescription(module: String): String = when (module) {
        RtkCmd.TiltMeasurementModuleParam.TILT_MEASUREMENT_MODULE_UM981.module -> getString(R.string.rtk_os_tilt_measurement_module_981)
        RtkCmd.TiltMeasurementModuleParam.TILT_MEASUREMENT_MODULE_IM23.module -> getString(R.string.rtk_os_tilt_measurement_module_im23)
        else -> getString(R.string._unknown)
    }

    /**
     * Matching is by the enum's mode string, so only exact codes get a label.
     */
    fun getDsLocationDescription(mode: String): String = when (mode) {
        RtkCmd.DataStorageLocationModeParam.INTERNAL_STORAGE.mode -> getString(R.string.rtk_os_data_storage_location_internal_storage)
        RtkCmd.DataStorageLocationModeParam.EXTERNAL_STORAGE.mode -> getString(R.string.rtk_os_data_storage_location_external_storage)
        else -> getString(R.string._unknown)
    }

    fun getUsbModeDescription(mode: String): String = when (mode) {
        RtkCmd.UsbWorkModeEnum.VIRTUAL_SERIAL_PORT.mode -> getString(R.string.rtk_os_usb_work_mode_virtual_serial_port)
        RtkCmd.UsbWorkModeEnum.MOUNT_INTERNAL_STORAGE.mode -> getString(R.string.rtk_os_usb_work_mode_mount_internal_storage)
        RtkCmd.UsbWorkModeEnum.MOUNT_EXTERNAL_STORAGE.mode -> getString(R.string.rtk_os_usb_work_mode_mount_external_storage)
        RtkCmd.UsbWorkModeEnum.CHARGE_MODE.mode -> getString(R.string.rtk_os_usb_work_mode_charge_mode)
        else -> getString(R.string._unknown)
    }
}
