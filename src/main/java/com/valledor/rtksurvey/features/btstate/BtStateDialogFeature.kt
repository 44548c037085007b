/*
 * Shows one shared state dialog that follows a Bluetooth connection and the progress of commands
 * sent over it, driven by two state streams from BluetoothConnectionViewModel. onAttach runs the
 * setup in a fixed order: it creates the DialogManager, registers a StateDialog under one tag,
 * starts the collectors, then registers for lifecycle events. Each emission is mapped to a
 * DialogState and passed to updateDialogState, which is the only code that changes the dialog. The
 * collectors read the dialog's currentState to decide whether a progress dialog is already open.
 * The isActive flag, set by onPause and onResume, decides whether updates are applied at all.
 */
package com.valledor.rtksurvey.features.btstate

import android.annotation.SuppressLint
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.valledor.common.base.ComponentFeature
import com.valledor.common.base.createViewModel
import com.valledor.common.manager.DialogManager
import com.valledor.common.manager.LogManager
import com.valledor.common.manager.logManager
import com.valledor.rtksurvey.dialog.DialogState
import com.valledor.rtksurvey.dialog.StateConfig
import com.valledor.rtksurvey.dialog.StateDialog
import com.valledor.rtksurvey.dialog.TimeOutListener
import com.valledor.rtksurvey.viewmodel.BluetoothConnectionViewModel
import com.valledor.rtksurvey.viewmodel.BtConnectState
import com.valledor.rtksurvey.viewmodel.RtkBtCmdSendingState
import kotlin.text.Charsets
import kotlinx.coroutines.launch

/**
 * 蓝牙设备连接管理Feature
 *
 * 该Feature负责管理蓝牙设备连接状态和对话框显示，主要功能包括：
 * 1. 监听并处理蓝牙连接状态变化（连接中、已连接、连接失败、断开连接等）
 * 2. 监听并处理蓝牙指令发送状态（发送中、发送成功、发送失败、超时、取消等）
 * 3. 自动管理相应的状态对话框显示
 * 4. 提供回调接口响应连接断开事件
 */
class BtStateDialogFeature(
    // 需要观察的状态类型
    private val observeStates: Set<ObserveState> = setOf(ObserveState.ConnectState, ObserveState.SendState),
    // 可取消的对话框状态类型
    private val cancellableStates: Set<DialogState> = emptySet(),
    // 需要自定义的对话框取消按钮文本
    private val cancelButtonTexts: Map<DialogState, String> = emptyMap(),
    // 蓝牙连接断开后的回调
    internal val onBluetoothDisconnect: (() -> Unit)? = null,
    // 状态对话框取消按钮点击回调
    private val onStateDialogCancelButtonClick: ((DialogState) -> Unit)? = null,
) : ComponentFeature<Any>(), BtStateDialogHandler, DefaultLifecycleObserver {
    /**
     * BT_STATE_DIALOG is the one key used to register, show and look up the StateDialog, so every
     * cast to StateDialog depends on initBtStateDialog having added the dialog under this key.
     */
    companion object {
        // 对话框标签常量
        private const val BT_STATE_DIALOG = "BT_STATE_DIALOG"
        // 日志记录器实例
        internal val log: LogManager by logManager("BtStateDialogFeature")
    }

    /**
     * 对话框管理器
     */
    lateinit var dialogManager: DialogManager

    // 蓝牙连接视图模型
    private val bluetoothConnectionViewModel: BluetoothConnectionViewModel by createViewModel(BluetoothConnectionViewModel::class.java)

    /**
     * 记录Feature是否处于活动状态
     */
    private var isActive = true

    /**
     * 上一次的蓝牙连接状态
     */
    private var lastBtConnectState: BtConnectState = BtConnectState.Idle

    /**
     * 蓝牙指令类型
     */
    enum class CommandType {
        QUERY, // 查询指令
        SET, // 设置指令
        OTHER // 其他指令
    }

    /**
     * 判断蓝牙指令类型
     * @param command 指令内容
     * @return 指令类型
     */
    private fun detectCommandType(command: String): CommandType {
        // The query test must come first, because a query such as "AT+X=?\r\n" also contains "="
        // and would otherwise be classed as SET. "AT+X=1\r\n" gives SET and "AT\r\n" gives OTHER.
        // A query without the trailing "\r\n", such as "A=?", gives SET.
        return when {
            // 以=?结尾，表示是查询指令
            command.endsWith("=?\r\n") -> CommandType.QUERY
            // 包含=但不是查询指令，表示设置指令
            command.contains("=") -> CommandType.SET
            // 其他类型
            else -> CommandType.OTHER
        }
    }

    /**
     * 确定对话框状态
     * @param state 蓝牙指令发送状态
     * @return 对应的对话框状态，Idle状态返回null
     */
    internal fun determineDialogState(state: RtkBtCmdSendingState): DialogState? {
        // 获取指令类型
        val commandType = detectCommandType(String(state.command, Charsets.UTF_8))

        // 根据不同的发送状态和指令类型返回相应的对话框状态
        return when (state) {
            is RtkBtCmdSendingState.Idle -> null // 空闲状态不显示对话框

            is RtkBtCmdSendingState.Sending -> when (commandType) {
                // Each sending phase is paired with the command type, so a query such as
                // "AT+X=?\r\n" shows BT_QUERYING while sending and BT_QUERYING_OK on success. The
                // command bytes are decoded as UTF-8 above for every state, Idle included.
                CommandType.QUERY -> DialogState.BT_QUERYING
                CommandType.SET -> DialogState.BT_SETTINGS
                CommandType.OTHER -> DialogState.BT_SENDING
            }

            is RtkBtCmdSendingState.SendingOk -> when (commandType) {
                CommandType.QUERY -> DialogState.BT_QUERYING_OK
                CommandType.SET -> DialogState.BT_SETTING_OK
                CommandType.OTHER -> DialogState.BT_SENDING_OK
            }

            is RtkBtCmdSendingState.SendingError -> when (commandType) {
                CommandType.QUERY -> DialogState.BT_QUERYING_ERROR
                CommandType.SET -> DialogState.BT_SETTING_ERROR
                CommandType.OTHER -> DialogState.BT_SENDING_ERROR
            }

            is RtkBtCmdSendingState.SendingTimeout -> when (commandType) {
                CommandType.QUERY -> DialogState.BT_QUERYING_TIME_OUT
                CommandType.SET -> DialogState.BT_SETTING_TIME_OUT
                CommandType.OTHER -> DialogState.BT_SENDING_TIME_OUT
            }

            is RtkBtCmdSendingState.SendingCancelled -> when (commandType) {
                CommandType.QUERY -> DialogState.BT_QUERYING_CANCELLED
                CommandType.SET -> DialogState.BT_SETTING_CANCELLED
                CommandType.OTHER -> DialogState.BT_SENDING_CANCELLED
            }
        }
    }

    /**
     * Registers the StateDialog with five configs, each giving a state, a Long duration and a
     * follow-up state. Connecting uses 12000 and BT_CONNECTION_TIME_OUT, and its listener also
     * calls cancelConnect(false) on the view model's btHandler when it is non-null. Disconnecting
     * uses 3000. Sending, querying and setting each use 15000, and all three name
     * BT_SENDING_TIME_OUT as the follow-up. dialogManager must already be assigned. If activity is
     * null, nothing is registered.
     */
    override fun initBtStateDialog() {
        // 获取所有者Activity
        activity?.let { ownerActivity ->
            // 创建StateDialog实例
            StateDialog(ownerActivity, onCancelButtonClick = onStateDialogCancelButtonClick).apply {

                // 1. 正在连接配置
                addStateConfig(
                    StateConfig(DialogState.BT_CONNECTING, 12000L, DialogState.BT_CONNECTION_TIME_OUT,
                        object : TimeOutListener {
                            // 添加超时事件回调
                            override fun onTimeOut() {
                                // 取消蓝牙连接
                                bluetoothConnectionViewModel.btHandler?.cancelConnect(false)
                            }
                        })
                )

                // 2. 正在断开连接配置
                addStateConfig(
                    StateConfig(DialogState.BT_DISCONNECTING, 3000L, DialogState.BT_DISCONNECTION_TIME_OUT)
                )

                // 3. 正在发送配置
                addStateConfig(
                    StateConfig(DialogState.BT_SENDING, 15000L, DialogState.BT_SENDING_TIME_OUT)
                )

                // 4. 正在查询配置
                addStateConfig(
                    StateConfig(DialogState.BT_QUERYING, 15000L, DialogState.BT_SENDING_TIME_OUT)
                )

                // 5. 正在设置配置
                addStateConfig(
                    StateConfig(DialogState.BT_SETTINGS, 15000L, DialogState.BT_SENDING_TIME_OUT)
                )

            }.also {
                // 将对话框添加到对话框管理器
                dialogManager.addDialog(BT_STATE_DIALOG, it)
            }
        }
    }

    /**
     * If activity returns null, dialogManager stays uninitialized, and any later access
     * throws UninitializedPropertyAccessException.
     */
    override fun initDialogManager() {
        // 初始化对话框管理器
        activity?.let { ownerActivity ->
            dialogManager = DialogManager.create(ownerActivity)
        }
    }

    /**
     * 观察ViewModel状态
     * 启动两个协程：
     * 1. 观察蓝牙连接状态变化
     * 2. 观察蓝牙指令发送状态变化
     */
    @SuppressLint("MissingPermission")
    override fun observeViewModel() {
        // Starts two independent coroutines in the activity's lifecycleScope, so they end with
        // that lifecycle and not in onDetach. Each coroutine returns at once unless its
        // ObserveState is in observeStates. The default set collects both streams.
        activity?.let { ownerActivity ->
            with(ownerActivity) {
                // 协程1：观察蓝牙连接状态
                lifecycleScope.launch {
                    val viewModel = bluetoothConnectionViewModel
                    // 只有当ObserveState.ConnectState存在于observeStates集合中时才继续
                    if (!observeStates.contains(ObserveState.ConnectState)) return@launch
                    // For every emission, isConnecting and isDisconnecting are read again from the
                    // dialog's currentState. The dialog, not the stream, decides whether a connect
                    // or disconnect progress view is already open.
                    viewModel.btConnectState.collect { btConnectState ->
                        // 检查当前是否在连接中状态
                        val isConnecting = (dialogManager.getDialog(BT_STATE_DIALOG) as StateDialog).currentState == DialogState.BT_CONNECTING
                        // 检查当前是否在断开连接中状态
                        val isDisconnecting = (dialogManager.getDialog(BT_STATE_DIALOG) as StateDialog).currentState == DialogState.BT_DISCONNECTING

                        // 记录调试信息
                        log.d(
                            "activity: ${ownerActivity.javaClass.simpleName}, btConnectState: $btConnectState, isConnecting: $isConnecting, isDisconnecting: $isDisconnecting"
                        )

                        // 根据不同的连接状态更新对话框
                        when (btConnectState) {
                            // 正在连接状态，如果对话框未显示则显示
                            is BtConnectState.Connecting -> {
                                // The connecting dialog is only opened if it is not already in
                                // BT_CONNECTING, so repeated Connecting emissions do not re-show
                                // it. Passing false for isNeedDismiss keeps it open until a later
                                // state replaces it.
                                if (!isConnecting) {
                                    // Uses the alias when it is non-empty, otherwise the device
                                    // name, otherwise "". If btDeviceEntity or alias is null the
                                    // device name is used.
                                    val deviceName = btConnectState.btDeviceEntity?.alias.orEmpty().ifEmpty {
                                        btConnectState.device?.name.orEmpty()
                                    }
                                    // The chosen name goes in as additionalText, which
                                    // updateDialogState inserts before the ellipsis. An empty name
                                    // adds nothing.
                                    updateDialogState(
                                        dialogState = DialogState.BT_CONNECTING,
                                        isNeedDismiss = false,
                                        additionalText = deviceName
                                    )
                                }
                            }

                            // 连接成功状态，更新对话框状态
                            is BtConnectState.Connected -> {
                                // Connected, ConnectionFailed and ConnectionCancelled only act
                                // while BT_CONNECTING is showing. If the dialog has already moved
                                // to BT_CONNECTION_TIME_OUT, a late Connected is ignored.
                                if (isConnecting) {
                                    updateDialogState(DialogState.BT_CONNECTED)
                                }
                            }

                            // 连接失败状态，更新对话框状态
                            is BtConnectState.ConnectionFailed -> {
                                if (isConnecting) {
                                    updateDialogState(DialogState.BT_CONNECTION_FAILURE)
                                }
                            }

                            // 连接已取消状态，更新对话框状态
                            is BtConnectState.ConnectionCancelled -> {
                                if (isConnecting) {
                                    updateDialogState(DialogState.BT_CONNECTION_CANCELLED)
                                }
                            }

                            // 正在断开连接状态，如果对话框未显示则显示
                            is BtConnectState.Disconnecting -> {
                                if (!isDisconnecting) {
                                    updateDialogState(DialogState.BT_DISCONNECTING, false)
                                }
                            }

                            // 已断开连接状态，更新对话框状态并调用断开连接回调
                            is BtConnectState.Disconnected -> {
                                // 判断是否为连接过程中断开
                                if (isConnecting || lastBtConnectState is BtConnectState.Connecting) {
                                    // lastBtConnectState is checked as well as the dialog because
                                    // updates made while paused are dropped, so the dialog may not
                                    // be in BT_CONNECTING even though Connecting was emitted. For
                                    // example, Connecting followed by Disconnected is shown as a
                                    // connection failure.
                                    updateDialogState(DialogState.BT_CONNECTION_FAILURE)
                                }
                                // 判断是否为正常断开连接
                                else if (isDisconnecting || lastBtConnectState is BtConnectState.Disconnecting) {
                                    // A Disconnected that follows Disconnecting gives
                                    // BT_DISCONNECTED plus the callback. A Disconnected after
                                    // Connected matches neither branch, so there is no dialog
                                    // change and no callback.
                                    updateDialogState(DialogState.BT_DISCONNECTED)
                                    // The callback runs outside updateDialogState, so it still
                                    // fires while the feature is paused and the dialog update is
                                    // skipped.
                                    onBluetoothDisconnect?.invoke()  // 调用断开连接回调
                                }
                            }

                            // 其他状态不处理
                            else -> {}
                        }

                        // The state is stored only after handling, so the Disconnected checks
                        // above see the emission before this one.
                        lastBtConnectState = btConnectState
                    }
                }

                // 协程2：观察蓝牙指令发送状态
                lifecycleScope.launch {
                    val viewModel = bluetoothConnectionViewModel
                    // 只有当ObserveState.SendState存在于observeStates集合中时才继续
                    if (!observeStates.contains(ObserveState.SendState)) return@launch
                    // isSending is true when the dialog shows any of the three progress states.
                    // This is how a result is tied to a progress dialog that is still open.
                    viewModel.rtkBtCmdSendingState.collect { rtkBtCmdSendingState ->
                        // 检查当前是否在发送相关状态（发送中、查询中或设置中）
                        val isSending = (dialogManager.getDialog(BT_STATE_DIALOG) as StateDialog).currentState == DialogState.BT_SENDING ||
                                (dialogManager.getDialog(BT_STATE_DIALOG) as StateDialog).currentState == DialogState.BT_QUERYING ||
                                (dialogManager.getDialog(BT_STATE_DIALOG) as StateDialog).currentState == DialogState.BT_SETTINGS

                        // 记录调试信息
                        log.d("activity: ${ownerActivity.javaClass.simpleName}, rtkBtCmdSendingState: $rtkBtCmdSendingState, isSending: $isSending")

                        // 确定对应的对话框状态
                        val targetDialogState = determineDialogState(rtkBtCmdSendingState)

                        // 如果有对应的对话框状态，根据发送状态更新对话框
                        targetDialogState?.let {
                            // Idle maps to null and is skipped by the let, so only the five active
                            // phases reach this when.
                            when (rtkBtCmdSendingState) {
                                // 正在发送状态，如果对话框未显示则显示
                                is RtkBtCmdSendingState.Sending -> {
                                    // A new Sending emission opens the dialog only when no
                                    // send-type progress state is showing. If one is already
                                    // showing, its text is not switched, for example from
                                    // BT_QUERYING to BT_SETTINGS.
                                    if (!isSending) {
                                        updateDialogState(it, false)
                                    }
                                }

                                // 发送完成、失败、超时或取消状态，更新对话框状态
                                is RtkBtCmdSendingState.SendingOk,
                                is RtkBtCmdSendingState.SendingError,
                                is RtkBtCmdSendingState.SendingTimeout,
                                is RtkBtCmdSendingState.SendingCancelled -> {
                                    // A result replaces the dialog only while a progress state is
                                    // showing. Results that arrive after the dialog's own timeout,
                                    // or while no progress was shown, are ignored.
                                    if (isSending) {
                                        updateDialogState(it)
                                    }
                                }

                                // 其他状态不处理
                                else -> {}
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Feature附加到组件时的回调
     * @param component 要附加到的组件
     */
    override fun onAttach(component: Any) {
        // The order matters: the dialog manager must exist before the dialog is added, and the
        // dialog must be registered before the collectors cast getDialog(BT_STATE_DIALOG) to
        // StateDialog.
        super.onAttach(component)
        // 初始化对话框管理器
        initDialogManager()
        // 初始化蓝牙状态对话框
        initBtStateDialog()
        // 观察ViewModel状态
        observeViewModel()
        // 添加生命周期观察者
        (activity as? LifecycleOwner)?.lifecycle?.addObserver(this)
    }

    /**
     * Feature从组件分离时的回调
     */
    override fun onDetach() {
        // Only the lifecycle observer is removed here. The collectors started in observeViewModel
        // keep running until the activity's lifecycleScope ends.
        super.onDetach()
        // 移除生命周期观察者
        (activity as? LifecycleOwner)?.lifecycle?.removeObserver(this)
    }

    /**
     * While paused, updateDialogState returns at once. Updates are dropped, not queued, and are
     * not replayed on resume.
     */
    override fun onPause(owner: LifecycleOwner) {
        // 活动不可见
        isActive = false
    }

    /**
     * Resuming only re-enables later updates. The dialog keeps whatever state it had before the
     * pause.
     */
    override fun onResume(owner: LifecycleOwner) {
        // 活动可见
        isActive = true
    }

    /**
     * 更新对话框状态
     * @param dialogState 要设置的对话框状态
     * @param isNeedDismiss 是否需要自动关闭对话框
     * @param additionalText 附加文本
     */
    override fun updateDialogState(
        dialogState: DialogState,
        isNeedDismiss: Boolean,
        additionalText: String?
    ) {
        // 如果Feature不处于活动状态，则不更新对话框
        if (!isActive) return
        // 显示蓝牙状态对话框
        dialogManager.showDialog(BT_STATE_DIALOG)
        // The dialog is shown before its state is set, so a hidden dialog is made visible first.
        // Cancellability and the cancel button text are looked up per state, and a state missing
        // from cancelButtonTexts passes null.
        val dialog = (dialogManager.getDialog(BT_STATE_DIALOG) as StateDialog)

        // 设置对话框状态
        dialog.setCurrentState(
            dialogState,
            isNeedDismiss,
            cancellableStates.contains(dialogState),
            cancelButtonTexts[dialogState]
        )

        // 如果有附加文本，插入到省略号前面
        if (!additionalText.isNullOrEmpty()) {
            // The text is only added when it is non-null and non-empty, so a connecting state with
            // no device name shows the plain state text.
            dialog.insertTextBeforeEllipsis(additionalText)
        }
    }
}
