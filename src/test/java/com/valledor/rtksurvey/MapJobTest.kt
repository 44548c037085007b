/*
 * Drives the map tab from the app's start through the default OpenLayers web map, a user-picked
 * MBTiles raster file and the Mapsforge and VTM engines, checking which view manager is active
 * after each switch. The settings dialog stays open across the steps, so its decor view is reused
 * for every click. Three smaller tests run under a plain Application, with no app start. Two read
 * the script the current-point controller sends to a bare WebView, and one parses a GeoJSON
 * feature's string form as JSON.
 */
package com.valledor.rtksurvey

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.valledor.common.bean.CurrentPointTextOptions
import com.valledor.common.webview.currentpoint.OpenLayersCurrentPointController
import com.valledor.common.webview.leaflet.bean.GeoJson
import com.valledor.common.webview.leaflet.bean.LatLonBean
import com.valledor.rtksurvey.AppLauncher.Companion.visibleTexts
import com.valledor.rtksurvey.manager.MapsforgeMapViewManager
import com.valledor.rtksurvey.manager.MapsforgeVtmMapViewManager
import com.valledor.rtksurvey.manager.OpenLayersWebViewManager
import java.io.File
import java.net.URL
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The map tab, from the app's start: Robolectric's WebView runs no script, so the test plays the
 * page's part (serves it from the assets, reports it loaded) and reads the calls the app makes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FusedOverLocationManager::class, SandboxDrawableInflater::class], instrumentedPackages = ["com.google.android.gms.location"])
class MapJobTest : JobSteps() {
    @Test
    fun mapTabShowsThePositionAndSwitchesSourceAndEngine() {
        val main = start()
        val map = main.mapFragment!!
        waitUntil { find(map.binding.flMap, WebView::class.java) != null }
        assertTrue(waitUntil { find(map.binding.flMap, WebView::class.java) != null })
        assertTrue(map.mapManager.mapViewManager is OpenLayersWebViewManager)
        val web = find(map.binding.flMap, WebView::class.java)!!
        // The URL the app loaded is both the key for the asset request and the page passed to
        // onPageFinished.
        val url = shadowOf(web).lastLoadedUrl
        // the page comes from the app's assets through its asset loader
        @Suppress("DEPRECATION")
        val page = shadowOf(web).webViewClient.shouldInterceptRequest(web, url)!!.data.bufferedReader().readText()
        assertTrue(page.contains("JsSdk"))
        // Reporting the page as finished stands in for the script-driven load event, so the app
        // starts sending its calls.
        shadowOf(web).webViewClient.onPageFinished(web, url)
        idle()
        position(39.9042, 116.4074)
        println("status: " + visibleTexts(main.window.decorView))
        println("last script: " + shadowOf(web).lastEvaluatedJavascript)

        // map settings: MBTiles raster source, a file of the user's
        map.binding.layoutMapSettings.flMapSettings.performClick(); idle()
        val settings = ShadowDialog.getLatestDialog()
        println("settings: " + visibleTexts(settings.window!!.decorView))
        click(settings.window!!.decorView, "ll_mbtiles_raster")
        click(settings.window!!.decorView, "tv_mbtiles_raster_file_custom")
        // The custom-file option starts a picker for a result; the test answers it directly with
        // the Uri of a file it writes into the MBTiles folder.
        val pick = shadowOf(main).nextStartedActivityForResult
        val file = mbtiles(File(Environment.getExternalStorageDirectory(), "RTKSurvey/MBTiles/test.mbtiles"))
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        idle(1000)
        println("settings after pick: " + visibleTexts(settings.window!!.decorView))
        println("last script: " + shadowOf(web).lastEvaluatedJavascript)
        // Tile 0/0/0 is fetched from the local server on port 3001, which must answer as PNG with
        // the 12 bytes asserted.
        val tile = URL("http://localhost:3001/tiles/0/0/0").openConnection()
        assertEquals("image/png", tile.contentType)
        assertEquals(12, tile.getInputStream().readBytes().size)

        // engines: Mapsforge, then VTM
        click(settings.window!!.decorView, "ll_mapsforge_engine")
        // waitUntil returns whether the condition came true in time, so the engine switch can be
        // asserted.
        assertTrue(waitUntil { map.mapManager.mapViewManager is MapsforgeMapViewManager })
        println("mapsforge view: " + map.binding.flMap.getChildAt(0))
        // VTM draws the phone's offline map; its building layer's sun asks for a new frame on each one
        mapFile(File(Environment.getExternalStorageDirectory(), "RTKSurvey/Map/guangdong.map"))
        click(settings.window!!.decorView, "ll_mapsforge_vtm_engine")
        // The result is kept and asserted only after the state and app log are printed, so a
        // failed switch still leaves its diagnostics.
        val vtm = waitUntil { map.mapManager.mapViewManager is MapsforgeVtmMapViewManager }
        println("vtm: ${map.mapManager.mapViewManager} ${map.mapManager.mapState} " + map.binding.flMap.getChildAt(0))
        appLog("map")
        assertTrue(vtm)
        assertTrue(map.binding.flMap.getChildAt(0) is org.oscim.android.MapView)
        // VTM themes (Biker, then Motorider): each tap reloads the map's layers, and the app goes on answering taps
        val themes = settings.window!!.decorView.findViewById<RecyclerView>(R.id.rv_mapsforge_vtm_theme_options)
        for (theme in listOf(1, 3)) {
            // Each theme row is looked up again after the reload, and it must then report itself
            // selected.
            themes.findViewHolderForAdapterPosition(theme)!!.itemView.performClick(); idle(1000)
            assertTrue(themes.findViewHolderForAdapterPosition(theme)!!.itemView.isSelected)
        }
    }

    @Test
    @Config(application = Application::class)
    fun currentPointLabelWithAQuoteStaysOneScriptString() {
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        val web = WebView(screen).also { screen.setContentView(it) }
        OpenLayersCurrentPointController(web).updateCurrentPointText("Pile \"A\"\n2")
        idle()
        // The quote and newline reach the script as the escapes \" and \n inside one double-quoted
        // argument, so "Pile \"A\"\n2" stays a single string.
        assertEquals("JsSdk.updateCurrentPointText(\"Pile \\\"A\\\"\\n2\")", shadowOf(web).lastEvaluatedJavascript)
    }

    @Test
    @Config(application = Application::class)
    fun currentPointLabelWithOnlyAColourIsAValidCall() {
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        val web = WebView(screen).also { screen.setContentView(it) }
        OpenLayersCurrentPointController(web).updateCurrentPointText("A", CurrentPointTextOptions(textColor = "#ff0000"))
        idle()
        // With only textColor set, the eight remaining options are each written as undefined,
        // keeping later arguments in their positions: "A", "#ff0000", then eight undefined.
        val unset = List(8) { "undefined" }.joinToString(", ")
        assertEquals("JsSdk.updateCurrentPointText(\"A\", \"#ff0000\", $unset)", shadowOf(web).lastEvaluatedJavascript)
    }

    @Test
    @Config(application = Application::class)
    fun featurePropertiesAreWrittenAsJson() {
        val feature = GeoJson.Feature(GeoJson.Point(LatLonBean(31.0, 121.6)), mapOf("name" to "Pile A", "height" to 2.5))
        // The feature's toString is parsed as JSON, so the property values must come back typed,
        // for example 2.5 as a number rather than text.
        val properties = JSONObject(feature.toString()).getJSONObject("properties")
        assertEquals("Pile A", properties.getString("name"))
        assertEquals(2.5, properties.getDouble("height"), 0.0)
    }
}
