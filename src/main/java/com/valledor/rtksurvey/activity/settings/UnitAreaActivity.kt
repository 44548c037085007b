/*
 * Lets the user choose an area unit for whichever unit system the shared view model reports, and
 * saves that choice. The metric and imperial radio groups are shown one at a time, following the
 * unitSystem LiveData. Saved settings are turned back into a checked radio button. Pressing save
 * reverses this: the checked button is mapped to an AreaUnit, and its string goes into the view
 * model's settings map and into MMKV under the same key.
 */
package com.valledor.rtksurvey.activity.settings

import android.util.Log
import android.view.View
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.common.utils.UnitConverter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.databinding.ActivityUnitAreaBinding
import com.tencent.mmkv.MMKV

class UnitAreaActivity : BaseActivity<ActivityUnitAreaBinding>() {
    /**
     * Only the save path writes here, using the same key string as the settings map entry.
     */
    private var kv: MMKV = App.instance.getMMKV()
    private val unitViewModel: UnitViewModel by createViewModel(UnitViewModel::class.java)

    // 定义面积单位的枚举
    enum class AreaUnit(val value: String) {
        // These value strings are what gets stored and what fromString matches against, so
        // renaming one breaks lookup of previously saved choices.
        MM_2("mm_2"), CM_2("cm_2"), DM_2("dm_2"), M_2("m_2"), PYEONG("pyeong"),
        MU("mu"), DA_MU("da_mu"), HA("ha"), KM_2("km_2"),
        IN_2("in_2"), FT_2("ft_2"), YD_2("yd_2"), MI_2("mi_2"), ACRE("acre");

        companion object {
            fun fromString(value: String): AreaUnit? {
                // An unknown or outdated stored string gives null, and updateAreaUnitSelection
                // then leaves the radio group untouched.
                return values().find { it.value == value }
            }
        }
    }

    // 定义 radioButton ID 与 AreaUnit 的映射
    private val radioButtonToUnitMap = mapOf(
        // Metric units
        R.id.rb_mm_2 to AreaUnit.MM_2,
        R.id.rb_cm_2 to AreaUnit.CM_2,
        R.id.rb_dm_2 to AreaUnit.DM_2,
        R.id.rb_m_2 to AreaUnit.M_2,
        R.id.rb_pyeong to AreaUnit.PYEONG,
        R.id.rb_mu to AreaUnit.MU,
        R.id.rb_da_mu to AreaUnit.DA_MU,
        R.id.rb_ha to AreaUnit.HA,
        R.id.rb_km_2 to AreaUnit.KM_2,

        // Imperial units
        R.id.rb_in_2 to AreaUnit.IN_2,
        R.id.rb_ft_2 to AreaUnit.FT_2,
        R.id.rb_yd_2 to AreaUnit.YD_2,
        R.id.rb_mi_2 to AreaUnit.MI_2,
        R.id.rb_acre to AreaUnit.ACRE
    )

    override fun initView(){
        initListeners()
    }

    override fun initData() {
        // Both observers are registered here, so the visibility and selection updates start only
        // after initData runs.
        observeViewModel()
    }
    override fun loadFeatures() {
        super.loadFeatures()
        addFeature(
            ToolbarFeature(
                rootView = binding.root,
                title = this.getString(R.string.unit_of_area),
                onSubtitleClick = {
                    ImmersionBarFeature(it).onAttach(this)
                }
            )
        )
    }

    private fun initListeners() {
        binding.btnSave.setOnClickListener {
            saveSelectedAreaUnit()
        }
    }

    private fun observeViewModel() {
        // 监听单位系统的变化
        unitViewModel.unitSystem.observe(this) { unitSystem ->
            updateUnitSystemVisibility(unitSystem == UnitConverter.UnitSystem.METRIC)
        }

        // 监听单位设置的变化
        unitViewModel.unitSettings.observe(this) { unitSettings ->
            updateAreaUnitSelection(unitSettings)
        }
    }
    /**
     * 保存用户选择的面积单位
     */
    private fun saveSelectedAreaUnit() {
        // Nothing is saved until the view model has a unit system, since both the radio group and
        // the key depend on it.
        val unitSystem = unitViewModel.unitSystem.value ?: return

        val radioGroup = if (unitSystem == UnitConverter.UnitSystem.METRIC) {
            binding.rgAreaMetric
        } else {
            binding.rgAreaImperial
        }

        val selectedRadioButtonId = radioGroup.checkedRadioButtonId
        // If no button is checked, checkedRadioButtonId is -1, which is not in the map, so the
        // lookup gives null.
        val selectedUnit = radioButtonToUnitMap[selectedRadioButtonId]

        if (selectedUnit == null) {
            Log.e(TAG, "Invalid radio button selection")
            return
        }

        // 根据单位系统决定如何保存
        val key = if (unitSystem == UnitConverter.UnitSystem.METRIC) {
            "unit_metric_area"
        } else {
            "unit_imperial_area"
        }

        // 更新 unitSettings
        val newUnitSettings = unitViewModel.unitSettings.value?.toMutableMap() ?: mutableMapOf()
        // The copied map keeps every other entry; for example, checking hectare in metric stores
        // "ha" under "unit_metric_area" and leaves the imperial entry as it was.
        newUnitSettings[key] = selectedUnit.value
        // The view model update is done alongside the MMKV write below, so both hold the same key
        // and value.
        unitViewModel.setUnitSettings(newUnitSettings)

        // 保存到MMKV
        kv.encode(key, selectedUnit.value)

        // 提示用户
        Toaster.show(getString(R.string.toast_save_successfully))
    }


    /**
     * 更新面积单位的选择状态
     */
    private fun updateAreaUnitSelection(unitSettings: Map<String, String>) {
        // If settings arrive before the unit system is known, no button is checked until
        // unitSettings emits again.
        val unitSystem = unitViewModel.unitSystem.value ?: return

        val key = if (unitSystem == UnitConverter.UnitSystem.METRIC) {
            "unit_metric_area"
        } else {
            "unit_imperial_area"
        }

        // A missing entry leaves the group in its current state.
        val savedUnitValue = unitSettings[key] ?: return

        val savedAreaUnit = AreaUnit.fromString(savedUnitValue) ?: return

        val radioGroup = if (unitSystem == UnitConverter.UnitSystem.METRIC) {
            binding.rgAreaMetric
        } else {
            binding.rgAreaImperial
        }

        // 根据保存的单位选中对应的 RadioButton
        val radioButtonId = radioButtonToUnitMap.entries.find { it.value == savedAreaUnit }?.key
        radioButtonId?.let {
            radioGroup.check(it)
        }
    }

    /**
     * 根据当前单位系统更新视图的可见性
     */
    private fun updateUnitSystemVisibility(isMetric: Boolean) {
        // Exactly one group is visible at a time, and it is the group that save reads from.
        binding.rgAreaMetric.visibility = if (isMetric) View.VISIBLE else View.GONE
        binding.rgAreaImperial.visibility = if (isMetric) View.GONE else View.VISIBLE
    }
}
