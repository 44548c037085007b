/*
 * Shows a bottom sheet where the user picks one of four dash patterns (solid, dashed, dotted,
 * dash-dot) for a chosen kind of outdoor navigation line. setOutdoorNavLineType must be called
 * before show. show reads the shared settings from OutdoorNavSettingsViewModel and checks the
 * button for that kind's current style. Checking another button writes the style to the matching
 * view model property, saves through the MMKV store and dismisses the sheet.
 */
package com.valledor.rtksurvey.dialog

import android.content.Context
import android.view.ViewGroup
import com.valledor.appmodule.base.BaseBottomSheetDialog
import com.valledor.common.base.createViewModel
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.bean.OutdoorNavLineStyle
import com.valledor.rtksurvey.bean.OutdoorNavLineType
import com.valledor.rtksurvey.bean.OutdoorNavSettingsBean
import com.valledor.rtksurvey.databinding.DialogOutdoorNavLineStyleSettingsBinding
import com.valledor.rtksurvey.viewmodel.OutdoorNavSettingsViewModel

class OutdoorNavLineStyleSettingsDialog(context: Context) :
    BaseBottomSheetDialog<DialogOutdoorNavLineStyleSettingsBinding>(context) {
    /**
     * The line kind whose style is edited. When it is null, show leaves the group unchecked and
     * checks change nothing, neither saving nor dismissing.
     */
    private var outdoorNavLineType: OutdoorNavLineType? = null
    private val kv = App.instance.getMMKV()
    private val outdoorNavSettingsViewModel: OutdoorNavSettingsViewModel by createViewModel(OutdoorNavSettingsViewModel::class.java)
    /**
     * Ids and styles are one-to-one, which lets updateLineStyleSelection search the entries by
     * value to find the button to check.
     */
    private val radioButtonToLineStyleMap = mapOf(
        R.id.rb_solid to OutdoorNavLineStyle.SOLID,
        R.id.rb_dashed to OutdoorNavLineStyle.DASHED,
        R.id.rb_dotted to OutdoorNavLineStyle.DOTTED,
        R.id.rb_dash_dot to OutdoorNavLineStyle.DASH_DOT
    )
    /**
     * Selects the style field that belongs to the current line kind; for example, VIEW_GRAPHICS
     * reads settings.viewGraphicsLineStyle. It is null when the kind is unset or that field holds
     * null.
     */
    private fun getCurrentLineStyle(settings: OutdoorNavSettingsBean): OutdoorNavLineStyle? {
        return when (outdoorNavLineType) {
            OutdoorNavLineType.NAVIGATION -> settings.navigationLineStyle
            OutdoorNavLineType.CURRENT_TRACK -> settings.currentTrackLineStyle
            OutdoorNavLineType.TRACK -> settings.trackLineStyle
            OutdoorNavLineType.ROUTE -> settings.routeLineStyle
            OutdoorNavLineType.START_AND_END -> settings.startAndEndLineStyle
            OutdoorNavLineType.MEASUREMENT_GRAPHICS -> settings.measurementGraphicsLineStyle
            OutdoorNavLineType.VIEW_GRAPHICS -> settings.viewGraphicsLineStyle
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
     * The current style is looked up after super.show each time the dialog appears, so one
     * instance can be reused for several line kinds.
     */
    override fun show() {
        super.show()
        updateLineStyleSelection()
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
     * A checked id with no style in the map is ignored. Example: with kind NAVIGATION, checking
     * rb_dotted yields DOTTED, which is assigned to navigationLineStyle, saved and closed.
     */
    private fun initRadioButtonClickListener() {
        // 为RadioGroup设置选中监听器
        binding.rgStyle.setOnCheckedChangeListener { _, checkedId ->
            val clickedLineStyle = radioButtonToLineStyleMap[checkedId] ?: return@setOnCheckedChangeListener
            outdoorNavLineType?.let {
                updateLineStyleSetting(it, clickedLineStyle)
                // The assignment comes first, so the save happens with the new style already on
                // the view model.
                outdoorNavSettingsViewModel.saveOutdoorNavSettings(kv)
                dismiss() // 作为一个弹窗的Dialog，内容为单选样式列表，点击样式选项后关闭该弹窗
            }
        }
    }

    private fun updateLineStyleSelection() {
        // Either missing settings or a missing style for this kind ends the method early, and no
        // button is checked by it.
        val settings = outdoorNavSettingsViewModel.outdoorNavSettings.value ?: return
        val currentLineStyle = getCurrentLineStyle(settings) ?: return
        // 查找对应的 RadioButton ID
        val radioButtonId = radioButtonToLineStyleMap.entries.find { it.value == currentLineStyle }?.key
        if (radioButtonId != null) {
            binding.rgStyle.checkSilently(radioButtonId)
        }
    }

    /**
     * Assigns the style to the view model property of the given kind, using the same kind-to-field
     * pairing as getCurrentLineStyle. A style saved here is therefore the one preselected on the
     * next show.
     */
    private fun updateLineStyleSetting(lineType: OutdoorNavLineType, width: OutdoorNavLineStyle) {
        when (lineType) {
            OutdoorNavLineType.NAVIGATION -> outdoorNavSettingsViewModel.navigationLineStyle = width
            OutdoorNavLineType.CURRENT_TRACK -> outdoorNavSettingsViewModel.currentTrackLineStyle = width
            OutdoorNavLineType.TRACK -> outdoorNavSettingsViewModel.trackLineStyle = width
            OutdoorNavLineType.ROUTE -> outdoorNavSettingsViewModel.routeLineStyle = width
            OutdoorNavLineType.START_AND_END -> outdoorNavSettingsViewModel.startAndEndLineStyle = width
            OutdoorNavLineType.MEASUREMENT_GRAPHICS -> outdoorNavSettingsViewModel.measurementGraphicsLineStyle = width
            OutdoorNavLineType.VIEW_GRAPHICS -> outdoorNavSettingsViewModel.viewGraphicsLineStyle = width
            else -> {}
        }
    }

    /**
     * Rounds only the top corners, both with the shared bottom sheet corner radius. The layout is
     * full width with wrapped height.
     */
    override fun getTopLeftRadius(): Float = context.resources.getDimension(R.dimen.bottom_sheet_dialog_corner_radius)
    override fun getTopRightRadius(): Float = context.resources.getDimension(R.dimen.bottom_sheet_dialog_corner_radius)
    override fun getLayoutParams(): Pair<Int, Int> =
        Pair(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
}
