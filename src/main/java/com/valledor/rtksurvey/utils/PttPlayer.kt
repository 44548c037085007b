/*
 * Receives voice frames from an MQTT topic, decodes their ADTS-framed AAC into 16-bit PCM and
 * plays it on the built-in speaker. Three coroutines form a pipeline: the subscription collector
 * filters messages into sharingVoiceBeans, the decode job turns each frame into PCM chunks in
 * pcmBuffer, and the player job writes those chunks to the AudioTrack. playState gates all three
 * loops, so start must set PLAYING before the jobs launch, and stop sets STOPPED to end them.
 * Construction switches audio mode and routing, and release restores the mode and speakerphone
 * state captured before that.
 */
package com.valledor.rtksurvey.utils

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioDeviceInfo
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.media.MediaCodec
import android.media.MediaFormat
import android.os.Process
import androidx.lifecycle.LifecycleCoroutineScope
import com.valledor.common.manager.logManager
import com.valledor.rtksurvey.bean.LocationSharingVoiceBean
import com.valledor.rtksurvey.manager.MqttManager
import java.nio.ByteBuffer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class PttPlayer(
    private val context: Context,
    var excludeUserIds: List<String> = arrayListOf(),
    private val voiceTopic: String,
    private val lifecycleScope: LifecycleCoroutineScope,
) {
    private var playerJob: Job? = null
    private var decodeJob: Job? = null
    /**
     * Received frames waiting for the decode job; the subscription collector offers into it and
     * stop clears it.
     */
    internal val sharingVoiceBeans = LinkedBlockingQueue<LocationSharingVoiceBean>()
    /**
     * PCM chunks between decoder and player; decodeAdtsFrame puts decoded output here directly as
     * it drains the codec.
     */
    private val pcmBuffer = LinkedBlockingQueue<ByteArray>()
    /**
     * Read from IO coroutines and from the caller's thread, so it is kept in an AtomicReference
     * rather than a plain field.
     */
    internal val playState = AtomicReference(PttPlayState.IDLE)
    private var subscriptVoiceJob: Job? = null
    private var decoder: MediaCodec? = createDecoder()
    /**
     * Starts at SAMPLE_RATE and CHANNEL_COUNT; decodeAdtsFrame replaces it if the decoder reports
     * a different output format.
     */
    private var track: AudioTrack? = createAudioTrack(SAMPLE_RATE, CHANNEL_COUNT)
    private val audioManager = context.getSystemService(AudioManager::class.java)!!
    // The mode and speakerphone state found before initAudio changes them; release restores them.
    private val savedAudioMode = audioManager.mode
    private val savedSpeakerphoneOn = audioManager.isSpeakerphoneOn
    /**
     * Builds the two-byte AudioSpecificConfig used as csd-0 by the fallback decoder; sample rates
     * missing from the table get index 8, the same as 16000.
     */
    private fun buildAscAacLc(sampleRate: Int, channelCount: Int): ByteArray {
        // AAC-LC 的采样率索引表
        val sampleRateIndex = when (sampleRate) {
            96000 -> 0
            88200 -> 1
            64000 -> 2
            48000 -> 3
            44100 -> 4
            32000 -> 5
            24000 -> 6
            22050 -> 7
            16000 -> 8
            12000 -> 9
            11025 -> 10
            8000  -> 11
            7350  -> 12
            else -> 8
        }

        // object type = 2 (AAC LC)
        // 构造两个字节的 ASC
        val b0 = (0x10 /* object=2 */ or (sampleRateIndex shr 1)).toByte()
        val channels = channelCount.coerceIn(1, 2)
        // Worked example for 16000 Hz mono: index 8 gives b0 = 0x10 or (8 shr 1) = 0x14, and b1 =
        // (0 shl 7) or (1 shl 3) = 0x08.
        val b1 = ((sampleRateIndex and 0x1) shl 7 or (channels shl 3) /* 0b000 reserved */).toByte()

        return byteArrayOf(b0, b1)
    }


    init {
        initAudio()
    }

    private fun createAudioTrack(sampleRate: Int, channelCount: Int): AudioTrack {
        val channelConfig = if (channelCount > 1) AudioFormat.CHANNEL_OUT_STEREO else AudioFormat.CHANNEL_OUT_MONO
        val bufferSize =
            AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT) * 4
        val audioAttributes =
            AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build()
        val audioFormat =
            AudioFormat.Builder().setSampleRate(sampleRate).setChannelMask(channelConfig).setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                .build()
        return AudioTrack(audioAttributes, audioFormat, bufferSize, AudioTrack.MODE_STREAM, AudioManager.AUDIO_SESSION_ID_GENERATE)
    }


    /**
     * Tries the ADTS MIME type first; if creating, configuring or starting that codec throws, it
     * falls back to the plain AAC decoder with KEY_IS_ADTS set and the built ASC supplied.
     */
    private fun createDecoder(): MediaCodec {
        return runCatching {
            MediaCodec.createDecoderByType("audio/aac-adts").apply {
                val format = MediaFormat.createAudioFormat("audio/aac-adts", SAMPLE_RATE, CHANNEL_COUNT)
                configure(format, null, null, 0)
                start()
            }
        }.getOrElse {
            // 回退到 AAC 解码器，按 ADTS 输入并带上 ASC
            MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_AUDIO_AAC).apply {
                val format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, CHANNEL_COUNT).apply {
                    setInteger(MediaFormat.KEY_IS_ADTS, 1)
                    setByteBuffer("csd-0", ByteBuffer.wrap(buildAscAacLc(SAMPLE_RATE, CHANNEL_COUNT)))
                }
                configure(format, null, null, 0)
                start()
            }
        }
    }

    private fun decodeAdtsFrame(adts: ByteArray, isActive: Boolean): List<ByteArray> {
        val dec = decoder ?: return emptyList()
        val pcmFrames = mutableListOf<ByteArray>()

        val b0 = adts.getOrNull(0)?.toInt()?.and(0xFF) ?: -1
        val b1 = adts.getOrNull(1)?.toInt()?.and(0xFF) ?: -1
        // A frame needs at least the 7-byte ADTS header and the 12-bit sync word, meaning byte 0
        // is 0xFF and the high nibble of byte 1 is 0xF; anything else is logged and skipped.
        if (adts.size < 7 || b0 != 0xFF || (b1 and 0xF0) != 0xF0) {
            log.e(String.format("Invalid ADTS header: %02X %02X size=%d", b0, b1, adts.size))
            return emptyList()
        }
        try {
            // 喂输入
            val inIdx = dec.dequeueInputBuffer(5_000)
            // If no input buffer frees up within 5 ms the frame is not queued, but output is still
            // drained below.
            if (inIdx >= 0) {
                val inBuf = dec.getInputBuffer(inIdx)
                inBuf?.clear()
                inBuf?.put(adts)
                // The presentation time is taken in microseconds from the monotonic clock when the
                // frame is fed.
                dec.queueInputBuffer(inIdx, 0, adts.size, System.nanoTime() / 1000, 0)
            }

            // 拉输出
            val info = MediaCodec.BufferInfo()
            // Drains every ready output buffer; any other negative index, such as a try-again
            // after the 5 ms timeout, ends the loop.
            while (isActive) {
                val outIdx = dec.dequeueOutputBuffer(info, 5_000)
                when {
                    outIdx >= 0 -> {
                        val outBuf = dec.getOutputBuffer(outIdx)!!
                        if (info.size > 0) {
                            val pcm = ByteArray(info.size)
                            outBuf.position(info.offset)
                            outBuf.limit(info.offset + info.size)
                            outBuf.get(pcm)
                            // When the queue refuses a chunk, the oldest chunk is dropped so the
                            // newest audio is kept.
                            if (!pcmBuffer.offer(pcm)) {
                                pcmBuffer.poll()
                                pcmBuffer.offer(pcm)
                            }
                        }
                        // Each dequeued output buffer must be handed back, or the codec runs out
                        // of buffers and stalls.
                        dec.releaseOutputBuffer(outIdx, false)
                    }

                    outIdx == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                        val fmt = dec.outputFormat
                        val sr = fmt.getInteger(MediaFormat.KEY_SAMPLE_RATE)
                        val ch = fmt.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
                        log.i("Output format: ${sr}Hz, ch=$ch")
                        // For example, if the decoder reports 16000 Hz with ch=2, the track is
                        // rebuilt as stereo so the PCM is not played at the wrong channel layout.
                        if (sr != SAMPLE_RATE || ch != CHANNEL_COUNT) {
                            // The rebuild runs in lifecycleScope outside the decode loop;
                            // initAudio is called again so the new track also prefers the built-in
                            // speaker.
                            lifecycleScope.launch {
                                runCatching {
                                    track?.pause()
                                    track?.flush()
                                    track?.stop()
                                    track?.release()
                                }
                                track = createAudioTrack(sr, ch)
                                track?.play()
                                initAudio()
                            }
                        }
                    }

                    else -> break
                }
            }
        } catch (e: Exception) {
            log.e("Decode frame error", e)
        }
        return pcmFrames
    }

    /**
     * Puts the device in communication mode with Bluetooth SCO off and speakerphone on, then
     * points the current track at the first built-in speaker found, if any.
     */
    private fun initAudio() {
        val am = context.getSystemService(AudioManager::class.java)!!
        am.mode = AudioManager.MODE_IN_COMMUNICATION
        am.stopBluetoothSco()
        am.isBluetoothScoOn = false
        am.isMicrophoneMute = false
        am.isSpeakerphoneOn = true

        val outs = am.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
        track?.setPreferredDevice(outs.firstOrNull { it.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER })
    }

    private fun startDecodeAndPlayJob() {
        decodeJob = lifecycleScope.launch(Dispatchers.IO) {
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO)
            // Polling with a 50 ms timeout lets the loop re-check playState and cancellation even
            // when no frames arrive.
            while (isActive && playState.get() == PttPlayState.PLAYING) {
                try {
                    // 获取 ADTS 帧
                    val bean = sharingVoiceBeans.poll(50, TimeUnit.MILLISECONDS) ?: continue
                    // 解码为 PCM
                    val pcmParts = decodeAdtsFrame(bean.voiceData, this.isActive)
                    // 入队 PCM
                    for (part in pcmParts) {
                        if (!pcmBuffer.offer(part)) {
                            log.w("PCM buffer full, dropping frame")
                        }
                    }
                    log.i("Current PCM size: ${pcmParts.size}")
                    log.i("Current adts size: ${bean.voiceData.size}")
                } catch (e: InterruptedException) {
                    break
                } catch (e: Exception) {
                    log.e("Decode error", e)
                }
            }
        }
        playerJob = lifecycleScope.launch(Dispatchers.IO) {
            Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO)
            var isPrefilling = true
            val minPrefillPackets = 3
            while (isActive && playState.get() == PttPlayState.PLAYING) {
                try {
                    // Playback waits until at least minPrefillPackets chunks are queued, checking
                    // every 10 ms, to absorb network jitter before writing.
                    if (isPrefilling) {
                        if (pcmBuffer.size >= minPrefillPackets) {
                            isPrefilling = false
                            log.d("Buffering complete, start playing")
                        } else {
                            delay(10)
                            continue
                        }
                    }
                    val pcm = pcmBuffer.poll(50, TimeUnit.MILLISECONDS)
                    // An empty queue after 50 ms counts as an underrun and switches back to
                    // prefilling, so playback resumes only once 3 chunks have built up again.
                    if (pcm == null) {
                        isPrefilling = true
                        log.w("PCM queue empty, rebuffering...")
                        continue
                    }
                    // Blocking writes pace the loop at the playback rate; a null track counts as 0
                    // bytes written and is not reported.
                    val written = track?.write(pcm, 0, pcm.size, AudioTrack.WRITE_BLOCKING) ?: 0
                    if (written < 0) log.e("Error writing audio data: $written")
                } catch (e: Exception) {
                    log.e("Play error", e)
                }
            }
        }
    }

    private fun subAboutVoiceJob() {
        MqttManager.subscribe(voiceTopic, 1)
        // The topic is subscribed on every start, but the collector launches only while no job
        // exists; stop nulls the job so the next start launches a new one.
        if (subscriptVoiceJob == null) {
            subscriptVoiceJob = lifecycleScope.launch(Dispatchers.IO) {
                MqttManager.observeTopicState(voiceTopic).collect { message ->
                    if (!isActive || playState.get() != PttPlayState.PLAYING) return@collect
                    LocationSharingVoiceBean.fromByteArray(message?.payload?.copyOf())?.let { bean ->
                        if (bean.userId !in excludeUserIds) {
                            if (!sharingVoiceBeans.offer(bean)) {
                                log.w("Audio queue full, dropping frame")
                            }
                        }
                    }
                }
            }
        }
    }

    fun isActive(): Boolean {
        return playState.get() == PttPlayState.PLAYING
    }

    /**
     * Calling it again after release does nothing; stop runs first so the jobs end before the
     * track and decoder they use are released.
     */
    fun release() {
        if (playState.get() == PttPlayState.RELEASED) return
        stop()
        runCatching { track?.release() }
        runCatching { decoder?.release() }
        audioManager.apply {
            mode = savedAudioMode
            isSpeakerphoneOn = savedSpeakerphoneOn
        }
        track = null
        decoder = null
        playState.set(PttPlayState.RELEASED)
    }

    /**
     * playState is set before the jobs launch because both loops exit at once unless they see
     * PLAYING.
     */
    fun start() {
        if (playState.get() == PttPlayState.PLAYING) return
        playState.set(PttPlayState.PLAYING)
        track?.play()
        startDecodeAndPlayJob()
        subAboutVoiceJob()
    }

    /**
     * Clears both queues and flushes track and decoder so no stale audio plays on the next start;
     * STOPPED is set before cancelling, which also ends the loops through their state checks.
     */
    fun stop() {
        if (playState.get() == PttPlayState.STOPPED) return
        sharingVoiceBeans.clear()
        pcmBuffer.clear()
        runCatching {
            track?.stop()
            track?.flush()
        }
        runCatching { decoder?.flush() }
        playState.set(PttPlayState.STOPPED)
        decodeJob?.cancel()
        playerJob?.cancel()
        subscriptVoiceJob?.cancel()
        decodeJob = null
        playerJob = null
        subscriptVoiceJob = null
    }

    companion object {
        /**
         * Must agree with the decoder format, the initial track and the format-change check in
         * decodeAdtsFrame.
         */
        private const val SAMPLE_RATE = 16000
        private const val CHANNEL_COUNT = 1
        private val log by logManager("PttPlayer")
    }

    enum class PttPlayState {
        IDLE, PLAYING, STOPPED, RELEASED
    }
}
