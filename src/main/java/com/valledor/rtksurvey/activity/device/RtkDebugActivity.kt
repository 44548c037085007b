/*
 * Provides a debug screen that sends typed text commands through the view model's Bluetooth
 * handler and lists the received responses. Each send reads the edit text, appends CRLF and hands
 * it to the handler. Responses arrive through the view model's observable list, go into the
 * adapter, and then the list scrolls to position 0. The shared isUserScrolling flag pauses that
 * auto-scroll while the user drags, and a delayed runnable clears it again. A long press on the
 * input clears the stored responses.
 */
package com.valledor.rtksurvey.activity.device

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.common.features.inputmanager.InputManagerFeature
import com.valledor.common.manager.HandlerManager
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.adapter.ReceivedDataAdapter
import com.valledor.rtksurvey.databinding.ActivityRtkDebugBinding
import com.valledor.rtksurvey.dialog.DialogState
import com.valledor.rtksurvey.features.btstate.BtStateDialogFeature
import com.valledor.rtksurvey.viewmodel.BluetoothConnectionViewModel
import java.lang.ref.WeakReference

class RtkDebugActivity : BaseActivity<ActivityRtkDebugBinding>() {

    companion object {
        /**
         * Delay in milliseconds after scrolling goes idle before auto-scroll to the top resumes.
         */
        private const val SCROLL_RECOVERY_TIME = 3000L
    }

    private val handlerManager: HandlerManager by lazy {
        HandlerManager.create(lifecycleOwner)
    }

    private val bluetoothConnectionViewModel by createViewModel(BluetoothConnectionViewModel::class.java)

    private val receivedDataAdapter: ReceivedDataAdapter by lazy {
        ReceivedDataAdapter()
            .apply { isStateViewEnable = true }
    }

    /**
     * A single stored instance is needed so that removeCallbacks can find and drop the pending
     * reset when a new drag starts.
     */
    private val scrollRecoveryRunnable = Runnable {
        resetUserScrolling()
    }

    private var isUserScrolling = false

    override val whitelistedViews: Set<WeakReference<View>> by lazy {
        mutableSetOf(
            WeakReference(binding.btnSend)
        )
    }

    override fun initData() {
        observeViewModel()
    }

    override fun initView() {
        initListeners()
        initRvRtpRspData()
    }
    override fun loadFeatures() {
        super.loadFeatures()
        addFeatures(
            ToolbarFeature(
                rootView = binding.root,
                title = getString(R.string.label_rtk_debugging)
            ) {
                ImmersionBarFeature(
                    null,
                    statusBarColor = R.color.colorPrimaryDark
                ).onAttach(this)
            },
            InputManagerFeature(),
            BtStateDialogFeature(
                cancellableStates = setOf(DialogState.BT_SENDING, DialogState.BT_QUERYING, DialogState.BT_SETTINGS),
                cancelButtonTexts = mapOf(
                    DialogState.BT_SENDING to getString(R.string.label_sending),
                    DialogState.BT_QUERYING to getString(R.string.label_querying),
                    DialogState.BT_SETTINGS to getString(R.string.label_settings)
                ),
                onBluetoothDisconnect = { finish() },
                onStateDialogCancelButtonClick = { state ->
                    if (state == DialogState.BT_SENDING || state == DialogState.BT_QUERYING || state == DialogState.BT_SETTINGS) {
                        // The check repeats the cancellable set, so only these three dialog states
                        // cancel the handler's commands.
                        bluetoothConnectionViewModel.btHandler?.cancelAllCommands(true)
                    }
                }
            )
        )
    }

    private fun initRvRtpRspData() {
        with (binding.rvRtkRspData) {
            adapter = receivedDataAdapter
            layoutManager = LinearLayoutManager(context)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    when (newState) {
                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            isUserScrolling = true
                            // A drag within the delay window removes the pending reset, so
                            // auto-scroll stays paused until the list has been idle for the full
                            // delay.
                            handlerManager.removeCallbacks(scrollRecoveryRunnable)
                        }
                        // Example: the user stops dragging at t=0 and data arriving at t=2s does
                        // not scroll the list, while data arriving after t=3s does.
                        // SCROLL_STATE_SETTLING is ignored, so a fling leaves the flag set until
                        // idle.
                        RecyclerView.SCROLL_STATE_IDLE -> handlerManager.postDelayed(scrollRecoveryRunnable, SCROLL_RECOVERY_TIME)
                    }
                }
            })
        }
        receivedDataAdapter.setStateViewLayout(context, R.layout.view_state_empty)
    }

    // 观察 ViewModel 数据变化并更新 UI
    private fun observeViewModel() {
        with (bluetoothConnectionViewModel) {
            // Commands still pending on the handler are cancelled before responses are observed,
            // and nothing happens while btHandler is null.
            btHandler?.cancelAllCommands()
            rtkRspData.observe(lifecycleOwner) { receivedDataList ->
                if (receivedDataList.isNullOrEmpty()) {
                    // Both null and empty submit an empty list, which lets the adapter show the
                    // empty state layout set in initRvRtpRspData.
                    receivedDataAdapter.submitList(mutableListOf())
                } else {
                    // Passing scrollToTop as the commit callback makes the scroll run only after
                    // the list diff has been applied.
                    receivedDataAdapter.submitList(receivedDataList) { scrollToTop() }
                }
            }
        }
    }

    private fun initListeners() {
        with(binding) {
            etCommand.setOnLongClickListener(::onEditCommandLongClick)
            btnSend.setOnClickListener(::onSendClick)
        }
    }

    private fun onEditCommandLongClick(view: View): Boolean {
        bluetoothConnectionViewModel.cleanRtkRspDataList()
        Toaster.show(R.string.tips_cleared_data)
        // Returning false leaves the long click unconsumed, so the view's default long-press
        // handling still runs after the clear.
        return false
    }

    private fun onSendClick(view: View) {
        sendCommands()
    }

    private fun resetUserScrolling() {
        isUserScrolling = false
    }

    private fun scrollToTop() {
        if (!isUserScrolling) {
            safeBindingExecute {
                binding.rvRtkRspData.scrollToPosition(0)
            }
        }
    }

    private fun sendCommands() {
        val commands = binding.etCommand.text.toString()
        if (commands.length > 0) {
            // CRLF is appended to the whole text, so "GET" is sent as "GET\r\n". Empty input sends
            // nothing, and a null btHandler skips the send.
            bluetoothConnectionViewModel.btHandler?.sendCommands(commands + "\r\n")
        }
    }

}
