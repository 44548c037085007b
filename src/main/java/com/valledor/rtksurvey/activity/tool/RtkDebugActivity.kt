/*
 * Debug screen that sends typed command lines through the view model's Bluetooth handler and lists
 * the responses in a RecyclerView. Response data flows from the observed rtkRspData into the
 * adapter. After each non-empty update, the list jumps to position 0. The scroll listener and a
 * delayed runnable share the isUserScrolling flag, which holds off that jump while the user is
 * reading. A long press on the command field clears the list, and a Bluetooth disconnect closes
 * the screen.
 */
package com.valledor.rtksurvey.activity.tool

import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.inputmanager.InputManagerFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.common.manager.HandlerManager
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.adapter.ReceivedDataAdapter
import com.valledor.rtksurvey.databinding.ActivityRtkDebugBinding
import com.valledor.rtksurvey.features.btstate.BtStateDialogFeature
import com.valledor.rtksurvey.viewmodel.BluetoothConnectionViewModel
import java.lang.ref.WeakReference

class RtkDebugActivity : BaseActivity<ActivityRtkDebugBinding>() {
    private val handlerManager by lazy { HandlerManager.create(this) }

    private val bluetoothConnectionViewModel by createViewModel<BluetoothConnectionViewModel>()

    private val receivedDataAdapter: ReceivedDataAdapter by lazy {
        ReceivedDataAdapter().apply {
            isStateViewEnable = true
        }
    }

    /**
     * This is true from the start of a drag until SCROLL_RECOVERY_TIME ms after the list comes to
     * rest. While it is true, scrollToTop does nothing.
     */
    private var isUserScrolling = false
    private val scrollRecoveryRunnable = Runnable {
        isUserScrolling = false
    }

    companion object{
        private const val SCROLL_RECOVERY_TIME = 3000L
    }

    override val whitelistedViews: Set<WeakReference<View>> by lazy {
        mutableSetOf(WeakReference(binding.btnSend))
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
            ToolbarFeature(binding.root, title = getString(R.string.rtk_atm_debug)) {
                ImmersionBarFeature(
                    statusBarColor = R.color.white
                ).onAttach(this)
            },
            InputManagerFeature(),
            BtStateDialogFeature(onBluetoothDisconnect = { finish() })
        )
    }


    private fun initListeners() {
        binding.etCommand.setOnLongClickListener {
            bluetoothConnectionViewModel.cleanRtkRspDataList()
            Toaster.show(R.string.toast_cleared_successfully)
            // Returning false reports the long click as not consumed, so the field's default
            // long-press handling still runs after the list is cleared.
            false
        }
        binding.btnSend.setOnClickListener {
            sendCommands()
        }
    }

    private fun initRvRtpRspData() {
        binding.rvRtkRspData.apply {
            adapter = receivedDataAdapter
            layoutManager = LinearLayoutManager(context)

            // 监听用户滚动行为
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    when (newState) {
                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            isUserScrolling = true
                            // Cancelling the pending recovery stops an earlier timer from clearing
                            // the flag during a new drag. For example, if the list goes idle at 0
                            // s and is dragged again at 2 s, the old 3 s timer would otherwise
                            // fire mid-drag.
                            handlerManager.removeCallbacks(scrollRecoveryRunnable)
                        }

                        RecyclerView.SCROLL_STATE_IDLE -> {
                            // Settling is ignored, so the countdown only starts once the list is
                            // fully idle. If it is idle at 0 s and untouched, auto-scroll resumes
                            // at 3 s.
                            handlerManager.postDelayed(scrollRecoveryRunnable, SCROLL_RECOVERY_TIME)
                        }
                    }
                }
            })
        }

        receivedDataAdapter.setStateViewLayout(context, R.layout.layout_empty_view)
    }

    private fun observeViewModel() {
        // Commands still queued on the handler are cancelled before observing starts. If btHandler
        // is null, this step is skipped.
        bluetoothConnectionViewModel.btHandler?.cancelAllCommands()
        bluetoothConnectionViewModel.rtkRspData.observe(lifecycleOwner) { list ->
            if (list.isNullOrEmpty()) {
                Log.d("RtkDebugActivity" , "receivedDataAdapter.submitList(mutableListOf())")
                receivedDataAdapter.submitList(mutableListOf())
            } else {
                // The callback runs after the adapter has applied the new list, so the scroll
                // lands on the updated first item.
                receivedDataAdapter.submitList(list) {
                    // 列表更新完成后滚动（仅当用户未在操作时）
                    scrollToTop()
                }
            }
        }
    }

    private fun scrollToTop() {
        if (!isUserScrolling) {
            safeBindingExecute {
                binding.rvRtkRspData.scrollToPosition(0)
            }
        }
    }

    private fun sendCommands() {
        val commandText = binding.etCommand.text.toString()
        if (commandText.isNotEmpty()) {
            // A CR LF terminator is appended to the command. For example, "ABC" is sent as
            // "ABC\r\n", and an empty field sends nothing.
            val commands = commandText + "\r\n"
            bluetoothConnectionViewModel.btHandler?.sendCommands(
                command = commands
            )
        }
    }
}
