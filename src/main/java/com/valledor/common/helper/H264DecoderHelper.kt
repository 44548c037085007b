/*
 * Decodes H.264 frames of two input kinds with an Android MediaCodec that renders to the given
 * Surface. processInputFrame queues frames on a channel, which one coroutine started in init
 * drains, dispatching by frame type. Type 1 holds SPS and PPS, which are split at the second start
 * code, stored, and used to configure and start the codec; types 2 and 3 are queued to the codec,
 * and its output buffers are released to the surface. Configuration, decoding, reset and release
 * each run as their own coroutine on decoderScope and are serialized by decodeLock, while
 * decoderState (Unconfigured, Configured or Released here) decides what each may do. release frees
 * the codec and surface and then cancels the scope, and DecoderCallback reports configuration,
 * each released output buffer and errors.
 */
package com.valledor.common.helper

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaFormat
import android.view.Surface
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.common.bean.ARMeasurementFrame
import com.valledor.common.bean.H264Frame
import com.valledor.common.manager.LogManager
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Returns the index of the first four-byte start code 00 00 00 01 at or after startIndex, or -1 if
 * there is none. The loop stops at size - 4 so that index + 3 stays in bounds, arrays shorter than
 * four bytes give -1, and three-byte 00 00 01 codes are not matched.
 */
internal fun ByteArray.findNALUnitSeparator(startIndex: Int): Int {
    val limitIndex = size - 3
    for (index in startIndex until limitIndex) {
        if (this[index] == 0x00.toByte() && this[index + 1] == 0x00.toByte() && this[index + 2] == 0x00.toByte() && this[index + 3] == 0x01.toByte()) {
            return index
        }
    }

    return -1
}

/**
 * T limits which DecoderInputFrame subtypes callers may pass; previewWidth and previewHeight size
 * both the decoder lookup and the configured format.
 */
class H264DecoderHelper<T : DecoderInputFrame>(
    private val previewWidth: Int,
    private val previewHeight: Int,
    private val frameRate: Int,
    private val bitRate: Int,
    private val decoderSurface: Surface,
    private val log: LogManager
) {
    /**
     * Every coroutine in this class runs in this scope, which release cancels after its cleanup.
     */
    private val decoderScope: CoroutineScope = MiscUtils.createSupervisorScope(null, 1, null, Dispatchers.Default)
    /**
     * Assigned by initDecoder during init and replaced by resetDecoder.
     */
    private lateinit var h264Decoder: MediaCodec

    /**
     * Updated on INFO_OUTPUT_FORMAT_CHANGED and passed to onFrameDecoded; both stay 0 until the
     * codec first reports a format.
     */
    private var frameWidth = 0
    private var frameHeight = 0
    /**
     * Frames with a timestamp below this value are dropped; resetDecoder sets it back to 0.
     */
    private var lastDecodedTimestamp: Long = 0
    /**
     * Counts decode exceptions since the last output buffer was released; reaching
     * MAX_CONSECUTIVE_ERRORS (5) launches a reset.
     */
    private var consecutiveErrors = 0
    /**
     * Frames from processInputFrame wait here until processFrames takes them.
     */
    private val frameChannel = Channel<T>(Channel.BUFFERED)

    /**
     * Held by configuration, decoding, reset and release, so only one of them touches the codec
     * and decoderState at a time. It is not reentrant, and a resetDecoder call made while it is
     * held launches a separate coroutine that waits for the lock.
     */
    private val decodeLock = Mutex()

    /**
     * Both keep their leading start code, since they are cut from the raw buffer at start-code
     * boundaries, and are handed to the codec that way as csd-0 and csd-1.
     */
    private val sps = AtomicReference<ByteArray>()
    private val pps = AtomicReference<ByteArray>()

    /**
     * Reused by every dequeueOutputBuffer call and only touched under decodeLock.
     */
    private val bufferInfo = MediaCodec.BufferInfo()

    private val _decoderState = MutableStateFlow<DecoderState>(DecoderState.Unconfigured)
    val decoderState: StateFlow<DecoderState> = _decoderState.asStateFlow()

    interface DecoderCallback {
        fun onDecoderConfigured()
        fun onFrameDecoded(width: Int, height: Int)
        fun onError(error: Exception)
    }

    private var decoderCallback: DecoderCallback? = null

    /**
     * If initDecoder throws, the constructor throws too, and the consumer is never started.
     */
    init {
        initDecoder()
        decoderScope.launch {
            processFrames()
        }
    }

    /**
     * Runs in its own coroutine and does nothing unless the state is Unconfigured and both SPS and
     * PPS are stored, so a call after a successful configure is a no-op.
     */
    private fun configureH264DecoderIfNeeded() {
        decoderScope.launch {
            decodeLock.withLock {
                if (_decoderState.value != DecoderState.Released &&
                    _decoderState.value == DecoderState.Unconfigured &&
                    sps.get() != null && pps.get() != null
                ) {
                    try {
                        val format =
                            MediaFormat.createVideoFormat(
                                MediaFormat.MIMETYPE_VIDEO_AVC,
                                previewWidth,
                                previewHeight
                            ).apply {
                                setByteBuffer("csd-0", ByteBuffer.wrap(sps.get()))
                                setByteBuffer("csd-1", ByteBuffer.wrap(pps.get()))
                                setInteger(MediaFormat.KEY_FRAME_RATE, frameRate)
                                setInteger(MediaFormat.KEY_BIT_RATE, bitRate)
                                setInteger(
                                    MediaFormat.KEY_BITRATE_MODE,
                                    MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR
                                )
                                setInteger(
                                    MediaFormat.KEY_COLOR_FORMAT,
                                    MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface
                                )
                            }
                        // No crypto object and flags 0 configure a decoder that renders into
                        // decoderSurface.
                        h264Decoder.configure(format, decoderSurface, null, 0)
                        h264Decoder.start()
                        _decoderState.value = DecoderState.Configured
                        log.d("H264 Decoder configured with SPS and PPS")
                        decoderCallback?.onDecoderConfigured()
                    } catch (e: Exception) {
                        log.e("Failed to configure H264 Decoder $e")
                        // Leaving the state Unconfigured lets the next SPS/PPS frame retry
                        // configuration.
                        _decoderState.value = DecoderState.Unconfigured
                        decoderCallback?.onError(e)
                    }
                }
            }
        }
    }

    /**
     * findDecoderForFormat returns null when no listed codec supports the format. The exception
     * thrown then is caught by initDecoder, which falls back to createDecoderByType.
     */
    private fun createHardwareDecoderByType(mimeType: String): MediaCodec {
        val mediaCodecList = MediaCodecList(MediaCodecList.REGULAR_CODECS)
        val format = MediaFormat.createVideoFormat(mimeType, previewWidth, previewHeight)
        val decoderName = mediaCodecList.findDecoderForFormat(format)
            ?: throw IllegalStateException("No hardware decoder found for $mimeType")
        return MediaCodec.createByCodecName(decoderName)
    }

    /**
     * Each frame gets its own coroutine. Under the lock it checks state and timestamp, queues the
     * data, and then drains every output buffer the codec has ready.
     */
    private fun decodeAndRenderH264Frame(data: ByteArray, size: Int, timestamp: Long) {
        decoderScope.launch {
            log.i("Decoding H264 frame, size: $size, timestamp: $timestamp")
            decodeLock.withLock {
                if (_decoderState.value != DecoderState.Configured) {
                    log.w("H264 Decoder not configured, dropping frame")
                    return@withLock
                }
                // Equal timestamps pass: with lastDecodedTimestamp at 1000, a frame at 999 is
                // dropped and one at 1000 is decoded.
                if (timestamp < lastDecodedTimestamp) {
                    log.w("Received out-of-order frame, discarding")
                    return@withLock
                }
                try {
                    // Waits at most 10000 microseconds. On timeout the frame is dropped, and, like
                    // the early returns above, this skips the timestamp update at the end of the
                    // block.
                    val inputBufferIndex = h264Decoder.dequeueInputBuffer(10000)
                    if (inputBufferIndex < 0) {
                        log.w("Failed to get H264 input buffer")
                        return@withLock
                    }
                    val inputBuffer = h264Decoder.getInputBuffer(inputBufferIndex)
                    if (inputBuffer != null) {
                        inputBuffer.clear()
                        // The whole array is copied while size is passed to queueInputBuffer
                        // separately; callers here always pass data.size.
                        inputBuffer.put(data)
                        h264Decoder.queueInputBuffer(inputBufferIndex, 0, size, timestamp, 0)
                        log.d("Queued H264 input buffer: size=$size, timestamp=$timestamp")
                    }

                    // The loop ends on INFO_TRY_AGAIN_LATER after a 10000 microsecond wait, on an
                    // end-of-stream buffer, on an unexpected negative index, or when the coroutine
                    // is cancelled.
                    while (isActive) {
                        val outputBufferIndex = h264Decoder.dequeueOutputBuffer(bufferInfo, 10000)
                        when (outputBufferIndex) {
                            MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED -> {
                                log.d("H264 output buffers changed")
                            }
                            MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                                val newFormat = h264Decoder.outputFormat
                                frameWidth = newFormat.getInteger(MediaFormat.KEY_WIDTH)
                                frameHeight = newFormat.getInteger(MediaFormat.KEY_HEIGHT)
                                log.d("H264 output format changed to $newFormat")
                                log.d("New frame size: ${frameWidth}x$frameHeight")
                            }
                            MediaCodec.INFO_TRY_AGAIN_LATER -> {
                                log.d("No H264 output buffer available yet")
                                break
                            }
                            else -> {
                                if (outputBufferIndex >= 0) {
                                    log.d("Rendering H264 output buffer: size=${bufferInfo.size}, timestamp=${bufferInfo.presentationTimeUs}")
                                    // true renders the buffer to the surface, so an empty buffer
                                    // is released without rendering.
                                    h264Decoder.releaseOutputBuffer(outputBufferIndex, bufferInfo.size != 0)
                                    // and is an infix call, which binds tighter than !=, so this
                                    // tests the end-of-stream bit.
                                    val endOfStream = bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0
                                    decoderCallback?.onFrameDecoded(frameWidth, frameHeight)
                                    consecutiveErrors = 0
                                    if (endOfStream) {
                                        break
                                    }
                                } else {
                                    log.w("Unexpected output buffer index: $outputBufferIndex")
                                    break
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    log.e("Error decoding H264 frame $e")
                    decoderCallback?.onError(e)
                    // The fifth failure in a row launches resetDecoder, which runs only once this
                    // block frees the lock.
                    consecutiveErrors += 1
                    if (consecutiveErrors >= MAX_CONSECUTIVE_ERRORS) {
                        log.w("Too many consecutive errors, resetting decoder")
                        resetDecoder()
                    }
                }
                // Reached after a normal decode and after a caught exception, but not after the
                // early returns.
                lastDecodedTimestamp = timestamp
            }
        }
    }

    /**
     * Expects SPS followed by PPS in one buffer. The search starts at 4 to skip the SPS's own
     * start code, and size is only logged.
     */
    private fun handleH264SpsData(data: ByteArray, size: Int) {
        log.d("Received H264 SPS/PPS, size: $size")
        val separator = data.findNALUnitSeparator(4)
        if (separator != -1) {
            // For 00 00 00 01 67 .. 00 00 00 01 68 .., separator is the second start code: SPS is
            // everything before it, and PPS is everything from it to the end.
            val newSps = data.copyOfRange(0, separator)
            val newPps = data.copyOfRange(separator, data.size)
            decoderScope.launch {
                val currentSps = sps.get()
                val currentPps = pps.get()
                // If either reference changed between get and compareAndSet, control goes to the
                // log below without a retry.
                if (sps.compareAndSet(currentSps, newSps) && pps.compareAndSet(currentPps, newPps)) {
                    // On the first SPS/PPS the stored values are null, so this is true, but the
                    // reset does nothing because the decoder is not yet Configured. An unchanged
                    // repeat skips the reset, and the configure call is then a no-op while
                    // Configured.
                    if (!Arrays.equals(newSps, currentSps) || !Arrays.equals(newPps, currentPps)) {
                        log.d("SPS/PPS changed, resetting decoder")
                        // Joined, so the reset cannot run after the configure below and undo it.
                        resetDecoder().join()
                    }
                    log.d("Extracted SPS (${newSps.size} bytes) and PPS (${newPps.size} bytes)")
                    configureH264DecoderIfNeeded()
                } else {
                    log.w("Failed to update SPS/PPS atomically")
                }
            }
        } else {
            log.e("Failed to separate SPS and PPS")
        }
    }

    /**
     * If createDecoderByType also fails, the exception propagates to the constructor or to the
     * catch in resetDecoder.
     */
    private fun initDecoder() {
        try {
            h264Decoder = createHardwareDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC)
            log.d("Created hardware H264 decoder")
        } catch (e: Exception) {
            log.w("Failed to create hardware decoder, falling back to software decoder $e")
            try {
                h264Decoder = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC)
            } catch (e: Exception) {
                log.e("Failed to create software decoder $e")
                throw e
            }
        }
    }

    /**
     * Type 1 carries SPS/PPS, types 2 and 3 carry picture data, and type 0 has no video; other
     * values and null data are ignored silently.
     */
    private fun processARMeasurementFrame(frame: ARMeasurementFrame) {
        when (frame.videoFrameType) {
            1.toByte() -> {
                frame.videoFrameData?.let {
                    handleH264SpsData(it, it.size)
                }
            }
            2.toByte(), 3.toByte() -> {
                // A quick filter only: decodeAndRenderH264Frame checks the state again under the
                // lock, since the state may change before that coroutine runs.
                if (_decoderState.value == DecoderState.Configured) {
                    frame.videoFrameData?.let {
                        decodeAndRenderH264Frame(it, it.size, frame.videoTimestamp)
                    }
                } else {
                    log.w("H264 Decoder not configured, dropping frame")
                }
            }
            0.toByte() -> log.d("Received frame without video data")
        }
    }

    /**
     * Ends when the channel is closed or the scope is cancelled; catching per frame keeps one
     * failure from stopping the loop.
     */
    private suspend fun processFrames() {
        frameChannel.consumeEach { inputFrame ->
            try {
                when (inputFrame) {
                    is DecoderInputFrame.H264FrameInput -> processH264Frame(inputFrame.frame)
                    is DecoderInputFrame.ARMeasurementFrameInput -> processARMeasurementFrame(inputFrame.frame)
                }
            } catch (e: Exception) {
                log.e("Error processing frame: $e")
                decoderCallback?.onError(e)
            }
        }
    }

    /**
     * Same dispatch as processARMeasurementFrame, except that unknown frame types are logged.
     */
    private fun processH264Frame(frame: H264Frame) {
        when (frame.frameType) {
            1.toByte() -> handleH264SpsData(frame.frameData, frame.frameData.size)
            2.toByte(), 3.toByte() -> {
                if (_decoderState.value == DecoderState.Configured) {
                    decodeAndRenderH264Frame(frame.frameData, frame.frameData.size, frame.timestamp)
                } else {
                    log.w("H264 Decoder not configured, dropping frame")
                }
            }
            else -> log.w("Received unexpected frame type: ${frame.frameType.toInt()}")
        }
    }

    /**
     * Returns at once, because the send runs in a new coroutine; once release has cancelled the
     * scope, nothing more is queued.
     */
    fun processInputFrame(frame: T) {
        decoderScope.launch {
            frameChannel.send(frame)
        }
    }

    /**
     * Closes the channel first so no further frames are accepted, then frees everything under the
     * lock so it cannot overlap a decode or reset in progress.
     */
    fun release() {
        decoderScope.launch {
            frameChannel.close()
            decodeLock.withLock {
                // With SPS and PPS cleared and the state set to Released,
                // configureH264DecoderIfNeeded cannot start the codec again.
                sps.set(null)
                pps.set(null)
                // The codec is stopped only if it was configured, and released unless already
                // released.
                if (_decoderState.value != DecoderState.Released) {
                    try {
                        if (_decoderState.value == DecoderState.Configured) {
                            h264Decoder.stop()
                        }
                        h264Decoder.release()
                    } catch (e: Exception) {
                        log.e("Failed to release H264 Decoder $e")
                        decoderCallback?.onError(e)
                    }
                }
                // The surface is released on every call, even when the codec was already released.
                decoderSurface.release()
                _decoderState.value = DecoderState.Released
                log.d("H264 Decoder and Surface released")
            }
            // Cancel only after the cleanup above has run
            decoderScope.cancel()
        }
    }

    /**
     * Returns the Job so handleH264SpsData can wait for it. It acts only when Configured, swapping
     * in a fresh codec and going back to Unconfigured. SPS and PPS stay stored, but configuration
     * is started only from handleH264SpsData, so decoding resumes after the next SPS/PPS frame.
     */
    fun resetDecoder(): Job {
        return decoderScope.launch {
            decodeLock.withLock {
                if (_decoderState.value == DecoderState.Configured) {
                    try {
                        h264Decoder.stop()
                        h264Decoder.release()
                        initDecoder()
                        _decoderState.value = DecoderState.Unconfigured
                        lastDecodedTimestamp = 0
                        log.d("H264 Decoder reset")
                    } catch (e: Exception) {
                        log.e("Failed to reset H264 Decoder $e")
                        decoderCallback?.onError(e)
                    }
                }
            }
        }
    }

    /**
     * Replaces any earlier callback; callbacks run on decoderScope coroutines, some of them under
     * decodeLock.
     */
    fun setDecoderCallback(callback: DecoderCallback) {
        decoderCallback = callback
    }

    companion object {
        private const val MAX_CONSECUTIVE_ERRORS = 5
    }
}
