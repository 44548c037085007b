/*
 * Shows a configurable column of outdoor-navigation readings (position, motion, HDOP and track
 * statistics) and lets the user change which item sits in each row or reset them all. The settings
 * from OutdoorNavSettingsViewModel decide the row list. Each settings emission rebuilds the column
 * through updateDisplayManagersLayout, which sets every row to 0.0 and then re-reads the latest
 * coordinate snapshot and track list. Live values arrive separately: the coordinate flow, the
 * location status flow and the track list each update only their own row types. A tap records the
 * row's position and opens the selection dialog, whose choice is written into that position and
 * saved to kv.
 */
package com.valledor.rtksurvey.fragment.map

import androidx.lifecycle.lifecycleScope
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseFragment
import com.valledor.appmodule.entity.TrackEntity
import com.valledor.common.base.createViewModel
import com.valledor.common.bean.LocationStatus
import com.valledor.common.listener.DialogActionListener
import com.valledor.common.manager.DialogManager
import com.valledor.common.manager.RtkDataManager
import com.valledor.common.utils.UnitConverter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.coordsys.manager.isNonZeroCoordinate
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.base.BaseDisplayManager
import com.valledor.rtksurvey.base.GridCellStyle
import com.valledor.rtksurvey.base.RowData
import com.valledor.rtksurvey.bean.OutdoorNavSettingsBean
import com.valledor.rtksurvey.bean.toRowType
import com.valledor.rtksurvey.databinding.FragmentOutdoorNavDataItemBinding
import com.valledor.rtksurvey.dialog.OutdoorNavDataItemSelectionDialog
import com.valledor.rtksurvey.dialog.TipsDialog
import com.valledor.rtksurvey.manager.CoordinateSnapshot
import com.valledor.rtksurvey.manager.GlobalCoordinateManager
import com.valledor.rtksurvey.manager.isTrusted
import com.valledor.rtksurvey.viewmodel.OutdoorNavSettingsViewModel
import com.valledor.rtksurvey.viewmodel.TrackBoxViewModel
import com.valledor.rtksurvey.visualization.OutdoorNavDataItemDisplayManager
import com.valledor.rtksurvey.visualization.OutdoorNavDataItemRowType
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

class OutdoorNavDataItemFragment : BaseFragment<FragmentOutdoorNavDataItemBinding>() {

    /**
     * Key-value store passed to the settings view model each time settings are saved.
     */
    private val kv = App.instance.mmkv

    /**
     * Lazy, so the manager is first created in initDialogs and is bound to lifecycleOwner.
     */
    private val dialogManager: DialogManager by lazy {
        DialogManager.create(lifecycleOwner)
    }

    private val unitViewModel: UnitViewModel by createViewModel(UnitViewModel::class.java)

    private val trackBoxViewModel: TrackBoxViewModel by createViewModel(TrackBoxViewModel::class.java)

    private val outdoorNavSettingsViewModel: OutdoorNavSettingsViewModel by createViewModel(OutdoorNavSettingsViewModel::class.java)

    /**
     * Assigned in initOutdoorNavDataItemDisplayManager; any update that reaches it before then
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var outdoorNavDataItemDisplayManager: OutdoorNavDataItemDisplayManager

    /**
     * Null until the first unit emission, so that first emission is only recorded and does not
     * rebuild the column.
     */
    private var currentUnitSystem: UnitConverter.UnitSystem? = null

    // 记录当前选择的数据项索引
    private var lastClickedRowIndex: Int = -1

    /**
     * Keys under which the two dialogs are registered and later shown through dialogManager.
     */
    companion object {
        private const val DATA_ITEM_SELECTION_DIALOG = "DATA_ITEM_SELECTION_DIALOG"
        private const val RESTORE_SETTINGS_TIPS_DIALOG = "RESTORE_SETTINGS_TIPS_DIALOG"
    }

    override fun initData() {
        observeViewModel()
    }

    /**
     * Dialogs are registered before the display manager is built, because its row click listener
     * shows them by key.
     */
    override fun initView() {
        initDialogs()
        initOutdoorNavDataItemDisplayManager()
    }

    private fun createOutdoorNavDataItemSelectionDialog(): OutdoorNavDataItemSelectionDialog {
        // The dialog's chosen item is converted to a row type and applied at lastClickedRowIndex,
        // which the preceding row tap set.
        return OutdoorNavDataItemSelectionDialog(_context) { selectedDataItem ->
            onDataItemSelected(selectedDataItem.toRowType())
        }
    }

    private fun createRestoreSettingsTipsDialog(): com.valledor.rtksurvey.dialog.TipsDialog {
        return TipsDialog.Builder(_context)
            .setTitle(getString(R.string.restore_outdoor_nav_settings))
            .setContent(getString(R.string.restore_outdoor_nav_data_tip))
            .setNegativeButton(getString(R.string.cancel))
            .setPositiveButton(getString(R.string.confirm))
            .setOnActionListener(object : DialogActionListener {
                // Replaces only the map data item configuration with the defaults, then persists
                // the settings to kv; cancelling leaves everything unchanged.
                override fun onPositiveAction() {
                    outdoorNavSettingsViewModel.setMapDataItemsConfig(OutdoorNavSettingsBean.getDefaultMapDataItemsMap())
                    outdoorNavSettingsViewModel.saveOutdoorNavSettings(kv)
                }
            })
            .build()
    }

    private fun initDialogs() {
        dialogManager.addDialog(DATA_ITEM_SELECTION_DIALOG, createOutdoorNavDataItemSelectionDialog())
        dialogManager.addDialog(RESTORE_SETTINGS_TIPS_DIALOG, createRestoreSettingsTipsDialog())
    }

    private fun initOutdoorNavDataItemDisplayManager() {
        outdoorNavDataItemDisplayManager = OutdoorNavDataItemDisplayManager(
            columnView = binding.glOutdoorNavDataItemColumn,
            gridCellStyle = GridCellStyle.STYLE_1
        ).apply {
            // The same listener handles every row: a tap edits that row and a long press offers a
            // reset of all rows.
            setOnRowClickListener(object : BaseDisplayManager.OnRowClickListener<OutdoorNavDataItemRowType> {
                override fun onRowClick(
                    type: OutdoorNavDataItemRowType,
                    currentValue: Any,
                    additionalInfo: String?
                ) {
                    // Position of the tapped type in the effective item list, for example 2 for
                    // SPEED in [LATITUDE, LONGITUDE, SPEED]. It is -1 when the settings are not
                    // loaded yet or the type is absent, and onDataItemSelected then ignores the
                    // choice.
                    lastClickedRowIndex = outdoorNavSettingsViewModel.outdoorNavSettings.value?.getEffectiveMapDataItems()?.indexOf(type) ?: -1
                    dialogManager.showDialog(DATA_ITEM_SELECTION_DIALOG)
                }

                override fun onRowLongClick(
                    type: OutdoorNavDataItemRowType,
                    currentValue: Any,
                    additionalInfo: String?
                ) {
                    // The tapped row is not used here, because the restore applies to the whole
                    // configuration.
                    dialogManager.showDialog(RESTORE_SETTINGS_TIPS_DIALOG)
                }
            })
        }
    }

    private fun observeViewModel() {
        unitViewModel.run {
            unitSystem.observe(this@OutdoorNavDataItemFragment) { newUnitSystem ->
                // 单位变化时更新显示
                if (currentUnitSystem?.takeIf { it != newUnitSystem } != null) {
                    outdoorNavSettingsViewModel.outdoorNavSettings.value?.getEffectiveMapDataItems()?.let{
                        updateDisplayManagersLayout(it)
                    }
                }
                // Stored after the comparison so the next emission is compared against this one.
                this@OutdoorNavDataItemFragment.currentUnitSystem = newUnitSystem
            }
        }

        // Every settings emission, including the first, rebuilds the full column from the
        // effective item list.
        outdoorNavSettingsViewModel.outdoorNavSettings.observe(this) {
            updateDisplayManagersLayout(it.getEffectiveMapDataItems())
        }

        // Only trusted snapshots whose original geodetic coordinate is non-zero pass the filter.
        // Rows keep their previous values while snapshots are rejected, and the displayed position
        // comes from currentGeodetic.
        lifecycleScope.launch {
            GlobalCoordinateManager.coordinateSnapshot
                .filter { it.isTrusted() && it.originalGeodetic.isNonZeroCoordinate }
                .collect { updateCoordinateSnapshotDisplayValues(it) }
        }

        // Each location status emission updates only the HDOP row.
        lifecycleScope.launch {
            RtkDataManager.instance.locationStatus.collect { updateLocationStatusDisplayValues(it) }
        }

        // Each track list change updates the travel rows.
        trackBoxViewModel.trackList.observe(this) { updateTrackDisplayValues(it) }
    }

    /**
     * Applies the dialog's choice to the recorded row position, refusing it when the row index is
     * -1 or when the type already appears at another position.
     */
    private fun onDataItemSelected(selectedRowType: OutdoorNavDataItemRowType) {
        // 重复性检查
        when {
            // No row was recorded, so the selection is dropped without feedback.
            lastClickedRowIndex < 0 -> return
            // When the item is a duplicate, a toast names its label and the settings stay
            // unchanged. When the settings are null, this check is false and the let below does
            // nothing.
            outdoorNavSettingsViewModel.outdoorNavSettings.value?.isMapDataItemDuplicated(lastClickedRowIndex, selectedRowType) == true -> {
               Toaster.show(getString(
                    R.string.rtk_satellite_item_duplicate,
                    getString(selectedRowType.labelResId))
                )
                return
            }
        }

        // The updated copy is published to the view model, which triggers a rebuild through the
        // settings observer, and is then saved to kv.
        outdoorNavSettingsViewModel.outdoorNavSettings.value?.let {
            val updateSettings = it.updateDataItemAtPosition(lastClickedRowIndex, selectedRowType)
            outdoorNavSettingsViewModel.setOutdoorNavSettings(updateSettings)
            outdoorNavSettingsViewModel.saveOutdoorNavSettings(updateSettings, kv)
        }
    }

    /**
     * 刷新所有显示值的内容
     */
    private fun refreshAllDisplayValues() {
        // Reads the flow's current value and applies the same trust and non-zero filter as the
        // collector in observeViewModel.
        GlobalCoordinateManager.coordinateSnapshot.value
            .takeIf { it.isTrusted() && it.originalGeodetic.isNonZeroCoordinate }
            ?.let { updateCoordinateSnapshotDisplayValues(it) }
        // Location status is not re-read here; its row is updated only by the flow collector.
        trackBoxViewModel.trackList.value?.let { updateTrackDisplayValues(it) }
    }

    /**
     * Heading is taken from the snapshot's azimuth, and latitude, longitude and height come from
     * currentGeodetic.
     */
    private fun updateCoordinateSnapshotDisplayValues(snapshot: CoordinateSnapshot) {
        outdoorNavDataItemDisplayManager.updateValue(
            type = OutdoorNavDataItemRowType.COORDINATE_LATITUDE,
            value = snapshot.currentGeodetic.latitude
        )
        outdoorNavDataItemDisplayManager.updateValue(
            type = OutdoorNavDataItemRowType.COORDINATE_LONGITUDE,
            value = snapshot.currentGeodetic.longitude
        )
        outdoorNavDataItemDisplayManager.updateValue(
            type = OutdoorNavDataItemRowType.COORDINATE_HEIGHT,
            value = snapshot.currentGeodetic.height
        )
        outdoorNavDataItemDisplayManager.updateValue(
            type = OutdoorNavDataItemRowType.SPORT_HEADING,
            value = snapshot.azimuth
        )
        outdoorNavDataItemDisplayManager.updateValue(
            type = OutdoorNavDataItemRowType.SPORT_SPEED,
            value = snapshot.speed
        )
        outdoorNavDataItemDisplayManager.updateValue(
            type = OutdoorNavDataItemRowType.SPORT_LOCATION_ACCURACY,
            value = snapshot.accuracy
        )
    }

    /**
     * Builds one row per type with a 0.0 placeholder, lays out the column in that order and then
     * fills in the cached values.
     */
    private fun updateDisplayManagersLayout(displayRowTypes: List<OutdoorNavDataItemRowType>) {
        val displayRows: List<RowData<OutdoorNavDataItemRowType>> = displayRowTypes.map { type ->
            RowData(type = type, value = 0.0)
        }

        outdoorNavDataItemDisplayManager.setupColumn(rowDataList = displayRows)

        // This step is needed because setupColumn receives only placeholders, so without it rows
        // would show 0.0 until the next emission.
        refreshAllDisplayValues()
    }

    /**
     * Only the HDOP row depends on location status.
     */
    private fun updateLocationStatusDisplayValues(locationStatus: LocationStatus) {
        outdoorNavDataItemDisplayManager.updateValue(
            type = OutdoorNavDataItemRowType.SPORT_HDOP,
            value = locationStatus.hDop
        )
    }

    /**
     * Cumulative distance sums every track, while the other travel rows come from the last track
     * only. For example, tracks of 1200 and 800 give 2000 cumulative and 800 for TRAVEL_DISTANCE.
     */
    private fun updateTrackDisplayValues(tracks: List<TrackEntity>) {
        outdoorNavDataItemDisplayManager.updateValue(
            type = OutdoorNavDataItemRowType.TRAVEL_CUMULATIVE_DISTANCE,
            value = tracks.sumOf { it.travelDistance }
        )

        // With an empty list, the cumulative row becomes 0 and the other travel rows keep their
        // previous values.
        tracks.lastOrNull()?.let {
            outdoorNavDataItemDisplayManager.updateValue(
                type = OutdoorNavDataItemRowType.TRAVEL_MAX_SPEED,
                value = it.maxSpeed
            )
            outdoorNavDataItemDisplayManager.updateValue(
                type = OutdoorNavDataItemRowType.TRAVEL_TOTAL_TIME,
                value = it.totalTime
            )
            outdoorNavDataItemDisplayManager.updateValue(
                type = OutdoorNavDataItemRowType.TRAVEL_MOVING_TIME,
                value = it.movingTime
            )
            outdoorNavDataItemDisplayManager.updateValue(
                type = OutdoorNavDataItemRowType.TRAVEL_STOPPED_TIME,
                value = it.stoppedTime
            )
            outdoorNavDataItemDisplayManager.updateValue(
                type = OutdoorNavDataItemRowType.TRAVEL_TOTAL_AVG_SPEED,
                value = it.totalAvgSpeed
            )
            outdoorNavDataItemDisplayManager.updateValue(
                type = OutdoorNavDataItemRowType.TRAVEL_MOVING_AVG_SPEED,
                value = it.movingAvgSpeed
            )
            outdoorNavDataItemDisplayManager.updateValue(
                type = OutdoorNavDataItemRowType.TRAVEL_TOTAL_AVG_PACE,
                value = it.totalAvgPace
            )
            outdoorNavDataItemDisplayManager.updateValue(
                type = OutdoorNavDataItemRowType.TRAVEL_MOVING_AVG_PACE,
                value = it.movingAvgPace
            )
            outdoorNavDataItemDisplayManager.updateValue(
                type = OutdoorNavDataItemRowType.TRAVEL_TOTAL_ASCENT,
                value = it.totalAscent
            )
            outdoorNavDataItemDisplayManager.updateValue(
                type = OutdoorNavDataItemRowType.TRAVEL_TOTAL_DESCENT,
                value = it.totalDescent
            )
            outdoorNavDataItemDisplayManager.updateValue(
                type = OutdoorNavDataItemRowType.TRAVEL_DISTANCE,
                value = it.travelDistance
            )
        }
    }
}
