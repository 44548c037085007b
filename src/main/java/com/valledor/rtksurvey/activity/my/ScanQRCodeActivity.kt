package com.valledor.rtksurvey.activity.my

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import com.google.zxing.BinaryBitmap
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.rtksurvey.activity.other.WebViewActivity
import com.valledor.rtksurvey.databinding.ActivityScanQrCordBinding
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * QR code scanning screen: the back camera's preview, whose frames are searched for a QR code; a code can
 * also be read from a picture picked in the gallery.
 */
class ScanQRCodeActivity : BaseActivity<ActivityScanQrCordBinding>() {

    private val cameraExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    /** The bound back camera: its control turns the torch on and off. */
    private var camera: Camera? = null

    private val galleryLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { decodeImage(it) }
    }

    override fun initData() {
        processCameraProvider()
    }

    override fun initView() {
        binding.ivFlashlight.setOnClickListener { onFlashToggleClick(binding.ivFlashlight) }
        binding.ivGallery.setOnClickListener { galleryLauncher.launch("image/*") }
    }

    override fun loadFeatures() {
        super.loadFeatures()
        addFeature(ToolbarFeature(binding.root) { ImmersionBarFeature(it).onAttach(this) })
    }

    override fun onDestroy() {
        super.onDestroy()
        cameraExecutor.shutdown()
    }

    private fun processCameraProvider() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener({ bindCameraUseCases(cameraProviderFuture.get()) }, ContextCompat.getMainExecutor(this))
    }

    /** Shows the back camera in the preview and hands its frames to a [BarcodeAnalyzer]. */
    private fun bindCameraUseCases(cameraProvider: ProcessCameraProvider) {
        val preview = Preview.Builder().build().also { it.setSurfaceProvider(binding.previewView.surfaceProvider) }
        val imageAnalysis = ImageAnalysis.Builder()
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()
            .also { it.setAnalyzer(cameraExecutor, BarcodeAnalyzer { code -> runOnUiThread { onQRCodeDetected(code) } }) }
        cameraProvider.unbindAll()
        camera = cameraProvider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageAnalysis)
    }

    /**
     * Turns the camera's torch on or off; the icon's selected state shows whether it is asked to be on.
     */
    private fun onFlashToggleClick(imageView: ImageView) {
        imageView.isSelected = !imageView.isSelected
        camera?.cameraControl?.enableTorch(imageView.isSelected)
    }

    /** Reads the QR code in the picked picture; a picture without one is ignored. */
    private fun decodeImage(uri: Uri) {
        val bitmap = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } ?: return
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        try {
            val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
            onQRCodeDetected(QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text)
        } catch (e: ReaderException) {
            log.e("decodeImage: $e")
        }
    }

    /** A scanned page address (the device binding page) opens in the in-app web page. */
    private fun onQRCodeDetected(code: String) {
        if (isFinishing || !code.startsWith("http")) return
        startActivity(Intent(context, WebViewActivity::class.java).putExtra(WebViewActivity.EXTRA_URL, code))
        finish()
    }

    /** Reads a QR code from the luminance plane of each camera frame; a frame without one is skipped. */
    class BarcodeAnalyzer(private val onQRCodeDetected: (String) -> Unit) : ImageAnalysis.Analyzer {
        override fun analyze(image: ImageProxy) = startBarcodeAnalysis(image)

        private fun startBarcodeAnalysis(imageProxy: ImageProxy) {
            val plane = imageProxy.planes[0]
            val buffer = plane.buffer
            val luminance = ByteArray(buffer.remaining()).also { buffer.get(it) }
            try {
                val source = PlanarYUVLuminanceSource(luminance, plane.rowStride, imageProxy.height, 0, 0, imageProxy.width, imageProxy.height, false)
                onQRCodeDetected(QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text)
            } catch (e: ReaderException) {
                // No code in this frame
            } finally {
                imageProxy.close()
            }
        }
    }
}
