/*
 * Shows one waypoint received through the intent, with its name, antenna height, coordinate
 * system, coordinates, GNSS quality and record time, and in SAVE or EDIT mode turns the edited
 * fields back into a waypoint returned to the caller. The mode, read once from the intent, decides
 * the toolbar title and menu action, which fields are enabled, and whether the input or the
 * display coordinate layout is visible. A save reads the three typed geodetic values, validates
 * them, passes them to GlobalCoordinateManager for current and target coordinates, then copies the
 * original entity with the new values into a RESULT_OK intent. Shared state is the original
 * entity, which the identification picker changes in place, and the current display format, which
 * a tap on any coordinate row moves through five formats.
 */
package com.valledor.rtksurvey.activity.map

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.bean.CoordinateSourceEnum
import com.valledor.appmodule.bean.GnssStatus
import com.valledor.appmodule.entity.WaypointEntity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.appmodule.uiwidgets.LabeledFieldView
import com.valledor.common.base.createViewModel
import com.valledor.common.features.inputmanager.InputManagerFeature
import com.valledor.common.manager.DialogManager
import com.valledor.common.utils.TimeUtils
import com.valledor.common.utils.UnitConverter
import com.valledor.common.utils.UnitFormatter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.coordsys.bean.CoordinateDisplayFormatEnum
import com.valledor.coordsys.bean.CoordinateTypeEnum
import com.valledor.coordsys.bean.GeodeticCoordinateAngleFormatEnum
import com.valledor.coordsys.manager.CartesianCoordinate
import com.valledor.coordsys.manager.GeodeticCoordinate
import com.valledor.coordsys.manager.ProjectedCoordinate
import com.valledor.common.listener.DialogActionListener
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.activity.measure.PointIdentificationActivity
import com.valledor.rtksurvey.bean.PointIdentificationData
import com.valledor.rtksurvey.databinding.ActivityWaypointDetailBinding
import com.valledor.rtksurvey.dialog.StateDialog
import com.valledor.rtksurvey.dialog.TipsDialog
import com.valledor.rtksurvey.manager.GlobalCoordinateManager
import com.valledor.rtksurvey.utils.CoordinateValidator
import com.valledor.rtksurvey.viewmodel.ProjectBoxViewModel
import com.valledor.rtksurvey.viewmodel.WaypointBoxViewModel
import com.valledor.rtksurvey.visualization.CoordinateFormatter
import com.valledor.rtksurvey.visualization.CoordinateRowType
import com.valledor.rtksurvey.visualization.CoordinateUtils
import java.lang.ref.WeakReference
import java.text.DecimalFormat
import java.time.Instant

/**
 * 航点详情页面
 *
 * 用于查看、编辑和保存航点信息，支持多种坐标系显示和切换。
 */
class WaypointDetailActivity : BaseActivity<ActivityWaypointDetailBinding>() {

    /**
     * 对话框管理器
     */
    private val dialogManager by lazy { DialogManager.create(lifecycleOwner) }

    /**
     * 由BaseActivity使用的白名单视图。
     */
    override val whitelistedViews: Set<WeakReference<View>> by lazy {
        // Lazy, so binding is read only on the first access to this set; it holds only the save
        // button.
        mutableSetOf(WeakReference<View>(binding.btnSave))
    }


    /**
     * 创建删除提示对话框
     *
     * @return 配置好的删除确认对话框
     */
    private fun createDeleteTipsDialog(): TipsDialog {
        // Built once by initDialogs and stored under DELETE_TIPS_DIALOG; only the EDIT-mode
        // toolbar action shows it. Only onPositiveAction is overridden, and all it does is show
        // the state dialog by its key.
        return TipsDialog.Builder(this)
            .setTitle(getString(R.string.delete_data_title))
            .setContent(getString(R.string.waypoint_delete_data_content))
            .setNegativeButton(getString(R.string.cancel))
            .setPositiveButton(getString(R.string.sure))
            .setOnActionListener(object : DialogActionListener {
                override fun onPositiveAction() {
                    // DELETE_STATE_DIALOG must already be registered by initDialogs.
                    dialogManager.showDialog(DELETE_STATE_DIALOG)
                }
            })
            .build()
    }

    /**
     * 创建只处理文本变化结果的TextWatcher。
     */
    private fun createTextWatcher(afterTextChanged: (String) -> Unit): TextWatcher {
        // Adapts a single callback to the three-method TextWatcher interface; the two empty
        // methods mean the callback runs only once an edit is complete.
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // A null Editable skips the callback, so validators never get a null string.
                s?.let { afterTextChanged(it.toString()) }
            }
        }
    }

    /**
     * 按坐标类型提供航点的三行坐标数据。
     */
    sealed class CoordinateData {
        /**
         * Every subclass supplies exactly three pairs in row order, which displayCoordinateData
         * zips onto lfvCoord1, lfvCoord2 and lfvCoord3.
         */
        abstract val values: List<Pair<CoordinateRowType, Double>>
    }

    /**
     * Reads the target geodetic fields, not the current ones that the input boxes are filled from,
     * so the display rows and the edit boxes can show different values.
     */
    data class GeodeticCoordinateData(private val waypointData: WaypointEntity) :
        CoordinateData() {
        override val values = listOf(
            CoordinateRowType.B to waypointData.targetGeodeticLatitude,
            CoordinateRowType.L to waypointData.targetGeodeticLongitude,
            CoordinateRowType.H_GEO to waypointData.targetGeodeticHeight
        )
    }

    /**
     * Rows are northing, easting and height; additionalInfo holds the zone text that only the
     * second row can carry.
     */
    data class ProjectedCoordinateData(private val waypointData: WaypointEntity) :
        CoordinateData() {
        override val values = listOf(
            CoordinateRowType.N to waypointData.targetProjectedNorthing,
            CoordinateRowType.E to waypointData.targetProjectedEasting,
            CoordinateRowType.H to waypointData.targetProjectedHeight
        )

        // 投影带号、纬度带和MGRS格网，带号为0时没有附加信息
        val additionalInfo: String? = waypointData.targetProjectedZone
            .takeIf { it != 0 }
            ?.let { zone ->
                buildString {
                    // Example: zone 50, band 'R' and grid "KL" give "50R KL"; with a zero band
                    // char and a blank grid the text is just "50".
                    append(zone)
                    // A band equal to the null char counts as unset and adds nothing.
                    if (waypointData.targetProjectedLatitudeBand != '\u0000') {
                        append(waypointData.targetProjectedLatitudeBand)
                    }
                    if (waypointData.targetProjectedMgrsGridSquare.isNotBlank()) {
                        append(" ")
                        append(waypointData.targetProjectedMgrsGridSquare)
                    }
                }
            }
    }

    /**
     * Values are read from the target Cartesian fields in X, Y, Z order.
     */
    data class CartesianCoordinateData(private val waypointData: WaypointEntity) :
        CoordinateData() {
        override val values = listOf(
            CoordinateRowType.X to waypointData.targetCartesianX,
            CoordinateRowType.Y to waypointData.targetCartesianY,
            CoordinateRowType.Z to waypointData.targetCartesianZ
        )
    }

    /**
     * 单位视图模型
     */
    private val unitViewModel: UnitViewModel by createViewModel(UnitViewModel::class.java)

    /**
     * 项目视图模型
     */
    private val projectBoxViewModel: ProjectBoxViewModel by createViewModel(ProjectBoxViewModel::class.java)

    /**
     * 航点视图模型
     */
    private val waypointBoxViewModel: WaypointBoxViewModel by createViewModel(WaypointBoxViewModel::class.java)

    /**
     * 当前航点坐标的显示格式，只影响本页面的展示。
     */
    private var currentCoordinateDisplayFormat: CoordinateDisplayFormatEnum =
        CoordinateDisplayFormatEnum.GEODETIC_DEGREES

    /**
     * Both formatters keep three decimals, so a PDOP of 1.23456 shows as "1.235" and 2.0 as
     * "2.000".
     */
    private val dopFormatter = DecimalFormat("0.000")
    private val rmsFormatter = DecimalFormat("0.000")

    /**
     * 航点详情页面的操作模式
     */
    enum class WaypointDetailMode {
        // SAVE is also what mode falls back to when the intent carries no usable mode extra.
        SAVE,   // 保存模式，用于创建新航点
        EDIT,   // 编辑模式，用于修改现有航点
        DETAIL  // 详情模式，用于只读查看航点信息
    }

    /**
     * 当前操作模式
     */
    private val mode: WaypointDetailMode by lazy {
        // Lazy and read once; a missing extra, or one of another type, gives SAVE, so the page is
        // editable by default.
        intent.getSerializableExtra(EXTRA_MODE) as? WaypointDetailMode
            ?: WaypointDetailMode.SAVE
    }

    /**
     * 原始航点数据
     */
    private val originalWaypointData: WaypointEntity by lazy {
        // Lazy, so a missing extra throws only on first use, in initData. The same instance is
        // later changed in place by the identification picker and copied on save.
        intent.getParcelableExtra<WaypointEntity>(EXTRA_WAYPOINT_DATA)
            ?: throw IllegalArgumentException("Waypoint data must be provided")
    }

    /**
     * The dialog keys are private to DialogManager use here. The extras are public because callers
     * build the incoming intent with them, and this page reuses both keys in its result intent.
     */
    companion object {
        // 对话框标识常量
        private const val DELETE_TIPS_DIALOG = "DELETE_TIPS_DIALOG"
        private const val DELETE_STATE_DIALOG = "DELETE_STATE_DIALOG"

        // Intent数据传递常量
        const val EXTRA_WAYPOINT_DATA = "extra_waypoint_data"
        const val EXTRA_MODE = "extra_mode"
    }

    /**
     * Created at construction with this activity and shared by the two text watchers and
     * parseAndValidateCoordinates.
     */
    private val coordinateValidator = CoordinateValidator(this)

    /**
     * 点位标识选择结果回调处理
     */
    private val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only a RESULT_OK with a data intent is used; the id defaults to -1 when the
                // extra is absent.
                val intent = result.data
                intent?.let {
                    // If getItemById gives null for this id, neither the icon nor the entity
                    // changes. Otherwise the new identificationId is written into
                    // originalWaypointData, and readValuesFromFields then carries it into the
                    // saved copy.
                    val id = it.getLongExtra("extra_point_identification_id", -1L)
                    // 根据 ID 获取对应的标识项
                    val selectedItem = PointIdentificationData.getItemById(id)
                    // 更新 ivPointIdentification 显示
                    selectedItem?.let { item ->
                        binding.ivPointIdentification.setImageResource(
                            item.src
                        )

                        // 设置数据到结果数据中
                        originalWaypointData.identificationId = id
                    }
                }
            }
        }

    /**
     * 初始化对话框
     */
    private fun initDialogs() {
        // 初始化删除提示对话框
        dialogManager.addDialog(DELETE_TIPS_DIALOG, createDeleteTipsDialog())

        // 初始化删除状态对话框
        dialogManager.addDialog(DELETE_STATE_DIALOG, StateDialog(context, 0L))
    }

    /**
     * 初始化单位视图
     */
    private fun initUnitViews() {
        // 初始化单位视图
        binding.uetAntennaHeight.init(
            context,
            unitViewModel,
            0.0,
            UnitConverter.UnitType.LENGTH,
            UnitConverter.LengthUnit.METER,
        )
        // The signed flag allows a negative antenna height to be typed; decimal allows fractions.
        binding.uetAntennaHeight.setInputType(
            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
        )
        // Shares unitViewModel and the meter base unit with the edit box, so both views follow the
        // same length unit setting.
        binding.utvAntennaHeightUnit.init(
            context,
            unitViewModel,
            0.0,
            UnitConverter.UnitType.LENGTH,
            UnitConverter.LengthUnit.METER,
            formatter = UnitFormatter.lengthUnitFormatter(context)
        )
    }

    /**
     * 初始化监听器
     */
    private fun initListeners() {
        // 点位标识点击：可编辑时打开标识选择页面
        binding.ivPointIdentification.setOnClickListener {
            // In DETAIL mode the tap is ignored and the picker never opens.
            if (isEditable(mode)) {
                activityResultLauncher.launch(Intent(context, PointIdentificationActivity::class.java))
            }
        }

        // 保存按钮点击处理
        binding.btnSave.setOnClickListener {
            // 如果是详情模式，阻止保存操作
            if (!isEditable(mode)) return@setOnClickListener

            // 1. 解析并验证坐标输入
            val (coordinates, format) = parseAndValidateCoordinates() ?: return@setOnClickListener
            // A null result means parseAndValidateCoordinates has already shown a toast, so the
            // click simply ends.
            val (latitude, longitude, height) = coordinates

            // 2. 构建实体1：保存原始坐标
            val originalGeodetic = GeodeticCoordinate(
                latitude = latitude,
                longitude = longitude,
                height = height
            )
            // 2.1 计算当前和目标坐标系下的坐标
            val result = GlobalCoordinateManager.calculateCoordinatesForGeodetic(originalGeodetic)
            // 3. 构建实体2：保存当前坐标和目标坐标
            val currentGeodeticCoordinate = result?.currentGeodetic
                ?: GeodeticCoordinate(0.0, 0.0, 0.0)

            // If calculateCoordinatesForGeodetic returns null, this and the other three sets fall
            // back to all-zero coordinates, so the save still completes with zeros instead of
            // stopping.
            val targetGeodeticCoordinate = result?.targetGeodetic
                ?: GeodeticCoordinate(0.0, 0.0, 0.0)

            val targetCartesianCoordinate = result?.targetCartesian
                ?: CartesianCoordinate(0.0, 0.0, 0.0)

            // The fallback projected coordinate has zone 0, which makes
            // ProjectedCoordinateData.additionalInfo null when it is shown later.
            val targetProjectedCoordinate = result?.targetProjected
                ?: ProjectedCoordinate(0.0, 0.0, 0.0, 0)

            // 4. 返回结果
            val resultIntent = Intent().apply {
                // 保持原始模式不变，不升级为编辑模式
                putExtra(EXTRA_MODE, mode)
                // readValuesFromFields copies the original entity with the edited name,
                // description and antenna height and the current time as createTime. Fields not
                // overwritten below, such as gnssData and identificationId, pass through from the
                // original.
                putExtra(
                    EXTRA_WAYPOINT_DATA, this@WaypointDetailActivity.readValuesFromFields().apply {
                        // 第一组数据，保存单位格式和原始坐标
                        coordinateDisplayFormat = format
                        // The original group keeps exactly what the user typed, before any
                        // transformation, together with the format detected from the input.
                        originalGeodeticLatitude = originalGeodetic.latitude
                        originalGeodeticLongitude = originalGeodetic.longitude
                        originalGeodeticHeight = originalGeodetic.height

                        // 第二组数据，当前坐标
                        currentGeodeticLatitude = currentGeodeticCoordinate.latitude
                        currentGeodeticLongitude = currentGeodeticCoordinate.longitude
                        currentGeodeticHeight = currentGeodeticCoordinate.height

                        // 第三组数据，目标坐标
                        targetGeodeticLatitude = targetGeodeticCoordinate.latitude
                        targetGeodeticLongitude = targetGeodeticCoordinate.longitude
                        targetGeodeticHeight = targetGeodeticCoordinate.height

                        targetCartesianX = targetCartesianCoordinate.x
                        targetCartesianY = targetCartesianCoordinate.y
                        targetCartesianZ = targetCartesianCoordinate.z

                        targetProjectedNorthing = targetProjectedCoordinate.northing
                        targetProjectedEasting = targetProjectedCoordinate.easting
                        targetProjectedHeight = targetProjectedCoordinate.height
                        targetProjectedZone = targetProjectedCoordinate.zone
                        targetProjectedLatitudeBand = targetProjectedCoordinate.latitudeBand
                        targetProjectedMgrsGridSquare = targetProjectedCoordinate.mgrsGridSquare
                        // All projected fields are written, including the hemisphere, which this
                        // page never displays.
                        targetProjectedHemisphere = targetProjectedCoordinate.hemisphere
                    }
                )
            }
            // The result echoes the unchanged mode so the caller can tell a new waypoint from an
            // edited one.
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }

        // 为经纬度输入框添加文本变化监听器
        binding.etCoordinateB.addTextChangedListener(createTextWatcher { text ->
            coordinateValidator.validateLatitude(text)
        })

        // The validators run on each completed edit of latitude and longitude; height has no live
        // check and is validated only on save.
        binding.etCoordinateL.addTextChangedListener(createTextWatcher { text ->
            coordinateValidator.validateLongitude(text)
        })
    }

    /**
     * 初始化坐标系切换
     */
    private fun initCoordinateTypeSwitch() {
        // All three rows share one handler, so a tap on any of them moves the whole display to the
        // next format.
        arrayListOf(
            binding.lfvCoord1,
            binding.lfvCoord2,
            binding.lfvCoord3
        )
            .forEach { lfvCoordinate ->
                lfvCoordinate.setOnClickListener {
                    // Rebuilds all three rows from originalWaypointData; nothing is recalculated.
                    switchCoordinateDisplayFormat()
                }
            }
    }

    /**
     * SAVE、EDIT 模式可编辑，DETAIL 模式只读。
     */
    private fun isEditable(mode: WaypointDetailMode) =
        listOf(WaypointDetailMode.SAVE, WaypointDetailMode.EDIT).contains(mode)

    /**
     * 导航到航点预览页面
     */
    private fun navigateToWaypointPreview() {
        val intent = Intent(context, WaypointPreviewActivity::class.java).apply {
            // The menu that leads here exists only in DETAIL mode, where the picker is blocked, so
            // the entity passed is the one received.
            putExtra(EXTRA_WAYPOINT_DATA, originalWaypointData)
        }
        startActivity(intent)
    }

    /**
     * 解析并验证坐标输入。
     * @return 如果验证成功，返回解析后的坐标数值和单位格式；否则返回 null
     */
    private fun parseAndValidateCoordinates(): Pair<Triple<Double, Double, Double>, CoordinateDisplayFormatEnum>? {
        // 1. 获取并清洗输入数据
        val bStr = binding.etCoordinateB.text.toString().trim()
        // Trimming means surrounding spaces never make an otherwise valid entry fail to parse.
        val lStr = binding.etCoordinateL.text.toString().trim()
        val hStr = binding.etCoordinateH.text.toString().trim()

        // 2. 解析坐标值
        val (lat, latFormat) = coordinateValidator.parseCoordinate(bStr, isLatitude = true)
        // parseCoordinate yields a value together with the format it recognised; a null value
        // means the text could not be parsed.
        val (lon, lonFormat) = coordinateValidator.parseCoordinate(lStr, isLatitude = false)
        // Height is parsed as a plain Kotlin double: "12.5" works, while "12,5" or an empty box
        // gives null.
        val height = hStr.toDoubleOrNull()

        // 3. 验证坐标解析结果
        if (lat == null || lon == null || height == null) {
            Toaster.show(getString(R.string.invalid_coordinates))
            // Parse failure and range failure show different toasts, so the user can tell bad
            // syntax from an out-of-range value.
            return null
        }

        // 4. 验证数值范围
        if (!coordinateValidator.isValidLatitude(lat) ||
            !coordinateValidator.isValidLongitude(lon)
        ) {
            Toaster.show(getString(R.string.invalid_coordinates_range))
            // Only latitude and longitude are range-checked; any parsed height is accepted.
            return null
        }

        // 5. 确定最终使用的坐标单位
        val finalFormat =
            coordinateValidator.determineCoordinateFormat(latFormat, lonFormat)

        // The single format comes from determineCoordinateFormat, which reconciles the latitude
        // and longitude formats; it is saved as coordinateDisplayFormat.
        return Triple(lat, lon, height) to finalFormat
    }

    /**
     * The toolbar subtitle acts as the menu: empty with no action in SAVE, delete in EDIT, preview
     * in DETAIL.
     */
    override fun loadFeatures() {
        super.loadFeatures()
        val title = getString(
            when (mode) {
                WaypointDetailMode.SAVE -> R.string.waypoint_save
                WaypointDetailMode.EDIT -> R.string.waypoint_edit
                WaypointDetailMode.DETAIL -> R.string.waypoint_detail
            }
        )
        val menuText = when (mode) {
            // SAVE pairs an empty label with a null click handler, so no menu action exists when
            // creating a waypoint.
            WaypointDetailMode.SAVE -> ""
            WaypointDetailMode.EDIT -> getString(R.string.waypoint_delete)
            WaypointDetailMode.DETAIL -> getString(R.string.waypoint_preview)
        }
        // 编辑模式下菜单用于删除，详情模式下菜单用于预览
        val onMenuClick: ((View) -> Unit)? = when (mode) {
            WaypointDetailMode.SAVE -> null
            WaypointDetailMode.EDIT -> { _ -> dialogManager.showDialog(DELETE_TIPS_DIALOG) }
            WaypointDetailMode.DETAIL -> { _ -> navigateToWaypointPreview() }
        }
        // The immersion bar is attached in onBindingReady, after the toolbar binding exists, with
        // a white bar color.
        addFeatures(
            ToolbarFeature(
                binding.root,
                showBackButton = true,
                title = title,
                subtitle = menuText,
                onSubtitleClick = onMenuClick,
                onBindingReady = {
                    ImmersionBarFeature(null, R.color.white).onAttach(this@WaypointDetailActivity)
                }
            ),
            InputManagerFeature()
        )
    }

    /**
     * initDialogs runs before initListeners, so both dialog keys are registered before any handler
     * that can show them exists.
     */
    override fun initView() {
        initDialogs()
        initUnitViews()
        initListeners()
        initCoordinateTypeSwitch()
    }

    /**
     * Fills every field first, then applies the mode's enabled and visible states on top.
     */
    override fun initData() {
        // 显示航点详情
        displayWaypointDetails(originalWaypointData)
        // 根据模式设置视图
        updateViewsForMode()
    }

    /**
     * 根据不同模式更新视图
     */
    private fun updateViewsForMode() {
        // 获取当前模式是否可编辑
        val editable = isEditable(mode)

        // 控制保存按钮的可见性
        binding.btnSave.visibility = if (editable) View.VISIBLE else View.GONE

        // 设置表单字段的可编辑状态
        binding.etPointName.isEnabled = editable
        // Only the name, the antenna height and the description are switched; the picker is
        // blocked separately, by the mode check in its click handler.
        binding.uetAntennaHeight.isEnabled = editable

        // 根据模式控制坐标布局的显示/隐藏
        binding.llInputCoordinates.visibility = if (editable) View.VISIBLE else View.GONE
        // The two coordinate layouts are exclusive: editable modes show the input boxes, DETAIL
        // shows the formatted rows; both are filled either way.
        binding.llDisplayCoordinates.visibility = if (editable) View.GONE else View.VISIBLE

        // 设置描述字段的状态
        binding.lfvDescription.setFieldEnabled(editable)
        // Long-press copy is turned on only when the field is read-only, so it does not interfere
        // with editing.
        binding.lfvDescription.setLongPressCopyEnabled(!editable)
    }

    /**
     * 显示航点详细信息
     *
     * @param waypointData 要显示的航点数据
     */
    private fun displayWaypointDetails(waypointData: WaypointEntity) {
        // 0 设置点位标识图标
        PointIdentificationData.getItemById(waypointData.identificationId)?.let {
            // An unknown identificationId leaves the layout's default icon in place.
            binding.ivPointIdentification.setImageResource(it.src)
        }

        // 1. 设置基本信息
        binding.etPointName.setText(waypointData.name)
        binding.uetAntennaHeight.value = waypointData.antennaHeight

        // 2. 设置坐标系
        binding.lfvCoordSys.setFieldText(waypointData.coordinateSystemName)

        // 3. 显示当前大地坐标
        binding.etCoordinateB.setText(
            waypointData.currentGeodeticLatitude.toString()
        )
        // The input boxes use Double.toString, so 30.5 shows as "30.5" and very small values can
        // appear in exponent form such as "1.0E-4".
        binding.etCoordinateL.setText(
            waypointData.currentGeodeticLongitude.toString()
        )
        binding.etCoordinateH.setText(
            waypointData.currentGeodeticHeight.toString()
        )

        // 4. 设置描述
        binding.lfvDescription.setFieldText(waypointData.description)

        // 6 设置GNSS定位信息
        binding.lfvLocationDataSource.setFieldText(
            when (waypointData.gnssData.locationDataSource) {
                // Any other source, including a missing one, is shown as unknown.
                CoordinateSourceEnum.GPS -> getString(R.string.location_data_source_gps)
                CoordinateSourceEnum.EXTERNAL_DEVICE -> getString(R.string.location_data_source_external)
                else -> getString(R.string.unknown)
            }
        )

        // 7 设置GNSS状态
        val gnssStatus = waypointData.gnssData.gnssStatus
        // The nested whens name every Gps and Rtk case shown; the outer else covers any other
        // GnssStatus type.
        binding.lfvGnssStatus.setFieldText(
            when (gnssStatus) {
                is GnssStatus.Idle -> getString(R.string.unknown)
                is GnssStatus.Gps -> when (gnssStatus) {
                    GnssStatus.Gps.Started -> getString(R.string.status_gps_started)
                    GnssStatus.Gps.Stopped -> getString(R.string.status_gps_stopped)
                    GnssStatus.Gps.Available -> getString(R.string.gps_status_available)
                    GnssStatus.Gps.Unavailable -> getString(R.string.status_gps_unavailable)
                    GnssStatus.Gps.OutOfService -> getString(R.string.status_gps_out_of_service)
                    GnssStatus.Gps.TemporarilyUnavailable -> getString(R.string.status_gps_temporarily_unavailable)
                    GnssStatus.Gps.Enabled -> getString(R.string.status_gps_enabled)
                    GnssStatus.Gps.Disabled -> getString(R.string.status_gps_disabled)
                    GnssStatus.Gps.PermissionDenied -> getString(R.string.status_gps_permission_denied)
                    is GnssStatus.Gps.Error -> getString(
                        R.string.gps_status_error,
                        gnssStatus.errorCode
                    )
                }

                is GnssStatus.Rtk -> when (gnssStatus) {
                    GnssStatus.Rtk.Fixed -> getString(R.string.rtk_status_fixed)
                    GnssStatus.Rtk.Float -> getString(R.string.rtk_status_float)
                    GnssStatus.Rtk.NotFix -> getString(R.string.rtk_status_not_fix)
                    GnssStatus.Rtk.Pseudo -> getString(R.string.rtk_status_pseudo)
                    GnssStatus.Rtk.Single -> getString(R.string.rtk_status_single)
                    GnssStatus.Rtk.BaseStationMode -> getString(R.string.rtk_status_base_station_mode)
                }

                else -> getString(R.string.unknown)
            }
        )

        // 8 设置卫星数量
        binding.lfvSatellitesCount.setFieldText(waypointData.gnssData.satellitesCount.toString())

        // 9 设置差分信息
        val diffAge = waypointData.gnssData.diffAge
        // A negative age is treated as unknown; 0 shows as "0s" and 3 as "3s".
        binding.lfvDiffAge.setFieldText(if (diffAge >= 0) "${diffAge}s" else getString(R.string.unknown))
        binding.lfvDiffType.setFieldText(waypointData.gnssData.diffType)

        // 10 设置精度信息
        binding.lfvPdop.setFieldText(dopFormatter.format(waypointData.gnssData.pDop))
        // HRMS and VRMS share one three-decimal formatter.
        binding.lfvHrms.setFieldText(rmsFormatter.format(waypointData.gnssData.hRms))
        binding.lfvVrms.setFieldText(rmsFormatter.format(waypointData.gnssData.vRms))

        // 11 设置时间信息
        binding.lfvRecodeTime.setFieldText(TimeUtils.convertUtcTimestampToString(waypointData.createTime))

        // 初始化当前显示格式
        currentCoordinateDisplayFormat = waypointData.coordinateDisplayFormat

        // 显示坐标数据
        displayCoordinateData(waypointData)
    }

    /**
     * 显示坐标数据
     *
     * @param waypointData 要显示的航点数据
     */
    private fun displayCoordinateData(waypointData: WaypointEntity) {
        // 1. 准备坐标数据
        val coordinateData = when (CoordinateUtils.getCoordinateTypeFromDisplayFormat(currentCoordinateDisplayFormat)) {
            // The display format is mapped to one of three coordinate types, and that type chooses
            // which group of target fields fills the rows.
            CoordinateTypeEnum.GEODETIC -> GeodeticCoordinateData(waypointData)
            CoordinateTypeEnum.PROJECTED -> ProjectedCoordinateData(waypointData)
            CoordinateTypeEnum.CARTESIAN -> CartesianCoordinateData(waypointData)
        }

        // 2. 获取坐标视图列表
        val coordinateViews = arrayListOf<LabeledFieldView>(
            binding.lfvCoord1,
            binding.lfvCoord2,
            binding.lfvCoord3
        )

        // 3. 设置坐标显示
        val angleFormat: GeodeticCoordinateAngleFormatEnum = currentCoordinateDisplayFormat.
        toGeodeticCoordinateAngleFormat()

        // zip pairs the three views with the three values; if the lists ever differ in length, the
        // extra entries are dropped.
        coordinateViews.zip(coordinateData.values).forEachIndexed { index, pair ->
            val (lfv, row) = pair
            // Only the second row of projected data, the easting, can get the zone text, and only
            // when the waypoint's isZoneVisible flag is set.
            val additionalInfo = if (index == 1 && coordinateData is ProjectedCoordinateData) {
                if (waypointData.isZoneVisible) {
                    coordinateData.additionalInfo
                } else {
                    null
                }
            } else {
                null
            }
            setCoordinateValue(
                lfv, row.first, row.second, angleFormat, additionalInfo
            )
        }
    }

    /**
     * 将CoordinateDisplayFormatEnum转换为GeodeticCoordinateAngleFormatEnum
     *
     * @return 转换后的角度格式
     */
    private fun CoordinateDisplayFormatEnum.toGeodeticCoordinateAngleFormat() =
        when (this) {
            // Cartesian and projected formats fall to DEGREES, so a geodetic angle format is
            // always passed even when the rows are not angles.
            CoordinateDisplayFormatEnum.GEODETIC_DEGREES -> GeodeticCoordinateAngleFormatEnum.DEGREES
            CoordinateDisplayFormatEnum.GEODETIC_DEGREES_MINUTES -> GeodeticCoordinateAngleFormatEnum.DEGREES_MINUTES
            CoordinateDisplayFormatEnum.GEODETIC_DEGREES_MINUTES_SECONDS -> GeodeticCoordinateAngleFormatEnum.DEGREES_MINUTES_SECONDS
            else -> GeodeticCoordinateAngleFormatEnum.DEGREES
        }

    /**
     * 设置坐标值
     *
     * @param lfv 标签和字段视图
     * @param label 坐标标签
     * @param value 坐标值
     * @param format 坐标显示格式
     * @param unitSuffix 附加信息（可选）
     */
    private fun setCoordinateValue(
        lfv: LabeledFieldView,
        label: CoordinateRowType,
        value: Double,
        format: GeodeticCoordinateAngleFormatEnum,
        unitSuffix: String? = null
    ) {
        // The label text comes from the row type, so the same view reads B, N or X depending on
        // the current format.
        lfv.setLabelText(label.getLabel(lfv.context))
        lfv.setFieldText(
            CoordinateFormatter.formatValue(label, value, format, additionalInfo = unitSuffix)
        )
    }

    /**
     * 切换坐标显示格式
     */
    private fun switchCoordinateDisplayFormat() {
        // 切换坐标显示格式
        currentCoordinateDisplayFormat = next(currentCoordinateDisplayFormat)
        // 更新坐标显示
        displayCoordinateData(originalWaypointData) // 使用缓存数据
    }

    /**
     * 切换到下一个坐标显示格式
     *
     * @param currentFormat 当前格式
     * @return 下一个格式
     */
    private fun next(currentFormat: CoordinateDisplayFormatEnum) = when (currentFormat) {
        // Formats cycle through all five and wrap: from PROJECTED the next tap gives
        // GEODETIC_DEGREES. The cycle starts at the waypoint's saved display format.
        CoordinateDisplayFormatEnum.GEODETIC_DEGREES -> CoordinateDisplayFormatEnum.GEODETIC_DEGREES_MINUTES
        CoordinateDisplayFormatEnum.GEODETIC_DEGREES_MINUTES -> CoordinateDisplayFormatEnum.GEODETIC_DEGREES_MINUTES_SECONDS
        CoordinateDisplayFormatEnum.GEODETIC_DEGREES_MINUTES_SECONDS -> CoordinateDisplayFormatEnum.CARTESIAN
        CoordinateDisplayFormatEnum.CARTESIAN -> CoordinateDisplayFormatEnum.PROJECTED
        CoordinateDisplayFormatEnum.PROJECTED -> CoordinateDisplayFormatEnum.GEODETIC_DEGREES
    }

    /**
     * 从编辑界面读取值并构建实体
     *
     * @return 构建好的航点实体
     */
    private fun readValuesFromFields() = originalWaypointData.copy(
        name = binding.etPointName.text.toString().trim(),
        description = binding.lfvDescription.getFieldText(),
        antennaHeight = binding.uetAntennaHeight.value,
        createTime = Instant.now().toEpochMilli()
    )

}
