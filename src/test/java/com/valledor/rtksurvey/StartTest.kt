package com.valledor.rtksurvey

import android.os.Looper
import android.view.View
import androidx.core.view.GravityCompat
import com.valledor.rtksurvey.AppLauncher.Companion.startApp
import com.valledor.rtksurvey.AppLauncher.Companion.visibleTexts
import com.valledor.rtksurvey.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The start: the app starts as its launcher starts it and reaches its main screen. One start per
 * JVM (the app's singletons live as long as its process), so the main screen's checks share it.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    @Test
    fun startReachesTheMainScreenWithItsTabsDrawerAndStatusBar() {
        val main = startApp(grant = true, until = "MainActivity") as MainActivity

        // the status bar shows the location state
        assertEquals(View.VISIBLE, main.binding.statusBar.visibility)
        assertTrue(visibleTexts(main.binding.statusBar).isNotEmpty())

        // the drawer opens and lists its functions
        main.binding.dlContainer.openDrawer(GravityCompat.START, false)
        idle()
        assertTrue(main.binding.dlContainer.isDrawerOpen(GravityCompat.START))
        assertTrue(visibleTexts(main.binding.layoutMainDrawContent.rvOtherFunctions).isNotEmpty())
        main.binding.dlContainer.closeDrawer(GravityCompat.START, false)

        // each of the five tabs opens its own page
        val tabs = main.binding.rvTab
        assertEquals(5, tabs.adapter!!.itemCount)
        val pages = listOf("MapFragment", "ProjectFragment", "MeasureFragment", "DeviceFragment", "MyFragment")
        for (position in 4 downTo 0) {
            tabs.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            idle()
            assertEquals(position, main.binding.vpContent.currentItem)
            val page = main.supportFragmentManager.fragments.single { it.javaClass.simpleName == pages[position] }
            assertTrue(page.requireView().isShown)
            assertTrue(position == 0 || visibleTexts(page.requireView()).isNotEmpty())
        }

        // the My tab's rows, where the settings jobs start, have room and a word each
        tabs.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        idle()
        val my = main.supportFragmentManager.fragments.single { it.javaClass.simpleName == "MyFragment" }.requireView()
        for (row in listOf("llUnit", "llLanguageSelection", "llFontSize", "llDataManagement", "llCoordinateSystem", "llCloud", "cvGlobalSettings", "cvAbout", "cvScanQrCode")) {
            val view = my.findViewById<View>(main.resources.getIdentifier(row, "id", main.packageName))
            assertTrue("$row has height", view.isShown && view.height > 0)
            assertTrue("$row has a word", visibleTexts(view).isNotEmpty())
        }
    }
}
