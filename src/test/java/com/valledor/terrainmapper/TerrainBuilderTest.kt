package com.valledor.terrainmapper

import android.app.Application
import com.valledor.geotools.android.tri.OffScreenRenderer
import com.valledor.geotools.android.tri.TriangulationFactory
import com.valledor.rtksurvey.modules.TerrainMapperModule
import com.valledor.terrainmapper.bean.TerrainSurveyPoint
import com.valledor.terrainmapper.config.DbConfig
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/**
 * The terrain job on a known surface: a 100 m square whose height rises as z = x / 10 (0 to 10 m).
 * Against a target of 5 m the cut and the fill are each 100 * 50 * 5 / 2 = 12500 m³.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TerrainBuilderTest {
    private val x0 = 12_950_000.0
    private val y0 = 4_850_000.0

    private fun point(x: Double, y: Double) = TerrainSurveyPoint(height = x / 10, epsg3857X = x0 + x, epsg3857Y = y0 + y)

    @Test
    fun buildsContoursAndVolumesOfAPlane() {
        ShadowLog.stream = System.out
        TerrainMapperModule.init(RuntimeEnvironment.getApplication())
        val builder = TerrainMapperModule.terrainBuilder!!.get()!!
        val dbPath = DbConfig.dbFilePath
        val phases = LinkedBlockingQueue<String>()
        val volumes = LinkedBlockingQueue<TriangulationFactory.Volume>()
        builder.setTerrainSurveyListener(object : TerrainBuilder.TerrainSurveyListener {
            override fun onBoundaryPointCollectionCompleted(success: Boolean, message: String?) { phases.add("boundary $success") }
            override fun onInternalPointCollectionCompleted(success: Boolean, message: String?) { phases.add("internal $success") }
            override fun onTerrainVolumeComputed(success: Boolean, volume: TriangulationFactory.Volume?, message: String?) {
                volumes.add(volume ?: TriangulationFactory.Volume(totalVolume = Double.NaN))
            }
        })
        var terrainId = -1L
        // The first start fills spatial_ref_sys (InitSpatialMetadata), which takes a while.
        for (i in 0 until 1200) {
            terrainId = builder.createNewSurvey(1L, 0.5)
            if (terrainId > 0) break
            Thread.sleep(100)
        }
        assertTrue("survey created in $dbPath", terrainId > 0)

        val ring = (0..9).map { point(it * 10.0, 0.0) } + (0..9).map { point(100.0, it * 10.0) } +
            (0..9).map { point(100.0 - it * 10, 100.0) } + (0..9).map { point(0.0, 100.0 - it * 10) }
        builder.addBoundaryPoints(ring)
        assertEquals("boundary true", phases.poll(20, TimeUnit.SECONDS))
        builder.finishBoundaryPoints()
        val inside = (1..9).flatMap { row -> (1..9).map { col -> point((if (row % 2 == 1) col else 10 - col) * 10.0, row * 10.0) } }
        builder.addInternalPoints(inside)
        assertEquals("internal true", phases.poll(20, TimeUnit.SECONDS))
        builder.completeSurvey()

        // First pass without a target, then a second at the balanced altitude the first one found.
        val first = volumes.poll(60, TimeUnit.SECONDS)
        assertNotNull(first)
        assertEquals(5.0, first!!.balancedAltitude, 0.02)
        assertEquals(10000.0, first.coverArea.toDouble(), 1.0)
        assertNotNull(volumes.poll(60, TimeUnit.SECONDS))
        if (builder.targetHeight != 5.0) {
            builder.setTargetHeight(5.0)
            assertNotNull(volumes.poll(60, TimeUnit.SECONDS))
        }
        val volume = builder.earthVolume!!
        assertEquals(12500.0, volume.convexVolume, 125.0)
        assertEquals(12500.0, volume.concaveVolume, 125.0)

        // Filled bands between the levels zMin + 10/13 * k: band k spans x from 100k/13 to 100(k+1)/13.
        val contours = builder.contours
        assertEquals(13, contours.size)
        contours.forEachIndexed { k, contour ->
            assertEquals(10.0 * (k + 1) / 13, contour.altitude, 1e-9)
            val xs = contour.contourLines.flatMap { line -> line!!.line.map { it!!.x - x0 } }
            assertTrue("band $k has rings", xs.isNotEmpty())
            assertEquals(100.0 * k / 13, xs.min(), 1e-6)
            assertEquals(100.0 * (k + 1) / 13, xs.max(), 1e-6)
        }
        val saved = TriangulationFactory.loadContourFromDb(dbPath, "contour_line_$terrainId")
        assertEquals(13, saved!!.size)

        // A target off the midpoint, 3 m: six levels below it, the target once, six above it.
        builder.setTargetHeight(3.0)
        assertNotNull(volumes.poll(60, TimeUnit.SECONDS))
        val levels = (1..6).map { 3.0 / 7 * it } + 3.0 + (1..6).map { 3.0 + 7.0 / 6 * it }
        assertEquals(levels.size, builder.contours.size)
        levels.zip(builder.contours).forEach { (level, contour) -> assertEquals(level, contour.altitude, 1e-9) }
        println("terrain $terrainId in ${File(dbPath).length()} bytes: cut ${volume.convexVolume} fill ${volume.concaveVolume}")
        builder.destroy()
    }

    @Test
    fun boundaryBatchWrittenAtOnceCompletesThePhase() {
        TerrainMapperModule.init(RuntimeEnvironment.getApplication())
        val builder = TerrainMapperModule.terrainBuilder!!.get()!!
        val phases = LinkedBlockingQueue<String>()
        builder.setTerrainSurveyListener(object : TerrainBuilder.TerrainSurveyListener {
            override fun onBoundaryPointCollectionCompleted(success: Boolean, message: String?) { phases.add("boundary $success") }
        })
        for (i in 0 until 1200) {
            if (builder.createNewSurvey(1L, 0.5) > 0) break
            Thread.sleep(100)
        }
        // The event job runs unconfined, so it writes the queued batch before addBoundaryPoints returns.
        TerrainBuilder::class.java.getDeclaredField("scope").apply { isAccessible = true }.set(builder, CoroutineScope(Dispatchers.Unconfined))
        TerrainBuilder::class.java.getDeclaredMethod("startEventJob").apply { isAccessible = true }.invoke(builder)
        builder.addBoundaryPoints(listOf(point(0.0, 0.0), point(10.0, 0.0), point(10.0, 10.0)))
        assertEquals("boundary true", phases.poll(5, TimeUnit.SECONDS))
        builder.destroy()
    }

    @Test
    fun overlappingTrianglesKeepTheHigherSurface() {
        val renderer = OffScreenRenderer()
        assertTrue(renderer.init(16, 16))
        // one triangle over the whole image at 5 m, then the same at 1 m: the higher one is nearer the camera and stays
        val vertices = floatArrayOf(0f, 0f, 5f, 32f, 0f, 5f, 0f, 32f, 5f, 0f, 0f, 1f, 32f, 0f, 1f, 0f, 32f, 1f)
        val pixels = renderer.renderTriangles(OffScreenRenderer.Bound(0f, 16f, 0f, 16f), vertices, shortArrayOf(0, 1, 2, 3, 4, 5))!!
        renderer.close()
        assertEquals(5.0, (pixels[0] and 0xffffff) / 100.0 - 1000, 0.01)
    }
}
