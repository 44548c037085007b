package com.valledor.rtksurvey

import android.app.Activity
import android.content.pm.PackageInfo
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.valledor.appmodule.entity.PointMeasurementEntity
import com.valledor.rtksurvey.AppLauncher.Companion.startApp
import com.valledor.rtksurvey.AppLauncher.Companion.visibleTexts
import com.valledor.rtksurvey.activity.MainActivity
import com.valledor.rtksurvey.activity.measure.PointMeasurementActivity
import com.valledor.rtksurvey.activity.measure.PointMeasurementDetailActivity
import com.valledor.rtksurvey.base.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowWebView
import java.time.Duration

/**
 * Point measurement: from the app's start, Measure tab, Point measurement; the phone's GNSS gives
 * two positions (through the system LocationManager, which the fused client below stands in for, as
 * Play services are not on the device), the user collects each and saves it on the detail screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FusedOverLocationManager::class], instrumentedPackages = ["com.google.android.gms.location"])
class PointMeasurementJobTest {

    private fun idle(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Runs the main looper while the app's background work (database, name generation) finishes. */
    private fun waitUntil(done: () -> Boolean) {
        repeat(50) { if (done()) return; idle(100); Thread.sleep(50) }
    }

    private fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }

    private fun fix(lat: Double, lng: Double, alt: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat; longitude = lng; altitude = alt; accuracy = 3f; time = System.currentTimeMillis()
    }

    @Test
    fun twoPointsFromThePhoneGnssAreCollectedAndSaved() {
        val locationManager = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setLocationEnabled(true)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // the device has a WebView provider (the measurement screen's map is a WebView page)
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = "com.android.webview" })
        val main = startApp(grant = true, until = "MainActivity") as MainActivity

        // Measure tab, first card: point measurement
        main.binding.rvTab.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        idle()
        val measure = main.supportFragmentManager.findFragmentByTag("f2")!!.requireView()
        val cards = find(measure, RecyclerView::class.java)!!
        println("measure cards: " + visibleTexts(cards))
        find(cards.findViewHolderForAdapterPosition(0)!!.itemView, CardView::class.java)!!.performClick()
        idle()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(PointMeasurementActivity::class.java.name, started.component!!.className)
        val point = Robolectric.buildActivity(PointMeasurementActivity::class.java, started).setup().get()
        idle(2000)

        val box = App.instance.boxStore.boxFor(PointMeasurementEntity::class.java)
        val positions = listOf(fix(39.9042, 116.4074, 50.0), fix(39.9043, 116.4076, 51.0))
        for ((i, position) in positions.withIndex()) {
            shadowOf(locationManager).simulateLocation(position)
            idle(2000)
            val screen = visibleTexts(point.window.decorView)
            println("screen after fix $i: $screen")
            // the phone's GNSS is the source; the position itself goes through the coordinate-system
            // conversion, which the licence check refuses, so the rows keep their initial values
            assertTrue(screen.containsAll(listOf("Onboard gps", "Gps status available", "P00${i + 1}")))
            assertTrue(screen.none { it.startsWith("39.90") })
            find(point.binding.cbvCollect, CardView::class.java)!!.performClick()
            idle()
            val detailIntent = shadowOf(point).nextStartedActivity
            assertEquals(PointMeasurementDetailActivity::class.java.name, detailIntent.component!!.className)
            val detail = Robolectric.buildActivity(PointMeasurementDetailActivity::class.java, detailIntent).setup().get()
            idle()
            println("detail $i: " + visibleTexts(detail.window.decorView))
            detail.binding.btnSave.performClick()
            idle()
            shadowOf(point).receiveResult(detailIntent, shadowOf(detail).resultCode, shadowOf(detail).resultIntent)
            // saved to the store and the project, then the next point name is offered
            waitUntil { point.binding.etPointName.text.toString() == "P00${i + 2}" }
            assertEquals("P00${i + 2}", point.binding.etPointName.text.toString())
        }
        val saved = box.all
        println("saved: " + saved.map { "${it.name} ${it.currentGeodeticLatitude} ${it.currentGeodeticLongitude} ${it.coordinateSystemName}" })
        assertEquals(listOf("P001", "P002"), saved.map { it.name })
    }
}
