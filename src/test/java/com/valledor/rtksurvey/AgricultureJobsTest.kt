package com.valledor.rtksurvey

import android.app.Activity
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.valledor.appmodule.uiwidgets.LabeledFieldView
import com.valledor.common.base.CommonActivity
import com.valledor.rtksurvey.AppLauncher.Companion.startApp
import com.valledor.rtksurvey.AppLauncher.Companion.visibleTexts
import com.valledor.rtksurvey.activity.MainActivity
import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.appmodule.entity.GridMeasurementEntity
import com.valledor.appmodule.entity.GridMeasurementPointEntity
import com.valledor.appmodule.manager.BoxStoreManager
import com.valledor.appmodule.bean.StakeoutStatusEnum
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity
import com.valledor.rtksurvey.activity.measure.WaterOutletPileStakeoutActivity
import com.valledor.rtksurvey.activity.my.LoginActivity
import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.fragment.measure.AgriculturalMeasureFragment
import com.valledor.rtksurvey.manager.GlobalCoordinateManager
import com.valledor.rtksurvey.repository.GridMeasurementRepositoryImpl
import com.valledor.standin.receiver.RtkReceiverStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView
import backend.BackendStandIn
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.io.StringReader
import kotlinx.coroutines.runBlocking
import javax.xml.parsers.DocumentBuilderFactory
import org.xml.sax.InputSource

/**
 * Agriculture: from the app's start, with the receiver stand-in connected, Measure tab,
 * agricultural tab, each library card: add, mark points where the receiver is, save, see the record
 * in the library, stake it out (the map page needs a WebView package and the drawable set-up of
 * MeasureJobs).
 */
@Config(shadows = [SandboxDrawableInflater::class])
abstract class AgricultureJobSteps : BackendJobTestBase() {
    protected lateinit var main: MainActivity
    protected lateinit var rx: RtkReceiverStandIn

    protected fun wait(seconds: Int = 3, done: () -> Boolean = { false }) = ReceiverHook.waitFor(seconds, done)

    /** The view bound to [field] in the screen's view binding. */
    protected fun v(screen: Activity, field: String): View =
        (screen as CommonActivity<*>).binding.let { it.javaClass.getField(field).get(it) as View }

    protected fun texts(screen: Activity) = visibleTexts(screen.window.decorView)

    protected fun next(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(type, intent).setup().get().also { idle(1000) }
    }

    /** Hands the finished screen's result back to [to]. */
    protected fun returnResult(from: Activity, to: Activity) {
        shadowOf(to).receiveResult(from.intent, shadowOf(from).resultCode, shadowOf(from).resultIntent)
        wait(2)
    }

    protected fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }

    /** Start, connect the receiver at [lat], [lon], open the agricultural card [card] (its library). */
    protected fun library(card: Int, lat: Double, lon: Double): Activity {
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = "com.android.webview" })
        main = startApp(grant = true, until = "MainActivity") as MainActivity
        rx = connectReceiver(main, lat, lon, 20.0)
        val tab = MainActivity.TabPosition.MEASURE.ordinal
        main.binding.rvTab.findViewHolderForAdapterPosition(tab)!!.itemView.performClick()
        idle()
        val measure = main.supportFragmentManager.findFragmentByTag("f$tab")!!
        find(measure.requireView(), TabLayout::class.java)!!.getTabAt(1)!!.select()
        idle(1000)
        val agri = main.supportFragmentManager.fragments.first { it is AgriculturalMeasureFragment }.requireView()
        val cards = find(agri, RecyclerView::class.java)!!
        println("agriculture cards: " + visibleTexts(cards))
        find(cards.findViewHolderForAdapterPosition(card)!!.itemView, CardView::class.java)!!.performClick()
        idle()
        return next(main)
    }

    protected fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

    /** On the save screen: names the measurement [name], saves it and hands the result back to [measure]. */
    protected fun saveAs(save: Activity, name: String, measure: Activity) {
        (v(save, "lfvMeasurementName") as LabeledFieldView).setFieldText(name)
        v(save, "btnSave").performClick()
        idle()
        returnResult(save, measure)
    }

    /** Back in the library, which lists [name]: its first record opens the stake-out screen. */
    protected fun stakeFirst(measure: Activity, library: Activity, name: String, tag: String): Activity {
        measure.finish()
        wait(2)
        println("$tag library after: " + texts(library))
        assertTrue(texts(library).contains(name))
        find(library.window.decorView, RecyclerView::class.java)!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        wait(1)
        return next(library).also { wait(3); println("$tag stakeout: " + texts(it)) }
    }

    /** The stake-out screen names [name]; "complete" stores the record as staked and turns the button to [next]. */
    protected fun complete(stakeout: Activity, name: String, next: Int, tag: String) {
        val operation = v(stakeout, "tvOperation") as TextView
        assertEquals(name, (v(stakeout, "tvMeasurementName") as TextView).text.toString())
        assertTrue(operation.isShown)
        operation.performClick()
        wait(5) { operation.text == stakeout.getString(next) }
        println("$tag stakeout completed: ${toast()} " + texts(stakeout))
        assertEquals(stakeout.getString(next), operation.text.toString())
    }

    /**
     * The library exports its record (all selected) as GPX and custom CSV, both holding [name];
     * imported back, the record goes through the refused conversion: the importer's message, nothing new.
     */
    protected fun exportAndImport(library: Activity, name: String, entity: Class<*>, tag: String) {
        assertTrue(wait(30) { texts(library).contains(name) })
        v(library, "ivEdit").performClick(); idle()
        v(library, "tvSelectAll").performClick(); idle()
        val dir = File(library.cacheDir, "agri").apply { mkdirs() }
        val gpx = File(dir, "$tag.gpx").also { exportTo(library, v(library, "ivDerived"), 0, null, it) }
        val csv = File(dir, "$tag.csv").also { exportTo(library, v(library, "ivDerived"), 1, 1, it) }
        assertTrue(gpx.readText().contains(name) && csv.readText().contains(name))
        v(library, "babBtns").findViewById<View>(R.id.btn_navigation).performClick(); idle()
        val answers = listOf(importFrom(library, v(library, "ivImport"), 0, gpx), importFrom(library, v(library, "ivImport"), 1, csv))
        println("$tag imports: $answers")
        assertEquals(listOf(R.string.rtksurvey_no_data_imported, R.string.import_failed_please_check_the_file_format).map(library::getString), answers)
        assertEquals(1L, App.instance.boxStore.boxFor(entity).count())
    }

    /** What the backend stand-in stored from the uploads (its "geojson" collection). */
    protected fun uploaded(): List<JsonObject> {
        val file = BackendStandIn::class.java.getDeclaredField("dataFile").apply { isAccessible = true }.get(backend) as File
        return JsonParser.parseString(file.readText()).asJsonObject.getAsJsonArray("geojson")?.map { it.asJsonObject }.orEmpty()
    }
}

@RunWith(RobolectricTestRunner::class)
class AgriAbLineJobTest : AgricultureJobSteps() {
    @Test
    fun abLineIsMarkedSavedListedAndStakedOut() {
        val library = library(0, 30.5, 114.3)
        println("library: " + texts(library))
        v(library, "ivAdd").performClick()
        val measure = next(library)
        wait(3)
        println("measure: " + texts(measure))
        // B before A: its message
        v(measure, "tvMarkPointB").performClick()
        idle()
        println("B before A: " + toast())
        assertEquals(measure.getString(R.string.no_start_point), toast())
        v(measure, "tvMarkPointA").performClick()
        rx.setPosition(30.5009, 114.3, 20.0) // ~100 m north
        wait(3)
        println("original geodetic: ${GlobalCoordinateManager.originalGeodeticCoordinate.value} current: ${GlobalCoordinateManager.currentGeodeticCoordinate.value}")
        v(measure, "tvMarkPointB").performClick()
        idle()
        val save = next(measure)
        println("save: " + texts(save))
        (v(save, "lfvMeasurementName") as LabeledFieldView).setFieldText("Field-1")
        v(save, "btnUpload").performClick()
        idle()
        // uploads need login (in force): the login screen opens; once logged in there, the upload
        // reaches the backend stand-in as a GeoJSON line
        assertEquals(save.getString(R.string.text_please_log_in_first), toast())
        logIn(follow(shadowOf(save).nextStartedActivity, LoginActivity::class.java), "surveyor@example.com", wrongFirst = false)
        ShadowToast.reset()
        v(save, "btnUpload").performClick()
        waitUntil("the upload") { toast() != null }
        assertEquals(save.getString(R.string.text_upload_success), toast())
        val sent = uploaded().single()
        println("uploaded: $sent")
        assertEquals("ABStraightLine", sent.get("type").asString)
        val feature = JsonParser.parseString(sent.get("lineData").asString).asJsonObject.getAsJsonArray("features")[0].asJsonObject
        assertEquals("LineString", feature.getAsJsonObject("geometry").get("type").asString)
        assertEquals("Field-1", feature.getAsJsonObject("properties").get("name").asString)
        saveAs(save, "Field-1", measure)
        assertEquals(measure.getString(R.string.save_success), toast())
        val line = App.instance.boxStore.boxFor(ABStraightLineMeasurementEntity::class.java).all.single()
        println("saved: ${line.name} az=${line.azimuth} d=${line.horizontalStraightDistance} " + line.points.map { "${it.name} ${it.currentGeodeticLatitude},${it.currentGeodeticLongitude}" })
        assertEquals(listOf("Field-1_A", "Field-1_B"), line.points.map { it.name })
        // the receiver's position stops at the guarded conversion: the points hold the snapshot the
        // app last published (none: 0, 0), and the length computed from them is 0
        val shown = GlobalCoordinateManager.getCoordinateSnapshot().currentGeodetic
        line.points.forEach { assertEquals(shown.latitude, it.currentGeodeticLatitude, 1e-9); assertEquals(shown.longitude, it.currentGeodeticLongitude, 1e-9) }
        assertEquals(0.0, line.horizontalStraightDistance, 1e-6)
        exportAndImport(library, "Field-1", ABStraightLineMeasurementEntity::class.java, "ab-line")
        val stakeout = stakeFirst(measure, library, "Field-1", "ab-line")
        rx.setPosition(30.5005, 114.3002, 20.0) // east of A->B: right
        wait(3)
        val east = texts(stakeout)
        println("stakeout east: $east")
        rx.setPosition(30.5005, 114.2998, 20.0) // west: left
        wait(3)
        println("stakeout west: " + texts(stakeout))
        // distance and side stay at the start values on both sides, as the moving position never
        // passes the licence-refused conversion
        val west = texts(stakeout)
        assertTrue(west.contains(stakeout.getString(R.string.ab_line_stakeout_side_on_line)))
        assertEquals(east, west)
        complete(stakeout, "Field-1", R.string.next_ab_line_stakeout, "ab-line")
        assertEquals(StakeoutStatusEnum.STAKED, App.instance.boxStore.boxFor(ABStraightLineMeasurementEntity::class.java).all.single().stakeoutStatus)
    }
}

@RunWith(RobolectricTestRunner::class)
class AgriAbCurveJobTest : AgricultureJobSteps() {
    @Test
    fun abCurveIsMarkedSavedListedAndStakedOut() {
        val library = library(1, 30.5, 114.3)
        println("library: " + texts(library))
        v(library, "ivAdd").performClick()
        val measure = next(library)
        wait(3)
        v(measure, "tvMarkPointB").performClick()
        idle()
        assertEquals(measure.getString(R.string.ab_curve_measurement_point_a_not_marked), toast())
        v(measure, "tvMarkPointA").performClick()
        for (i in 1..4) { rx.setPosition(30.5 + i * 0.0002, 114.3 + (i % 2) * 0.0001, 20.0); wait(2) }
        v(measure, "tvMarkPointB").performClick()
        idle()
        val save = next(measure)
        println("save: " + texts(save))
        saveAs(save, "Curve-1", measure)
        assertEquals(measure.getString(R.string.ab_curve_measurement_toast_save_successful), toast())
        // the intermediate samples stand at the published position (the move stops at the guarded
        // conversion), so the curve holds A and B
        val curve = App.instance.boxStore.boxFor(ABCurveMeasurementEntity::class.java).all.single()
        assertEquals(listOf("Curve-1_A", "Curve-1_B"), curve.points.map { it.name })
        exportAndImport(library, "Curve-1", ABCurveMeasurementEntity::class.java, "ab-curve")
        assertTrue(File(library.cacheDir, "agri/ab-curve.gpx").readText().let { it.contains("<name>Curve-1_A</name>") && it.contains("<name>Curve-1_B</name>") })
        val stakeout = stakeFirst(measure, library, "Curve-1", "ab-curve")
        assertTrue(texts(stakeout).contains(stakeout.getString(R.string.ab_line_stakeout_side_on_line)))
        complete(stakeout, "Curve-1", R.string.next, "ab-curve")
        assertEquals(StakeoutStatusEnum.STAKED, App.instance.boxStore.boxFor(ABCurveMeasurementEntity::class.java).all.single().stakeoutStatus)
        // a second curve, named with an ampersand: the GPX export is well-formed and gives the names back
        stakeout.finish()
        v(library, "ivAdd").performClick()
        val second = next(library)
        wait(3)
        v(second, "tvMarkPointA").performClick()
        wait(2)
        v(second, "tvMarkPointB").performClick()
        idle()
        saveAs(next(second), "Rows 3 & 4", second)
        second.finish()
        assertTrue(wait(30) { texts(library).contains("Rows 3 & 4") })
        v(library, "ivEdit").performClick(); idle()
        v(library, "tvSelectAll").performClick(); idle()
        val gpx = exportTo(library, v(library, "ivDerived"), 0, null, File(library.cacheDir, "agri/ab-curve-amp.gpx"))
        val names = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(InputSource(StringReader(gpx))).getElementsByTagName("name")
        assertTrue((0 until names.length).map { names.item(it).textContent }.containsAll(listOf("Rows 3 & 4", "Rows 3 & 4_A", "Rows 3 & 4_B")))
    }
}

@RunWith(RobolectricTestRunner::class)
class AgriPileJobTest : AgricultureJobSteps() {
    @Test
    fun waterOutletPilesAreCollectedSavedAndStakedOut() {
        val library = library(2, 30.5, 114.3)
        println("library: " + texts(library))
        v(library, "ivAdd").performClick()
        val measure = next(library)
        wait(3)
        v(measure, "tvComplete").performClick()
        idle()
        assertEquals(measure.getString(R.string.toast_no_marked_points), toast())
        for (i in 0..2) {
            rx.setPosition(30.5 + i * 0.00009, 114.3, 20.0) // ~10 m apart
            wait(3)
            v(measure, "tvSampling").performClick()
            idle()
            println("sample $i: " + toast())
            // the first pile is taken; the next ones stand at the same published position (the
            // receiver's move stops at the guarded conversion), within 1 mm: refused with a message
            if (i > 0) assertEquals(measure.getString(R.string.toast_pile_too_close), toast())
        }
        v(measure, "tvComplete").performClick()
        idle()
        val save = next(measure)
        println("save: " + texts(save))
        saveAs(save, "Piles-1", measure)
        assertEquals(measure.getString(R.string.toast_measurement_saved), toast())
        val piles = { App.instance.boxStore.boxFor(WaterOutletPileMeasurementEntity::class.java).all.single() }
        assertEquals(listOf("Piles-1_001"), piles().points.map { it.name })
        // upload with nothing selected: the message the AB libraries give
        v(library, "ivEdit").performClick(); idle()
        v(library, "ivUpload").performClick(); idle()
        assertEquals(library.getString(R.string.measure_library_is_empty), toast())
        exportAndImport(library, "Piles-1", WaterOutletPileMeasurementEntity::class.java, "piles")
        val stakeout = stakeFirst(measure, library, "Piles-1", "piles")
        assertEquals(WaterOutletPileStakeoutActivity::class.java, stakeout.javaClass)
        // none of the one pile staked yet: 0/1 completed, 1/1 to go
        assertTrue(texts(stakeout).map { it.trim() }.containsAll(listOf("0/1", "1/1")))
        complete(stakeout, "Piles-1", R.string.base_next, "piles")
        assertEquals(listOf(StakeoutStatusEnum.STAKED), piles().points.map { it.stakeoutStatus })
    }
}

@RunWith(RobolectricTestRunner::class)
class AgriGridJobTest : AgricultureJobSteps() {
    @Test
    fun gridCornersAfterTheFirstAreRefusedAsDuplicates() {
        val library = library(3, 30.5, 114.3)
        println("library: " + texts(library))
        v(library, "ivAdd").performClick()
        val measure = next(library)
        wait(3)
        v(measure, "tvMarkPoint").performClick()
        idle()
        assertEquals(measure.getString(R.string.mark_start), (v(measure, "tvMarkPoint") as android.widget.TextView).text.toString())
        val corners = listOf(30.5009 to 114.3, 30.5009 to 114.301, 30.5 to 114.301)
        for ((lat, lon) in corners) {
            rx.setPosition(lat, lon, 20.0)
            wait(3)
            v(measure, "tvMarkPoint").performClick()
            idle()
            println("corner $lat,$lon: ${toast()} " + texts(measure))
            // each further corner stands at the same published position (the receiver's move
            // stops at the guarded conversion): refused as a duplicate, so no grid is built
            assertEquals(measure.getString(R.string.grid_measurement_duplicate_point), toast())
        }
        assertEquals(null, shadowOf(measure).peekNextStartedActivity())
    }
}

/** A stored grid point that no stake-out way references is deleted (one case a class: each starts the app). */
@RunWith(RobolectricTestRunner::class)
class AgriGridPointDeleteJobTest : AgricultureJobSteps() {
    @Test
    fun unstakedGridPointIsDeleted() {
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = "com.android.webview" })
        main = startApp(grant = true, until = "MainActivity") as MainActivity
        val repository = GridMeasurementRepositoryImpl(BoxStoreManager.getInstance())
        val point = GridMeasurementPointEntity(name = "1").apply { measurement.target = GridMeasurementEntity(name = "grid") }
        runBlocking { repository.putGridMeasurementPoint(point) }
        assertTrue(runBlocking { repository.removeGridMeasurementPointAndRelatedData(point) })
        assertEquals(0L, App.instance.boxStore.boxFor(GridMeasurementPointEntity::class.java).count())
    }
}
