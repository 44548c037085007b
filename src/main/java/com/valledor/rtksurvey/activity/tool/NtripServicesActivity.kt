/*
 * Shows a live NTRIP differential-service screen. It observes a Bluetooth connection view model
 * for link speed, satellite count, upload and download totals, RTK fix state, differential age and
 * a stream of received data. It also mirrors a global-settings view model into a service switch
 * and two source checkboxes. User toggles write back into the settings view model and are saved
 * through MMKVModule.kv, and flipping the switch starts or closes the differential link. Received
 * lists feed an adapter that jumps to the newest item unless the user dragged the list recently,
 * and a stop button freezes the shown list without clearing it.
 */
package com.valledor.rtksurvey.activity.tool

import android.annotation.SuppressLint
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.common.manager.HandlerManager
import com.valledor.common.uiwidgets.SwitchButton
import com.valledor.common.utils.FileSizeUtils
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.adapter.ReceivedDataAdapter
import com.valledor.common.bean.RtkCmd
import com.valledor.rtksurvey.databinding.ActivityNtripServicesBinding
import com.valledor.rtksurvey.features.btstate.BtStateDialogFeature
import com.valledor.rtksurvey.features.btstate.ObserveState
import com.valledor.rtksurvey.modules.MMKVModule
import com.valledor.rtksurvey.viewmodel.BluetoothConnectionViewModel
import com.valledor.rtksurvey.viewmodel.GlobalSettingViewModel

class NtripServicesActivity : BaseActivity<ActivityNtripServicesBinding>() {

    private val handlerManager by lazy { HandlerManager.create(this) }

    private val bluetoothConnectionViewModel by createViewModel(BluetoothConnectionViewModel::class.java)
    private val globalSettingViewModel by createViewModel(GlobalSettingViewModel::class.java)
    private val receivedDataAdapter by lazy { ReceivedDataAdapter().apply { isStateViewEnable = true } }

    /**
     * While true, the receivedData observer ignores new lists, so the list on screen stays as it
     * was; btnStop flips this flag.
     */
    var isStop = false

    override fun loadFeatures() {
        super.loadFeatures()
        addFeatures(
            ToolbarFeature(
                binding.root,
                title = getString(R.string.function_ntrip_services),
                subtitle = getString(R.string.rtk_np_ntrip_config),
                onSubtitleClick = {
                    startActivity(Intent(this, NtripConfigActivity::class.java))
                },
                onBindingReady = {
                    ImmersionBarFeature(it).onAttach(this)
                },
            ),
            BtStateDialogFeature(setOf(ObserveState.ConnectState), onBluetoothDisconnect = ::finish)
        )
    }

    override fun initData() {
        observeViewModel()
    }

    override fun initView() {
        requestIgnoreBatteryOptimizationsPermission()
        initListeners()
        initRvReceivedData()
    }

    private fun initRvReceivedData() {
        binding.rvReceivedData.run {
            adapter = receivedDataAdapter
            layoutManager = LinearLayoutManager(context)
            // Pause auto-scrolling while the user drags; resume a while after the list settles.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // A drag sets isUserScrolling and cancels any pending recovery, so a new drag
                // restarts the wait. Reaching idle schedules recovery after SCROLL_RECOVERY_TIME.
                // Settling does nothing, so a fling keeps auto-scroll paused until the list stops.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    when (newState) {
                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            isUserScrolling = true
                            handlerManager.removeCallbacks(scrollRecoveryRunnable)
                        }

                        RecyclerView.SCROLL_STATE_IDLE -> {
                            handlerManager.postDelayed(scrollRecoveryRunnable, SCROLL_RECOVERY_TIME)
                        }

                        RecyclerView.SCROLL_STATE_SETTLING -> {}
                    }
                }
            })
        }
        // Because isStateViewEnable is set on the adapter, an empty list shows this empty layout
        // instead of rows.
        receivedDataAdapter.setStateViewLayout(context, R.layout.layout_empty_view)
    }

    private fun observeViewModel() {
        bluetoothConnectionViewModel.tcpTransmissionSpeed.observe(
            lifecycleOwner,
        ) {
            binding.tvTransmissionSpeed.text = getString(R.string.ns_byte_per_sec, it)
        }
        bluetoothConnectionViewModel.satellitesCount.observe(lifecycleOwner) {
            binding.tvSatellitesCount.text = it
        }
        bluetoothConnectionViewModel.uploadTotalBytes.observe(lifecycleOwner) {
            binding.tvCumulativeUpload.text = FileSizeUtils.convertBytes(it, 2)
        }
        bluetoothConnectionViewModel.downloadTotalBytes.observe(lifecycleOwner) {
            binding.tvCumulativeDownload.text = FileSizeUtils.convertBytes(it, 2)
        }
        // The else branch covers any status not listed here and shows the unknown text.
        bluetoothConnectionViewModel.rtkState.observe(lifecycleOwner) {
            binding.tvRtkStatus.text = getString(
                when (it) {
                    RtkCmd.RtkStatusEnum.NOT_FIX -> R.string.ns_rtk_status_undecided
                    RtkCmd.RtkStatusEnum.SINGLE -> R.string.ns_rtk_status_single
                    RtkCmd.RtkStatusEnum.PSEUDO -> R.string.ns_rtk_status_pseudo
                    RtkCmd.RtkStatusEnum.FIXED -> R.string.ns_rtk_status_decided
                    RtkCmd.RtkStatusEnum.FLOAT -> R.string.ns_rtk_status_float
                    RtkCmd.RtkStatusEnum.BASE_STATION_MODE -> R.string.ns_rtk_status_base_station_mode
                    else -> R.string._unknown
                }
            )
        }
        // The regex removes everything from the first dot onward, so "2.7" becomes "2" and shows
        // "2s", truncating rather than rounding. Text that is not an integer, such as "abc", falls
        // back to "-1s", as does an empty string.
        bluetoothConnectionViewModel.diffDelay.observe(lifecycleOwner) {
            // Drop the fractional part and show whole seconds.
            binding.tvDiffAge.text = if (it.isNotEmpty()) {
                "${"\\..*".toRegex().replace(it, "").toIntOrNull() ?: -1}s"
            } else "-1s"
        }
        // A null or empty list submits a fresh empty list, which clears the rows. Otherwise the
        // scroll runs in the submitList commit callback, so itemCount already reflects the new
        // list when the last position is computed.
        bluetoothConnectionViewModel.receivedData.observe(lifecycleOwner) { list ->
            if (isStop) return@observe
            if (list.isNullOrEmpty()) {
                receivedDataAdapter.submitList(mutableListOf())
            } else {
                receivedDataAdapter.submitList(list) {
                    scrollToBottom()
                }
            }
        }
        // The checkboxes show the inverse of the filter flags: a checked box means data from that
        // source is not filtered.
        globalSettingViewModel.globalSetting.observe(this) {
            binding.sbNtripDiffService.isChecked = it.isNtripServerEnabled
            binding.cbTcp.isChecked = !it.isFilterTcp
            binding.cbBle.isChecked = !it.isFilterBt
        }
    }

    /**
     * Stays true from the start of a drag until SCROLL_RECOVERY_TIME after the list goes idle;
     * scrollToBottom does nothing while it is set.
     */
    private var isUserScrolling = false
    private val scrollRecoveryRunnable = Runnable {
        isUserScrolling = false
    }

    private fun initListeners() {
        // The new state is saved before the link is started or closed. The lambda passed to
        // initDiff shows a configuration-error toast.
        binding.sbNtripDiffService.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: SwitchButton?, isChecked: Boolean) {
                globalSettingViewModel.setNtripServerEnabled(isChecked)
                globalSettingViewModel.saveGlobalSetting(MMKVModule.kv)
                if (isChecked) {
                    bluetoothConnectionViewModel.initDiff {
                        Toaster.show(R.string.toast_ntrip_configuration_error)
                    }
                } else {
                    bluetoothConnectionViewModel.closeDiff()
                }
            }
        })
        // Flips the stored TCP filter based on the current setting. If globalSetting has no value
        // yet, nothing is changed or saved.
        binding.cbTcp.setOnClickListener {
            globalSettingViewModel.globalSetting.value?.run {
                globalSettingViewModel.setFilterTcp(!isFilterTcp)
                globalSettingViewModel.saveGlobalSetting(MMKVModule.kv)
            }
        }
        binding.cbBle.setOnClickListener {
            globalSettingViewModel.globalSetting.value?.run {
                globalSettingViewModel.setFilterBt(!isFilterBt)
                globalSettingViewModel.saveGlobalSetting(MMKVModule.kv)
            }
        }
        // The label names the action the next press will take, so it reads "start" while updates
        // are stopped.
        binding.btnStop.setOnClickListener {
            isStop = !isStop
            binding.btnStop.text =
                getString(if (isStop) R.string.btn_start else R.string.btn_stop)
        }
        // Clears both the view model list and the adapter directly. This matters while stopped,
        // because the observer skips new lists then and would not clear the rows.
        binding.btnClean.setOnClickListener {
            bluetoothConnectionViewModel.cleanReceivedDataList()
            receivedDataAdapter.submitList(mutableListOf())
        }
    }

    /**
     * The result callback is empty, so the screen works the same whether or not the exemption is
     * granted.
     */
    @SuppressLint("BatteryLife", "MissingPermission")
    private fun requestIgnoreBatteryOptimizationsPermission() {
        XXPermissions.with(this)
            .permission(Permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
            .request { _, _ -> }
    }

    /**
     * Only called after a non-empty list is committed, so the index itemCount - 1 is at least 0.
     */
    private fun scrollToBottom() {
        if (!isUserScrolling) {
            safeBindingExecute {
                rvReceivedData.scrollToPosition(receivedDataAdapter.itemCount - 1)
            }
        }
    }

    companion object {
        /**
         * Delay in milliseconds between the list going idle and auto-scroll resuming.
         */
        private const val SCROLL_RECOVERY_TIME = 3000L
    }
}
