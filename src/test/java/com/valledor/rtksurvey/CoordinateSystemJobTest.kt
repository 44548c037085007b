package com.valledor.rtksurvey

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.valledor.appmodule.entity.CoordinateSystemEntity
import com.valledor.appmodule.manager.BoxStoreManager
import com.valledor.appmodule.uiwidgets.LabeledFieldView
import com.valledor.common.uiwidgets.VerticalScrollPickerView
import com.valledor.rtksurvey.AppLauncher.Companion.startApp
import com.valledor.rtksurvey.AppLauncher.Companion.visibleTexts
import com.valledor.rtksurvey.activity.MainActivity
import com.valledor.rtksurvey.activity.my.CoordinateSystemActivity
import com.valledor.rtksurvey.activity.my.CoordinateSystemLibraryActivity
import com.valledor.rtksurvey.activity.my.EllipsoidParamActivity
import com.valledor.rtksurvey.activity.project.CoordinateConversionActivity
import com.valledor.rtksurvey.activity.settings.ProjectionParamActivity
import com.valledor.rtksurvey.fragment.ProjectFragment
import com.valledor.rtksurvey.fragment.project.CurrentProjectFragment
import com.valledor.rtksurvey.viewmodel.ProjectViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Project tab -> coordinate system -> library: create "Local", pick it, edit its ellipsoid, projection and seven
 * parameters, save; reopening shows them. The projection and ellipsoid screens get the form's unsaved edits; a
 * Bursa-Wolfe 7 model with its values is saved and shown again; the library's "Local" stays as created. Then the
 * conversion screen, behind the licence check.
 */
@RunWith(RobolectricTestRunner::class)
class CoordinateSystemJobTest {

    private fun idle() = repeat(10) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }

    private fun Activity.field(id: Int) = findViewById<LabeledFieldView>(id)

    /** Picks row [index] of the open option dialog and confirms it. */
    private fun choose(index: Int) {
        val radio = ShadowDialog.getLatestDialog()
        radio.findViewById<VerticalScrollPickerView>(R.id.vs_scroll_picker).setSelected(index)
        radio.findViewById<View>(R.id.tv_confirm).performClick()
        idle()
    }

    /** Taps the title action of the panel [panel] on [from]; [steps] run on the parameter screen it opens, then its save, when [save]. */
    private fun <T : Activity> paramScreen(from: Activity, panel: Int, type: Class<T>, save: Boolean = true, steps: (T) -> Unit) {
        from.findViewById<View>(panel).findViewById<View>(R.id.tv_operation).performClick()
        val request = shadowOf(from).nextStartedActivityForResult
        assertEquals(type.name, request.intent.component!!.className)
        val screen = Robolectric.buildActivity(type, request.intent).setup().get()
        idle()
        steps(screen)
        if (!save) return
        screen.findViewById<View>(R.id.btn_position).performClick()
        assertTrue(screen.isFinishing)
        shadowOf(from).receiveResult(request.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        idle()
    }

    @Test
    fun createPickEditAndSaveCoordinateSystem() {
        val main = startApp(grant = true, until = "MainActivity") as MainActivity
        main.binding.rvTab.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        val page = main.supportFragmentManager.fragments.first { it is ProjectFragment }
        val current = ViewModelProvider(page)[ProjectViewModel::class.java].fragments.value!!
            .filterIsInstance<CurrentProjectFragment>().first()
        fun openCoordinateSystem(): CoordinateSystemActivity {
            current.requireView().findViewById<View>(R.id.lfv_coordinate_system).performClick()
            val intent = shadowOf(main).nextStartedActivity
            assertEquals(CoordinateSystemActivity::class.java.name, intent.component!!.className)
            return Robolectric.buildActivity(CoordinateSystemActivity::class.java, intent).setup().get().also { idle() }
        }

        val cs = openCoordinateSystem()
        cs.findViewById<View>(R.id.iv_coord_sys_library).performClick()
        val forResult = shadowOf(cs).nextStartedActivityForResult
        assertEquals(CoordinateSystemLibraryActivity::class.java.name, forResult.intent.component!!.className)
        val lib = Robolectric.buildActivity(CoordinateSystemLibraryActivity::class.java, forResult.intent).setup().get()
        idle()
        // the toolbar's subtitle icon asks for the new system's name
        lib.findViewById<View>(R.id.rl_subtitle).performClick()
        val d = ShadowDialog.getLatestDialog()
        d.findViewById<EditText>(R.id.uetContent).setText("Local")
        d.findViewById<TextView>(R.id.tvHbConfirm).performClick()
        idle()
        val list = lib.findViewById<RecyclerView>(R.id.rv_coord_sys_library)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val row = (0 until list.childCount).map(list::getChildAt).first { visibleTexts(it).contains("Local") }
        row.findViewById<View>(R.id.ll_layout).performClick()
        assertTrue(lib.isFinishing)
        shadowOf(cs).receiveResult(forResult.intent, shadowOf(lib).resultCode, shadowOf(lib).resultIntent)
        idle()
        assertEquals("Local", cs.findViewById<EditText>(R.id.et_coord_sys_name).text.toString())

        // the ellipsoid: Xian80, second in the list (picking one overwrites the datum shifts, typed after it)
        cs.field(R.id.lfv_ellipsoid_type).performClick()
        idle()
        choose(1)
        assertEquals("Xian80", cs.field(R.id.lfv_ellipsoid_type).getFieldText())

        val typed = mapOf(
            R.id.lfv_central_meridian to "117.0", R.id.lfv_false_easting to "400000.0", R.id.lfvDeltaX to "12.5",
            R.id.lfvRotationZ to "0.25", R.id.lfvTransformScaleFactor to "1.5", R.id.lfv_x_axis_shift to "3.0",
        )
        typed.forEach { (id, text) -> cs.field(id).setFieldText(text) }
        cs.findViewById<View>(R.id.btn_navigation).performClick()
        idle()

        val again = openCoordinateSystem()
        assertEquals("Local", again.findViewById<EditText>(R.id.et_coord_sys_name).text.toString())
        typed.forEach { (id, text) -> assertEquals(again.resources.getResourceEntryName(id), text, again.field(id).getFieldText()) }
        assertEquals("Xian80", again.field(R.id.lfv_ellipsoid_type).getFieldText())

        // unsaved edits go with the user to the parameter screens: a central meridian, and a datum whose shift
        // (dX -166) the ellipsoid screen shows
        again.field(R.id.lfv_central_meridian).setFieldText("120.0")
        again.field(R.id.lfv_ellipsoid_type).performClick()
        idle()
        choose(8)
        assertEquals("ADI-M ADINDAN, Mean", again.field(R.id.lfv_ellipsoid_type).getFieldText())
        paramScreen(again, R.id.tav_projection_param, ProjectionParamActivity::class.java) {
            assertEquals("120.0", it.field(R.id.lfvCentralMeridian).getFieldText())
            assertEquals(it.getString(R.string.projection_type_utm), it.field(R.id.lfvProjectionType).getFieldText())
        }
        // Bursa-Wolfe 7, the second model: its shift, rotation and scale rows show, and take the seven values
        val bursaWolfe = mapOf(
            R.id.lfvDeltaX to "-270.0", R.id.lfvDeltaY to "13.0", R.id.lfvDeltaZ to "65.0", R.id.lfvRotationX to "0.1",
            R.id.lfvRotationY to "-0.2", R.id.lfvRotationZ to "0.3", R.id.lfvTransformScaleFactor to "2.5",
        )
        val bursaWolfeLabel = again.getString(R.string.bursa_wolfe_sevenParameterTransformModel_toast)
        paramScreen(again, R.id.tavEllipsoidParam, EllipsoidParamActivity::class.java) { ellipsoid ->
            assertEquals("-166.0", ellipsoid.field(R.id.lfvDeltaX).getFieldText())
            ellipsoid.field(R.id.lfvEllipsoidTransformModel).performClick()
            idle()
            choose(1)
            assertEquals(bursaWolfeLabel, ellipsoid.field(R.id.lfvEllipsoidTransformModel).getFieldText())
            assertTrue(bursaWolfe.keys.all { ellipsoid.field(it).isVisible })
            assertFalse(ellipsoid.field(R.id.lfvOrdinalX).isVisible)
            bursaWolfe.forEach { (id, text) -> ellipsoid.field(id).setFieldText(text) }
        }
        assertEquals("120.0", again.field(R.id.lfv_central_meridian).getFieldText())
        again.findViewById<View>(R.id.btn_navigation).performClick()
        idle()

        val third = openCoordinateSystem()
        (bursaWolfe + (R.id.lfv_central_meridian to "120.0")).forEach { (id, text) ->
            assertEquals(third.resources.getResourceEntryName(id), text, third.field(id).getFieldText())
        }
        // the form names the saved transform model and projection type, and shows the ellipsoid's a and f
        assertEquals(bursaWolfeLabel, third.field(R.id.lfvEllipsoidTransformModel).getFieldText())
        assertEquals(third.getString(R.string.projection_type_utm), third.field(R.id.lfv_projection_type).getFieldText())
        assertEquals("6378137.0" to "0.0033528106647474805", third.field(R.id.lfvA).getFieldText() to third.field(R.id.lfvF).getFieldText())
        paramScreen(third, R.id.tavEllipsoidParam, EllipsoidParamActivity::class.java, save = false) { ellipsoid ->
            assertEquals(bursaWolfeLabel, ellipsoid.field(R.id.lfvEllipsoidTransformModel).getFieldText())
            bursaWolfe.forEach { (id, text) -> assertTrue(ellipsoid.field(id).isVisible); assertEquals(text, ellipsoid.field(id).getFieldText()) }
        }
        // the library's "Local" stays as created; what was saved is the current project's own copy
        val local = runBlocking { BoxStoreManager.getInstance().getCurrentBoxStore() }
            .boxFor(CoordinateSystemEntity::class.java).all.filter { it.name == "Local" }
        assertEquals(listOf(true to 0.0, false to 120.0), local.map { it.isTemplate to it.centralMeridian })

        // the conversion of typed B/L/H is behind the licence check: it refuses, the screen says so and shows no result
        current.requireView().findViewById<View>(R.id.lfv_coordinate_conversion).performClick()
        val conversion = Robolectric.buildActivity(CoordinateConversionActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        conversion.findViewById<EditText>(R.id.et_source_geodetic_coordinate_lat).setText("30.5")
        conversion.findViewById<EditText>(R.id.et_source_geodetic_coordinate_lon).setText("117.2")
        conversion.findViewById<EditText>(R.id.et_source_geodetic_coordinate_hgt).setText("25.0")
        conversion.findViewById<View>(R.id.btn_position).performClick()
        idle()
        assertEquals("Unauthorized access. Please contact the developer for a license.", ShadowToast.getTextOfLatestToast())
        assertEquals("", conversion.field(R.id.lfv_target_projected_coordinate_n).getFieldText())
    }
}
