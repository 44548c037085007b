/*
 * Lets the user pick a differential correction source, edit its settings, and connect or
 * disconnect it through BluetoothConnectionViewModel. The sources are a QX or CMCC account
 * service, ICE CORS NTRIP or MQTT base stations, or a hand-entered NTRIP or MQTT server. The first
 * settings emission picks the preferred type through updateDiffType, which switches the visible
 * section and, for the two ICE CORS types, fetches base stations and merges the saved station into
 * the list. Each connect path writes its config and preferredDiffType into a copy of the settings
 * before calling initDiff, and the diff state stream drives the connect button. Dialogs are
 * registered by string key in DialogManager, and several methods fetch them back by key and cast
 * them, so the keys and dialog classes must stay paired.
 */
package com.valledor.rtksurvey.activity.device

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.util.Base64
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter4.BaseDifferAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.appmodule.uiwidgets.LabeledFieldView
import com.valledor.common.base.createViewModel
import com.valledor.common.base.observeOnce
import com.valledor.common.features.inputmanager.InputManagerFeature
import com.valledor.common.features.keyboardadjustment.KeyboardAdjustmentFeature
import com.valledor.common.listener.DialogActionListener
import com.valledor.common.manager.DialogManager
import com.valledor.diffcore.DiffManager
import com.valledor.diffcore.base.SdkState
import com.valledor.network.api.GetIceAsQrCodeApi
import com.valledor.network.model.HttpData
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.activity.my.LoginActivity
import com.valledor.rtksurvey.adapter.IceCorsMQTTBaseStationAdapter
import com.valledor.rtksurvey.adapter.IceCorsNtripBaseStationAdapter
import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.bean.DiffServiceSettingsBean
import com.valledor.rtksurvey.bean.DiffTypeEnum
import com.valledor.rtksurvey.bean.IceCorsMQTTConfigBean
import com.valledor.rtksurvey.bean.IceCorsNtripConfigBean
import com.valledor.rtksurvey.bean.MQTTConfigBean
import com.valledor.rtksurvey.bean.NtripConfigBean
import com.valledor.rtksurvey.bean.SdkDiffAccountTypeEnum
import com.valledor.rtksurvey.config.Config
import com.valledor.rtksurvey.databinding.ActivityDiffServicesBinding
import com.valledor.rtksurvey.dialog.DialogState
import com.valledor.rtksurvey.dialog.RadioDialog
import com.valledor.rtksurvey.dialog.StateDialog
import com.valledor.rtksurvey.dialog.TipsDialog
import com.valledor.rtksurvey.features.btstate.BtStateDialogFeature
import com.valledor.rtksurvey.features.btstate.ObserveState
import com.valledor.rtksurvey.features.diffstate.DiffStateDialogFeature
import com.valledor.rtksurvey.helper.SdkDiffAccountHelper
import com.valledor.rtksurvey.manager.ServerTimeManager
import com.valledor.rtksurvey.viewmodel.BluetoothConnectionViewModel
import com.valledor.rtksurvey.viewmodel.DiffServicesSettingsViewModel
import com.valledor.rtksurvey.viewmodel.LoginViewModel
import com.valledor.rtksurvey.viewmodel.SdkDiffAccountViewModel
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.lang.ref.WeakReference
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 差分服务配置页面
 *
 * 提供多种差分服务配置功能，包括 CORS、NTRIP 和 MQTT
 * 支持蓝牙连接状态监听和账户有效期管理
 */
class DiffServicesActivity : BaseActivity<ActivityDiffServicesBinding>() {

    companion object {
        private const val BASE_STATION_STATE_DIALOG = "BASE_STATION_STATE_DIALOG"
        private const val DIFF_TYPE_RADIO_DIALOG = "DIFF_TYPE_RADIO_DIALOG"

        @JvmStatic
        fun onDiffTypeClick(activity: DiffServicesActivity, view: View) {
            // Works only after initDialogs has added the RadioDialog under this key.
            activity.dialogManager.showDialog(DIFF_TYPE_RADIO_DIALOG)
        }

        @JvmStatic
        fun onMiniProgramClick(activity: DiffServicesActivity, view: View) {
            // Opens the recharge mini program with the device serial from the logged-in user.
            activity.callMiniProgram()
        }

        @JvmStatic
        fun onExpTimeClick(activity: DiffServicesActivity, view: View) {
            // Starts the login check and account fetch in refreshExpTime.
            activity.refreshExpTime()
        }

        @JvmStatic
        fun onMountPointClick(activity: DiffServicesActivity, view: View) {
            // Validates the NTRIP fields and then lists the server's mount points.
            activity.getMountPointList()
        }
        private const val IGNORE_BATTERY_OPTIMIZATION_TIPS_DIALOG = "IGNORE_BATTERY_OPTIMIZATION_TIPS_DIALOG"
        private const val MOUNT_POINT_RADIO_DIALOG = "MOUNT_POINT_RADIO_DIALOG"
        private const val MOUNT_POINT_STATE_DIALOG = "MOUNT_POINT_STATE_DIALOG"
        private const val SDK_DIFF_ACCOUNT_STATE_DIALOG = "SDK_DIFF_ACCOUNT_STATE_DIALOG"
    }

    // ==================== 基础依赖 ====================

    /** MMKV 键值存储实例 */
    private val kv = App.instance.getMMKV()

    /** 对话框管理器 */
    internal val dialogManager: DialogManager by lazy { DialogManager.create(lifecycleOwner) }

    /** SDK 差分账户辅助类 */
    private var sdkDiffAccountHelper: SdkDiffAccountHelper? = null

    // ==================== ViewModel ====================

    /** 用户登录 ViewModel */
    private val loginViewModel by createViewModel(LoginViewModel::class.java)

    /** SDK 差分账户 ViewModel */
    internal val sdkDiffAccountViewModel by createViewModel(SdkDiffAccountViewModel::class.java)

    /** 蓝牙连接 ViewModel */
    private val bluetoothConnectionViewModel by createViewModel(BluetoothConnectionViewModel::class.java)

    /** 差分服务设置 ViewModel*/
    internal val diffServicesSettingsViewModel by createViewModel(DiffServicesSettingsViewModel::class.java)

    // ==================== 差分类型管理 ====================
    /** 当前选择的差分类型 */
    private var currentSelectedDiffType: DiffTypeEnum? = null

    // ==================== 基站适配器 ====================

    /** ICE CORS NTRIP 基站适配器（空列表时显示其状态视图） */
    internal val iceCorsNtripBaseStationsAdapter: IceCorsNtripBaseStationAdapter by lazy(IceCorsNtripAdapterFactory)

    /** ICE CORS MQTT 基站适配器（空列表时显示其状态视图） */
    internal val iceCorsMQTTBaseStationsAdapter: IceCorsMQTTBaseStationAdapter by lazy(IceCorsMqttAdapterFactory)

    // ==================== 协程任务管理 ====================

    /** 账户有效期更新任务 */
    private var accountValidityUpdateJob: Job? = null

    /** 获取挂载点列表任务 */
    private var getMountPointListJob: Job? = null

    // ==================== 其他状态 ====================

    /** 是否已显示电池优化提示 */
    private var hasShownIgnoreBatteryOptimizationTips: Boolean = false

    /** 白名单视图 */
    override val whitelistedViews: Set<WeakReference<View>> by lazy {
        // Lazy because binding is not ready when the activity is constructed. The same two buttons
        // are also passed to KeyboardAdjustmentFeature, and WeakReference keeps this set from
        // holding the views strongly.
        mutableSetOf(
            WeakReference<View>(binding.btnRenewal),
            WeakReference<View>(binding.btnConnect)
        )
    }



// ==================== 初始化方法 ====================

    override fun initData() {
        // Builds the helper before anything can call refreshExpTime, which reads it through a
        // null-safe call.
        initSdkDiffAccountHelper()
        // Keeps the job in a field so onDestroy can cancel it.
        startAccountValidityUpdateJob()
        // The observeOnce handler casts the DIFF_TYPE_RADIO_DIALOG lookup, so the dialogs from
        // initDialogs must exist by the time the settings first emit.
        observeViewModel()
    }

    override fun initView() {
        // Registers every dialog key first, because the later steps and the observers fetch
        // dialogs by key.
        initDialogs()
        // Touches the lazy adapters, which creates them and attaches them to their RecyclerViews.
        initAdapters()
        initValidator()
        initListeners()
    }

    override fun loadFeatures() {
        super.loadFeatures()
        // The subtitle opens DiffDebugInfoActivity. The immersive status bar is attached only once
        // the toolbar binding is ready.
        val toolbarFeature = ToolbarFeature(
            binding.root,
            showBackButton = true,
            title = getString(R.string.diff_services_title),
            subtitle = getString(R.string.diff_services_debug_info),
            onSubtitleClick = {
                startActivity(Intent(this@DiffServicesActivity, DiffDebugInfoActivity::class.java))
            },
            onBindingReady = {
                ImmersionBarFeature(null, R.color.status_bar_background).onAttach(this@DiffServicesActivity)
            }
        )
        // BtStateDialogFeature watches only the Bluetooth connect state and closes the diff when
        // Bluetooth drops. DiffStateDialogFeature shows a dialog only for DIFF_CONNECTING, with
        // the given text, and reports its cancel button back here.
        addFeatures(
            toolbarFeature,
            InputManagerFeature(),
            KeyboardAdjustmentFeature(
                binding.nsvContent,
                R.dimen.diff_services_keyboard_offset,
                listOf(binding.btnRenewal, binding.btnConnect)
            ),
            BtStateDialogFeature(
                setOf(ObserveState.ConnectState),
                onBluetoothDisconnect = { disconnect() }
            ),
            DiffStateDialogFeature(
                setOf(DialogState.DIFF_CONNECTING),
                mapOf(DialogState.DIFF_CONNECTING to getString(R.string.diff_services_connecting)),
                onStateDialogCancelButtonClick = {
                    // 取消连接中的对话框时关闭差分
                    if (it == DialogState.DIFF_CONNECTING) {
                        // Cancelling the connecting dialog has the same effect as pressing
                        // disconnect.
                        bluetoothConnectionViewModel.closeDiff()
                    }
                }
            )
        )
    }

    /**
     * lifecycleScope would cancel these jobs at destroy anyway; cancelling them explicitly and
     * clearing the fields drops the references at the same point.
     */
    public override fun onDestroy() {
        super.onDestroy()
        accountValidityUpdateJob?.cancel()
        accountValidityUpdateJob = null
        getMountPointListJob?.cancel()
        getMountPointListJob = null
    }

    /**
     * The helper holds the activity context and loginViewModel; its result callbacks are assigned
     * later, in refreshExpTime.
     */
    private fun initSdkDiffAccountHelper(){
        sdkDiffAccountHelper = SdkDiffAccountHelper(
            context = this,
            loginViewModel = loginViewModel
        )
    }

    /**
     * 初始化对话框
     */
    private fun initDialogs() {
        // 添加电池优化提示对话框
        dialogManager.addDialog(
            IGNORE_BATTERY_OPTIMIZATION_TIPS_DIALOG, createIgnoreBatteryOptimizationTipsDialog()
        )

        // 差分类型选择对话框
        dialogManager.addDialog(DIFF_TYPE_RADIO_DIALOG, createDiffTypeDialog())

        // SDK差分账户状态对话框
        dialogManager.addDialog(SDK_DIFF_ACCOUNT_STATE_DIALOG, createSdkDiffAccountStateDialog())

        // 基站状态对话框
        dialogManager.addDialog(BASE_STATION_STATE_DIALOG, createBaseStationStateDialog())

        // 挂载点状态对话框
        dialogManager.addDialog(MOUNT_POINT_STATE_DIALOG, createMountPointStateDialog())

        // 挂载点选择对话框
        dialogManager.addDialog(MOUNT_POINT_RADIO_DIALOG, createMountPointRadioDialog())
    }

    /**
     * 初始化适配器
     */
    private fun initAdapters() {
        // NTRIP station list: vertical linear layout, with item_base_station_empty as the state
        // view when the list is empty.
        binding.layoutIceCorsNtripConfig.rvNtripBaseStations.apply {
            adapter = iceCorsNtripBaseStationsAdapter
            layoutManager = LinearLayoutManager(context)
            // Inside apply, a bare context would be the RecyclerView's, so the activity's context
            // is named explicitly.
            iceCorsNtripBaseStationsAdapter.setStateViewLayout(this@DiffServicesActivity.context, R.layout.item_base_station_empty)
        }

        // Same setup as the NTRIP list, for the MQTT base stations.
        binding.layoutIceCorsMqttConfig.rvMqttBaseStations.apply {
            adapter = iceCorsMQTTBaseStationsAdapter
            layoutManager = LinearLayoutManager(context)
            iceCorsMQTTBaseStationsAdapter.setStateViewLayout(this@DiffServicesActivity.context, R.layout.item_base_station_empty)
        }
    }

    /**
     * 初始化验证器
     */
    private fun initValidator() {
        // NTRIP 端口验证器
        binding.layoutNtripConfig.lfvNtripPort.apply {
            // Hand-entered NTRIP and MQTT ports share one validator.
            initPortValidator()
        }

        // MQTT 端口验证器
        binding.layoutMqttConfig.lfvMqttPort.apply {
            // Same range and error text as the NTRIP port.
            initPortValidator()
        }
    }

    /**
     * 初始化端口验证器
     */
    private fun LabeledFieldView.initPortValidator() {
        // Accepts 0..65535, so "0" passes here even though isValidConfig requires 1..65535 for ICE
        // CORS stations; "70000", "-1", "" and "abc" all fail.
        setValidator { isValidPort(it) }
        // The error text names the same 0 to 65535 range that isValidPort checks.
        setValidatorErrorText(getString(R.string.validate_port_0_65535))
    }

    /**
     * 初始化监听器
     */
    private fun initListeners() {
        // 差分类型选择
        binding.lfvDiffType.setOnClickListener(DiffServicesClickListener(this, 0))

        // 账户续费按钮
        binding.btnRenewal.setOnClickListener(DiffServicesClickListener(this, 1))

        // 过期时间点击刷新
        binding.layoutCorsServices.lfvCorsServicesExpTime.setOnClickListener(DiffServicesClickListener(this, 2))

        // NTRIP 挂载点获取
        binding.layoutNtripConfig.lfvNtripMount.setOnClickListener(DiffServicesClickListener(this, 3))

        // 连接/断开按钮
        binding.btnConnect.setOnClickListener {
            // The button's text, set by updateConnectButtonState, doubles as its state. The
            // connecting and disconnecting texts match neither branch, and in those states the
            // button is disabled anyway.
            val buttonText = binding.btnConnect.text.toString()
            if (buttonText == getString(R.string.fui_connect)) {
                // Reached only when the text is the connect string, which updateConnectButtonState
                // sets for idle, null and unlisted states.
                connect()
            } else if (buttonText == getString(R.string.uh00000_disconnect)) {
                // Reached only when the text is the disconnect string, which is set for
                // SdkState.Started.
                disconnect()
            }
        }
    }

    // ==================== ViewModel 观察 ====================

    /**
     * 观察 ViewModel 数据变化
     */
    @SuppressLint("MissingPermission")
    private fun observeViewModel() {
        // 观察用户信息
        loginViewModel.userInfo.observe(lifecycleOwner) { userInfo ->
            userInfo?.sn?.let { refreshQRCode(it) }
        }

        // 观察 SDK 差分账户信息
        when(Config.CORS_SERVICES_TYPE){
            // Only the account matching Config.CORS_SERVICES_TYPE is observed; any other type
            // leaves the expiry field without updates.
            SdkDiffAccountTypeEnum.QX -> {
                // Each new account reformats and recolours the expiry text at once, without
                // waiting for the one-second ticker.
                sdkDiffAccountViewModel.qxAccount.observe(lifecycleOwner){
                    updateAccountValidityUI(it.auth_until)
                }
            }
            // Same handling as QX, for the CMCC account.
            SdkDiffAccountTypeEnum.CMCC -> {
                // Passes auth_until through unchanged; updateAccountValidityUI turns null or bad
                // input into "---".
                sdkDiffAccountViewModel.cmccAccount.observe(lifecycleOwner){
                    updateAccountValidityUI(it.auth_until)
                }
            }
            else -> {}
        }

        // 观察蓝牙连接状态
        bluetoothConnectionViewModel.btConnectedDevice.observe(
            lifecycleOwner,
            DeviceNameBinder(binding,this)
        )

        // Shows the speed text as delivered by the view model.
        bluetoothConnectionViewModel.tcpTransmissionSpeed.observe(
            lifecycleOwner,
            TcpTransmissionSpeedHandler(binding)
        )

        // 观察差分流量
        bluetoothConnectionViewModel.cumulativeData.observe(
            lifecycleOwner,
            CumulativeDataHandler(binding)
        )

        // Sets the button from the current state before collection starts, so it is correct from
        // the first frame.
        updateConnectButtonState(bluetoothConnectionViewModel.diffState.value)

        // 观察差分状态并更新连接按钮
        lifecycleScope.launch {
            // lifecycleScope.launch keeps collecting until the activity is destroyed, including
            // while it is stopped.
            bluetoothConnectionViewModel.diffState.collect {
                // Every state change re-derives the button's text and enabled flag.
                updateConnectButtonState(it)
            }
        }

        // 观察差分服务设置变化（只执行一次）
        diffServicesSettingsViewModel.diffServiceSettings.observeOnce(lifecycleOwner){
            // 设置首选差分类型
            it.updatePreferredDiffType(context)
            // 加载配置
            loadNtripConfig(it.ntripConfig)
            // Runs only once, because each connect and each station save emits new settings;
            // observing every emission would overwrite what the user is typing in the manual NTRIP
            // and MQTT fields.
            loadMQTTConfig(it.mqttConfig)
        }

        // 观察差分服务设置变化（每次变化都执行）
        diffServicesSettingsViewModel.diffServiceSettings.observe(lifecycleOwner){
            // 加载 ICE CORS 配置
            loadIceCorsNtripConfig(it.iceCorsNtripConfig)
            // Runs on every emission, so after a connect stores a new ICE CORS station, both
            // adapters remember it as the last successful config.
            loadIceCorsMQTTConfig(it.iceCorsMQTTConfig)
        }

    }

    // =======================更新差分类型 ========================

    /**
     * 更新差分类型
     *
     * @param diffType 要切换到的差分类型
     */
    private fun updateDiffType(diffType: DiffTypeEnum) {
        // 更新状态
        currentSelectedDiffType = diffType

        // 更新界面
        updateDiffTypeDisplayText(diffType)
        // Shows exactly the section for this type and hides the rest.
        switchContentLayout(diffType)

        // 刷新对应的基站列表
        refreshBaseStationsList(diffType)
    }

    /**
     * 根据设置选择首选差分类型，不可用时使用 NTRIP，并同步差分类型对话框的选中项
     */
    private fun DiffServiceSettingsBean.updatePreferredDiffType(context: Context) {
        // values(context) is the list of types offered in this context. A saved preferred type
        // outside that list, or a null one, falls back to NTRIP.
        val preferredDiffType = if (DiffTypeEnum.values(context).contains(this.preferredDiffType)) {
            this.preferredDiffType
        } else {
            DiffTypeEnum.NTRIP
        }
        // Also fetches base stations when the chosen type is one of the ICE CORS types.
        updateDiffType(preferredDiffType)

        // The radio dialog's options come from the same values(context) list, so this index lines
        // up with its rows.
        val index = DiffTypeEnum.values(context).indexOf(preferredDiffType)
        // -1 happens only if NTRIP itself is not in the list; the dialog's selection is then left
        // as it was.
        if (index != -1) {
            (dialogManager.getDialog(DIFF_TYPE_RADIO_DIALOG) as RadioDialog).setSelectedIndex(index)
        }
    }

    /**
     * 更新差分类型显示文本
     */
    private fun updateDiffTypeDisplayText(diffType: DiffTypeEnum) {
        // Shows the type's label in the diff type field.
        val displayText = getString(diffType.stringResId)
        binding.lfvDiffType.setFieldText(displayText)
    }


    /**
     * 刷新基站列表
     *
     * @param diffType 差分类型
     */
    private fun refreshBaseStationsList(diffType: DiffTypeEnum) {
        // 只有ICE_CORS_NTRIP和ICE_CORS_MQTT需要刷新基站列表
        if (diffType !in listOf(DiffTypeEnum.ICE_CORS_NTRIP, DiffTypeEnum.ICE_CORS_MQTT)) {
            // Only the two ICE CORS types have a station list, so the others return without a
            // network request.
            return
        }

        // 获取基站列表并交给 handleBaseStations 处理
        lifecycleScope.launch {
            // Shows the loading dialog before the request; handleBaseStations dismisses it on both
            // success and failure.
            dialogManager.showDialog(BASE_STATION_STATE_DIALOG)
            // The saved ICE CORS configs are read before the request and passed along as the
            // station to merge into the list.
            val settings = diffServicesSettingsViewModel.diffServiceSettings.value
            // Each branch pairs a result, saved config and adapter of the same bean type, which
            // handleBaseStations needs for its generic T to line up.
            when (diffType) {
                DiffTypeEnum.ICE_CORS_NTRIP -> handleBaseStations(
                    diffServicesSettingsViewModel.getIceCorsNtripBaseStations(),
                    settings?.iceCorsNtripConfig,
                    iceCorsNtripBaseStationsAdapter,
                    diffType
                )

                // MQTT twin of the NTRIP branch.
                DiffTypeEnum.ICE_CORS_MQTT -> handleBaseStations(
                    diffServicesSettingsViewModel.getIceCorsMQTTBaseStations(),
                    settings?.iceCorsMQTTConfig,
                    iceCorsMQTTBaseStationsAdapter,
                    diffType
                )

                else -> {}
            }
        }
    }

    /**
     * 判断两个基站配置是否为同一个基站
     *
     * 同一基站判断标准：
     * - 对于IceCorsNtripConfigBean：比较host、port、mount字段是否相等
     * - 对于IceCorsMQTTConfigBean：比较host、port、topic字段是否相等
     *
     * @param thisStation 要比较的基站对象（可以是任意类型）
     * @param other 已知的基站配置对象（可以是任意类型）
     * @return true表示为同一个基站，false表示不是
     */
    private fun isSameStation(thisStation: Any?, other: Any?): Boolean {
        // Distance is left out of the comparison, so a saved station matches a freshly fetched one
        // whose distance changed. Two beans of different types, or a null on either side, give
        // false.
        return when {
            thisStation is IceCorsNtripConfigBean && other is IceCorsNtripConfigBean -> {
                thisStation.host == other.host &&
                        thisStation.port == other.port &&
                        thisStation.mount == other.mount
            }

            // Same comparison as NTRIP, with topic in place of mount.
            thisStation is IceCorsMQTTConfigBean && other is IceCorsMQTTConfigBean -> {
                thisStation.host == other.host &&
                        thisStation.port == other.port &&
                        thisStation.topic == other.topic
            }


            else -> false
        }
    }

    // ==================== 连接相关 ====================

    /**
     * 连接到差分设备
     * 检查电池优化权限和当前差分服务类型
     */
    private fun connect() {
        // 检查电池优化权限
        if (!XXPermissions.isGrantedPermission(this, PermissionLists.getRequestIgnoreBatteryOptimizationsPermission())
            && !hasShownIgnoreBatteryOptimizationTips) {
            // The tips dialog appears at most once per activity instance; the flag is not saved,
            // so a new instance asks again.
            dialogManager.showDialog(IGNORE_BATTERY_OPTIMIZATION_TIPS_DIALOG)
            // Set before returning, so the dialog's buttons can call connect again without
            // reopening the tips. From then on the check passes whether or not the permission was
            // granted.
            hasShownIgnoreBatteryOptimizationTips = true
            // Stops here; connecting resumes from one of the tips dialog's buttons.
            return
        }

        // 根据当前差分服务类型选择连接方式
        when (currentSelectedDiffType) {
            // Dispatches on the type chosen on screen. Null, which happens before the settings
            // first emit, and any unlisted type do nothing.
            DiffTypeEnum.ICE_CORS_NTRIP -> connectIceCorsNtrip()
            DiffTypeEnum.ICE_CORS_MQTT -> connectIceCorsMQTT()
            DiffTypeEnum.NTRIP -> connectNtrip()
            DiffTypeEnum.MQTT -> connectMQTT()
            // The account type is taken from Config, not from this screen.
            DiffTypeEnum.CORS_SERVICES -> connectCorsServices()
            else -> {} // 处理其他或空值情况
        }
    }

    /**
     * 连接 CORS 服务
     */
    private fun connectCorsServices() {
        // 2. 检查账户是否存在
        val account = when(Config.CORS_SERVICES_TYPE) {
            // Looks up the QX account in the view model.
            SdkDiffAccountTypeEnum.QX -> sdkDiffAccountViewModel.getAccount(SdkDiffAccountTypeEnum.QX)
            // Looks up the CMCC account in the view model.
            SdkDiffAccountTypeEnum.CMCC -> sdkDiffAccountViewModel.getAccount(SdkDiffAccountTypeEnum.CMCC)
            else -> null
        }
        // 3. 检查账户是否过期
        if (account == null || sdkDiffAccountViewModel.isAccountExpired(account.auth_until)) {
            // A missing account, or one whose auth_until has passed, blocks the connection with a
            // toast.
            Toaster.show(R.string.active_difference_service_to_use)
            // Nothing is written and initDiff is not called.
            return
        }


        // If the settings have not loaded, nothing is written and initDiff is not called; the same
        // holds in every connect path.
        diffServicesSettingsViewModel.diffServiceSettings.value?.let{
            diffServicesSettingsViewModel.setDiffServiceSettings(it.copy(
                preferredDiffType =DiffTypeEnum.CORS_SERVICES,
                corsServicesConfig = account
            ))
            // Called only after the new preferred type and config have been set into the settings.
            bluetoothConnectionViewModel.initDiff()
        }

    }

    /**
     * 连接 ICE CORS MQTT 服务
     */
    private fun connectIceCorsMQTT() {
        // 1. 选择数据
        val selectedStation = iceCorsMQTTBaseStationsAdapter.selectedItem

        // The adapter's selectedItem is the row the user picked, or the one
        // selectLastSuccessfulStation chose.
        if (selectedStation == null) {
            // Shown when no row is selected.
            Toaster.show(R.string.select_a_base_station)
            return
        }

        // On success this station becomes iceCorsMQTTConfig, which the every-emission observer
        // then sets as the adapter's last successful config.
        diffServicesSettingsViewModel.diffServiceSettings.value?.let{
            diffServicesSettingsViewModel.setDiffServiceSettings(it.copy(
                preferredDiffType =DiffTypeEnum.ICE_CORS_MQTT,
                iceCorsMQTTConfig = selectedStation
            ))
            // Called after the chosen station has been stored in the settings.
            bluetoothConnectionViewModel.initDiff()
        }
    }

    /**
     * 连接 ICE CORS NTRIP 服务
     */
    private fun connectIceCorsNtrip() {
        // 1. 选择数据
        val selectedStation = iceCorsNtripBaseStationsAdapter.selectedItem

        // Same guard as the MQTT variant.
        if (selectedStation == null) {
            // Shown when no row is selected.
            Toaster.show(R.string.select_a_base_station)
            return
        }

        // Stores the selected NTRIP station and makes ICE_CORS_NTRIP the preferred type.
        diffServicesSettingsViewModel.diffServiceSettings.value?.let{
            diffServicesSettingsViewModel.setDiffServiceSettings(it.copy(
                preferredDiffType =DiffTypeEnum.ICE_CORS_NTRIP,
                iceCorsNtripConfig = selectedStation
            ))
            // Called after the chosen station has been stored in the settings.
            bluetoothConnectionViewModel.initDiff()
        }
    }

    /**
     * 连接 MQTT 服务
     */
    private fun connectMQTT() {
        // 1. 选择数据
        val mqttConfig = MQTTConfigBean(
            host = binding.layoutMqttConfig.lfvMqttHost.getFieldText(),
            port = binding.layoutMqttConfig.lfvMqttPort.getFieldText().toIntOrNull() ?: 0,
            user = binding.layoutMqttConfig.lfvMqttUser.getFieldText(),
            password = binding.layoutMqttConfig.lfvMqttPassword.getFieldText(),
            subscribeTopics = binding.layoutMqttConfig.lfvMqttSubscribeTopics.getFieldText(),
            publishTopics = binding.layoutMqttConfig.lfvMqttPublishTopics.getFieldText()
        )

        // 2. 检查输入数据
        if (!bluetoothConnectionViewModel.checkMQTTConfig(mqttConfig)) {
            // An empty or non-numeric port was turned into 0 above; checkMQTTConfig decides
            // whether the config is usable.
            Toaster.show(R.string.the_mqtt_configuration_is_invalid)
            // Nothing is saved, so the settings keep the last accepted MQTT config.
            return
        }

        // The fields as typed become the stored MQTT config.
        diffServicesSettingsViewModel.diffServiceSettings.value?.let{
            diffServicesSettingsViewModel.setDiffServiceSettings(it.copy(
                preferredDiffType =DiffTypeEnum.MQTT,
                mqttConfig = mqttConfig
            ))
            // Called after the typed MQTT config has been stored in the settings.
            bluetoothConnectionViewModel.initDiff()
        }
    }

    /**
     * 连接 NTRIP 服务
     */
    private fun connectNtrip() {
        // 1. 选择数据
        val ntripConfig = NtripConfigBean(
            host = binding.layoutNtripConfig.lfvNtripHost.getFieldText(),
            port = binding.layoutNtripConfig.lfvNtripPort.getFieldText().toIntOrNull() ?: 0,
            user = binding.layoutNtripConfig.lfvNtripUser.getFieldText(),
            password = binding.layoutNtripConfig.lfvNtripPassword.getFieldText(),
            mount = binding.layoutNtripConfig.lfvNtripMount.getFieldText()
        )

        // 2. 检查输入数据
        if (!bluetoothConnectionViewModel.checkNtripConfig(ntripConfig)) {
            // The port fallback to 0 applies here too; checkNtripConfig decides validity.
            Toaster.show(R.string.invalid_ntrip_configuration)
            // Nothing is saved, so the settings keep the last accepted NTRIP config.
            return
        }

        // The typed values are stored. Because the manual fields are filled only once, the
        // resulting emission does not rewrite them.
        diffServicesSettingsViewModel.diffServiceSettings.value?.let{
            diffServicesSettingsViewModel.setDiffServiceSettings(it.copy(
                preferredDiffType = DiffTypeEnum.NTRIP,
                ntripConfig = ntripConfig
            ))
            // Called after the typed NTRIP config has been stored in the settings.
            bluetoothConnectionViewModel.initDiff()
        }
    }

    /**
     * 断开与差分设备的连接
     */
    internal fun disconnect() {
        // Also reached when Bluetooth disconnects, through BtStateDialogFeature.
        bluetoothConnectionViewModel.closeDiff()
    }

    /**
     * 请求忽略电池优化权限
     */
    private fun requestIgnoreBatteryOptimizationsPermission() {
        // The callback ignores the grant result and calls connect. Since the tips flag is already
        // set, connect goes on with or without the permission.
        XXPermissions.with(this)
            .permission(PermissionLists.getRequestIgnoreBatteryOptimizationsPermission())
            .request { _, _ ->
                connect()
            }
    }

    /**
     * 根据差分类型更新 UI
     *
     * @param diffType 差分类型
     */
    private fun switchContentLayout(diffType: DiffTypeEnum) {
        // Exactly one config section is visible for each of the five known types, and the renewal
        // button goes with the CORS section. Any other type hides all of them.
        binding.apply {
            // 显示/隐藏续费按钮（仅在 CORS_SERVICES 时显示）
            btnRenewal.visibility = if (diffType == DiffTypeEnum.CORS_SERVICES) View.VISIBLE else View.GONE

            // 显示/隐藏 CORS 服务账户有效期表格
            layoutCorsServices.root.visibility = if (diffType == DiffTypeEnum.CORS_SERVICES) View.VISIBLE else View.GONE

            // 显示/隐藏 ICE CORS NTRIP 配置表格
            layoutIceCorsNtripConfig.root.visibility = if (diffType == DiffTypeEnum.ICE_CORS_NTRIP) View.VISIBLE else View.GONE

            // 显示/隐藏 ICE CORS MQTT 配置表格
            layoutIceCorsMqttConfig.root.visibility = if (diffType == DiffTypeEnum.ICE_CORS_MQTT) View.VISIBLE else View.GONE

            // 显示/隐藏 普通NTRIP 配置表格
            layoutNtripConfig.root.visibility = if (diffType == DiffTypeEnum.NTRIP) View.VISIBLE else View.GONE

            // 显示/隐藏 MQTT 配置表格
            layoutMqttConfig.root.visibility = if (diffType == DiffTypeEnum.MQTT) View.VISIBLE else View.GONE
        }
    }

    /**
     * 调用小程序
     */
    private fun callMiniProgram() {
        // Builds a WeChat mini program launch request; its page path carries the device serial as
        // the imei query value.
        val req = WXLaunchMiniProgram.Req().apply {
            userName = "YOUR_MINI_PROGRAM_ID"
            // The serial is URL-encoded as UTF-8 so it is safe inside the query string; with no
            // user info loaded it is empty.
            path = "pages/qxRecharge/qxRecharge?imei=${URLEncoder.encode(loginViewModel.userInfo.value?.sn ?: "", "UTF-8")}"
            // Opens the release build of the mini program.
            miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        }

        // The request is sent through an IWXAPI created here on each click.
        val wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
        wxapi.sendReq(req)
    }

    // ==================== 辅助方法 ====================

    /**
     * 将配置应用到差分服务设置并保存
     *
     * @param updatedConfig 要应用的配置对象
     * @param diffType 目标差分类型
     */
    private fun saveUpdatedConfig(updatedConfig: Any?, diffType: DiffTypeEnum) {
        // Does nothing until the settings have loaded.
        diffServicesSettingsViewModel.diffServiceSettings.value?.let{
            val updatedSettings = when (diffType) {
                // updatedConfig must be the bean type matching diffType; otherwise this cast
                // throws ClassCastException.
                DiffTypeEnum.ICE_CORS_NTRIP -> it.copy(iceCorsNtripConfig = updatedConfig as IceCorsNtripConfigBean)

                // Same precondition as the NTRIP branch, for IceCorsMQTTConfigBean.
                DiffTypeEnum.ICE_CORS_MQTT -> it.copy(iceCorsMQTTConfig = updatedConfig as IceCorsMQTTConfigBean)

                else -> it
            }

            // Updates the live settings first, so observers such as the adapters'
            // lastSuccessfulConfig see the new station.
            diffServicesSettingsViewModel.setDiffServiceSettings(updatedSettings)
            // Then writes the same settings to the MMKV store held in kv.
            diffServicesSettingsViewModel.saveDiffServiceSettings(updatedSettings, kv)
        }
    }

    /**
     * 更新配置的距离字段
     *
     * @param thisStation 基站配置对象
     * @param other 基站配置对象
     * @return 更新后的配置对象，如果类型不匹配则返回原对象
     */
    private fun updateDistance(thisStation: Any?, other: Any?): Any? {
        // Keeps every field of the fetched station and takes only the distance from the saved one.
        // For example, fetched B at 200 m and saved B at 50 m give B at 50 m. Mismatched types
        // return thisStation unchanged.
        return when {
            thisStation is IceCorsNtripConfigBean && other is IceCorsNtripConfigBean ->
                thisStation.copy(distanceInMeters = other.distanceInMeters)

            thisStation is IceCorsMQTTConfigBean && other is IceCorsMQTTConfigBean ->
                thisStation.copy(distanceInMeters = other.distanceInMeters)


            else -> thisStation
        }
    }

    /**
     * 验证端口号是否有效
     *
     * @param port 端口号字符串
     * @return 端口号是否在有效范围内 (0-65535)
     */
    private fun isValidPort(port: String): Boolean {
        // Non-numeric or empty text fails before the range check.
        val portNumber = port.toIntOrNull() ?: return false
        // Gives "8080" true and "65536" false.
        return portNumber in 0..65535
    }

    /**
     * 刷新二维码
     *
     * @param sn 设备序列号
     */
    private fun refreshQRCode(sn: String) {
        // 1. 创建POST请求，指定上下文为当前Activity
        EasyHttp.post(this)
            // 2. 设置API接口和请求参数
            .api(GetIceAsQrCodeApi().apply { imei = sn })
            // 3. 发送请求并设置回调，处理成功结果
            .request(object : HttpCallbackProxy<HttpData<*>>(null) {
                /**
                 * 请求成功的回调方法
                 *
                 * @param data API返回的数据对象
                 */
                override fun onHttpSuccess(data: HttpData<*>) {
                    // The proxy's own success handling runs before the image is decoded.
                    super.onHttpSuccess(data)
                    // 检查返回数据是否有效
                    data.data?.let { bean ->
                        // 返回数据为 Base64 编码的二维码图片
                        val bytes = Base64.decode(bean.toString(), Base64.DEFAULT)
                        // decodeByteArray returns null when the bytes are not an image, and
                        // setImageBitmap(null) then clears the view.
                        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                        // 绑定到界面上执行UI操作（更新二维码展示）
                        safeBindingExecute {
                            // Updates the QR image in the CORS services section.
                            binding.layoutCorsServices.ivQrCode.setImageBitmap(bitmap)
                        }
                    }
                }
            })
    }

    /**
     * 创建差分类型选择对话框
     */
    private fun createDiffTypeDialog(): RadioDialog {
        // Captured once, so selectedIndex in the listener indexes the same list the options were
        // built from.
        val diffTypes = DiffTypeEnum.values(context)

        // Options appear in values(context) order, each shown with its string resource.
        return RadioDialog.Builder(this).apply {
            setOptions(
                diffTypes.map { diffType ->
                    getString(diffType.stringResId)
                }
            )
            // The cancel button has no handler of its own and leaves the diff type unchanged.
            setNegativeButton(getString(R.string.fui_cancel))
            setPositiveButton(getString(R.string.fui_confirm))
            setOnRadioDialogActionListener(object : RadioDialog.OnRadioDialogActionListener {
                // Only confirm applies a choice; the type switch happens through updateDiffType.
                override fun onPositiveAction(selectedIndex: Int, selectedOption: String) {
                    // A confirmed choice runs the full switch: label, layout and, for ICE CORS, a
                    // new station fetch.
                    diffTypes[selectedIndex].let { updateDiffType(it) }
                }
            })
        }.build()
    }

    /**
     * 创建 SDK 差分账户状态对话框
     */
    private fun createSdkDiffAccountStateDialog(): StateDialog {
        // Each loading key gets its own StateDialog instance, so one of these dialogs does not
        // reset another.
        return StateDialog(this, 0L)
    }

    /**
     * 创建基站状态对话框
     */
    private fun createBaseStationStateDialog(): StateDialog {
        // Loading dialog for base station fetches, shown by refreshBaseStationsList.
        return StateDialog(this, 0L)
    }

    /**
     * 创建挂载点状态对话框
     */
    private fun createMountPointStateDialog(): StateDialog {
        // Loading dialog for mount point fetches, shown by getMountPointList.
        return StateDialog(this, 0L)
    }

    /**
     * 创建忽略电池优化提示对话框
     */
    private fun createIgnoreBatteryOptimizationTipsDialog(): TipsDialog {
        // Shown once by connect when the battery optimization exemption is missing.
        return TipsDialog.Builder(this).apply {
            setTitle(getString(R.string.diff_title_ignore_battery_optimizations))
            setContent(getString(R.string.diff_rationale_ignore_battery_optimizations))
            setNegativeButton(getString(R.string.fui_cancel))
            setPositiveButton(getString(R.string.fui_confirm))
            setOnActionListener(object : DialogActionListener {
                // Declining still connects, because the flag set in connect now skips the tips.
                override fun onNegativeAction() {
                    // Re-enters connect, which moves on to the type dispatch this time.
                    connect()
                }

                // Confirming asks for the exemption; the request's callback then connects.
                override fun onPositiveAction() {
                    // Goes through XXPermissions, whose callback calls connect.
                    requestIgnoreBatteryOptimizationsPermission()
                }
            })
        }.build()
    }

    /**
     * 创建挂载点选择对话框
     */
    private fun createMountPointRadioDialog(): RadioDialog{
        // Built with no options; getMountPointList sets them each time it opens the dialog.
        return RadioDialog.Builder(this).apply {
            setNegativeButton(getString(R.string.fui_cancel))
            setPositiveButton(getString(R.string.fui_confirm))
            setOnRadioDialogActionListener(object : RadioDialog.OnRadioDialogActionListener {
                override fun onPositiveAction(selectedIndex: Int, selectedOption: String) {
                    // Only fills the mount field; the value is saved when connectNtrip succeeds.
                    binding.layoutNtripConfig.lfvNtripMount.setFieldText(selectedOption)
                }
            })
        }.build()
    }

    /**
     * selectLastSuccessfulStation uses this to pick a row after each list submit.
     */
    private fun loadIceCorsNtripConfig(iceCorsNtripConfig: IceCorsNtripConfigBean) {
        iceCorsNtripBaseStationsAdapter.lastSuccessfulConfig = iceCorsNtripConfig
    }

    /**
     * Same role as the NTRIP config, for the MQTT adapter.
     */
    private fun loadIceCorsMQTTConfig(iceCorsMQTTConfig: IceCorsMQTTConfigBean) {
        iceCorsMQTTBaseStationsAdapter.lastSuccessfulConfig = iceCorsMQTTConfig
    }

    /**
     * Fills the manual NTRIP fields once from the stored settings.
     */
    private fun loadNtripConfig(ntripConfig: NtripConfigBean) {
        binding.layoutNtripConfig.apply {
            lfvNtripHost.setFieldText(ntripConfig.host)
            // The Int port is shown as text, so a stored 0 appears as "0".
            lfvNtripPort.setFieldText(ntripConfig.port.toString())
            lfvNtripUser.setFieldText(ntripConfig.user)
            lfvNtripPassword.setFieldText(ntripConfig.password)
            lfvNtripMount.setFieldText(ntripConfig.mount)
        }
    }

    /**
     * Fills the manual MQTT fields once from the stored settings.
     */
    private fun loadMQTTConfig(mqttConfig: MQTTConfigBean) {
        binding.layoutMqttConfig.apply {
            lfvMqttHost.setFieldText(mqttConfig.host)
            // The Int port is shown as text, the same as for NTRIP.
            lfvMqttPort.setFieldText(mqttConfig.port.toString())
            lfvMqttUser.setFieldText(mqttConfig.user)
            lfvMqttPassword.setFieldText(mqttConfig.password)
            lfvMqttSubscribeTopics.setFieldText(mqttConfig.subscribeTopics)
            lfvMqttPublishTopics.setFieldText(mqttConfig.publishTopics)
        }
    }

    /**
     * Seven in-progress states show connecting and disable the button. Started shows disconnect,
     * and Stopping shows disconnecting and disables it. Null and every other state show connect,
     * enabled.
     */
    internal fun updateConnectButtonState(state: SdkState?) {
        if (state is SdkState.Preparing ||
            state is SdkState.Prepared ||
            state is SdkState.Connecting ||
            state is SdkState.Authenticating ||
            state is SdkState.Authenticated ||
            state is SdkState.Starting ||
            state is SdkState.Reconnecting
        ) {
            binding.btnConnect.apply {
                // Disabled so a second connect cannot start while one is under way.
                text = getString(R.string.connecting)
                isEnabled = false
            }
        } else if (state is SdkState.Started) {
            binding.btnConnect.apply {
                // The only state in which the button's click disconnects.
                text = getString(R.string.uh00000_disconnect)
                isEnabled = true
            }
        } else if (state is SdkState.Stopping) {
            binding.btnConnect.apply {
                text = getString(R.string.disconnecting)
                isEnabled = false
            }
        } else {
            binding.btnConnect.apply {
                // Null state also lands here, for example before any diff has run.
                text = getString(R.string.fui_connect)
                isEnabled = true
            }
        }
    }

    /**
     * True only when the SDK reports Started and the stored preferred type is CORS_SERVICES. That
     * type is written by connectCorsServices just before initDiff.
     */
    internal fun isCorsServicesInUse(): Boolean {
        // Reads the state from DiffManager directly rather than from the view model's diffState.
        return if (DiffManager.getSdkState() == SdkState.Started) {
            diffServicesSettingsViewModel.diffServiceSettings.value?.preferredDiffType == DiffTypeEnum.CORS_SERVICES
        } else {
            false
        }
    }

    // ==================== 账户有效期管理 ====================

    /**
     * 启动账户有效期更新任务
     * 每秒检查一次账户是否过期，并更新 UI
     */
    private fun startAccountValidityUpdateJob() {
        // Re-renders the expiry every second, so the text turns red once ServerTimeManager's time
        // passes auth_until, even if no new account is emitted.
        accountValidityUpdateJob = lifecycleScope.launch {
            // The loop ends when onDestroy or lifecycleScope cancels the job; the delay also ends
            // at cancellation.
            while (isActive) {
                // 根据当前账户类型更新账户有效期 UI
                when(Config.CORS_SERVICES_TYPE){
                    // Only the account type set in Config is refreshed.
                    SdkDiffAccountTypeEnum.QX -> {
                        // A missing account or null auth_until skips this tick and leaves the last
                        // text in place.
                        sdkDiffAccountViewModel.qxAccount.value?.auth_until?.let{
                            updateAccountValidityUI(it)
                        }
                    }
                    // CMCC branch, same skip rule.
                    SdkDiffAccountTypeEnum.CMCC ->{
                        // Same null skip as QX.
                        sdkDiffAccountViewModel.cmccAccount.value?.auth_until?.let{
                            updateAccountValidityUI(it )
                        }
                    }
                    else -> {}
                }

                // 延迟 1 秒后再次检查
                delay(1000L)
            }
        }
    }

    /**
     * 更新账户有效期显示
     *
     * @param authUntil 账户有效期，格式为 yyyy-MM-dd HH:mm:ss 的 UTC 时间字符串，解析失败时显示占位符
     */
    private fun updateAccountValidityUI(authUntil: String?) {
        // auth_until is read as UTC and shown in the device's default zone; for example, 16:00 UTC
        // shows as 00:00 the next day on a UTC+8 device.
        val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).apply {
            // Setting the zone is what makes the parse treat the text as UTC.
            timeZone = TimeZone.getTimeZone("UTC")
        }

        // Both success and failure write into the CORS expiry field.
        binding.layoutCorsServices.lfvCorsServicesExpTime.apply {
            // Any failure lands in the catch below.
            try {
                // A null or badly formatted string throws here, and the catch shows "---" in red.
                val expTime = timeFormat.parse(authUntil)
                // The check uses ServerTimeManager's date, not new Date(). An expiry equal to the
                // current instant is not yet expired, because after is strict.
                val isExpired = ServerTimeManager.currentDate().after(expTime)
                // Formats the same instant in the device's locale and zone.
                setFieldText(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    .format(expTime ?: Date()))
                // Red means expired and green means still valid.
                setFieldTextColor(getColor(
                    if (isExpired) R.color.holo_red_light else R.color.green_light
                ))
            } catch (e: Exception) {
                // Shown for null or unparsable input.
                setFieldText("---")
                // Red marks the unknown value the same way as an expired one.
                setFieldTextColor(getColor(R.color.holo_red_light))
            }
        }
    }

    /**
     * 刷新账户有效期信息
     * 未登录时跳转登录页面，否则通过 SdkDiffAccountHelper 获取账户信息
     */
    private fun refreshExpTime() {
        // Runs in lifecycleScope, so it stops when the activity is destroyed.
        lifecycleScope.launch {
            // When not logged in, this opens the login screen and shows a toast instead of
            // fetching.
            if (!loginViewModel.isLoggedIn()) {
                // Opens LoginActivity.
                startActivity(Intent(context, LoginActivity::class.java))
                // Explains why the login screen opened.
                Toaster.show(R.string.qx_please_log_in_qixin_account)
                // Stops before the loading dialog and fetch.
                return@launch
            }

            // The dialog is shown and then set to the getting state; the result listeners are the
            // ones that close it.
            dialogManager.showDialog(SDK_DIFF_ACCOUNT_STATE_DIALOG)
            (dialogManager.getDialog(SDK_DIFF_ACCOUNT_STATE_DIALOG) as StateDialog)
                .apply {
                    // Puts the dialog into the account-getting state.
                    setCurrentState(DialogState.SDK_DIFF_ACCOUNT_GETTING, false)
                }

            // 启动获取账户任务
            sdkDiffAccountHelper?.let {
                // The type is set before the callbacks and the fetch, so the fetch uses the
                // account type from Config.
                it.updateSdkAccountType(Config.CORS_SERVICES_TYPE)

                // Success stores the account, whose observer reformats and recolours the expiry
                // text.
                it.onAccountSuccess = ExpTimeAccountUpdatedListener(this@DiffServicesActivity)

                // Each call replaces the previous callbacks, so only the latest assignments are
                // active.
                it.onAccountFailed = { type ->
                    // Failure, error and expiry all clear the expiry text to "---", then their
                    // listener closes the dialog and shows its toast.
                    binding.layoutCorsServices.lfvCorsServicesExpTime.setFieldText("---")
                    ExpTimeAccountRemovedListener(this@DiffServicesActivity)(type)
                }

                // Error callbacks get both the type and a message.
                it.onAccountError = { type, message ->
                    binding.layoutCorsServices.lfvCorsServicesExpTime.setFieldText("---")
                    ExpTimeAccountErrorListener(this@DiffServicesActivity)(type, message)
                }

                // An expired account is handled the same way as a failure: the expiry text is
                // cleared and the dialog closed.
                it.onAccountExpired = { type ->
                    binding.layoutCorsServices.lfvCorsServicesExpTime.setFieldText("---")
                    ExpTimeAccountExpiredListener(this@DiffServicesActivity)(type)
                }

                // Called last, so every callback is in place before any result can arrive.
                it.fetchAccount()
            }
        }
    }

    // ==================== 挂载点管理 ====================

    /**
     * 从NTRIP服务器获取挂载点列表
     *
     * 该方法用于从NTRIP服务器获取可用的挂载点列表，并显示挂载点状态对话框。
     *
     */
    private fun getMountPointList() {
        // 1. 获取NTRIP配置
        val ntripConfig = NtripConfigBean(
            host = binding.layoutNtripConfig.lfvNtripHost.getFieldText(),
            port = binding.layoutNtripConfig.lfvNtripPort.getFieldText().toIntOrNull() ?: 0,
            user = binding.layoutNtripConfig.lfvNtripUser.getFieldText(),
            password = binding.layoutNtripConfig.lfvNtripPassword.getFieldText(),
            mount = binding.layoutNtripConfig.lfvNtripMount.getFieldText()
        )

        // 2. 检查NTRIP配置
        if (!bluetoothConnectionViewModel.checkNtripConfig(ntripConfig, false)) {
            // Uses the overload with a false second argument; the mount field may still be empty
            // when listing.
            Toaster.show(R.string.invalid_ntrip_configuration)
            // Returns before any job or dialog starts.
            return
        }

        // 3. 更新UI - 显示加载状态
        getMountPointListJob?.cancel()
        // Any previous request was cancelled just above, so only the latest request's list can
        // open the radio dialog.
        dialogManager.showDialog(MOUNT_POINT_STATE_DIALOG)
            (dialogManager.getDialog(MOUNT_POINT_STATE_DIALOG) as StateDialog)
                .apply {
                    // Sets the loading text for mount points.
                    setCurrentState(DialogState.MOUNT_POINT_GETTING, false)
                }

        // Stored so a new click or onDestroy can cancel it.
        getMountPointListJob = lifecycleScope.launch {
            // 4. 获取挂载点列表
            val mountPointList = fetchMountPointList(ntripConfig)
            // Dismissed whatever the result, including an empty list.
            dialogManager.dismissDialog(MOUNT_POINT_STATE_DIALOG)

            // 5. 显示挂载点列表
            if (mountPointList.isNotEmpty()) {
                // The dialog is shown first and then given the fetched mount names as its options.
                dialogManager.showDialog(MOUNT_POINT_RADIO_DIALOG)
                    (dialogManager.getDialog(MOUNT_POINT_RADIO_DIALOG) as RadioDialog).apply {
                        // Replaces any options from an earlier fetch.
                        setOptions(mountPointList)
                    }
            }
        }
    }

    /**
     * 从NTRIP服务器获取挂载点列表的协程方法
     *
     * 该方法在IO线程中执行网络请求，从NTRIP服务器获取可用的挂载点列表。
     */
    private suspend fun fetchMountPointList(ntripConfig: NtripConfigBean): List<String> =
        withContext(Dispatchers.IO) {
            // The network read runs on the IO dispatcher; withContext returns the list to the
            // caller's main-thread coroutine.
            FetchMountPointListCoroutine(ntripConfig, this@DiffServicesActivity).fetch()
        }

    // ==================== 私有组件 ====================

    /**
     * TCP传输速度处理器
     */
    private class TcpTransmissionSpeedHandler(
        private val binding: ActivityDiffServicesBinding
    ) : Observer<String> {
        /**
         * Observer holding only the binding; it writes the speed string exactly as the view model
         * formats it.
         */
        @SuppressLint("SetTextI18n")
        override fun onChanged(value: String) {
            binding.tvTransmissionSpeed.setText(value ?: "0B/s")
        }
    }

    /**
     * 累计数据接收量处理器
     */
    private class CumulativeDataHandler(
        private val binding: ActivityDiffServicesBinding
    ) : Observer<Long> {
        /**
         * Shows the cumulative count as a bare number, with no unit.
         */
        @SuppressLint("SetTextI18n")
        override fun onChanged(value: Long) {
            binding.tvCumulativeData.setText((value?:0).toString())
        }
    }

    /**
     * 判断配置是否有效
     *
     * @param config 基站配置对象（可以是IceCorsNtripConfigBean或IceCorsMQTTConfigBean）
     * @return true表示配置有效，false表示配置无效
     */
    private fun isValidConfig(config: Any?): Boolean = when (config) {
        is IceCorsNtripConfigBean -> {
            // These configs accept ports 1 to 65535 only, plus a non-empty host, a non-empty mount
            // or topic, and a non-negative distance.
            config.host.isNotEmpty() &&
                    config.port in 1..65535 &&
                    config.mount.isNotEmpty() &&
                    config.distanceInMeters >= 0
        }

        is IceCorsMQTTConfigBean -> {
            // MQTT stations follow the same rules, with the topic in place of the mount. A port of
            // 0 fails here even though the manual port validator accepts it.
            config.host.isNotEmpty() &&
                    config.port in 1..65535 &&
                    config.topic.isNotEmpty() &&
                    config.distanceInMeters >= 0
        }

        else -> false
    }

    /**
     * 处理获取到的基站列表
     *
     * 已有的有效配置会被放到列表首位：列表中存在同一基站时使用列表中的基站并更新距离后保存，否则直接插入已有配置
     *
     * @param result API请求结果
     * @param existingConfig 已存在的配置对象
     * @param adapter 基站适配器
     * @param diffType 差分类型
     */
    internal fun <T : Any> handleBaseStations(
        result: Result<List<T>>,
        existingConfig: T?,
        adapter: BaseDifferAdapter<T, *>,
        diffType: DiffTypeEnum
    ) {
        // Example: fetched [A at 100 m, B at 200 m] and saved B at 50 m. The match is at index 1,
        // so B at 50 m moves to the front, giving [B at 50 m, A], and B at 50 m is saved.
        result.onSuccess { stations ->
            dialogManager.dismissDialog(BASE_STATION_STATE_DIALOG)
            // The toast reports only the server's list; a saved station may still be added below.
            if (stations.isNotEmpty()) {
                // The server returned at least one station.
                Toaster.show(R.string.toast_base_stations_loaded)
            } else {
                // The server returned none; a valid saved station still appears alone.
                Toaster.show(R.string.toast_base_stations_empty)
            }

            // Copied because the list is reordered before being submitted.
            val displayStations = stations.toMutableList()
            // A null or invalid saved station is neither inserted nor saved.
            if (existingConfig != null && isValidConfig(existingConfig)) {
                // Matches on host, port and mount or topic, so a distance change still counts as
                // the same station.
                val index = displayStations.indexOfFirst { station ->
                    isSameStation(station, existingConfig)
                }

                // Found: the server's station takes the saved distance and moves to the top.
                if (index != -1) {
                    // updateDistance returns Any?, so the result is cast back to T.
                    @Suppress("UNCHECKED_CAST")
                    val updatedConfig = updateDistance(displayStations[index], existingConfig) as T
                    // Removed first so the station is not listed twice.
                    displayStations.removeAt(index)
                    // Placed first so the remembered station heads the list.
                    displayStations.add(0, updatedConfig)
                    // Only the matched case persists; the saved settings then carry the server's
                    // current host data with the saved distance.
                    saveUpdatedConfig(updatedConfig, diffType)
                } else {
                    // Not on the server list: the saved station is still shown first but not saved
                    // again.
                    displayStations.add(0, existingConfig)
                }
            }

            // 列表提交完成后选中上次成功连接的基站
            adapter.submitList(displayStations) {
                // Runs after the differ has applied the list, so the selection targets the new
                // rows.
                selectLastSuccessfulStation(adapter)
            }
        }.onFailure {
            // On failure the current list is left untouched.
            dialogManager.dismissDialog(BASE_STATION_STATE_DIALOG)
            // Tells the user the station fetch failed.
            Toaster.show(R.string.toast_base_stations_load_failed)
        }
    }

    private fun selectLastSuccessfulStation(adapter: BaseDifferAdapter<*, *>) {
        // Only the two ICE CORS adapter types have a last-successful selection; any other adapter
        // is left as is.
        when(adapter){
            is IceCorsNtripBaseStationAdapter -> adapter.setLastSuccessfulConfigAsSelected()
            is IceCorsMQTTBaseStationAdapter -> adapter.setLastSuccessfulConfigAsSelected()
        }
    }
}
