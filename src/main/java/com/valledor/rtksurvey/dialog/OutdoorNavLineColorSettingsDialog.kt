/*
 * Shows a bottom sheet with a single-choice list of nine line colors for one kind of outdoor
 * navigation line, and stores the user's pick. The caller names the line kind with
 * setOutdoorNavLineType before show. show then reads the shared settings from
 * OutdoorNavSettingsViewModel and checks the radio button for that kind's current color. A new
 * check maps the button id to a color and writes it to the matching view model property. It then
 * saves the settings through the MMKV store and closes the dialog.
 */
package com.valledor.rtksurvey.dialog

import android.content.Context
import android.view.ViewGroup
import com.valledor.appmodule.base.BaseBottomSheetDialog
import com.valledor.common.base.createViewModel
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.bean.OutdoorNavLineColor
import com.valledor.rtksurvey.bean.OutdoorNavLineType
import com.valledor.rtksurvey.bean.OutdoorNavSettingsBean
import com.valledor.rtksurvey.databinding.DialogOutdoorNavLineColorSettingsBinding
import com.valledor.rtksurvey.viewmodel.OutdoorNavSettingsViewModel

class OutdoorNavLineColorSettingsDialog(context: Context) :
    BaseBottomSheetDialog<DialogOutdoorNavLineColorSettingsBinding>(context) {
    /**
     * Which line's color is being edited. While this is null, the dialog preselects nothing and
     * ignores every check, so it must be set before show.
     */
    private var outdoorNavLineType: OutdoorNavLineType? = null
    private val kv = App.instance.getMMKV()
    private val outdoorNavSettingsViewModel: OutdoorNavSettingsViewModel by createViewModel(OutdoorNavSettingsViewModel::class.java)
    /**
     * Each radio button id maps to a distinct color, so the reverse search in
     * updateLineColorSelection finds at most one button for a color.
     */
    private val radioButtonToLineColorMap = mapOf(
        R.id.rb_fe6012 to OutdoorNavLineColor.RED,
        R.id.rb_fa8c16 to OutdoorNavLineColor.ORANGE,
        R.id.rb_ffec3d to OutdoorNavLineColor.YELLOW,
        R.id.rb_52c41a to OutdoorNavLineColor.GREEN,
        R.id.rb_36cfc9 to OutdoorNavLineColor.CYAN,
        R.id.rb_1890ff to OutdoorNavLineColor.BLUE,
        R.id.rb_9254de to OutdoorNavLineColor.PURPLE,
        R.id.rb_aaaaaa to OutdoorNavLineColor.LIGHT_GRAY,
        R.id.rb_333333 to OutdoorNavLineColor.DARK_GRAY
    )
    /**
     * Picks the stored color field for the current line kind; for example, ROUTE gives
     * settings.routeLineColor. It returns null when no kind is set or the stored color is null.
     */
    private fun getCurrentLineColor(settings: OutdoorNavSettingsBean): OutdoorNavLineColor? {
        return when (outdoorNavLineType) {
            OutdoorNavLineType.NAVIGATION -> settings.navigationLineColor
            OutdoorNavLineType.CURRENT_TRACK -> settings.currentTrackLineColor
            OutdoorNavLineType.TRACK -> settings.trackLineColor
            OutdoorNavLineType.ROUTE -> settings.routeLineColor
            OutdoorNavLineType.START_AND_END -> settings.startAndEndLineColor
            OutdoorNavLineType.MEASUREMENT_GRAPHICS -> settings.measurementGraphicsLineColor
            OutdoorNavLineType.VIEW_GRAPHICS -> settings.viewGraphicsLineColor
            null -> null
        }
    }
    override fun initData() {}

    override fun initView() {
        initListeners()
    }

    fun setOutdoorNavLineType(outdoorNavLineType: OutdoorNavLineType) {
        this.outdoorNavLineType = outdoorNavLineType
    }

    /**
     * The selection is refreshed after super.show on every showing, so a dialog reused for another
     * line kind shows that kind's color. Changing the kind while the dialog is open does not
     * refresh it.
     */
    override fun show() {
        super.show()
        updateLineColorSelection()
    }

    private fun initListeners() {
        binding.apply {
            initCloseButtonListener()
            initRadioButtonClickListener()
        }
    }

    private fun initCloseButtonListener() {
        binding.flClose.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Ids missing from the map are skipped. Example: with kind TRACK, checking rb_52c41a gives
     * GREEN, which sets trackLineColor, saves and closes.
     */
    private fun initRadioButtonClickListener() {
        // 为RadioGroup设置选中监听器
        binding.rgColor.setOnCheckedChangeListener { _, checkedId ->
            val clickedLineColor = radioButtonToLineColorMap[checkedId] ?: return@setOnCheckedChangeListener
            outdoorNavLineType?.let {
                updateLineColorSetting(it, clickedLineColor)
                // Saving follows the property assignment, so the save runs after the new color has
                // been set on the view model.
                outdoorNavSettingsViewModel.saveOutdoorNavSettings(kv)
                dismiss() // 作为一个弹窗的Dialog，内容为单选颜色列表，点击颜色选项后关闭该弹窗
            }
        }
    }

    private fun updateLineColorSelection() {
        // Returns without touching the radio group when the settings have no value yet or the line
        // kind has no color, so the group keeps whatever check it already had.
        val settings = outdoorNavSettingsViewModel.outdoorNavSettings.value ?: return
        val currentLineColor = getCurrentLineColor(settings) ?: return
        // 查找对应的 RadioButton ID
        val radioButtonId = radioButtonToLineColorMap.entries.find { it.value == currentLineColor }?.key
        if (radioButtonId != null) {
            binding.rgColor.checkSilently(radioButtonId)
        }
    }

    /**
     * Routes the chosen color to the view model property for the given kind. The kind-to-field
     * pairing mirrors the one in getCurrentLineColor, so a saved color is the one shown next time.
     */
    private fun updateLineColorSetting(lineType: OutdoorNavLineType, color: OutdoorNavLineColor) {
        when (lineType) {
            OutdoorNavLineType.NAVIGATION -> outdoorNavSettingsViewModel.navigationLineColor = color
            OutdoorNavLineType.CURRENT_TRACK -> outdoorNavSettingsViewModel.currentTrackLineColor = color
            OutdoorNavLineType.TRACK -> outdoorNavSettingsViewModel.trackLineColor = color
            OutdoorNavLineType.ROUTE -> outdoorNavSettingsViewModel.routeLineColor = color
            OutdoorNavLineType.START_AND_END -> outdoorNavSettingsViewModel.startAndEndLineColor = color
            OutdoorNavLineType.MEASUREMENT_GRAPHICS -> outdoorNavSettingsViewModel.measurementGraphicsLineColor = color
            OutdoorNavLineType.VIEW_GRAPHICS -> outdoorNavSettingsViewModel.viewGraphicsLineColor = color
            else -> {}
        }
    }

    /**
     * Both top corners use the same dimension resource. The sheet spans the full width and wraps
     * its content height.
     */
    override fun getTopLeftRadius(): Float = context.resources.getDimension(R.dimen.bottom_sheet_dialog_corner_radius)
    override fun getTopRightRadius(): Float = context.resources.getDimension(R.dimen.bottom_sheet_dialog_corner_radius)
    override fun getLayoutParams(): Pair<Int, Int> =
        Pair(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
}
