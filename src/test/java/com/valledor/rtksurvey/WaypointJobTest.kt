package com.valledor.rtksurvey

import com.valledor.rtksurvey.AppLauncher.Companion.visibleTexts
import com.valledor.rtksurvey.activity.map.WaypointDetailActivity
import com.valledor.rtksurvey.activity.map.WaypointLibraryActivity
import com.valledor.rtksurvey.dialog.OutdoorNavNavigationModeDialog
import android.os.Environment
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.modules.MMKVModule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Waypoints: the map's coordinate popup for the centre the map page reports in pin mode, its
 * Save (stops at the licence check) and Navigate, and the waypoint library's GPX import.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FusedOverLocationManager::class, SandboxDrawableInflater::class], instrumentedPackages = ["com.google.android.gms.location"])
class WaypointJobTest : JobSteps() {
    @Test
    fun theMapCoordinatePopupOffersToSaveTheMapCentre() {
        val main = start()
        position(39.9042, 116.4074)
        val bridge = pageLoaded(main)!!
        // pin mode on; the page reports the map centre (longitude, latitude) through the bridge
        main.mapFragment!!.binding.layoutMapPinMode.flMapPinMode.performClick()
        idle()
        bridge.javaClass.getMethod("onMapCenterChanged", Double::class.java, Double::class.java).invoke(bridge, 116.408, 39.905)
        idle(1000)
        val screen = visibleTexts(main.window.decorView)
        println("popup: $screen")
        assertTrue(screen.containsAll(listOf("39.90500000", "116.40800000")))
        // Save asks for the next waypoint name, then opens the detail screen for the current
        // coordinate system
        click(main.window.decorView, "ll_save")
        idle(1000)
        val started = generateSequence { shadowOf(main).nextStartedActivity }.toList()
        println("after save: $started")
        appLog("waypoints")
        // the save converts the point to the current coordinate system, which the licence check refuses
        assertTrue(ShadowLog.getLogs().any { it.throwable is SecurityException && "Unauthorized access" in it.throwable.message!! })
        assertTrue(started.none { it.component?.className == WaypointDetailActivity::class.java.name })
        // navigating to the popup's point: without a saved waypoint only external map apps are offered
        click(main.window.decorView, "ll_navigate")
        assertTrue(ShadowDialog.getLatestDialog() is OutdoorNavNavigationModeDialog && ShadowDialog.getLatestDialog().isShowing)
        println("navigate: " + visibleTexts(ShadowDialog.getLatestDialog().window!!.decorView))
        ShadowDialog.getLatestDialog().dismiss(); idle()
        // the guidance line's colour, picked in the map's line settings, is kept in the settings
        click(main.mapFragment!!.requireView(), "layout_map_element_control")
        click(ShadowDialog.getLatestDialog().window!!.decorView, "fl_navigation_line")
        click(ShadowDialog.getLatestDialog().window!!.decorView, "fl_color")
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, main.getString(R.string.color_red))
        assertTrue(App.instance.getMMKV().decodeString(MMKVModule.Keys.OUTDOOR_NAV_SETTINGS)!!.contains("\"navigationLineColor\":\"RED\""))
        val library = drawer(main, 1, WaypointLibraryActivity::class.java)
        println("library: " + visibleTexts(library.binding.root))
        // two waypoints from another program's GPX file (no GNSS data in their points) are refused with a message
        val gpx = File(Environment.getExternalStorageDirectory(), "Download/wpt.gpx").apply { parentFile!!.mkdirs() }
        gpx.writeText("""<?xml version="1.0" encoding="UTF-8"?><gpx version="1.1" creator="test">""" +
            """<wpt lat="39.905" lon="116.408"><ele>50</ele><name>WP1</name><desc>Waypoint</desc></wpt>""" +
            """<wpt lat="39.906" lon="116.409"><ele>51</ele><name>WP2</name><desc>Waypoint</desc></wpt></gpx>""")
        library.binding.ivImport.performClick(); idle()
        option(0)
        pick(library, gpx)
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        println("import: " + ShadowToast.getTextOfLatestToast() + " library: " + visibleTexts(library.binding.root))
        appLog("waypoint import")
        assertEquals(library.getString(R.string.rtksurvey_no_data_imported), ShadowToast.getTextOfLatestToast())
        assertTrue("WP1" !in visibleTexts(library.binding.root))
    }
}
