/*
 * Shows and changes the activation state of the connected RTK device over Bluetooth. Setup reads
 * the device type and its capabilities, and closes the screen if either is missing or activation
 * is unsupported. The view model's rtkAuth value fills four labeled fields. Submitting a code
 * sends a set-auth command tagged with a fresh id, and the callback for that id sends an auth
 * query so the fields refresh. The opening auth query is sent only if rtkDeviceCapabilities has
 * already been set by initCapabilities.
 */
package com.valledor.rtksurvey.activity.device

import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.appmodule.uiwidgets.LabeledFieldView
import com.valledor.common.base.createViewModel
import com.valledor.common.bean.RtkCmd
import com.valledor.common.utils.TimeUtils
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.bean.RtkDeviceCapabilities
import com.valledor.rtksurvey.databinding.ActivityRtkDeviceActivationBinding
import com.valledor.rtksurvey.dialog.DialogState
import com.valledor.rtksurvey.features.btstate.BtStateDialogFeature
import com.valledor.rtksurvey.viewmodel.BluetoothConnectionViewModel
import com.valledor.rtksurvey.viewmodel.RtkDeviceCapabilitiesViewModel
import java.lang.ref.WeakReference
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID

class RtkDeviceActivationActivity : BaseActivity<ActivityRtkDeviceActivationBinding>() {

    private val bluetoothConnectionViewModel: BluetoothConnectionViewModel by createViewModel()

    private val rtkDeviceCapabilitiesViewModel: RtkDeviceCapabilitiesViewModel by createViewModel()

    /**
     * 当前设备的能力信息
     */
    private var rtkDeviceCapabilities: RtkDeviceCapabilities? = null

    /**
     * Built lazily, so binding is read only on first access. The only entry is a weak reference to
     * the activation button.
     */
    override val whitelistedViews: MutableSet<WeakReference<View>> by lazy {
        mutableSetOf<WeakReference<View>>(WeakReference(binding.btnActivation))
    }

    override fun initData() {
        observeViewModel()
    }

    override fun initView() {
        initCapabilities()
        initListeners()
    }

    override fun loadFeatures() {
        super.loadFeatures()

        // While sending, querying or applying settings, the state dialog offers a cancel button
        // that drops every pending command. Losing the Bluetooth connection closes this screen.
        addFeatures(
            ToolbarFeature(
                rootView = binding.root,
                showBackButton = true,
                title = getString(R.string.rtk_device_activation_title),
                onBindingReady = {
                    ImmersionBarFeature(
                        null,
                        R.color.color_safe_dk_bg_base,
                    ).onAttach(this@RtkDeviceActivationActivity)
                },
            ),
            BtStateDialogFeature(
                cancellableStates = setOf(DialogState.BT_SENDING, DialogState.BT_QUERYING, DialogState.BT_SETTINGS),
                cancelButtonTexts = mapOf(
                    DialogState.BT_SENDING to getString(R.string.bt_sending_message),
                    DialogState.BT_QUERYING to getString(R.string.bt_querying_message),
                    DialogState.BT_SETTINGS to getString(R.string.bt_setting_message),
                ),
                onBluetoothDisconnect = { finish() },
                onStateDialogCancelButtonClick = { dialogState ->
                    when (dialogState) {
                        DialogState.BT_SENDING, DialogState.BT_QUERYING, DialogState.BT_SETTINGS -> {
                            // If the handler is null, cancelling does nothing.
                            bluetoothConnectionViewModel.btHandler?.cancelAllCommands(true)
                        }

                        else -> {}
                    }
                },
            )
        )
    }

    // 私有函数
    /**
     * 初始化能力信息
     */
    private fun initCapabilities() {
        // There are three exits that close the screen: no device type, no capabilities found for
        // that type, or any exception thrown during the lookup.
        try {
            val deviceType = bluetoothConnectionViewModel.deviceType
            if (deviceType == null) {
                Log.e(TAG, "Error loading device type")
                Toaster.show(R.string.error_loading_device_type)
                finish()
                return
            }
            // Capabilities are looked up by the type value of the current device type.
            val deviceCapabilities = rtkDeviceCapabilitiesViewModel.getDeviceCapabilities(deviceType.type)
            if (deviceCapabilities == null) {
                Log.e(TAG, "Error loading device capabilities")
                Toaster.show(R.string.error_loading_device_capabilities)
                finish()
                return
            }
            // The field is stored before the support check. For an unsupported device,
            // observeViewModel's supported guard still blocks the auth query.
            this@RtkDeviceActivationActivity.rtkDeviceCapabilities = deviceCapabilities
            // 设备激活激活验证
            if (!deviceCapabilities.deviceActivationCapability.supported) {
                Toaster.show(R.string.error_device_activation_not_supported)
                finish()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error loading device capabilities", e)
            Toaster.show(R.string.error_loading_device_capabilities)
            finish()
        }
    }

    private fun initListeners() {
        binding.btnActivation.setOnClickListener {
            val activationCode = binding.etActivationCode.text.toString()
            // An empty code is ignored with no message. A null handler also silently skips the
            // send.
            if (activationCode.isNotEmpty()) {
                val btHandler = bluetoothConnectionViewModel.btHandler ?: return@setOnClickListener
                // A new UUID for each click ties the callback to this one set-auth command. When
                // the handler invokes that callback, a get-auth query follows so the rtkAuth
                // observer shows the new state.
                val commendID = UUID.randomUUID().toString()
                btHandler.registerCommandCallback(commendID, {
                    btHandler.sendCommands(RtkCmd.getAuth())
                })
                btHandler.sendCommands(RtkCmd.setAuth(activationCode), commendID)
            }
        }
    }

    private fun observeViewModel() {
        // Each emitted value rewrites all four fields. A null rtkAuth leaves every field showing
        // the empty string resource.
        bluetoothConnectionViewModel.rtkAuth.observe(lifecycleOwner) { rtkAuth ->
            binding.lfvActivationState.let { view ->
                view.updateActivationState(rtkAuth?.activationStatus)
            }
            binding.lfvDeviceId.setFieldText(
                rtkAuth?.deviceId?.takeIf { it.isNotEmpty() } ?: getString(R.string.empty)
            )
            binding.lfvActivationTime.let { view ->
                view.updateActivationTime(rtkAuth?.activationTime)
            }
            binding.lfvExpirationTime.let { view ->
                view.updateExpirationTime(rtkAuth?.expirationTime)
            }
        }
        // Returns without querying when capabilities are not loaded yet or activation is not
        // supported.
        rtkDeviceCapabilities?.deviceActivationCapability?.takeIf { it.supported } ?: return
        val btHandler = bluetoothConnectionViewModel.btHandler
        btHandler?.sendCommands(RtkCmd.getAuth())
    }

    // 扩展函数
    /**
     * 更新激活状态
     */
    private fun LabeledFieldView.updateActivationState(status: String?) {
        val activationStateText: String
        val activationStateColor: Int

        // Status strings are compared with the enum's status values. A match for NOT_ACTIVATED
        // uses the brand color, and ACTIVATED uses the success color. Null or any other string
        // shows empty text in the base text color.
        when (status) {
            RtkCmd.ActivationStatus.NOT_ACTIVATED.status -> {
                activationStateText = getString(R.string.not_activated_status)
                activationStateColor = ContextCompat.getColor(context, R.color.color_brand_light_start)
            }

            RtkCmd.ActivationStatus.ACTIVATED.status -> {
                activationStateText = getString(R.string.activated_status)
                activationStateColor = ContextCompat.getColor(context, R.color.color_suc_color)
            }

            else -> {
                activationStateText = getString(R.string.empty)
                activationStateColor = ContextCompat.getColor(context, R.color.color_safe_dk_text_base)
            }
        }
        setFieldText(activationStateText)
        setFieldTextColor(activationStateColor)
    }

    /**
     * 更新激活时间
     */
    private fun LabeledFieldView.updateActivationTime(time: String?) {
        // Null and "" both fall back to the empty string resource.
        setFieldText(time.takeUnless { it.isNullOrEmpty() } ?: getString(R.string.empty))
    }

    /**
     * 更新过期时间
     */
    private fun LabeledFieldView.updateExpirationTime(utcTime: String?) {
        // Any exception, from conversion or parsing, is swallowed. Text set before the failure
        // stays, and the color keeps its earlier value.
        try {
            val dateTimeFormatter = DateTimeFormatter.ofPattern(EXPIRATION_TIME_FORMAT)
            val expirationTime = utcTime.takeUnless { it.isNullOrEmpty() }?.let {
                TimeUtils.convertUtcToLocalTime(it, dateTimeFormatter)
            } ?: getString(R.string.empty)
            setFieldText(expirationTime)
            // 计算过期时间是否超过当前时间
            val color = if (utcTime.isNullOrEmpty()) {
                ContextCompat.getColor(context, R.color.color_safe_dk_text_disabled)
            } else if (isExpired(utcTime, dateTimeFormatter)) {
                ContextCompat.getColor(context, R.color.color_brand_light_start)
            } else {
                ContextCompat.getColor(context, R.color.color_suc_color)
            }
            setFieldTextColor(color)
        } catch (_: Exception) {
        }
    }

    /**
     * 判断是否过期
     */
    private fun isExpired(utcTime: String?, dateTimeFormatter: DateTimeFormatter): Boolean {
        // Null or empty counts as expired. updateExpirationTime already handles that case before
        // calling here.
        return if (utcTime.isNullOrEmpty()) {
            true
        } else {
            // Parsing uses the same minute-precision pattern. The result is expired only when the
            // current local time is strictly after it.
            val expirationTime = LocalDateTime.parse(utcTime, dateTimeFormatter)
            LocalDateTime.now().isAfter(expirationTime)
        }
    }

    companion object {
        /**
         * Shared by the display conversion and the expiry parse, so both read the same
         * year-month-day hour:minute layout.
         */
        private const val EXPIRATION_TIME_FORMAT = "yyyy-MM-dd HH:mm"
    }
}
