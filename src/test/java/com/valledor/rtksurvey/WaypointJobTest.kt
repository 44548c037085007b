package com.valledor.rtksurvey

import com.valledor.rtksurvey.AppLauncher.Companion.visibleTexts
import com.valledor.rtksurvey.activity.map.WaypointLibraryActivity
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
        println("J22 popup: $screen")
        assertTrue(screen.containsAll(listOf("39.90500000", "116.40800000")))
        // Save asks for the next waypoint name, then opens the detail screen for the current
        // coordinate system; in the fresh app no detail screen opens (see the report)
        click(main.window.decorView, "ll_save")
        idle(1000)
        println("J22 after save: " + generateSequence { shadowOf(main).nextStartedActivity }.toList())
        appLog("J22")
        val library = drawer(main, 1, WaypointLibraryActivity::class.java)
        println("J22 library: " + visibleTexts(library.binding.root))
    }
}
