/*
 * Checks that choosing the persistent GPS mode in global settings runs PersistentLocationService
 * in the foreground, and that a fed-in position reaches both the service's manager and
 * AdaptiveLocationManager. The test plays the system's part: it builds the service itself,
 * registers the service's binder for bindService, grants background location first, and calls
 * onStartCommand with the intent the app started. The config shadows the instrumented gms location
 * package with FusedOverLocationManager; start, follow, click and position come from JobSteps.
 */
package com.valledor.rtksurvey

import android.content.ComponentName
import android.content.Intent
import com.valledor.rtksurvey.activity.my.GlobalSettingsActivity
import com.valledor.rtksurvey.dialog.RadioDialog
import com.valledor.rtksurvey.service.PersistentLocationService
import com.valledor.rtksurvey.fragment.MyFragment
import android.app.Notification
import android.app.NotificationManager
import com.valledor.rtksurvey.manager.AdaptiveLocationManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * GPS mode "persistent": the foreground location service runs and positions keep coming.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FusedOverLocationManager::class], instrumentedPackages = ["com.google.android.gms.location"])
class BackgroundLocationJobTest : JobSteps() {
    @Test
    fun persistentGpsModeRunsTheLocationServiceAndPositionsArrive() {
        val app = RuntimeEnvironment.getApplication()
        // This is granted before the app starts, so background location is already allowed when
        // the mode is switched.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        val main = start()
        // the service the system would run; the app binds to it
        val service = Robolectric.buildService(PersistentLocationService::class.java).create().get()
        // This must happen before the save, because Robolectric hands this binder to bindService
        // calls for that component; without it the app's bind gets no service.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PersistentLocationService::class.java), service.onBind(Intent()))
        main.binding.rvTab.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        idle()
        (main.supportFragmentManager.findFragmentByTag("f4") as MyFragment).binding.layoutSettings.cvGlobalSettings.performClick()
        val settings = follow(main, GlobalSettingsActivity::class.java)
        settings.binding.lfvGpsMode.performClick(); idle()
        val dialog = ShadowDialog.getLatestDialog() as RadioDialog
        // In this test, index 1 of the radio dialog is the persistent mode. Confirming only sets
        // the form, and btnSave stores it.
        dialog.setSelectedIndex(1)
        click(dialog.window!!.decorView, "tv_confirm")
        // saving switches the location manager to the service; the system starts the service
        // (onStartCommand) before it hands the binding to the app
        settings.binding.btnSave.performClick()
        // generateSequence stops at the first null, so it drains every started-service intent;
        // last then picks the newest one aimed at the service.
        val started = generateSequence { shadowOf(app).nextStartedService }.toList()
        println("started services: $started")
        val intent = started.last { it.component?.className == PersistentLocationService::class.java.name }
        // Robolectric does not run started services on its own, so the test calls onStartCommand
        // by hand; the assert after it expects foreground notification id 1001.
        service.onStartCommand(intent, 0, 1)
        idle()
        assertEquals(1001, shadowOf(service).lastForegroundNotificationId)
        position(39.9042, 116.4074)
        // the service's provider has the fix; the app reads it through the bound service
        val notice = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1001)
        println("notification: " + notice.extras.getCharSequence(Notification.EXTRA_TEXT))
        println("app position: " + AdaptiveLocationManager.gpsData.value?.location)
        // Both reads must give the fed latitude to within 1e-9.
        assertEquals(39.9042, service.getGpsLocationManager()!!.gpsData.value!!.location!!.latitude, 1e-9)
        assertEquals(39.9042, AdaptiveLocationManager.gpsData.value!!.location!!.latitude, 1e-9)
    }
}
