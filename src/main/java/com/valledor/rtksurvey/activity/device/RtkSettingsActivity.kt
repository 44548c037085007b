/*
 * Shows the settings screen for a connected RTK receiver: its IMEI, ICCID, device id and account
 * expiration dates, a product picture picked by device type, and a list of setting entries that
 * each open another screen. Entries come from RtkSettingsViewModel and go to RtkSettingAdapter.
 * Receiver details come from BluetoothConnectionViewModel LiveData and are rendered by the
 * observers. Each device-type emission also runs adaptiveAbility, which reads the capability
 * result and writes an extended entry list back to RtkSettingsViewModel. Missing version and
 * device-type data are requested over Bluetooth once the observers are registered.
 */
package com.valledor.rtksurvey.activity.device

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.common.base.setHtmlText
import com.valledor.common.bean.RtkCmd
import com.valledor.common.listener.DialogActionListener
import com.valledor.common.manager.DialogManager
import com.valledor.common.utils.TimeUtils
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.adapter.RtkSettingAdapter
import com.valledor.rtksurvey.bean.RtkSettingsItem
import com.valledor.rtksurvey.databinding.ActivityRtkSettingsBinding
import com.valledor.rtksurvey.dialog.DialogState
import com.valledor.rtksurvey.dialog.TipsDialog
import com.valledor.rtksurvey.features.btstate.BtStateDialogFeature
import com.valledor.rtksurvey.utils.MultiLanguagesUtils
import com.valledor.rtksurvey.viewmodel.BluetoothConnectionViewModel
import com.valledor.rtksurvey.viewmodel.RtkDeviceCapabilitiesViewModel
import com.valledor.rtksurvey.viewmodel.RtkSettingsViewModel
import java.util.UUID

class RtkSettingsActivity : BaseActivity<ActivityRtkSettingsBinding>() {

    /**
     * Built lazily with the activity's lifecycle owner on first use, which is the dialog
     * registration in initDialogs.
     */
    private val dialogManager: DialogManager by lazy { DialogManager.create(lifecycleOwner) }

    private val rtkSettingsViewModel by viewModels<RtkSettingsViewModel>()

    private val bluetoothConnectionViewModel by createViewModel(BluetoothConnectionViewModel::class.java)
    private val rtkDeviceCapabilitiesViewModel by createViewModel(RtkDeviceCapabilitiesViewModel::class.java)

    /**
     * With the state view enabled, the adapter shows the layout set in initRvRtkSettings instead
     * of rows while its list is empty.
     */
    private val rtkSettingAdapter by lazy { RtkSettingAdapter().apply { isStateViewEnable = true } }

    override fun loadFeatures() {
        super.loadFeatures()
        // The toolbar feature attaches the immersive status bar only once the toolbar view exists.
        // The Bluetooth state feature lets the user cancel the sending, querying and settings
        // dialogs, and closes this screen on disconnect.
        addFeatures(
            ToolbarFeature(
                rootView = binding.root,
                title = getString(R.string.more_program_setting),
                onBindingReady = { view ->
                    ImmersionBarFeature(
                        toolbar = view
                    ).onAttach(this@RtkSettingsActivity)
                }
            ),
            BtStateDialogFeature(
                cancellableStates = setOf(
                    DialogState.BT_SENDING,
                    DialogState.BT_QUERYING,
                    DialogState.BT_SETTINGS
                ),
                onStateDialogCancelButtonClick = { state ->
                    if (state == DialogState.BT_SENDING || state == DialogState.BT_QUERYING || state == DialogState.BT_SETTINGS) {
                        // Drops every pending command without waiting for timeouts. When no
                        // handler exists, the cancel click does nothing.
                        bluetoothConnectionViewModel.btHandler?.cancelAllCommands(ignoreTimeout = true)
                    }
                },
                onBluetoothDisconnect = ::finish,
                cancelButtonTexts = mapOf(
                    DialogState.BT_SENDING to getString(R.string.dialog_sending_bt_command),
                    DialogState.BT_QUERYING to getString(R.string.dialog_querying_bt_state),
                    DialogState.BT_SETTINGS to getString(R.string.dialog_changing_bt_state)
                )
            )
        )
    }

    /**
     * Dialogs are registered before the listeners, so the restart button can already show its
     * dialog by tag.
     */
    override fun initView() {
        initDialogs()

        initListeners()

        initRvRtkSettings()
    }


    override fun initData() {
        observeViewModel()
    }

    private fun initDialogs() {
        dialogManager.addDialog(
            tag = RESTART_TIPS_DIALOG,
            dialog = createRestartTipsDialog()
        )
    }


    private fun initListeners() {
        with(binding) {
            // The IMEI and ICCID text views hand themselves to copyToClipboard, so whatever text
            // they currently show is what gets passed.
            tvImei.setOnClickListener {
                bluetoothConnectionViewModel.copyToClipboard(context, binding.tvImei)
            }
            tvIccid.setOnClickListener {
                bluetoothConnectionViewModel.copyToClipboard(context, binding.tvIccid)
            }

            btnRestartRtk.setOnClickListener {
                dialogManager.showDialog(RESTART_TIPS_DIALOG)
            }
            // Cleans up the Bluetooth connection state before closing, so the screen does not
            // finish with the link still held.
            btnDisconnectBt.setOnClickListener {
                bluetoothConnectionViewModel.cleanUp()
                finish()
            }

            ivProducts.let {
                // Posted to the view's queue so the sizing runs after the current pass. With
                // WRAP_CONTENT width and adjustViewBounds, the picture scales between the min and
                // max width dimensions and keeps its aspect ratio; maxWidth only takes effect when
                // adjustViewBounds is on.
                it.post {
                    it.minimumWidth = it.resources.getDimensionPixelSize(R.dimen.view_rtk_settings_image_min_width)
                    it.maxWidth = it.resources.getDimensionPixelSize(R.dimen.view_rtk_settings_image_max_width)
                    val lp = it.layoutParams.apply { width = ViewGroup.LayoutParams.WRAP_CONTENT }
                    // Reassigning the params, not only mutating them, makes the view request a new
                    // layout.
                    it.layoutParams = lp
                    it.adjustViewBounds = true
                }
                // The long press shows the firmware version only when capabilities loaded
                // successfully with a version. It returns true either way, so the press is
                // consumed even when no toast appears.
                it.setOnLongClickListener { _ ->
                    // 通过ViewModel获取设备能力信息以获取版本号
                    val deviceCapabilitiesWrapper = rtkDeviceCapabilitiesViewModel.rtkDeviceCapabilities.value
                    val version = deviceCapabilitiesWrapper?.getOrNull()?.version
                    if (version != null) {
                        Toaster.show(version)
                    }
                    true
                }
            }
        }
    }


    private fun initRvRtkSettings() {
        binding.rvRtkSettings.apply {
            adapter = rtkSettingAdapter
            layoutManager = LinearLayoutManager(context)
        }

        with(rtkSettingAdapter) {
            setStateViewLayout(context, R.layout.view_empty_update_rtk)

            // Clicks within 50 ms of each other are ignored. An entry with no target class only
            // shows an in-development toast. The as? cast yields null instead of throwing when an
            // entry's mode is some other type.
            setOnDebouncedItemClick(50L) { _, _, position ->
                items[position].clazz?.let { clazz ->
                    startActivity(Intent(context, clazz).apply {
                        // 设置额外参数
                        items[position].mode?.let { mode ->
                            putExtra(
                                "extra_module_type",
                                mode as? InstallationAngleCalibrationModuleType
                            )
                        }
                    })
                } ?: Toaster.show(R.string.component_in_development)
            }
        }
    }

    private fun observeViewModel(){
        with(rtkSettingsViewModel) {
            // Every emitted list replaces the adapter's contents, including the lists
            // adaptiveAbility pushes back.
            rktSettingItems.observe(this@RtkSettingsActivity) { fileList ->
                rtkSettingAdapter.submitList(fileList)
            }
        }

        with(bluetoothConnectionViewModel) {
            // A null version or missing IMEI/ICCID leaves those fields blank. The device id row is
            // hidden when the id is null or empty.
            rtkVer.observe(lifecycleOwner) { ver ->
                binding.run {
                    tvImei.setHtmlText((ver?.imei?.let { getString(R.string.imei_placeholder, it) }) ?: "")
                    tvIccid.setHtmlText((ver?.iccid?.let { getString(R.string.iccid_placeholder, it) }) ?: "")
                    ver?.deviceId?.let { deviceId ->
                        if (deviceId.isNotEmpty()) {
                            tvDeviceId.visibility = View.VISIBLE
                            tvDeviceId.setHtmlText(getString(R.string.device_id_placeholder, deviceId))
                        } else {
                            tvDeviceId.visibility = View.GONE
                        }
                    } ?: run {
                        tvDeviceId.visibility = View.GONE
                    }
                }
            }
            rtkDType.observe(lifecycleOwner) { dType ->
                binding.run {
                    // Matching uses the reported device name string. P10 and any name not listed
                    // load nothing, so the previous picture stays.
                    when (dType?.deviceName) {
                        RtkCmd.DeviceTypeEnum.CUBERTK.type,
                        RtkCmd.DeviceTypeEnum.CUBERTK_LINUX.type,
                        RtkCmd.DeviceTypeEnum.CUBERTK_ANDROID.type,
                        RtkCmd.DeviceTypeEnum.C10.type -> {
                            Glide.with(context)
                                .load(R.drawable.c10)
                                .into(ivProducts)
                        }

                        RtkCmd.DeviceTypeEnum.ROUNDRTK.type -> {
                            Glide.with(context)
                                .load(R.drawable.p10)
                                .into(ivProducts)
                        }

                        RtkCmd.DeviceTypeEnum.HANDHELD660V2RTK.type,
                        RtkCmd.DeviceTypeEnum.HANDHELD660V3RTK.type,
                        RtkCmd.DeviceTypeEnum.HANDHELD660V4RTK.type -> {
                            Glide.with(context)
                                .load(R.drawable.handhold)
                                .into(ivProducts)
                        }

                        RtkCmd.DeviceTypeEnum.D10.type -> {
                            Glide.with(context)
                                .load(R.drawable.d10)
                                .into(ivProducts)
                        }

                        RtkCmd.DeviceTypeEnum.M10.type -> {
                            Glide.with(context)
                                .load(R.drawable.m10)
                                .into(ivProducts)
                        }

                        RtkCmd.DeviceTypeEnum.P10.type -> {

                        }
                    }
                    // Runs on every device-type emission, including null ones, and bails out
                    // inside when data is missing.
                    adaptiveAbility()
                }
            }
            // Each expiration field is shown only when present and non-empty, converted from UTC
            // to local time. Otherwise its row is hidden.
            rtkExpTime.observe(lifecycleOwner) { exp ->
                binding.run {
                    exp?.qxExpTime?.let { qxExpTime ->
                        if (qxExpTime.isNotEmpty()) {
                            tvQxAccountExpirationTime.visibility = View.VISIBLE
                            tvQxAccountExpirationTime.setHtmlText(
                                getString(
                                    R.string.qx_exp_time_placeholder,
                                    TimeUtils.convertUtcToLocalTime(qxExpTime)
                                )
                            )
                        } else {
                            tvQxAccountExpirationTime.visibility = View.GONE
                        }
                    } ?: run {
                        tvQxAccountExpirationTime.visibility = View.GONE
                    }
                    exp?.cmccExpTime?.let { cmccExpTime ->
                        if (cmccExpTime.isNotEmpty()) {
                            tvCmccAccountExpirationTime.visibility = View.VISIBLE
                            tvCmccAccountExpirationTime.setHtmlText(
                                getString(
                                    R.string.cmcc_exp_time_placeholder,
                                    TimeUtils.convertUtcToLocalTime(cmccExpTime)
                                )
                            )
                        } else {
                            tvCmccAccountExpirationTime.visibility = View.GONE
                        }
                    } ?: run {
                        tvCmccAccountExpirationTime.visibility = View.GONE
                    }

                }
            }
            // Queries the version only when it was never set or is null, so returning to this
            // screen reuses a cached reply. Nothing is sent without a handler.
            if (!(this@RtkSettingsActivity.bluetoothConnectionViewModel.rtkVer.isInitialized && rtkVer.value != null)) {
                bluetoothConnectionViewModel.btHandler?.sendCommands(RtkCmd.getVer())
            }
            if (!(this@RtkSettingsActivity.bluetoothConnectionViewModel.rtkDType.isInitialized && rtkDType.value != null)) {
                bluetoothConnectionViewModel.btHandler?.sendCommands(RtkCmd.getDType())
            }
        }
    }

    /**
     * Needs both a device type and a successful capability result; if either is missing, nothing
     * changes. This activity calls it only from the device-type observer.
     */
    private fun adaptiveAbility(){
        try {
            val rtkDType = bluetoothConnectionViewModel.rtkDType.value
            val rtkDeviceCapabilitiesWrapper = rtkDeviceCapabilitiesViewModel.rtkDeviceCapabilities.value
            if (rtkDType != null && rtkDeviceCapabilitiesWrapper != null && rtkDeviceCapabilitiesWrapper.isSuccess) {
                val deviceCapabilities = rtkDeviceCapabilitiesViewModel.getDeviceCapabilities(
                    rtkDType.deviceName
                )
                if (deviceCapabilities != null) {
                    val protocols =
                        deviceCapabilities.networkProtocol.supportedNetworkProtocols

                    // Expiration times matter only for QX or CMCC protocols, and are queried only
                    // under a Chinese locale and only if not already known.
                    if (protocols.contains(RtkCmd.NetworkProtocolParam.NETWORK_PROTOCOL_QX.name) || protocols.contains(
                            RtkCmd.NetworkProtocolParam.NETWORK_PROTOCOL_CMCC.name)) {
                        if (MultiLanguagesUtils.isChinese(context) && (!bluetoothConnectionViewModel.rtkExpTime.isInitialized || bluetoothConnectionViewModel.rtkExpTime.value == null)){
                            bluetoothConnectionViewModel.btHandler?.sendCommands(RtkCmd.getExpirationTime())
                        }
                    }

                    // Works on a copy, so the view model's list changes only through
                    // updateRtkSettingsItems below.
                    val items = rtkSettingsViewModel.rktSettingItems.value?.toMutableList()

                    if (items != null && items.isNotEmpty()) {
                        // 查找"网络协议"项的索引
                        var networkProtocolIndex = -1
                        // Matches by localized title. If no entry matches, the index stays -1 and
                        // new entries are inserted at position 0, the top of the list.
                        for ((i, item) in items.withIndex()) {
                            if (item.title == context.getString(R.string.network_protocol)) {
                                networkProtocolIndex = i
                                break
                            }
                        }
                        // 插入位置为"网络协议"之后
                        var insertionIndex = networkProtocolIndex + 1

                        // Each insert advances insertionIndex to keep the order IM23, EP614,
                        // activation. Example: network protocol at index 2 and all three supported
                        // gives IM23 at 3, EP614 at 4, activation at 5. The none checks skip
                        // entries already present, so repeated device-type emissions add no
                        // duplicates.
                        if (deviceCapabilities.im23InstallationAngleCalibrationCapability.supported &&
                            items.none { it.mode == InstallationAngleCalibrationModuleType.IM23 }) {
                            val title = context.getString(R.string.im23_installation_angle_calibration)
                            items.add(insertionIndex, RtkSettingsItem(
                                R.drawable.ic_level_gauge_black,
                                title = title,
                                clazz = RtkInstallationAngleCalibrationActivity::class.java,
                                mode = InstallationAngleCalibrationModuleType.IM23
                            ))
                            insertionIndex++
                        }
                        if (deviceCapabilities.ep614InstallationAngleCalibrationCapability.supported &&
                            items.none { it.mode == InstallationAngleCalibrationModuleType.EP614 }) {
                            val title = context.getString(R.string.ep614_installation_angle_calibration)
                            items.add(insertionIndex, RtkSettingsItem(
                                R.drawable.ic_level_gauge_black,
                                title = title,
                                clazz = RtkInstallationAngleCalibrationActivity::class.java,
                                mode = InstallationAngleCalibrationModuleType.EP614
                            ))
                            insertionIndex++
                        }

                        if (deviceCapabilities.deviceActivationCapability.supported &&
                            items.none { it.clazz == RtkDeviceActivationActivity::class.java }) {
                            val title = context.getString(R.string.device_activation)
                            items.add(insertionIndex, RtkSettingsItem(
                                R.drawable.block_jihuomanew,
                                title = title,
                                clazz = RtkDeviceActivationActivity::class.java
                            ))
                        }

                        // Pushes the extended list back through the view model, where the list
                        // observer delivers it to the adapter.
                        rtkSettingsViewModel.updateRtkSettingsItems(items)
                    }
                }
            }
        }catch (e: Exception) {
            // Any failure is only printed, and the entry list is left as it was.
            e.printStackTrace()
        }
    }

    /**
     * Builds the restart confirmation. On OK, a random key ties a success callback to this one
     * restart command. The callback is registered before sending, so the reply cannot arrive
     * first. On success it toasts and cleans up the connection. The command gets a 15000 ms
     * timeout. Without a handler, OK does nothing.
     */
    private fun createRestartTipsDialog() = TipsDialog.Builder(this)
        .setTitle(getString(R.string.refresh_tips_title_text))
        .setContent(getString(R.string.refresh_tips_content_text))
        .setNegativeButton(getString(R.string.cancel))
        .setPositiveButton(getString(R.string.ok))
        .setOnActionListener(object : DialogActionListener {
            override fun onPositiveAction() {
                bluetoothConnectionViewModel.btHandler?.let { btHandler ->
                    val key = UUID.randomUUID().toString()
                    btHandler.registerCommandCallback(
                        key = key,
                        onSuccess = {
                            Toaster.show(R.string.refresh_sucess_text)

                            bluetoothConnectionViewModel.cleanUp()
                        }
                    )
                    btHandler.sendCommands(RtkCmd.getRestart(), key, timeout = 15000L)
                }
            }
        })
        .build()

    companion object {
        // Tag used both to register and to show the restart dialog through dialogManager.
        private const val RESTART_TIPS_DIALOG = "RESTART_TIPS_DIALOG"
    }
}
