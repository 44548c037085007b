/*
 * Lets the user pick a volume unit for the current unit system, storing it in both the shared
 * UnitViewModel and MMKV. Two LiveData observers drive the screen. The unit system shows either
 * the metric or the imperial radio group, and the settings map checks the button matching the
 * saved unit. On save, the checked button in the visible group is turned into a VolumeUnit through
 * the ID map. Its string is written under a system-specific key into a copied settings map and
 * into MMKV, and a toast confirms the change.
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
import com.valledor.rtksurvey.databinding.ActivityUnitVolumeBinding

class UnitVolumeActivity : BaseActivity<ActivityUnitVolumeBinding>() {

    // MMKV实例
    private val kv = App.instance.getMMKV()

    // ViewModel实例
    private val unitViewModel: UnitViewModel by createViewModel(UnitViewModel::class.java)

    // 映射RadioButton ID到体积单位
    private val radioButtonToUnitMap = mapOf(
        R.id.rbMl to VolumeUnit.ML,
        R.id.rbCl to VolumeUnit.CL,
        R.id.rbDl to VolumeUnit.DL,
        R.id.rbL to VolumeUnit.L,
        R.id.rbM3 to VolumeUnit.M_3,
        R.id.rbIn3 to VolumeUnit.IN_3,
        R.id.rbFt3 to VolumeUnit.FT_3,
        R.id.rbGal to VolumeUnit.GAL
    )

    override fun loadFeatures() {
        super.loadFeatures()

        val toolbarFeature = ToolbarFeature(
            rootView = binding.root,
            showBackButton = true,
            title = getString(R.string.menu_volume),
        ) {
            ImmersionBarFeature(it).onAttach(this@UnitVolumeActivity)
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
        binding.btnSave.setOnClickListener { saveSelectedVolumeUnit() }
    }

    private fun observeViewModel() {
        // Only visibility follows the system here. Restoring the checked button is left to the
        // settings observer, which also depends on this value.
        unitViewModel.unitSystem.observe(lifecycleOwner) { system ->
            updateUnitSystemVisibility(system == UnitConverter.UnitSystem.METRIC)
        }

        unitViewModel.unitSettings.observe(lifecycleOwner) { settings ->
            updateVolumeUnitSelection(settings)
        }
    }

    private fun saveSelectedVolumeUnit() {
        // Saving waits for a known unit system, since both the group read and the key written
        // depend on it.
        val unitSystem = unitViewModel.unitSystem.value ?: return
        val radioGroup = if (unitSystem == UnitConverter.UnitSystem.METRIC) {
            binding.rgVolumeMetric
        } else {
            binding.rgVolumeImperial
        }

        // When no button is checked the group reports -1, which is not in the map, so the click
        // only logs an error.
        val selectedUnit = radioButtonToUnitMap[radioGroup.checkedRadioButtonId] ?: run {
            Log.e(TAG, "Invalid radio button selection")
            return
        }

        // For example, imperial with rbGal checked stores "gal" under unit_imperial_volume, and
        // the metric entry is kept as it was.
        val key = if (unitSystem == UnitConverter.UnitSystem.METRIC) "unit_metric_volume" else "unit_imperial_volume"
        // Works on a copy of the current map, or an empty one when it is null, so the other unit
        // entries are preserved.
        val currentSettings = unitViewModel.unitSettings.value.orEmpty().toMutableMap()

        currentSettings[key] = selectedUnit.value
        unitViewModel.setUnitSettings(currentSettings)
        // Puts the same key and value into MMKV that were just given to the ViewModel.
        kv.encode(key, selectedUnit.value)

        Toaster.show(getString(R.string.setting_successful))
    }

    private fun updateVolumeUnitSelection(settings: Map<String, String>) {
        // Bails out if the system is unset, the key is missing, or its value matches no unit. It
        // is re-run only on settings emissions, not on system changes alone.
        val unitSystem = unitViewModel.unitSystem.value ?: return
        val key = if (unitSystem == UnitConverter.UnitSystem.METRIC) "unit_metric_volume" else "unit_imperial_volume"
        val savedUnit = settings[key] ?: return
        val volumeUnit = VolumeUnit.fromString(savedUnit) ?: return

        val radioGroup = if (unitSystem == UnitConverter.UnitSystem.METRIC) {
            binding.rgVolumeMetric
        } else {
            binding.rgVolumeImperial
        }

        // Maps the unit back to its button ID. For example, "m_3" under unit_metric_volume gives
        // M_3 and checks rbM3 in the metric group.
        radioButtonToUnitMap.entries.find { it.value == volumeUnit }
            ?.let { radioGroup.check(it.key) }
    }

    private fun updateUnitSystemVisibility(isMetric: Boolean) {
        binding.rgVolumeMetric.visibility = if (isMetric) View.VISIBLE else View.GONE
        // The two groups are always shown mutually exclusively.
        binding.rgVolumeImperial.visibility = if (isMetric) View.GONE else View.VISIBLE
    }

    // 体积单位枚举
    enum class VolumeUnit(val value: String) {
        ML("ml"), CL("cl"), DL("dl"), L("l"),
        M_3("m_3"), IN_3("in_3"), FT_3("ft_3"), GAL("gal");

        companion object {
            /**
             * Scans the units for an exact match with the stored string. Display forms such as
             * "m³" or "ML" are not matched and give null.
             */
            fun fromString(value: String): VolumeUnit? = values().find { it.value == value }
        }
    }
}
