/*
 * Shows a settings screen for choosing a metric or imperial unit system and for viewing the
 * current length and area units. Tapping the unit-system field opens a radio dialog that is
 * registered with the dialog manager under a fixed key. Confirming a choice writes the system's
 * symbol to MMKV and passes the system to the shared view model. Observers on the view model's
 * unit system and unit settings both refresh the length and area fields. Each observer reads the
 * other's current value, so the display follows whichever value changes last.
 */
package com.valledor.rtksurvey.activity.settings

import android.content.Intent
import android.util.Log
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.appmodule.uiwidgets.LabeledFieldView
import com.valledor.common.base.createViewModel
import com.valledor.common.manager.DialogManager
import com.valledor.common.utils.ResourceUtils
import com.valledor.common.utils.UnitConverter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.databinding.ActivityUnitBinding
import com.valledor.rtksurvey.dialog.RadioDialog
import com.tencent.mmkv.MMKV
import com.valledor.common.R as CommonR

class UnitActivity : BaseActivity<ActivityUnitBinding>() {
    companion object{ private const val UNIT_SYSTEM_DIALOG = "UNIT_SYSTEM_DIALOG" }

    /**
     * Taken from the application when the activity is constructed, and only used here to persist
     * the "unit_system" entry.
     */
    private var kv: MMKV = App.instance.getMMKV()
    private val unitViewModel: UnitViewModel by createViewModel(UnitViewModel::class.java)

    // 使用 DialogManager
    private val dialogManager by lazy { DialogManager.create(lifecycleOwner) }

    // 使用枚举类表示单位制选项
    enum class UnitSystemOption(val stringResId: Int, val value: String) {
        /**
         * value is the converter's symbol, which is the string stored in MMKV. Entry order sets
         * each option's index in the dialog.
         */
        METRIC(R.string.unit_system_metric, UnitConverter.UnitSystem.METRIC.symbol),
        IMPERIAL(R.string.unit_system_imperial, UnitConverter.UnitSystem.IMPERIAL.symbol)
        ;

        companion object{
            /**
             * The when is exhaustive with no else branch, so any new UnitSystem constant will not
             * compile until it gets a branch here.
             */
            fun fromUnitConverter(unitSystem: UnitConverter.UnitSystem): UnitSystemOption {
                return when(unitSystem){
                    UnitConverter.UnitSystem.METRIC -> METRIC
                    UnitConverter.UnitSystem.IMPERIAL -> IMPERIAL
                }
            }
        }
    }

    // 使用 by lazy 延迟初始化，只在需要时才创建列表
    private val unitSystemList by lazy {
        // Labels follow entries order, so dialog position i maps back to entries[i]. The strings
        // are resolved once, on first access.
        UnitSystemOption.entries.map { getString(it.stringResId) }
    }

    // 获取当前单位制的索引
    private fun getCurrentUnitSystemIndex(): Int {
        // A system that has not been set yet falls back to METRIC, which gives index 0.
        val currentSystem = unitViewModel.unitSystem.value ?: UnitConverter.UnitSystem.METRIC
        return UnitSystemOption.entries.indexOf(UnitSystemOption.fromUnitConverter(currentSystem))
    }

    // 初始化对话框
    private fun initDialogs() {
        val options = unitSystemList

        val builder = RadioDialog.Builder(this).apply {
            setOptions(options)
            // The preselected index is read once, when the dialog is built during initView.
            setSelectedIndex(getCurrentUnitSystemIndex())
            setNegativeButton(getString(R.string.btn_cancel))
            setPositiveButton(getString(R.string.btn_confirm))
            setNegativeButtonTextColor(getColor(R.color.colorSecondaryText))
            setPositiveButtonTextColor(getColor(R.color.colorPrimaryText))
            setOnRadioDialogActionListener(object : RadioDialog.OnRadioDialogActionListener {
                // selectedIndex indexes UnitSystemOption.entries directly, which is valid only
                // because the option labels were built in that same order. The option text is
                // ignored.
                override fun onPositiveAction(selectedIndex: Int, selectedOption: String) {
                    // 根据索引获取对应的枚举值并更新单位制
                    updateUnitSystem(UnitSystemOption.entries[selectedIndex])
                }
            })
        }

        // The unit-system click listener shows the dialog by this same key.
        dialogManager.addDialog(UNIT_SYSTEM_DIALOG, builder.build())
    }

    override fun loadFeatures() {
        super.loadFeatures()
        // 标题栏
        addFeature(ToolbarFeature(
            rootView = binding.root,
            showBackButton = true,
            title = getString(R.string.function_unit),
            onBindingReady = { root ->
                ImmersionBarFeature(root).onAttach(this@UnitActivity)
            }
        ))

    }

    override fun initView() {
        initDialogs()
        initListeners()
    }

    override fun initData() {
        observeViewModel()
    }

    // 初始化UI监听器
    private fun initListeners() {
        binding.lfvUnitSystem.setOnClickListener {
            // 显示单位制选择对话框
            dialogManager.showDialog(UNIT_SYSTEM_DIALOG)
        }

        // 打开长度单位选择Activity
        binding.lfvLength.setOnClickListener {
            startActivity(Intent(context, UnitLengthActivity::class.java))
        }

        // 打开面积单位选择Activity
        binding.lfvArea.setOnClickListener {
            startActivity(Intent(context, UnitAreaActivity::class.java))
        }
    }

    // 观察ViewModel中的数据变化
    private fun observeViewModel() {
        // 观察单位制变化
        unitViewModel.unitSystem.observe(this) { system ->
            updateUnitSystemDisplay(UnitSystemOption.fromUnitConverter(system))
            // The settings value may still be null here, in which case updateUnitDisplay logs and
            // skips.
            updateUnitDisplay(unitViewModel.unitSettings.value, system)
        }

        // 观察单位设置变化，长度和面积都依赖于单位设置和单位制
        unitViewModel.unitSettings.observe(this) { unitSettings ->
            // 当settings变化时，更新长度和面积显示
            updateUnitDisplay(unitSettings, unitViewModel.unitSystem.value)
        }
    }

    /**
     * 将键名转换为可读形式
     */
    private fun setUnitText(view: LabeledFieldView, key: String, settings: Map<String, String>) {
        // settings[key] holds a resource key name, which is looked up among the common module's
        // string fields. A missing key is passed as an empty string. A null lookup result leaves
        // the field's existing text unchanged.
        ResourceUtils.getStringResourceValueFromKey(
            CommonR.string::class.java.fields,
            resources,
            settings[key] ?: ""
        )?.let {
            view.setFieldText(it)
        }
    }

    /**
     * 更新单位显示
     */
    private fun updateUnitDisplay(unitSettings: Map<String, String>?, unitSystem: UnitConverter.UnitSystem?) {
        // Either value may be unset while data is loading, so the refresh is skipped instead of
        // guessing. Example: METRIC reads settings["unit_metric_length"] and
        // settings["unit_metric_area"], while IMPERIAL reads the two imperial keys.
        if (unitSettings == null || unitSystem == null) {
            Log.w(TAG, "Unit settings or unit system is null")
            return
        }

        // 获取当前单位制
        val isMetric = unitSystem == UnitConverter.UnitSystem.METRIC

        // 更新长度单位显示
        setUnitText(
            view = binding.lfvLength,
            key = if (isMetric) "unit_metric_length" else "unit_imperial_length",
            settings = unitSettings
        )

        // 更新面积单位显示
        setUnitText(
            view = binding.lfvArea,
            key = if (isMetric) "unit_metric_area" else "unit_imperial_area",
            settings = unitSettings
        )
    }

    // 更新单位制
    private fun updateUnitSystem(unitSystemOption: UnitSystemOption) {
        // 保存单位制设置到MMKV
        kv.putString("unit_system", unitSystemOption.value)

        // 更新ViewModel
        val unitSystem = when (unitSystemOption) {
            UnitSystemOption.METRIC -> UnitConverter.UnitSystem.METRIC
            UnitSystemOption.IMPERIAL -> UnitConverter.UnitSystem.IMPERIAL
        }
        // The system is persisted before the view model is updated. The unitSystem observer then
        // refreshes the unit-system label and the length and area labels.
        unitViewModel.setUnitSystem(unitSystem)
    }

    // 更新单位制显示
    private fun updateUnitSystemDisplay(unitSystemOption: UnitSystemOption) {
        // Shows the localized name of the option, not its stored symbol.
        binding.lfvUnitSystem.setFieldText(getString(unitSystemOption.stringResId))
    }
}
