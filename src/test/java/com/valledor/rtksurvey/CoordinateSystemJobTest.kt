package com.valledor.rtksurvey

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.valledor.appmodule.uiwidgets.LabeledFieldView
import com.valledor.rtksurvey.AppLauncher.Companion.startApp
import com.valledor.rtksurvey.AppLauncher.Companion.visibleTexts
import com.valledor.rtksurvey.activity.MainActivity
import com.valledor.rtksurvey.activity.my.CoordinateSystemActivity
import com.valledor.rtksurvey.activity.my.CoordinateSystemLibraryActivity
import com.valledor.rtksurvey.fragment.ProjectFragment
import com.valledor.rtksurvey.fragment.project.CurrentProjectFragment
import com.valledor.rtksurvey.viewmodel.ProjectViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** J27: Project tab -> coordinate system -> library: create "Local", pick it, edit its parameters, save; reopening shows them. */
@RunWith(RobolectricTestRunner::class)
class CoordinateSystemJobTest {

    private fun idle() = repeat(10) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }

    private fun Activity.field(id: Int) = findViewById<LabeledFieldView>(id)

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
    }
}
