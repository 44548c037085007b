/*
 * Keeps the simple-measurement page's added and unadded function cards. The added list is saved in
 * MMKV as an encoded string, and a flag marks whether first-run defaults have been applied. The
 * added LiveData always ends with a non-editable "More" card. The unadded list is worked out from
 * the saved list, so it never contains "More". Every change writes MMKV first and then reloads
 * both lists, and the key order is: save, load the added list, compute the unadded list.
 */
package com.valledor.rtksurvey.viewmodel

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tencent.mmkv.MMKV
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.activity.measure.HeightDifferenceMeasurementActivity
import com.valledor.rtksurvey.activity.measure.LengthMeasurementActivity
import com.valledor.rtksurvey.activity.measure.PointAreaMeasurementActivity
import com.valledor.rtksurvey.activity.measure.PointMeasurementActivity
import com.valledor.rtksurvey.activity.measure.SimpleMeasureMoreActivity
import com.valledor.rtksurvey.activity.measure.StakeoutPointLibraryActivity
import com.valledor.rtksurvey.activity.measure.SurroundAreaMeasurementActivity
import com.valledor.rtksurvey.activity.measure.TerrainAnalysisMeasurementActivity
import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.bean.FunctionCardItem
import com.valledor.rtksurvey.bean.decodeToFunctionCardItems
import com.valledor.rtksurvey.bean.encodeToString

/**
 * 简单测量功能 ViewModel
 *
 * 负责管理简单测量页面的已添加功能和未添加功能列表（同 AgriculturalMeasurementViewModel）
 */
class SimpleMeasurementViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * A context built from a copy of the application configuration, used for every card title.
     */
    private val context: Context by lazy {
        val baseContext = getApplication<Application>()
        baseContext.createConfigurationContext(Configuration(baseContext.resources.configuration))
    }

    /**
     * The app-wide MMKV instance, so the saved list is shared with any other reader of the same
     * keys.
     */
    private val mmkv: MMKV = App.instance.mmkv

    /**
     * Built once on first use, and savedFunctions decodes against it, so the card set is fixed for
     * this ViewModel's lifetime.
     */
    private val allFunctions: List<FunctionCardItem> by lazy { loadAllFunctions() }

    private val _addedFunctions = MutableLiveData<List<FunctionCardItem>>()
    val addedFunctions: LiveData<List<FunctionCardItem>> = _addedFunctions

    private val _unaddedFunctions = MutableLiveData<List<FunctionCardItem>>()
    val unaddedFunctions: LiveData<List<FunctionCardItem>> = _unaddedFunctions

    companion object {
        private const val KEY_SIMPLE_MEASUREMENT_ADDED_FUNCTIONS = "simple_measurement_added_functions"
        private const val KEY_SIMPLE_MEASUREMENT_INITIALIZED = "simple_measurement_initialized"
        /**
         * The first four entries of loadAllFunctions become the defaults.
         */
        private const val DEFAULT_ADDED_FUNCTIONS_COUNT = 4
    }

    init {
        initFunctions()
    }

    /**
     * 初始化功能列表（从保存的数据中读取）
     */
    fun initFunctions() {
        loadAddedFunctions()
        updateUnaddedFunctions()
    }

    /**
     * Decodes the stored string against allFunctions. This is the single source that both lists
     * are derived from.
     */
    private fun savedFunctions(): List<FunctionCardItem> =
        mmkv.decodeString(KEY_SIMPLE_MEASUREMENT_ADDED_FUNCTIONS).decodeToFunctionCardItems(allFunctions)

    /**
     * 加载已添加的功能列表，并将"更多"项添加到列表末尾
     */
    private fun loadAddedFunctions() {
        val savedFunctions = savedFunctions()
        // The flag is set only once, so after that an empty saved list stays empty instead of
        // falling back to the defaults.
        val addedFunctions = if (!mmkv.decodeBool(KEY_SIMPLE_MEASUREMENT_INITIALIZED, false)) {
            // 首次使用：保存前几个功能为默认功能
            val defaultFunctions = savedFunctions.ifEmpty {
                // A saved list that already exists on first run is kept. Otherwise the defaults
                // are persisted, so updateUnaddedFunctions also sees them.
                allFunctions.take(DEFAULT_ADDED_FUNCTIONS_COUNT).also {
                    mmkv.encode(KEY_SIMPLE_MEASUREMENT_ADDED_FUNCTIONS, it.encodeToString())
                }
            }
            // The flag is written on both first-run paths, so this branch runs only once.
            mmkv.encode(KEY_SIMPLE_MEASUREMENT_INITIALIZED, true)
            defaultFunctions
        } else savedFunctions

        // Built on each load and never saved, so it is not part of the stored list or the unadded
        // list.
        val moreItem = FunctionCardItem(
            src = R.drawable.ic_more,
            title = context.getString(R.string.more),
            clazz = SimpleMeasureMoreActivity::class.java,
            editable = false
        )
        // With the defaults, this gives POINT, LENGTH, POINT_AREA and SURROUND_AREA, followed by
        // More, which makes five cards.
        _addedFunctions.value = addedFunctions + moreItem
    }

    /**
     * 加载所有可用的功能列表（列表顺序决定默认功能）
     */
    private fun loadAllFunctions(): List<FunctionCardItem> = listOf(
        FunctionCardItem(
            R.drawable.ic_location_pin, "POINT",
            context.getString(R.string.point_measurement_title_1), PointMeasurementActivity::class.java
        ),
        FunctionCardItem(
            R.drawable.ic_ab_straight_line, "LENGTH",
            context.getString(R.string.measurement_measure), LengthMeasurementActivity::class.java
        ),
        FunctionCardItem(
            R.drawable.ic_center_point, "POINT_AREA",
            context.getString(R.string.measure_main_measurement_topic_text), PointAreaMeasurementActivity::class.java
        ),
        FunctionCardItem(
            R.drawable.ic_map_draw_waypoint, "SURROUND_AREA",
            context.getString(R.string.string_carry_out_enclosing_land_measurements),
            SurroundAreaMeasurementActivity::class.java
        ),
        FunctionCardItem(
            R.drawable.ic_grid, "TERRAIN_ANALYSIS",
            context.getString(R.string.terrain_analysis_measurement), TerrainAnalysisMeasurementActivity::class.java
        ),
        FunctionCardItem(
            R.drawable.ic_level_gauge_black, "HEIGHT_DIFFERENCE",
            context.getString(R.string.label_height_difference_measurement),
            HeightDifferenceMeasurementActivity::class.java
        ),
        FunctionCardItem(
            R.drawable.ic_point_history, "POINT_STAKEOUT",
            context.getString(R.string.title_stakeout_point_library), StakeoutPointLibraryActivity::class.java
        )
    )

    /**
     * 更新未添加的功能列表（不包括"更多"）
     */
    private fun updateUnaddedFunctions() {
        // Reads MMKV rather than the LiveData, so the "More" card is never compared.
        val addedFunctions = savedFunctions()
        // With the defaults, this leaves TERRAIN_ANALYSIS, HEIGHT_DIFFERENCE and POINT_STAKEOUT,
        // kept in the order of allFunctions.
        _unaddedFunctions.value = allFunctions.filter { !addedFunctions.contains(it) }
    }

    fun addFunction(item: FunctionCardItem) {
        val currentAdded = savedFunctions().toMutableList()
        // An item that is already added causes no write and no reload.
        if (!currentAdded.contains(item)) {
            currentAdded.add(item)
            updateAddedFunctions(currentAdded)
        }
    }

    /**
     * 从已添加列表删除功能（全部删除后不会自动恢复默认功能）
     */
    fun deleteFunction(item: FunctionCardItem) {
        val currentAdded = savedFunctions().toMutableList()
        // Removing an item that is not in the list still rewrites and reloads the same list.
        currentAdded.remove(item)
        updateAddedFunctions(currentAdded)
    }

    fun updateAddedFunctions(functions: List<FunctionCardItem>) {
        // Write first, because both loaders read the new value back from MMKV.
        mmkv.encode(KEY_SIMPLE_MEASUREMENT_ADDED_FUNCTIONS, functions.encodeToString())
        loadAddedFunctions()
        updateUnaddedFunctions()
    }

    /**
     * 恢复默认功能列表，同时重置初始化标记
     */
    fun resetToDefaultFunctions() {
        // Both keys are removed, so the next load takes the first-run branch. When the saved list
        // then comes back empty, that branch stores the first four entries again.
        mmkv.removeValueForKey(KEY_SIMPLE_MEASUREMENT_ADDED_FUNCTIONS)
        mmkv.removeValueForKey(KEY_SIMPLE_MEASUREMENT_INITIALIZED)
        // loadAddedFunctions must run before updateUnaddedFunctions, because it is what re-saves
        // the defaults.
        loadAddedFunctions()
        updateUnaddedFunctions()
    }
}
