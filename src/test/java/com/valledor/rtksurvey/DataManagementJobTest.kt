package com.valledor.rtksurvey

import android.os.Environment
import android.view.View
import android.widget.TextView
import com.valledor.appmodule.entity.WaypointEntity
import com.valledor.common.base.createViewModel
import com.valledor.common.manager.DialogManager
import com.valledor.rtksurvey.AppLauncher.Companion.startApp
import com.valledor.rtksurvey.activity.MainActivity
import com.valledor.rtksurvey.activity.my.DataManagementActivity
import com.valledor.rtksurvey.viewmodel.WaypointBoxViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The My tab's data management backs up the store holding two waypoints, the waypoints are
 * deleted, the backup is restored and they are back; restoring with no backup chosen is refused. Cloud (logged
 * in): the backup is uploaded to the backend stand-in, deleted here, and the sync downloads it: it is listed
 * again and restores.
 */
@RunWith(RobolectricTestRunner::class)
class DataManagementJobTest : BackendJobTestBase() {

    private val waypoints by createViewModel(WaypointBoxViewModel::class.java)

    /** Idles the main looper while the app's IO work runs, until [done] holds. */
    private fun <T> waitFor(what: String, value: () -> T, tries: Int = 200, done: (T) -> Boolean): T {
        repeat(tries) {
            idle()
            val v = value()
            if (done(v)) return v
            Thread.sleep(25)
        }
        error("timed out waiting for $what: ${value()}")
    }

    private fun View.tap(name: String) {
        findViewById<View>(resources.getIdentifier(name, "id", context.packageName))!!.performClick()
        idle()
    }

    private fun storedNames(): List<String>? {
        var names: List<String>? = null
        waypoints.getAllWaypoints { list -> names = list.map { it.name }.sorted() }
        repeat(100) { if (names == null) { idle(); Thread.sleep(10) } }
        return names
    }

    private fun toast(): String? = ShadowToast.getTextOfLatestToast()

    @Test
    fun backupDeleteRestoreBringsTheWaypointsBack() {
        val main = startApp(grant = true, until = "MainActivity") as MainActivity
        login(main).requireView().tap("llDataManagement")
        val intent = shadowOf(main).nextStartedActivity
        val screen = Robolectric.buildActivity(DataManagementActivity::class.java, intent).setup().get()
        val root = screen.window.decorView
        idle()

        // Restore confirmed with no backup chosen: the code's refusal.
        DialogManager.create(screen).showDialog("RESTORE_TIPS_DIALOG")
        idle()
        ShadowDialog.getLatestDialog().window!!.decorView.tap("tv_confirm")
        waitFor("refusal", ::toast) { it == screen.getString(R.string.data_management_restore_backup_failed) }

        // Two waypoints saved through the app's view model.
        waypoints.putWaypoints(listOf(WaypointEntity(name = "W001"), WaypointEntity(name = "W002")))
        waitFor("saved waypoints", ::storedNames) { it == listOf("W001", "W002") }

        // The start's terrain database setup (SpatiaLite metadata, row by row) has ended: its files stop
        // growing. A backup copying it while it grows fails.
        val terrain = File(Environment.getExternalStorageDirectory(), "RTKSurvey/Terrain")
        fun sizes() = terrain.walkTopDown().filter { it.isFile }.associate { it.name to it.length() }
        var last = sizes()
        waitFor("terrain database settled", { Thread.sleep(3000); sizes() }, tries = 100) { now ->
            (now == last && now.isNotEmpty() && now.keys.none { it.endsWith("-journal") }).also { last = now }
        }

        // Backup: the bar's backup button, the name dialog's confirm (empty name: timestamped).
        root.findViewById<View>(R.id.bab_sync_backup).tap("btn_position")
        ShadowDialog.getLatestDialog().window!!.decorView.tap("tvHbConfirm")
        waitFor("backup", ::toast) { it == screen.getString(R.string.data_management_backup_success) }
        val records = screen.backupRecordAdapter
        waitFor("backup record", { records.items.size }) { it == 1 }

        // Delete the waypoints.
        waypoints.getAllWaypoints { waypoints.removeWaypoints(it) }
        waitFor("deleted waypoints", ::storedNames) { it == emptyList<String>() }

        // Restore from the row's menu and confirm.
        screen.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_backup_records)
            .findViewHolderForAdapterPosition(0)!!.itemView.tap("tv_restore")
        ShadowDialog.getLatestDialog().window!!.decorView.tap("tv_confirm")
        waitFor("restore", ::toast) { it == screen.getString(R.string.data_management_restore_backup_success) }
        assertEquals(listOf("W001", "W002"), storedNames())

        // Cloud: the subtitle enters edit mode, then selects all; the upload bar sends the backup.
        root.tap("rl_subtitle")
        root.tap("rl_subtitle")
        root.findViewById<View>(R.id.bab_upload).tap("btn_position")
        waitFor("upload", ::toast) { it == screen.getString(R.string.data_management_upload_all_success) }
        val name = records.items[0].backupName
        root.findViewById<View>(R.id.bab_upload).tap("btn_navigation")
        screen.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_backup_records)
            .findViewHolderForAdapterPosition(0)!!.itemView.tap("tv_delete")
        ShadowDialog.getLatestDialog().window!!.decorView.tap("tv_confirm")
        waitFor("delete", ::toast) { it == screen.getString(R.string.data_management_delete_backup_success) }
        root.findViewById<View>(R.id.bab_sync_backup).tap("btn_navigation")
        waitFor("sync", ::toast) { it == screen.getString(R.string.data_management_sync_download_count, 1) }

        // The download is unpacked: the backup is listed again, and restoring it brings the deleted waypoints back.
        val row = waitFor("the downloaded backup listed", { records.items.indexOfFirst { it.backupName == name && it.isExist } }) { it >= 0 }
        assertFalse(File(screen.getBackupDirectory(), "$name.zip").exists())
        waypoints.getAllWaypoints { waypoints.removeWaypoints(it) }
        waitFor("deleted waypoints", ::storedNames) { it == emptyList<String>() }
        ShadowToast.reset()
        screen.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_backup_records)
            .findViewHolderForAdapterPosition(row)!!.itemView.tap("tv_restore")
        ShadowDialog.getLatestDialog().window!!.decorView.tap("tv_confirm")
        waitFor("restore of the downloaded backup", ::toast) { it == screen.getString(R.string.data_management_restore_backup_success) }
        assertEquals(listOf("W001", "W002"), storedNames())
    }
}

/** The restore confirmation of a backup row reads as a restore, not as the delete warning (one app start per class). */
@RunWith(RobolectricTestRunner::class)
class DataManagementRestoreTipsJobTest : BackendJobTestBase() {
    @Test
    fun restoreConfirmationShowsTheRestoreText() {
        val main = startApp(grant = true, until = "MainActivity") as MainActivity
        login(main).requireView().findViewById<View>(R.id.llDataManagement).performClick()
        idle()
        val screen = Robolectric.buildActivity(DataManagementActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        idle()
        DialogManager.create(screen).showDialog("RESTORE_TIPS_DIALOG")
        idle()
        val content = ShadowDialog.getLatestDialog().window!!.decorView.findViewById<TextView>(R.id.tv_content).text
        assertEquals(screen.getString(R.string.data_management_restore_tips_dialog_content), content.toString())
    }
}
