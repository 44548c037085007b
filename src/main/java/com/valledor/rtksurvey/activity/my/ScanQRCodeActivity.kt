package com.valledor.rtksurvey.activity.my

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import com.google.zxing.BinaryBitmap
import com.google.zxing.ReaderException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.rtksurvey.activity.other.WebViewActivity
import com.valledor.rtksurvey.databinding.ActivityScanQrCordBinding

/**
 * QR code scanning screen. The camera is a device: no camera is bound here, so the preview stays
 * empty; a code is read from a picture picked in the gallery.
 */
class ScanQRCodeActivity : BaseActivity<ActivityScanQrCordBinding>() {

    private val galleryLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { decodeImage(it) }
    }

    override fun initData() {
        // Do nothing
    }

    override fun initView() {
        binding.ivFlashlight.setOnClickListener { onFlashToggleClick(binding.ivFlashlight) }
        binding.ivGallery.setOnClickListener { galleryLauncher.launch("image/*") }
    }

    override fun loadFeatures() {
        super.loadFeatures()
        addFeature(ToolbarFeature(binding.root) { ImmersionBarFeature(it).onAttach(this) })
    }

    /**
     * The icon's selected state shows whether the torch is asked to be on.
     */
    private fun onFlashToggleClick(imageView: ImageView) {
        imageView.isSelected = !imageView.isSelected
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
        if (!code.startsWith("http")) return
        startActivity(Intent(context, WebViewActivity::class.java).putExtra(WebViewActivity.EXTRA_URL, code))
        finish()
    }
}
