/*
 * Records incoming data lines to a text file while recording is on, then gzip-compresses that file
 * when recording stops, all from a foreground service that clients bind to in-process.
 * startRealTimeRecording opens a buffered sink and launches a collector on the Bluetooth view
 * model's received-data channel. The collector pairs each item with the current diff-service
 * settings and queues it for one consumer coroutine started in onCreate. That consumer filters by
 * source and writes timestamped lines under a lock shared with stopRealTimeRecording, which
 * cancels the collector, closes the sink and compresses the file on the IO scope. The
 * notification's single action stops either the recording or the whole service, depending on
 * recordingState when it is built.
 */
package com.valledor.rtksurvey.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.PendingIntent.FLAG_IMMUTABLE
import android.app.PendingIntent.FLAG_UPDATE_CURRENT
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder

import androidx.core.app.NotificationCompat
import androidx.lifecycle.lifecycleScope

import com.hjq.http.lifecycle.LifecycleService
import com.hjq.toast.Toaster
import com.valledor.common.base.createViewModel
import com.valledor.common.manager.logManager
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.bean.DiffServiceSettingsBean
import com.valledor.rtksurvey.bean.ReceivedData
import com.valledor.rtksurvey.bean.ReceivedDataType
import com.valledor.rtksurvey.viewmodel.BluetoothConnectionViewModel
import com.valledor.rtksurvey.viewmodel.DiffServicesSettingsViewModel

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

import kotlin.Pair
import kotlin.io.use

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import okio.BufferedSink
import okio.buffer
import okio.gzip
import okio.sink
import okio.source

class DataRecordingService : LifecycleService() {

    /**
     * These action strings are matched in onStartCommand; the notification's pending intent sends
     * either STOP_RECORDING or STOP_SERVICE.
     */
    companion object {
        private val log by logManager("DataRecordingService")

        const val ACTION_START_SERVICE = "START_SERVICE"
        const val ACTION_STOP_RECORDING = "STOP_RECORDING"
        const val ACTION_STOP_SERVICE = "STOP_SERVICE"
    }

    private val bluetoothConnectionViewModel: BluetoothConnectionViewModel by createViewModel(
        BluetoothConnectionViewModel::class.java
    )

    private val diffServicesSettingsViewModel: DiffServicesSettingsViewModel by createViewModel(
        DiffServicesSettingsViewModel::class.java
    )

    /**
     * Gates the collector, the writer and both start and stop; it is set true only once the sink
     * exists and false only after the sink is closed.
     */
    private val _recordingState = MutableStateFlow(false)
    val recordingState: StateFlow<Boolean> = _recordingState.asStateFlow()

    /**
     * With a SupervisorJob, a failing child such as a compression job does not cancel the queue
     * consumer or the collector.
     */
    private val dataRecordScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * The sink is written, flushed, closed and cleared only while holding
     * currentRecordingSinkLock, so a write never overlaps the close in stopRealTimeRecording.
     */
    private val currentRecordingSink: AtomicReference<BufferedSink?> = AtomicReference(null)
    private val currentRecordingSinkLock = Any()
    private var dataRecordJob: Job? = null
    private var currentRecordingFile: File? = null

    /**
     * Unlimited capacity means send in the collector never suspends, and the single consumer
     * writes items in arrival order; each item carries the settings read when it was queued.
     */
    private val writeQueue = Channel<Pair<ReceivedData, DiffServiceSettingsBean>>(Channel.UNLIMITED)

    /**
     * Formats with millisecond precision; it is used only inside the single consumer, under the
     * sink lock.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    /**
     * Volatile because it is written on the main thread and read from compression coroutines on
     * the IO dispatcher.
     */
    @get:JvmName("getIsServiceStarted")
    @Volatile
    var isServiceStarted: Boolean = false
        private set

    /**
     * Hands in-process clients the service instance itself so they can call the recording methods
     * and observe recordingState.
     */
    inner class LocalBinder : Binder() {
        val service: DataRecordingService
            get() = this@DataRecordingService
    }

    override fun onBind(intent: Intent): IBinder {
        super.onBind(intent)
        return localBinder
    }

    private val localBinder = LocalBinder()

    /**
     * Starts the only reader of writeQueue; the loop ends once onDestroy closes the queue.
     */
    override fun onCreate() {
        super.onCreate()
        dataRecordScope.launch(Dispatchers.IO) {
            for ((data, settings) in writeQueue) {
                writeDataToFileInternal(data, settings)
            }
        }
    }

    /**
     * Recording is stopped before the queue is closed, so the sink is flushed and closed and
     * compression is launched before the consumer loop finishes.
     */
    override fun onDestroy() {
        log.d("onDestroy")
        isServiceStarted = false
        stopRealTimeRecording()
        writeQueue.close()
        super.onDestroy()
    }

    /**
     * START_STICKY lets the system restart the service with a null intent, which matches no branch
     * and does nothing.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        log.d("onStartCommand: ${intent?.action}")

        when (intent?.action) {
            ACTION_START_SERVICE -> {
                if (!isServiceStarted) {
                    log.d("Starting service")
                    // The id 1002 is reused by updateNotification, so later updates replace this
                    // notification instead of adding another.
                    startForeground(1002, createNotification())
                    isServiceStarted = true
                    log.d("Service started")

                    // If recording began before the service went foreground, the generic text is
                    // swapped for the recording text after a 300 ms delay.
                    if (_recordingState.value) {
                        lifecycleScope.launch {
                            delay(300)
                            updateNotification(
                                getString(R.string.data_recording_service_notification_recording_started))
                        }
                    }
                }
            }

            ACTION_STOP_RECORDING -> {
                log.d("Stopping recording")
                stopRealTimeRecording()
            }

            // The isServiceStarted guard makes repeated stop intents do nothing.
            ACTION_STOP_SERVICE -> {
                if (isServiceStarted) {
                    log.d("Stopping service")
                    stopRealTimeRecording()
                    stopForeground(true)
                    stopSelf()
                    isServiceStarted = false
                    log.d("Service stopped")
                }
            }
        }
        return START_STICKY
    }

    /**
     * The action label and the intent it fires both follow recordingState at build time, so a
     * notification built while recording offers to stop only the recording.
     */
    private fun createNotification(): Notification {
        this.createNotificationChannel()

        val pendingIntent = createPendingIntent()

        val builder =
            NotificationCompat.Builder(this, "data_recording_service_channel")
                .setContentTitle(getString(R.string.data_recording_service_notification_title))
                .setContentText(getString(R.string.data_recording_service_notification_text))
                .setSmallIcon(R.mipmap.ic_notification)
                .addAction(
                    R.drawable.ic_clear,
                    getString(
                        if (_recordingState.value) {
                            R.string.action_stop_recording
                        } else {
                            R.string.action_stop_service
                        }
                    ),
                    pendingIntent
                )
                .setOngoing(true)

        return builder.build()
    }

    /**
     * Creating a channel whose id already exists does not add a second one, so calling this on
     * every foreground start is harmless.
     */
    private fun createNotificationChannel() {
        val channel = NotificationChannel(
            "data_recording_service_channel",
            getString(R.string.data_recording_service_notification_channel_name),
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            description =
                getString(R.string.data_recording_service_notification_channel_description)
        }
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * One of the mutability flags is required for pending intents on Android 12 and later.
     */
    private fun createPendingIntent(): PendingIntent {
        val intent = Intent(this, DataRecordingService::class.java).apply {
            action = if (_recordingState.value) {
                ACTION_STOP_RECORDING
            } else {
                ACTION_STOP_SERVICE
            }
        }

        return PendingIntent.getService(
            this,
            0,
            intent,
            FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE
        )
    }

    /**
     * Posts to the same channel and id as the foreground notification, relying on
     * createNotification having created the channel.
     */
    private fun updateNotification(text: String) {
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val pendingIntent = createPendingIntent()

        val builder =
            NotificationCompat.Builder(this, "data_recording_service_channel")
                .setContentTitle(getString(R.string.data_recording_service_notification_title))
                .setContentText(text)
                .setSmallIcon(R.mipmap.ic_notification)
                .addAction(
                    R.drawable.ic_clear,
                    getString(
                        if (_recordingState.value) {
                            R.string.action_stop_recording
                        } else {
                            R.string.action_stop_service
                        }
                    ),
                    pendingIntent
                )
                .setOngoing(true)

        notificationManager.notify(1002, builder.build())
    }

    /**
     * Runs only on the consumer coroutine. For example, a BT item is dropped when
     * isFilterReceivedDataManagerBt is true, and a TCP item is dropped when
     * isFilterReceivedDataManagerTcp is true.
     */
    private fun writeDataToFileInternal(
        data: ReceivedData,
        settings: DiffServiceSettingsBean
    ) {
        val shouldWrite = when (data.type) {
            ReceivedDataType.BT -> {
                !settings.isFilterReceivedDataManagerBt
            }

            ReceivedDataType.TCP -> {
                !settings.isFilterReceivedDataManagerTcp
            }
        }
        if (!shouldWrite) return

        // Recording state is checked again inside the lock because stopRealTimeRecording may have
        // closed the sink between the first check and acquiring the lock.
        if (_recordingState.value) {
            synchronized(currentRecordingSinkLock) {
                if (_recordingState.value) { // Double-check after acquiring lock
                    try {
                        val value =
                            dateFormat.format(Date(data.timestamp)) + "\t" + data.rawData + "\n"
                        val sink = currentRecordingSink.get()
                        if (sink != null) {
                            sink.writeUtf8(value)
                            // Flushing after every line pushes each line to the file as soon as it
                            // is written.
                            sink.flush()
                        } else {
                            // Reached when an item dequeued during stop arrives after the sink is
                            // cleared but before the state turns false; the line is dropped.
                            log.e("Error: currentRecordingSink is null")
                        }
                    } catch (e: Exception) {
                        log.e("Error writing data to file: ${e.message}")
                    }
                }
            }
        }
    }


    /**
     * Does nothing while already recording. If the file cannot be opened, the collector is
     * cancelled and the exception reaches the caller with the state still false.
     */
    fun startRealTimeRecording(debugDirectory: File, fileName: String) {
        if (!_recordingState.value) {
            dataRecordJob = dataRecordScope.launch {
                bluetoothConnectionViewModel.newReceivedDataChannel.collect {
                    if (_recordingState.value) {
                        with(diffServicesSettingsViewModel) {
                            // Items that arrive while no settings are loaded are skipped rather
                            // than queued.
                            val diffServiceSettings = diffServiceSettings.value ?: return@collect
                            writeQueue.send(Pair(it, diffServiceSettings))
                        }
                    }
                }
            }.also {
                // Okio's File.sink truncates an existing file of the same name. The collector may
                // already be running here, but it drops items until the state turns true.
                currentRecordingFile = File(debugDirectory, fileName)
                val sink = try {
                    currentRecordingFile!!.sink()
                } catch (e: Exception) {
                    it.cancel()
                    throw e
                }
                currentRecordingSink.set(sink.buffer())
            }

            Toaster.show(R.string.realtime_recording_started)
            log.d("RecordingState: Started")
            // Set only after the sink is stored, so a writer that sees true also finds a sink,
            // unless a stop is under way.
            _recordingState.value = true
            updateNotification(getString(R.string.data_recording_service_notification_recording_started))
        }
    }

    /**
     * The collector is cancelled first so no new items are queued, and then the sink is flushed
     * and closed under the writer's lock.
     */
    fun stopRealTimeRecording() {
        if (_recordingState.value) {
            dataRecordJob?.cancel()
            dataRecordJob = null
            synchronized(currentRecordingSinkLock) {
                try {
                    currentRecordingSink.get()?.flush()
                    currentRecordingSink.get()?.close()
                } catch (e: Exception) {
                    log.e("Error closing currentRecordingSink: ${e.message}")
                } finally {
                    // Clearing the sink in finally means a failed flush or close still leaves no
                    // stale sink for the writer.
                    currentRecordingSink.set(null)
                }
            }

            // Compress the finished recording to .gz and remove the plain text file
            currentRecordingFile?.let { originalFile ->
                val compressedFile = File(originalFile.parentFile, "${originalFile.name}.gz")
                // Compression runs asynchronously on the captured file; for example, log.txt
                // becomes log.txt.gz in the same directory.
                dataRecordScope.launch {
                    try {
                        originalFile.source().use { source ->
                            compressedFile.sink().gzip().buffer().use { gzipSink ->
                                gzipSink.writeAll(source)
                            }
                        }
                        // The plain file is deleted only after the gzip stream has been fully
                        // written and closed.
                        originalFile.delete()
                        Toaster.show(compressedFile.absolutePath)
                        if (isServiceStarted) {
                            updateNotification(
                                getString(
                                    R.string.data_recording_service_notification_recording_stopped,
                                    compressedFile.absolutePath
                                )
                            )
                        }
                    } catch (e: Exception) {
                        // On failure the delete is skipped, so the plain text file is left in
                        // place.
                        Toaster.show(R.string.realtime_recording_failed_to_compress)
                        if (isServiceStarted) {
                            updateNotification(
                                getString(
                                    R.string.data_recording_service_notification_realtime_recording_failed_to_compress
                                )
                            )
                        }
                    }
                }
            }

            // Cleared immediately, without waiting for compression, so a later stop has no file to
            // compress.
            currentRecordingFile = null
            log.d("RecordingState: Stopped")
            _recordingState.value = false
        }
    }
}
