/*
 * Shows and changes an RTK receiver's data link over Bluetooth. initView loads the device
 * capabilities, builds the spinner and hides the links the device lacks. initData then observes
 * the view model's data-link and Wi-Fi LiveData and sends query commands whose replies fill them.
 * Save sends set commands for the chosen spinner position. Throughout, a spinner position is used
 * directly as an index into DataLinkParam.entries, so the order of the string array must match the
 * enum order.
 */
package com.valledor.rtksurvey.activity.device

import android.util.Log
import android.view.View
import com.hjq.toast.Toaster
import com.valledor.appmodule.adapter.SpinnerItemAdapter
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.appmodule.helper.SpinnerHelper
import com.valledor.common.base.createViewModel
import com.valledor.common.bean.RtkCmd
import com.valledor.common.bean.RtkCmd.DataLinkParam
import com.valledor.common.bean.RtkCmd.DataLinkParam.DATA_LINK_4G
import com.valledor.common.bean.RtkCmd.DataLinkParam.DATA_LINK_BDS_STAR_BASED_DIFFERENCE
import com.valledor.common.bean.RtkCmd.DataLinkParam.DATA_LINK_BT
import com.valledor.common.bean.RtkCmd.DataLinkParam.DATA_LINK_GALILEO_STAR_BASED_DIFFERENCE
import com.valledor.common.bean.RtkCmd.DataLinkParam.DATA_LINK_LORA
import com.valledor.common.bean.RtkCmd.DataLinkParam.DATA_LINK_P900
import com.valledor.common.bean.RtkCmd.DataLinkParam.DATA_LINK_RADIO
import com.valledor.common.bean.RtkCmd.DataLinkParam.DATA_LINK_WIFI
import com.valledor.common.features.inputmanager.InputManagerFeature
import com.valledor.common.features.keyboardadjustment.KeyboardAdjustmentFeature
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.bean.RtkDeviceCapabilities
import com.valledor.rtksurvey.databinding.ActivityRtkDataLinkBinding
import com.valledor.rtksurvey.dialog.DialogState.BT_QUERYING
import com.valledor.rtksurvey.dialog.DialogState.BT_SENDING
import com.valledor.rtksurvey.dialog.DialogState.BT_SETTINGS
import com.valledor.rtksurvey.features.btstate.BtStateDialogFeature
import com.valledor.rtksurvey.utils.MultiLanguagesUtils
import com.valledor.rtksurvey.viewmodel.BluetoothConnectionViewModel
import com.valledor.rtksurvey.viewmodel.RtkDeviceCapabilitiesViewModel
import java.lang.ref.WeakReference

class RtkDataLinkActivity : BaseActivity<ActivityRtkDataLinkBinding>() {

    /**
     * Shared state for the screen: the current link, the Wi-Fi settings, the device type and the
     * command handler all come from this view model.
     */
    private val bluetoothConnectionViewModel by createViewModel(BluetoothConnectionViewModel::class.java)
    private val rtkDeviceCapabilitiesViewModel by createViewModel(RtkDeviceCapabilitiesViewModel::class.java)

    /**
     * Stays null if initCapabilities fails. Later steps then hide no spinner items and send no
     * queries, rather than failing.
     */
    private var rtkDeviceCapabilities: RtkDeviceCapabilities? = null
    private lateinit var dataLinkItemAdapter: SpinnerItemAdapter

    /**
     * Order matters. Capabilities must load before configureSpinnerPopWindow reads them, and
     * initAdapters must run before it because dataLinkItemAdapter is lateinit. A finish() inside
     * initCapabilities does not stop the remaining steps.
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

        addFeatures(
            ToolbarFeature(
                rootView = binding.root,
                title = getString(R.string.title_data_link),
            ) {
                ImmersionBarFeature(null, R.color.statusBarColor).onAttach(this)
            },
            InputManagerFeature(),
            KeyboardAdjustmentFeature(
                binding.nsvContent,
                R.dimen.keyboard_adjustment_offset,
                listOf(binding.btnSave),
            ),
            BtStateDialogFeature(
                cancellableStates = setOf(BT_SENDING, BT_QUERYING, BT_SETTINGS),
                cancelButtonTexts = mapOf(
                    BT_SENDING to getString(R.string.dialog_setting_rtk),
                    BT_QUERYING to getString(R.string.dialog_getting_rtk),
                    BT_SETTINGS to getString(R.string.dialog_setting_bt),
                ),
                onBluetoothDisconnect = { finish() },
                onStateDialogCancelButtonClick = { state ->
                    if (state == BT_SENDING || state == BT_QUERYING || state == BT_SETTINGS) {
                        // Cancels every pending command on the handler, passing true, when the
                        // user dismisses one of the three cancellable progress states.
                        bluetoothConnectionViewModel.btHandler?.cancelAllCommands(true)
                    }
                },
            ),
        )
    }

    override fun initData() {
        observeViewModel()
    }

    private fun observeViewModel() {
        // Maps the reported link mode to the enum entry with the same mode and selects that
        // entry's ordinal. A null reply or an unknown mode gives -1 from indexOfFirst, which falls
        // back to the 4G position.
        bluetoothConnectionViewModel.rtkDataLink.observe(lifecycleOwner) { linkMode ->
            val position = DataLinkParam.entries.indexOfFirst { it.mode == linkMode?.linkMode }
                .takeIf { it != -1 }
                ?: RtkCmd.DataLinkParam.DATA_LINK_4G.ordinal

            SpinnerHelper.setSelected(binding.spinnerDataLink, dataLinkItemAdapter, position)
        }

        bluetoothConnectionViewModel.rtkWifi.observe(lifecycleOwner) { wifi ->
            binding.etWifiSsid.setText(wifi?.ssid.orEmpty())
            binding.etWifiPassword.setText(wifi?.password.orEmpty())
        }

        // Queries are sent only when a handler exists and capabilities loaded. The data-link query
        // needs dataLink.supported. The Wi-Fi query needs "DATA_LINK_WIFI" in the supported list,
        // which stores enum names as strings.
        bluetoothConnectionViewModel.btHandler?.let { handler ->
            val supportedDataLinks = rtkDeviceCapabilities?.dataLink?.supportedDataLinks.orEmpty()
            rtkDeviceCapabilities?.dataLink?.let { dataLink ->
                if (dataLink.supported) {
                    handler.sendCommands(RtkCmd.getDataLink())
                }
                if (DATA_LINK_WIFI.name in supportedDataLinks) {
                    handler.sendCommands(RtkCmd.getWIFI())
                }
            }
        }
    }

    private fun configureSpinnerPopWindow() {
        // Data links the device does not support are hidden from the spinner
        val modesToHide = rtkDeviceCapabilities?.let { capabilities ->
            val supportedDataLinks = capabilities.dataLink.supportedDataLinks.map {
                // valueOf throws IllegalArgumentException for any capability string that is not
                // exactly an entry name.
                RtkCmd.DataLinkParam.valueOf(it)
            }
            // The hide set holds localized labels, not enum values, so each label from
            // getStringResourceForDataLink must equal the matching text in the spinner's string
            // array.
            DataLinkParam.entries.filterNot { it in supportedDataLinks }
                .map { getString(it.getStringResourceForDataLink()) }
                .toSet()
        } ?: emptySet()

        // The selection callback shows the Wi-Fi fields only when the position equals Wi-Fi's mode
        // as an integer. This assumes that mode value equals Wi-Fi's position in the list.
        SpinnerHelper.configureSpinnerPopWindow(
            this,
            binding.spinnerDataLink,
            dataLinkItemAdapter,
            modesToHide,
        ) { position ->
            binding.llWifi.visibility =
                if (position == DATA_LINK_WIFI.mode.toInt()) View.VISIBLE else View.GONE
        }
    }

    private fun initTitle() {
        // The extra title is shown only when the app language is Chinese.
        binding.tvTitle.visibility = if (MultiLanguagesUtils.isChinese(this)) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * A missing device type, missing capabilities and any thrown exception each log, show a toast
     * and finish. An unsupported data link also finishes, but the capabilities are kept in the
     * field first.
     */
    private fun initCapabilities() {
        try {
            val deviceType = bluetoothConnectionViewModel.deviceType
            if (deviceType == null) {
                Log.e(TAG, "Error loading device type")
                Toaster.show(R.string.error_loading_device_type)
                finish()
                return
            }

            val capabilities = rtkDeviceCapabilitiesViewModel.getDeviceCapabilities(deviceType.type)
            if (capabilities == null) {
                Log.e(TAG, "Error loading device capabilities")
                Toaster.show(R.string.error_loading_device_capabilities)
                finish()
                return
            }

            rtkDeviceCapabilities = capabilities
            if (!capabilities.dataLink.supported) {
                Toaster.show(R.string.rtk_data_link_not_supported)
                finish()
            }
        } catch (exception: Exception) {
            Log.e(TAG, "Error loading device capabilities", exception)
            Toaster.show(R.string.error_loading_device_capabilities)
            finish()
        }
    }

    private fun initAdapters() {
        // The items of R.array.rtk_data_links are matched to DataLinkParam entries purely by index
        // elsewhere in this screen.
        dataLinkItemAdapter = SpinnerHelper.createAdapter(this, R.array.rtk_data_links, -1)
    }

    private fun initListeners() {
        // Exactly one of the two calls sends commands. For Wi-Fi, setRtkDataLink returns early and
        // setWifi does the work. For every other link, setWifi returns at its first check.
        binding.btnSave.setOnClickListener {
            setRtkDataLink()
            setWifi()
        }
    }

    private fun setRtkDataLink() {
        // An out-of-range position, such as -1 when nothing is selected, is treated as 4G.
        val selectedDataLink = DataLinkParam.entries.getOrElse(
            index = dataLinkItemAdapter.selectedPosition,
            defaultValue = { RtkCmd.DataLinkParam.DATA_LINK_4G },
        )

        bluetoothConnectionViewModel.btHandler?.run {
            when (selectedDataLink) {
                RtkCmd.DataLinkParam.DATA_LINK_4G -> {
                    // Only the 4G switch gets a 15000 ms timeout. The other links use the
                    // handler's default.
                    sendCommands(command = RtkCmd.setDataLink(selectedDataLink), timeout = 15000L)
                }

                RtkCmd.DataLinkParam.DATA_LINK_BT -> {
                    sendCommands(RtkCmd.setDataLink(selectedDataLink))
                    // Some devices need protocol 7 when switching to Bluetooth
                    if (rtkDeviceCapabilities?.dataLink?.requiresSpecialDataLink == true) {
                        // Protocol "7" is sent after the Bluetooth data-link command, and only
                        // when the device's capabilities require it.
                        sendCommands(RtkCmd.setProtocol("7"))
                    }
                }

                // This return leaves setRtkDataLink entirely, since setWifi sends the Wi-Fi link
                // command together with the credentials.
                RtkCmd.DataLinkParam.DATA_LINK_WIFI -> return
                else -> sendCommands(RtkCmd.setDataLink(selectedDataLink))
            }
        }
    }

    private fun setWifi() {
        // getOrNull turns an out-of-range position into null, which is not Wi-Fi, so nothing is
        // sent.
        if (DataLinkParam.entries.getOrNull(dataLinkItemAdapter.selectedPosition) != DATA_LINK_WIFI) {
            return
        }

        val (ssid, password) = getWifiConfig()
        // Both fields must be non-empty. Otherwise neither the link switch nor the credentials are
        // sent.
        if (ssid.isEmpty() || password.isEmpty()) {
            Toaster.show(R.string.rtk_wifi_required)
            return
        }

        bluetoothConnectionViewModel.btHandler?.run {
            // The link is switched to Wi-Fi before the SSID and password are sent, each with a
            // 15-second timeout.
            sendCommands(RtkCmd.setDataLink(DATA_LINK_WIFI), timeout = 15000L)
            sendCommands(RtkCmd.setWIFI(ssid, password), timeout = 15000L)
        }
    }

    private fun getWifiConfig(): Pair<String, String> {
        return binding.etWifiSsid.text.toString() to binding.etWifiPassword.text.toString()
    }

    /**
     * Lazy because binding is not available when the activity is constructed. The save button is
     * the only view in the set.
     */
    override val whitelistedViews: Set<WeakReference<View>> by lazy {
        mutableSetOf(WeakReference(binding.btnSave))
    }

    /**
     * The when has no else branch, so adding a DataLinkParam entry stops compilation until it is
     * given a label here.
     */
    private fun DataLinkParam.getStringResourceForDataLink(): Int = when (this) {
        DATA_LINK_BT -> R.string.rtk_data_link_bt
        DATA_LINK_4G -> R.string.rtk_data_link_4g
        DATA_LINK_WIFI -> R.string.rtk_data_link_wifi
        DATA_LINK_LORA -> R.string.rtk_data_link_lora
        DATA_LINK_P900 -> R.string.data_link_p900
        DATA_LINK_RADIO -> R.string.rtk_data_link_radio
        DATA_LINK_BDS_STAR_BASED_DIFFERENCE -> R.string.rtk_data_link_bds_star_based_difference
        DATA_LINK_GALILEO_STAR_BASED_DIFFERENCE -> R.string.rtk_data_link_galileo_star_based_difference
    }
}
