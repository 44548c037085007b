package com.valledor.rtksurvey

import android.os.Environment
import com.valledor.rtksurvey.AppLauncher.Companion.visibleTexts
import com.valledor.rtksurvey.activity.map.TrackLibraryActivity
import com.valledor.rtksurvey.activity.map.TrackPreviewActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.valledor.rtksurvey.base.App
import com.valledor.appmodule.entity.TrackEntity
import com.valledor.common.base.CommonApp
import com.valledor.rtksurvey.viewmodel.ProjectBoxViewModel
import com.valledor.rtksurvey.viewmodel.TrackBoxViewModel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * Tracks: recording on the map from the phone's positions, the track library, its GPX import and a
 * track's preview.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FusedOverLocationManager::class, SandboxDrawableInflater::class], instrumentedPackages = ["com.google.android.gms.location"])
class TrackJobTest : JobSteps() {
    @Test
    fun trackRecordingStopsAtTheLicenceCheckAndAForeignGpxGetsItsMessage() {
        val main = start()
        pageLoaded(main)
        // the phone walks north; each fix goes through the coordinate conversion the licence check
        // refuses, so no coordinate snapshot reaches the track recorder and no track is stored
        for (i in 0 until 4) position(39.9042 + i * 0.0001, 116.4074)
        val box = App.instance.boxStore.boxFor(TrackEntity::class.java)
        println("recorded tracks: " + box.all.map { "${it.name} ${it.totalPoints}" })
        assertEquals(0, box.count())
        val library = drawer(main, 2, TrackLibraryActivity::class.java)
        println("library: " + visibleTexts(library.binding.root))
        // a GPX track from another program (no GNSS data in its points) is refused with a message
        val walk = File(Environment.getExternalStorageDirectory(), "Download/walk.gpx").apply { parentFile!!.mkdirs() }
        walk.writeText("""<?xml version="1.0" encoding="UTF-8"?><gpx version="1.1" creator="test"><trk><name>Walk</name><desc>Track</desc><trkseg>""" +
            (0 until 4).joinToString("") { """<trkpt lat="${39.9042 + it * 0.0001}" lon="116.4074"><ele>${50 + it}</ele><time>2026-01-01T00:00:${10 + it * 10}Z</time></trkpt>""" } +
            "</trkseg></trk></gpx>")
        library.binding.ivImport.performClick(); idle()
        pick(library, walk)
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        println("import: " + ShadowToast.getTextOfLatestToast())
        assertEquals(library.getString(R.string.rtksurvey_no_data_imported), ShadowToast.getTextOfLatestToast())
        assertEquals(0, box.count())

        // Recording and import both stop at the licence check, so the track an earlier recording
        // stored is put through the app's own track view model; the first tap on it opens its preview.
        val project = CommonApp.instance.getViewModelProvider().get(ProjectBoxViewModel::class.java).currentProject.value!!
        CommonApp.instance.getViewModelProvider().get(TrackBoxViewModel::class.java)
            .putTrack(TrackEntity(name = "Riverside", travelDistance = 33.3, createTime = System.currentTimeMillis()).apply { this.project.target = project })
        waitUntil { library.binding.rvTrackLibrary.findViewHolderForAdapterPosition(0) != null }
        println("library with a track: " + visibleTexts(library.binding.root))
        library.binding.rvTrackLibrary.findViewHolderForAdapterPosition(0)!!.itemView.performClick(); idle()
        val preview = follow(library, TrackPreviewActivity::class.java)
        println("preview: " + visibleTexts(preview.window.decorView))
        assertTrue(visibleTexts(preview.window.decorView).contains("Riverside"))
    }
}
