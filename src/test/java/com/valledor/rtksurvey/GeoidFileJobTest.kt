package com.valledor.rtksurvey

import android.os.Environment
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valledor.appmodule.uiwidgets.LabeledFieldView
import com.valledor.common.utils.FileSizeUtils
import com.valledor.rtksurvey.AppLauncher.Companion.startApp
import com.valledor.rtksurvey.AppLauncher.Companion.visibleTexts
import com.valledor.rtksurvey.activity.MainActivity
import com.valledor.rtksurvey.activity.my.GridOrGeoidFileDetailsActivity
import com.valledor.rtksurvey.activity.my.VerticalCorrectionParamActivity
import com.valledor.rtksurvey.activity.other.DownloadFileActivity
import com.valledor.rtksurvey.activity.project.NewProjectActivity
import com.valledor.rtksurvey.adapter.FileListAdapter
import com.valledor.rtksurvey.fragment.ProjectFragment
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Geoid file: New project -> vertical correction -> geoid file -> download: the list comes from the
 * backend stand-in's folder, the file made here is downloaded, listed and picked; its details screen is
 * behind the coordinate-system licence check.
 */
@RunWith(RobolectricTestRunner::class)
class GeoidFileJobTest : BackendJobTestBase() {

    @Test
    fun downloadPickAndOpenGeoidFile() {
        // a 3 x 3 GRI geoid grid: lat 30..31, lon 114..115, 0.5 degree steps, then the nine undulations
        val gri = "30.0 31.0 114.0 115.0 0.5 0.5\n-12.1 -12.3 -12.5\n-12.0 -12.2 -12.4\n-11.9 -12.1 -12.3\n"
        backend.putFile("rtksurvey/assets/geoid/local.gri", gri.toByteArray())

        val main = startApp(grant = true, until = "MainActivity") as MainActivity
        main.binding.rvTab.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        val page = main.supportFragmentManager.fragments.first { it is ProjectFragment }
        page.requireView().findViewById<View>(R.id.iv_new_project).performClick()
        val create = follow(shadowOf(main).nextStartedActivity, NewProjectActivity::class.java)
        waitUntil("the current coordinate system") { create.findViewById<LabeledFieldView>(R.id.lfvCoordinateSystem).fieldText.isNotEmpty() }
        create.findViewById<View>(R.id.lfvVerticalCorrectionParameters).performClick()
        val vertical = follow(shadowOf(create).nextStartedActivityForResult.intent, VerticalCorrectionParamActivity::class.java)
        val geoidPath = vertical.findViewById<LabeledFieldView>(R.id.lfv_geoid_file_path)
        geoidPath.performClick()
        idle()
        // the geoid file dialog: no selection, select file, download
        val options = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvOptions)
        options.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        idle()
        val request = shadowOf(vertical).nextStartedActivityForResult
        val download = follow(request.intent, DownloadFileActivity::class.java)

        val list = download.findViewById<RecyclerView>(R.id.rvFileList)
        fun row(): View {
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            return list.getChildAt(0)
        }
        waitUntil("the stand-in's geoid folder listed") { (list.adapter as FileListAdapter).items.map { it.fileName } == listOf("local.gri") }
        // the size the stand-in's index line gives, as the app shows it
        val texts = visibleTexts(row())
        assertTrue(texts.toString(), texts.containsAll(listOf("local.gri", FileSizeUtils.convertBytes(gri.length.toLong()), "Download")))
        row().findViewById<View>(R.id.btn_download).performClick()
        val landed = File(Environment.getExternalStorageDirectory(), "RTKSurvey/Geoid/local.gri")
        waitUntil("the download") { landed.isFile && landed.readText() == gri && visibleTexts(row()).contains("[Downloaded] local.gri") }

        // tapping the downloaded file hands its path back to the vertical correction screen
        row().performClick()
        idle()
        assertEquals(true, download.isFinishing)
        shadowOf(vertical).receiveResult(request.intent, shadowOf(download).resultCode, shadowOf(download).resultIntent)
        idle()
        assertEquals(landed.absolutePath, geoidPath.fieldText)

        // a long press opens the file's details, whose parser is behind the licence check: it refuses
        geoidPath.performLongClick()
        val details = shadowOf(vertical).nextStartedActivity
        assertEquals(landed.absolutePath, details.getStringExtra(GridOrGeoidFileDetailsActivity.EXTRA_FILE_PATH))
        assertThrows(SecurityException::class.java) {
            Robolectric.buildActivity(GridOrGeoidFileDetailsActivity::class.java, details).setup()
        }
    }
}
