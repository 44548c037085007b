/*
 * Shows one measured point taken from an intent extra and, in SAVE mode, lets the user edit its
 * name, antenna height and identification icon, then returns an updated copy as the activity
 * result. initData fills the views from the entity and sets visibility for the mode. initView sets
 * up the unit fields and listeners, and makes the three coordinate rows tappable. A tap on any of
 * these rows moves to the next display format and redraws all three rows from the same entity.
 * originalPointData is shared state: the identification picker changes it in place, and the save
 * button copies it with the edited fields.
 */
package com.valledor.rtksurvey.activity.measure

import android.content.Intent
import android.text.InputType
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.isVisible
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.bean.CoordinateDisplayFormat
import com.valledor.appmodule.bean.CoordinateTypeEnum
import com.valledor.appmodule.entity.PointMeasurementEntity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.inputmanager.InputManagerFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.common.utils.TimeUtils
import com.valledor.common.utils.UnitConverter
import com.valledor.common.utils.UnitFormatter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.bean.PointIdentificationData
import com.valledor.rtksurvey.bean.PointIdentificationItem
import com.valledor.rtksurvey.databinding.ActivityPointDetailBinding
import com.valledor.rtksurvey.manager.CoordinateUtils
import java.lang.ref.WeakReference
import java.time.Instant

class PointDetailActivity : BaseActivity<ActivityPointDetailBinding>() {

    private val unitViewModel: UnitViewModel by createViewModel(UnitViewModel::class.java)

    /**
     * A missing or unrecognised mode extra falls back to SAVE, so a caller that sends only point
     * data gets the editable screen.
     */
    private val mode: PointDetailMode by lazy {
        intent.getSerializableExtra(EXTRA_MODE) as? PointDetailMode ?: PointDetailMode.SAVE
    }

    /**
     * Read on first access, which is in initData; an intent without this extra throws
     * IllegalArgumentException there.
     */
    private val originalPointData: PointMeasurementEntity by lazy {
        intent.getParcelableExtra<PointMeasurementEntity>(EXTRA_POINT_DATA)
            ?: throw IllegalArgumentException("Point data must be provided")
    }

    // 当前坐标显示格式
    private var currentCoordinateDisplayFormat: CoordinateDisplayFormat = CoordinateDisplayFormat.GEODETIC_DEGREES

    override val whitelistedViews: Set<WeakReference<View>> by lazy {
        mutableSetOf(WeakReference(binding.btnSave))
    }

    /**
     * Registered in a property initializer so that registration happens before the activity
     * starts, as the Activity Result API requires.
     */
    private val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                // A missing result intent, or an id that PointIdentificationData does not know
                // (including the -1 default when the extra is absent), leaves both the icon and
                // the entity unchanged.
                result.data?.let { data: Intent ->
                    val selectedId = data.getLongExtra(
                        "extra_point_identification_id",
                        -1L
                    )
                    PointIdentificationData.getItemById(selectedId)?.let { identificationData: PointIdentificationItem ->
                        binding.ivPointIdentification.setImageResource(identificationData.src)
                        // Writes into the shared entity, so the copy made on save carries the
                        // chosen id.
                        originalPointData.identificationId = selectedId
                    }
                }
            }
        }

    override fun initData() {
        displayPointMeasurementDetails(originalPointData)
        updateViewsForMode()
    }

    override fun initView() {
        initUnitViews()
        initListeners()
        initCoordinateTypeSwitch()
    }

    override fun loadFeatures() {
        super.loadFeatures()
        // The title depends on the mode. Only DETAIL gets a subtitle with a click handler that
        // opens the preview; SAVE passes an empty subtitle and no handler.
        addFeatures(
            ToolbarFeature(
                rootView = binding.root,
                showBackButton = true,
                title = getString(
                    when (mode) {
                        PointDetailMode.SAVE -> R.string.pd_point_save
                        PointDetailMode.DETAIL -> R.string.pd_point_detail
                    }
                ),
                subtitle = if (mode == PointDetailMode.DETAIL) getString(R.string.pd_point_preview) else "",
                onSubtitleClick = if (mode == PointDetailMode.DETAIL) {
                    { navigateToPointPreview() }
                } else null,
            ) { ImmersionBarFeature(null, R.color.white).onAttach(this) },
            InputManagerFeature(),
        )
    }

    /**
     * 初始化UnitEditText
     */
    private fun initUnitViews() {
        binding.uetAntennaHeight.apply {
            // Both widgets start at 0.0 in meters as the base unit; the stored antenna height is
            // set afterwards by displayPointMeasurementDetails.
            init(
                context = this@PointDetailActivity.context,
                unitViewModel = this@PointDetailActivity.unitViewModel,
                valueInBaseUnit = 0.0,
                unitType = UnitConverter.UnitType.LENGTH,
                baseUnit = UnitConverter.LengthUnit.METER
            )
            // The signed decimal flags allow negative and fractional heights to be typed.
            setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL)
        }
        binding.utvAntennaHeightUnit.apply {
            init(
                context = this@PointDetailActivity.context,
                unitViewModel = this@PointDetailActivity.unitViewModel,
                valueInBaseUnit = 0.0,
                unitType = UnitConverter.UnitType.LENGTH,
                baseUnit = UnitConverter.LengthUnit.METER,
                formatter = UnitFormatter.lengthUnitFormatter
            )
        }
    }

    /**
     * 初始化事件监听器
     */
    private fun initListeners() {
        binding.ivPointIdentification.setOnClickListener {
            // The identification can be changed only in SAVE mode; in DETAIL mode a tap does
            // nothing.
            if (mode == PointDetailMode.SAVE) {
                activityResultLauncher.launch(Intent(context, PointIdentificationActivity::class.java))
            }
        }

        // This button is visible only in SAVE mode. The result goes back under the same
        // EXTRA_POINT_DATA key that was used for input.
        binding.btnSave.setOnClickListener {
            val data = readValuesFromFields()
            val intent = Intent().apply {
                putExtra(EXTRA_POINT_DATA, data)
            }
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    /**
     * 初始化坐标类型切换功能
     */
    private fun initCoordinateTypeSwitch() {
        val coordinateClickListener = View.OnClickListener { switchCoordinateDisplayFormat() }

        listOf(
            binding.lfvCoord1,
            binding.lfvCoord2,
            binding.lfvCoord3
        ).forEach { listener ->
                listener.setOnClickListener(coordinateClickListener)
            }
    }

    /**
     * 切换坐标显示格式
     */
    private fun switchCoordinateDisplayFormat() {
        // Cycles through the five formats, for example PROJECTED then GEODETIC_DEGREES. The redraw
        // reads originalPointData, so text typed into the name field is not touched.
        currentCoordinateDisplayFormat = currentCoordinateDisplayFormat.next()
        displayCoordinateData(originalPointData)
    }

    /**
     * 根据模式更新视图
     */
    private fun updateViewsForMode() {
        // DETAIL mode hides saving and locks the name. The antenna height field is not disabled
        // here.
        binding.btnSave.isVisible = mode == PointDetailMode.SAVE
        binding.etPointName.isEnabled = mode == PointDetailMode.SAVE
    }

    /**
     * 显示点数据
     */
    private fun displayPointMeasurementDetails(pointData: PointMeasurementEntity) {
        PointIdentificationData.getItemById(pointData.identificationId)?.let {
            binding.ivPointIdentification.setImageResource(it.src)
        }

        binding.etPointName.setText(pointData.name)
        binding.uetAntennaHeight.value = pointData.antennaHeight
        binding.lfvCoordSys.setFieldText(pointData.coordinateSystemName)
        binding.lfvRecodeTime.setFieldText(TimeUtils.convertUtcTimestampToString(pointData.createTime))

        // Converts between enum types by constant name; a name with no matching
        // CoordinateDisplayFormat constant makes valueOf throw IllegalArgumentException.
        currentCoordinateDisplayFormat = CoordinateDisplayFormat.valueOf(pointData.coordinateDisplayFormat.name)
        displayCoordinateData(pointData)
    }

    /**
     * 显示坐标数据
     */
    private fun displayCoordinateData(pointData: PointMeasurementEntity) {
        // The data class is picked from the coordinate type for the current format, so any format
        // that maps to GEODETIC uses the same GeodeticCoordinateData.
        val coordinateData: CoordinateData =
            when (CoordinateUtils.getCoordinateTypeFromDisplayFormat(currentCoordinateDisplayFormat)) {
                CoordinateTypeEnum.GEODETIC -> GeodeticCoordinateData(pointData)
                CoordinateTypeEnum.CARTESIAN -> CartesianCoordinateData(pointData)
                CoordinateTypeEnum.PROJECTED -> ProjectedCoordinateData(pointData)
            }
        // CARTESIAN and PROJECTED both map to DEGREES here.
        val geodeticFormat = currentCoordinateDisplayFormat.toGeodeticAngleFormat()

        // zip stops at the shorter list. If values has fewer than three entries, the leftover rows
        // keep their earlier text; entries past the third are dropped.
        listOf(
            binding.lfvCoord1,
            binding.lfvCoord2,
            binding.lfvCoord3
        ).zip(coordinateData.values).forEachIndexed { index, (coorView, data) ->
                val additionalInfo = when {
                    // Only the second row of projected data gets the extra info, and only when
                    // isZoneVisible is set.
                    index == 1 && coordinateData is ProjectedCoordinateData ->
                        if (pointData.isZoneVisible) coordinateData.additionalInfo else null
                    else -> null
                }
                // data.first is the row type and data.second is the numeric value.
                coorView.setCoordinateValue(data.first, data.second, geodeticFormat, additionalInfo)
            }
    }

    /**
     * 从UI字段读取数据
     */
    private fun readValuesFromFields(): PointMeasurementEntity =
        originalPointData.copy(
            name = binding.etPointName.text.toString().trim(),
            antennaHeight = binding.uetAntennaHeight.value,
            createTime = Instant.now().toEpochMilli(),
        )

    /**
     * 导航到点预览
     */
    private fun navigateToPointPreview() {
        // Sends originalPointData as passed in, not the values shown in the fields.
        val intent = Intent(context, PointPreviewActivity::class.java).apply {
            putExtra(EXTRA_POINT_DATA, originalPointData)
        }
        startActivity(intent)
    }

    /**
     * SAVE allows editing and returns a result; DETAIL is read-only and offers the preview.
     */
    enum class PointDetailMode {
        SAVE,
        DETAIL
    }

    companion object {
        const val EXTRA_POINT_DATA = "extra_point_data"
        const val EXTRA_MODE = "extra_mode"
    }
}
