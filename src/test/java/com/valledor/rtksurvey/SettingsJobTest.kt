package com.valledor.rtksurvey

import android.app.Activity
import android.content.pm.PackageInfo
import android.os.Environment
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hjq.language.MultiLanguages
import com.valledor.rtksurvey.AppLauncher.Companion.startApp
import com.valledor.rtksurvey.AppLauncher.Companion.visibleTexts
import com.valledor.rtksurvey.activity.MainActivity
import com.valledor.rtksurvey.activity.measure.PointMeasurementActivity
import com.valledor.rtksurvey.activity.my.GlobalSettingsActivity
import com.valledor.rtksurvey.activity.my.LanguageSelectionActivity
import com.valledor.rtksurvey.activity.my.UnitActivity
import com.valledor.rtksurvey.activity.my.UnitAreaActivity
import com.valledor.rtksurvey.activity.my.UnitLengthActivity
import com.valledor.rtksurvey.activity.my.UnitVolumeActivity
import com.valledor.rtksurvey.adapter.FunctionCardAdapter
import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.bean.GlobalSettingsBean
import com.valledor.rtksurvey.bean.MapEngineEnum
import com.valledor.rtksurvey.dialog.RadioDialog
import com.valledor.rtksurvey.fragment.MyFragment
import com.valledor.rtksurvey.manager.MapsforgeMapViewManager
import com.valledor.common.bean.MapSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWebView
import java.io.File
import java.net.URL
import java.util.Locale

/**
 * From the My tab the length unit is changed and saved, and the unit screen shows it; in imperial units
 * acre and gallon are saved and shown again; the language screen switches the app language to Korean, restarts
 * the activities and shows Korean chosen. The point measurement screen labels its lengths in the chosen unit.
 * Global settings: a map engine and an MBTiles file picked there are saved and the map uses them.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsJobTest : JobSteps() {

    /** Picks option [index] in the radio dialog that [row] opens. */
    private fun radio(row: View, index: Int) {
        row.performClick(); idle()
        (ShadowDialog.getLatestDialog() as RadioDialog).run { setSelectedIndex(index); findViewById<View>(R.id.tv_confirm).performClick() }
        idle()
    }

    /** On the unit screen [unit], opens [row]'s screen, taps the unit button [choose] gives and its Save. */
    private fun <T : Activity> saveUnit(unit: UnitActivity, row: View, type: Class<T>, choose: (T) -> View, save: (T) -> View): T {
        row.performClick()
        return follow(unit, type).also { choose(it).performClick(); save(it).performClick(); idle() }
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
        val length = saveUnit(unit, unit.binding.lfvLength, UnitLengthActivity::class.java, { it.binding.rbKm }, { it.binding.btnSave })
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

        // Unit settings in imperial units: acre and gallon are saved, and shown on the unit screen and on their own screens again
        tabs.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        idle()
        my.binding.layoutSettings.llUnit.performClick()
        val imperial = follow(main, UnitActivity::class.java)
        radio(imperial.binding.lfvUnitSystem, 1)
        saveUnit(imperial, imperial.binding.lfvArea, UnitAreaActivity::class.java, { it.binding.rbAcre }, { it.binding.btnSave })
        saveUnit(imperial, imperial.binding.lfvVolume, UnitVolumeActivity::class.java, { it.binding.rbGal }, { it.binding.btnSave })
        assertEquals("acre", App.instance.getMMKV().decodeString("unit_imperial_area"))
        assertEquals("gal", App.instance.getMMKV().decodeString("unit_imperial_volume"))
        assertTrue(visibleTexts(imperial.binding.lfvArea).contains("acre"))
        assertTrue(visibleTexts(imperial.binding.lfvVolume).contains("gal"))
        imperial.binding.lfvArea.performClick()
        assertTrue(follow(imperial, UnitAreaActivity::class.java).binding.rbAcre.isChecked)
        imperial.binding.lfvVolume.performClick()
        assertTrue(follow(imperial, UnitVolumeActivity::class.java).binding.rbGal.isChecked)

        // My tab -> Language: pick Korean and save; the app language changes and the activities restart
        tabs.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        idle()
        my.binding.layoutSettings.llLanguageSelection.performClick()
        val language = follow(main, LanguageSelectionActivity::class.java)
        language.binding.rbKoreanKo.performClick()
        language.binding.btnSave.performClick()
        idle(1000)
        assertEquals(Locale.KOREAN, MultiLanguages.getAppLanguage(main))
        assertTrue(main.isFinishing)
        val restarted = generateSequence { shadowOf(main).nextStartedActivity }.filter { it.component != null }.toList()
        assertTrue(restarted.map { it.component!!.className }.containsAll(listOf(MainActivity::class.java.name, LanguageSelectionActivity::class.java.name)))
        assertEquals(Locale.KOREAN, language.resources.configuration.locales[0])
        // the restarted language screen shows Korean chosen
        val again = restarted.first { it.component!!.className == LanguageSelectionActivity::class.java.name }
        assertTrue(Robolectric.buildActivity(LanguageSelectionActivity::class.java, again).setup().get().binding.rbKoreanKo.isChecked)
    }

    @Test
    @Config(shadows = [FusedOverLocationManager::class, SandboxDrawableInflater::class], instrumentedPackages = ["com.google.android.gms.location"])
    fun mapEngineAndMbtilesFilePickedInGlobalSettingsAreSavedAndUsedByTheMap() {
        val main = start()
        pageLoaded(main)
        main.binding.rvTab.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        idle()
        (main.supportFragmentManager.findFragmentByTag("f4") as MyFragment).binding.layoutSettings.cvGlobalSettings.performClick()
        val settings = follow(main, GlobalSettingsActivity::class.java)

        // Map engine Mapsforge (the second), map source MBTiles raster (the ninth), a file of the user's; save
        radio(settings.binding.lfvMapEngine, 1)
        radio(settings.binding.lfvMapSource, 8)
        settings.binding.lfvMbtilesRasterFilePath.performClick(); idle()
        val file = mbtiles(File(Environment.getExternalStorageDirectory(), "RTKSurvey/MBTiles/settings.mbtiles"))
        pick(settings, file)
        assertEquals(file.path, settings.binding.lfvMbtilesRasterFilePath.getFieldText())
        settings.binding.btnSave.performClick()
        idle()

        val saved = GlobalSettingsBean.fromJson(App.instance.getMMKV().decodeString("global_settings"))
        assertEquals(MapEngineEnum.MAPSFORGE, saved.mapEngine)
        assertEquals(MapSource.MBTILES_RASTER, saved.mapSource)
        assertEquals(file.path, saved.mbtilesRasterFilePath)
        // the map runs on Mapsforge and its MBTiles server serves the file's tile
        assertTrue(waitUntil { main.mapFragment!!.mapManager.mapViewManager is MapsforgeMapViewManager })
        assertEquals(12, URL("http://localhost:3001/tiles/0/0/0").openConnection().getInputStream().readBytes().size)
    }
}
