package com.valledor.rtksurvey

import com.valledor.rtksurvey.AppLauncher.Companion.visibleTexts
import android.os.Environment
import android.widget.EditText
import java.io.File
import org.robolectric.shadows.ShadowToast
import com.valledor.appmodule.entity.WaypointEntity
import com.valledor.rtksurvey.activity.MainActivity
import com.valledor.rtksurvey.activity.map.WaypointDetailActivity
import org.robolectric.shadows.ShadowActivity
import com.valledor.rtksurvey.activity.map.WaypointLibraryActivity
import com.valledor.rtksurvey.activity.my.CoordinateSystemActivity
import com.valledor.rtksurvey.base.App
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * J22, waypoints: the map's coordinate popup for the centre the map page reports in pin mode, its
 * Save, and the waypoint library.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FusedOverLocationManager::class, SandboxDrawableInflater::class], instrumentedPackages = ["com.google.android.gms.location"])
class WaypointJobTest : JobSteps() {
    /** The detail screen the map's popup launched for a result (earlier requests of the start are passed by). */
    private fun detailRequest(main: MainActivity): ShadowActivity.IntentForResult {
        waitUntil { shadowOf(main).peekNextStartedActivityForResult() != null }
        return generateSequence { shadowOf(main).nextStartedActivityForResult }.onEach { println("J22 request: ${it.intent}") }
            .first { it.intent.component?.className == WaypointDetailActivity::class.java.name }
    }

    @Test
    fun twoWaypointsAreSavedEditedListedExportedAndImported() {
        val main = start()
        // a fresh app has no current coordinate system, and Save then does nothing: My tab, coordinate
        // system, name it, save it and make it current
        main.binding.rvTab.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        idle()
        click(main.supportFragmentManager.findFragmentByTag("f4")!!.requireView(), "llCoordinateSystem")
        val cs = follow(main, CoordinateSystemActivity::class.java)
        cs.findViewById<EditText>(R.id.et_coord_sys_name).setText("Site grid")
        click(cs.window.decorView, "btn_navigation")
        click(cs.window.decorView, "btn_position")
        main.binding.rvTab.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        position(39.9042, 116.4074)
        val bridge = pageLoaded(main)!!
        // pin mode on; the page reports the map centre (longitude, latitude) through the bridge
        main.mapFragment!!.binding.layoutMapPinMode.flMapPinMode.performClick()
        idle()
        for ((lng, lat) in listOf(116.408 to 39.905, 116.41 to 39.907)) {
            bridge.javaClass.getMethod("onMapCenterChanged", Double::class.java, Double::class.java).invoke(bridge, lng, lat)
            idle(1000)
            val screen = visibleTexts(main.window.decorView)
            println("J22 popup: $screen")
            assertTrue(screen.containsAll(listOf("%.8f".format(lat), "%.8f".format(lng))))
            // Save asks for the next waypoint name, then opens the detail screen; its Save hands the waypoint back
            click(main.window.decorView, "ll_save")
            val request = detailRequest(main)
            val detail = Robolectric.buildActivity(WaypointDetailActivity::class.java, request.intent).setup().get()
            idle()
            println("J22 detail: " + visibleTexts(detail.window.decorView))
            click(detail.window.decorView, "btn_save")
            shadowOf(main).receiveResult(request.intent, shadowOf(detail).resultCode, shadowOf(detail).resultIntent)
            idle(1000)
        }
        val box = App.instance.boxStore.boxFor(WaypointEntity::class.java)
        assertEquals(2, box.count())
        // pin mode off; tapping the first waypoint's marker opens its popup in edit mode, Edit its detail screen
        main.mapFragment!!.binding.layoutMapPinMode.flMapPinMode.performClick()
        idle()
        val first = box.all.first()
        bridge.javaClass.getMethod("onMarkerClicked", String::class.java).invoke(bridge, first.uuid.toString())
        idle(1000)
        click(main.window.decorView, "ll_edit")
        val request = detailRequest(main)
        val edit = Robolectric.buildActivity(WaypointDetailActivity::class.java, request.intent).setup().get()
        idle()
        edit.findViewById<EditText>(R.id.et_point_name).setText("Spring")
        click(edit.window.decorView, "btn_save")
        shadowOf(main).receiveResult(request.intent, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        idle(1000)
        appLog("J22")
        assertEquals("Spring", box.get(first.id).name)

        // the library lists both; select all, export as GPX and as CSV, import the GPX again
        val library = drawer(main, 1, WaypointLibraryActivity::class.java)
        waitUntil { visibleTexts(library.binding.root).contains("Spring") }
        println("J22 library: " + visibleTexts(library.binding.root))
        assertTrue(visibleTexts(library.binding.root).contains("Spring"))
        library.binding.ivEdit.performClick(); idle()
        library.binding.tvSelectAll.performClick(); idle()
        val dir = File(Environment.getExternalStorageDirectory(), "Download").apply { mkdirs() }
        val gpx = File(dir, "wpt.gpx")
        val csv = File(dir, "wpt.csv")
        library.binding.ivDerived.performClick(); idle()
        option(0)
        pick(library, gpx)
        library.binding.ivDerived.performClick(); idle()
        option(1)
        option(0)
        pick(library, csv)
        waitUntil { gpx.length() > 0 && csv.length() > 0 }
        println("J22 gpx: " + gpx.readText().take(600))
        println("J22 csv: " + csv.readText().take(600))
        assertTrue(gpx.readText().contains("Spring") && csv.readText().contains("Spring"))
        library.binding.ivImport.performClick(); idle()
        option(0)
        pick(library, gpx)
        waitUntil { box.count() > 2 }
        println("J22 after import: ${box.all.map { it.name }} " + ShadowToast.getTextOfLatestToast())
        appLog("J22")
        assertEquals(4, box.count())
    }
}
