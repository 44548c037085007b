/*
 * Keeps two observable lists of agricultural measurement function cards: the cards the user has
 * added, which always end with a fixed "more" entry, and the rest of a fixed four-card catalogue.
 * The added list is stored in MMKV as one encoded string and decoded against the catalogue. Every
 * change writes MMKV first and then calls loadAddedFunctions and updateUnaddedFunctions, so both
 * LiveData values are rebuilt from the stored data. An initialized flag lets only the first load
 * fill in default cards; after that, an empty stored list stays empty.
 */
package com.valledor.rtksurvey.viewmodel

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.valledor.common.modules.AdsEventListener
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.activity.measure.ABCurveLibraryActivity
import com.valledor.rtksurvey.activity.measure.ABStraightLineLibraryActivity
import com.valledor.rtksurvey.activity.measure.AgriculturalMeasureMoreActivity
import com.valledor.rtksurvey.activity.measure.GridLibraryActivity
import com.valledor.rtksurvey.activity.measure.WaterOutletPileLibraryActivity
import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.bean.FunctionCardItem
import com.valledor.rtksurvey.bean.decodeToFunctionCardItems
import com.valledor.rtksurvey.bean.encodeToString
import com.tencent.mmkv.MMKV

/**
 * 农业测量功能 ViewModel
 *
 * 负责管理农业测量页面的已添加功能和未添加功能列表
 */
class AgriculturalMeasurementViewModel(application: Application) :
    AndroidViewModel(application), AdsEventListener {

    /**
     * 应用上下文（使用当前语言环境）
     *
     * 用于获取本地化字符串资源
     */
    private val context: Context by lazy {
        // Copies the application's current configuration so getString resolves strings for that
        // locale. Because the value is lazy, it is built once, and the catalogue titles keep that
        // locale for the life of this ViewModel.
        val baseContext = getApplication<Application>()
        val config = Configuration(baseContext.resources.configuration)
        baseContext.createConfigurationContext(config)
    }

    /**
     * The MMKV instance comes from the App singleton, so the keys below sit in the same store that
     * App uses.
     */
    private val mmkv: MMKV = App.instance.mmkv

    /**
     * 所有可用的功能列表（首次使用时加载）
     */
    private val allFunctions: List<FunctionCardItem> by lazy { loadAllFunctions() }

    /**
     * 已添加的功能列表
     */
    private val _addedFunctions = MutableLiveData<List<FunctionCardItem>>()
    val addedFunctions: LiveData<List<FunctionCardItem>> = _addedFunctions

    /**
     * 未添加的功能列表
     */
    private val _unaddedFunctions = MutableLiveData<List<FunctionCardItem>>()
    val unaddedFunctions: LiveData<List<FunctionCardItem>> = _unaddedFunctions

    companion object {
        private const val KEY_AGRICULTURAL_MEASUREMENT_ADDED_FUNCTIONS =
            "agricultural_measurement_added_functions"
        private const val KEY_AGRICULTURAL_MEASUREMENT_INITIALIZED =
            "agricultural_measurement_initialized"
        /**
         * The catalogue has exactly four entries, so take(4) seeds all of them and the unadded
         * list starts empty. Lowering this to 2 would seed the first two cards and leave the other
         * two as unadded.
         */
        private const val DEFAULT_ADDED_FUNCTIONS_COUNT = 4
    }

    /**
     * Initializers run in textual order, so this block must stay below the LiveData fields; placed
     * above them, it would set values on fields that are still null.
     */
    init {
        // 初始化功能列表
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
     * 加载已添加的功能列表，并将"更多"项添加到列表末尾
     */
    private fun loadAddedFunctions() {
        // The stored string is decoded with allFunctions as the reference list, so the result is
        // expressed as catalogue items.
        val savedFunctions =
            mmkv.decodeString(KEY_AGRICULTURAL_MEASUREMENT_ADDED_FUNCTIONS).decodeToFunctionCardItems(allFunctions)

        // 检查是否已经初始化过
        val isInitialized =
            mmkv.decodeBool(KEY_AGRICULTURAL_MEASUREMENT_INITIALIZED, false)

        // First run with nothing stored: the four defaults are saved and the flag is set. First
        // run with data already stored: that data is kept. Later runs: the stored list is used as
        // is, and if it is empty, only "more" is shown.
        val addedFunctions = when {
            // 如果从未初始化过：保存前四个功能到MMKV中
            !isInitialized -> {
                val defaultFunctions = if (savedFunctions.isEmpty()) {
                    // 如果MMKV中没有数据，获取前四个功能并保存
                    val firstFour = allFunctions.take(DEFAULT_ADDED_FUNCTIONS_COUNT)
                    mmkv.encode(
                        KEY_AGRICULTURAL_MEASUREMENT_ADDED_FUNCTIONS,
                        firstFour.encodeToString()
                    )
                    firstFour
                } else {
                    savedFunctions
                }

                // 标记为已初始化
                mmkv.encode(
                    KEY_AGRICULTURAL_MEASUREMENT_INITIALIZED,
                    true
                )
                defaultFunctions
            }
            // 如果已经初始化过，直接返回保存的数据（可能为空）
            else -> savedFunctions
        }

        // 添加更多项到列表末尾
        val moreItem = FunctionCardItem(
            src = R.drawable.ic_more,
            title = context.getString(R.string.more),
            clazz = AgriculturalMeasureMoreActivity::class.java,
            editable = false
        )

        // The "more" item is added only to the LiveData value and is never written to MMKV, so
        // every MMKV read sees only real cards. Setting value requires the main thread.
        _addedFunctions.value = addedFunctions + moreItem
    }

    /**
     * 加载所有可用的功能列表
     *
     * 包括：A+B线、A+B曲线、导流桩、网格
     *
     * @return 所有功能卡片列表
     */
    private fun loadAllFunctions(): List<FunctionCardItem> {
        // The order of this list sets the order of the default cards and of the unadded list.
        return listOf(
            FunctionCardItem(
                src = R.drawable.ic_ab_straight_line,
                type = "AB_STRAIGHT_LINE",
                title = context.getString(R.string.ab_straight_line_measurement),
                clazz = ABStraightLineLibraryActivity::class.java
            ),
            FunctionCardItem(
                src = R.drawable.ic_ab_curve,
                type = "AB_CURVE",
                title = context.getString(R.string.ab_curve_measurement),
                clazz = ABCurveLibraryActivity::class.java
            ),
            FunctionCardItem(
                src = R.drawable.ic_water_outlet_pile,
                type = "WATER_OUTLET_PILE",
                title = context.getString(R.string.water_outlet_pile_measurement),
                clazz = WaterOutletPileLibraryActivity::class.java
            ),
            FunctionCardItem(
                src = R.drawable.ic_grid,
                type = "GRID",
                title = context.getString(R.string.grid_measurement),
                clazz = GridLibraryActivity::class.java
            )
        )
    }

    /**
     * 更新未添加的功能列表（不包括"更多"）
     */
    private fun updateUnaddedFunctions() {
        // Reads MMKV rather than _addedFunctions so the "more" item is not part of the comparison.
        val addedFunctions = mmkv.decodeString(KEY_AGRICULTURAL_MEASUREMENT_ADDED_FUNCTIONS).decodeToFunctionCardItems(allFunctions)
        // Membership uses FunctionCardItem equality, so an item counts as added only if it equals
        // a catalogue entry.
        val unadded = allFunctions.filter { !addedFunctions.contains(it) }
        _unaddedFunctions.value = unadded
    }

    /**
     * 添加功能到已添加列表
     *
     * @param item 要添加的功能卡片项
     */
    fun addFunction(item: FunctionCardItem) {
        val currentAdded = mmkv.decodeString(KEY_AGRICULTURAL_MEASUREMENT_ADDED_FUNCTIONS).decodeToFunctionCardItems(allFunctions).toMutableList()
        // Adding an item that is already present does nothing, with no write and no reload. A new
        // item is appended at the end.
        if (!currentAdded.contains(item)) {
            currentAdded.add(item)
            updateAddedFunctions(currentAdded)
        }
    }

    /**
     * 从已添加列表删除功能
     *
     * 当用户删除所有功能时，列表将为空，不会自动恢复默认功能
     *
     * @param item 要删除的功能卡片项
     */
    fun deleteFunction(item: FunctionCardItem) {
        val currentAdded = mmkv.decodeString(KEY_AGRICULTURAL_MEASUREMENT_ADDED_FUNCTIONS).decodeToFunctionCardItems(allFunctions).toMutableList()
        // Removes only the first equal entry. If none matches, the list is still saved and both
        // lists are reloaded.
        currentAdded.remove(item)
        updateAddedFunctions(currentAdded)
    }

    /**
     * 更新已添加的功能列表并保存到本地
     *
     * @param functions 新的已添加功能列表
     */
    fun updateAddedFunctions(functions: List<FunctionCardItem>) {
        // 保存到MMKV
        mmkv.encode(
            KEY_AGRICULTURAL_MEASUREMENT_ADDED_FUNCTIONS,
            functions.encodeToString()
        )
        // 重新加载（loadAddedFunctions 会添加"更多"项）
        loadAddedFunctions()
        // 重新计算未添加的功能列表
        updateUnaddedFunctions()
    }

    /**
     * 恢复默认功能列表（用于重置用户自定义的功能列表）
     *
     * 将已添加的功能列表清空并重新加载默认的前四个功能
     * 注意：此方法会清除所有用户自定义的功能列表，慎用
     * 同时重置初始化标记
     */
    fun resetToDefaultFunctions() {
        // 清除已保存的功能列表
        mmkv.removeValueForKey(
            KEY_AGRICULTURAL_MEASUREMENT_ADDED_FUNCTIONS
        )
        // 重置初始化标记
        mmkv.removeValueForKey(
            KEY_AGRICULTURAL_MEASUREMENT_INITIALIZED
        )
        // 重新加载（会使用默认逻辑）
        loadAddedFunctions()
        // 重新计算未添加的功能列表
        updateUnaddedFunctions()
    }
}
