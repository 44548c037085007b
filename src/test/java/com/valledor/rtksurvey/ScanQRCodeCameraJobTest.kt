package com.valledor.rtksurvey

import android.content.pm.PackageInfo
import android.webkit.WebView
import androidx.camera.lifecycle.ProcessCameraProvider
import com.valledor.rtksurvey.AppLauncher.Companion.startApp
import com.valledor.rtksurvey.activity.MainActivity
import com.valledor.rtksurvey.activity.my.ScanQRCodeActivity
import com.valledor.rtksurvey.activity.other.WebViewActivity
import com.valledor.standin.camera.PhoneCameraStandIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView

/**
 * J33: the scan screen binds the back camera (stubs/camera stand-in); pointed at the QR code of the device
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

        val page = "https://hub.vendor.example/api/page/device/bind?sn=RTK0002"
        waitUntil("the camera's analysis stream") { PhoneCameraStandIn.showQrCode(page) > 0 }
        waitUntil("the code to be acted on") { scan.isFinishing }

        // The app's start also asks for permissions (granted): skip those requests.
        val started = generateSequence { shadowOf(scan).nextStartedActivity }.first { it.component != null }
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = "com.google.android.webview" })
        val web = follow(started, WebViewActivity::class.java)
        val view = web.binding.flContainer.getChildAt(0) as WebView
        assertEquals(backend.url + "api/page/device/bind?sn=RTK0002", shadowOf(view).lastLoadedUrl)
    }
}
