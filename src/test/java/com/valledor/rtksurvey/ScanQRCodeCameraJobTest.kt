package com.valledor.rtksurvey

import android.content.pm.PackageInfo
import android.webkit.WebView
import androidx.camera.core.CameraSelector
import androidx.camera.core.TorchState
import androidx.camera.lifecycle.ProcessCameraProvider
import com.valledor.rtksurvey.AppLauncher.Companion.startApp
import com.valledor.rtksurvey.activity.MainActivity
import com.valledor.rtksurvey.activity.my.ScanQRCodeActivity
import com.valledor.rtksurvey.activity.other.WebViewActivity
import com.valledor.standin.camera.PhoneCameraStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView

/**
 * The scan screen binds the back camera (stubs/camera stand-in), whose torch its flashlight button turns on; pointed at the QR code of the device
 * binding page, its frame analysis reads the code and the in-app web page opens it from the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class ScanQRCodeCameraJobTest : BackendJobTestBase() {

    @Test
    fun codeSeenByTheCameraOpensItsPage() {
        ProcessCameraProvider.configureInstance(PhoneCameraStandIn.config())
        val main = startApp(grant = true, until = "MainActivity") as MainActivity
        myTab(main).binding.layoutSettings.cvScanQrCode.performClick()
        val scan = follow(shadowOf(main).nextStartedActivity, ScanQRCodeActivity::class.java)

        // Once the preview shows, the user turns the flashlight on: the bound camera's torch goes on.
        waitUntil("the camera's preview") { scan.binding.previewView.childCount > 0 }
        scan.binding.ivFlashlight.performClick()
        val torch = ProcessCameraProvider.getInstance(scan).get().getCameraInfo(CameraSelector.DEFAULT_BACK_CAMERA).torchState
        waitUntil("the torch") { torch.value == TorchState.ON }

        val page = "https://hub.vendor.example/api/page/device/bind?sn=RTK0002"
        waitUntil("the camera's analysis stream") { PhoneCameraStandIn.showQrCode(page) > 0 }
        waitUntil("the code to be acted on") { scan.isFinishing }

        // The app's start also asks for permissions (granted): skip those requests.
        val started = generateSequence { shadowOf(scan).nextStartedActivity }.first { it.component != null }
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = "com.google.android.webview" })
        val web = follow(started, WebViewActivity::class.java)
        val view = web.binding.flContainer.getChildAt(0) as WebView
        assertEquals(backend.url + "api/page/device/bind?sn=RTK0002", shadowOf(view).lastLoadedUrl)

        // The camera stays on the code for another frame: the page is not opened a second time.
        assertTrue(PhoneCameraStandIn.showQrCode(page) > 0)
        repeat(10) { Thread.sleep(50); idle(100) }
        assertNull(generateSequence { shadowOf(scan).nextStartedActivity }.firstOrNull { it.component != null })
    }
}
