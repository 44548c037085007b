/*
 * Drives the scan screen's gallery path from the app's start to the web page. A QR image of the
 * binding page's address is rendered with ZXing and registered under a content URI. That URI is
 * returned as the result of the screen's ACTION_GET_CONTENT request, and the test follows the
 * WebViewActivity it starts. The loaded URL must be the page's path and query on the backend's
 * URL. After a simulated full load, the last evaluated script must pass LoginViewModel's token.
 */
package com.valledor.rtksurvey

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.webkit.WebView
import androidx.camera.lifecycle.ProcessCameraProvider
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.valledor.common.base.createViewModel
import com.valledor.rtksurvey.AppLauncher.Companion.startApp
import com.valledor.rtksurvey.activity.MainActivity
import com.valledor.rtksurvey.activity.my.ScanQRCodeActivity
import com.valledor.rtksurvey.activity.other.WebViewActivity
import com.valledor.rtksurvey.viewmodel.LoginViewModel
import com.valledor.standin.camera.PhoneCameraStandIn
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView

/**
 * A picture of the device binding page's QR code, picked in the scan screen's gallery, opens the
 * in-app web page from the backend stand-in; when it has loaded, the login token is handed to it.
 */
@RunWith(RobolectricTestRunner::class)
class ScanQRCodeJobTest : BackendJobTestBase() {
    /**
     * Read only in the last step; its userInfo must hold a value by then, or the !! there throws.
     */
    private val loginViewModel by createViewModel(LoginViewModel::class.java)

    @Test
    fun scannedBindingPageOpensWithTheLoginToken() {
        ProcessCameraProvider.configureInstance(PhoneCameraStandIn.config())
        val main = startApp(grant = true, until = "MainActivity") as MainActivity
        // Logging in first is what gives the web page a token to receive.
        val my = login(main)
        my.binding.layoutSettings.cvScanQrCode.performClick()
        val scan = follow(shadowOf(main).nextStartedActivity, ScanQRCodeActivity::class.java)

        // The gallery holds a picture of the QR code of the binding page's address.
        val page = "https://hub.vendor.example/api/page/device/bind?sn=RTK0001"
        // The matrix is indexed [x, y]; set modules become black (0) and the rest white, giving a
        // plain 240×240 RGB picture.
        val matrix = QRCodeWriter().encode(page, BarcodeFormat.QR_CODE, 240, 240)
        val image = BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 240) for (y in 0 until 240) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        val png = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        val picture = Uri.parse("content://media/external/images/media/7")
        // Any read of this URI through the shadow content resolver gets these PNG bytes, standing
        // in for the picked picture.
        shadowOf(scan.contentResolver).registerInputStream(picture, png.inputStream())

        scan.binding.ivGallery.performClick()
        // The gallery button must start an activity for result; receiveResult answers it with
        // RESULT_OK and the picture's URI, as a user's pick would.
        val pick = shadowOf(scan).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, Intent().setData(picture))
        idle()

        // Gives WebView a current provider package before the web screen is built.
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = "com.google.android.webview" })
        val web = follow(shadowOf(scan).nextStartedActivity, WebViewActivity::class.java)
        val view = web.binding.flContainer.getChildAt(0) as WebView
        // Only the host changes: for example the expected value is backend.url followed by
        // api/page/device/bind?sn=RTK0001.
        assertEquals(backend.url + "api/page/device/bind?sn=RTK0001", shadowOf(view).lastLoadedUrl)
        // Reports 100% progress to the page's chrome client; the token script is checked only
        // after this.
        shadowOf(view).webChromeClient.onProgressChanged(view, 100)
        idle()
        val token = loginViewModel.userInfo.value!!.token
        assertEquals("JsSdk.setToken(\"$token\")", shadowOf(view).lastEvaluatedJavascript)
    }
}
