package com.valledor.rtksurvey

import android.widget.EditText
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity
import com.valledor.appmodule.manager.BoxStoreManager
import com.valledor.rtksurvey.activity.measure.MeasurementRecordLibraryActivity
import com.valledor.rtksurvey.activity.measure.TerrainAnalysisMeasurementActivity
import com.valledor.rtksurvey.activity.measure.TerrainAnalysisMeasurementPreviewActivity
import com.valledor.rtksurvey.modules.TerrainMapperModule
import com.valledor.rtksurvey.repository.TerrainAnalysisMeasurementRepositoryImpl
import com.valledor.terrainmapper.TerrainBuilder
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/**
 * Terrain analysis from the app's start: Measure tab, terrain analysis, the receiver stand-in walked over a pyramid
 * (10 m high at the centre of a 40 m square: boundary corners, then interior points). Each position goes
 * through the coordinate conversion behind the licence check, which is refused, so the screen keeps the
 * snapshot it started with: one point. The analysis then stops at the code's own check, too few points
 * for a boundary, and no contours or volumes are computed. (The triangulation and volume rules on a known
 * surface: terrainmapper.TerrainBuilderTest.)
 */
@RunWith(RobolectricTestRunner::class)
class TerrainJobTest : MeasureJobs() {
    private val dLat = 40 / 111_320.0
    private val dLon = 40 / (111_320.0 * Math.cos(Math.toRadians(30.5)))

    @Test
    fun terrainAnalysis() {
        ShadowLog.stream = System.out
        com.valledor.common.utils.LogUtils.setGlobalLogEnabled(true) // the screen's own log shows the survey's steps
        val terrain = openCard(R.string.terrain_analysis_measurement) as TerrainAnalysisMeasurementActivity
        // the builder's database (SpatiaLite metadata) is ready before the analysis asks for a survey
        val builder = TerrainMapperModule.terrainBuilder!!.get()!!
        val db = TerrainBuilder::class.java.getDeclaredField("dbState").apply { isAccessible = true }.get(builder) as AtomicReference<*>
        waitUntil(120) { db.get().toString() == "INITIALIZED" }
        tap(terrain.binding.cbvOperation) // start
        waitUntil { terrain.currentMeasurement?.points?.isNotEmpty() == true }
        val (lat0, lon0) = corners[0]
        val walk = listOf(0.0 to 0.0, 1.0 to 0.0, 1.0 to 1.0, 0.0 to 1.0, 0.5 to 0.5, 0.25 to 0.5, 0.75 to 0.5)
        walk.forEach { (u, v) ->
            val h = 25.0 + 10.0 * (1 - 2 * maxOf(Math.abs(u - 0.5), Math.abs(v - 0.5)))
            AppLauncher.receiver.setPosition(lat0 + v * dLat, lon0 + u * dLon, h)
            waitUntil(2) { false }
        }
        val state = terrain.measurementState!!
        println("collected ${state.polygonPointsWgs84}")
        assertEquals(1, state.polygonPointsWgs84.size) // the refused conversion: only the start snapshot

        tap(terrain.binding.cbvOperation) // stop: the analysis starts
        val tooFew = string(R.string.terrain_analysis_measurement_error_241017183428_0066)
        waitUntil(20) { toast() == tooFew }
        println("screen: ${texts(terrain)}, toast ${toast()}")
        assertEquals(tooFew, toast())
        assertTrue(builder.getTerrainId() > 0) // the survey was created for the measurement
        assertTrue(terrain.binding.cbvContours.isShown) // the colour bar shows its default levels; no contours came

        // target height 30 m: the field takes it; the survey holds no points, so no volume comes of it
        terrain.binding.utvTargetHeight.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.uetContent).setText("30")
        dialog.findViewById<android.view.View>(R.id.tvHbConfirm).takeIf { it.isShown }?.performClick()
            ?: dialog.findViewById<android.view.View>(R.id.tvVbConfirm).performClick()
        waitUntil(5) { false }
        println("after target height: ${texts(terrain)}, toast ${toast()}")
        assertEquals(30.0, terrain.binding.utvTargetHeight.getValue(), 1e-9)
        assertEquals(terrain.getString(com.valledor.terrainmapper.R.string.error_volume_calc_failed), toast())

        tap(terrain.binding.cbvSave)
        waitUntil { toast() == string(R.string.measurement_saved_successfully) }
        val saved = stored(TerrainAnalysisMeasurementEntity::class.java).single()
        println("saved: ${saved.name} points=${saved.totalPoints} cut=${saved.digVolume} fill=${saved.fillVolume} total=${saved.totalVolume} balanced=${saved.optimalHeight}")
        assertEquals(1, saved.totalPoints)

        terrain.binding.tvMeasurementRecord.performClick()
        val records = follow(terrain) as MeasurementRecordLibraryActivity
        waitUntil { records.measurementRecordLibraryAdapter.itemCount == 1 }
        records.binding.rvMeasurementRecordLibrary.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val preview = follow(records) as TerrainAnalysisMeasurementPreviewActivity
        waitUntil(5) { false }
        println("preview: ${texts(preview)}")
        assertTrue(texts(preview).contains(saved.name))
    }
}

/** The terrain records' lookups by name, id and uuid, after the same start (one case a class: each starts the app). */
@RunWith(RobolectricTestRunner::class)
class TerrainLookupJobTest : MeasureJobs() {
    @Test
    fun lookupByUnknownKeyGivesNull() {
        val repository = TerrainAnalysisMeasurementRepositoryImpl(BoxStoreManager.getInstance())
        assertEquals(null, runBlocking { repository.getTerrainAnalysisMeasurementByName("no such record") })
        assertEquals(null, runBlocking { repository.getTerrainAnalysisMeasurementById(987654L) })
        assertEquals(null, runBlocking { repository.getTerrainAnalysisMeasurementByUUID("no such record") })
        assertEquals(null, runBlocking { repository.getTerrainAnalysisMeasurementPointById(987654L) })
        assertEquals(null, runBlocking { repository.getTerrainAnalysisMeasurementPointByUUID("no such point") })
    }
}
