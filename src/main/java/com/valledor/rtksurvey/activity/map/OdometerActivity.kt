/*
 * Shows a gauge whose pointer follows the speed in each coordinate snapshot, with a configurable
 * list of data items below it. Speeds arrive in metres per second and are converted to km/h or mph
 * by the unit view model's system, which falls back to metric when unset. The same view model
 * drives the gauge's unit label. The data item overrides route every read and write to the
 * odometer parts of the shared outdoor nav settings, so the base class can run its list logic for
 * this page.
 */
package com.valledor.rtksurvey.activity.map

import androidx.recyclerview.widget.RecyclerView
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.common.utils.UnitConverter
import com.valledor.common.utils.UnitConverter.UnitSystem
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.base.BaseOutdoorNavDataItemActivity
import com.valledor.rtksurvey.base.BaseOutdoorNavDataItemActivity.PageType
import com.valledor.rtksurvey.bean.OutdoorNavDataItemInfo
import com.valledor.rtksurvey.bean.OutdoorNavSettingsBean
import com.valledor.rtksurvey.databinding.ActivityOdometerBinding
import com.valledor.rtksurvey.manager.CoordinateSnapshot

class OdometerActivity: BaseOutdoorNavDataItemActivity<ActivityOdometerBinding>() {
    private val unitViewModel by createViewModel(UnitViewModel::class.java)

    override fun initData() {
        observeViewModel()
    }

    override fun initView() {
        initDialogs()

        initOutdoorNavDataItemDisplayManager()

        initRvOutdoorNavDataItems()
    }

    override fun loadFeatures() {
        super.loadFeatures()

        // The immersive status bar is built from the toolbar's binding, so it is attached only
        // once that binding is ready.
        addFeature(
            ToolbarFeature(
                binding.root,
                title = getString(R.string.valledor_odometer),
                onBindingReady = {
                    ImmersionBarFeature(it).onAttach(this)
                }
            )
        )
    }

    /**
     * Reads the unit system at call time, so a unit change applies from the next snapshot; for
     * example 10 m/s becomes 36 km/h in metric or about 22.37 mph in imperial.
     */
    private fun convertSpeed(speed: Double): Double {
        val unitSystem = unitViewModel.unitSystem.value ?: UnitSystem.METRIC
        return when (unitSystem) {
            UnitSystem.METRIC -> mps2Kmh(speed)
            UnitSystem.IMPERIAL -> mps2Mph(speed)
        }
    }

    private fun mps2Kmh(value: Double): Double {
        return UnitConverter.convertSpeed(
            value,
            UnitConverter.SpeedUnit.METER_PER_SECOND,
            UnitConverter.SpeedUnit.KILOMETER_PER_HOUR
        )
    }

    private fun mps2Mph(value: Double): Double {
        return UnitConverter.convertSpeed(
            value,
            UnitConverter.SpeedUnit.METER_PER_SECOND,
            UnitConverter.SpeedUnit.MILE_PER_HOUR
        )
    }

    private fun updateOdometerPointer(speed: Double) {
        // The gauge takes a Float, so the converted Double is narrowed here.
        binding.ovOdometer.setValueWithAnimation(convertSpeed(speed).toFloat())
    }

    override val pageType: PageType
        get() = PageType.ODOMETER

    override fun getDefaultDataItemsMap(): Map<Int, OutdoorNavDataItemInfo> {
        return OutdoorNavSettingsBean.getDefaultOdometerDataItemsMap()
    }

    /**
     * Until settings are loaded, this and the two lookups below fall back to an empty list, a new
     * default bean or false instead of failing.
     */
    override fun getEffectiveDataItems(): List<OutdoorNavDataItemInfo> {
        return outdoorNavSettingsViewModel.outdoorNavSettings.value?.getEffectiveOdometerDataItems() ?: emptyList()
    }

    override fun setDataItemsConfig(config: Map<Int, OutdoorNavDataItemInfo>) {
        outdoorNavSettingsViewModel.setOdometerDataItemsConfig(config)
    }

    override fun updateDataItemAtPosition(position: Int, dataItemInfo: OutdoorNavDataItemInfo): OutdoorNavSettingsBean {
        return outdoorNavSettingsViewModel.outdoorNavSettings.value?.updateOdometerDataItemAtPosition(position, dataItemInfo) ?: OutdoorNavSettingsBean()
    }

    override fun isDataItemDuplicated(position: Int, dataItemInfo: OutdoorNavDataItemInfo): Boolean {
        return outdoorNavSettingsViewModel.outdoorNavSettings.value?.isOdometerDataItemDuplicated(position, dataItemInfo) ?: false
    }

    override val recyclerView: RecyclerView
        get() = binding.rvOutdoorNavDataDetails

    /**
     * Only the snapshot's speed is used on this page.
     */
    override fun onCoordinateSnapshotUpdate(snapshot: CoordinateSnapshot) {
        updateOdometerPointer(snapshot.speed)
    }

    /**
     * The label observer uses the same metric fallback as convertSpeed, so the label and the
     * pointer value follow the same unit system.
     */
    override fun observeViewModel() {
        unitViewModel.unitSystem.observe(this) {
            val unit = it ?: UnitSystem.METRIC
            binding.ovOdometer.setUnit(when (unit) {
                UnitSystem.METRIC -> UnitConverter.SpeedUnit.KILOMETER_PER_HOUR.symbol
                UnitSystem.IMPERIAL -> UnitConverter.SpeedUnit.MILE_PER_HOUR.symbol
            })
        }

        super.observeViewModel()
    }
}
