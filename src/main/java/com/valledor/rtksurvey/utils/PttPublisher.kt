/*
 * Captures microphone audio, encodes it to AAC LC at 16 kHz mono, wraps each encoded frame in a
 * 7-byte ADTS header and publishes it over MQTT on the voice topic. start prepares the recorder
 * and codec, then launches two IO coroutines: the encoding loop reads PCM, feeds the codec and
 * offers ADTS frames to a bounded queue, and the publishing loop polls that queue and sends each
 * frame. stop ends a session either at once or gracefully by draining the encoder and queue.
 * Either way it then sends an END message and releases the recorder, codec and effects. start is
 * refused while a previous stop job is still active.
 */
package com.valledor.rtksurvey.utils

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaRecorder
import android.media.audiofx.AcousticEchoCanceler
import android.media.audiofx.AutomaticGainControl
import android.os.Process
import androidx.lifecycle.LifecycleCoroutineScope
import com.valledor.common.manager.logManager
import com.valledor.rtksurvey.bean.LocationSharingVoiceBean
import com.valledor.rtksurvey.bean.LocationSharingVoiceBean.Companion.toByteArray
import com.valledor.rtksurvey.bean.LocationSharingVoiceStatus
import com.valledor.rtksurvey.manager.MqttManager
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * speakId is the userId placed in every published message, and every coroutine here is launched in
 * lifecycleScope, so they are cancelled along with that scope.
 */
class PttPublisher(
    private val speakId: String,
    private val voiceTopic: String,
    private val lifecycleScope: LifecycleCoroutineScope
) {

    companion object {
        private val log by logManager("PttPublisher")

        private const val SAMPLE_RATE = 16000
        private const val CHANNEL_COUNT = 1
        private const val BIT_RATE = 32000 // AAC LC 单声道 32 kbps
        private const val FRAME_SAMPLES = 1024 // AAC LC 标准帧长
        /**
         * Bytes per AudioRecord read and per codec input; with 16-bit mono PCM this is 512
         * samples, or 32 ms at 16000 Hz.
         */
        private const val FRAME_BYTES = 1024
        private const val AUDIO_MP4A = MediaFormat.MIMETYPE_AUDIO_AAC

        /**
         * Serves both as the pause after stopping the recorder in a graceful stop and as the
         * margin added to the ping time before the END message.
         */
        private const val WAITING_ENCODING_TIME_MS = 100L

    }

    /**
     * Created by prepare and nulled by releaseResources; if either record or codec is non-null,
     * prepare does nothing.
     */
    private var record: AudioRecord? = null
    private var codec: MediaCodec? = null
    private var aec: AcousticEchoCanceler? = null
    private var agc: AutomaticGainControl? = null

    // ======= 状态变量和发布器 =======
    private val publishQueue = LinkedBlockingQueue<ByteArray>(40)

    private var isRunning = false

    // 分别管理编码任务和发布任务
    private var encodeJob: Job? = null
    private var publishJob: Job? = null
    /**
     * Holds the teardown coroutine; start returns early while it is active, so a new session never
     * shares a codec that is still being drained.
     */
    private var stopJob: Job? = null

    /**
     * Builds the 7-byte header from the AAC profile, a sampling-frequency index, the channel
     * configuration and a 13-bit frame length that counts the header itself.
     */
    private fun buildAdtsHeader(sampleRate: Int, channelCount: Int, aacLen: Int): ByteArray {
        val profile = 2
        val freqIdx = when (sampleRate) {
            96000 -> 0; 88200 -> 1; 64000 -> 2; 48000 -> 3
            44100 -> 4; 32000 -> 5; 24000 -> 6; 22050 -> 7
            16000 -> 8; 12000 -> 9; 11025 -> 10; 8000 -> 11
            // Rates not listed fall back to index 8, the same index as 16000.
            7350 -> 12; else -> 8
        }
        val chanCfg = channelCount.coerceIn(1, 2)
        // For example, a 200-byte AAC payload gives adtsLen 207.
        val adtsLen = aacLen + 7

        val hdr = ByteArray(7)
        hdr[0] = 0xFF.toByte()
        hdr[1] = 0xF1.toByte()
        // With profile 2, freqIdx 8 and one channel, this is (1 shl 6) or (8 shl 2) or 0, which is
        // 0x60.
        hdr[2] = (((profile - 1) and 0x03) shl 6 or
                ((freqIdx and 0x0F) shl 2) or
                ((chanCfg and 0x04) shr 2)).toByte()
        // The length is split across three bytes; for 207, the top two bits here are 0, so the
        // byte is 0x40.
        hdr[3] = (((chanCfg and 0x03) shl 6) or ((adtsLen shr 11) and 0x03)).toByte()
        // Middle eight bits of the length: 207 shr 3 is 25.
        hdr[4] = ((adtsLen shr 3) and 0xFF).toByte()
        // Low three bits of the length go in the top of this byte: (207 and 7) shl 5 is 224, and
        // or 0x1F gives 0xFF.
        hdr[5] = (((adtsLen and 0x07) shl 5) or 0x1F).toByte()
        hdr[6] = 0xFC.toByte()
        return hdr
    }


    /**
     * Each resource group is released in its own runCatching, so a failure stopping the recorder
     * does not keep the codec or effects from being released.
     */
    private fun releaseResources() {
        runCatching {
            record?.stop()
            record?.release()
            record = null
        }
        runCatching {
            codec?.flush() // 确保 codec 中的数据都被处理
            codec?.stop()
            codec?.release()
            codec = null
        }
        runCatching {
            aec?.release()
            agc?.release()
            aec = null
            agc = null
        }
    }

    /**
     * Runs in its own coroutine, so stop goes on to releaseResources without waiting for this
     * publish. It sends an empty payload at QoS 1, while audio frames go at QoS 0.
     */
    private fun sendEndSign() {
        lifecycleScope.launch {
            val voiceBean = LocationSharingVoiceBean(
                userId = speakId,
                voiceData = ByteArray(0),
                voiceLength = 0,
                timestamp = System.currentTimeMillis(),
                status = LocationSharingVoiceStatus.END
            )
            val endResult =
                MqttManager.suspendPublish(
                    voiceTopic,
                    voiceBean.toByteArray(),
                    1
                )
            if (endResult.isSuccess) {
                log.e("sendEndSign: success")
            } else {
                log.e("sendEndSign: failed")
            }
        }
    }

    /**
     * 向编码器发送结束标志，取出剩余的 AAC 数据，
     * 封装成 ADTS 帧并放入发布队列。
     */
    private fun flushEncoder() {
        // With no codec, there is nothing to flush.
        val c = codec ?: return
        val info = MediaCodec.BufferInfo()
        try {
            // 向编码器发送结束标志
            val inputId = c.dequeueInputBuffer(10_000)
            // If no input buffer frees up within 10 ms, the end-of-stream flag is not queued, and
            // draining stops at the first empty 5 ms wait.
            if (inputId >= 0) {
                c.queueInputBuffer(inputId, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
            }

            // 取出所有剩余的编码輸出
            var done = false
            while (!done) {
                // Each wait lasts up to 5 ms; any negative index ends draining, as does an output
                // carrying the end-of-stream flag.
                val outId = c.dequeueOutputBuffer(info, 5_000)
                when {
                    outId >= 0 -> {
                        if (info.size > 0) {
                            val outBuf = c.getOutputBuffer(outId)!!
                            val aacData = ByteArray(info.size)
                            outBuf.get(aacData)
                            outBuf.clear()
                            // 打 ADTS 头并立即发出
                            val adtsFrame = buildAdtsHeader(
                                SAMPLE_RATE,
                                CHANNEL_COUNT,
                                aacData.size
                            ) + aacData
                            // If the queue stays full for 10 ms, this frame is lost.
                            if (!publishQueue.offer(adtsFrame, 10, TimeUnit.MILLISECONDS)) {
                                log.w("Flush: queue full, dropping frame")
                            }
                        }
                        c.releaseOutputBuffer(outId, false)
                        if ((info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            log.i("Encoder flushed, EOS reached")
                            done = true
                        }
                    }
                    else -> done = true // 无更多输出
                }
            }
        } catch (e: Exception) {
            log.e("Flush encoder error", e)
        }
    }

    @SuppressLint("MissingPermission")
    private fun createAudioRecord(): AudioRecord {
        val minBuf =
            AudioRecord.getMinBufferSize(
                SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT
            )
        // The buffer is at least 8192 bytes, which is eight reads of FRAME_BYTES, even when the
        // platform minimum is smaller.
        return AudioRecord(
            MediaRecorder.AudioSource.DEFAULT,
            SAMPLE_RATE,
            AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT,
            maxOf(minBuf, FRAME_BYTES * 8)
        )
    }

    private fun createMediaCodec(): MediaCodec {
        val codec = MediaCodec.createEncoderByType(AUDIO_MP4A)
        val fmt = MediaFormat.createAudioFormat(AUDIO_MP4A, SAMPLE_RATE, CHANNEL_COUNT).apply {
            setInteger(
                MediaFormat.KEY_AAC_PROFILE,
                MediaCodecInfo.CodecProfileLevel.AACObjectLC
            )
            setInteger(
                MediaFormat.KEY_BIT_RATE,
                BIT_RATE
            )
            // Allows twice the 1024 bytes that each input actually carries.
            setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, FRAME_BYTES * 2)

            setInteger(
                MediaFormat.KEY_CHANNEL_MASK,
                AudioFormat.CHANNEL_IN_MONO
            )

            setInteger(
                MediaFormat.KEY_SAMPLE_RATE,
                SAMPLE_RATE
            ) // 明确设置采样率
            setInteger(MediaFormat.KEY_CHANNEL_COUNT, CHANNEL_COUNT) // 明确设置声道数

            // 设置低延迟标志，提示编码器和系统优化延迟
            setInteger(MediaFormat.KEY_LATENCY,0) // 0 表示要求最低延迟
            setInteger(MediaFormat.KEY_PRIORITY, 0) // 0 表示要求实时优先级
        }
        codec.configure(fmt, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
        return codec
    }

    /**
     * The effect is attached to the recorder's session. If creation fails, the error is swallowed
     * and aec stays unset.
     */
    private fun tryEnableAEC(sessionId: Int) {
        if (AcousticEchoCanceler.isAvailable()) {
            runCatching {
                aec = AcousticEchoCanceler.create(sessionId)?.apply { enabled = true }
                log.d("AEC enabled")
            }
        }
    }

    private fun tryEnableAGC(sessionId: Int) {
        if (AutomaticGainControl.isAvailable()) {
            runCatching {
                agc = AutomaticGainControl.create(sessionId)?.apply { enabled = true }
                log.d("AGC enabled")
            }
        }
    }

    private fun prepare() {
        // This guard lets both start and the encoding job call prepare without creating a second
        // recorder or codec.
        if ((codec != null || record != null)) return
        codec = createMediaCodec()
        record = createAudioRecord().also {
            tryEnableAEC(it.audioSessionId)
            tryEnableAGC(it.audioSessionId)
        }
        log.i("Encoder and recorder prepared")
        // Recording starts before the codec, so PCM can already be buffering while the codec
        // starts.
        record?.startRecording()
        codec?.start()
    }

    // 启动方法
    fun start(onSuccess: (() -> Unit)? = null) {
        // This blocks a second start during a running session and while a previous stop is still
        // tearing down.
        if (isRunning || stopJob?.isActive == true) return
        isRunning = true

        prepare()
        // Invoked synchronously after prepare, before either loop is launched.
        onSuccess?.invoke()

        // 启动发布任务
        publishJob = lifecycleScope.launch(Dispatchers.IO) {
            // Raises the priority of the IO thread running this loop.
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO)
            while (isActive) {
                try {
                    // The 10 ms poll lets the loop recheck isActive while the queue is empty.
                    val adtsFrame = publishQueue.poll(10, TimeUnit.MILLISECONDS) ?: continue

                    // Every audio frame carries status START; only sendEndSign sends END.
                    val startBean = LocationSharingVoiceBean(
                        userId = speakId,
                        voiceData = adtsFrame,
                        voiceLength = adtsFrame.size,
                        timestamp = System.currentTimeMillis(),
                        status = LocationSharingVoiceStatus.START
                    )

                    log.i("Current ADTS size: ${adtsFrame.size}")
                    // Audio frames use QoS 0 and are not retained.
                    MqttManager.publish(
                        voiceTopic,
                        startBean.toByteArray(),
                        0,
                        false
                    )
                } catch (e: InterruptedException) {
                    // An interrupted poll ends the loop instead of being logged.
                    break
                } catch (e: Exception) {
                    log.e("Publish error", e)
                }
            }
        }

        // 启动编码任务
        encodeJob = lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Prepares only when both record and codec are null, for example if they were
                // released after start's own prepare.
                if (codec == null && record == null) {
                    prepare()
                }

                val codec = this@PttPublisher.codec ?: return@launch
                val rec = this@PttPublisher.record ?: return@launch

                val pcm = ByteArray(FRAME_BYTES)
                val bufferInfo = MediaCodec.BufferInfo()

                while (isActive) {
                    val read = rec.read(pcm, 0, FRAME_BYTES, AudioRecord.READ_BLOCKING)
                    if (read < 0) {
                        log.w("Read error: $read")
                        continue
                    }

                    // A short read is zero-padded, so the codec always gets exactly 1024 bytes;
                    // for example, with read 600, bytes 600 to 1023 are zeroed.
                    if (read < FRAME_BYTES) {
                        pcm.fill(0, read, FRAME_BYTES)
                    }

                    // If no input buffer is free within 10 ms, this PCM block is dropped, but
                    // output is still drained below.
                    val inIdx = codec.dequeueInputBuffer(10_000)
                    if (inIdx >= 0) {
                        codec.getInputBuffer(inIdx)?.run {
                            clear()
                            put(pcm, 0, FRAME_BYTES)
                        }
                        codec.queueInputBuffer(inIdx, 0, FRAME_BYTES, 0, 0)
                    }

                    // Only the first dequeue waits up to 5 ms; later ones use timeout 0, so every
                    // output that is already ready is drained without blocking.
                    var outIdx = codec.dequeueOutputBuffer(bufferInfo, 5_000)
                    while (outIdx >= 0) {
                        val outBuf = codec.getOutputBuffer(outIdx)
                        val aacData = ByteArray(bufferInfo.size)
                        outBuf?.get(aacData)
                        outBuf?.clear()

                        val adtsFrame =
                            buildAdtsHeader(SAMPLE_RATE, CHANNEL_COUNT, aacData.size) + aacData
                        // Codec-config output is never queued; audio frames that can't be queued
                        // within 10 ms are dropped.
                        if ((bufferInfo.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 &&
                            !publishQueue.offer(adtsFrame, 10, TimeUnit.MILLISECONDS)) {
                            log.w("Publish queue full, dropping frame")
                        }
                        codec.releaseOutputBuffer(outIdx, false)
                        outIdx = codec.dequeueOutputBuffer(bufferInfo, 0)
                    }
                }
            } catch (e: Exception) {
                log.e("Encoding error", e)
            }
        }
    }

    // 停止方法
    fun stop(force: Boolean = false) {
        if (!isRunning) return
        // Cleared before the async work, so repeated stop calls are ignored; start may run
        // again once this stop has finished.
        isRunning = false

        // Teardown runs asynchronously; stopJob stays active until resources are released.
        stopJob = lifecycleScope.launch(Dispatchers.IO) {
            // A forced stop cancels both loops without joining them and discards any frames still
            // queued.
            if (force) {
                // 立即停止所有任务
                runCatching {
                    encodeJob?.cancel()
                    publishJob?.cancel()
                    encodeJob = null
                    publishJob = null
                }
                publishQueue.clear()
            } else {
                // 优雅停止：等待队列消耗完成
                runCatching { record?.stop() } // 停录音，不再产生 PCM

                // This gives the encoding loop time to encode PCM that was already read.
                delay(WAITING_ENCODING_TIME_MS)

                runCatching {
                    // cancelAndJoin waits until the encoding loop has exited, so flushEncoder does
                    // not use the codec at the same time.
                    encodeJob?.cancelAndJoin() // encodeJob不需要消耗队列，直接停止
                    encodeJob = null
                }

                runCatching { flushEncoder() } // Flush 编码器，推出残留输出

                // 等待发布队列清空
                var waitCount = 0
                // Waits up to 100 × 100 ms, or 10 s, while the publishing loop keeps sending.
                while (publishQueue.isNotEmpty() && waitCount < 100) { // 最多等待10秒
                    delay(100)
                    waitCount++
                }

                runCatching {
                    publishJob?.cancel()
                    publishJob = null
                }
            }

            // 等待发送一次延迟！
            val delayTime =
                (MqttManager.observePingInfo().value?.pingMs ?: 0L) + WAITING_ENCODING_TIME_MS
            // For example, a 80 ms ping gives a 180 ms delay; with no ping info, the delay is 100
            // ms.
            delay(delayTime)

            sendEndSign() // 发结束信号

            // This runs right after sendEndSign launches its publish, not after that publish
            // completes.
            releaseResources()
        }
    }
}
