package com.valledor.rtksurvey

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.hjq.language.MultiLanguages
import com.valledor.rtksurvey.AppLauncher.Companion.startApp
import com.valledor.rtksurvey.AppLauncher.Companion.visibleTexts
import com.valledor.rtksurvey.activity.MainActivity
import com.valledor.rtksurvey.activity.measure.PointMeasurementActivity
import com.valledor.rtksurvey.activity.my.LanguageSelectionActivity
import com.valledor.rtksurvey.activity.my.UnitActivity
import com.valledor.rtksurvey.activity.my.UnitLengthActivity
import com.valledor.rtksurvey.adapter.FunctionCardAdapter
import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.fragment.MyFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView
import java.time.Duration
import java.util.Locale

/**
 * J28: from the My tab the length unit is changed and saved, and the unit screen shows it; the language
 * screen switches the app language and restarts the activities. The point measurement screen labels its lengths in the
 * chosen unit.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsJobTest {

    private fun idle(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun <T : Activity> follow(from: Activity, type: Class<T>): T {
        val next: Intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, next.component!!.className)
        return Robolectric.buildActivity(type, next).setup().get().also { idle() }
    }

    @Test
    fun lengthUnitIsSavedAndShownAndLanguageSwitchRestartsTheApp() {
        val main = startApp(grant = true, until = "MainActivity") as MainActivity
        val tabs = main.binding.rvTab
        tabs.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        idle()
        val my = main.supportFragmentManager.findFragmentByTag("f4") as MyFragment

        // My tab -> Unit settings -> Length: pick km and save
        my.binding.layoutSettings.llUnit.performClick()
        val unit = follow(main, UnitActivity::class.java)
        assertTrue(visibleTexts(unit.binding.lfvLength).contains("m"))
        unit.binding.lfvLength.performClick()
        val length = follow(unit, UnitLengthActivity::class.java)
        length.binding.rgLengthMetric.check(R.id.rb_km)
        length.binding.btnSave.performClick()
        idle()
        assertEquals("km", App.instance.getMMKV().decodeString("unit_metric_length"))
        length.finish()
        idle()
        assertTrue(visibleTexts(unit.binding.lfvLength).contains("km"))
        unit.finish()
        idle()

        // Measure tab -> point measurement (the first card, its map a WebView page): its pole length is labelled in km
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = "com.android.webview" })
        tabs.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        idle()
        val cards = main.supportFragmentManager.findFragmentByTag("f2")!!.requireView().findViewById<RecyclerView>(R.id.rv_simple_measurement_function)
        (cards.findViewHolderForAdapterPosition(0) as FunctionCardAdapter.VH).binding.cvContent.performClick()
        idle()
        val point = follow(main, PointMeasurementActivity::class.java)
        assertTrue(point.binding.utvPoleLength.text.toString(), point.binding.utvPoleLength.text.endsWith("km"))
        point.finish()
        idle()

        // My tab -> Language: pick Korean and save; the app language changes and the activities restart
        tabs.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        idle()
        my.binding.layoutSettings.llLanguageSelection.performClick()
        val language = follow(main, LanguageSelectionActivity::class.java)
        language.binding.rgLanguage.check(R.id.rb_korean)
        language.binding.btnSave.performClick()
        idle(1000)
        assertEquals(Locale.KOREAN, MultiLanguages.getAppLanguage(main))
        assertTrue(main.isFinishing)
        val restarted = generateSequence { shadowOf(main).nextStartedActivity }.mapNotNull { it.component?.className }.toList()
        assertTrue(restarted.containsAll(listOf(MainActivity::class.java.name, LanguageSelectionActivity::class.java.name)))
        assertEquals(Locale.KOREAN, language.resources.configuration.locales[0])
    }
}
