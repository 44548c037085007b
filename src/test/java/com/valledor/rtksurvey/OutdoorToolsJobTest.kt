/*
 * Drives the compass, odometer and travel-data screens from the main screen through JobSteps'
 * helpers, with the fused location client replaced by FusedOverLocationManager. An accelerometer
 * and a magnetometer are added to Robolectric's SensorManager before the app starts. Their events
 * then drive CompassManager's azimuth, which is asserted. Each screen is finished before the next
 * one opens; the odometer and travel screens each get a new position and only have their texts
 * printed.
 */
package com.valledor.rtksurvey

import android.hardware.Sensor
import android.hardware.SensorManager
import com.valledor.rtksurvey.AppLauncher.Companion.visibleTexts
import com.valledor.rtksurvey.activity.map.CompassActivity
import com.valledor.rtksurvey.activity.map.OdometerActivity
import com.valledor.rtksurvey.activity.map.TravelDataActivity
import com.valledor.rtksurvey.manager.CompassManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

/**
 * Compass, odometer and travel data following the phone's sensors and positions.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FusedOverLocationManager::class], instrumentedPackages = ["com.google.android.gms.location"])
class OutdoorToolsJobTest : JobSteps() {
    @Test
    fun compassOdometerAndTravelDataFollowTheSensorsAndPositions() {
        val sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager::class.java)
        val accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        val magnet = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD)
        // Both sensors are registered before start(), so they already exist when the app launches.
        shadowOf(sensors).addSensor(accel)
        shadowOf(sensors).addSensor(magnet)
        val main = start()
        val compass = drawer(main, 4, CompassActivity::class.java)
        // the phone lies flat, facing east: magnetic north is to its left
        repeat(20) {
            // Gravity of 9.81 along z means the phone lies flat, and a magnetic x of -20 points
            // the field's horizontal part to the phone's left. With the top edge facing east, that
            // gives an azimuth of 90 degrees.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accel).setValues(floatArrayOf(0f, 0f, 9.81f)).setTimestamp(it * 1000L).build())
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnet).setValues(floatArrayOf(-20f, 0f, -40f)).setTimestamp(it * 1000L).build())
            idle(50)
        }
        // The three positions step north by 0.0001 degrees each, about 11 m apart.
        position(39.9042, 116.4074)
        println("compass azimuth: ${CompassManager.azimuth.value} screen " + visibleTexts(compass.window.decorView))
        // The flat, east-facing phone above must read 90 degrees, within 5.
        assertEquals(90.0, CompassManager.azimuth.value.toDouble(), 5.0)
        // Finishing and idling closes the compass before the odometer opens from the same main
        // screen.
        compass.finish(); idle()
        val odometer = drawer(main, 5, OdometerActivity::class.java)
        position(39.9043, 116.4074)
        println("odometer: " + visibleTexts(odometer.window.decorView))
        odometer.finish(); idle()
        val travel = drawer(main, 6, TravelDataActivity::class.java)
        position(39.9044, 116.4074)
        println("travel data: " + visibleTexts(travel.window.decorView))
    }
}
