/*
 * Lets the user choose and save an area unit for whichever unit system, metric or imperial, the
 * shared UnitViewModel currently holds. Observing unitSystem shows one of two radio groups and
 * hides the other. Observing unitSettings checks the button whose unit matches the stored value
 * for that system's key. Saving reads the checked button of the visible group and maps it to an
 * AreaUnit. It then writes the unit into a copy of the settings map in the view model and into
 * MMKV under the same key, then shows a toast. Save and restore pick the key and group with
 * matching when expressions, so those must stay in step.
 */
package com.valledor.rtksurvey.activity.my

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
     * Each constant's value is the string written to settings and MMKV, and fromString maps it
     * back, giving null for any string no constant uses.
     */
    enum class AreaUnit(val value: String) {
        MM_2("mm_2"),
        CM_2("cm_2"),
        DM_2("dm_2"),
        M_2("m_2"),
        PYEONG("pyeong"),
        MU("mu"),
        DA_MU("da_mu"),
        HA("ha"),
        KM_2("km_2"),
        IN_2("in_2"),
        FT_2("ft_2"),
        YD_2("yd_2"),
        MI_2("mi_2"),
        ACRE("acre");

        companion object {
            fun fromString(value: String): AreaUnit? {
                return AreaUnit.entries.find { it.value == value }
            }
        }
    }
    private val kv: MMKV = App.instance.getMMKV()


    private val unitViewModel: UnitViewModel by createViewModel(UnitViewModel::class.java)

    /**
     * Holds radio button ids from both groups; the forward lookup on save and the reverse search
     * on restore both depend on each unit appearing exactly once.
     */
    private val radioButtonToUnitMap = mapOf(
        R.id.rb_mm_2 to AreaUnit.MM_2,
        R.id.rb_cm_2 to AreaUnit.CM_2,
        R.id.rb_dm_2 to AreaUnit.DM_2,
        R.id.rb_m_2 to AreaUnit.M_2,

        R.id.rb_pyeong to AreaUnit.PYEONG,
        R.id.rb_mu to AreaUnit.MU,
        R.id.rb_da_mu to AreaUnit.DA_MU,
        R.id.rb_ha to AreaUnit.HA,
        R.id.rb_km_2 to AreaUnit.KM_2,
        R.id.rb_in_2 to AreaUnit.IN_2,
        R.id.rb_ft_2 to AreaUnit.FT_2,
        R.id.rb_yd_2 to AreaUnit.YD_2,
        R.id.rb_mi_2 to AreaUnit.MI_2,
        R.id.rb_acre to AreaUnit.ACRE
    )

    override fun loadFeatures() {
        super.loadFeatures()
        addFeature(
            ToolbarFeature(
                rootView = binding.root,
                showBackButton = true,
                title = getString(R.string.areaUnit)
            ) {
                ImmersionBarFeature(it).onAttach(this@UnitAreaActivity)
            },

            )
    }

    override fun initData() {
        observeViewModel()
    }

    override fun initView() {
        initListeners()
    }

    private fun initListeners() {
        binding.btnSave.setOnClickListener { saveSelectedAreaUnit() }
    }

    private fun observeViewModel() {
        unitViewModel.unitSystem.observe(lifecycleOwner) { unitSystem ->
            val isMetric = unitSystem == UnitConverter.UnitSystem.METRIC
            updateUnitSystemVisibility(isMetric)
        }

        // Restoring needs unitSystem to already have a value; if settings arrive first, nothing is
        // checked until unitSettings emits again.
        unitViewModel.unitSettings.observe(lifecycleOwner) {
            updateAreaUnitSelection(it)
        }
    }

    private fun saveSelectedAreaUnit() {
        // 通过 ViewModel 获取当前的单位系统
        val currentUnitSystem = unitViewModel.unitSystem.value ?: return // 如果为 null，直接返回

        // 根据选择的单位系统确定当前显示的 RadioGroup
        val rg = when (currentUnitSystem) {
            UnitConverter.UnitSystem.METRIC -> binding.rgAreaMetric
            else -> binding.rgAreaImperial
        }

        // 获取当前选中的 RadioButton ID
        val selectedId = rg.checkedRadioButtonId
        // checkedRadioButtonId is -1 when nothing is checked, which is not a key here, so the save
        // stops with a log entry.
        val selectedUnit = radioButtonToUnitMap[selectedId]

        // 检查选中的单位是否有效
        if (selectedUnit == null) {
            Log.e(TAG, "Invalid radio button selection")
            return
        }

        // 根据单位系统确定设置项的键
        val key = when (currentUnitSystem) {
            UnitConverter.UnitSystem.METRIC -> "unit_metric_area"
            else -> "unit_imperial_area"
        }
        // 更新 ViewModel 中的单位设置
        val newUnitSettings = unitViewModel.unitSettings.value?.toMutableMap() ?: mutableMapOf()
        newUnitSettings[key] = selectedUnit.value
        unitViewModel.setUnitSettings(newUnitSettings)
        // The same key and value string are also stored in MMKV, separately from the view model
        // update.
        kv.encode(key, selectedUnit.value)

        Toaster.show(getString(R.string.saveSetting))
    }

    private fun updateAreaUnitSelection(unitSettings: Map<String, String>) {
        val currentUnitSystem = unitViewModel.unitSystem.value ?: return // 如果当前系统为 null，直接返回
        val key = when (currentUnitSystem) {
            UnitConverter.UnitSystem.METRIC -> "unit_metric_area"
            else -> "unit_imperial_area"
        }

        val savedUnit = unitSettings[key] ?: return // 如果获取的 savedUnit 为 null，直接返回
        // A stored string that matches no AreaUnit leaves the group's current check unchanged.
        val savedAreaUnit = AreaUnit.fromString(savedUnit) ?: return // 如果转换的 savedAreaUnit 为 null，直接返回
        val rg = when (currentUnitSystem) {
            UnitConverter.UnitSystem.METRIC -> binding.rgAreaMetric
            else -> binding.rgAreaImperial
        }

        // 根据单位设置更新 RadioGroup 的选中状态
        radioButtonToUnitMap.entries.find { it.value == savedAreaUnit }?.let {
            rg.check(it.key)
        }
    }

    /**
     * Exactly one group is visible at a time, so the group read on save is the one the user sees.
     */
    private fun updateUnitSystemVisibility(isMetric: Boolean) {
        binding.rgAreaMetric.visibility = if (isMetric) View.VISIBLE else View.GONE
        binding.rgAreaImperial.visibility = if (isMetric) View.GONE else View.VISIBLE
    }
}
