package com.valledor.rtksurvey

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.manager.BoxStoreManager
import com.valledor.appmodule.uiwidgets.LabeledFieldView
import com.valledor.common.base.CommonApp
import com.valledor.common.uiwidgets.VerticalScrollPickerView
import com.valledor.coordsys.bean.HorizontalCorrectionModelEnum
import com.valledor.rtksurvey.AppLauncher.Companion.startApp
import com.valledor.rtksurvey.AppLauncher.Companion.visibleTexts
import com.valledor.rtksurvey.activity.MainActivity
import com.valledor.rtksurvey.activity.my.CoordinateSystemActivity
import com.valledor.rtksurvey.activity.my.CoordinateSystemLibraryActivity
import com.valledor.rtksurvey.activity.my.HorizontalCorrectionParamActivity
import com.valledor.rtksurvey.activity.project.NewProjectActivity
import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.fragment.ProjectFragment
import com.valledor.rtksurvey.fragment.project.AllProjectFragment
import com.valledor.rtksurvey.fragment.project.CurrentProjectFragment
import com.valledor.rtksurvey.viewmodel.CoordinateSystemBoxViewModel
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
import java.time.Duration

/**
 * On the Project tab, create two projects, Alpha with the library's CGCS2000 and a four-parameter horizontal
 * correction, Beta with the current system; switching shows each project's own system, also after Alpha has made
 * another one current; rename one and delete one.
 */
@RunWith(RobolectricTestRunner::class)
class ProjectJobTest {

    // the store works on IO threads: let them finish between main-looper turns
    private fun idle() = repeat(10) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }

    private fun dialog(): Dialog = ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }

    /** Types [text] into the open input dialog and taps its confirm button. */
    private fun typeAndConfirm(text: String) {
        val d = dialog()
        d.findViewById<EditText>(R.id.uetContent).setText(text)
        d.findViewById<TextView>(R.id.tvHbConfirm).performClick()
        idle()
    }

    /** Picks row [index] of the open option dialog and confirms it. */
    private fun choose(index: Int) {
        val radio = dialog()
        radio.findViewById<VerticalScrollPickerView>(R.id.vs_scroll_picker).setSelected(index)
        radio.findViewById<View>(R.id.tv_confirm).performClick()
        idle()
    }

    /** Taps [field] on [from] and returns the screen of [type] it starts for a result, with its request. */
    private fun <T : Activity> forResult(from: Activity, field: Int, type: Class<T>): Pair<Intent, T> {
        from.findViewById<View>(field).performClick()
        val request = shadowOf(from).nextStartedActivityForResult.intent
        assertEquals(type.name, request.component!!.className)
        return request to Robolectric.buildActivity(type, request).setup().get().also { idle() }
    }

    private fun returnResult(from: Activity, request: Intent, to: Activity) {
        shadowOf(to).receiveResult(request, shadowOf(from).resultCode, shadowOf(from).resultIntent)
        idle()
    }

    /** Taps [field] on [screen] for the coordinate system library and picks the system named [name] there. */
    private fun pickFromLibrary(screen: Activity, field: Int, name: String) {
        val (pick, lib) = forResult(screen, field, CoordinateSystemLibraryActivity::class.java)
        val rows = lib.findViewById<RecyclerView>(R.id.rv_coord_sys_library).apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        (0 until rows.childCount).map(rows::getChildAt).first { visibleTexts(it).contains(name) }
            .findViewById<View>(R.id.ll_layout).performClick()
        returnResult(lib, pick, screen)
    }

    /** On the New project screen: the library's CGCS2000, and a four-parameter horizontal correction that shows again. */
    private fun pickSystemAndHorizontalModel(create: NewProjectActivity) {
        pickFromLibrary(create, R.id.lfvCoordinateSystem, "CGCS2000")
        assertEquals("CGCS2000", create.findViewById<LabeledFieldView>(R.id.lfvCoordinateSystem).fieldText)

        val label = create.getString(R.string.four_parameter_transformation)
        val (request, horizontal) = forResult(create, R.id.lfvHorizontalCorrectionParameters, HorizontalCorrectionParamActivity::class.java)
        horizontal.findViewById<View>(R.id.lfv_horizontal_correction_model).performClick()
        idle()
        choose(1)
        assertTrue(horizontal.findViewById<View>(R.id.ll_four_parameter).isVisible)
        FOUR_PARAMETER.forEach { (id, text) -> horizontal.findViewById<LabeledFieldView>(id).setFieldText(text) }
        horizontal.findViewById<View>(R.id.btn_position).performClick()
        returnResult(horizontal, request, create)
        val again = forResult(create, R.id.lfvHorizontalCorrectionParameters, HorizontalCorrectionParamActivity::class.java).second
        assertEquals(label, again.findViewById<LabeledFieldView>(R.id.lfv_horizontal_correction_model).fieldText)
        assertTrue(again.findViewById<View>(R.id.ll_four_parameter).isVisible)
        FOUR_PARAMETER.forEach { (id, text) -> assertEquals(text, again.findViewById<LabeledFieldView>(id).fieldText) }
    }

    private fun storedNames() = runBlocking { BoxStoreManager.getInstance().getCurrentBoxStore() }
        .boxFor(ProjectEntity::class.java).all.map { it.name }

    private companion object {
        val FOUR_PARAMETER = mapOf(
            R.id.lfv_four_parameter_north_shift to "12.5", R.id.lfv_four_parameter_east_shift to "-3.0",
            R.id.lfv_four_parameter_rotation to "0.001", R.id.lfv_four_parameter_scale_factor to "1.0002",
        )
    }

    @Test
    fun createSwitchRenameAndDeleteProjects() {
        val main = startApp(grant = true, until = "MainActivity") as MainActivity
        main.binding.rvTab.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        val page = main.supportFragmentManager.fragments.first { it is ProjectFragment }
        val fragments = ViewModelProvider(page)[ProjectViewModel::class.java].fragments.value!!
        val tabs = page.requireView().findViewById<TabLayout>(R.id.tl_title)
        fun tab(i: Int) { tabs.getTabAt(i)!!.view.performClick(); idle() }
        val current = fragments.filterIsInstance<CurrentProjectFragment>().first()
        val all = fragments.filterIsInstance<AllProjectFragment>().first()
        val before = storedNames()

        for (name in listOf("Alpha", "Beta")) {
            page.requireView().findViewById<View>(R.id.iv_new_project).performClick()
            val intent = shadowOf(main).nextStartedActivity
            assertEquals(NewProjectActivity::class.java.name, intent.component!!.className)
            val create = Robolectric.buildActivity(NewProjectActivity::class.java, intent).setup().get()
            idle()
            if (name == "Alpha") pickSystemAndHorizontalModel(create)
            val btnNew = create.findViewById<TextView>(R.id.btnNew)
            // the mistake: "New" without a name opens the name dialog, whose confirm stays off while empty
            btnNew.performClick()
            idle()
            assertFalse(create.isFinishing)
            assertFalse(dialog().findViewById<TextView>(R.id.tvHbConfirm).isEnabled)
            assertTrue(visibleTexts(dialog().window!!.decorView).contains(create.getString(R.string.project_name)))
            typeAndConfirm(name)
            btnNew.performClick()
            idle()
            assertTrue(create.isFinishing)
        }
        assertEquals(before + listOf("Alpha", "Beta"), storedNames())

        // the list on the "all projects" page shows both; tapping one makes it current, and its own system with it
        tab(1)
        val list = all.requireView().findViewById<RecyclerView>(R.id.rv_project)
        fun rowOf(name: String): View {
            val rows = (0 until list.childCount).map(list::getChildAt)
            return rows.firstOrNull { visibleTexts(it).contains(name) }
                ?: error("$name not in ${rows.map(::visibleTexts)} (${list.adapter!!.itemCount} items, ${list.width}x${list.height})")
        }
        fun switchTo(name: String, system: String) {
            tab(1)
            rowOf(name).performClick()
            idle()
            tab(0)
            assertEquals(name, current.requireView().findViewById<LabeledFieldView>(R.id.lfv_project_name).fieldText)
            assertEquals(system, current.requireView().findViewById<LabeledFieldView>(R.id.lfv_coordinate_system).fieldText)
        }
        switchTo("Beta", "WGS84")
        switchTo("Alpha", "CGCS2000")
        // the system the app now works in is Alpha's own, with its horizontal correction
        val alphaSystem = CommonApp.instance.getViewModelProvider().get(CoordinateSystemBoxViewModel::class.java).currentCoordinateSystem.value!!
        assertEquals(HorizontalCorrectionModelEnum.FOUR_PARAMTER, alphaSystem.horizontalCorrectionModel)
        assertEquals(listOf(12.5, -3.0, 0.001, 1.0002), with(alphaSystem) {
            listOf(fourParameterNorthShift, fourParameterEastShift, fourParameterRotation, fourParameterScaleFactor)
        })
        val alphaUuid = App.instance.getMMKV().decodeString("current_project_uuid")

        // Alpha's coordinate system screen makes the library's WGS84 its current system; after Beta, Alpha has it still
        current.requireView().findViewById<View>(R.id.lfv_coordinate_system).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(CoordinateSystemActivity::class.java.name, intent.component!!.className)
        val cs = Robolectric.buildActivity(CoordinateSystemActivity::class.java, intent).setup().get()
        idle()
        pickFromLibrary(cs, R.id.iv_coord_sys_library, "WGS84")
        cs.findViewById<View>(R.id.btn_position).performClick()
        idle()
        switchTo("Beta", "WGS84")
        switchTo("Alpha", "WGS84")

        // rename the current project (Alpha) to Gamma on the current project page
        current.requireView().findViewById<View>(R.id.lfv_project_name).performClick()
        idle()
        typeAndConfirm("Gamma")
        assertEquals(before + listOf("Gamma", "Beta"), storedNames())
        assertTrue(visibleTexts(current.requireView()).contains("Gamma"))

        // delete Beta with a long press and confirm
        tab(1)
        rowOf("Beta").performLongClick()
        idle()
        dialog().findViewById<TextView>(R.id.tv_confirm).performClick()
        idle()
        assertEquals(before + listOf("Gamma"), storedNames())
        assertEquals(before.size + 1, list.adapter!!.itemCount)
        assertEquals(alphaUuid, App.instance.getMMKV().decodeString("current_project_uuid"))
    }
}
