/*
 * Keeps one state dialog in step with the MQTT connection state while this feature is attached to
 * an activity. onAttach runs setup in a fixed order: create the DialogManager, register a
 * StateDialog under a fixed key, then collect MqttManager's connection states in the activity's
 * lifecycleScope. Each state either dismisses the dialog, sometimes with a toast, or goes through
 * updateDialogState. updateDialogState does nothing while isActive is false, which is from onPause
 * until onResume. Those callbacks arrive because onAttach registers the feature as an observer on
 * the activity's lifecycle.
 */
package com.valledor.rtksurvey.features.mqttstate

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.hjq.toast.Toaster
import com.valledor.common.base.ComponentFeature
import com.valledor.common.manager.DialogManager
import com.valledor.common.manager.LogManager
import com.valledor.common.manager.logManager
import com.valledor.rtksurvey.dialog.DialogState
import com.valledor.rtksurvey.dialog.StateConfig
import com.valledor.rtksurvey.dialog.StateDialog
import com.valledor.rtksurvey.manager.ConnectionState
import com.valledor.rtksurvey.manager.MqttManager
import kotlinx.coroutines.launch

/**
 * MQTT 状态对话框功能组件
 * 实现状态对话框的初始化和显示，处理 MQTT 连接状态变化
 */
class MqttStateDialogFeature(
    private val onMqttDisconnect: (() -> Unit)? = null,
    private val onStateDialogCancelButtonClick: ((currentState: DialogState) -> Unit)? = null
) : ComponentFeature<Any>(), DefaultLifecycleObserver, MqttStateDialogHandler {

    companion object {
        private val log: LogManager by logManager(MqttStateDialogFeature::class.java.simpleName)
        /**
         * Key used to register, show, fetch and dismiss the single StateDialog.
         */
        private const val MQTT_STATE_DIALOG = "MQTT_STATE_DIALOG"
    }

    // 对话框管理器，在 initDialogManager 中初始化
    lateinit var dialogManager: DialogManager

    // 标记组件是否处于活跃状态
    private var isActive = true

     /**
      * Must run before initMqttStateDialog and observeViewModel, which both read dialogManager.
      * With no activity, the property is never assigned.
      */
     override fun initDialogManager() {
        activity?.let {
            dialogManager = DialogManager.create(it)
        }
    }

     override fun initMqttStateDialog() {
        activity?.let { activity ->
            dialogManager.addDialog(
                MQTT_STATE_DIALOG,
                StateDialog(activity, onCancelButtonClick = onStateDialogCancelButtonClick).apply {
                    // Links MQTT_CONNECTING, a value of 15000 ms (15 s) and
                    // MQTT_CONNECTION_TIME_OUT in one config. How StateDialog applies it is
                    // decided inside that class.
                    addStateConfig(
                        StateConfig(
                            DialogState.MQTT_CONNECTING,
                            15000L,
                            DialogState.MQTT_CONNECTION_TIME_OUT
                        )
                    )
                })
        }
    }

     override fun observeViewModel() {
        activity?.let {
             // Collection is started once per onAttach and is bound to the activity's
             // lifecycleScope, so it ends when that scope is cancelled, not in onDetach.
             it.lifecycleScope.launch {
                // Reconnecting is the only update that passes isNeedDismiss = false; every other
                // update uses the default of true.
                MqttManager.observeConnectionState().collect { state ->
                    when (state) {
                        is ConnectionState.Idle -> dialogManager.dismissDialog(MQTT_STATE_DIALOG)
                        is ConnectionState.Connecting -> updateDialogState(
                            DialogState.MQTT_CONNECTING,
                            updateContent = state.getDescription(it)
                        )

                        is ConnectionState.Connected -> {
                            dialogManager.dismissDialog(MQTT_STATE_DIALOG)
                            Toaster.show(state.getDescription(it))
                        }

                        is ConnectionState.ConnectionFailed -> {
                            updateDialogState(DialogState.MQTT_CONNECTION_FAILURE, updateContent = state.getDescription(it))
                        }

                        is ConnectionState.Reconnecting -> updateDialogState(
                            DialogState.MQTT_CONNECTING,
                            false,
                            updateContent = state.getDescription(it)
                        )

                        is ConnectionState.ReconnectFailed -> {
                            updateDialogState(DialogState.MQTT_CONNECTION_FAILURE, updateContent = state.getDescription(it))
                            // The callback fires only once attempts reaches maxAttempts. For
                            // example, at 2 of 3 only the failure state is shown, while at 3 of 3
                            // onMqttDisconnect also runs. It runs even while paused, because only
                            // updateDialogState checks isActive.
                            if (state.attempts >= state.maxAttempts) {
                                onMqttDisconnect?.invoke()
                            }
                        }

                        is ConnectionState.Disconnecting -> {
                            updateDialogState(DialogState.MQTT_DISCONNECTING, updateContent = state.getDescription(it))
                        }

                        is ConnectionState.Disconnected -> {
                            // 根据连接状态处理
                            if (state.isDisconnected) {
                                // A Disconnected state whose isDisconnected is false leaves the
                                // dialog unchanged.
                                dialogManager.dismissDialog(MQTT_STATE_DIALOG)
                                Toaster.show(state.getDescription(it))
                            }
                        }

                        is ConnectionState.Released -> dialogManager.dismissDialog(MQTT_STATE_DIALOG)
                    }
                }
            }
        }
    }

    /**
     * While paused, this returns at once, so states that arrive during that time are dropped
     * rather than queued. Otherwise it shows the dialog, casts it to the StateDialog registered in
     * initMqttStateDialog and sets the state. It replaces the text only with a non-empty string; a
     * null or empty string keeps the current text.
     */
    override fun updateDialogState(
        dialogState: DialogState,
        isNeedDismiss: Boolean,
        updateContent: String?
    ) {
        // 检查组件是否处于活跃状态
        if (!isActive) return

        dialogManager.showDialog(MQTT_STATE_DIALOG)
        (dialogManager.getDialog(MQTT_STATE_DIALOG) as StateDialog).apply {
            setCurrentState(dialogState, isNeedDismiss)
            updateContent?.let {
                if (it.isNotEmpty()) updateCurrentStateText(it)
            }
        }
    }

    /**
     * The order matters: the manager must exist before the dialog is added, and the dialog before
     * states are collected.
     */
    override fun onAttach(component: Any) {
        super.onAttach(component)
        initDialogManager()
        initMqttStateDialog()
        observeViewModel()
        // 使用安全的类型转换，避免 ClassCastException
        val lifecycleOwner = activity as? LifecycleOwner
        lifecycleOwner?.lifecycle?.addObserver(this)
    }

    override fun onDetach() {
        super.onDetach()
        // 使用安全的类型转换，避免 ClassCastException
        val lifecycleOwner = activity as? LifecycleOwner
        // This only stops the onPause/onResume callbacks; the state collection keeps running until
        // the activity's scope ends.
        lifecycleOwner?.lifecycle?.removeObserver(this)
    }

    override fun onPause(owner: LifecycleOwner) {
        // 标记组件为非活跃状态
        isActive = false

    }

    override fun onResume(owner: LifecycleOwner) {
        // 标记组件为活跃状态
        isActive = true
    }

}
