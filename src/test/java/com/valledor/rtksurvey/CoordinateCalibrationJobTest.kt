/*
 * Walks coordinate calibration from the Project tab. First, three points are saved through
 * PointMeasurementBoxViewModel and a new project's calibration screen is opened. Two input
 * mistakes are then checked by their toasts. Next, each saved point is picked from
 * CoordinatePointListActivity and paired with a typed known coordinate; the list's result is
 * passed back with receiveResult, because the activities are built separately. Finally, the
 * licence check is expected to refuse the calculation, leaving the scale empty and the result
 * RESULT_CANCELED.
 */
package com.valledor.rtksurvey

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.valledor.appmodule.entity.PointMeasurementEntity
import com.valledor.rtksurvey.AppLauncher.Companion.startApp
import com.valledor.rtksurvey.AppLauncher.Companion.visibleTexts
import com.valledor.rtksurvey.activity.MainActivity
import com.valledor.rtksurvey.activity.project.CoordinateCalibrationActivity
import com.valledor.rtksurvey.activity.project.CoordinatePointListActivity
import com.valledor.rtksurvey.activity.project.NewProjectActivity
import com.valledor.rtksurvey.fragment.ProjectFragment
import com.valledor.rtksurvey.viewmodel.PointMeasurementBoxViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Calibration: Project tab -> new project -> coordinate calibration; three known coordinates are paired
 * with saved points picked from the point list, then calculated behind the licence check.
 */
@RunWith(RobolectricTestRunner::class)
class CoordinateCalibrationJobTest {

    /**
     * Each of the ten rounds sleeps 20 ms so background threads can post their work, then advances
     * the main looper by 50 ms, for 500 ms of looper time in all.
     */
    private fun idle() = repeat(10) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }

    /**
     * Takes the next intent that from started, checks that it targets type, and creates, starts
     * and resumes that activity with setup().
     */
    private fun <T : Activity> open(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    @Test
    fun calibrateWithKnownPointsBehindTheLicenceCheck() {
        val main = startApp(grant = true, until = "MainActivity") as MainActivity
        // three measured points, saved through the app's point store
        val points = ViewModelProvider(main)[PointMeasurementBoxViewModel::class.java]
        // Latitude, longitude and height of each point; the names come from the index, P001 to
        // P003.
        val measured = listOf(Triple(39.9042, 116.4074, 50.0), Triple(39.9052, 116.4074, 51.0), Triple(39.9042, 116.4094, 52.0))
        measured.forEachIndexed { i, (lat, lon, h) ->
            points.putPointMeasurement(PointMeasurementEntity(name = "P00${i + 1}",
                currentGeodeticLatitude = lat, currentGeodeticLongitude = lon, currentGeodeticHeight = h))
        }
        // In this test, tab adapter position 1 is the Project tab.
        main.binding.rvTab.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        val page = main.supportFragmentManager.fragments.first { it is ProjectFragment }
        page.requireView().findViewById<View>(R.id.iv_new_project).performClick()
        val create = open(main, NewProjectActivity::class.java)
        create.findViewById<View>(R.id.lfvCoordinateCalibration).performClick()
        val calib = open(create, CoordinateCalibrationActivity::class.java)
        val b = calib.binding
        fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

        // mistakes the screen checks: no pairs to calculate, a known coordinate without a picked point
        b.babBtns.findViewById<View>(R.id.btn_position).performClick()
        idle()
        assertEquals(calib.getString(R.string.no_data_selected), toast())
        b.etKnownCoordinateLat.setText("39.9")
        b.etKnownCoordinateLon.setText("116.4")
        // A known coordinate with no picked actual point is refused with invalid_coordinates.
        b.tavKnownCoordinate.findViewById<View>(R.id.tv_operation).performClick()
        idle()
        assertEquals(calib.getString(R.string.invalid_coordinates), toast())

        val picked = mutableSetOf<Double>() // the list's order of points saved in the same instant is not fixed
        for (i in measured.indices) {
            b.lfvActualCoordinateLat.performClick()
            val list = open(calib, CoordinatePointListActivity::class.java)
            val rows = list.binding.rvCoordinatePointList
            // Row i is picked, and picking it finishes the list with a result.
            rows.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
            idle()
            assertTrue(list.isFinishing)
            // The calibration screen's pending request gets the list's resultCode and
            // resultIntent, which fill the actual coordinate fields.
            shadowOf(calib).receiveResult(shadowOf(calib).nextStartedActivityForResult.intent,
                shadowOf(list).resultCode, shadowOf(list).resultIntent)
            idle()
            picked += b.lfvActualCoordinateLat.fieldText.toDouble()
            // The known latitudes come out as 39.9, 39.901 and 39.902 for i = 0..2, all at
            // longitude 116.4 and height 40.
            b.etKnownCoordinateLat.setText("${39.9 + i * 0.001}")
            b.etKnownCoordinateLon.setText("116.4")
            b.etKnownCoordinateHgt.setText("40")
            b.tavKnownCoordinate.findViewById<View>(R.id.tv_operation).performClick()
            idle()
        }
        // The measured latitudes hold two distinct values, 39.9042 (twice) and 39.9052. So this
        // set comparison proves that both values were picked, whatever order the rows came in.
        assertEquals(measured.map { it.first }.toSet(), picked)
        // Each list has three entries, one per pair.
        assertEquals(3, b.rvKnownCoordinateList.adapter!!.itemCount)
        assertEquals(3, b.rvActualCoordinateList.adapter!!.itemCount)
        println("calibration pairs: " + visibleTexts(b.rvKnownCoordinateList) + " / " + visibleTexts(b.rvActualCoordinateList))

        // calculate: projecting the points is guarded by the licence check, which refuses; its message
        // is shown and the system keeps no calibration
        b.babBtns.findViewById<View>(R.id.btn_position).performClick()
        idle()
        println("calibration calculate: ${toast()} " + visibleTexts(calib.window.decorView))
        // The exact toast text is the licence check's refusal message.
        assertEquals("Unauthorized access. Please contact the developer for a license.", toast())
        // An empty scale field shows that nothing was computed.
        assertEquals("", b.lfvCalibrationScale.fieldText)
        // No result was set, so the activity's result stays at RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(calib).resultCode)
    }
}
