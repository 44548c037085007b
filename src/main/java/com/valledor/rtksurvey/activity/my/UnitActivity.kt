/*
 * Shows the unit settings screen, with the current unit system and the length, area and volume
 * units that go with it. UnitViewModel's unitSystem and unitSettings LiveData drive the displayed
 * text, and both observers redraw the three unit fields from whichever values are current. Picking
 * a system in the radio dialog stores its UnitConverter symbol in MMKV under "unit_system", then
 * passes the matching enum to the view model's setUnitSystem. Tapping the length, area or volume
 * field opens the activity for that unit.
 */
package com.valledor.rtksurvey.activity.my

import android.content.Intent
import android.util.Log
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.common.helper.UnitConverterHelper
import com.valledor.common.manager.DialogManager
import com.valledor.common.utils.UnitConverter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.databinding.ActivityUnitBinding
import com.valledor.rtksurvey.dialog.RadioDialog

class UnitActivity : BaseActivity<ActivityUnitBinding>() {
    private val kv = App.instance.getMMKV()
    private val unitViewModel by createViewModel(UnitViewModel::class.java)

    /**
     * Pairs each unit system with its display label and the UnitConverter symbol that gets
     * persisted. Entry order defines the dialog's option indexes, so METRIC is 0 and IMPERIAL is
     * 1.
     */
    enum class UnitSystemOption(val stringResId: Int, val value: String) {
        METRIC(R.string.unit_metric, UnitConverter.UnitSystem.METRIC.symbol),
        IMPERIAL(R.string.unit_imperial, UnitConverter.UnitSystem.IMPERIAL.symbol);

        companion object {
            /**
             * The when has no else branch, so it must cover every UnitConverter.UnitSystem case; a
             * new system there will not compile until it is mapped here.
             */
            fun fromUnitConverter(unitSystem: UnitConverter.UnitSystem): UnitSystemOption {
                return when (unitSystem) {
                    UnitConverter.UnitSystem.METRIC -> METRIC
                    UnitConverter.UnitSystem.IMPERIAL -> IMPERIAL
                }
            }
        }
    }

    /**
     * Labels are built in the same order as UnitSystemOption.entries, so the dialog's
     * selectedIndex points straight back into entries. The list is lazy, so getString runs only
     * when the dialog is built and not while the activity is being constructed.
     */
    private val unitSystemList by lazy {
        UnitSystemOption.entries.map { getString(it.stringResId) }
    }

    private val dialogManager by lazy {
        DialogManager.create(lifecycleOwner)
    }

    companion object {
        private const val UNIT_SYSTEM_DIALOG = "UNIT_SYSTEM_DIALOG"
    }


    override fun loadFeatures() {
        super.loadFeatures()
        addFeature(
            ToolbarFeature(
                rootView = binding.root,
                showBackButton = true,
                title = getString(R.string.unit_setting),
                onBindingReady = {
                    ImmersionBarFeature(it).onAttach(this)
                }
            )
        )
    }

    /**
     * The preselected index is computed once, when initView builds and registers the dialog.
     */
    private fun createUnitSystemDialog(): RadioDialog {
        return RadioDialog.Builder(this)
            .setOptions(unitSystemList)
            .setSelectedIndex(getCurrentUnitSystemIndex())
            .setNegativeButton(getString(R.string.cancel))
            .setPositiveButton(getString(R.string.ok))
            .setNegativeButtonTextColor(getColor(R.color.colorSecondaryText))
            .setPositiveButtonTextColor(getColor(R.color.main_color))
            .setOnRadioDialogActionListener(object : RadioDialog.OnRadioDialogActionListener {
                override fun onPositiveAction(selectedIndex: Int, selectedOption: String) {
                    // Relies on the option list and entries sharing the same order. For example,
                    // index 1 maps to IMPERIAL.
                    updateUnitSystem(UnitSystemOption.entries[selectedIndex])
                }
            })
            .build()
    }

    /**
     * With no unitSystem value yet, this falls back to METRIC, giving index 0; IMPERIAL gives 1.
     */
    private fun getCurrentUnitSystemIndex(): Int {
        return UnitSystemOption.entries.indexOf(
            UnitSystemOption.fromUnitConverter(
                unitViewModel.unitSystem.value ?: UnitConverter.UnitSystem.METRIC
            )
        )
    }

    private fun initDialogs() {
        dialogManager.addDialog(UNIT_SYSTEM_DIALOG, createUnitSystemDialog())
    }

    private fun initListeners() {
        binding.apply {
            lfvUnitSystem.setOnClickListener {
                dialogManager.showDialog(UNIT_SYSTEM_DIALOG)
            }
            lfvLength.setOnClickListener {
                startActivity(Intent(context, UnitLengthActivity::class.java))
            }
            lfvArea.setOnClickListener {
                startActivity(Intent(context, UnitAreaActivity::class.java))
            }
            lfvVolume.setOnClickListener {
                startActivity(Intent(context, UnitVolumeActivity::class.java))
            }
        }
    }

    private fun observeViewModel() {
        // Both observers redraw the unit fields because either LiveData may deliver first. The
        // first one to arrive finds the other value null, so updateUnitDisplay only logs and
        // returns.
        unitViewModel.unitSystem.observe(lifecycleOwner) { unitSystem ->
            updateUnitSystemDisplay(UnitSystemOption.fromUnitConverter(unitSystem))
            updateUnitDisplay(unitViewModel.unitSettings.value, unitSystem)
        }

        unitViewModel.unitSettings.observe(lifecycleOwner) { unitSettings ->
            updateUnitDisplay(unitSettings, unitViewModel.unitSystem.value)
        }
    }

    private fun updateUnitDisplay(
        unitSettings: Map<String, String>?,
        unitSystem: UnitConverter.UnitSystem?
    ) {
        // Nothing is drawn until both the settings map and the unit system exist.
        if (unitSettings == null || unitSystem == null) {
            Log.w(TAG, "Unit settings or unit system is null")
            return
        }

        // The system picks which keys are read. For example, IMPERIAL reads
        // "unit_imperial_length", "unit_imperial_area" and "unit_imperial_volume" and ignores the
        // metric entries.
        val isMetric = unitSystem == UnitConverter.UnitSystem.METRIC

        binding.lfvLength.setFieldText(
            UnitConverterHelper.getLengthUnitFromString(
                    unitSettings[if (isMetric) "unit_metric_length" else "unit_imperial_length"]
                ).symbol
        )

        binding.lfvArea.setFieldText(
            UnitConverterHelper.getAreaUnitFromString(
                    unitSettings[if (isMetric) "unit_metric_area" else "unit_imperial_area"]
                ).symbol
        )

        binding.lfvVolume.setFieldText(
            UnitConverterHelper.getVolumeUnitFromString(
                    unitSettings[if (isMetric) "unit_metric_volume" else "unit_imperial_volume"]
                ).symbol
        )
    }

    private fun updateUnitSystem(unitSystemOption: UnitSystemOption) {
        // Stores the option's symbol rather than its localized label, so the saved value does not
        // change with the app language.
        kv.encode("unit_system", unitSystemOption.value)
        val unitConverterSystem = when (unitSystemOption) {
            UnitSystemOption.METRIC -> UnitConverter.UnitSystem.METRIC
            UnitSystemOption.IMPERIAL -> UnitConverter.UnitSystem.IMPERIAL
        }
        unitViewModel.setUnitSystem(unitConverterSystem)
    }

    private fun updateUnitSystemDisplay(unitSystemOption: UnitSystemOption) {
        binding.lfvUnitSystem.setFieldText(getString(unitSystemOption.stringResId))
    }

    override fun initData() {
        observeViewModel()
    }

    override fun initView() {
        // The dialog must be registered under UNIT_SYSTEM_DIALOG before the click listener that
        // shows it by that key can fire.
        initDialogs()
        initListeners()
    }

}
