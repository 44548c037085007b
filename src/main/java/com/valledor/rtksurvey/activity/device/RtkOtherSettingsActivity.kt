/*
 * Shows and edits an RTK receiver's extra settings over Bluetooth: tilt measurement with pole
 * length and compensation module, WiFi hotspot, data logging and its location, USB mode and device
 * language. initCapabilities loads the device's capability record and fills the option lists that
 * initRadioDialogs turns into radio dialogs. observeViewModel then sends query commands, and
 * LiveData observers copy each reply into the switches, fields and dialog selections. On save,
 * each control is compared with the ViewModel's last known value, and only differing commands are
 * sent, each with a UUID-keyed callback that writes the new value back.
 */
package com.valledor.rtksurvey.activity.device

import android.text.InputType
import android.util.Log
import android.view.View
import androidx.core.view.isVisible
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.common.bean.RtkCmd
import com.valledor.common.features.inputmanager.InputManagerFeature
import com.valledor.common.features.keyboardadjustment.KeyboardAdjustmentFeature
import com.valledor.common.listener.DialogActionListener
import com.valledor.common.manager.DialogManager
import com.valledor.common.uiwidgets.SwitchButton
import com.valledor.common.utils.UnitConverter
import com.valledor.common.utils.UnitFormatter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.bean.RtkDeviceCapabilities
import com.valledor.rtksurvey.databinding.ActivityRtkOtherSettingsBinding
import com.valledor.rtksurvey.dialog.DialogState
import com.valledor.rtksurvey.dialog.RadioDialog
import com.valledor.rtksurvey.dialog.TipsDialog
import com.valledor.rtksurvey.features.btstate.BtStateDialogFeature
import com.valledor.rtksurvey.viewmodel.BluetoothConnectionViewModel
import com.valledor.rtksurvey.viewmodel.RtkDeviceCapabilitiesViewModel
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.UUID

/**
 * RTK设备其他设置界面
 * 基于设备能力配置动态显示和配置RTK设备的高级设置选项，支持以下配置项：
 * - 倾斜测量模式开关和补偿模块选择（依据设备能力控制界面元素显示隐藏）
 * - WiFi热点模式开关
 * - 数据存储功能开关和存储位置选择
 * - USB工作模式配置
 * - 设备语言选择和切换
 * - 仅发送有变化的配置并更新本地状态
 */
class RtkOtherSettingsActivity : BaseActivity<ActivityRtkOtherSettingsBinding>() {

    // 对话框管理器
    private val dialogManager by lazy { DialogManager.create(lifecycleOwner) }

    // 单位ViewModel，用于单位处理和转换
    private val unitViewModel: UnitViewModel by createViewModel(UnitViewModel::class.java)

    // 蓝牙连接ViewModel，用于获取设备数据和发送命令
    internal val bluetoothConnectionViewModel: BluetoothConnectionViewModel by createViewModel(BluetoothConnectionViewModel::class.java)

    // RTK设备能力ViewModel，用于获取设备能力配置
    private val rtkDeviceCapabilitiesViewModel: RtkDeviceCapabilitiesViewModel by createViewModel(RtkDeviceCapabilitiesViewModel::class.java)

    // 当前加载的设备能力
    internal var rtkDeviceCapabilities: RtkDeviceCapabilities? = null

    /**
     * Holds only a weak reference to the save button, so this set never keeps the view alive by
     * itself.
     */
    override val whitelistedViews: Set<WeakReference<View>> by lazy { mutableSetOf(WeakReference(binding.btnSave)) }

    /**
     * 根据设备能力配置适配界面显示
     */
    private fun adaptiveAbility() {
        // Runs at the end of observeViewModel. When rtkDeviceCapabilities or its otherSettings is
        // null, nothing changes and every row keeps its layout visibility.
        binding.run {
            rtkDeviceCapabilities?.otherSettings?.let { caps ->
                llTiltMeasurement.isVisible = caps.tiltMeasurement.supported
                llWifiAp.isVisible = caps.wifiAp.supported
                llDataStorage.isVisible = caps.dataStorage.supported
                lfvUsbWorkMode.isVisible = caps.usbWorkMode.supported
                // The language row is shown whenever the flag is set, even if
                // supportedLanguageCodes is empty. In that case no language query is sent and the
                // field stays unfilled.
                lfvDeviceLanguage.isVisible = caps.deviceLanguage.supported
            }
        }
    }

    /**
     * 检查两个语言代码是否等效
     * 处理不同的格式：zh-rCN, zh_CN, zh-CN 等
     */
    private fun areLanguageCodesEquivalent(lang1: String?, lang2: String?): Boolean {
        // Two nulls, or two equal strings, return true here before the blank check. A null or
        // blank code against a real one returns false below.
        if (lang1 == lang2) return true
        if (lang1.isNullOrBlank() || lang2.isNullOrBlank()) return false

        // 提取语言部分进行比较（忽略国家/地区部分）
        val code1 = lang1.take(2).lowercase(Locale.ROOT)
        // Only the first two characters are compared, ignoring case. For example, "zh-rCN" and
        // "zh_CN" both reduce to "zh", and "EN" and "en-US" both reduce to "en", so each pair
        // counts as the same language.
        val code2 = lang2.take(2).lowercase(Locale.ROOT)

        return code1 == code2
    }

    /**
     * 创建设备语言变更提示对话框
     */
    private fun createChangeDeviceLanguageTipsDialog() =
        TipsDialog.Builder(this)
            .setTitle(getString(R.string.tips_dialog_title_change_device_language))
            .setContent(getString(R.string.tips_dialog_msg_change_device_language))
            .setNegativeButton(getString(R.string.tips_dialog_negative_btn_text))
            .setPositiveButton(getString(R.string.tips_dialog_positive_btn_text))
            .setOnActionListener(object : DialogActionListener {
                // Runs when the user confirms the tips dialog. Capabilities, the chosen tag and
                // the device language are all read again at confirm time, so the command uses the
                // values current then, not those from when save was pressed.
                override fun onPositiveAction() {
                    bluetoothConnectionViewModel.btHandler?.let { handler ->
                        rtkDeviceCapabilities?.otherSettings?.deviceLanguage?.let { langCap ->
                            if (langCap.supported && langCap.supportedLanguageCodes.isNotEmpty()) {
                                (binding.lfvDeviceLanguage.getFieldTag() as? String)?.let { lang ->
                                    val currentLang = bluetoothConnectionViewModel.rtkLanguage.value?.languageCode
                                    // Nothing is sent when the chosen code and the device's code
                                    // share their first two letters.
                                    if (!areLanguageCodesEquivalent(lang, currentLang)) {
                                        // 注册命令回调
                                        val attempt = UUID.randomUUID().toString()
                                        // The callback is registered under the UUID before the
                                        // command goes out with that same UUID, so the handler can
                                        // tie the command to it. The ViewModel language changes
                                        // only inside this callback, never at send time.
                                        handler.registerCommandCallback(
                                            attempt,
                                            {
                                                // The local language is written first, so it is
                                                // already updated when the disconnect below happens.
                                                bluetoothConnectionViewModel.updateDeviceLanguage(lang)
                                                // 语言变更需要断开从机连接时，提示用户并断开连接
                                                if (langCap.requiresSlaveMachineDisconnect) {
                                                    // The toast is shown before cleanUp is called on the
                                                    // ViewModel, while the activity still holds the
                                                    // connection objects.
                                                    Toaster.show(R.string.require_slave_machine_disconnect_tips)
                                                    bluetoothConnectionViewModel.cleanUp()
                                                }
                                            })
                                        // 发送设置设备语言命令
                                        handler.sendCommands(RtkCmd.setLanguage(lang), attempt)
                                    }
                                }
                            }
                        }
                    }
                }
            })
            .build()

    /**
     * 创建弹出列表对话框的通用方法
     */
    private fun createRadioDialog(
        options: List<String>,
        onPositiveAction: (Int) -> Unit
    ) = RadioDialog.Builder(this)
        .setOptions(options)
        .setNegativeButton(getString(R.string.tips_dialog_negative_btn_text))
        .setPositiveButton(getString(R.string.tips_dialog_positive_btn_text))
        .setOnRadioDialogActionListener(object : RadioDialog.OnRadioDialogActionListener {
            // Only the positive button reaches the caller, and only with the index. Callers must
            // therefore index their own option list, which must be the same list given to
            // setOptions.
            override fun onPositiveAction(selectedIndex: Int, selectedOption: String) {
                onPositiveAction.invoke(selectedIndex)
            }
        })
        .build()

    /**
     * 获取设备支持的可用语言代码列表
     */
    private fun getAvailableLanguageCodes(languageCodeList: List<String>): List<String> {
        // A null capability gives an empty supported list, so every code is filtered out.
        val caps = rtkDeviceCapabilities?.otherSettings?.deviceLanguage
        val supportedLangs = caps?.supportedLanguageCodes ?: emptyList()
        // Keeps the device's order and uses exact string matching. For example, a device list [en,
        // zh_CN, fr] with supported [en, zh_CN] gives [en, zh_CN], while "zh-CN" would not match
        // "zh_CN".
        return languageCodeList.filter { it in supportedLangs }
    }

    /**
     * 获取数据存储位置描述
     */
    private fun getDataStorageLocationDescription(mode: String?) = when (mode) {
        // Compares the raw mode string with each enum's mode value. Null or any other value falls
        // through to the unknown text.
        RtkCmd.DataStorageLocationModeParam.INTERNAL_STORAGE.mode ->
            getString(R.string.data_storage_location_description_internal)

        RtkCmd.DataStorageLocationModeParam.EXTERNAL_STORAGE.mode ->
            getString(R.string.data_storage_location_description_external)

        else -> getString(R.string.string_unknown)
    }

    /**
     * 获取语言的显示名称
     */
    private fun getLanguageName(code: String) = code.split("_").let { parts ->
        val locale = if (parts.size >= 2) {
            // A code with an underscore, such as "zh_CN", becomes Locale("zh", "CN"). Any part
            // after the second is ignored.
            Locale(parts[0], parts[1])
        } else {
            // A code without an underscore, such as "en", is used whole as the language.
            Locale(code)
        }
        // The name is given in the language itself, not in the app's locale. For example, "zh_CN"
        // shows Chinese written in Chinese.
        locale.getDisplayLanguage(locale)
    }

    /**
     * 获取语言名称选项，只过滤设备支持的语言
     */
    private fun getLanguageNameOptions(languageCodeList: List<String>): Pair<List<String>, List<String>> {
        val availableCodes = getAvailableLanguageCodes(languageCodeList)
        // An empty result leaves the language dialog with no options. It also means
        // updateDeviceLanguage finds no index to select.
        if (availableCodes.isEmpty()) {
            Log.w(TAG, "No available language codes found")
            return Pair(emptyList(), emptyList())
        }
        // Display names are built only for the filtered codes, so positions in both lists line up.
        val displayNames = availableCodes.map { getLanguageName(it) }
        // The first list holds codes and the second holds names at the same positions.
        // setupDeviceLanguageRadioDialog maps a selected index back to a code through this.
        return Pair(availableCodes, displayNames)
    }

    // 倾斜补偿模块映射和列表
    private val tiltMeasurementModuleMap by lazy {
        // Lazy so that getString runs on first use, once the activity has its resources. Keys are
        // enum constants, and values are the texts shown in the field and the dialog.
        mapOf(
            RtkCmd.TiltMeasurementModuleParam.TILT_MEASUREMENT_MODULE_UM981 to getString(R.string.tilt_module_description_um981),
            RtkCmd.TiltMeasurementModuleParam.TILT_MEASUREMENT_MODULE_IM23 to getString(R.string.tilt_module_description_im23)
        )
    }
    /**
     * Filled by initCapabilities in capability order, and empty until then. Its positions are the
     * dialog's option indices, and observers look up the current text in it to select an index.
     */
    private var tiltMeasurementModuleList: List<String> = emptyList()

    /**
     * 获取倾斜补偿模块描述
     */
    private fun getTiltModuleDescription(module: String?) = when (module) {
        // Maps a raw module string to display text. Null or unmatched values give the unknown
        // text.
        RtkCmd.TiltMeasurementModuleParam.TILT_MEASUREMENT_MODULE_UM981.module ->
            getString(R.string.tilt_module_description_um981)

        RtkCmd.TiltMeasurementModuleParam.TILT_MEASUREMENT_MODULE_IM23.module ->
            getString(R.string.tilt_module_description_im23)

        else -> getString(R.string.string_unknown)
    }

    // 数据存储位置模式映射和列表
    private val dataStorageLocationModeMap by lazy {
        // Same scheme as tiltMeasurementModuleMap, for storage locations: enum key to display
        // text, resolved lazily.
        mapOf(
            RtkCmd.DataStorageLocationModeParam.INTERNAL_STORAGE to getString(R.string.data_storage_location_description_internal),
            RtkCmd.DataStorageLocationModeParam.EXTERNAL_STORAGE to getString(R.string.data_storage_location_description_external)
        )
    }
    /**
     * Location options in capability order. The dialog's selected index points into this list.
     */
    private var dataStorageLocationModeList: List<String> = emptyList()

    // USB工作模式映射和列表
    private val usbWorkModeMap by lazy {
        // Covers four USB modes. usbWorkModeList later keeps only the ones the device lists.
        mapOf(
            RtkCmd.UsbWorkModeEnum.CHARGE_MODE to getString(R.string.usb_to_the_description_charge),
            RtkCmd.UsbWorkModeEnum.VIRTUAL_SERIAL_PORT to getString(R.string.usb_to_the_description_virtual_serial),
            RtkCmd.UsbWorkModeEnum.MOUNT_INTERNAL_STORAGE to getString(R.string.usb_to_the_description_mount_internal),
            RtkCmd.UsbWorkModeEnum.MOUNT_EXTERNAL_STORAGE to getString(R.string.usb_to_the_description_mount_external)
        )
    }
    /**
     * USB options in capability order, empty until initCapabilities runs.
     */
    private var usbWorkModeList: List<String> = emptyList()

    /**
     * 获取USB模式描述
     */
    private fun getUsbModeDescription(mode: String?) = when (mode) {
        // Compared against each enum mode value. The USB dialog callback calls this with the
        // selected index converted to a string.
        RtkCmd.UsbWorkModeEnum.VIRTUAL_SERIAL_PORT.mode ->
            getString(R.string.usb_to_the_description_virtual_serial)

        RtkCmd.UsbWorkModeEnum.MOUNT_INTERNAL_STORAGE.mode ->
            getString(R.string.usb_to_the_description_mount_internal)

        RtkCmd.UsbWorkModeEnum.MOUNT_EXTERNAL_STORAGE.mode ->
            getString(R.string.usb_to_the_description_mount_external)

        // Charge mode is checked last, but the order has no effect because each branch matches a
        // distinct constant.
        RtkCmd.UsbWorkModeEnum.CHARGE_MODE.mode ->
            getString(R.string.usb_to_the_description_charge)

        else -> getString(R.string.string_unknown)
    }

    /**
     * 初始化设备能力
     */
    private fun initCapabilities() {
        // Any exception lands in the catch below and closes the screen. This includes enum valueOf
        // rejecting a capability name that is not a constant.
        try {
            // 获取设备类型
            val deviceType = bluetoothConnectionViewModel.deviceType ?: run {
                // Without a device type no capability record can be chosen, so the screen logs,
                // toasts and finishes. The return skips the rest of this method only.
                Log.e(TAG, "Error loading device type")
                Toaster.show(R.string.device_type_load_failed)
                finish()
                return
            }

            // 获取设备能力配置
            val capabilities =
                rtkDeviceCapabilitiesViewModel.getDeviceCapabilities(deviceType.type) ?: run {
                    // Capabilities are looked up by the device type's type value. A null result
                    // ends the screen the same way as a missing type.
                    Log.e(TAG, "Error loading device capabilities")
                    Toaster.show(R.string.device_capabilities_load_failed)
                    finish()
                    return
                }
            // Assigned before the support check below. Every other method reads capabilities from
            // this field and skips its work while it is null.
            rtkDeviceCapabilities = capabilities

            // 检查设备是否支持其他设置功能
            if (!capabilities.otherSettings.supported) {
                Toaster.show(R.string.other_settings_not_supported)
                // Returning here leaves all three option lists empty, so the dialogs built
                // afterwards have no options.
                finish()
                return
            }

            // 初始化倾斜补偿模块配置
            val supportedModules = capabilities.otherSettings.tiltMeasurement.supportedTiltMeasurementModules
            // Each capability name becomes an enum via valueOf, then its display text. Constants
            // missing from the map are dropped by mapNotNull. For example,
            // [TILT_MEASUREMENT_MODULE_IM23] yields a single option, the IM23 text.
            tiltMeasurementModuleList = supportedModules.mapNotNull { moduleStr ->
                val moduleEnum = RtkCmd.TiltMeasurementModuleParam.valueOf(moduleStr)
                tiltMeasurementModuleMap[moduleEnum]
            }

            // 初始化数据存储位置配置
            val supportedLocations = capabilities.otherSettings.dataStorage.supportedDataStorageLocations
            dataStorageLocationModeList = supportedLocations.mapNotNull { locationStr ->
                val locationEnum = RtkCmd.DataStorageLocationModeParam.valueOf(locationStr)
                dataStorageLocationModeMap[locationEnum]
            }

            // 初始化USB工作模式配置
            val supportedUsbModes = capabilities.otherSettings.usbWorkMode.supportedUsbWorkModes
            usbWorkModeList = supportedUsbModes.mapNotNull { modeStr ->
                val modeEnum = RtkCmd.UsbWorkModeEnum.valueOf(modeStr)
                usbWorkModeMap[modeEnum]
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error loading device capabilities", e)
            Toaster.show(R.string.device_capabilities_load_failed)
            // finish() does not stop initView, so initUnitViews, initListeners and
            // initRadioDialogs still run after it.
            finish()
        }
    }

    /**
     * 初始化监听器
     */
    private fun initListeners() = binding.run {
        // 倾斜测量开关监听器，控制倾斜补偿参数和补偿模块的显示隐藏
        sbTiltMeasurement.setOnCheckedChangeListener(object :
            SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: SwitchButton, isChecked: Boolean) {
                // The pole length row always follows the switch. The module row follows it only
                // when the device lists at least one module; otherwise its visibility is left as
                // it is.
                llTheCenterPoleLength.isVisible = isChecked
                rtkDeviceCapabilities?.otherSettings?.tiltMeasurement?.supportedTiltMeasurementModules?.let { modules ->
                    if (modules.isNotEmpty()) {
                        lfvTiltMeasurementModule.isVisible = isChecked
                    }
                }
            }
        })

        // 数据存储开关监听器
        sbDataStorage.setOnCheckedChangeListener(object :
            SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: SwitchButton, isChecked: Boolean) {
                // 控制数据存储位置模式布局的显示隐藏
                rtkDeviceCapabilities?.otherSettings?.dataStorage?.supportedDataStorageLocations?.let { locations ->
                    if (locations.isNotEmpty()) {
                        // Without any supported location, the location row is not touched by the
                        // switch.
                        lfvDataStorageLocationMode.isVisible = isChecked
                    }
                }
            }
        })

        // Each row opens the dialog stored under its key. The language dialog is registered only
        // in setupDeviceLanguageRadioDialog, once a language list has arrived.
        lfvTiltMeasurementModule.setOnClickListener { dialogManager.showDialog(TILT_MEASUREMENT_MODULE_RADIO_DIALOG) }
        lfvDataStorageLocationMode.setOnClickListener { dialogManager.showDialog(DATA_STORAGE_LOCATION_MODE_RADIO_DIALOG) }
        lfvUsbWorkMode.setOnClickListener { dialogManager.showDialog(USB_WORK_MODE_RADIO_DIALOG) }
        lfvDeviceLanguage.setOnClickListener { dialogManager.showDialog(DEVICE_LANGUAGE_RADIO_DIALOG) }
        // Saving sends only the settings that differ from the ViewModel's last known values.
        btnSave.setOnClickListener { sendChangedCommandsAndUpdate() }
    }

    /**
     * 初始化弹出列表
     */
    private fun initRadioDialogs() {
        // Uses the option lists as they are at this moment, so initCapabilities has to run first,
        // as initView orders it. The language dialog is not added here because it needs the
        // device's language list.
        dialogManager.run {
            // 添加倾斜测量模块弹出列表
            addDialog(TILT_MEASUREMENT_MODULE_RADIO_DIALOG, createRadioDialog(tiltMeasurementModuleList) { module ->
                binding.lfvTiltMeasurementModule.setFieldText(tiltMeasurementModuleList[module])
            })

            // 添加数据存储位置模式弹出列表
            addDialog(DATA_STORAGE_LOCATION_MODE_RADIO_DIALOG, createRadioDialog(dataStorageLocationModeList) { mode ->
                binding.lfvDataStorageLocationMode.setFieldText(getDataStorageLocationDescription(mode.toString()))
            })

            // 添加USB工作模式弹出列表
            addDialog(USB_WORK_MODE_RADIO_DIALOG, createRadioDialog(usbWorkModeList) { mode ->
                binding.lfvUsbWorkMode.setFieldText(getUsbModeDescription(mode.toString()))
            })

            // 添加设备语言变更提示对话框
            addDialog(CHANGE_DEVICE_LANGUAGE_TIPS_DIALOG, createChangeDeviceLanguageTipsDialog())
        }
    }

    /**
     * 初始化单位输入视图
     */
    private fun initUnitViews() {
        binding.run {
            // 初始化带单位的EditText
            uetTheCenterPoleLength.init(
                context,
                unitViewModel,
                valueInBaseUnit = 0.0,
                unitType = UnitConverter.UnitType.LENGTH,
                baseUnit = UnitConverter.LengthUnit.MILLIMETER,
                targetMetricUnit = UnitConverter.LengthUnit.MILLIMETER,
                targetImperialUnit = UnitConverter.LengthUnit.INCH
            )

            // 设置输入类型（带符号的小数）
            uetTheCenterPoleLength.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED)

            // 初始化带单位的TextView
            utvTheCenterPoleLengthUnit.init(
                context,
                unitViewModel,
                valueInBaseUnit = 0.0,
                unitType = UnitConverter.UnitType.LENGTH,
                baseUnit = UnitConverter.LengthUnit.MILLIMETER,
                targetMetricUnit = UnitConverter.LengthUnit.MILLIMETER,
                targetImperialUnit = UnitConverter.LengthUnit.INCH,
                formatter = UnitFormatter.lengthUnitFormatter
            )
        }
    }

    /**
     * 观察ViewModel数据变化
     */
    private fun observeViewModel() {
        // 观察倾斜测量状态变化和参数变化
        bluetoothConnectionViewModel.rtkTilt.observe(lifecycleOwner) { rtkTilt ->
            binding.run {
                // 更新倾斜测量开关状态
                sbTiltMeasurement.setChecked(rtkTilt?.mode == RtkCmd.TiltMeasurementModeParam.TILT_MEASUREMENT_MODE_ON.mode)
                // 控制倾斜补偿参数布局的显示隐藏
                llTheCenterPoleLength.isVisible = sbTiltMeasurement.isChecked
                // 更新倾斜补偿长度
                uetTheCenterPoleLength.value = rtkTilt?.len?.toDoubleOrNull() ?: 0.0
                // 控制倾斜补偿模块布局的显示隐藏
                rtkDeviceCapabilities?.otherSettings?.tiltMeasurement?.supportedTiltMeasurementModules?.let { modules ->
                    if (modules.isNotEmpty()) {
                        // The switch state set just above from the device's tilt mode decides both
                        // the pole length row and, when modules exist, the module row. A missing
                        // or unparsable len shows 0.0.
                        lfvTiltMeasurementModule.isVisible = sbTiltMeasurement.isChecked
                    }
                }
            }
        }

        // 观察倾斜补偿模块状态变化
        bluetoothConnectionViewModel.rtkTiltModule.observe(lifecycleOwner) { rtkTiltModule ->
            binding.run {
                // A null module leaves the field unchanged. Otherwise, fromModule gives an enum
                // whose name is searched in the capability list, and its text is looked up in the
                // map. If the text is found, the selection and field are set; a listed name
                // without text shows unknown; an unlisted name shows undetected.
                rtkTiltModule?.module?.let { module ->
                    val moduleParam = RtkCmd.TiltMeasurementModuleParam.fromModule(module)
                    // Matching is by enum constant name, so capability lists must hold names like
                    // TILT_MEASUREMENT_MODULE_UM981, not raw module strings.
                    val supportedModule = rtkDeviceCapabilities?.otherSettings?.tiltMeasurement?.supportedTiltMeasurementModules?.find { it == moduleParam.name }
                    val fieldText = supportedModule?.let {
                        val enumModule = RtkCmd.TiltMeasurementModuleParam.valueOf(it)
                        tiltMeasurementModuleMap[enumModule]
                    }

                    if (fieldText != null) {
                        // 更新弹出列表选中状态
                        tiltMeasurementModuleList.indexOf(fieldText).takeIf { it != -1 }?.let { index ->
                            (dialogManager.getDialog(TILT_MEASUREMENT_MODULE_RADIO_DIALOG) as? RadioDialog)?.setSelectedIndex(index)
                        }
                        // The selection is set only when the text appears in
                        // tiltMeasurementModuleList, so the dialog opens on the device's current
                        // module.
                        lfvTiltMeasurementModule.setFieldText(fieldText)
                    } else {
                        supportedModule?.let {
                            // This branch runs only when the module is listed but has no map
                            // entry. The elvis branch covers modules the device capabilities do
                            // not list.
                            lfvTiltMeasurementModule.setFieldText(getString(R.string.string_unknown))
                        } ?: lfvTiltMeasurementModule.setFieldText(getString(R.string.string_undetected))
                    }
                }
            }
        }

        // 观察WiFi热点状态变化
        bluetoothConnectionViewModel.rtkWifiAp.observe(lifecycleOwner) { rtkWifiAp ->
            binding.run {
                // 更新WiFi热点开关状态
                sbWifiAp.setChecked(rtkWifiAp?.mode == RtkCmd.WifiApModeParam.WIFI_AP_MODE_ON.mode)
            }
        }

        // 观察数据存储状态变化
        bluetoothConnectionViewModel.rtkLog.observe(lifecycleOwner) { rtkLog ->
            binding.run {
                // 更新数据存储开关状态
                sbDataStorage.setChecked(rtkLog?.mode == RtkCmd.DataStorageModeParam.DATA_STORAGE_MODE_ON.mode)
                // 控制数据存储位置模式布局的显示隐藏
                rtkDeviceCapabilities?.otherSettings?.dataStorage?.supportedDataStorageLocations?.let { locations ->
                    if (locations.isNotEmpty()) {
                        // The location row follows the logging switch, but only when the device
                        // lists locations.
                        lfvDataStorageLocationMode.isVisible = sbDataStorage.isChecked
                    }
                }
            }
        }

        // 观察数据存储位置模式变化
        bluetoothConnectionViewModel.rtkDsLocation.observe(lifecycleOwner) { rtkDsLocation ->
            binding.run {
                // Same lookup chain as the tilt module: fromMode, a name search in the
                // capabilities, then the map text. It ends in a set text, unknown, or undetected.
                rtkDsLocation?.mode?.let { mode ->
                    val storageModeParam = RtkCmd.DataStorageLocationModeParam.fromMode(mode)
                    val supportedLocation = rtkDeviceCapabilities?.otherSettings?.dataStorage?.supportedDataStorageLocations?.find { it == storageModeParam.name }
                    val description = supportedLocation?.let {
                        val enumLocation = RtkCmd.DataStorageLocationModeParam.valueOf(it)
                        dataStorageLocationModeMap[enumLocation]
                    }

                    // The selection is updated only for a text present in
                    // dataStorageLocationModeList.
                    if (description != null) {
                        // 更新弹出列表选中状态
                        dataStorageLocationModeList.indexOf(description).takeIf { it != -1 }?.let { index ->
                            (dialogManager.getDialog(DATA_STORAGE_LOCATION_MODE_RADIO_DIALOG) as? RadioDialog)?.setSelectedIndex(index)
                        }
                        lfvDataStorageLocationMode.setFieldText(description)
                    } else {
                        supportedLocation?.let {
                            lfvDataStorageLocationMode.setFieldText(getString(R.string.string_unknown))
                        } ?: lfvDataStorageLocationMode.setFieldText(getString(R.string.string_undetected))
                    }
                }
            }
        }

        // 观察USB工作模式变化
        bluetoothConnectionViewModel.rtkUsbMode.observe(lifecycleOwner) { rtkUsbMode ->
            binding.run {
                // Same lookup chain for the USB mode: fromMode, a name search in the capabilities,
                // then the map text, with the same fallbacks.
                rtkUsbMode?.mode?.let { mode ->
                    val usbModeParam = RtkCmd.UsbWorkModeEnum.fromMode(mode)
                    val supportedMode = rtkDeviceCapabilities?.otherSettings?.usbWorkMode?.supportedUsbWorkModes?.find { it == usbModeParam.name }
                    val description = supportedMode?.let {
                        val enumMode = RtkCmd.UsbWorkModeEnum.valueOf(it)
                        usbWorkModeMap[enumMode]
                    }

                    // When found, the dialog is preselected on the device's current mode before
                    // the field text changes.
                    if (description != null) {
                        // 更新弹出列表选中状态
                        usbWorkModeList.indexOf(description).takeIf { it != -1 }?.let { index ->
                            (dialogManager.getDialog(USB_WORK_MODE_RADIO_DIALOG) as? RadioDialog)?.setSelectedIndex(index)
                        }
                        lfvUsbWorkMode.setFieldText(description)
                    } else {
                        supportedMode?.let {
                            lfvUsbWorkMode.setFieldText(getString(R.string.string_unknown))
                        } ?: lfvUsbWorkMode.setFieldText(getString(R.string.string_undetected))
                    }
                }
            }
        }

        // 观察设备语言变化
        bluetoothConnectionViewModel.rtkLanguage.observe(lifecycleOwner) { rtkLanguage ->
            if (rtkLanguage?.languageCode != null) {
                // Ignored until a code exists. updateDeviceLanguage also needs the list, so the
                // field fills when whichever of the two replies arrives second.
                updateDeviceLanguage()
            }
        }

        // 观察设备语言列表变化
        bluetoothConnectionViewModel.rtkLanguageList.observe(lifecycleOwner) { rtkLanguageList ->
            rtkLanguageList?.languageCodeList?.let { languageCodeList ->
                setupDeviceLanguageRadioDialog(languageCodeList)
                // The dialog is rebuilt from this list before the refresh, so the index chosen
                // below applies to options built from the same list.
                updateDeviceLanguage()
            }
        }

        // 发送查询命令
        bluetoothConnectionViewModel.btHandler?.let { btHandler ->
            rtkDeviceCapabilities?.otherSettings?.let { cap ->
                // 发送倾斜测量状态查询（如果设备支持）
                if (cap.tiltMeasurement.supported) {
                    // Queries go out only for supported features. The observers are registered
                    // above first, so values posted after these queries reach them.
                    btHandler.sendCommands(RtkCmd.getTilt())
                }
                // 发送倾斜补偿模块查询（如果设备支持）
                if (cap.tiltMeasurement.supportedTiltMeasurementModules.isNotEmpty()) {
                    // The module query depends on the module list being non-empty, not on
                    // tiltMeasurement.supported.
                    btHandler.sendCommands(RtkCmd.getTiltModule())
                }
                // 发送WiFi热点状态查询（如果设备支持）
                if (cap.wifiAp.supported) {
                    // The hotspot query needs only the wifiAp flag.
                    btHandler.sendCommands(RtkCmd.getWifiAp())
                }
                // 发送数据存储状态查询（如果设备支持）
                if (cap.dataStorage.supported) {
                    // The logging query follows the dataStorage flag. The location query below
                    // depends only on the location list.
                    btHandler.sendCommands(RtkCmd.getLog())
                }
                // 发送数据存储位置查询（如果设备支持）
                if (cap.dataStorage.supportedDataStorageLocations.isNotEmpty()) {
                    // Sent whenever locations are listed, even if dataStorage itself is
                    // unsupported.
                    btHandler.sendCommands(RtkCmd.getDsLocation())
                }
                // 发送USB工作模式查询（如果设备支持）
                if (cap.usbWorkMode.supported && cap.usbWorkMode.supportedUsbWorkModes.isNotEmpty()) {
                    // USB mode needs both the flag and a non-empty mode list, the same condition
                    // used when saving.
                    btHandler.sendCommands(RtkCmd.getUsbMode())
                }
                // 发送设备语言查询（如果设备支持）
                if (cap.deviceLanguage.supported && cap.deviceLanguage.supportedLanguageCodes.isNotEmpty()) {
                    btHandler.sendCommands(RtkCmd.getLanguageList())
                    // The list is requested before the current language. updateDeviceLanguage
                    // waits for both either way.
                    btHandler.sendCommands(RtkCmd.getLanguage())
                }
            }
        }

        // 根据设备能力适配界面显示
        adaptiveAbility()
    }

    /**
     * 发送所有命令
     */
    private fun sendAllCommands() {
        binding.run {
            // 获取各项配置值
            val tiltMode = (if (sbTiltMeasurement.isChecked) RtkCmd.TiltMeasurementModeParam.TILT_MEASUREMENT_MODE_ON else RtkCmd.TiltMeasurementModeParam.TILT_MEASUREMENT_MODE_OFF).mode
            val tiltLength = uetTheCenterPoleLength.value.toString()
            // Field text is mapped back to its enum by matching map values. Unknown, undetected or
            // empty text falls back to UM981.
            val tiltMeasurementModule = tiltMeasurementModuleMap.entries.find { it.value == lfvTiltMeasurementModule.getFieldText() }?.key ?: RtkCmd.TiltMeasurementModuleParam.TILT_MEASUREMENT_MODULE_UM981
            val wifiMode = (if (sbWifiAp.isChecked) RtkCmd.WifiApModeParam.WIFI_AP_MODE_ON else RtkCmd.WifiApModeParam.WIFI_AP_MODE_OFF).mode
            val dsMode = (if (sbDataStorage.isChecked) RtkCmd.DataStorageModeParam.DATA_STORAGE_MODE_ON else RtkCmd.DataStorageModeParam.DATA_STORAGE_MODE_OFF).mode
            // Hard casts: both dialogs must already be registered by initRadioDialogs, or this
            // throws. The selected index itself is what gets sent as the location and USB mode.
            val dsLocationMode = (dialogManager.getDialog(DATA_STORAGE_LOCATION_MODE_RADIO_DIALOG) as RadioDialog).selectedIndex
            val usbMode = (dialogManager.getDialog(USB_WORK_MODE_RADIO_DIALOG) as RadioDialog).selectedIndex
            // Null until a language has been shown or picked. In that case no language command is
            // sent.
            val selectedLanguageCode = lfvDeviceLanguage.getFieldTag() as? String

            // 发送所有命令
            bluetoothConnectionViewModel.btHandler?.let { btHandler ->
                rtkDeviceCapabilities?.otherSettings?.let { cap ->
                    // 发送倾斜补偿模块设置命令（如果设备支持）
                    if (cap.tiltMeasurement.supportedTiltMeasurementModules.isNotEmpty()) {
                        // Commands are issued in this order: module before tilt mode and length,
                        // and location before logging mode.
                        btHandler.sendCommands(RtkCmd.setTiltModule(tiltMeasurementModule.module))
                    }

                    // 发送倾斜状态、倾斜补偿参数设置命令（如果设备支持）
                    if (cap.tiltMeasurement.supported) {
                        // Mode and pole length go out together in one command, with the length as
                        // the Double's string form, e.g. "1800.0".
                        btHandler.sendCommands(RtkCmd.setTilt(tiltMode, tiltLength))
                    }

                    // 发送WiFi热点设置命令（如果设备支持）
                    if (cap.wifiAp.supported) {
                        // Uses the four-argument form with the same extra values as the USB
                        // command below. The other commands pass one or two arguments.
                        btHandler.sendCommands(RtkCmd.setWifiAp(wifiMode), null, false, 15000L)
                    }

                    // 发送数据存储位置设置命令（如果设备支持）
                    if (cap.dataStorage.supportedDataStorageLocations.isNotEmpty()) {
                        // The index is sent as text, e.g. index 1 becomes "1".
                        btHandler.sendCommands(RtkCmd.setDsLocation(dsLocationMode.toString()))
                    }

                    // 发送数据存储模式设置命令（如果设备支持）
                    if (cap.dataStorage.supported) {
                        // None of these commands registers a callback, so the ViewModel keeps its
                        // old values after them.
                        btHandler.sendCommands(RtkCmd.setLog(dsMode))
                    }

                    // 发送USB工作模式设置命令（如果设备支持）
                    if (cap.usbWorkMode.supported && cap.usbWorkMode.supportedUsbWorkModes.isNotEmpty()) {
                        // Same four-argument form as the WiFi command above.
                        btHandler.sendCommands(RtkCmd.setUsbMode(usbMode.toString()), null, false, 15000L)
                    }

                    // 发送设备语言设置命令（如果设备支持且已选择语言）
                    if (cap.deviceLanguage.supported && cap.deviceLanguage.supportedLanguageCodes.isNotEmpty() && selectedLanguageCode != null) {
                        // Only the language command gets a callback in this method.
                        val attempt = UUID.randomUUID().toString()
                        val currentLang = bluetoothConnectionViewModel.rtkLanguage.value?.languageCode
                        // 注册命令回调（用于处理语言变化后的连接）
                        btHandler.registerCommandCallback(
                            attempt,
                            {
                                // currentLang was read before sending and is compared by plain
                                // equality. Unlike areLanguageCodesEquivalent, "zh_CN" against
                                // "zh-rCN" counts as different here.
                                if (rtkDeviceCapabilities?.otherSettings?.deviceLanguage?.requiresSlaveMachineDisconnect == true && currentLang != selectedLanguageCode) {
                                    // 提示用户需要断开从机连接
                                    Toaster.show(R.string.require_slave_machine_disconnect_tips)
                                    // 断开当前连接，由用户重新连接后查看更新后的设置
                                    bluetoothConnectionViewModel.cleanUp()
                                }
                            })
                        // 发送设置设备语言命令
                        btHandler.sendCommands(RtkCmd.setLanguage(selectedLanguageCode), attempt)
                    }
                }
            }
        }
    }

    /**
     * 仅发送有变化命令并更新界面
     */
    private fun sendChangedCommandsAndUpdate() {
        binding.run {
            // 仅在有变化时发送命令
            bluetoothConnectionViewModel.btHandler?.let { btHandler ->
                rtkDeviceCapabilities?.otherSettings?.let { cap ->
                    // 发送倾斜相关命令（如果设备支持且有变化）
                    if (cap.tiltMeasurement.supported) {
                        // Unknown or undetected field text compares as UM981 here.
                        val tiltMeasurementModule = tiltMeasurementModuleMap.entries.find { it.value == lfvTiltMeasurementModule.getFieldText() }?.key ?: RtkCmd.TiltMeasurementModuleParam.TILT_MEASUREMENT_MODULE_UM981
                        val tiltMode = (if (sbTiltMeasurement.isChecked) RtkCmd.TiltMeasurementModeParam.TILT_MEASUREMENT_MODE_ON else RtkCmd.TiltMeasurementModeParam.TILT_MEASUREMENT_MODE_OFF).mode
                        val tiltLength = uetTheCenterPoleLength.value.toString()
                        // Captured now so the callback writes back the last reported compensation,
                        // or an empty string if none was received.
                        val originCompensation = bluetoothConnectionViewModel.rtkTilt.value?.compensation ?: ""
                        // A ViewModel value that is still null never equals the UI value. Every
                        // setting the device has not reported yet therefore counts as changed and
                        // is sent.
                        val tiltModuleChanged = tiltMeasurementModule.module != bluetoothConnectionViewModel.rtkTiltModule.value?.module
                        val tiltModeChanged = tiltMode != bluetoothConnectionViewModel.rtkTilt.value?.mode
                        // Lengths are compared as numbers. "1800" and "1800.0" are equal, so
                        // nothing is resent.
                        val tiltLengthChanged = run {
                            val currLen = tiltLength.toDoubleOrNull()
                            val oldLen = bluetoothConnectionViewModel.rtkTilt.value?.len?.toDoubleOrNull()
                            // If the current value cannot be parsed, it counts as changed only
                            // when the old one parses. A parsed current value counts as changed
                            // when the old one is missing or differs.
                            if (currLen == null) oldLen != null else oldLen == null || currLen != oldLen
                        }

                        // Any one difference resends the tilt mode and length together, even when
                        // only the module changed.
                        if (tiltModuleChanged || tiltModeChanged || tiltLengthChanged) {
                            val moduleAttempt = UUID.randomUUID().toString()
                            // 发送倾斜补偿模块设置命令（如果模块有变化且设备支持）
                            if (tiltModuleChanged && cap.tiltMeasurement.supportedTiltMeasurementModules.isNotEmpty()) {
                                // The module command and its callback go first. The tilt command
                                // follows under its own UUID, and each callback updates only its
                                // own ViewModel field.
                                btHandler.registerCommandCallback(
                                    moduleAttempt,
                                    {
                                        bluetoothConnectionViewModel.updateTiltMeasurementModule(tiltMeasurementModule.module)
                                    })
                                btHandler.sendCommands(RtkCmd.setTiltModule(tiltMeasurementModule.module), moduleAttempt)
                            }

                            // 发送倾斜状态和参数设置命令
                            val tiltAttempt = UUID.randomUUID().toString()
                            btHandler.registerCommandCallback(
                                tiltAttempt,
                                {
                                    // Writes back the mode and length as sent, together with the
                                    // compensation captured before sending.
                                    bluetoothConnectionViewModel.updateTiltMeasurement(tiltMode, tiltLength, originCompensation)
                                })
                            // Sent under tiltAttempt, whose callback was registered just above.
                            btHandler.sendCommands(RtkCmd.setTilt(tiltMode, tiltLength), tiltAttempt)
                        }
                    }

                    // 发送WiFi热点设置命令（如果设备支持且有变化）
                    if (cap.wifiAp.supported) {
                        val wifiMode = (if (sbWifiAp.isChecked) RtkCmd.WifiApModeParam.WIFI_AP_MODE_ON else RtkCmd.WifiApModeParam.WIFI_AP_MODE_OFF).mode
                        // A hotspot mode the device has not reported counts as changed.
                        val wifiModeChanged = wifiMode != bluetoothConnectionViewModel.rtkWifiAp.value?.mode
                        if (wifiModeChanged) {
                            val attempt = UUID.randomUUID().toString()
                            btHandler.registerCommandCallback(
                                attempt,
                                {
                                    // The hotspot mode reaches the ViewModel only through this
                                    // callback.
                                    bluetoothConnectionViewModel.updateWifiApMode(wifiMode)
                                })
                            // Same extra arguments as the hotspot command in sendAllCommands, with
                            // the UUID as the second argument.
                            btHandler.sendCommands(RtkCmd.setWifiAp(wifiMode), attempt, false, 15000L)
                        }
                    }

                    // 发送数据存储位置设置命令（如果设备支持且有变化）
                    if (cap.dataStorage.supportedDataStorageLocations.isNotEmpty()) {
                        // The selected index as text is compared directly with the device's
                        // reported mode string. For example, index 0 becomes "0".
                        val dsLocationMode = (dialogManager.getDialog(DATA_STORAGE_LOCATION_MODE_RADIO_DIALOG) as RadioDialog).selectedIndex.toString()
                        val dsLocationChanged = dsLocationMode != bluetoothConnectionViewModel.rtkDsLocation.value?.mode
                        if (dsLocationChanged) {
                            val attempt = UUID.randomUUID().toString()
                            btHandler.registerCommandCallback(
                                attempt,
                                {
                                    // Stores the index string that was sent, so the next save
                                    // compares against it.
                                    bluetoothConnectionViewModel.updateDataStorageLocation(dsLocationMode)
                                })
                            btHandler.sendCommands(RtkCmd.setDsLocation(dsLocationMode), attempt)
                        }
                    }

                    // 发送数据存储模式设置命令（如果设备支持且有变化）
                    if (cap.dataStorage.supported) {
                        val dsMode = (if (sbDataStorage.isChecked) RtkCmd.DataStorageModeParam.DATA_STORAGE_MODE_ON else RtkCmd.DataStorageModeParam.DATA_STORAGE_MODE_OFF).mode
                        val dsModeChanged = dsMode != bluetoothConnectionViewModel.rtkLog.value?.mode
                        if (dsModeChanged) {
                            val attempt = UUID.randomUUID().toString()
                            btHandler.registerCommandCallback(
                                attempt,
                                {
                                    // The logging mode reaches the ViewModel only after its
                                    // command's callback runs.
                                    bluetoothConnectionViewModel.updateDataStorageMode(dsMode)
                                })
                            // Logging is sent after the location when both changed.
                            btHandler.sendCommands(RtkCmd.setLog(dsMode), attempt)
                        }
                    }

                    // 发送USB工作模式设置命令（如果设备支持且有变化）
                    if (cap.usbWorkMode.supported && cap.usbWorkMode.supportedUsbWorkModes.isNotEmpty()) {
                        // Also a hard cast, and again the index as text is compared with the
                        // reported USB mode.
                        val usbMode = (dialogManager.getDialog(USB_WORK_MODE_RADIO_DIALOG) as RadioDialog).selectedIndex.toString()
                        val usbModeChanged = usbMode != bluetoothConnectionViewModel.rtkUsbMode.value?.mode
                        if (usbModeChanged) {
                            val attempt = UUID.randomUUID().toString()
                            btHandler.registerCommandCallback(
                                attempt,
                                {
                                    // Stores the same index string that was sent.
                                    bluetoothConnectionViewModel.updateUsbWorkMode(usbMode)
                                })
                            btHandler.sendCommands(RtkCmd.setUsbMode(usbMode), attempt, false, 15000L)
                        }
                    }

                    // 发送设备语言设置命令（如果设备支持且有变化）
                    if (cap.deviceLanguage.supported && cap.deviceLanguage.supportedLanguageCodes.isNotEmpty()) {
                        (lfvDeviceLanguage.getFieldTag() as? String)?.let { selectedLanguageCode ->
                            // 检查语言代码是否有真正变化
                            val currentLangCode = bluetoothConnectionViewModel.rtkLanguage.value?.languageCode
                            // Change is judged by the first two letters, so switching between
                            // regional variants of one language sends nothing.
                            val languageChanged = !areLanguageCodesEquivalent(selectedLanguageCode, currentLangCode)

                            // When the device needs the slave machine disconnected, the command is
                            // sent only from the tips dialog's positive action, which registers
                            // its own attempt. Otherwise it goes out directly under the attempt
                            // registered just before sending.
                            if (languageChanged) {
                                // 检查设备是否需要断开从机连接才能变更语言
                                if (cap.deviceLanguage.requiresSlaveMachineDisconnect) {
                                    // 显示需要用户确认的提示对话框
                                    dialogManager.showDialog(CHANGE_DEVICE_LANGUAGE_TIPS_DIALOG)
                                } else {
                                    val attempt = UUID.randomUUID().toString()
                                    // 注册命令回调（用于更新本地语言状态）
                                    btHandler.registerCommandCallback(
                                        attempt,
                                        {
                                            // This path only updates the stored language and does
                                            // not disconnect.
                                            bluetoothConnectionViewModel.updateDeviceLanguage(selectedLanguageCode)
                                        })
                                    // 直接发送设置语言命令
                                    btHandler.sendCommands(RtkCmd.setLanguage(selectedLanguageCode), attempt)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置设备语言弹出列表对话框
     */
    private fun setupDeviceLanguageRadioDialog(languageCodeList: List<String>) {
        // Codes and names come back in matching order. An empty result builds a dialog with no
        // options.
        val (languageCodes, languageNames) = getLanguageNameOptions(languageCodeList)
        // Registered again under the same key each time a language list arrives.
        dialogManager.addDialog(
            DEVICE_LANGUAGE_RADIO_DIALOG,
            RadioDialog.Builder(this).apply {
                setOptions(languageNames)
                setNegativeButton(getString(R.string.tips_dialog_negative_btn_text))
                setPositiveButton(getString(R.string.tips_dialog_positive_btn_text))
                // The button colours are set only on this dialog; the ones from createRadioDialog
                // keep their defaults.
                setNegativeButtonTextColor(getColor(R.color.text_color_quaternary))
                setPositiveButtonTextColor(getColor(R.color.text_color_main))
                setOnRadioDialogActionListener(object : RadioDialog.OnRadioDialogActionListener {
                    override fun onPositiveAction(selectedIndex: Int, selectedOption: String) {
                        binding.lfvDeviceLanguage.run {
                            // selectedIndex points into both lists, which have equal length. The
                            // tag receives the code that save and the tips dialog read later, and
                            // the text receives its name.
                            languageCodes[selectedIndex].let { code ->
                                setFieldTag(code)
                                setFieldText(languageNames[selectedIndex])
                            }
                        }
                    }
                })
            }.build()
        )
    }

    /**
     * 更新设备语言显示
     */
    private fun updateDeviceLanguage() {
        // 当语言代码或语言列表变化时调用此方法
        // 更新语言弹出列表选中状态和语言显示
        (dialogManager.getDialog(DEVICE_LANGUAGE_RADIO_DIALOG) as? RadioDialog).let { dialog ->
            bluetoothConnectionViewModel.rtkLanguage.value?.languageCode?.let { langCode ->
                bluetoothConnectionViewModel.rtkLanguageList.value?.languageCodeList?.let { languageCodeList ->
                    val (_, languageNames) = getLanguageNameOptions(languageCodeList)
                    // The device language is found by display name among the filtered names. If
                    // there is no match, the selection stays as it was, but the field below is
                    // still set.
                    languageNames.indexOf(getLanguageName(langCode)).takeIf { it != -1 }?.let { index ->
                        dialog?.setSelectedIndex(index)
                    }
                    // 设置数据标签为语言代码
                    binding.lfvDeviceLanguage.run {
                        // The tag becomes the device's own code. After a refresh, save therefore
                        // finds no language change until the user picks another one.
                        setFieldTag(langCode)
                        setFieldText(getLanguageName(langCode))
                    }
                }
            }
        }
    }

    /**
     * Registers observers and sends queries. It reads rtkDeviceCapabilities, so if none are
     * loaded, no query is sent.
     */
    override fun initData() {
        observeViewModel()
    }

    /**
     * Order matters: initCapabilities fills the option lists that initRadioDialogs hands to the
     * dialogs.
     */
    override fun initView() {
        initCapabilities()
        initUnitViews()
        initListeners()
        initRadioDialogs()
    }

    override fun loadFeatures() {
        super.loadFeatures()
        // The state dialog lets the user cancel while sending, querying or applying settings.
        // Cancelling calls cancelAllCommands(true) on the handler. The keyboard feature receives
        // the scroll view, a spacing dimension and the save button.
        addFeatures(
            ToolbarFeature(
                rootView = binding.root,
                showBackButton = true,
                title = getString(R.string.activity_rtk_other_settings_title),
                onBindingReady = {
                    // Apply the immersive status bar
                    ImmersionBarFeature(null, R.color.bg_color_main).onAttach(this@RtkOtherSettingsActivity)
                }),
            InputManagerFeature(),
            KeyboardAdjustmentFeature(
                binding.nsvContent,
                R.dimen.keyboard_adjustment_spacing,
                listOf(binding.btnSave)
            ),
            BtStateDialogFeature(
                cancellableStates = setOf(
                    DialogState.BT_SENDING,
                    DialogState.BT_QUERYING,
                    DialogState.BT_SETTINGS
                ),
                cancelButtonTexts = mapOf(
                    DialogState.BT_SENDING to getString(R.string.bt_state_dialog_msg_sending),
                    DialogState.BT_QUERYING to getString(R.string.bt_state_dialog_msg_querying),
                    DialogState.BT_SETTINGS to getString(R.string.bt_state_dialog_msg_settings)
                ),
                onBluetoothDisconnect = { sendChangedCommandsAndUpdate() },
                onStateDialogCancelButtonClick = {
                    if (it in listOf(
                            DialogState.BT_SENDING,
                            DialogState.BT_QUERYING,
                            DialogState.BT_SETTINGS
                        )
                    ) {
                        // Cancel all pending commands
                        bluetoothConnectionViewModel.btHandler?.cancelAllCommands(true)
                    }
                }
            )
        )
    }

    /**
     * Keys under which dialogManager stores and finds each dialog. Any distinct strings would do.
     */
    companion object {
        private const val TILT_MEASUREMENT_MODULE_RADIO_DIALOG = "TILT_MEASUREMENT_MODULE_RADIO_DIALOG"
        private const val DATA_STORAGE_LOCATION_MODE_RADIO_DIALOG = "DATA_STORAGE_LOCATION_MODE_RADIO_DIALOG"
        private const val USB_WORK_MODE_RADIO_DIALOG = "USB_WORK_MODE_RADIO_DIALOG"
        private const val DEVICE_LANGUAGE_RADIO_DIALOG = "DEVICE_LANGUAGE_RADIO_DIALOG"
        private const val CHANGE_DEVICE_LANGUAGE_TIPS_DIALOG = "CHANGE_DEVICE_LANGUAGE_TIPS_DIALOG"
    }
}
