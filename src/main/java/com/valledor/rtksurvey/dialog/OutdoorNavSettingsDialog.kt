/*
 * Shows a bottom sheet of outdoor navigation display settings: a data item count row and seven
 * line style rows, each filled from the view model's current outdoorNavSettings value. Listeners
 * are attached once in initView, and every show() repaints all rows. Clicking a row fetches a
 * shared sub-dialog from dialogManager by string key, sets it up, and replaces its dismiss
 * listener, so closing it repaints only the clicked row. The data item count is written back
 * through the view model here and saved to kv; this class does not save line style edits itself.
 */
package com.valledor.rtksurvey.dialog

import android.content.Context
import android.view.ViewGroup
import com.valledor.appmodule.base.BaseBottomSheetDialog
import com.valledor.common.base.createViewModel
import com.valledor.common.manager.DialogManager
import com.valledor.common.uiwidgets.LineStyleView
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.bean.OutdoorNavDataItemsNumber
import com.valledor.rtksurvey.bean.OutdoorNavLineType
import com.valledor.rtksurvey.bean.toViewLineColor
import com.valledor.rtksurvey.bean.toViewLineStyle
import com.valledor.rtksurvey.bean.toViewLineWidth
import com.valledor.rtksurvey.databinding.DialogOutdoorNavSettingsBinding
import com.valledor.rtksurvey.viewmodel.OutdoorNavSettingsViewModel

class OutdoorNavSettingsDialog(
    context: Context,
    private val dialogManager: DialogManager
) : BaseBottomSheetDialog<DialogOutdoorNavSettingsBinding>(context) {

    /**
     * Key-value store handed to saveOutdoorNavSettings after a data item count is chosen.
     */
    private val kv = App.instance.getMMKV()
    /**
     * Source of the settings that every update method reads; those methods read only the current
     * value and do not observe changes.
     */
    private val outdoorNavSettingsViewModel by createViewModel(OutdoorNavSettingsViewModel::class.java)

    /**
     * Only the two top corners are rounded, both by the same dimen_8 resource.
     */
    override fun getTopLeftRadius(): Float = context.resources.getDimension(R.dimen.dimen_8)

    override fun getTopRightRadius(): Float = context.resources.getDimension(R.dimen.dimen_8)

    /**
     * Full width, height sized to content, as a width/height pair.
     */
    override fun getLayoutParams(): Pair<Int, Int> {
        return Pair(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun initData() {

    }

    /**
     * Runs once, so click listeners are attached a single time and are not re-attached on each
     * show.
     */
    override fun initView() {
        binding.initListeners()
    }

    /**
     * Repaints on every show, after super.show(), so rows pick up settings changed while the sheet
     * was hidden.
     */
    override fun show() {
        super.show()
        binding.refreshOutdoorNavSettings()
    }

    /**
     * Line style rows react to taps on their fl* containers, while the data item count row reacts
     * to taps on lfvDataItemsNumber itself.
     */
    private fun DialogOutdoorNavSettingsBinding.initListeners() {
        // 初始化关闭按钮点击事件
        initCloseButtonListener()

        // 数据记录条数点击
        initDataItemsNumberClickLListener()
        // 导航线点击
        initNavigationLineStyleClickListener()
        // 当前轨迹线点击
        initCurrentTrackLineStyleClickListener()
        // 轨迹线点击
        initTrackLineStyleClickListener()
        // 航线点击
        initRouteLineStyleClickListener()
        // 起始线点击
        initStartAndEndLineStyleClickListener()
        // 图形测量点击
        initMeasurementGraphicsLineStyleClickListener()
        // 视图图形点击
        initViewGraphicsLineStyleClickListener()
    }

    /**
     * Runs the same per-row updates that the sub-dialog dismiss listeners call one at a time.
     */
    private fun DialogOutdoorNavSettingsBinding.refreshOutdoorNavSettings() {
        updateDataItemsNumber()
        updateNavigationLine()
        updateCurrentTrackLine()
        updateTrackLine()
        updateRouteLine()
        updateStartAndEndLine()
        updateMeasurementGraphicsLine()
        updateViewGraphicsLine()
    }

    private fun DialogOutdoorNavSettingsBinding.initCloseButtonListener() {
        flClose.setOnClickListener { dismiss() }
    }

    /**
     * Unlike the line style rows, this shows the radio dialog first and then sets its selection
     * and listeners.
     */
    private fun DialogOutdoorNavSettingsBinding.initDataItemsNumberClickLListener() {
        lfvDataItemsNumber.setOnClickListener {
            dialogManager.showDialog("OUTDOOR_NAV_DATA_ITEMS_NUMBER_SETTINGS_DIALOG")

            (dialogManager.getDialog("OUTDOOR_NAV_DATA_ITEMS_NUMBER_SETTINGS_DIALOG")
                    as RadioDialog).run {
                // The preselected radio index is the ordinal of the stored enum, falling back to 0
                // when the settings or the field are null.
                setSelectedIndex(outdoorNavSettingsViewModel.outdoorNavSettings.value?.dataItemsNumber?.ordinal ?: 0)
                setOnRadioDialogActionListener(object : RadioDialog.OnRadioDialogActionListener {
                    override fun onPositiveAction(selectedIndex: Int, selectedOption: String) {
                        outdoorNavSettingsViewModel.apply {
                            // The radio index maps straight back through entries, so the option
                            // order must match the enum's declaration order; index 2 selects
                            // entries[2].
                            setDataItemsNumber(OutdoorNavDataItemsNumber.entries[selectedIndex])
                            // Saves right after setting, so the stored copy matches the chosen
                            // value.
                            saveOutdoorNavSettings(kv)
                        }
                    }
                })
                // Repaints on any dismiss, confirmed or cancelled, and replaces whatever dismiss
                // listener an earlier click set.
                setOnDismissListener {
                    updateDataItemsNumber()
                }
            }
        }
    }

    /**
     * Shows the enum's value property, not its ordinal or name.
     */
    private fun DialogOutdoorNavSettingsBinding.updateDataItemsNumber() {
        lfvDataItemsNumber.setFieldText(
            outdoorNavSettingsViewModel.outdoorNavSettings.value?.dataItemsNumber?.value.toString()
        )
    }

    /**
     * Does nothing when the settings value is null; stored style, color and width are converted by
     * the toView* helpers, with the width in DP.
     */
    private fun DialogOutdoorNavSettingsBinding.updateNavigationLine() {
        outdoorNavSettingsViewModel.outdoorNavSettings.value?.apply {
            lsvNavigationLine.setLineStyle(
                navigationLineStyle.toViewLineStyle(),
                navigationLineColor.toViewLineColor(),
                navigationLineWidth.toViewLineWidth(),
                LineStyleView.UnitType.DP
            )
        }
    }

    /**
     * Every line row shares one OutdoorNavLineTypeSettingsDialog under the same key; the line type
     * set on it selects which line it edits.
     */
    private fun DialogOutdoorNavSettingsBinding.initNavigationLineStyleClickListener() {
        flNavigationLine.setOnClickListener {
            (dialogManager.getDialog("OUTDOOR_NAV_LINE_TYPE_SETTINGS_DIALOG") as OutdoorNavLineTypeSettingsDialog)
                .apply {
                    setOutdoorNavLineType(OutdoorNavLineType.NAVIGATION)
                    // Replacing the listener on each click means only the row clicked last is
                    // repainted on dismiss.
                    setOnDismissListener {
                        updateNavigationLine()
                    }
                }

            // Shown only after the type and listener are set, so the sub-dialog opens already
            // pointed at the right line.
            dialogManager.showDialog("OUTDOOR_NAV_LINE_TYPE_SETTINGS_DIALOG")
        }
    }

    /**
     * Same pattern as updateNavigationLine, using the currentTrack* fields.
     */
    private fun DialogOutdoorNavSettingsBinding.updateCurrentTrackLine() {
        outdoorNavSettingsViewModel.outdoorNavSettings.value?.apply {
            lsvCurrentTrackLine.setLineStyle(
                currentTrackLineStyle.toViewLineStyle(),
                currentTrackLineColor.toViewLineColor(),
                currentTrackLineWidth.toViewLineWidth(),
                LineStyleView.UnitType.DP
            )
        }
    }

    private fun DialogOutdoorNavSettingsBinding.initCurrentTrackLineStyleClickListener() {
        flCurrentTrackLine.setOnClickListener {
            (dialogManager.getDialog("OUTDOOR_NAV_LINE_TYPE_SETTINGS_DIALOG") as OutdoorNavLineTypeSettingsDialog)
                .apply {
                    // CURRENT_TRACK is a separate type from TRACK, and each has its own row and
                    // fields.
                    setOutdoorNavLineType(OutdoorNavLineType.CURRENT_TRACK)
                    setOnDismissListener {
                        updateCurrentTrackLine()
                    }
                }

            dialogManager.showDialog("OUTDOOR_NAV_LINE_TYPE_SETTINGS_DIALOG")
        }
    }

    /**
     * Repaints the track row from the track* fields.
     */
    private fun DialogOutdoorNavSettingsBinding.updateTrackLine() {
        outdoorNavSettingsViewModel.outdoorNavSettings.value?.apply {
            lsvTrackLine.setLineStyle(
                trackLineStyle.toViewLineStyle(),
                trackLineColor.toViewLineColor(),
                trackLineWidth.toViewLineWidth(),
                LineStyleView.UnitType.DP
            )
        }
    }

    private fun DialogOutdoorNavSettingsBinding.initTrackLineStyleClickListener() {
        flTrackLine.setOnClickListener {
            (dialogManager.getDialog("OUTDOOR_NAV_LINE_TYPE_SETTINGS_DIALOG") as OutdoorNavLineTypeSettingsDialog)
                .apply {
                    // TRACK edits the track* fields shown in lsvTrackLine.
                    setOutdoorNavLineType(OutdoorNavLineType.TRACK)
                    setOnDismissListener {
                        updateTrackLine()
                    }
                }

            dialogManager.showDialog("OUTDOOR_NAV_LINE_TYPE_SETTINGS_DIALOG")
        }
    }

    /**
     * Repaints the route row from the route* fields.
     */
    private fun DialogOutdoorNavSettingsBinding.updateRouteLine() {
        outdoorNavSettingsViewModel.outdoorNavSettings.value?.apply {
            lsvRouteLine.setLineStyle(
                routeLineStyle.toViewLineStyle(),
                routeLineColor.toViewLineColor(),
                routeLineWidth.toViewLineWidth(),
                LineStyleView.UnitType.DP
            )
        }
    }

    private fun DialogOutdoorNavSettingsBinding.initRouteLineStyleClickListener() {
        flRouteLine.setOnClickListener {
            (dialogManager.getDialog("OUTDOOR_NAV_LINE_TYPE_SETTINGS_DIALOG") as OutdoorNavLineTypeSettingsDialog)
                .apply {
                    // ROUTE ties the shared dialog to the route* fields.
                    setOutdoorNavLineType(OutdoorNavLineType.ROUTE)
                    setOnDismissListener {
                        updateRouteLine()
                    }
                }

            dialogManager.showDialog("OUTDOOR_NAV_LINE_TYPE_SETTINGS_DIALOG")
        }
    }

    /**
     * One row covers both start and end through the startAndEnd* fields.
     */
    private fun DialogOutdoorNavSettingsBinding.updateStartAndEndLine() {
        outdoorNavSettingsViewModel.outdoorNavSettings.value?.apply {
            lsvStartAndEndLine.setLineStyle(
                startAndEndLineStyle.toViewLineStyle(),
                startAndEndLineColor.toViewLineColor(),
                startAndEndLineWidth.toViewLineWidth(),
                LineStyleView.UnitType.DP
            )
        }
    }

    private fun DialogOutdoorNavSettingsBinding.initStartAndEndLineStyleClickListener() {
        flStartAndEndLine.setOnClickListener {
            (dialogManager.getDialog("OUTDOOR_NAV_LINE_TYPE_SETTINGS_DIALOG") as OutdoorNavLineTypeSettingsDialog)
                .apply {
                    // A single START_AND_END type, so start and end are not styled separately
                    // here.
                    setOutdoorNavLineType(OutdoorNavLineType.START_AND_END)
                    setOnDismissListener {
                        updateStartAndEndLine()
                    }
                }

            dialogManager.showDialog("OUTDOOR_NAV_LINE_TYPE_SETTINGS_DIALOG")
        }
    }

    /**
     * Repaints the measurement graphics row from its own style, color and width fields.
     */
    private fun DialogOutdoorNavSettingsBinding.updateMeasurementGraphicsLine() {
        outdoorNavSettingsViewModel.outdoorNavSettings.value?.apply {
            lsvMeasurementGraphicsLine.setLineStyle(
                measurementGraphicsLineStyle.toViewLineStyle(),
                measurementGraphicsLineColor.toViewLineColor(),
                measurementGraphicsLineWidth.toViewLineWidth(),
                LineStyleView.UnitType.DP
            )
        }
    }

    private fun DialogOutdoorNavSettingsBinding.initMeasurementGraphicsLineStyleClickListener() {
        flMeasurementGraphicsLine.setOnClickListener {
            (dialogManager.getDialog("OUTDOOR_NAV_LINE_TYPE_SETTINGS_DIALOG") as OutdoorNavLineTypeSettingsDialog)
                .apply {
                    // MEASUREMENT_GRAPHICS ties the shared dialog to this row's fields.
                    setOutdoorNavLineType(OutdoorNavLineType.MEASUREMENT_GRAPHICS)
                    setOnDismissListener {
                        updateMeasurementGraphicsLine()
                    }
                }

            dialogManager.showDialog("OUTDOOR_NAV_LINE_TYPE_SETTINGS_DIALOG")
        }
    }

    /**
     * Last of the seven line rows that refreshOutdoorNavSettings repaints.
     */
    private fun DialogOutdoorNavSettingsBinding.updateViewGraphicsLine() {
        outdoorNavSettingsViewModel.outdoorNavSettings.value?.apply {
            lsvViewGraphicsLine.setLineStyle(
                viewGraphicsLineStyle.toViewLineStyle(),
                viewGraphicsLineColor.toViewLineColor(),
                viewGraphicsLineWidth.toViewLineWidth(),
                LineStyleView.UnitType.DP
            )
        }
    }

    private fun DialogOutdoorNavSettingsBinding.initViewGraphicsLineStyleClickListener() {
        flViewGraphicsLine.setOnClickListener {
            (dialogManager.getDialog("OUTDOOR_NAV_LINE_TYPE_SETTINGS_DIALOG") as OutdoorNavLineTypeSettingsDialog)
                .apply {
                    // VIEW_GRAPHICS ties the shared dialog to the viewGraphics* fields.
                    setOutdoorNavLineType(OutdoorNavLineType.VIEW_GRAPHICS)
                    setOnDismissListener {
                        updateViewGraphicsLine()
                    }
                }

            // Same key as the other six line rows, so the instance shown is the one set up just
            // above.
            dialogManager.showDialog("OUTDOOR_NAV_LINE_TYPE_SETTINGS_DIALOG")
        }
    }
}
