package com.valledor.rtksurvey

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.valledor.appmodule.uiwidgets.LabeledFieldView
import com.valledor.common.base.CommonActivity
import com.valledor.rtksurvey.AppLauncher.Companion.startApp
import com.valledor.rtksurvey.AppLauncher.Companion.visibleTexts
import com.valledor.rtksurvey.activity.MainActivity
import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.fragment.measure.AgriculturalMeasureFragment
import com.valledor.rtksurvey.manager.GlobalCoordinateManager
import com.valledor.standin.receiver.RtkReceiverStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * J17-J20, agriculture: from the app's start, with the receiver stand-in connected, Measure tab,
 * agricultural tab, each library card: add, mark points where the receiver is, save, see the record
 * in the library, stake it out.
 */
abstract class AgricultureJobSteps {
    protected lateinit var main: MainActivity
    protected lateinit var rx: RtkReceiverStandIn

    protected fun idle(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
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
}

@RunWith(RobolectricTestRunner::class)
class AgriAbLineJobTest : AgricultureJobSteps() {
    @Test
    fun abLineIsMarkedSavedListedAndStakedOut() {
        val library = library(0, 30.5, 114.3)
        println("J17 library: " + texts(library))
        v(library, "ivAdd").performClick()
        val measure = next(library)
        wait(3)
        println("J17 measure: " + texts(measure))
        // B before A: its message
        v(measure, "tvMarkPointB").performClick()
        idle()
        println("J17 B before A: " + toast())
        assertEquals(measure.getString(R.string.no_start_point), toast())
        v(measure, "tvMarkPointA").performClick()
        rx.setPosition(30.5009, 114.3, 20.0) // ~100 m north
        wait(3)
        println("J17 original geodetic: ${GlobalCoordinateManager.originalGeodeticCoordinate.value} current: ${GlobalCoordinateManager.currentGeodeticCoordinate.value}")
        v(measure, "tvMarkPointB").performClick()
        idle()
        val save = next(measure)
        println("J17 save: " + texts(save))
        (v(save, "lfvMeasurementName") as LabeledFieldView).setFieldText("Field-1")
        v(save, "btnUpload").performClick()
        idle()
        println("J17 upload logged out: ${toast()} -> ${shadowOf(save).nextStartedActivity?.component?.className}")
        v(save, "btnSave").performClick()
        idle()
        returnResult(save, measure)
        println("J17 after save: " + toast())
        val box = App.instance.boxStore.boxFor(com.valledor.appmodule.entity.ABStraightLineMeasurementEntity::class.java)
        println("J17 saved: " + box.all.map { "${it.name} az=${it.azimuth} d=${it.horizontalStraightDistance} ${it.points.map { p -> "${p.name} ${p.currentGeodeticLatitude},${p.currentGeodeticLongitude}" }}" })
        measure.finish()
        wait(2)
        println("J17 library after: " + texts(library))
        val list = find(library.window.decorView, RecyclerView::class.java)!!
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        wait(1)
        val stakeout = next(library)
        wait(3)
        println("J17 stakeout: " + texts(stakeout))
        rx.setPosition(30.5005, 114.3002, 20.0) // east of A->B: right
        wait(3)
        println("J17 stakeout east: " + texts(stakeout))
        rx.setPosition(30.5005, 114.2998, 20.0) // west: left
        wait(3)
        println("J17 stakeout west: " + texts(stakeout))
    }
}

@RunWith(RobolectricTestRunner::class)
class AgriAbCurveJobTest : AgricultureJobSteps() {
    @Test
    fun abCurveIsMarkedSavedListedAndStakedOut() {
        val library = library(1, 30.5, 114.3)
        println("J18 library: " + texts(library))
        v(library, "ivAdd").performClick()
        val measure = next(library)
        wait(3)
        v(measure, "tvMarkPointB").performClick()
        idle()
        println("J18 B before A: " + toast())
        v(measure, "tvMarkPointA").performClick()
        for (i in 1..4) { rx.setPosition(30.5 + i * 0.0002, 114.3 + (i % 2) * 0.0001, 20.0); wait(2) }
        v(measure, "tvMarkPointB").performClick()
        idle()
        val save = next(measure)
        println("J18 save: " + texts(save))
        (v(save, "lfvMeasurementName") as LabeledFieldView).setFieldText("Curve-1")
        v(save, "btnSave").performClick()
        idle()
        returnResult(save, measure)
        println("J18 after save: " + toast())
        val box = App.instance.boxStore.boxFor(com.valledor.appmodule.entity.ABCurveMeasurementEntity::class.java)
        println("J18 saved: " + box.all.map { "${it.name} ${it.points.size}" })
        measure.finish()
        wait(2)
        println("J18 library after: " + texts(library))
        val list = find(library.window.decorView, RecyclerView::class.java)!!
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        wait(1)
        val stakeout = next(library)
        wait(3)
        println("J18 stakeout: " + texts(stakeout))
        v(stakeout, "tvOperation").performClick()
        wait(2)
        println("J18 stakeout op: ${toast()} " + texts(stakeout))
    }
}

@RunWith(RobolectricTestRunner::class)
class AgriPileJobTest : AgricultureJobSteps() {
    @Test
    fun waterOutletPilesAreCollectedSavedAndStakedOut() {
        val library = library(2, 30.5, 114.3)
        println("J19 library: " + texts(library))
        v(library, "ivAdd").performClick()
        val measure = next(library)
        wait(3)
        v(measure, "tvComplete").performClick()
        idle()
        println("J19 complete with none: " + toast())
        for (i in 0..2) {
            rx.setPosition(30.5 + i * 0.00009, 114.3, 20.0) // ~10 m apart
            wait(3)
            v(measure, "tvSampling").performClick()
            idle()
            println("J19 sample $i: " + toast())
        }
        v(measure, "tvComplete").performClick()
        idle()
        val save = next(measure)
        println("J19 save: " + texts(save))
        (v(save, "lfvMeasurementName") as LabeledFieldView).setFieldText("Piles-1")
        v(save, "btnSave").performClick()
        idle()
        returnResult(save, measure)
        println("J19 after save: " + toast())
        val box = App.instance.boxStore.boxFor(com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity::class.java)
        println("J19 saved: " + box.all.map { "${it.name} ${it.points.size}" })
        measure.finish()
        wait(2)
        println("J19 library after: " + texts(library))
        val list = find(library.window.decorView, RecyclerView::class.java)!!
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        wait(1)
        val stakeout = next(library)
        wait(3)
        println("J19 stakeout: " + texts(stakeout))
    }
}

@RunWith(RobolectricTestRunner::class)
class AgriGridJobTest : AgricultureJobSteps() {
    @Test
    fun gridCornersAreCollected() {
        val library = library(3, 30.5, 114.3)
        println("J20 library: " + texts(library))
        v(library, "ivAdd").performClick()
        val measure = next(library)
        wait(3)
        val corners = listOf(30.5 to 114.3, 30.5009 to 114.3, 30.5009 to 114.301, 30.5 to 114.301)
        for ((lat, lon) in corners) {
            rx.setPosition(lat, lon, 20.0)
            wait(3)
            v(measure, "tvMarkPoint").performClick()
            idle()
            println("J20 corner $lat,$lon: ${toast()} " + texts(measure))
        }
        println("J20 next: ${shadowOf(measure).peekNextStartedActivity()}")
    }
}
