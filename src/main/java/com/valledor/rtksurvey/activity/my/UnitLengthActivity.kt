/*
 * Lets the user pick a length unit for the current unit system, and keeps that choice in step with
 * the shared UnitViewModel and MMKV storage. observeViewModel wires two LiveData streams. The unit
 * system decides which of two radio groups is visible, and the settings map decides which button
 * in that group is checked. Pressing save reads the checked button in the visible group and maps
 * its ID to a LengthUnit. It then writes the unit string under a metric or imperial key, both into
 * a copy of the settings map and into MMKV, and shows a toast.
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
import com.valledor.rtksurvey.databinding.ActivityUnitLengthBinding

class UnitLengthActivity : BaseActivity<ActivityUnitLengthBinding>() {

    // MMKV实例
    private val kv = App.instance.getMMKV()

    // ViewModel实例
    private val unitViewModel: UnitViewModel by createViewModel(UnitViewModel::class.java)

    // 映射RadioButton ID到长度单位
    private val radioButtonToUnitMap = mapOf(
        R.id.rb_mm to LengthUnit.MM,
        R.id.rb_cm to LengthUnit.CM,
        R.id.rb_dm to LengthUnit.DM,
        R.id.rb_m to LengthUnit.M,
        R.id.rb_km to LengthUnit.KM,
        R.id.rb_in to LengthUnit.IN,
        R.id.rb_ft to LengthUnit.FT,
        R.id.rb_yd to LengthUnit.YD,
        R.id.rb_mi to LengthUnit.MI
    )

    override fun loadFeatures() {
        super.loadFeatures()

        val toolbarFeature = ToolbarFeature(
            rootView = binding.root,
            showBackButton = true,
            title = getString(R.string.menu_length),
        ) {
            ImmersionBarFeature(it).onAttach(this@UnitLengthActivity)
        }
        addFeature(toolbarFeature)
    }

    override fun initData() {
        observeViewModel()
    }


    override fun initView() {
        initListeners()
    }

    private fun initListeners() {
        binding.btnSave.setOnClickListener { saveSelectedLengthUnit() }
    }

    private fun observeViewModel() {
        // Only toggles which group is visible. The checked button is set by the settings observer
        // below, which reads this same system value.
        unitViewModel.unitSystem.observe(lifecycleOwner) { system ->
            updateUnitSystemVisibility(system == UnitConverter.UnitSystem.METRIC)
        }

        unitViewModel.unitSettings.observe(lifecycleOwner) { settings ->
            updateLengthUnitSelection(settings)
        }
    }

    private fun saveSelectedLengthUnit() {
        // Nothing is saved until the unit system is known, because it decides both the radio group
        // and the storage key.
        val unitSystem = unitViewModel.unitSystem.value ?: return
        val radioGroup = if (unitSystem == UnitConverter.UnitSystem.METRIC) {
            binding.rgLengthMetric
        } else {
            binding.rgLengthImperial
        }

        // A group with no button checked reports -1, which has no entry in the map, so the save is
        // logged and dropped.
        val selectedUnit = radioButtonToUnitMap[radioGroup.checkedRadioButtonId] ?: run {
            Log.e(TAG, "Invalid radio button selection")
            return
        }

        // For example, metric with rb_cm checked stores "cm" under unit_metric_length and leaves
        // the imperial key untouched.
        val key = if (unitSystem == UnitConverter.UnitSystem.METRIC) "unit_metric_length" else "unit_imperial_length"
        // Copies the current map, or an empty one, so the other unit settings survive the update.
        val currentSettings = unitViewModel.unitSettings.value.orEmpty().toMutableMap()

        currentSettings[key] = selectedUnit.value
        unitViewModel.setUnitSettings(currentSettings)
        // MMKV receives the same key and value as the ViewModel, so both hold the choice.
        kv.encode(key, selectedUnit.value)

        Toaster.show(getString(R.string.setting_successful))
    }

    private fun updateLengthUnitSelection(settings: Map<String, String>) {
        // Returns without touching the buttons if the system is unset, the key is absent, or it
        // holds an unknown string. This runs only when the settings emit, not when the system
        // alone changes.
        val unitSystem = unitViewModel.unitSystem.value ?: return
        val key = if (unitSystem == UnitConverter.UnitSystem.METRIC) "unit_metric_length" else "unit_imperial_length"
        val savedUnit = settings[key] ?: return
        val lengthUnit = LengthUnit.fromString(savedUnit) ?: return

        val radioGroup = if (unitSystem == UnitConverter.UnitSystem.METRIC) {
            binding.rgLengthMetric
        } else {
            binding.rgLengthImperial
        }

        // Reverse lookup from unit to button ID. For example, "ft" under unit_imperial_length
        // gives FT and checks rb_ft in the imperial group.
        radioButtonToUnitMap.entries.find { it.value == lengthUnit }
            ?.let { radioGroup.check(it.key) }
    }

    private fun updateUnitSystemVisibility(isMetric: Boolean) {
        binding.rgLengthMetric.visibility = if (isMetric) View.VISIBLE else View.GONE
        // Exactly one of the two groups is shown at a time.
        binding.rgLengthImperial.visibility = if (isMetric) View.GONE else View.VISIBLE
    }

    // 长度单位枚举
    enum class LengthUnit(val value: String) {
        MM("mm"), CM("cm"), DM("dm"), M("m"), KM("km"),
        IN("in"), FT("ft"), YD("yd"), MI("mi");

        companion object {
            /**
             * Linear search over the nine units by their stored string. Any other string,
             * including a case variant such as "KM", gives null.
             */
            fun fromString(value: String): LengthUnit? = values().find { it.value == value }
        }
    }
}
