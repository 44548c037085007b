/*
 * Shows how far the current geodetic height has moved from a reference height, as text fields and
 * a graph. Heights come from GlobalCoordinateManager.currentGeodeticCoordinate, collected in
 * lifecycleScope; each value refreshes the current height and the difference against
 * referenceHeight. referenceHeight and hasReferenceHeight are shared by that collector and by both
 * actions of the reference dialog, so whichever sets the reference last wins. The graph range is
 * read from the global settings LiveData and written back only when the user changes it in its own
 * dialog. Both dialogs are looked up by key and cast to InputDialog, so they must be registered
 * before any lookup.
 */
package com.valledor.rtksurvey.activity.measure

import androidx.lifecycle.lifecycleScope
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.common.listener.DialogActionListener
import com.valledor.common.manager.DialogManager
import com.valledor.common.utils.UnitConverter
import com.valledor.common.utils.UnitFormatter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.databinding.ActivityHeightDifferenceMeasurementBinding
import com.valledor.rtksurvey.dialog.InputDialog
import com.valledor.rtksurvey.manager.GlobalCoordinateManager
import com.valledor.rtksurvey.viewmodel.GlobalSettingsViewModel
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class HeightDifferenceMeasurementActivity : BaseActivity<ActivityHeightDifferenceMeasurementBinding>() {
    companion object {
        /**
         * Keys under which the two dialogs are registered and later fetched; each lookup casts the
         * result to InputDialog.
         */
        private const val REFERENCE_HEIGHT_DIALOG = "REFERENCE_HEIGHT_DIALOG"
        private const val GRAPH_RANGE_DIALOG = "GRAPH_RANGE_DIALOG"
    }

    /**
     * Used only when a user-chosen graph range is saved.
     */
    private val kv = App.instance.getMMKV()
    private val dialogManager: DialogManager by lazy { DialogManager.create(lifecycleOwner) }
    /**
     * In meters; only meaningful once hasReferenceHeight is true.
     */
    private var referenceHeight = 0.0
    /**
     * While false, the next emitted height is taken as the reference; any explicit choice in the
     * reference dialog sets it to true.
     */
    private var hasReferenceHeight = false
    private val unitViewModel by createViewModel(UnitViewModel::class.java)
    private val globalSettingsViewModel by createViewModel(GlobalSettingsViewModel::class.java)

    override fun loadFeatures() {
        super.loadFeatures()
        addFeature(
            ToolbarFeature(
                rootView = binding.root,
                showBackButton = true,
                title = getString(R.string.label_height_difference_measurement)
            ) { rootView ->
                ImmersionBarFeature(rootView).onAttach(this)
            }
        )
    }

    override fun initView() {
        initDialogs()
        initUnitViews()
        initListeners()
    }

    override fun initData() {
        observeViewModel()
    }

    /**
     * 初始化对话框
     */
    private fun initDialogs() {
        // Registers both dialogs so the click handlers and the height collector can fetch them by
        // key.
        dialogManager.apply {
            addDialog(REFERENCE_HEIGHT_DIALOG, createReferenceHeightDialog())
            addDialog(GRAPH_RANGE_DIALOG, createGraphRangeDialog())
        }
    }

    /**
     * 初始化单位视图
     */
    private fun initUnitViews() {
        val viewModel = unitViewModel
        binding.apply {
            // All four displays start at 0.0 in meters and are bound to the same unitViewModel, so
            // they share one display unit.
            lfvReferenceHeight.initUnitField(
                unitViewModel = viewModel,
                valueInBaseUnit = 0.0,
                unitType = UnitConverter.UnitType.LENGTH,
                baseUnit = UnitConverter.LengthUnit.METER
            )
            lfvCurrentHeight.initUnitField(
                unitViewModel = viewModel,
                valueInBaseUnit = 0.0,
                unitType = UnitConverter.UnitType.LENGTH,
                baseUnit = UnitConverter.LengthUnit.METER
            )
            lfvHeightDifference.initUnitField(
                unitViewModel = viewModel,
                valueInBaseUnit = 0.0,
                unitType = UnitConverter.UnitType.LENGTH,
                baseUnit = UnitConverter.LengthUnit.METER
            )
            utvHeightDifference.init(
                context = context,
                unitViewModel = viewModel,
                valueInBaseUnit = 0.0,
                unitType = UnitConverter.UnitType.LENGTH,
                baseUnit = UnitConverter.LengthUnit.METER
            )
        }
    }

    private fun observeViewModel() {
        lifecycleScope.launch {
            // onStart emits the current value first, so the fields fill in before the next
            // coordinate change arrives.
            GlobalCoordinateManager.currentGeodeticCoordinate
                .onStart { emit(GlobalCoordinateManager.currentGeodeticCoordinate.value) }
                .collect {
                    updateCurrentHeight(it.height)
                    // Until a reference has been set, the first emitted height becomes the
                    // reference and the difference starts at 0.
                    if (!hasReferenceHeight) {
                        hasReferenceHeight = true
                        referenceHeight = it.height
                        updateReferenceHeight(referenceHeight)
                        updateHeightDifference(0.0)
                    } else {
                        // Example: reference 12.30 m and a new height of 12.45 m give a difference
                        // of about 0.15 m.
                        updateHeightDifference(it.height - referenceHeight)
                    }
                    (dialogManager.getDialog(REFERENCE_HEIGHT_DIALOG) as InputDialog)
                        .takeIf { it.isShowing }
                        ?.apply {
                            // While the reference dialog is open, its use-current button follows
                            // the latest height, so pressing it takes the newest value.
                            setCustomButtonValue(it.height)
                            // The label reuses the current-height field's formatted text, updated
                            // earlier in this same emission, so the button shows what the screen
                            // shows.
                            setCustomButtonText(
                                "${getString(R.string.label_use)}${this@HeightDifferenceMeasurementActivity.binding.lfvCurrentHeight.getFieldTextEx()}"
                            )
                        }
                }
        }
        globalSettingsViewModel.globalSettings.observe(lifecycleOwner) {
            // save=false means ranges loaded from settings are only displayed and not saved back
            // on every observation.
            updateGraphRange(it.elevationGraphRange, false)
        }
    }

    /**
     * 初始化事件监听器
     */
    private fun initListeners() {
        binding.apply {
            lfvReferenceHeight.setOnClickListener {
                // The input starts with the displayed reference text, and the custom button with
                // the raw current height in meters.
                dialogManager.showDialog(REFERENCE_HEIGHT_DIALOG)
                (dialogManager.getDialog(REFERENCE_HEIGHT_DIALOG) as InputDialog).apply {
                    setInputValue(lfvReferenceHeight.getFieldText())
                    setCustomButtonValue(GlobalCoordinateManager.currentGeodeticCoordinate.value.height)
                    setCustomButtonText(
                        "${getString(R.string.label_use)}${this@HeightDifferenceMeasurementActivity.binding.lfvCurrentHeight.getFieldTextEx()}"
                    )
                }
            }
            lfvGraphRange.setOnClickListener {
                dialogManager.showDialog(GRAPH_RANGE_DIALOG)
                (dialogManager.getDialog(GRAPH_RANGE_DIALOG) as InputDialog).apply {
                    // Keeps only digits and dots, so the displayed "±2.5" becomes 2.5. A minus
                    // sign is also dropped, and text that does not parse falls back to 0.0.
                    setInputValue(lfvGraphRange.getFieldText().replace("[^0-9.]".toRegex(), "").toDoubleOrNull() ?: 0.0)
                }
            }
        }
    }

    private fun createReferenceHeightDialog(): InputDialog {
        return InputDialog.Builder(this)
            .setTitle(getString(R.string.label_reference_height))
            .setNegativeButton(getString(R.string.common_cancel))
            .setPositiveButton(getString(R.string.common_confirm))
            .setCustomButton(getString(R.string.label_use))
            .setInputMode(InputDialog.InputMode.UNIT_VALUE)
            .setInputUnitConfig(
                InputDialog.UnitConfig(
                    unitType = UnitConverter.UnitType.LENGTH,
                    baseUnit = UnitConverter.LengthUnit.METER
                )
            )
            .setDisplayUnitConfig(
                InputDialog.UnitConfig(
                    unitType = UnitConverter.UnitType.LENGTH,
                    baseUnit = UnitConverter.LengthUnit.METER,
                    formatter = UnitFormatter.lengthUnitFormatter
                )
            )
            .build().apply {
                setOnActionListener(object : DialogActionListener {
                    override fun onNeutralAction() {
                        // The neutral action takes the value last stored on the custom button,
                        // which is the current height at the moment it was shown or refreshed.
                        referenceHeight = getCustomButtonValue()
                        hasReferenceHeight = true
                        updateReferenceHeight(referenceHeight)
                        // The current height is re-read from the field text. If that text does not
                        // parse as a Double, 0.0 is used, so the difference becomes the negated
                        // reference.
                        updateHeightDifference((this@HeightDifferenceMeasurementActivity.binding.lfvCurrentHeight.getFieldText().toDoubleOrNull() ?: 0.0) - referenceHeight)
                    }
                })
                setOnInputActionListener(object : InputDialog.OnInputActionListener {
                    override fun onPositiveAction(inputValue: Any) {
                        // The cast requires the UNIT_VALUE dialog to deliver a Double; any other
                        // type throws ClassCastException.
                        referenceHeight = inputValue as Double
                        hasReferenceHeight = true
                        updateReferenceHeight(referenceHeight)
                        // Example: current 10.0 m and a typed reference of 9.5 m give a difference
                        // of 0.5 m.
                        updateHeightDifference((this@HeightDifferenceMeasurementActivity.binding.lfvCurrentHeight.getFieldText().toDoubleOrNull() ?: 0.0) - referenceHeight)
                    }
                })
            }
    }

    private fun createGraphRangeDialog(): InputDialog {
        return InputDialog.Builder(this)
            .setTitle(getString(R.string.label_set_range))
            .setNegativeButton(getString(R.string.common_cancel))
            .setPositiveButton(getString(R.string.common_confirm))
            .setInputMode(InputDialog.InputMode.DECIMAL)
            .setOnInputActionListener(object : InputDialog.OnInputActionListener {
                override fun onPositiveAction(inputValue: Any) {
                    // The DECIMAL input goes through toString, and unparsable text becomes a range
                    // of 0.0. Since save defaults to true, that value is then stored.
                    updateGraphRange(inputValue.toString().toDoubleOrNull() ?: 0.0)
                }
            })
            .build()
    }

    private fun updateCurrentHeight(currentHeight: Double) {
        binding.lfvCurrentHeight.setFieldText(currentHeight)
    }

    private fun updateReferenceHeight(referenceHeight: Double) {
        binding.lfvReferenceHeight.setFieldText(referenceHeight)
    }

    /**
     * The field, the unit text and the graph always get the same difference; the graph takes it as
     * a Float.
     */
    private fun updateHeightDifference(heightDifference: Double) {
        binding.apply {
            lfvHeightDifference.setFieldText(heightDifference)
            utvHeightDifference.setValue(heightDifference)
            tivHeightDifference.setValue(heightDifference.toFloat())
        }
    }

    /**
     * save defaults to true for user edits; the settings observer passes false to display without
     * writing back.
     */
    private fun updateGraphRange(range: Double, save: Boolean = true) {
        binding.apply {
            // The "±" prefix written here is what the range click handler strips before prefilling
            // the dialog.
            lfvGraphRange.setFieldText("±${range}")
            // The graph is given a single number, range, as its numerical range.
            tivHeightDifference.setNumericalRange(range.toFloat())
        }
        if (save) {
            globalSettingsViewModel.apply {
                // Updates the range in the view model, then persists the settings to the MMKV
                // store from the App instance.
                setElevationGraphRange(range)
                saveGlobalSettings(kv)
            }
        }
    }
}
