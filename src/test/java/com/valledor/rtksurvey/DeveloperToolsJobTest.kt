/*
 * Puts the files the map screens look for under external storage after the app's start: two
 * MBTiles sets and a Mapsforge map. It then opens the debug screens one by one from the same menu
 * activity and checks one visible result for most of them. These results are a toast for the
 * Mapsforge POI search and for each AR screen, the map centres for VTM and MVT, a changed unit
 * value, the web view's requested URL and 101 points on the elevation curve. At the end the map
 * file is removed and the vector set is rewritten with raster tiles, so the last two map screens
 * must still open and report the file by toast. ComplexRadioJobSteps gives the two side bar
 * classes the same way to the complex-radio screen, and each class makes its own start.
 */
package com.valledor.rtksurvey

import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import com.github.mikephil.charting.charts.LineChart
import com.valledor.rtksurvey.AppLauncher.Companion.startApp
import com.valledor.rtksurvey.AppLauncher.Companion.visibleTexts
import com.valledor.rtksurvey.activity.MainActivity
import com.valledor.rtksurvey.activity.debug.ARDebugActivity
import com.valledor.rtksurvey.activity.debug.ElevationCurveDebugActivity
import com.valledor.rtksurvey.activity.debug.MBTilesBitmapDebugActivity
import com.valledor.rtksurvey.activity.debug.MBTilesMvtDebugActivity
import com.valledor.rtksurvey.activity.debug.MapLibreDebugActivity
import com.valledor.rtksurvey.activity.debug.MapsforgeDebugActivity
import com.valledor.rtksurvey.activity.debug.MapsforgeVtmDebugActivity
import com.valledor.rtksurvey.activity.debug.UnitViewDebugActivity
import com.valledor.rtksurvey.activity.debug.WebViewDebugActivity
import com.valledor.rtksurvey.activity.debug.ar.HelloArActivity
import com.valledor.rtksurvey.activity.other.ComplexRadioActivity
import com.valledor.rtksurvey.activity.other.DownloadFileActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView

/**
 * Developer tools: behind the app's start, FunctionDebugActivity (which nothing in the app opens;
 * the host starts it by its intent) opens each screen from its buttons.
 */
@RunWith(RobolectricTestRunner::class)
class DeveloperToolsJobTest : BackendJobTestBase() {

    @Test
    fun debugMenuOpensEachScreen() {
        // Gives WebView.getCurrentWebViewPackage a package to return. It is set before the start
        // so it holds for every screen opened later.
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = "com.android.webview" })
        val main = startApp(grant = true, until = "MainActivity") as MainActivity
        // the files a developer puts on the phone for the map screens
        val storage = Environment.getExternalStorageDirectory()
        mbtiles(File(storage, "RTKSurvey/MBTiles/countries-raster.mbtiles"), "png")
        // The middle of these bounds is 113.25 E, 22.75 N, since (109 + 117.5) / 2 = 113.25 and
        // (20 + 25.5) / 2 = 22.75. The VTM and MVT centre checks below compare against these
        // values.
        mbtiles(File(storage, "RTKSurvey/MBTiles/vector.mbtiles"), "pbf", "109,20,117.5,25.5")
        mapFile(File(storage, "RTKSurvey/Map/guangdong.map"))
        val menu = functionDebug(main)
        println("menu: " + visibleTexts(menu.window.decorView))

        val mapsforge = open(menu, R.id.btn_mapsforge_debug, MapsforgeDebugActivity::class.java)
        // The test waits for any first toast, whatever its text, before it taps search. The
        // position button then runs the POI search, whose toast must read exactly "Restaurants:
        // 0".
        waitUntil("the offline maps to be looked for") { ShadowToast.getTextOfLatestToast() != null }
        println("mapsforge: ${ShadowToast.getTextOfLatestToast()}")
        mapsforge.findViewById<View>(R.id.btn_position).performClick()
        waitUntil("the POI search") { ShadowToast.getTextOfLatestToast() == "Restaurants: 0" }
        mapsforge.findViewById<View>(R.id.btn_navigation).performClick()
        idle()

        val vtm = open(menu, R.id.btn_mapsforge_vtm_debug, MapsforgeVtmDebugActivity::class.java)
        val vtmCenter = vtm.binding.mapView.map().mapPosition.geoPoint
        println("vtm: $vtmCenter")
        // The centre is read straight after the screen opens, with a tolerance of half a degree in
        // latitude. The MVT check below allows a whole degree in longitude.
        assertEquals(22.75, vtmCenter.latitude, 0.5)

        val mvt = open(menu, R.id.btn_mbtiles_mvt_debug, MBTilesMvtDebugActivity::class.java)
        val mvtCenter = mvt.binding.mapView.map().mapPosition.geoPoint
        println("mvt: $mvtCenter")
        assertEquals(113.25, mvtCenter.longitude, 1.0)
        open(menu, R.id.btn_mbtiles_bitmap_debug, MBTilesBitmapDebugActivity::class.java)
        open(menu, R.id.btn_maplibre_debug, MapLibreDebugActivity::class.java)

        val units = open(menu, R.id.btn_unit_view_debug, UnitViewDebugActivity::class.java)
        // The text is read before the add tap, so the assertion compares the shown value before
        // and after one step.
        val length = units.binding.utvLength.text.toString()
        units.binding.tvLengthAdd.performClick()
        println("unit view: $length -> ${units.binding.utvLength.text}; ${units.binding.tvLengthBaseValue.text}")
        assertNotEquals(length, units.binding.utvLength.text.toString())

        open(menu, R.id.btn_complex_radio_debug, ComplexRadioActivity::class.java)
        open(menu, R.id.btn_download_file_debug, DownloadFileActivity::class.java)

        val web = open(menu, R.id.btn_web_view_debug, WebViewDebugActivity::class.java)
        // The WebView is taken as the container's first child rather than by id. lastLoadedUrl is
        // the URL the screen asked to load, and it must begin with the backend's subscribe route.
        val page = shadowOf(web.binding.flContainer.getChildAt(0) as WebView).lastLoadedUrl
        println("web view: $page")
        assertTrue(page, page.startsWith(backend.url + "#/subscribe"))

        val curve = open(menu, R.id.btn_elevation_curve_debug, ElevationCurveDebugActivity::class.java)
        // Six seconds of looper time let the curve be computed before the chart's data is read. A
        // null data object would fail here with an exception rather than with an assertion
        // message.
        idle(6000)
        assertEquals(101, (curve.binding.lcElevationCurve as LineChart).data.entryCount)

        // The phone has no app store whose install service ARCore asks for AR support (nor ARCore itself).
        shadowOf(main.application).declareActionUnbindable("com.google.android.play.core.install.BIND_INSTALL_SERVICE")
        for ((id, type) in listOf(R.id.btn_ar_debug to ARDebugActivity::class.java, R.id.btn_hello_ar_debug to HelloArActivity::class.java)) {
            // Each AR screen has to toast the same text and finish itself, and isFinishing
            // confirms it finished.
            val ar = open(menu, id, type)
            println("${type.simpleName}: ${ShadowToast.getTextOfLatestToast()}")
            assertEquals("AR is not available on this device", ShadowToast.getTextOfLatestToast())
            assertTrue(ar.isFinishing)
        }

        // with the map file gone and raster tiles in vector.mbtiles, both screens still open
        File(storage, "RTKSurvey/Map/guangdong.map").delete()
        // apply deletes the old file before mbtiles writes a new one with png tiles under the same
        // name. The closing check reads only the latest toast, whichever of the two screens raised
        // it last.
        mbtiles(File(storage, "RTKSurvey/MBTiles/vector.mbtiles").apply { delete() }, "png")
        open(menu, R.id.btn_mapsforge_vtm_debug, MapsforgeVtmDebugActivity::class.java)
        open(menu, R.id.btn_mbtiles_mvt_debug, MBTilesMvtDebugActivity::class.java)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error loading mbtiles file"))
    }
}

/** The complex-radio screen from the debug menu, whose letter side bar each class below works on (one test per JVM). */
abstract class ComplexRadioJobSteps : BackendJobTestBase() {
    /**
     * Every call makes a new app start and a new menu.
     */
    protected fun complexRadio(): ComplexRadioActivity {
        val main = startApp(grant = true, until = "MainActivity") as MainActivity
        return open(functionDebug(main), R.id.btn_complex_radio_debug, ComplexRadioActivity::class.java)
    }
}

@RunWith(RobolectricTestRunner::class)
class ComplexRadioShortSideBarJobTest : ComplexRadioJobSteps() {
    @Test
    fun complexRadioSideBarDrawsWhenShort() {
        val bar = complexRadio().binding.wsvSlider
        // shorter than its padding (8 px each side)
        bar.layoutParams.height = 10
        bar.requestLayout()
        idle()
        // The bitmap takes the bar's laid-out size, which the requestLayout and idle above have to
        // apply first.
        bar.draw(Canvas(Bitmap.createBitmap(bar.width, bar.height, Bitmap.Config.ARGB_8888)))
    }
}

@RunWith(RobolectricTestRunner::class)
class ComplexRadioLetterListJobTest : ComplexRadioJobSteps() {
    @Test
    fun complexRadioSideBarTakesAShorterLetterList() {
        val bar = complexRadio().binding.wsvSlider
        // The letter list is cut to two. The press at width - 11 lands in the letter column, and
        // at height - 10 it falls in the lower half, which maps to the second letter. The test
        // passes if the touch is handled without throwing.
        bar.letters = listOf("A", "B")
        // a press on the column (11 px letters at the right edge) near its bottom picks "B"
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.width - 11f, bar.height - 10f, 0))
    }
}
