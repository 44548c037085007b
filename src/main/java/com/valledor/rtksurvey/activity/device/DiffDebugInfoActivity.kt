/*
 * Shows a live, auto-scrolling log of differential data received over TCP and Bluetooth, and lets
 * the user pause it, clear it, hide either source and save it. Updates from
 * BluetoothConnectionViewModel are trimmed to the newest 1000 rows and scrolled to the end unless
 * the user dragged the list within the last 3 s. The filter flags live in
 * DiffServicesSettingsViewModel, drive the checkboxes in inverted form, are persisted to MMKV and
 * decide which rows a snapshot writes. Saving either writes the displayed rows to a gzipped text
 * file in coroutines, or hands real-time recording to DataRecordingService, whose recording state
 * sets the save button label. The service is started and bound in initData, then unbound in
 * onDestroy and stopped there only when it is not recording.
 */
package com.valledor.rtksurvey.activity.device

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Environment
import android.os.IBinder
import android.util.Log
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.common.manager.DialogManager
import com.valledor.common.manager.HandlerManager
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.adapter.ReceivedDataAdapter
import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.bean.ReceivedData
import com.valledor.rtksurvey.bean.ReceivedDataType
import com.valledor.rtksurvey.databinding.ActivityDiffDebugInfoBinding
import com.valledor.rtksurvey.dialog.DialogState
import com.valledor.rtksurvey.dialog.OptionDialog
import com.valledor.rtksurvey.dialog.StateDialog
import com.valledor.rtksurvey.features.btstate.BtStateDialogFeature
import com.valledor.rtksurvey.features.btstate.ObserveState
import com.valledor.rtksurvey.service.DataRecordingService
import com.valledor.rtksurvey.viewmodel.BluetoothConnectionViewModel
import com.valledor.rtksurvey.viewmodel.DiffServicesSettingsViewModel
import okio.GzipSink
import okio.buffer
import okio.sink
import okio.source
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.flow

class DiffDebugInfoActivity : BaseActivity<ActivityDiffDebugInfoBinding>() {
    /**
     * Selects which of the two settings flags updateFilterSettings inverts.
     */
    enum class FilterType {
        TCP, BT
    }

    /**
     * MMKV store passed to saveDiffServiceSettings, so filter changes persist.
     */
    private val kv = App.instance.mmkv
    /**
     * Lifecycle-bound handler used only to post and cancel scrollRecoveryRunnable.
     */
    private val handlerManager by lazy { HandlerManager.create(this.lifecycleOwner) }
    private val bluetoothConnectionViewModel by createViewModel(BluetoothConnectionViewModel::class.java)
    private val diffServicesSettingsViewModel by createViewModel(DiffServicesSettingsViewModel::class.java)
    /**
     * State view is enabled so the layout set in initRvReceivedData shows when the list is empty.
     */
    internal val receivedDataAdapter by lazy { ReceivedDataAdapter().apply { isStateViewEnable = true } }
    /**
     * While true, the receivedData observer drops updates, freezing the list on its last contents.
     */
    internal var isStop = false
    private val dialogManager by lazy { DialogManager.create(this.lifecycleOwner) }

    // 数据记录服务相关
    private var dataRecordingService: DataRecordingService? = null
    /**
     * Set only by the connection callbacks; onDestroy reads it to decide whether unbindService is
     * needed.
     */
    private var isServiceBound = false

    private val dataRecordingServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // The cast to LocalBinder assumes the service runs in this process and returns its
            // binder type.
            val binder = service as DataRecordingService.LocalBinder
            dataRecordingService = binder.service
            isServiceBound = true

            // 观察录制状态
            observeRecordingState()
        }

        // Called only if the service's process dies, not on unbindService, so onDestroy clears
        // these fields itself.
        override fun onServiceDisconnected(name: ComponentName) {
            dataRecordingService = null
            isServiceBound = false
        }
    }

    /**
     * While true, scrollToBottom skips, so new data does not pull the list away from where the
     * user is reading.
     */
    private var isUserScrolling = false

    /**
     * Posted 3000 ms after scrolling goes idle, then auto-scroll resumes.
     */
    private val scrollRecoveryRunnable = Runnable {
        isUserScrolling = false
    }

    companion object {
        private const val MAX_DATA_ITEMS = 1000
        private const val SCROLL_RECOVERY_TIME = 3000L
        private const val SAVE_DATA_STATE_DIALOG = "SAVE_DATA_STATE_DIALOG"
        private const val DATA_SAVE_MODE_OPTION_DIALOG = "DATA_SAVE_MODE_OPTION_DIALOG"
    }


    /**
     * Dialogs are registered before listeners can ask DialogManager to show them.
     */
    override fun initView() {
        initDialogs()
        initListeners()
        initRvReceivedData()
    }

    private fun initDialogs() {
        dialogManager.addDialog(DATA_SAVE_MODE_OPTION_DIALOG, createDataSaveModeOptionDialog())
        dialogManager.addDialog(SAVE_DATA_STATE_DIALOG, StateDialog(context = context, dismissDelayTime = 0L))
    }

    private fun initListeners() {
        binding.cbTcp.setOnClickListener {
            updateFilterSettings(FilterType.TCP)
        }
        binding.cbBt.setOnClickListener {
            updateFilterSettings(FilterType.BT)
        }
        binding.btnStop.setOnClickListener {
            toggleStopButton()
        }
        binding.btnClean.setOnClickListener {
            cleanReceivedData()
        }
        binding.btnSave.setOnClickListener {
            // The button label doubles as recording state: it reads "stop recording" only after
            // startRealTimeRecording or a true recordingState, so a click then stops recording,
            // otherwise it offers the two save modes.
            if (binding.btnSave.text == getString(R.string.btn_stop_realtime_recording)) {
                stopRealTimeRecording()
            } else {
                dialogManager.showDialog(DATA_SAVE_MODE_OPTION_DIALOG)
            }
        }
    }

    private fun toggleStopButton() {
        // The label names the action of the next click: "start" while paused, "stop" while live.
        this.isStop = !this.isStop
        binding.btnStop.text = getString(if (this.isStop) R.string.btn_start else R.string.btn_stop)
    }

    private fun cleanReceivedData() {
        // The adapter is also cleared directly because the observer returns early while paused and
        // would not show the empty list.
        bluetoothConnectionViewModel.cleanReceivedDataList()
        receivedDataAdapter.submitList(emptyList())
    }

    private fun initRvReceivedData() {
        binding.rvReceivedData.apply {
            adapter = receivedDataAdapter
            // Animations are off, as the list is resubmitted on every data update.
            itemAnimator = null

            layoutManager = LinearLayoutManager(context)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    when (newState) {
                        // A new drag cancels any pending recovery, so the 3 s countdown restarts
                        // from the last time the list goes idle.
                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            isUserScrolling = true
                            handlerManager.removeCallbacks(scrollRecoveryRunnable)
                        }

                        RecyclerView.SCROLL_STATE_IDLE -> {
                            handlerManager.postDelayed(
                                scrollRecoveryRunnable,
                                SCROLL_RECOVERY_TIME
                            )
                        }
                    }
                }
            })
        }
        receivedDataAdapter.setStateViewLayout(
            context,
            R.layout.adapter_diff_debug_info_state_view
        )
    }


    override fun initData() {
        // 启动并连接数据记录服务
        startDataRecordingService()
        observeViewModel()
    }

    private fun observeViewModel() {
        bluetoothConnectionViewModel.receivedData.observe(lifecycleOwner) { data ->
            if (this.isStop) return@observe
            // Null or empty data shows the empty state view without scrolling.
            if (data.isNullOrEmpty()) {
                receivedDataAdapter.submitList(mutableListOf())
            } else {
                val limitedData = when {
                    // Only the newest rows are shown: with 1500 items, takeLast keeps items 501 to
                    // 1500.
                    data.size > MAX_DATA_ITEMS -> data.takeLast(MAX_DATA_ITEMS)
                    else -> data
                }
                // Scrolling runs in the commit callback, after the diff is applied, so itemCount
                // already counts the new rows.
                receivedDataAdapter.submitList(limitedData) {
                    scrollToBottom()
                }
            }
        }

        diffServicesSettingsViewModel.diffServiceSettings.observe(lifecycleOwner) {
            // A set flag means that source is hidden, so each checkbox shows the inverse: flag
            // true gives an unchecked box.
            binding.cbTcp.isChecked = !it.isFilterReceivedDataManagerTcp
            binding.cbBt.isChecked = !it.isFilterReceivedDataManagerBt
        }
    }


    private fun scrollToBottom() {
        if (!isUserScrolling) {
            safeBindingExecute {
                rvReceivedData.scrollToPosition(receivedDataAdapter.itemCount - 1)
            }
        }
    }

    private fun updateFilterSettings(filterType: FilterType) {
        // If settings are not loaded yet the click changes and saves nothing; otherwise exactly
        // one flag is inverted from its current value, then the whole settings object is saved.
        diffServicesSettingsViewModel.diffServiceSettings.value?.let { oldSettings ->
            // 应用修改
            when (filterType) {
                FilterType.TCP ->
                    diffServicesSettingsViewModel.setFilterReceivedDataManagerTcp(
                        !oldSettings.isFilterReceivedDataManagerTcp
                    )

                FilterType.BT ->
                    diffServicesSettingsViewModel.setFilterReceivedDataManagerBt(
                        !oldSettings.isFilterReceivedDataManagerBt
                    )
            }

            // 保存到 MMKV
            diffServicesSettingsViewModel.saveDiffServiceSettings(kv)
        }
    }

    /**
     * Adds the toolbar, whose binding applies the immersive status bar once ready, and a Bluetooth
     * state feature watching only the connection state that closes this screen on disconnect.
     */
    override fun loadFeatures() {
        super.loadFeatures()
        addFeatures(
            ToolbarFeature(
                binding.root,
                title = getString(R.string.title_diff_debug_info),
                onBindingReady = { ImmersionBarFeature(it).onAttach(this@DiffDebugInfoActivity) }),
            BtStateDialogFeature(setOf(ObserveState.ConnectState), onBluetoothDisconnect = { finish() })
        )
    }

    /**
     * Streams the text file into the gzip file, deleting the text file only after both streams
     * closed without error; any exception is logged and rethrown, so saveSnapshotData's catch
     * shows the failure toast and the text file remains.
     */
    private suspend fun compressTxtToGzip(txtFile: File, gzipFile: File) {
        withContext(Dispatchers.IO) {
            try {
                txtFile.source().use { source ->
                    GzipSink(gzipFile.sink()).buffer().use { gzipSink ->
                        gzipSink.writeAll(source)
                    }
                }
                // 删除原txt文件
                txtFile.delete()
            } catch (e: Exception) {
                Log.e(TAG, "Error compressing file: ${e.message}", e)
                throw e
            }
        }
    }

    /**
     * Formats as UTC with a literal Z: timestamp 0 becomes 1970-01-01T00:00:00.000Z.
     */
    private val dateFormat =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }

    /**
     * Saves what the adapter currently holds, so at most 1000 rows and the frozen list if paused,
     * after the source filter.
     */
    private fun saveSnapshotData() {
        lifecycleScope.launch(Dispatchers.Default) {
            val allData = receivedDataAdapter.items
            val dataToSave = getDataToSave(allData)
            // Empty covers no rows, no loaded settings, and both sources hidden.
            if (dataToSave.isEmpty()) {
                withContext(Dispatchers.Main) {
                    Toaster.show(R.string.toast_no_data_to_save)
                }
                return@launch
            }

            // Both files share the local-time name debug_yyyyMMdd_HHmmss.txt, the archive adding
            // .gz; two saves in the same second reuse the same name.
            val filPre = this@DiffDebugInfoActivity.generateFileName()
            val file = File(getDebugDirectory(), filPre)
            val gzFile = File(getDebugDirectory(), "$filPre.gz")
            try {
                // 保存数据到文件
                withContext(Dispatchers.Main) {
                    // UI calls are switched to Main, since this coroutine runs on Default.
                    dialogManager.showDialog(SAVE_DATA_STATE_DIALOG)
                    (dialogManager.getDialog(SAVE_DATA_STATE_DIALOG) as StateDialog).setCurrentState(DialogState.SAVE_SAVING, false)
                }
                writeDataToFileNonBlocking(file, dataToSave)

                // 压缩文件
                compressTxtToGzip(file, gzFile)

                // 保存完成后恢复界面
                withContext(Dispatchers.Main) {
                    dialogManager.dismissDialog(SAVE_DATA_STATE_DIALOG)
                    Toaster.show(gzFile.absolutePath)
                }
            } catch (e: Throwable) {
                withContext(Dispatchers.Main) {
                    dialogManager.dismissDialog(SAVE_DATA_STATE_DIALOG)
                    Toaster.show(R.string.toast_file_saved_and_compress_error)
                }
            }
        }
    }

    /**
     * sink.use closes the file after the flow finishes or throws, so compression only ever reads a
     * closed file.
     */
    private suspend fun writeDataToFileNonBlocking(file: File, dataToSave: List<ReceivedData>) {
        withContext(Dispatchers.IO) {
            val sink = file.sink().buffer()
            sink.use {
                // buffer(1000) lets the producer format up to 1000 lines ahead of the writing
                // collector.
                processDataFlow(dataToSave)
                    .buffer(1000) // 设置缓冲区大小
                    .collect { data ->
                        sink.writeUtf8(data) // 使用UTF8编码
                        sink.writeUtf8("\n")
                    }
            }
        }
    }

    private fun processDataFlow(dataToSave: List<ReceivedData>): Flow<String> = flow {
        for (data in dataToSave) {
            // Each line is the UTC time, a tab, then the raw data.
            emit("${dateFormat.format(Date(data.timestamp))}\t${data.rawData}")
            yield() // 添加yield()确保不会长时间占用CPU
        }
    }

    private fun getDebugDirectory(): File {
        // Sits under the external storage root; mkdirs runs on every call and its result is not
        // checked, so a failed create only shows up when the file is opened.
        return File(Environment.getExternalStorageDirectory(), "RTKSurvey/Debug")
            .apply { mkdirs() } // 确保目录存在
    }

    private fun getDataToSave(allData: List<ReceivedData>): List<ReceivedData> {
        // The flags decide the rows: only TCP hidden keeps BT rows, only BT hidden keeps TCP rows,
        // both hidden or no settings keep none, neither hidden keeps all.
        val settings = diffServicesSettingsViewModel.diffServiceSettings.value ?: return emptyList()
        return when {
            !settings.isFilterReceivedDataManagerBt && settings.isFilterReceivedDataManagerTcp -> allData.filter { it.type == ReceivedDataType.BT }
            settings.isFilterReceivedDataManagerBt && !settings.isFilterReceivedDataManagerTcp -> allData.filter { it.type == ReceivedDataType.TCP }
            settings.isFilterReceivedDataManagerBt && settings.isFilterReceivedDataManagerTcp -> emptyList()
            else -> allData
        }
    }

    private fun generateFileName(): String {
        return "debug_" + SimpleDateFormat(
            "yyyyMMdd_HHmmss",
            Locale.getDefault()
        ).format(Date()) + ".txt"
    }

    /**
     * Builds count rows with a random source, a numbered UUID payload and a timestamp up to 24 h
     * before now.
     */
    private fun generateMockData(count: Int = 20000): List<ReceivedData> {
        val random = Random(System.currentTimeMillis())
        val currentTimeMillis = System.currentTimeMillis()
        return List(count) { index ->
            ReceivedData(
                if (random.nextBoolean()) ReceivedDataType.BT else ReceivedDataType.TCP,
                "Mock data ${index + 1}: ${UUID.randomUUID()}",
                currentTimeMillis - random.nextLong(0L, 86400000L)
            )
        }
    }

    // 开启实时录制功能
    private fun startRealTimeRecording() {
        // 检查并启动服务
        if (dataRecordingService?.isServiceStarted == false) {
            startDataRecordingService()
        }

        dataRecordingService?.startRealTimeRecording(
            getDebugDirectory(),
            generateFileName()
        )

        // 更新UI
        binding.btnSave.text = getString(R.string.btn_stop_realtime_recording)
    }

    // 关闭实时录制功能
    private fun stopRealTimeRecording() {
        // The label is reset at once; observeRecordingState will also set it when the service's
        // state changes.
        dataRecordingService?.stopRealTimeRecording()

        // 更新UI
        binding.btnSave.text = getString(R.string.btn_realtime_recording)
    }

    /**
     * 创建数据保存模式选择弹框
     */
    private fun createDataSaveModeOptionDialog(): OptionDialog {
        // The listener matches options by text, not index, so the two labels must stay the same
        // strings as in setOptions.
        return OptionDialog.Builder(this)
            .setTitle(getString(R.string.select_data_save_mode))
            .setOptions(listOf(getString(R.string.btn_realtime_recording), getString(R.string.btn_save_snapshot)))
            .setOnOptionDialogActionListener(object : OptionDialog.OnOptionDialogActionListener {
                override fun onPositiveAction(selectedIndex: Int, selectedOption: String) {
                    when (selectedOption) {
                        getString(R.string.btn_realtime_recording) -> {
                            startRealTimeRecording()
                        }

                        getString(R.string.btn_save_snapshot) -> {
                            saveSnapshotData()
                        }
                    }
                }
            })
            .build()
    }

    /**
     * 启动数据记录服务
     */
    private fun startDataRecordingService() {
        // Starting it as a foreground service keeps it running after this activity unbinds;
        // dataRecordingService stays null until onServiceConnected runs later.
        val intent = Intent(this, DataRecordingService::class.java).apply {
            action = "START_SERVICE"
        }
        startForegroundService(intent)

        // 绑定服务以获取实例
        bindService(intent, dataRecordingServiceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * 停止数据记录服务
     */
    private fun stopDataRecordingService() {
        // Stopping is requested by an intent whose action the service handles, sent through
        // startForegroundService.
        val intent = Intent(this, DataRecordingService::class.java).apply {
            action = "STOP_SERVICE"
        }
        startForegroundService(intent)
    }

    /**
     * 观察录制状态变化
     */
    private fun observeRecordingState() {
        // Each emission rewrites the save label, so the button tracks recording that stops outside
        // this screen; collection ends with the activity's lifecycleScope.
        lifecycleScope.launch {
            dataRecordingService?.recordingState?.collect { isRecording ->
                // 这里可以根据录制状态更新UI
                binding.btnSave.text = if (isRecording) {
                    getString(R.string.btn_stop_realtime_recording)
                } else {
                    getString(R.string.btn_realtime_recording)
                }
            }
        }
    }

    override fun onDestroy() {
        // 停止绑定服务，但不停止录制（如果正在录制）
        if (isServiceBound) {
            // Unbinding alone leaves the started service running, so recording can continue after
            // the screen closes.
            unbindService(dataRecordingServiceConnection)
            isServiceBound = false
        }

        // 检查录制状态，如果没有录制了才停止服务
        if (dataRecordingService?.recordingState?.value == false) {
            stopDataRecordingService()
        }

        dataRecordingService = null
        super.onDestroy()
    }
}
