/*
 * Base screen for outdoor navigation pages that show a grid of configurable data items, each row
 * pairing a label with a live value. Subclasses supply the item list, the defaults and how a
 * chosen item is placed at a position. This class publishes rows through a StateFlow of
 * DetailsItem that feeds the adapter. Coordinate snapshots, RTK location status and the track list
 * are each observed, formatted per row type and merged into matching rows by updateItemValues.
 * Subclasses must call initOutdoorNavDataItemDisplayManager before observeViewModel or
 * refreshAllDisplayValues, and initDialogs registers the dialogs that row clicks and long clicks
 * open by key.
 */
package com.valledor.rtksurvey.base

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.entity.TrackEntity
import com.valledor.common.base.createViewModel
import com.valledor.common.bean.LocationStatus
import com.valledor.common.listener.DialogActionListener
import com.valledor.common.manager.DialogManager
import com.valledor.common.manager.RtkDataManager
import com.valledor.common.uiwidgets.GridSpacingItemDecoration
import com.valledor.coordsys.manager.isNonZeroCoordinate
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.adapter.BaseDetailsAdapter
import com.valledor.rtksurvey.adapter.OutdoorNavDataDetailsDefaultAdapter
import com.valledor.rtksurvey.bean.DetailsItem
import com.valledor.rtksurvey.bean.OutdoorNavDataItemInfo
import com.valledor.rtksurvey.bean.OutdoorNavSettingsBean
import com.valledor.rtksurvey.dialog.OutdoorNavDataItemSelectionDialog
import com.valledor.rtksurvey.dialog.TipsDialog
import com.valledor.rtksurvey.manager.CoordinateSnapshot
import com.valledor.rtksurvey.manager.GlobalCoordinateManager
import com.valledor.rtksurvey.manager.isTrusted
import com.valledor.rtksurvey.viewmodel.OutdoorNavSettingsViewModel
import com.valledor.rtksurvey.viewmodel.TrackBoxViewModel
import com.valledor.rtksurvey.visualization.OutdoorNavDataItemDisplayManager
import com.valledor.rtksurvey.visualization.OutdoorNavDataItemRowType
import com.valledor.rtksurvey.visualization.toInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Generic over the screen's ViewBinding; its root view is what the display manager is built from.
 */
abstract class BaseOutdoorNavDataItemActivity<T : ViewBinding> : BaseActivity<T>() {
    /**
     * Key-value store handed to the settings view model each time settings are saved, both on
     * reset and on a new selection.
     */
    private val kv = App.instance.mmkv

    companion object {
        /**
         * Keys under which initDialogs registers the two dialogs and the click handlers later show
         * them, so both places must use the same constants.
         */
        protected const val DATA_ITEM_SELECTION_DIALOG = "DATA_ITEM_SELECTION_DIALOG"
        protected const val RESTORE_SETTINGS_TIPS_DIALOG = "RESTORE_SETTINGS_TIPS_DIALOG"

        /**
         * Opens the selection dialog for a tapped row. The row's itemType is looked up in
         * getEffectiveDataItems, so the remembered position is the index in that list, not the
         * adapter position: if the tapped type is third in that list, lastClickedItemPosition
         * becomes 2. Rows whose itemType is not an OutdoorNavDataItemInfo are ignored.
         */
        @JvmStatic
        fun onDataItemClick(
            detailsAdapter: BaseDetailsAdapter<*>,
            activity: BaseOutdoorNavDataItemActivity<*>,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int,
        ) = with(activity) {
            val itemType = (detailsAdapter.items[position] as? DetailsItem)?.itemType
            val dataItemInfo = itemType as? OutdoorNavDataItemInfo
            if (dataItemInfo != null) {
                // indexOf yields -1 when the type is absent, which onDataItemSelected treats as no
                // valid row.
                lastClickedItemPosition = getEffectiveDataItems().indexOf(dataItemInfo)
                dialogManager.showDialog(DATA_ITEM_SELECTION_DIALOG)
            }
        }

        /**
         * Any long click offers to restore the default layout, whatever row was pressed.
         */
        @JvmStatic
        fun onDataItemLongClick(
            activity: BaseOutdoorNavDataItemActivity<*>,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int,
        ): Boolean {
            activity.dialogManager.showDialog(RESTORE_SETTINGS_TIPS_DIALOG)
            // Returning true consumes the long press, so no regular click follows it.
            return true
        }
    }

    /**
     * Grid options read by initRvOutdoorNavDataItems. The spacing fields hold dimension resource
     * ids, not pixels; useCustomSpacing selects the separate horizontal, vertical and
     * first/last-row values, otherwise only the single spacing is used.
     */
    data class RecyclerViewConfig(
        val spanCount: Int = 2,
        val useCustomSpacing: Boolean = false,
        val spacing: Int = R.dimen.dp_2,
        val horizontalSpacing: Int = R.dimen.dp_2,
        val verticalSpacing: Int = R.dimen.dp_12,
        val firstRowExtraTop: Int = R.dimen.dp_35,
        val lastRowExtraBottom: Int = R.dimen.dp_35,
        val includeEdge: Boolean = true
    )

    enum class PageType {
        COMPASS, ODOMETER, TRAVEL_DATA
    }

    /**
     * Subclasses declare which page they are; nothing in this class branches on it.
     */
    abstract val pageType: PageType

    // region 弹窗相关
    private val dialogManager: DialogManager by lazy { DialogManager.create(lifecycleOwner) }

    /**
     * The dialog reports the chosen item through the callback, which routes into
     * onDataItemSelected using the position remembered at click time.
     */
    private fun createOutdoorNavDataItemSelectionDialog(): OutdoorNavDataItemSelectionDialog {
        return OutdoorNavDataItemSelectionDialog(this) { selectedDataItemInfo ->
            onDataItemSelected(selectedDataItemInfo)
        }
    }

    private fun createRestoreSettingsTipsDialog(): TipsDialog {
        return TipsDialog.Builder(this)
            .setTitle(getString(R.string.tips_dialog_reset_confirm_content))
            .setContent(getString(R.string.tips_dialog_reset_content))
            .setNegativeButton(getString(R.string.tips_dialog_cancel_title))
            .setPositiveButton(getString(R.string.tips_dialog_enter_title))
            .setOnActionListener(object : DialogActionListener {
                // Confirming resets the layout: the subclass applies the default map, then the
                // settings are saved through the view model with the kv store.
                override fun onPositiveAction() {
                    setDataItemsConfig(getDefaultDataItemsMap())
                    outdoorNavSettingsViewModel.saveOutdoorNavSettings(kv)
                }
            })
            .build()
    }
    // endregion

    // region 界面字段相关
    abstract val recyclerView: RecyclerView

    /**
     * Read once per initRvOutdoorNavDataItems call; override to change spans or spacing.
     */
    open val recyclerViewConfig: RecyclerViewConfig
        get() = RecyclerViewConfig()

    // 经行轨相关字段
    private val trackBoxViewModel: TrackBoxViewModel by createViewModel(TrackBoxViewModel::class.java)

    // 户外导航设置相关字段
    val outdoorNavSettingsViewModel: OutdoorNavSettingsViewModel by createViewModel(OutdoorNavSettingsViewModel::class.java)

    // region 数据管理相关
    private lateinit var outdoorNavDataItemDisplayManager: OutdoorNavDataItemDisplayManager

    /**
     * Must run before any display update method, since they all format through this lateinit field
     * and would throw UninitializedPropertyAccessException otherwise.
     */
    fun initOutdoorNavDataItemDisplayManager() {
        // root() 返回 ViewBinding.root，通常是 View 或 ViewGroup，作为 OutdoorNavDataItemDisplayManager 的构造参数
        outdoorNavDataItemDisplayManager = OutdoorNavDataItemDisplayManager(binding.root)
    }

    // region 界面字段相关
    open fun setDataItemsConfig(config: Map<Int, OutdoorNavDataItemInfo>) {
    }
    // endregion


    val _detailsItems = MutableStateFlow<List<DetailsItem>>(emptyList())


    // region 其他辅助字段
    // 用于判断是不是数据项被点击了
    private var lastClickedItemPosition: Int = -1

    /**
     * When false, no dialogs are registered, no click handlers are attached and settings changes
     * are not observed, so this class never builds the row list itself.
     */
    open val isDataItemConfigurable: Boolean
        get() = true

    /**
     * 是否应该保留原有值
     * 默认：true
     */
    open fun shouldPreserveOriginalValues(): Boolean = true

    /**
     * Subclasses return true to reject a selection; the default accepts every choice.
     */
    open fun isDataItemDuplicated(position: Int, dataItemInfo: OutdoorNavDataItemInfo): Boolean = false

    /**
     * Must return the full settings to store after placing dataItemInfo at position; the default
     * returns a fresh bean, which would be set and saved as is.
     */
    open fun updateDataItemAtPosition(position: Int, dataItemInfo: OutdoorNavDataItemInfo): OutdoorNavSettingsBean {
        return OutdoorNavSettingsBean() // 默认空实现（子类重写）
    }

    // 坐标数据监听
    open fun shouldObserveCoordinateSnapshot(): Boolean = true

    // 定位数据监听（各子页面按需控制）
    open fun shouldObserveLocationStatus(): Boolean = true

    // 经行轨监听
    open fun shouldObserveTrackList(): Boolean = true
    // endregion

    // region 初始化相关

    // 仅当数据项可配置时初始化对话框
    open fun initDialogs() {
        if (!isDataItemConfigurable) return
        dialogManager.addDialog(DATA_ITEM_SELECTION_DIALOG, createOutdoorNavDataItemSelectionDialog())
        dialogManager.addDialog(RESTORE_SETTINGS_TIPS_DIALOG, createRestoreSettingsTipsDialog())
    }
    // endregion

    // region 数据项相关
    // 户外导航数据项列表，子类可重写以提供页面特定的数据项列表
    open fun getEffectiveDataItems(): List<OutdoorNavDataItemInfo> = emptyList()

    // 获取默认配置，子类可重写
    open fun getDefaultDataItemsMap(): Map<Int, OutdoorNavDataItemInfo> {
        return emptyMap()
    }

    // 通用的处理数据项被选中时的逻辑
    private fun onDataItemSelected(selectedDataItemInfo: OutdoorNavDataItemInfo) {
        // No valid row was recorded, for example when the tapped type was missing from
        // getEffectiveDataItems.
        if (lastClickedItemPosition < 0) return

        if (isDataItemDuplicated(lastClickedItemPosition, selectedDataItemInfo)) {
            // The toast names the chosen item's label, and the settings stay unchanged.
            Toaster.show(getString(R.string.tips_data_item_options_menu_selection_content, getString(selectedDataItemInfo.labelResId)))
            return
        }

        // 更新指定位置的数据项
        val updatedSettings = updateDataItemAtPosition(lastClickedItemPosition, selectedDataItemInfo)

        // The bean is set on the view model before it is saved; the outdoorNavSettings observer in
        // observeViewModel rebuilds the rows when the view model emits.
        outdoorNavSettingsViewModel.setOutdoorNavSettings(updatedSettings)
        outdoorNavSettingsViewModel.saveOutdoorNavSettings(updatedSettings, kv)
    }
    // endregion

    // region 观察者相关
    open fun observeViewModel() {
        // Single sink: every change to _detailsItems is submitted to the adapter. StateFlow skips
        // a value equal to the current one, so an update that changes no row submits nothing.
        lifecycleScope.launch {
            _detailsItems.collect { outdoorNavDataDetailsAdapter.submitList(it) }
        }

        if (isDataItemConfigurable) {
            // The emitted settings are not read; rows are rebuilt from getEffectiveDataItems, so
            // subclasses must derive that list from the view model's current state.
            // refreshAllDisplayValues then fills the new rows at once instead of waiting for the
            // next emission of each source.
            outdoorNavSettingsViewModel.outdoorNavSettings.observe(this) { settings ->
                val updatedList = createDetailsItemsFromDataItemInfos(getEffectiveDataItems())
                _detailsItems.value = updatedList
                refreshAllDisplayValues()
            }
        }

        if (shouldObserveCoordinateSnapshot()) {
            lifecycleScope.launch {
                // Only trusted snapshots with a non-zero original geodetic position pass, yet the
                // displayed position comes from currentGeodetic.
                GlobalCoordinateManager.coordinateSnapshot
                    .filter { snapshot -> snapshot.isTrusted() && snapshot.originalGeodetic.isNonZeroCoordinate }
                    .collect { snapshot ->
                        onCoordinateSnapshotUpdate(snapshot)
                        // The subclass hook runs before the rows are updated.
                        updateCoordinateSnapshotDisplayValues(snapshot)
                    }
            }
        }

        if (shouldObserveLocationStatus()) {
            lifecycleScope.launch {
                // Each location status emission refreshes only the HDOP row.
                RtkDataManager.instance.locationStatus.collect { locationStatus ->
                    updateLocationStatusDisplayValues(locationStatus)
                }
            }
        }

        if (shouldObserveTrackList()) {
            // LiveData delivers the latest track list when the activity becomes active and again
            // on every change.
            trackBoxViewModel.trackList.observe(this) { tracks ->
                updateTrackDisplayValues(tracks)
            }
        }
    }

    /**
     * 基于位置坐标更新数据值
     */
    private fun updateCoordinateSnapshotDisplayValues(snapshot: CoordinateSnapshot) {
        // One formatted value per row type; types with no visible row simply find no match in
        // updateItemValues.
        val coordinateUpdates = mutableMapOf<OutdoorNavDataItemRowType, Any>().apply {
            put(OutdoorNavDataItemRowType.COORDINATE_LONGITUDE, outdoorNavDataItemDisplayManager.formatValue(OutdoorNavDataItemRowType.COORDINATE_LONGITUDE, snapshot.currentGeodetic.longitude))
            put(OutdoorNavDataItemRowType.COORDINATE_LATITUDE, outdoorNavDataItemDisplayManager.formatValue(OutdoorNavDataItemRowType.COORDINATE_LATITUDE, snapshot.currentGeodetic.latitude))
            put(OutdoorNavDataItemRowType.COORDINATE_HEIGHT, outdoorNavDataItemDisplayManager.formatValue(OutdoorNavDataItemRowType.COORDINATE_HEIGHT, snapshot.currentGeodetic.height))
            put(OutdoorNavDataItemRowType.SPORT_HEADING, outdoorNavDataItemDisplayManager.formatValue(OutdoorNavDataItemRowType.SPORT_HEADING, snapshot.azimuth))
            put(OutdoorNavDataItemRowType.SPORT_SPEED, outdoorNavDataItemDisplayManager.formatValue(OutdoorNavDataItemRowType.SPORT_SPEED, snapshot.speed))
            put(OutdoorNavDataItemRowType.SPORT_LOCATION_ACCURACY, outdoorNavDataItemDisplayManager.formatValue(OutdoorNavDataItemRowType.SPORT_LOCATION_ACCURACY, snapshot.accuracy))
        }
        
        updateItemValues(coordinateUpdates)
    }

    /**
     * 基于定位状态更新数据值
     */
    private fun updateLocationStatusDisplayValues(locationStatus: LocationStatus) {
        val locationUpdates = mutableMapOf<OutdoorNavDataItemRowType, Any>().apply {
            put(OutdoorNavDataItemRowType.SPORT_HDOP, outdoorNavDataItemDisplayManager.formatValue(OutdoorNavDataItemRowType.SPORT_HDOP, locationStatus.hDop))
        }
        updateItemValues(locationUpdates)
    }

    /**
     * 基于经行轨列表更新数据值
     */
    private fun updateTrackDisplayValues(tracks: List<TrackEntity>) {
        // An empty list updates nothing. Every per-track field comes from the last track in the
        // list.
        tracks.lastOrNull()?.let { activeTrack ->
            val trackUpdates = mutableMapOf<OutdoorNavDataItemRowType, Any>().apply {
                // 实时更新的字段（使用最后一条记录）
                put(OutdoorNavDataItemRowType.TRAVEL_MAX_SPEED, outdoorNavDataItemDisplayManager.formatValue(OutdoorNavDataItemRowType.TRAVEL_MAX_SPEED, activeTrack.maxSpeed))
                put(OutdoorNavDataItemRowType.TRAVEL_TOTAL_TIME, outdoorNavDataItemDisplayManager.formatValue(OutdoorNavDataItemRowType.TRAVEL_TOTAL_TIME, activeTrack.totalTime))
                put(OutdoorNavDataItemRowType.TRAVEL_MOVING_TIME, outdoorNavDataItemDisplayManager.formatValue(OutdoorNavDataItemRowType.TRAVEL_MOVING_TIME, activeTrack.movingTime))
                put(OutdoorNavDataItemRowType.TRAVEL_STOPPED_TIME, outdoorNavDataItemDisplayManager.formatValue(OutdoorNavDataItemRowType.TRAVEL_STOPPED_TIME, activeTrack.stoppedTime))
                put(OutdoorNavDataItemRowType.TRAVEL_TOTAL_AVG_SPEED, outdoorNavDataItemDisplayManager.formatValue(OutdoorNavDataItemRowType.TRAVEL_TOTAL_AVG_SPEED, activeTrack.totalAvgSpeed))
                put(OutdoorNavDataItemRowType.TRAVEL_MOVING_AVG_SPEED, outdoorNavDataItemDisplayManager.formatValue(OutdoorNavDataItemRowType.TRAVEL_MOVING_AVG_SPEED, activeTrack.movingAvgSpeed))
                put(OutdoorNavDataItemRowType.TRAVEL_TOTAL_AVG_PACE, outdoorNavDataItemDisplayManager.formatValue(OutdoorNavDataItemRowType.TRAVEL_TOTAL_AVG_PACE, activeTrack.totalAvgPace))
                put(OutdoorNavDataItemRowType.TRAVEL_MOVING_AVG_PACE, outdoorNavDataItemDisplayManager.formatValue(OutdoorNavDataItemRowType.TRAVEL_MOVING_AVG_PACE, activeTrack.movingAvgPace))
                put(OutdoorNavDataItemRowType.TRAVEL_TOTAL_ASCENT, outdoorNavDataItemDisplayManager.formatValue(OutdoorNavDataItemRowType.TRAVEL_TOTAL_ASCENT, activeTrack.totalAscent))
                put(OutdoorNavDataItemRowType.TRAVEL_TOTAL_DESCENT, outdoorNavDataItemDisplayManager.formatValue(OutdoorNavDataItemRowType.TRAVEL_TOTAL_DESCENT, activeTrack.totalDescent))
                put(OutdoorNavDataItemRowType.TRAVEL_DISTANCE, outdoorNavDataItemDisplayManager.formatValue(OutdoorNavDataItemRowType.TRAVEL_DISTANCE, activeTrack.travelDistance))
                // Cumulative distance sums all tracks: distances 1.5 and 2.0 give 3.5, while
                // TRAVEL_DISTANCE shows only the last track's 2.0.
                put(OutdoorNavDataItemRowType.TRAVEL_CUMULATIVE_DISTANCE, outdoorNavDataItemDisplayManager.formatValue(OutdoorNavDataItemRowType.TRAVEL_CUMULATIVE_DISTANCE, tracks.fold(0.0) { acc, track -> acc + track.travelDistance }))
            }
            
            updateItemValues(trackUpdates)
        }
    }

    /**
     * 通用的项值更新方法，消除重复的更新逻辑
     */
    private fun updateItemValues(updates: Map<OutdoorNavDataItemRowType, Any?>) {
        // update applies the transform against the latest list. An empty list is returned
        // unchanged, so values arriving before rows exist are dropped rather than kept.
        _detailsItems.update { currentList ->
            if (currentList.isEmpty()) return@update currentList

            // Each row looks for the entry whose type converts via toInfo to its itemType; if
            // several entries map to the same info, find takes the first.
            currentList.map { item ->
                val updateEntry = updates.entries.find { (type, _) -> type.toInfo() == item.itemType }
                // Rows whose value is unchanged keep the same instance, so an update with equal
                // values yields an equal list.
                if (updateEntry != null && item.value != updateEntry.value) {
                    val newValue = updateEntry.value
                    item.copy(
                        value = newValue
                    )
                } else item
            }
        }
    }

    /**
     * 供子类重写，在坐标数据更新时执行额外操作
     */
    open fun onCoordinateSnapshotUpdate(snapshot: CoordinateSnapshot) {
        // 默认空实现
    }
    // endregion

    // region recyclerView相关
    open val outdoorNavDataDetailsAdapter: BaseDetailsAdapter<*> by lazy { createAdapter() }

    /**
     * Called on first access of outdoorNavDataDetailsAdapter; override to supply a page-specific
     * adapter.
     */
    open fun createAdapter(): BaseDetailsAdapter<*> {
        return OutdoorNavDataDetailsDefaultAdapter()
    }

    // 通用的RecyclerView初始化流程
    open fun initRvOutdoorNavDataItems() {
        val config = recyclerViewConfig
        recyclerView.apply {
            adapter = outdoorNavDataDetailsAdapter
            // With no item animator, frequent value changes do not run change animations.
            itemAnimator = null

            // 配置 RecyclerView，使用配置参数
            layoutManager = GridLayoutManager(context, config.spanCount)

            // Dimension ids from the config are converted to pixels here with
            // getDimensionPixelSize.
            if (config.useCustomSpacing) {
                addItemDecoration(
                    GridSpacingItemDecoration(
                        spanCount = config.spanCount,
                        horizontalSpacing = resources.getDimensionPixelSize(config.horizontalSpacing),
                        verticalSpacing = resources.getDimensionPixelSize(config.verticalSpacing),
                        includeEdge = config.includeEdge,
                        firstRowExtraTop = resources.getDimensionPixelSize(config.firstRowExtraTop),
                        lastRowExtraBottom = resources.getDimensionPixelSize(config.lastRowExtraBottom)
                    )
                )
            } else {
                addItemDecoration(
                    GridSpacingItemDecoration(
                        spanCount = config.spanCount,
                        spacing = resources.getDimensionPixelSize(config.spacing),
                        includeEdge = config.includeEdge
                    )
                )
            }

            if (isDataItemConfigurable) {
                // The tap listener is debounced with an interval of 50 passed to the library
                // helper, so rapid repeated taps collapse into one dialog request.
                outdoorNavDataDetailsAdapter.setOnDebouncedItemClick(50) { adapter, view, position ->
                    onDataItemClick(outdoorNavDataDetailsAdapter, this@BaseOutdoorNavDataItemActivity, adapter, view, position)
                }

                outdoorNavDataDetailsAdapter.setOnItemLongClickListener { adapter, view, position ->
                    onDataItemLongClick(this@BaseOutdoorNavDataItemActivity, adapter, view, position)
                }
            }
        }
    }


    // 通用的根据数据项信息列表创建 DetailsItem 列表的方法
    fun createDetailsItemsFromDataItemInfos(dataItemInfos: List<OutdoorNavDataItemInfo>): List<DetailsItem> {
        // Values are carried over from the adapter's current items, matched by itemType, so a row
        // keeps its last value across a settings change; with duplicate types, associateBy keeps
        // the last row. When preservation is off, every row starts empty.
        val currentItemsMap = if (shouldPreserveOriginalValues()) {
            // 如果需要保留原始值，则创建一个从 itemType 到 DetailsItem 的映射，以获取已存在项的值
            outdoorNavDataDetailsAdapter.items.associateBy { it.itemType }
        } else {
            emptyMap()
        }

        // For example, an item already on screen keeps its shown value, while a newly added item
        // starts as an empty string until refreshAllDisplayValues or the next emission fills it.
        return dataItemInfos.map { dataItemInfo: OutdoorNavDataItemInfo ->
            DetailsItem(
                title = getString(dataItemInfo.labelResId),
                // 尝试从 currentItemsMap 中获取原始 DetailsItem 和其值
                value = currentItemsMap[dataItemInfo]?.value ?: "",
                itemType = dataItemInfo
            )
        }
    }
    // endregion

    /**
     * 刷新所有显示值
     */
    fun refreshAllDisplayValues() {
        // Nothing happens before rows exist; otherwise the current value of each enabled source is
        // read directly so freshly built rows are filled at once.
        if (_detailsItems.value.isEmpty()) return

        if (shouldObserveCoordinateSnapshot()) {
            val currentSnapshot = GlobalCoordinateManager.coordinateSnapshot.value
            // Same trust and non-zero checks as the snapshot observer, so a value the observer
            // would skip is not shown here either.
            if (currentSnapshot.isTrusted() && currentSnapshot.originalGeodetic.isNonZeroCoordinate) {
                updateCoordinateSnapshotDisplayValues(currentSnapshot)
            }
        }

        if (shouldObserveLocationStatus()) {
            val currentLocationStatus = RtkDataManager.instance.locationStatus.value
            updateLocationStatusDisplayValues(currentLocationStatus)
        }

        if (shouldObserveTrackList()) {
            // The LiveData value is null until the first track list is set, and then track rows
            // are left as they are.
            val currentTrackList = trackBoxViewModel.trackList.value
            if (currentTrackList != null) {
                updateTrackDisplayValues(currentTrackList)
            }
        }
    }
    // endregion
}
