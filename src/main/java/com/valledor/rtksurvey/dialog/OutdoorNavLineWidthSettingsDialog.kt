/*
 * Shows a bottom sheet for choosing the line width of one outdoor-navigation line type, and saves
 * the choice as soon as the user taps a width. The caller must call setOutdoorNavLineType before
 * show. On each show, the current width for that type is read from the view model's settings value
 * and checked silently. A tap maps the radio id to a width, writes it through the matching
 * view-model setter, saves the settings with the MMKV instance, and dismisses. While no type is
 * set, the list opens with no width synced and taps are ignored.
 */
package com.valledor.rtksurvey.dialog

import android.content.Context
import android.view.ViewGroup.LayoutParams
import com.valledor.appmodule.base.BaseBottomSheetDialog
import com.valledor.common.base.createViewModel
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.bean.OutdoorNavLineType
import com.valledor.rtksurvey.bean.OutdoorNavLineWidth
import com.valledor.rtksurvey.bean.OutdoorNavSettingsBean
import com.valledor.rtksurvey.databinding.DialogOutdoorNavLineWidthSettingsBinding
import com.valledor.rtksurvey.viewmodel.OutdoorNavSettingsViewModel

class OutdoorNavLineWidthSettingsDialog(context: Context) :
    BaseBottomSheetDialog<DialogOutdoorNavLineWidthSettingsBinding>(context) {
    private val outdoorNavSettingsViewModel by createViewModel(OutdoorNavSettingsViewModel::class.java)
    /**
     * MMKV instance passed to saveOutdoorNavSettings after every accepted selection.
     */
    private val kv = App.getInstance().getMMKV()

    // 线类型，未设置时为空
    private var outdoorNavLineType: OutdoorNavLineType? = null

    // 单选按钮ID到线宽的映射表
    private val radioButtonToLineWidthMap = mapOf(
        R.id.rb_2dp to OutdoorNavLineWidth.WIDTH_2DP,
        R.id.rb_4dp to OutdoorNavLineWidth.WIDTH_4DP,
        R.id.rb_6dp to OutdoorNavLineWidth.WIDTH_6DP,
        R.id.rb_8dp to OutdoorNavLineWidth.WIDTH_8DP,
        R.id.rb_10dp to OutdoorNavLineWidth.WIDTH_10DP
    )

    /**
     * Listeners are attached once, when the view is initialised, not on each show.
     */
    override fun initView() {
        initListeners()
    }

    override fun initData() {
        // 可以在这里加载初始数据
    }

    /**
     * 初始化所有视图的点击监听器
     */
    private fun initListeners() {
        val binding = binding
        // 然后初始化具体的监听器
        initCloseButtonListener()
        initRadioButtonClickListener()
    }

    /**
     * 初始化关闭按钮点击监听器
     */
    private fun initCloseButtonListener() {
        binding.flClose.setOnClickListener {
            dismiss()
        }
    }

    /**
     * 初始化单选按钮点击监听器
     * 当用户选择不同的线宽时，实时更新设置
     */
    private fun initRadioButtonClickListener() {
        val binding = binding
        // Fires for both user taps and programmatic checks, so any check change for a known id
        // with a type set saves and dismisses.
        binding.rgWidth.setOnCheckedChangeListener { _, checkedId ->
            // 通过单选按钮ID获取对应的线宽
            val newLineWidth = radioButtonToLineWidthMap[checkedId] ?: return@setOnCheckedChangeListener

            // 未设置线类型时不做处理
            outdoorNavLineType?.let { lineType ->
                // 实时更新对应的线宽设置
                updateLineWidthSetting(lineType, newLineWidth)

                // Saved after the setter runs, so the persisted settings already hold the new
                // width; for example, with TRACK set, tapping rb_6dp calls
                // setTrackLineWidth(WIDTH_6DP), then saves and dismisses.
                outdoorNavSettingsViewModel.saveOutdoorNavSettings(kv)
                dismiss()
            }
        }
    }

    override fun show() {
        // The selection is refreshed on every show, so reopening reflects the stored width rather
        // than the last button checked.
        super.show()
        // 每次显示时更新选中状态
        updateLineWidthSelection()
    }

    /**
     * 更新线宽选中状态
     * 根据当前设置的线类型，显示对应的线宽选中状态
     */
    private fun updateLineWidthSelection() {
        // If there is no settings value or no line type, this returns early and leaves whatever
        // button was checked before.
        val outdoorNavSettings = outdoorNavSettingsViewModel.outdoorNavSettings.value ?: return
        val currentLineWidth = getCurrentLineWidth(outdoorNavSettings) ?: return

        // 使用映射表直接找到对应的单选按钮ID
        radioButtonToLineWidthMap.entries.find { it.value == currentLineWidth }?.let {
            val buttonId = it.key
            // Restoring the stored width must not reach the check-change listener, which would
            // save and dismiss the sheet as soon as it opens.
            binding.rgWidth.checkSilently(buttonId)
        }
    }

    /**
     * 根据当前线类型获取对应的宽度设置
     * @param outdoorNavSettings 导航设置对象
     * @return 当前线类型对应的线宽枚举值，未设置线类型时为空
     */
    private fun getCurrentLineWidth(outdoorNavSettings: OutdoorNavSettingsBean): OutdoorNavLineWidth? {
        // Every enum value has its own field here, and updateLineWidthSetting has a matching
        // setter, so a new line type needs a branch in both.
        return when (outdoorNavLineType) {
            null -> null
            OutdoorNavLineType.NAVIGATION -> outdoorNavSettings.navigationLineWidth
            OutdoorNavLineType.TRACK -> outdoorNavSettings.trackLineWidth
            OutdoorNavLineType.CURRENT_TRACK -> outdoorNavSettings.currentTrackLineWidth
            OutdoorNavLineType.START_AND_END -> outdoorNavSettings.startAndEndLineWidth
            OutdoorNavLineType.ROUTE -> outdoorNavSettings.routeLineWidth
            OutdoorNavLineType.MEASUREMENT_GRAPHICS -> outdoorNavSettings.measurementGraphicsLineWidth
            OutdoorNavLineType.VIEW_GRAPHICS -> outdoorNavSettings.viewGraphicsLineWidth
        }
    }

    /**
     * 更新指定线类型的线宽设置
     * @param lineType 要更新的线类型
     * @param newLineWidth 新的线宽设置
     */
    private fun updateLineWidthSetting(lineType: OutdoorNavLineType, newLineWidth: OutdoorNavLineWidth) {
        // Each type writes only its own width, mirroring the fields read in getCurrentLineWidth.
        when (lineType) {
            OutdoorNavLineType.NAVIGATION -> outdoorNavSettingsViewModel.setNavigationLineWidth(newLineWidth)
            OutdoorNavLineType.TRACK -> outdoorNavSettingsViewModel.setTrackLineWidth(newLineWidth)
            OutdoorNavLineType.CURRENT_TRACK -> outdoorNavSettingsViewModel.setCurrentTrackLineWidth(newLineWidth)
            OutdoorNavLineType.START_AND_END -> outdoorNavSettingsViewModel.setStartAndEndLineWidth(newLineWidth)
            OutdoorNavLineType.ROUTE -> outdoorNavSettingsViewModel.setRouteLineWidth(newLineWidth)
            OutdoorNavLineType.MEASUREMENT_GRAPHICS -> outdoorNavSettingsViewModel.setMeasurementGraphicsLineWidth(newLineWidth)
            OutdoorNavLineType.VIEW_GRAPHICS -> outdoorNavSettingsViewModel.setViewGraphicsLineWidth(newLineWidth)
        }
    }

    /**
     * Full screen width, with height following the content.
     */
    override fun getLayoutParams(): Pair<Int, Int> {
        return Pair(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    // 顶部左侧圆角大小
    override fun getTopLeftRadius(): Float = context.resources.getDimension(R.dimen.dp_14)

    // 顶部右侧圆角大小
    override fun getTopRightRadius(): Float = context.resources.getDimension(R.dimen.dp_14)

    /**
     * 设置户外导航线类型
     */
    fun setOutdoorNavLineType(outdoorNavLineType: OutdoorNavLineType) {
        // Only stores the type; the checked button is not refreshed until the next show.
        this.outdoorNavLineType = outdoorNavLineType
    }
}
