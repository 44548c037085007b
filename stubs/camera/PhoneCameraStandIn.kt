// Stand-in for the phone's back camera (a device): a CameraX camera whose image analysis streams get frames of the scene set with showQrCode, with a torch.
package com.valledor.standin.camera

import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.util.Range
import android.util.Rational
import android.util.Size
import android.view.Surface
import androidx.camera.core.CameraIdentifier
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraState
import androidx.camera.core.CameraXConfig
import androidx.camera.core.DynamicRange
import androidx.camera.core.ExposureState
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.ImageReaderProxyProvider
import androidx.camera.core.ImmutableImageInfo
import androidx.camera.core.TorchState
import androidx.camera.core.UseCase
import androidx.camera.core.concurrent.CameraCoordinator
import androidx.camera.core.impl.CameraCaptureCallback
import androidx.camera.core.impl.CameraControlInternal
import androidx.camera.core.impl.CameraDeviceSurfaceManager
import androidx.camera.core.impl.CameraFactory
import androidx.camera.core.impl.CameraInfoInternal
import androidx.camera.core.impl.CameraInternal
import androidx.camera.core.impl.Config
import androidx.camera.core.impl.ConstantObservable
import androidx.camera.core.impl.EncoderProfilesProvider
import androidx.camera.core.impl.ImageAnalysisConfig
import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.impl.LiveDataObservable
import androidx.camera.core.impl.MutableOptionsBundle
import androidx.camera.core.impl.OptionsBundle
import androidx.camera.core.impl.Quirks
import androidx.camera.core.impl.SessionConfig
import androidx.camera.core.impl.StreamSpec
import androidx.camera.core.impl.SurfaceConfig
import androidx.camera.core.impl.SurfaceStreamSpecQueryResult
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.Timebase
import androidx.camera.core.impl.UseCaseConfig
import androidx.camera.core.impl.UseCaseConfigFactory
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.core.internal.ImmutableZoomState
import androidx.lifecycle.MutableLiveData
import com.google.common.util.concurrent.ListenableFuture
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.nio.ByteBuffer
import java.util.ArrayDeque
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor

/**
 * One back camera ("0", 640x480, sensor at 0 degrees) for `ProcessCameraProvider.configureInstance(config())`.
 * Image analysis gets its frames through the reader this camera provides; [showQrCode] puts a frame of a QR code
 * (YUV_420_888, the code dark on white in the luminance plane) into every open reader of an attached use case.
 */
object PhoneCameraStandIn {
    private const val ID = "0"
    private val size = Size(640, 480)
    private val attached = CopyOnWriteArrayList<UseCase>()
    private val readers = CopyOnWriteArrayList<FrameReader>()
    private val state = LiveDataObservable<CameraInternal.State>().apply { postValue(CameraInternal.State.CLOSED) }

    fun config(): CameraXConfig = CameraXConfig.Builder()
        .setCameraFactoryProvider { _, _, _, _, _, _ -> Factory }
        .setDeviceSurfaceManagerProvider { _, _, _ -> SurfaceManager }
        .setUseCaseConfigFactoryProvider { UseCaseConfigFactory { type, _ -> defaults(type) } }
        .build()

    /** The camera looks at a QR code holding [text]; returns how many analysis streams got the frame. */
    fun showQrCode(text: String): Int {
        val side = size.height
        val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side)
        val y = ByteArray(size.width * size.height) { -1 }
        val left = (size.width - side) / 2
        for (row in 0 until side) for (col in 0 until side) if (code[col, row]) y[row * size.width + left + col] = 0
        // Only open readers with a listener get the frame, and only while a use case is attached;
        // no frame is kept for readers that open later, and none follows until the next call.
        val open = readers.filter { it.open && it.listener != null && attached.isNotEmpty() }
        open.forEach { it.deliver(Frame(y, System.nanoTime())) }
        return open.size
    }

    private fun defaults(type: UseCaseConfigFactory.CaptureType) = MutableOptionsBundle.create().apply {
        insertOption(UseCaseConfig.OPTION_SESSION_CONFIG_UNPACKER, SessionConfig.OptionUnpacker { _, _, _ -> })
        if (type == UseCaseConfigFactory.CaptureType.IMAGE_ANALYSIS) {
            // The reader records the width, height, format and maxImages it is asked for, yet
            // every frame it gets is 640x480 YUV_420_888, whereas an Android ImageReader yields
            // images of its own size and format.
            insertOption(ImageAnalysisConfig.OPTION_IMAGE_READER_PROXY_PROVIDER,
                ImageReaderProxyProvider { w, h, format, max, _ -> FrameReader(w, h, format, max).also { readers += it } })
        }
    }

    /** A frame of the camera's size: the luminance plane [y], chroma planes neutral. */
    private class Frame(private val y: ByteArray, private val timestamp: Long) : ImageProxy {
        private var crop = Rect(0, 0, size.width, size.height)
        private val chroma = ByteArray(size.width * size.height / 4) { -128 }
        private val planes = arrayOf(plane(y, size.width), plane(chroma, size.width / 2), plane(chroma, size.width / 2))

        private fun plane(bytes: ByteArray, stride: Int) = object : ImageProxy.PlaneProxy {
            override fun getRowStride() = stride
            override fun getPixelStride() = 1
            override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(bytes).asReadOnlyBuffer()
        }

        /**
         * Closing does nothing here and the buffers stay readable, unlike an ImageProxy from an
         * ImageReader, whose close gives the image back to the reader.
         */
        override fun close() {}
        override fun getCropRect() = crop
        override fun setCropRect(rect: Rect?) { crop = rect ?: Rect(0, 0, size.width, size.height) }
        override fun getFormat() = ImageFormat.YUV_420_888
        override fun getHeight() = size.height
        override fun getWidth() = size.width
        override fun getPlanes() = planes
        override fun getImageInfo(): ImageInfo = ImmutableImageInfo.create(TagBundle.emptyBundle(), timestamp, 0, Matrix(), 0)
        /**
         * No android.media.Image backs these frames, so this gives null, where an ImageProxy from
         * an ImageReader returns the image it wraps.
         */
        override fun getImage() = null
    }

    /** The analysis stream: holds up to [max] frames not yet taken. */
    private class FrameReader(private val w: Int, private val h: Int, private val format: Int, private val max: Int) : ImageReaderProxy {
        private val queue = ArrayDeque<Frame>()
        private val output by lazy { Surface(SurfaceTexture(0)) }
        var listener: Pair<ImageReaderProxy.OnImageAvailableListener, Executor>? = null
        var open = true

        fun deliver(frame: Frame) {
            // When full, the oldest frame not yet taken is dropped; taken frames don't count
            // against max and acquiring never throws, unlike Android's ImageReader, which throws
            // IllegalStateException once maxImages images are acquired and not closed.
            synchronized(queue) { if (queue.size == max) queue.poll()!!.close(); queue.add(frame) }
            listener?.let { (l, executor) -> executor.execute { l.onImageAvailable(this) } }
        }

        override fun acquireLatestImage(): ImageProxy? = synchronized(queue) {
            while (queue.size > 1) queue.poll()!!.close()
            queue.poll()
        }
        override fun acquireNextImage(): ImageProxy? = synchronized(queue) { queue.poll() }
        override fun close() { open = false; synchronized(queue) { queue.forEach { it.close() }; queue.clear() } }
        override fun getHeight() = h
        override fun getWidth() = w
        override fun getImageFormat() = format
        override fun getMaxImages() = max
        override fun getSurface() = output
        override fun setOnImageAvailableListener(l: ImageReaderProxy.OnImageAvailableListener, executor: Executor) { listener = l to executor }
        override fun clearOnImageAvailableListener() { listener = null }
    }

    private object Factory : CameraFactory {
        override fun getCamera(cameraId: String): CameraInternal = Camera
        override fun getAvailableCameraIds() = setOf(ID)
        override fun getCameraCoordinator(): CameraCoordinator = Coordinator
        override fun getCameraManager(): Any? = null
        override fun getCameraPresenceSource() = ConstantObservable.withValue(listOf(CameraIdentifier.create(ID)))
        override fun onCameraIdsUpdated(cameraIds: List<String>) {}
    }

    /** Every stream gets the camera's one size (the first the use case accepts, else the camera's). */
    private object SurfaceManager : CameraDeviceSurfaceManager {
        override fun transformSurfaceConfig(mode: Int, id: String, format: Int, s: Size, useCase: androidx.camera.core.impl.StreamUseCase) =
            SurfaceConfig.create(SurfaceConfig.getConfigType(format), SurfaceConfig.ConfigSize.VGA)
        /**
         * Each use case gets the first size it lists with no check of the stream combination,
         * where CameraX's Camera2 surface manager rejects an unsupported combination with
         * IllegalArgumentException.
         */
        override fun getSuggestedStreamSpecs(
            mode: Int, id: String, attachedSurfaces: List<androidx.camera.core.impl.AttachedSurfaceInfo>,
            sizes: Map<UseCaseConfig<*>, List<Size>>, stabilization: Boolean, video: Boolean, combo: Boolean, maxRate: Boolean,
        ) = SurfaceStreamSpecQueryResult(sizes.mapValues { (_, s) -> StreamSpec.builder(s.firstOrNull() ?: size).build() }, emptyMap(), 30)
        override fun onCamerasUpdated(cameraIds: List<String>) {}
    }

    private object Coordinator : CameraCoordinator {
        private var mode = CameraCoordinator.CAMERA_OPERATING_MODE_UNSPECIFIED
        override fun getConcurrentCameraSelectors(): List<List<CameraSelector>> = emptyList()
        override fun getActiveConcurrentCameraInfos(): List<CameraInfo> = emptyList()
        override fun setActiveConcurrentCameraInfos(infos: List<CameraInfo>) {}
        override fun getPairedConcurrentCameraId(cameraId: String): String? = null
        override fun getCameraOperatingMode() = mode
        override fun setCameraOperatingMode(m: Int) { mode = m }
        override fun addListener(l: CameraCoordinator.ConcurrentCameraModeListener) {}
        override fun removeListener(l: CameraCoordinator.ConcurrentCameraModeListener) {}
        override fun shutdown() {}
        override fun onCamerasUpdated(cameraIds: List<String>) {}
    }

    /** Frames flow while a use case is attached. */
    private object Camera : CameraInternal {
        override fun open() = state.postValue(CameraInternal.State.OPEN)
        override fun close() = state.postValue(CameraInternal.State.CLOSED)
        override fun release() = Futures.immediateFuture<Void>(null)
        override fun getCameraState() = state
        override fun attachUseCases(useCases: Collection<UseCase>) { attached.addAllAbsent(useCases) }
        override fun detachUseCases(useCases: Collection<UseCase>) { attached.removeAll(useCases.toSet()) }
        override fun getCameraControlInternal(): CameraControlInternal = Control
        override fun getCameraInfoInternal(): CameraInfoInternal = Info
        override fun onUseCaseActive(useCase: UseCase) {}
        override fun onUseCaseInactive(useCase: UseCase) {}
        override fun onUseCaseUpdated(useCase: UseCase) {}
        override fun onUseCaseReset(useCase: UseCase) {}
    }

    /** The camera's controls: the torch goes on and off as asked (its state shows in [Info]); the rest does nothing. */
    private object Control : CameraControlInternal by CameraControlInternal.DEFAULT_EMPTY_INSTANCE {
        /**
         * The future is already complete and the torch state changes at once, where CameraX's
         * Camera2 control completes it only after the device has applied the torch.
         */
        override fun enableTorch(torch: Boolean): ListenableFuture<Void> {
            Info.torch.postValue(if (torch) TorchState.ON else TorchState.OFF)
            return Futures.immediateFuture(null)
        }

        override fun getInteropConfig(): Config = OptionsBundle.emptyBundle()
    }

    private object Info : CameraInfoInternal {
        val torch = MutableLiveData(TorchState.OFF)
        private val zoom = MutableLiveData(ImmutableZoomState.create(1f, 1f, 1f, 0f))
        private val cameraState = MutableLiveData(CameraState.create(CameraState.Type.OPEN))
        override fun getCameraId() = ID
        override fun getLensFacing() = CameraSelector.LENS_FACING_BACK
        /**
         * Gives Unit, not the CameraCharacteristics object that CameraX's Camera2 implementation
         * returns.
         */
        override fun getCameraCharacteristics(): Any = Unit
        override fun getPhysicalCameraCharacteristics(physicalCameraId: String): Any? = null
        override fun addSessionCaptureCallback(executor: Executor, callback: CameraCaptureCallback) {}
        override fun removeSessionCaptureCallback(callback: CameraCaptureCallback) {}
        override fun getCameraQuirks() = Quirks(emptyList())
        override fun getEncoderProfilesProvider(): EncoderProfilesProvider = EncoderProfilesProvider.EMPTY
        override fun getTimebase() = Timebase.UPTIME
        override fun getSupportedOutputFormats() = setOf(ImageFormat.PRIVATE, ImageFormat.YUV_420_888, ImageFormat.JPEG)
        override fun getSupportedResolutions(format: Int) = listOf(size)
        override fun getSupportedHighResolutions(format: Int) = emptyList<Size>()
        override fun getSupportedDynamicRanges() = setOf(DynamicRange.SDR)
        override fun isHighSpeedSupported() = false
        override fun getSupportedHighSpeedFrameRateRanges() = emptySet<Range<Int>>()
        override fun getSupportedHighSpeedFrameRateRangesFor(s: Size) = emptySet<Range<Int>>()
        override fun getSupportedHighSpeedResolutions() = emptyList<Size>()
        override fun getSupportedHighSpeedResolutionsFor(range: Range<Int>) = emptyList<Size>()
        override fun getSensorRect() = Rect(0, 0, size.width, size.height)
        override fun isPreviewStabilizationSupported() = false
        override fun isVideoStabilizationSupported() = false
        override fun getSensorRotationDegrees() = 0
        override fun getSensorRotationDegrees(relativeRotation: Int) = (360 - 90 * relativeRotation) % 360
        override fun hasFlashUnit() = true
        override fun getTorchState(): androidx.lifecycle.LiveData<Int> = torch
        override fun getZoomState(): androidx.lifecycle.LiveData<androidx.camera.core.ZoomState> = zoom
        override fun getExposureState() = object : ExposureState {
            override fun getExposureCompensationIndex() = 0
            override fun getExposureCompensationRange() = Range(0, 0)
            override fun getExposureCompensationStep(): Rational = Rational.ZERO
            override fun isExposureCompensationSupported() = false
        }
        override fun getCameraState(): androidx.lifecycle.LiveData<CameraState> = cameraState
        override fun getImplementationType() = CameraInfo.IMPLEMENTATION_TYPE_FAKE
    }
}
