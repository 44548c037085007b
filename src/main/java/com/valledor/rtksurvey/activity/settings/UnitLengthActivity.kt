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
import com.valledor.rtksurvey.databinding.ActivityUnitLengthBinding

class UnitLengthActivity : BaseActivity<ActivityUnitLengthBinding>() {

    private var kv = App.instance.getMMKV()

    private val unitViewModel: UnitViewModel by createViewModel(UnitViewModel::class.java)

    /**
     * Maps each RadioButton to its corresponding LengthUnit.
     */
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

    override fun initData() {
        observeViewModel()
    }

    override fun initView() {
        initListeners()
    }

    /**
     * Loads additional features for the activity, including the toolbar.
     */
    override fun loadFeatures() {
        super.loadFeatures()

        addFeature(
            ToolbarFeature(
                rootView = binding.root,
                showBackButton = true,
                title = getString(R.string.unit_of_length),
            ) {
                ImmersionBarFeature(it).onAttach(this)
            }
        )
    }

    /**
     * Initializes click listeners for UI components.
     */
    private fun initListeners() {
        binding.btnSave.setOnClickListener {
            saveSelectedLengthUnit()
        }
    }

    /**
     * Observes LiveData from the ViewModel to handle UI updates based on state changes.
     */
    private fun observeViewModel() {
        unitViewModel.unitSystem.observe(this) { unitSystem ->
            val isMetric = unitSystem == UnitConverter.UnitSystem.METRIC
            updateUnitSystemVisibility(isMetric)
        }

        unitViewModel.unitSettings.observe(this) { unitSettings ->
            updateLengthUnitSelection(unitSettings)
        }
    }

    /**
     * Saves the currently selected length unit to the ViewModel and persistent storage.
     */
    private fun saveSelectedLengthUnit() {
        // Until the unit system has a value, Save does nothing and gives no feedback.
        val currentUnitSystem = unitViewModel.unitSystem.value ?: return

        // Only the group for the current system is read, since it is the visible one; a check left
        // in the hidden group is ignored.
        val rgLength = if (currentUnitSystem == UnitConverter.UnitSystem.METRIC) {
            binding.rgLengthMetric
        } else {
            binding.rgLengthImperial
        }

        val selectedRadioButtonId = rgLength.checkedRadioButtonId
        // checkedRadioButtonId is -1 when nothing is checked, which has no map entry, so the save
        // stops with a log line: nothing is stored and no toast is shown.
        val selectedUnit = radioButtonToUnitMap[selectedRadioButtonId] ?: run {
            Log.e(TAG, "Invalid radio button selection")
            return
        }

        // Metric and imperial each keep their own key, so switching systems keeps both choices.
        val key =
            if (currentUnitSystem == UnitConverter.UnitSystem.METRIC) "unit_metric_length" else "unit_imperial_length"

        // Update ViewModel
        val currentSettings = unitViewModel.unitSettings.value.orEmpty().toMutableMap()
        currentSettings[key] = selectedUnit.value
        unitViewModel.setUnitSettings(currentSettings)

        // Persist to storage
        kv.encode(key, selectedUnit.value)

        Toaster.show(getString(R.string.toast_save_successfully))
    }

    /**
     * Updates the UI to reflect the currently selected length unit based on the unit settings.
     *
     * @param unitSettings Current unit settings from the ViewModel.
     */
    private fun updateLengthUnitSelection(unitSettings: Map<String, String>) {
        // Without a known unit system, or with a stored value that is missing or unknown, the
        // current check is left as it is.
        val unitSystem = unitViewModel.unitSystem.value ?: return

        val key =
            if (unitSystem == UnitConverter.UnitSystem.METRIC) "unit_metric_length" else "unit_imperial_length"
        val storedUnitValue = unitSettings[key] ?: return
        val selectedUnit = LengthUnit.fromString(storedUnitValue) ?: return

        val rgLength = if (unitSystem == UnitConverter.UnitSystem.METRIC) {
            binding.rgLengthMetric
        } else {
            binding.rgLengthImperial
        }

        // Each unit has exactly one button, so the first match is the only match.
        radioButtonToUnitMap.entries.firstOrNull { it.value == selectedUnit }?.let { entry ->
            rgLength.check(entry.key)
        }
    }

    /**
     * Toggles the visibility of metric and imperial unit selection UI components
     * based on the current unit system.
     *
     * @param isMetric Boolean indicating whether the metric system is selected.
     */
    private fun updateUnitSystemVisibility(isMetric: Boolean) {
        // Exactly one of the two groups is visible at a time.
        binding.rgLengthMetric.visibility = if (isMetric) View.VISIBLE else View.GONE
        binding.rgLengthImperial.visibility = if (isMetric) View.GONE else View.VISIBLE
    }

    /**
     * Enum representing various units of length with their string values.
     */
    enum class LengthUnit(val value: String) {
        /**
         * These strings are what gets stored, so renaming one stops fromString from reading values
         * saved under the old name.
         */
        MM("mm"),
        CM("cm"),
        DM("dm"),
        M("m"),
        KM("km"),
        IN("in"),
        FT("ft"),
        YD("yd"),
        MI("mi");

        companion object {
            /**
             * Retrieves a LengthUnit based on its string representation.
             *
             * @param value The string value of the unit (e.g., "mm", "cm").
             * @return The corresponding LengthUnit or null if not found.
             */
            fun fromString(value: String): LengthUnit? {
                // The match is exact and case-sensitive, so "MM" gives null.
                return entries.find { it.value == value }
            }
        }
    }
}
