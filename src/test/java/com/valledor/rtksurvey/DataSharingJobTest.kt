package com.valledor.rtksurvey

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import com.google.gson.JsonParser
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.valledor.rtksurvey.AppLauncher.Companion.startApp
import com.valledor.rtksurvey.AppLauncher.Companion.visibleTexts
import com.valledor.rtksurvey.activity.MainActivity
import com.valledor.rtksurvey.activity.other.DataSharingActivity
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Data sharing, from the debug menu behind the app's start: the current coordinate system goes to
 * the backend stand-in, which answers a share code, shown as text and QR code; Extend makes it valid longer.
 */
@RunWith(RobolectricTestRunner::class)
class DataSharingJobTest : BackendJobTestBase() {

    @Test
    fun sharedCoordinateSystemGetsACodeAndQrCode() {
        val main = startApp(grant = true, until = "MainActivity") as MainActivity
        login(main)
        val menu = functionDebug(main)
        val share = open(menu, R.id.btn_data_sharing_debug, DataSharingActivity::class.java)
        println("share: " + visibleTexts(share.window.decorView))
        share.findViewById<View>(R.id.btn_position).performClick()
        // The label gets its text only when the backend's answer arrives, so the test polls for
        // it. removePrefix on the next line relies on this exact prefix.
        waitUntil("the share code") { share.binding.tvShareCode.text.startsWith("Share code: ") }
        val code = share.binding.tvShareCode.text.removePrefix("Share code: ").toString()
        println("share: " + visibleTexts(share.window.decorView))

        // the QR code reads as the share code, which the backend answers with the coordinate system
        val qr = (share.binding.ivQrCode.drawable as BitmapDrawable).bitmap
        assertEquals(code, read(qr))
        // The code is checked against the backend itself, not only the screen. The reply's data
        // object carries type and lineData, and lineData is a JSON string that has to be parsed a
        // second time.
        val shared = JsonParser.parseString(URL(backend.url + "api/equipmentPort/getDataByCode?code=$code").readText())
            .asJsonObject.getAsJsonObject("data")
        assertEquals("COORDINATE_SYSTEM", shared.get("type").asString)
        assertTrue(JsonParser.parseString(shared.get("lineData").asString).asJsonObject.has("ellipsoidName"))
        assertEquals("Valid for 1 day(s)", share.binding.tvEffectiveDuration.text.toString())

        // Extend changes both the shown validity and the stored record, and the record's expire
        // reads as the string "2".
        share.binding.tvExtend.performClick()
        waitUntil("the longer validity") { share.binding.tvEffectiveDuration.text.toString() == "Valid for 2 day(s)" }
        val extended = JsonParser.parseString(URL(backend.url + "api/equipmentPort/getDataByCode?code=$code").readText())
        assertEquals("2", extended.asJsonObject.getAsJsonObject("data").get("expire").asString)
    }

    private fun read(bitmap: Bitmap): String {
        // getPixels fills the array row by row with a stride of width, so a 100 by 100 bitmap
        // gives 10000 ARGB ints. The luminance source turns these into grey levels and the
        // binarizer into black and white, and decode throws if it finds no QR code.
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
    }
}
