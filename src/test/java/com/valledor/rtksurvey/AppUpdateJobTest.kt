/*
 * Drives the update check from start to finish. It stores an APK's bytes on the test backend and
 * registers a version record one versionCode above the installed app. It then opens About from the
 * My tab, asks for updates and checks the texts of UpdateDialog. Tapping update starts the
 * download: the test answers the notification permission request, waits for an install intent of
 * the APK MIME type, and compares the downloaded file with the stored bytes. BackendJobTestBase
 * supplies the backend's lifecycle and the waiting helpers, and AppLauncher reaches MainActivity.
 */
package com.valledor.rtksurvey

import android.content.Intent
import android.view.View
import com.google.gson.JsonParser
import com.valledor.rtksurvey.AppLauncher.Companion.startApp
import com.valledor.rtksurvey.AppLauncher.Companion.visibleTexts
import com.valledor.rtksurvey.activity.MainActivity
import com.valledor.rtksurvey.activity.my.AboutActivity
import com.valledor.rtksurvey.dialog.UpdateDialog
import java.io.File
import java.security.MessageDigest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * About shows the app's version, finds the newer version the backend holds, shows UpdateDialog and downloads the APK to the installer.
 */
@RunWith(RobolectricTestRunner::class)
class AppUpdateJobTest : BackendJobTestBase() {
    @Test
    fun aboutFindsTheNewerVersionAndDownloadsIt() {
        val apk = "a newer build of the app".toByteArray()
        // The record's "check" field gets the lowercase hex MD5 of these bytes, two digits per
        // byte, so it matches the file the backend serves.
        val md5 = MessageDigest.getInstance("MD5").digest(apk).joinToString("") { "%02x".format(it) }
        val path = "rtksurvey/release/rtksurvey-99.0.0.apk"
        backend.putFile(path, apk)
        val main = startApp(grant = true, until = "MainActivity") as MainActivity
        @Suppress("DEPRECATION")
        val code = main.packageManager.getPackageInfo(main.packageName, 0).versionCode + 1
        // The url is the backend's base URL plus the same path the bytes were stored under, so the
        // download fetches exactly those bytes.
        backend.add("versions", JsonParser.parseString(
            """{"versionName":"99.0.0","versionCode":$code,"name":"rtksurvey-99.0.0.apk","url":"${backend.url}$path","brief":"Faster fixes","check":"$md5","force":0,"channel":"common"}"""))

        myTab(main).binding.layoutSettings.cvAbout.performClick()
        val about = follow(shadowOf(main).nextStartedActivity, AboutActivity::class.java)
        // the manifest's version, as "versionName-versionCode"
        assertEquals("1.0.0-1", about.binding.lfvAppVersion.getFieldText())
        about.binding.lfvCheckForUpdates.performClick()
        // The as? cast keeps the check false while no dialog, or some other dialog, is the latest
        // one.
        waitUntil("the update dialog") { (ShadowDialog.getLatestDialog() as? UpdateDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as UpdateDialog
        val texts = visibleTexts(dialog.window!!.decorView).joinToString("\n")
        assertTrue(texts, texts.contains("V99.0.0-$code") && texts.contains("Faster fixes"))

        dialog.findViewById<View>(R.id.btn_update).performClick()
        idle()
        // The user allows the notifications the download shows.
        shadowOf(about).lastRequestedPermission?.let {
            shadowOf(about.application).grantPermissions(*it.requestedPermissions)
            // The IntArray is all zeros, which is PERMISSION_GRANTED for every requested
            // permission.
            about.onRequestPermissionsResult(it.requestCode, it.requestedPermissions, IntArray(it.requestedPermissions.size))
        }
        var install: Intent? = null
        waitUntil("the installer") {
            // nextStartedActivity takes intents off the queue, so the elvis keeps the first match
            // instead of losing it on the next round.
            install = install ?: shadowOf(about.application).nextStartedActivity?.takeIf { it.type == "application/vnd.android.package-archive" }
            install != null
        }
        // The file is looked up in the external cache when there is one, else in the internal
        // cache, under the record's name.
        val downloaded = File(about.externalCacheDir ?: about.cacheDir, "rtksurvey-99.0.0.apk")
        assertTrue(apk.contentEquals(downloaded.readBytes()))
    }
}
