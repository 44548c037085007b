package com.valledor.rtksurvey

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointMeasurementEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity
import com.valledor.rtksurvey.AppLauncher.Companion.startApp
import com.valledor.rtksurvey.AppLauncher.Companion.visibleTexts
import com.valledor.rtksurvey.activity.MainActivity
import com.valledor.rtksurvey.activity.measure.HeightDifferenceMeasurementActivity
import com.valledor.rtksurvey.activity.measure.LengthMeasurementActivity
import com.valledor.rtksurvey.activity.measure.MeasurementRecordLibraryActivity
import com.valledor.rtksurvey.activity.measure.NewStakeoutPointActivity
import com.valledor.rtksurvey.activity.measure.PointAreaMeasurementActivity
import com.valledor.rtksurvey.activity.measure.PointMeasurementActivity
import com.valledor.rtksurvey.activity.measure.PointMeasurementDetailActivity
import com.valledor.rtksurvey.activity.measure.PointStakeoutActivity
import com.valledor.rtksurvey.activity.measure.StakeoutPointLibraryActivity
import com.valledor.rtksurvey.activity.measure.SurroundAreaMeasurementActivity
import com.valledor.rtksurvey.adapter.FunctionCardAdapter
import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.manager.GlobalCoordinateManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView
import java.io.File
import java.time.Duration

/**
 * Measuring from the app's start, Measure tab, with the receiver stand-in connected (Device tab)
 * and walked along the corners of a 10 m x 20 m rectangle. Every position a measuring screen takes goes
 * through the coordinate conversion behind the licence check, which is refused, so the screens keep the
 * coordinate they started with (0, 0, 0): each job is run up to there and asserts what the app computes
 * from that. (The geodetic math for the rectangle itself: MeasureMathTest.)
 */
@Config(shadows = [SandboxDrawableInflater::class])
abstract class MeasureJobs {
    protected lateinit var main: MainActivity
    protected val corners = listOf(30.5 to 114.3, 30.5 to 114.3001044, 30.5001805 to 114.3001044, 30.5001805 to 114.3)

    protected fun idle(ms: Long = 300) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    protected fun waitUntil(seconds: Int = 10, done: () -> Boolean) = ReceiverHook.waitFor(seconds, done)
    protected fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()
    protected fun texts(a: Activity) = visibleTexts(a.window.decorView)
    protected fun string(id: Int) = main.getString(id)

    protected fun <T : View> find(view: View, type: Class<T>, where: (T) -> Boolean = { true }): T? = when {
        type.isInstance(view) && where(type.cast(view)) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type, where) }
        else -> null
    }

    /** Taps a CbvView-like button: its inner card carries the click. */
    protected fun tap(view: View) { (find(view, CardView::class.java) ?: view).performClick(); idle() }

    protected fun follow(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity ?: error("nothing started from ${from.javaClass.simpleName}")
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(type, intent).setup().get().also { idle(1000) }
    }

    /** Measure tab, the card titled [title]; a card not on the tab is first added through "More". */
    protected fun openCard(title: Int): Activity {
        main.binding.rvTab.findViewHolderForAdapterPosition(MainActivity.TabPosition.MEASURE.ordinal)!!.itemView.performClick()
        idle()
        val cards = find(main.supportFragmentManager.findFragmentByTag("f2")!!.requireView(), RecyclerView::class.java) { it.adapter is FunctionCardAdapter }!!
        fun holders(rv: RecyclerView) = (0 until rv.adapter!!.itemCount).mapNotNull { rv.findViewHolderForAdapterPosition(it) as FunctionCardAdapter.VH? }
        fun card() = holders(cards).firstOrNull { it.binding.tvTitle.text == string(title) }
        if (card() == null) {
            holders(cards).last().binding.cvContent.performClick()
            idle()
            val more = follow(main)
            holders(find(more.window.decorView, RecyclerView::class.java) { it.adapter is FunctionCardAdapter }!!).first { it.binding.tvTitle.text == string(title) }.binding.ivAdd.performClick()
            more.finish()
            idle(500)
            cards.measure(0, 0); cards.layout(0, 0, 1080, 1800)
        }
        card()!!.binding.cvContent.performClick()
        idle()
        return follow(main)
    }

    protected fun <T> stored(type: Class<T>): List<T> = App.instance.boxStore.boxFor(type).all

    /** Stops the running measurement, saves it and waits for the screen's [message]. */
    protected fun stopAndSave(operation: View, save: View, message: Int) {
        tap(operation)
        tap(save)
        waitUntil { toast() == string(message) }
    }

    /** The screen's [link] opens the records list holding [count] records. */
    protected fun records(screen: Activity, link: View, count: Int): MeasurementRecordLibraryActivity {
        link.performClick()
        val records = follow(screen) as MeasurementRecordLibraryActivity
        waitUntil { records.measurementRecordLibraryAdapter.itemCount == count }
        return records
    }

    /** The screen's record link opens the records list; its one record opens the preview, which shows [name]. */
    protected fun previewShows(screen: Activity, link: View, name: String, tag: String) {
        val records = records(screen, link, 1)
        records.binding.rvMeasurementRecordLibrary.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val preview = follow(records)
        println("$tag preview ${preview.javaClass.simpleName}: ${texts(preview)}")
        assertTrue(texts(preview).contains(name))
    }

    /** Types [value] into the latest input dialog and confirms it. */
    protected fun enter(value: String) {
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.uetContent).setText(value)
        find(dialog.window!!.decorView, View::class.java) { it.isShown && it.id in setOf(R.id.tvHbConfirm, R.id.tvVbConfirm) }!!.performClick()
        idle()
    }

    /** In the records list's edit mode, selects all records. */
    protected fun selectAll(records: MeasurementRecordLibraryActivity) {
        records.binding.ivEdit.performClick(); idle()
        records.binding.tvSelectAll.performClick(); idle()
    }

    protected val exportDir get() = File(RuntimeEnvironment.getApplication().cacheDir, "export").apply { mkdirs() }

    @Before
    fun start() {
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = "com.android.webview" })
        main = startApp(grant = true, until = "MainActivity") as MainActivity
        val (lat, lon) = corners[0]
        connectReceiver(main, lat, lon, 25.0)
        waitUntil(10) { GlobalCoordinateManager.originalGeodeticCoordinate.value.latitude != 0.0 }
        println("app's original coordinate: ${GlobalCoordinateManager.originalGeodeticCoordinate.value}, current: ${GlobalCoordinateManager.currentGeodeticCoordinate.value}")
    }

    /** Walks the receiver along the corners, [perCorner] for each. */
    protected fun walk(perCorner: () -> Unit) = corners.forEachIndexed { i, (lat, lon) ->
        AppLauncher.receiver.setPosition(lat, lon, 25.0 + i)
        waitUntil(2) { false }
        perCorner()
    }

}

@RunWith(RobolectricTestRunner::class)
class LengthJobTest : MeasureJobs() {
    @Test
    fun length() {
        val length = openCard(R.string.measurement_measure) as LengthMeasurementActivity
        tap(length.binding.cbvOperation) // start new measurement
        waitUntil { length.currentMeasurement?.points?.isNotEmpty() == true }
        walk { }
        stopAndSave(length.binding.cbvOperation, length.binding.cbvSave, R.string.save_success)
        println("screen: ${texts(length)}")
        val saved = stored(LengthMeasurementEntity::class.java).single()
        println("saved: ${saved.name} points=${saved.totalPoints} h=${saved.horizontalStraightDistance} c=${saved.horizontalCurveDistance}")
        // only the start coordinate reaches the measurement (the conversion is refused): one point, length 0
        assertEquals(string(R.string.default_measurement_name) + " 1", saved.name)
        assertEquals(1, saved.totalPoints)
        assertEquals(0.0, saved.horizontalCurveDistance, 1e-9)
        // its record opens the preview
        previewShows(length, length.binding.tvMeasurementRecord, saved.name, "length")
    }

}

@RunWith(RobolectricTestRunner::class)
class PointAreaJobTest : MeasureJobs() {
    @Test
    fun areaFromCornerPoints() {
        val area = openCard(R.string.measure_main_measurement_topic_text) as PointAreaMeasurementActivity
        tap(area.binding.cbvOperation)
        waitUntil(3) { false }
        var dots = 0
        walk { tap(area.binding.cbvDot); dots++; waitUntil { area.currentMeasurement?.totalPoints == dots } } // each point stored before the next
        stopAndSave(area.binding.cbvOperation, area.binding.cbvSave, R.string.point_area_measure_save_success_text)
        println("screen: ${texts(area)}")
        val saved = stored(PointAreaMeasurementEntity::class.java).single()
        println("saved: ${saved.name} points=${saved.totalPoints} area=${saved.area} perimeter=${saved.perimeter}")
        assertEquals(4, saved.totalPoints)
        assertEquals(0.0, saved.area, 1e-9) // four corners collected at the refused (unchanged) coordinate
        previewShows(area, area.binding.tvMeasurementRecord, saved.name, "area")
    }

}

@RunWith(RobolectricTestRunner::class)
class SurroundAreaJobTest : MeasureJobs() {
    @Test
    fun areaByWalkingWithUnitPrice() {
        val area = openCard(R.string.string_carry_out_enclosing_land_measurements) as SurroundAreaMeasurementActivity
        // a row of the results opens the unit price dialog: 12.5 per square metre
        find(area.binding.glSurroundAreaMeasurementColumn, View::class.java) { it.tag?.toString()?.contains("UNIT_PRICE") == true }!!.performClick()
        idle()
        enter("12.5")
        tap(area.binding.cbvOperation)
        walk { }
        stopAndSave(area.binding.cbvOperation, area.binding.cbvSave, R.string.string_measurement_save_success)
        println("screen: ${texts(area)}")
        val saved = stored(SurroundAreaMeasurementEntity::class.java).single()
        println("saved: ${saved.name} points=${saved.totalPoints} area=${saved.area} price=${saved.unitPrice} total=${saved.totalAmount}")
        // the screen prices the measured area: unit price 12.50, total = area (0, one point) x price
        assertTrue(texts(area).containsAll(listOf("¥ 12.50", "¥ 0.00")))
        assertEquals(saved.area * saved.unitPrice, saved.totalAmount, 1e-6)
    }

}

@RunWith(RobolectricTestRunner::class)
class HeightDifferenceJobTest : MeasureJobs() {
    @Test
    fun heightDifference() {
        val hd = openCard(R.string.label_height_difference_measurement) as HeightDifferenceMeasurementActivity
        hd.binding.lfvReferenceHeight.performClick()
        idle()
        enter("12.5")
        println("screen: ${texts(hd)}")
        // current height stays at the unconverted 0: difference = current - reference
        val current = hd.binding.lfvCurrentHeight.getFieldText().toDouble()
        assertEquals(current - 12.5, hd.binding.lfvHeightDifference.getFieldText().toDouble(), 1e-6)
    }

}

@RunWith(RobolectricTestRunner::class)
class MeasurementRecordsJobTest : MeasureJobs() {
    @Test
    fun recordsSortSelectDeleteExport() {
        val length = openCard(R.string.measurement_measure) as LengthMeasurementActivity
        repeat(2) {
            val before = length.currentMeasurement // each start makes a new record: wait for its own first point
            tap(length.binding.cbvOperation)
            waitUntil { length.currentMeasurement.let { m -> m != null && m !== before && m.points.isNotEmpty() } }
            tap(length.binding.cbvOperation)
            tap(length.binding.cbvSave)
            waitUntil { stored(LengthMeasurementEntity::class.java).size == it + 1 && length.currentMeasurement?.let { m -> m.updateTime > 0 } == true }
            ShadowToast.reset()
        }
        val records = records(length, length.binding.tvMeasurementRecord, 2)
        val adapter = records.measurementRecordLibraryAdapter
        println("list: ${visibleTexts(records.binding.rvMeasurementRecordLibrary)}")
        // sort: point measurements only (none), then length measurements (both)
        fun sortBy(option: Int) {
            records.binding.tvSort.performClick()
            idle(500)
            val options = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.sortOptionsRv)
            options.measure(0, 0); options.layout(0, 0, 1080, 1200)
            options.findViewHolderForAdapterPosition(option)!!.itemView.performClick()
            idle(500)
            println("sorted by ${records.binding.tvSort.text}: ${adapter.items.size}")
        }
        sortBy(1)
        assertEquals(string(R.string.record_sort_option_pnt_msrmt), records.binding.tvSort.text.toString())
        assertEquals(0, adapter.items.size)
        sortBy(2)
        assertEquals(2, adapter.items.size)
        // edit mode: delete with nothing selected gets its message
        records.binding.ivEdit.performClick(); idle()
        tap(records.binding.babBtns.findViewById(R.id.btn_position))
        assertEquals(string(R.string.measurement_record_library_delete_empty), toast())
        records.binding.tvSelectAll.performClick(); idle()
        assertEquals(2, adapter.getSelectedItems().size)
        // export: GPX, then CSV standard, custom, BLH, each to a file the test names
        fun export(type: Int, format: Int?, file: String) = exportTo(records, records.binding.ivDerived, type, format, File(exportDir, file))
        val names = stored(LengthMeasurementEntity::class.java).map { it.name }
        val gpx = export(0, null, "records.gpx")
        val standard = export(1, 0, "standard.csv")
        val custom = export(1, 1, "custom.csv")
        val blh = export(1, 2, "blh.csv")
        names.forEach { n -> assertTrue(gpx.contains("<name>$n</name>") && custom.contains("Length,$n,")) }
        // one row per point: the start coordinate each record got (0, 0, 0, the conversion being refused)
        assertEquals(2, standard.lines().count { it.contains(",LengthMeasurementPoint,") })
        assertEquals(listOf("B,L,H", "0.0,0.0,0.0", "0.0,0.0,0.0"), blh.removePrefix("\uFEFF").lines().filter { it.isNotBlank() })
        // delete both
        tap(records.binding.babBtns.findViewById(R.id.btn_position))
        find(ShadowDialog.getLatestDialog().window!!.decorView, View::class.java) { it.id == R.id.tv_confirm }!!.performClick()
        waitUntil { stored(LengthMeasurementEntity::class.java).isEmpty() }
        assertEquals(0, stored(LengthMeasurementEntity::class.java).size)
    }

}

@RunWith(RobolectricTestRunner::class)
class StakeoutJobTest : MeasureJobs() {
    @Test
    fun stakeout() {
        // a point collected on the point measurement screen is a stake point
        val point = openCard(R.string.point_measurement_title_1) as PointMeasurementActivity
        idle(2000)
        tap(point.binding.cbvCollect)
        val detailIntent = shadowOf(point).nextStartedActivity
        val detail = Robolectric.buildActivity(PointMeasurementDetailActivity::class.java, detailIntent).setup().get()
        idle()
        detail.binding.btnSave.performClick()
        idle()
        shadowOf(point).receiveResult(detailIntent, shadowOf(detail).resultCode, shadowOf(detail).resultIntent)
        waitUntil { stored(PointMeasurementEntity::class.java).size == 1 }
        point.finish()
        // The records list exports it as GPX and as CSV (custom and BLH)
        val length = openCard(R.string.measurement_measure) as LengthMeasurementActivity
        val records = records(length, length.binding.tvMeasurementRecord, 1)
        selectAll(records)
        val files = listOf(0 to null, 1 to 1, 1 to 2).map { (type, format) ->
            File(exportDir, "points-$type-$format.${if (type == 0) "gpx" else "csv"}").also { exportTo(records, records.binding.ivDerived, type, format, it) }
        }
        assertTrue(files[0].readText().contains("P001") && files[1].readText().contains("P001"))
        records.finish(); length.finish(); idle()
        val library = openCard(R.string.title_stakeout_point_library) as StakeoutPointLibraryActivity
        println("library: ${texts(library)}")
        library.binding.ivAdd.performClick(); idle()
        val add = follow(library) as NewStakeoutPointActivity
        println("new point: ${texts(add)}")
        add.binding.btnSave.performClick(); idle()
        assertEquals(string(R.string.invalid_coordinates), toast())
        val (lat, lon) = corners[2]
        add.binding.etCoordinateB.setText("$lat"); add.binding.etCoordinateL.setText("$lon"); add.binding.etCoordinateH.setText("27.0")
        add.binding.btnSave.performClick(); idle()
        assertEquals(string(R.string.save_failed), toast()) // the conversion is refused: nothing saved
        add.finish(); idle()
        // the exported files imported as stake points: each point goes through the same refused
        // conversion, so each file gives the importer's message and no new point
        val answers = files.map { importFrom(library, library.binding.ivImport, if (it.name.endsWith("gpx")) 0 else 1, it) }
        println("imports: $answers list=${visibleTexts(library.binding.rvStakeoutPointLibrary)}")
        assertEquals(listOf(R.string.rtksurvey_no_data_imported, R.string.import_failed_please_check_the_file_format, R.string.import_failed_please_check_the_file_format).map(::string), answers)
        assertEquals(1, stored(PointMeasurementEntity::class.java).size)
        // the collected point: its stakeout screen shows the distance and offsets from the current position
        waitUntil { library.binding.rvStakeoutPointLibrary.findViewHolderForAdapterPosition(0) != null }
        library.binding.rvStakeoutPointLibrary.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val stake = follow(library) as PointStakeoutActivity
        waitUntil(2) { false }
        println("stakeout: ${texts(stake)}")
        assertEquals("P001", stake.binding.tvPointName.text.toString())
        // the point was collected at the start coordinate and the position has not moved from it (refused conversion)
        assertTrue(texts(stake).containsAll(listOf("0.00 m", "0.000 m")))
    }
}
