/*
 * Shows one state dialog that follows the differential SDK state exposed by
 * BluetoothConnectionViewModel. On attach it creates the dialog manager and registers one
 * StateDialog with configurations for connecting and disconnecting. It then collects diffState in
 * the activity's lifecycleScope and subscribes to the activity lifecycle. Each emitted state is
 * mapped to a DialogState based on the dialog's current state and the previous SDK state. Updates
 * are skipped while the activity is paused. Constructor arguments choose which states get a cancel
 * button and what text it shows.
 */
package com.valledor.rtksurvey.features.diffstate

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.valledor.common.base.ComponentFeature
import com.valledor.common.base.createViewModel
import com.valledor.common.manager.DialogManager
import com.valledor.common.manager.logManager
import com.valledor.diffcore.base.SdkState
import com.valledor.rtksurvey.dialog.DialogState
import com.valledor.rtksurvey.dialog.StateConfig
import com.valledor.rtksurvey.dialog.StateDialog
import com.valledor.rtksurvey.dialog.TimeOutListener
import com.valledor.rtksurvey.viewmodel.BluetoothConnectionViewModel
import kotlinx.coroutines.launch

/**
 * 差分连接状态对话框 模块
 */
class DiffStateDialogFeature(
    private val cancellableStates: Set<DialogState> = emptySet(),
    private val cancelButtonTexts: Map<DialogState, String> = emptyMap(),
    private val onDiffDisconnect: (() -> Unit)? = null,
    private val onStateDialogCancelButtonClick: ((DialogState) -> Unit)? = null
) : ComponentFeature<Any>(), DiffStateDialogHandler, DefaultLifecycleObserver {

    /**
     * Obtained through createViewModel; its diffState flow drives the dialog, and its closeDiff
     * runs when connecting times out.
     */
    private val bluetoothConnectionViewModel by createViewModel(BluetoothConnectionViewModel::class.java)
    /**
     * Set in initDialogManager only when activity is non-null; every later method reads it, so
     * that call must come first.
     */
    private lateinit var dialogManager: DialogManager
    /**
     * Toggled by onPause and onResume; while false, updateDialogState returns without touching the
     * dialog.
     */
    private var isActive = true

    // 跟踪上一个差分状态
    private var lastDiffState: SdkState = SdkState.Initialized

    companion object {
        // 对话框ID常量
        private const val DIFF_STATE_DIALOG = "DIFF_STATE_DIALOG"
        private val log by logManager("DiffStateDialogFeature")
    }

    override fun initDialogManager() {
        activity?.let { dialogManager = DialogManager.create(it) }
    }

    override fun initDiffStateDialog() {
        activity?.let { activity ->
            // 差分连接状态对话框
            val diffStateDialog =
                StateDialog(activity, onCancelButtonClick = onStateDialogCancelButtonClick).apply {
                    // 配置差分连接状态对话框
                    addStateConfig(
                        StateConfig(
                            DialogState.DIFF_CONNECTING,
                            10_000,
                            DialogState.DIFF_CONNECTION_TIME_OUT,
                            object : TimeOutListener {
                                // When the connecting state times out, the diff connection is
                                // closed through the ViewModel.
                                override fun onTimeOut() {
                                    bluetoothConnectionViewModel.closeDiff()
                                }
                            })
                    )
                    // Disconnecting uses 3_000 and DIFF_DISCONNECTION_TIME_OUT with no listener,
                    // so nothing extra runs on that timeout.
                    addStateConfig(
                        StateConfig(
                            DialogState.DIFF_DISCONNECTING,
                            3_000,
                            DialogState.DIFF_DISCONNECTION_TIME_OUT
                        )
                    )
                }
            // Registered under DIFF_STATE_DIALOG; observeViewModel and updateDialogState look it
            // up by this key and cast it to StateDialog.
            dialogManager.addDialog(DIFF_STATE_DIALOG, diffStateDialog)
        }
    }

    override fun observeViewModel() {
        activity?.let { activity ->
            activity.lifecycleScope.launch {
                // 观察差分连接状态
                bluetoothConnectionViewModel.diffState.collect { diffState ->
                    // 获取当前对话框状态
                    val isConnecting =
                        (dialogManager.getDialog(DIFF_STATE_DIALOG) as StateDialog).currentState == DialogState.DIFF_CONNECTING
                    // Both flags are read from the dialog for each emission, so repeated
                    // connecting-type states do not restart a connecting dialog that is already
                    // shown.
                    val isDisconnecting =
                        (dialogManager.getDialog(DIFF_STATE_DIALOG) as StateDialog).currentState == DialogState.DIFF_DISCONNECTING

                    log.d(
                        "activity: ${activity.javaClass.simpleName}, diffState: $diffState, " +
                                "isConnecting: $isConnecting, isDisconnecting: $isDisconnecting"
                    )

                    when (diffState) {
                        // Every preparing, connecting or reconnecting stage maps to
                        // DIFF_CONNECTING with isNeedDismiss false, so the dialog stays open until
                        // a later state.
                        SdkState.Preparing, SdkState.Prepared, SdkState.Connecting, SdkState.Authenticating, SdkState.Authenticated, SdkState.Starting, SdkState.Reconnecting -> {
                            // 仅在未显示连接中时才更新
                            if (!isConnecting) {
                                updateDialogState(DialogState.DIFF_CONNECTING, false)
                            }
                        }

                        // Started and Error change the dialog only while a connect attempt is
                        // shown; for example, Started arriving while the dialog shows
                        // DIFF_DISCONNECTING is ignored.
                        SdkState.Started -> {
                            // 仅在连接中状态下变为已连接
                            if (isConnecting) {
                                updateDialogState(DialogState.DIFF_CONNECTED)
                            }
                        }

                        is SdkState.Error -> {
                            // 仅在连接中时变为失败
                            if (isConnecting) {
                                updateDialogState(DialogState.DIFF_CONNECTION_FAILURE)
                            }
                        }

                        SdkState.Stopping -> {
                            // 仅在未显示断开中时更新
                            if (!isDisconnecting) {
                                updateDialogState(DialogState.DIFF_DISCONNECTING, false)
                            }
                        }

                        // Example: Stopping arrives while the activity is paused and is dropped,
                        // but lastDiffState still becomes Stopping, so a Stopped after resume
                        // still shows DIFF_DISCONNECTED and calls onDiffDisconnect.
                        SdkState.Stopped -> {
                            // 仅在断开中或上次状态为准备断开才变为已断开
                            if (isDisconnecting || lastDiffState == SdkState.Stopping) {
                                updateDialogState(DialogState.DIFF_DISCONNECTED)
                                onDiffDisconnect?.invoke()
                            }
                        }

                        // Destroyed is judged by the previous state: after Connecting it reports
                        // DIFF_CONNECTION_FAILURE, and after Started it reports DIFF_DISCONNECTED
                        // and calls onDiffDisconnect. After Stopped nothing changes, unless the
                        // dialog still shows DIFF_CONNECTING.
                        SdkState.Destroyed -> {
                            // 连接中或上次状态处于连接阶段（含准备阶段Preparing/Prepared）时视为连接失败
                            if (isConnecting || lastDiffState == SdkState.Preparing ||
                                lastDiffState == SdkState.Prepared || lastDiffState == SdkState.Connecting ||
                                lastDiffState == SdkState.Authenticating || lastDiffState == SdkState.Authenticated ||
                                lastDiffState == SdkState.Starting || lastDiffState == SdkState.Reconnecting
                            ) {
                                updateDialogState(DialogState.DIFF_CONNECTION_FAILURE)
                            } else if (lastDiffState == SdkState.Started) {
                                // 已连接过但销毁也视为断开
                                updateDialogState(DialogState.DIFF_DISCONNECTED)
                                onDiffDisconnect?.invoke()
                            }
                        }

                        else -> {
                            // 其他状态不处理
                        }
                    }

                    // 每次状态变更后更新上一个状态，供下次比较使用
                    lastDiffState = diffState
                }
            }
        }
    }


    /**
     * The order matters: the manager must exist before the dialog is added, and the dialog must
     * exist before the collector casts it; the lifecycle observer then drives isActive.
     */
    override fun onAttach(component: Any) {
        super.onAttach(component)
        initDialogManager()
        initDiffStateDialog()
        observeViewModel()
        activity?.lifecycle?.addObserver(this)
    }

    /**
     * Only the lifecycle observer is removed here; the diffState collector launched in
     * lifecycleScope is not cancelled here.
     */
    override fun onDetach() {
        super.onDetach()
        activity?.lifecycle?.removeObserver(this)
    }

    override fun onPause(owner: LifecycleOwner) {
        isActive = false
    }

    override fun onResume(owner: LifecycleOwner) {
        isActive = true
    }

    /**
     * Shows the dialog, then sets its state. It passes whether the state is in cancellableStates
     * and the state's cancel text, which is null when the state is absent from cancelButtonTexts.
     */
    override fun updateDialogState(dialogState: DialogState, isNeedDismiss: Boolean) {
        if (!isActive) return
        dialogManager.showDialog(DIFF_STATE_DIALOG)
        val stateDialog = dialogManager.getDialog(DIFF_STATE_DIALOG) as StateDialog
        stateDialog.setCurrentState(
            dialogState,
            isNeedDismiss,
            cancellableStates.contains(dialogState),
            cancelButtonTexts[dialogState]
        )
    }
}
