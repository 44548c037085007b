/*
 * Debug screen for checking unit-aware value widgets: eight read-only displays (length, area,
 * weight, volume, speed, flow, pressure and count) and one editable length field. Each display is
 * set up with a base unit and the shared unitViewModel. Its reduce and add buttons step a running
 * value held in this activity and push it with setValue, so the value shown comes from these
 * fields and is never read back from the widget. The edit text formats with three decimals.
 * Tapping the label beside it re-reads the field's value, so the two can be compared.
 */
package com.valledor.rtksurvey.activity.debug

import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.common.uiwidgets.UnitEditText
import com.valledor.common.uiwidgets.UnitTextView
import com.valledor.common.utils.UnitConverter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.rtksurvey.databinding.ActivityUnitViewDebugBinding

class UnitViewDebugActivity : BaseActivity<ActivityUnitViewDebugBinding>() {

    private val unitViewModel: UnitViewModel by createViewModel(UnitViewModel::class.java)

    /**
     * Running values for the reduce and add buttons. Each starts at 0.0, the same as the
     * valueInBaseUnit passed to that widget's init, and only its two buttons change it. Nothing
     * clamps them, so repeated reduce taps go below zero.
     */
    private var volumeValue = 0.0
    private var weightValue = 0.0
    private var areaValue = 0.0
    private var lengthValue = 0.0
    private var speedValue = 0.0
    private var pressureValue = 0.0
    private var flowValue = 0.0
    private var countValue = 0.0

    /**
     * Each helper wires its own widget and field and reads no other widget's state, so the helpers
     * do not depend on one another's order.
     */
    override fun initView() {
        initLengthUnitTextView()
        initAreaUnitTextView()
        initWeightUnitTextView()
        initVolumeUnitTextView()
        initSpeedUnitTextView()
        initFlowUnitTextView()
        initPressureUnitTextView()
        initCountUnitTextView()
        initLengthUnitEditText()
    }

    /**
     * Nothing to load: every starting value is set by init in initView.
     */
    override fun initData() {
    }

    /**
     * Steps of 0.1 are not exact in binary floating point, so totals drift: three add taps give
     * 0.30000000000000004, not 0.3.
     */
    private fun initVolumeUnitTextView() {
        binding.apply {
            tvVolumeReduce.setOnClickListener {
                volumeValue -= 0.1
                utvVolume.setValue(volumeValue)
            }

            // The click listeners are registered before init, but they only run on a tap after
            // initView returns, by which time init has run.
            utvVolume.init(
                context = context,
                unitViewModel = unitViewModel,
                valueInBaseUnit = 0.0,
                unitType = UnitConverter.UnitType.VOLUME,
                baseUnit = UnitConverter.VolumeUnit.CUBIC_METER
            )

            tvVolumeAdd.setOnClickListener {
                volumeValue += 0.1
                utvVolume.setValue(volumeValue)
            }
        }
    }

    /**
     * Weight uses KILOGRAM as its base unit and steps of 10.0; the other displays differ only in
     * unit type, base unit and step size.
     */
    private fun initWeightUnitTextView() {
        binding.apply {
            tvWeightReduce.setOnClickListener {
                weightValue -= 10.0
                utvWeight.setValue(weightValue)
            }

            utvWeight.init(
                context = context,
                unitViewModel = unitViewModel,
                valueInBaseUnit = 0.0,
                unitType = UnitConverter.UnitType.WEIGHT,
                baseUnit = UnitConverter.WeightUnit.KILOGRAM
            )

            tvWeightAdd.setOnClickListener {
                weightValue += 10.0
                utvWeight.setValue(weightValue)
            }
        }
    }

    private fun initAreaUnitTextView() {
        binding.apply {
            tvAreaReduce.setOnClickListener {
                areaValue -= 100.0
                utvArea.setValue(areaValue)
            }

            utvArea.init(
                context = context,
                unitViewModel = unitViewModel,
                valueInBaseUnit = 0.0,
                unitType = UnitConverter.UnitType.AREA,
                baseUnit = UnitConverter.AreaUnit.SQUARE_METER
            )

            tvAreaAdd.setOnClickListener {
                areaValue += 100.0
                utvArea.setValue(areaValue)
            }
        }
    }

    private fun initLengthUnitTextView() {
        binding.apply {
            tvLengthReduce.setOnClickListener {
                lengthValue -= 100.0
                utvLength.setValue(lengthValue)
            }

            utvLength.init(
                context = context,
                unitViewModel = unitViewModel,
                valueInBaseUnit = 0.0,
                unitType = UnitConverter.UnitType.LENGTH,
                baseUnit = UnitConverter.LengthUnit.METER
            )

            tvLengthAdd.setOnClickListener {
                lengthValue += 100.0
                utvLength.setValue(lengthValue)
            }
        }
    }

    private fun initSpeedUnitTextView() {
        binding.apply {
            tvSpeedReduce.setOnClickListener {
                speedValue -= 5.0
                utvSpeed.setValue(speedValue)
            }

            utvSpeed.init(
                context = context,
                unitViewModel = unitViewModel,
                valueInBaseUnit = 0.0,
                unitType = UnitConverter.UnitType.SPEED,
                baseUnit = UnitConverter.SpeedUnit.KILOMETER_PER_HOUR
            )

            tvSpeedAdd.setOnClickListener {
                speedValue += 5.0
                utvSpeed.setValue(speedValue)
            }
        }
    }

    /**
     * Same 0.1 step as volume, so the same drift applies: three reduce taps give
     * -0.30000000000000004.
     */
    private fun initPressureUnitTextView() {
        binding.apply {
            tvPressureReduce.setOnClickListener {
                pressureValue -= 0.1
                utvPressure.setValue(pressureValue)
            }

            utvPressure.init(
                context = context,
                unitViewModel = unitViewModel,
                valueInBaseUnit = 0.0,
                unitType = UnitConverter.UnitType.PRESSURE,
                baseUnit = UnitConverter.PressureUnit.MEGAPASCAL
            )

            tvPressureAdd.setOnClickListener {
                pressureValue += 0.1
                utvPressure.setValue(pressureValue)
            }
        }
    }

    private fun initFlowUnitTextView() {
        binding.apply {
            tvFlowReduce.setOnClickListener {
                flowValue -= 1.0
                utvFlow.setValue(flowValue)
            }

            utvFlow.init(
                context = context,
                unitViewModel = unitViewModel,
                valueInBaseUnit = 0.0,
                unitType = UnitConverter.UnitType.FLOW,
                baseUnit = UnitConverter.FlowUnit.LITER_PER_MINUTE
            )

            tvFlowAdd.setOnClickListener {
                flowValue += 1.0
                utvFlow.setValue(flowValue)
            }
        }
    }

    private fun initCountUnitTextView() {
        binding.apply {
            tvCountReduce.setOnClickListener {
                countValue -= 100.0
                utvCount.setValue(countValue)
            }

            utvCount.init(
                context = context,
                unitViewModel = unitViewModel,
                valueInBaseUnit = 0.0,
                unitType = UnitConverter.UnitType.COUNT,
                baseUnit = UnitConverter.CountUnit.PIECE
            )

            tvCountAdd.setOnClickListener {
                countValue += 100.0
                utvCount.setValue(countValue)
            }
        }
    }

    /**
     * Unlike the text views, the edit text's init takes no context. The formatter ignores its
     * second argument and uses String.format without a locale, so the decimal separator follows
     * the device's default locale.
     */
    private fun initLengthUnitEditText() {
        binding.apply {
            uetLength.init(
                unitViewModel = unitViewModel,
                valueInBaseUnit = 0.0,
                unitType = UnitConverter.UnitType.LENGTH,
                baseUnit = UnitConverter.LengthUnit.METER,
                formatter = { value, _ ->
                    String.format("%.3f", value)
                }
            )

            // A value with more than three decimals shows the formatter at work. %.3f renders
            // 1.00012345 as 1.000, while Double.toString on the label prints every digit the field
            // returns.
            uetLength.value = 1.00012345
            tvLengthBaseValue.text = uetLength.value.toString()
            // No listener updates the label when the user edits the field, so the label only
            // refreshes on a tap.
            tvLengthBaseValue.setOnClickListener {
                tvLengthBaseValue.text = uetLength.value.toString()
            }
        }
    }

    /**
     * Super runs first. The immersive status bar is attached to this activity only from
     * onBindingReady, once the toolbar's binding exists.
     */
    override fun loadFeatures() {
        super.loadFeatures()
        addFeature(
            ToolbarFeature(
                rootView = binding.root,
                title = "UnitView Debug",
                onBindingReady = {
                    ImmersionBarFeature(it).onAttach(this)
                }
            ))
    }
}
