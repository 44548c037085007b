/*
 * Shows one point measurement passed in the launching Intent and, in SAVE mode, lets the user edit
 * its name, antenna height and identification icon, then returns an edited copy as the activity
 * result. initView sets up the unit fields and click listeners, and initData fills every field
 * from the entity before showing or enabling controls by mode. Tapping any of the three coordinate
 * rows advances a shared display-format field and redraws those rows from the same entity through
 * the nested CoordinateData classes. The identification picker writes its id straight into the
 * lazily read entity, so the copy built on save carries it along with the trimmed name, the
 * antenna height and a fresh timestamp.
 */
package com.valledor.rtksurvey.activity.measure

import android.app.Activity
import android.content.Intent
import android.text.InputType
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.bean.CoordinateSourceEnum
import com.valledor.appmodule.bean.GnssStatus
import com.valledor.appmodule.entity.PointMeasurementEntity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.appmodule.uiwidgets.LabeledFieldView
import com.valledor.common.base.createViewModel
import com.valledor.common.features.inputmanager.InputManagerFeature
import com.valledor.common.utils.TimeUtils
import com.valledor.common.utils.UnitConverter
import com.valledor.common.utils.UnitFormatter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.coordsys.bean.CoordinateDisplayFormatEnum
import com.valledor.coordsys.bean.CoordinateTypeEnum
import com.valledor.coordsys.bean.GeodeticCoordinateAngleFormatEnum
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.bean.PointIdentificationData
import com.valledor.rtksurvey.databinding.ActivityPointMeasurementDetailBinding
import com.valledor.rtksurvey.visualization.CoordinateFormatter
import com.valledor.rtksurvey.visualization.CoordinateRowType
import com.valledor.rtksurvey.visualization.CoordinateUtils
import java.lang.ref.WeakReference
import java.text.DecimalFormat
import java.time.Instant

class PointMeasurementDetailActivity : BaseActivity<ActivityPointMeasurementDetailBinding>() {

    /**
     * SAVE makes name, antenna height and icon editable and shows the save button; DETAIL is
     * read-only and adds a clickable preview subtitle to the toolbar.
     */
    enum class PointMeasurementDetailMode {
        SAVE, DETAIL
    }

    companion object {
        const val EXTRA_POINT_MEASUREMENT_DATA = "extra_point_measurement_data"
        const val EXTRA_MODE = "extra_mode"
    }

    private val unitViewModel: UnitViewModel by createViewModel(UnitViewModel::class.java)

    /**
     * A missing or wrongly typed extra falls back to SAVE, so editing is enabled by default.
     */
    private val mode: PointMeasurementDetailMode by lazy {
        intent.getSerializableExtra(EXTRA_MODE) as? PointMeasurementDetailMode
            ?: PointMeasurementDetailMode.SAVE
    }

    /**
     * Read once, on first access, and reused for every redraw, preview and save. The picker result
     * mutates this same instance. A missing extra throws here, so the first caller fails.
     */
    private val originalPointMeasurementData: PointMeasurementEntity by lazy {
        intent.getParcelableExtra<PointMeasurementEntity>(EXTRA_POINT_MEASUREMENT_DATA)
            ?: throw IllegalArgumentException("Point measurement data must be provided")
    }

    /**
     * The format the coordinate rows are drawn in. It is replaced by the entity's stored format
     * when the details are shown, then advanced once per row tap.
     */
    private var currentCoordinateDisplayFormat = CoordinateDisplayFormatEnum.GEODETIC_DEGREES
    /**
     * Always three decimals, e.g. 1.2 is shown as "1.200".
     */
    private val dopFormatter = DecimalFormat("0.000")
    private val rmsFormatter = DecimalFormat("0.000")
    /**
     * Only the save button is in this set. It is held through a WeakReference so the set does not
     * keep the view alive.
     */
    override val whitelistedViews: Set<WeakReference<View>> by lazy { mutableSetOf<WeakReference<View>>(WeakReference(binding.btnSave)) }
    override fun initData() {
        displayPointMeasurementDetails(originalPointMeasurementData)
        updateViewsForMode()
    }

    override fun initView() {
        initUnitViews()
        initListeners()
        initCoordinateTypeSwitch()
    }

    private fun initUnitViews() {
        // Starts at 0 m; the stored antenna height is assigned later, when the details are shown.
        // The formatter ignores its second argument and prints three decimals.
        binding.uetAntennaHeight.init(
            context = context,
            unitViewModel = unitViewModel,
            valueInBaseUnit = 0.0,
            unitType = UnitConverter.UnitType.LENGTH,
            baseUnit = UnitConverter.LengthUnit.METER,
        ) { value, _ -> String.format("%.3f", value) }
        // The signed flag lets the user enter negative antenna heights.
        binding.uetAntennaHeight.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED)

        // Bound to the same UnitViewModel and base unit as the edit field, so label and value are
        // set up against the same length unit.
        binding.utvAntennaHeightUnit.init(
            context = context,
            unitViewModel = unitViewModel,
            valueInBaseUnit = 0.0,
            unitType = UnitConverter.UnitType.LENGTH,
            baseUnit = UnitConverter.LengthUnit.METER,
            formatter = UnitFormatter.lengthUnitFormatter,
        )
    }

    private fun initListeners() {
        // Both handlers are method references. The identification handler checks the mode itself,
        // while the save button is hidden outside SAVE.
        binding.ivPointIdentification.setOnClickListener(::onPointIdentificationClick)
        binding.btnSave.setOnClickListener(::onSaveClick)
    }

    private fun initCoordinateTypeSwitch() {
        // One listener is shared by all three rows, so tapping any row cycles the format for all
        // of them.
        val clickListener = View.OnClickListener {
            switchCoordinateDisplayFormat()
        }
        listOf(binding.lfvCoord1, binding.lfvCoord2, binding.lfvCoord3)
            .forEach { it.setOnClickListener(clickListener) }
    }

    private fun isEditable(mode: PointMeasurementDetailMode): Boolean =
        mode == PointMeasurementDetailMode.SAVE

    private fun updateViewsForMode() {
        // Only SAVE counts as editable.
        val isEditable = isEditable(mode)

        binding.apply {
            // GONE, rather than INVISIBLE, also removes the button's layout space in DETAIL.
            btnSave.visibility = if (isEditable) View.VISIBLE else View.GONE
            etPointName.isEnabled = isEditable
            uetAntennaHeight.isEnabled = isEditable
        }
    }

    private fun displayPointMeasurementDetails(pointMeasurementData: PointMeasurementEntity) {
        // An unknown id leaves whatever image the layout already shows.
        PointIdentificationData.getItemById(pointMeasurementData.identificationId)?.let {
            binding.ivPointIdentification.setImageResource(it.src)
        }

        binding.apply {
            etPointName.setText(pointMeasurementData.name)
            uetAntennaHeight.value = pointMeasurementData.antennaHeight
            lfvCoordSys.setFieldText(pointMeasurementData.coordinateSystemName)
            // Any source other than GPS or an external device is shown as none.
            lfvLocationDataSource.setFieldText(
                when (pointMeasurementData.gnssData.locationDataSource) {
                    CoordinateSourceEnum.GPS -> context.getString(R.string.gps)
                    CoordinateSourceEnum.EXTERNAL_DEVICE -> context.getString(R.string.external_device)
                    else -> context.getString(R.string.none)

                }
            )

            // Nested when over the status hierarchy. Members matched without "is" (Stopped and
            // every Rtk case) are compared by equality. Error passes its errorCode into the
            // string. Any other status shows none.
            lfvGnssStatus.setFieldText(
                when (val gnssStatus = pointMeasurementData.gnssData.gnssStatus) {
                    is GnssStatus.Idle -> context.getString(R.string.none)
                    is GnssStatus.Gps -> when (gnssStatus) {
                        is GnssStatus.Gps.Available -> context.getString(R.string.gps_status_available)
                        is GnssStatus.Gps.Enabled -> context.getString(R.string.gps_status_enabled)
                        is GnssStatus.Gps.Disabled -> context.getString(R.string.gps_status_disabled)
                        is GnssStatus.Gps.Error -> context.getString(R.string.gps_status_error, gnssStatus.errorCode)
                        is GnssStatus.Gps.OutOfService -> context.getString(R.string.gps_status_out_of_service)
                        is GnssStatus.Gps.PermissionDenied -> context.getString(R.string.gps_status_permission_denied)
                        is GnssStatus.Gps.Started -> context.getString(R.string.gps_status_started)
                        GnssStatus.Gps.Stopped -> context.getString(R.string.gps_status_stopped)
                        is GnssStatus.Gps.TemporarilyUnavailable -> context.getString(R.string.gps_status_temporarily_unavailable)
                        is GnssStatus.Gps.Unavailable -> context.getString(R.string.gps_status_unavailable)
                    }

                    is GnssStatus.Rtk -> when (gnssStatus) {
                        GnssStatus.Rtk.BaseStationMode -> context.getString(R.string.gnss_status_base_mode)
                        GnssStatus.Rtk.Fixed -> context.getString(R.string.gnss_status_fixed)
                        GnssStatus.Rtk.Float -> context.getString(R.string.gnss_status_float)
                        GnssStatus.Rtk.NotFix -> context.getString(R.string.gnss_status_not_fix)
                        GnssStatus.Rtk.Pseudo -> context.getString(R.string.gnss_status_ppp)
                        GnssStatus.Rtk.Single -> context.getString(R.string.gnss_status_single)
                    }
                    else -> {
                        context.getString(R.string.none)
                    }
                }
            )
            lfvSatellitesCount.setFieldText("${pointMeasurementData.gnssData.satellitesCount}")
            // A negative age means no differential age and shows none. Otherwise the raw value
            // gets an "s" suffix.
            lfvDiffAge.setFieldText(
                pointMeasurementData.gnssData.diffAge.let {
                    if (it < 0) context.getString(R.string.none)
                    else "${it}s"
                }
            )
            lfvDiffType.setFieldText(pointMeasurementData.gnssData.diffType)
            lfvPdop.setFieldText(dopFormatter.format(pointMeasurementData.gnssData.pDop))
            lfvHrms.setFieldText(rmsFormatter.format(pointMeasurementData.gnssData.hRms))
            lfvVrms.setFieldText(rmsFormatter.format(pointMeasurementData.gnssData.vRms))

            // createTime is in epoch milliseconds, the same unit readValuesFromFields writes.
            lfvRecodeTime.setFieldText(TimeUtils.convertUtcTimestampToString(pointMeasurementData.createTime))

            // Must be set before displayCoordinateData, which reads this field to choose the rows.
            currentCoordinateDisplayFormat = pointMeasurementData.coordinateDisplayFormat
            displayCoordinateData(pointMeasurementData)
        }
    }

    /**
     * Always redraws from the original entity; the coordinate rows are not editable, so nothing is
     * read back from the fields.
     */
    private fun switchCoordinateDisplayFormat() {
        currentCoordinateDisplayFormat = currentCoordinateDisplayFormat.next()
        displayCoordinateData(originalPointMeasurementData)
    }

    // Cycles through the display formats in a fixed order
    private fun CoordinateDisplayFormatEnum.next(): CoordinateDisplayFormatEnum = when (this) {
        // From PROJECTED the cycle wraps back to GEODETIC_DEGREES, so five taps return to the
        // starting format.
        CoordinateDisplayFormatEnum.GEODETIC_DEGREES -> CoordinateDisplayFormatEnum.GEODETIC_DEGREES_MINUTES
        CoordinateDisplayFormatEnum.GEODETIC_DEGREES_MINUTES -> CoordinateDisplayFormatEnum.GEODETIC_DEGREES_MINUTES_SECONDS
        CoordinateDisplayFormatEnum.GEODETIC_DEGREES_MINUTES_SECONDS -> CoordinateDisplayFormatEnum.CARTESIAN
        CoordinateDisplayFormatEnum.CARTESIAN -> CoordinateDisplayFormatEnum.PROJECTED
        CoordinateDisplayFormatEnum.PROJECTED -> CoordinateDisplayFormatEnum.GEODETIC_DEGREES
    }

    /**
     * CARTESIAN and PROJECTED both map to DEGREES, so an angle format is always passed even when
     * the rows hold no angles.
     */
    private fun CoordinateDisplayFormatEnum.toGeodeticCoordinateAngleFormat(): GeodeticCoordinateAngleFormatEnum = when (this) {
        CoordinateDisplayFormatEnum.GEODETIC_DEGREES -> GeodeticCoordinateAngleFormatEnum.DEGREES
        CoordinateDisplayFormatEnum.GEODETIC_DEGREES_MINUTES -> GeodeticCoordinateAngleFormatEnum.DEGREES_MINUTES
        CoordinateDisplayFormatEnum.GEODETIC_DEGREES_MINUTES_SECONDS -> GeodeticCoordinateAngleFormatEnum.DEGREES_MINUTES_SECONDS
        else -> GeodeticCoordinateAngleFormatEnum.DEGREES
    }

    private fun displayCoordinateData(pointMeasurementData: PointMeasurementEntity) {
        with(binding) {
            // The when below covers the three coordinate types, and each type has its own row set.
            val type = CoordinateUtils.getCoordinateTypeFromDisplayFormat(currentCoordinateDisplayFormat)

            val coordinateData = when (type) {
                CoordinateTypeEnum.GEODETIC -> GeodeticCoordinateData(
                    pointMeasurementData
                )
                CoordinateTypeEnum.CARTESIAN -> CartesianCoordinateData(
                    pointMeasurementData
                )
                CoordinateTypeEnum.PROJECTED -> ProjectedCoordinateData(
                    pointMeasurementData
                )
            }
            val geodeticCoordinateAngleFormat = currentCoordinateDisplayFormat.toGeodeticCoordinateAngleFormat()
            // zip pairs the three views with the rows in order. If fewer rows came back, the extra
            // views would keep their old text.
            listOf(lfvCoord1, lfvCoord2, lfvCoord3).zip(coordinateData.values)
                .forEachIndexed { index, (view, valueData) ->
                    val additionalInfo =
                        if (index == 1 && coordinateData is ProjectedCoordinateData && pointMeasurementData.isZoneVisible) {
                            coordinateData.additionalInfo
                        } else null

                    view.setCoordinateValue(
                        type = valueData.first,
                        value = valueData.second,
                        geodeticCoordinateAngleFormat = geodeticCoordinateAngleFormat,
                        additionalInfo = additionalInfo,
                    )
                }
        }
    }


    private fun LabeledFieldView.setCoordinateValue(
        type: CoordinateRowType,
        value: Double,
        geodeticCoordinateAngleFormat: GeodeticCoordinateAngleFormatEnum,
        additionalInfo: String? = null,
    ) {
        // The label comes from the row type, so labels change together with the values when the
        // format cycles.
        setLabelText(type.getLabel(context))
        setFieldText(CoordinateFormatter.formatValue(type, value, geodeticCoordinateAngleFormat, additionalInfo = additionalInfo))
    }

    /**
     * copy keeps every other field, including the coordinates and any identificationId set by the
     * picker. The name is trimmed, and createTime is reset to the save moment, replacing the
     * stored time.
     */
    private fun readValuesFromFields(): PointMeasurementEntity {
        return originalPointMeasurementData.copy(
            name = binding.etPointName.text.toString().trim(),
            antennaHeight = binding.uetAntennaHeight.value,
            createTime = Instant.now().toEpochMilli()
        )
    }

    /**
     * Title and subtitle depend on mode. The subtitle is clickable only in DETAIL, where it opens
     * the preview. The status bar is styled once the toolbar binding is ready, and
     * InputManagerFeature is added alongside it.
     */
    override fun loadFeatures() {
        super.loadFeatures()

        addFeatures(
            ToolbarFeature(
                rootView = binding.root,
                showBackButton = true,
                title = getString(
                    when (mode) {
                        PointMeasurementDetailMode.SAVE -> R.string.save_point_measurement
                        PointMeasurementDetailMode.DETAIL -> R.string.point_measurement_details
                    }
                ),
                subtitle = when (mode) {
                    PointMeasurementDetailMode.SAVE -> ""
                    PointMeasurementDetailMode.DETAIL -> getString(R.string.preview)
                },
                onSubtitleClick = if (mode == PointMeasurementDetailMode.DETAIL) { _ -> navigateToPointMeasurementPreview() } else null,
                onBindingReady = { ImmersionBarFeature(null, R.color.status_bar_background).onAttach(this@PointMeasurementDetailActivity) }
            ), InputManagerFeature()
        )
    }

    private fun navigateToPointMeasurementPreview() {
        val intent = Intent(context, PointMeasurementPreviewActivity::class.java).apply {
            // This key is a literal rather than a companion constant, so it must match what the
            // preview screen reads.
            putExtra("extra_measurement_data", originalPointMeasurementData)
        }
        startActivity(intent)
    }

    // Data classes for different coordinate types
    sealed class CoordinateData {
        /**
         * Each subclass supplies exactly three (row type, value) pairs, in the order the three
         * views are filled.
         */
        abstract val values: List<Pair<CoordinateRowType, Double>>
    }

    /**
     * Rows are built once, when the object is constructed, from the entity's geodetic target
     * values.
     */
    data class GeodeticCoordinateData(private val pointMeasurementData: PointMeasurementEntity) :
        CoordinateData() {
        override val values = listOf(
            CoordinateRowType.B to pointMeasurementData.targetGeodeticLatitude,
            CoordinateRowType.L to pointMeasurementData.targetGeodeticLongitude,
            CoordinateRowType.H_GEO to pointMeasurementData.targetGeodeticHeight
        )
    }

    /**
     * Same pattern as the geodetic rows, taking X, Y and Z from the entity's Cartesian target.
     */
    data class CartesianCoordinateData(private val pointMeasurementData: PointMeasurementEntity) :
        CoordinateData() {
        override val values = listOf(
            CoordinateRowType.X to pointMeasurementData.targetCartesianX,
            CoordinateRowType.Y to pointMeasurementData.targetCartesianY,
            CoordinateRowType.Z to pointMeasurementData.targetCartesianZ
        )
    }

    /**
     * Besides the N/E/H rows, this class builds an optional zone suffix that only the second row
     * uses.
     */
    data class ProjectedCoordinateData(private val pointMeasurementData: PointMeasurementEntity) :
        CoordinateData() {
        override val values = listOf(
            CoordinateRowType.N to pointMeasurementData.targetProjectedNorthing,
            CoordinateRowType.E to pointMeasurementData.targetProjectedEasting,
            CoordinateRowType.H to pointMeasurementData.targetProjectedHeight
        )

        /**
         * Zone 0 gives null, meaning no suffix. For example, zone 33 with band 'T' and grid square
         * "WN" gives "33T WN"; a NUL band or a blank grid square is skipped, giving just "33".
         */
        val additionalInfo: String? = pointMeasurementData.targetProjectedZone.takeIf { it != 0 }?.let { zone ->
            buildString {
                append(zone)

                if(pointMeasurementData.targetProjectedLatitudeBand != 0.toChar()){
                    append(pointMeasurementData.targetProjectedLatitudeBand)
                }

                if(pointMeasurementData.targetProjectedMgrsGridSquare.isNotBlank()){
                    append(" ")
                    append(pointMeasurementData.targetProjectedMgrsGridSquare)
                }
            }
        }
    }

    /**
     * Registered as a property initializer, so registration happens while the activity is being
     * constructed, which the Activity Result API requires before the activity is started.
     */
    private val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // If the extra is absent, -1 goes to the lookup. The image and the id change only when
            // the lookup returns an item.
            result.data?.getLongExtra(
                "extra_point_identification_id",
                -1L
            )?.let { identificationId ->
                PointIdentificationData.getItemById(identificationId)?.let { item ->
                    binding.ivPointIdentification.setImageResource(item.src)

                    // Mutates the shared entity in place, so a later save copies the new id and
                    // the preview sees it too.
                    originalPointMeasurementData.identificationId = identificationId
                }
            }
        }
    }


    private fun onPointIdentificationClick(view: View) {
        // In DETAIL, taps on the icon do nothing.
        if (isEditable(mode)) {
            activityResultLauncher.launch(
                Intent(context, PointIdentificationActivity::class.java))
        }
    }

    private fun onSaveClick(view: View) {
        // The result carries the mode and the edited entity under the companion keys.
        Intent().apply {
            putExtra(EXTRA_MODE, mode)
            putExtra(EXTRA_POINT_MEASUREMENT_DATA, readValuesFromFields())
        }.also {
            setResult(Activity.RESULT_OK, it)
            // The result is set before finish, so the caller receives it when this activity
            // closes.
            finish()
        }
    }
}
