package com.valledor.rtksurvey

import android.app.Dialog
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.manager.BoxStoreManager
import com.valledor.rtksurvey.AppLauncher.Companion.startApp
import com.valledor.rtksurvey.AppLauncher.Companion.visibleTexts
import com.valledor.rtksurvey.activity.MainActivity
import com.valledor.rtksurvey.activity.project.NewProjectActivity
import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.fragment.ProjectFragment
import com.valledor.rtksurvey.fragment.project.AllProjectFragment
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
import java.time.Duration

/** J26: on the Project tab, create two projects, switch between them, rename one and delete one. */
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

    private fun storedNames() = runBlocking { BoxStoreManager.getInstance().getCurrentBoxStore() }
        .boxFor(ProjectEntity::class.java).all.map { it.name }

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
            page.requireView().findViewById<android.view.View>(R.id.iv_new_project).performClick()
            val intent = shadowOf(main).nextStartedActivity
            assertEquals(NewProjectActivity::class.java.name, intent.component!!.className)
            val create = Robolectric.buildActivity(NewProjectActivity::class.java, intent).setup().get()
            idle()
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

        // the list on the "all projects" page shows both; tapping one makes it current
        tab(1)
        val list = all.requireView().findViewById<RecyclerView>(R.id.rv_project)
        fun rowOf(name: String): android.view.View {
            val rows = (0 until list.childCount).map(list::getChildAt)
            return rows.firstOrNull { visibleTexts(it).contains(name) }
                ?: error("$name not in ${rows.map(::visibleTexts)} (${list.adapter!!.itemCount} items, ${list.width}x${list.height})")
        }
        for (name in listOf("Beta", "Alpha")) {
            tab(1)
            rowOf(name).performClick()
            idle()
            tab(0)
            assertEquals(name, current.requireView().findViewById<com.valledor.appmodule.uiwidgets.LabeledFieldView>(R.id.lfv_project_name).fieldText)
        }
        val alphaUuid = App.instance.getMMKV().decodeString("current_project_uuid")

        // rename the current project (Alpha) to Gamma on the current project page
        current.requireView().findViewById<android.view.View>(R.id.lfv_project_name).performClick()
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
