/*
 * Drives the point-survey screen. It shows the live target coordinate in the chosen display
 * format, next to its difference from the last saved point. It draws saved points on a map and
 * tracks the initialization state of three tilt measurement modules. Target coordinates from
 * GlobalCoordinateManager arrive through coroutine collectors and are written into two
 * CoordinateDisplayManager columns, whose rows depend on the coordinate type derived from
 * currentCoordinateDisplayFormat. Tapping collect builds a PointMeasurementEntity from one
 * coordinate snapshot and opens the detail screen; the entity it returns is drawn, becomes the
 * delta baseline, is saved, and is then linked to the current project. initView must call
 * initTiltMeasureModules before initDialogs, because one initialization dialog is registered per
 * module key.
 */
package com.valledor.rtksurvey.activity.measure

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.bean.CoordinateSourceEnum
import com.valledor.appmodule.entity.PointMeasurementEntity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.appmodule.uiwidgets.setClickListener
import com.valledor.common.base.createViewModel
import com.valledor.common.base.observeOnce
import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.LatLonBean
import com.valledor.common.bean.LocationStatus
import com.valledor.common.bean.RtkCmd
import com.valledor.common.bean.isBaseStationMode
import com.valledor.common.bean.isRtkFixed
import com.valledor.common.delegate.DynamicProperty
import com.valledor.common.features.inputmanager.InputManagerFeature
import com.valledor.common.manager.DialogManager
import com.valledor.common.manager.RtkDataManager
import com.valledor.common.utils.UnitConverter
import com.valledor.common.utils.UnitFormatter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.coordsys.bean.CoordinateDisplayFormatEnum
import com.valledor.coordsys.bean.CoordinateTypeEnum
import com.valledor.coordsys.bean.GeodeticCoordinateAngleFormatEnum
import com.valledor.coordsys.bean.ProjectionTypeEnum
import com.valledor.coordsys.manager.CartesianCoordinate
import com.valledor.coordsys.manager.GeodeticCoordinate
import com.valledor.coordsys.manager.ProjectedCoordinate
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.base.BaseTiltMeasurementStatus
import com.valledor.rtksurvey.base.EP614PrecisionStatus
import com.valledor.rtksurvey.base.EP614TiltMeasurementStatus
import com.valledor.rtksurvey.base.IM23TiltMeasurementStatus
import com.valledor.rtksurvey.base.UM981TiltMeasurementStatus
import com.valledor.rtksurvey.bean.GlobalSettingsBean
import com.valledor.rtksurvey.bean.PointIdentificationData
import com.valledor.rtksurvey.databinding.ActivityPointMeasurementBinding
import com.valledor.rtksurvey.dialog.CheckBoxDialog
import com.valledor.rtksurvey.dialog.InputDialog
import com.valledor.rtksurvey.dialog.TiltMeasurementInitializationDialog
import com.valledor.rtksurvey.manager.EP614TiltMeasurementManager
import com.valledor.rtksurvey.manager.GlobalCoordinateManager
import com.valledor.rtksurvey.manager.IM23TiltMeasurementManager
import com.valledor.rtksurvey.manager.MapViewManagerFactory
import com.valledor.rtksurvey.manager.UM981TiltMeasurementManager
import com.valledor.rtksurvey.interfaces.MapViewManager
import com.valledor.rtksurvey.utils.MapDrawingOptions
import com.valledor.rtksurvey.viewmodel.CoordinateSystemBoxViewModel
import com.valledor.rtksurvey.viewmodel.GlobalSettingsViewModel
import com.valledor.rtksurvey.viewmodel.PointMeasurementBoxViewModel
import com.valledor.rtksurvey.viewmodel.ProjectBoxViewModel
import com.valledor.rtksurvey.viewmodel.StatusBarViewModel
import com.valledor.rtksurvey.visualization.CoordinateDisplayManager
import com.valledor.rtksurvey.visualization.CoordinateRowType
import com.valledor.rtksurvey.visualization.CoordinateUtils
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.text.DecimalFormat
import java.time.Instant
import java.util.Locale
import java.util.UUID

/**
 * 点测量主界面Activity。
 *
 * 负责管理点测量的核心功能，包括：
 * - 切换当前坐标显示格式。
 * - 显示实时坐标数据与变化量。
 * - 在地图上实时定位和绘制已采集的点位。
 * - 管理各类倾斜测量模块的状态和数据同步。
 * - 处理用户交互，如点名输入、采集操作和对话框管理。
 */
class PointMeasurementActivity : BaseActivity<ActivityPointMeasurementBinding>() {

    /**
     * Tags under which initDialogs registers the dialogs; the show, lookup and dismiss calls in
     * this class use the same tags.
     */
    companion object {
        private const val ELEMENT_CONTROL_CHECKBOX_DIALOG = "ELEMENT_CONTROL_CHECKBOX_DIALOG"
        private const val ANTENNA_HEIGHT_INPUT_DIALOG = "ANTENNA_HEIGHT_INPUT_DIALOG"
        private const val TILT_MEASUREMENT_INITIALIZATION_DIALOG_SUFFIX =
            "_TILT_MEASUREMENT_INITIALIZATION_DIALOG"
    }

    // MMKV 用于持久化存储全局设置
    private val kv = App.instance.getMMKV()

    // 对话框管理器
    private val dialogManager by lazy {
        // Built lazily on first access. Every tag later passed to showDialog, getDialog or
        // dismissDialog in this class is one that initDialogs registers.
        DialogManager.create(lifecycleOwner)
    }

    // 各业务场景的 ViewModel
    private val unitViewModel: UnitViewModel by createViewModel(
        UnitViewModel::class.java
    )
    /**
     * Supplies the project that a new point is linked to, and saves that project after the point
     * is added to it.
     */
    private val projectBoxViewModel: ProjectBoxViewModel by createViewModel(
        ProjectBoxViewModel::class.java
    )
    /**
     * Supplies the current coordinate system. collectPoint requires it, it sets the default
     * display format, and it decides the zone text of projected coordinates.
     */
    private val coordinateSystemBoxViewModel: CoordinateSystemBoxViewModel by createViewModel(
        CoordinateSystemBoxViewModel::class.java
    )
    /**
     * Generates the next point name, stores points, and provides the list that is drawn on the map
     * at start.
     */
    private val pointMeasurementBoxViewModel: PointMeasurementBoxViewModel by createViewModel(
        PointMeasurementBoxViewModel::class.java
    )
    /**
     * Holds pole length, compensation, elevation type and the tilt and info-bar switches; in this
     * class every change is followed by saveGlobalSettings(kv).
     */
    private val globalSettingsViewModel: GlobalSettingsViewModel by createViewModel(
        GlobalSettingsViewModel::class.java
    )
    /**
     * Read only for the GNSS data stored with a collected point.
     */
    private val statusBarViewModel: StatusBarViewModel by createViewModel(
        StatusBarViewModel::class.java
    )

    /**
     * Value-column manager. It is lateinit and assigned in initCoordinateDisplayManagers, so any
     * value write before that call throws UninitializedPropertyAccessException.
     */
    private lateinit var valueCoordinateDisplayManager: CoordinateDisplayManager
    /**
     * Delta-column manager, filled by updateDeltaCoordinateValues and zeroed by resetDeltaValues
     * after each save.
     */
    private lateinit var deltaValueCoordinateDisplayManager: CoordinateDisplayManager

    // 缓存上一次采集点的各种坐标，用于计算差值
    private val lastCollectedCoordinates: MutableMap<CoordinateTypeEnum, Any> = mutableMapOf()

    /**
     * 当前选择的坐标显示格式。
     * 默认取当前坐标系的显示格式，没有时使用十进制度。
     */
    internal var currentCoordinateDisplayFormat: CoordinateDisplayFormatEnum by DynamicProperty {
        // Falls back to decimal degrees when no coordinate system is loaded or the system has no
        // display format.
        coordinateSystemBoxViewModel.currentCoordinateSystem.value?.coordinateDisplayFormat
            ?: CoordinateDisplayFormatEnum.GEODETIC_DEGREES
    }

    // 用于格式化倾斜角度显示的 DecimalFormat 实例
    private val tiltFormatter = DecimalFormat("0.00°")

    // 存储各种倾斜测量模块的状态数据
    private val tiltMeasurementModules = mutableMapOf<TiltMeasurementModuleType, TiltMeasurementData>()

    /**
     * 白名单视图集合，以弱引用持有。
     */
    override val whitelistedViews: Set<WeakReference<View>> by lazy {
        // Only the collect button is listed. It is held through a WeakReference so the set does
        // not keep the view alive.
        mutableSetOf(
            WeakReference(binding.cbvCollect)
        )
    }

    // 地图渲染选项和地图视图管理器
    private var mapDrawingOptions: MapDrawingOptions? = null
    /**
     * Both map fields stay null until initMapWebViewManager runs after layout. Marker drawing uses
     * safe calls, so before then it silently draws nothing.
     */
    private var mapViewManager: MapViewManager? = null

    // 用于启动 PointMeasurementDetailActivity 并接收其返回结果的启动器
    private val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { onPointMeasurementResult(it) }

    /**
     * Starts every flow and LiveData observer. The coordinate collectors call
     * updateCoordinateValues, which writes into the display managers created in initView.
     */
    override fun initData() {
        // 数据绑定将在 observeViewModel() 中完成
        observeViewModel()
    }

    /**
     * Order matters here. Module records must exist before initDialogs registers one dialog per
     * module, and the display managers are created before refreshCoordinateDisplay writes into
     * them.
     */
    override fun initView() {
        // 初始化地图，定位和绘制将被设置好
        initMap()

        // 初始化倾斜测量模块状态
        initTiltMeasureModules()

        // 初始化所有对话框（输入、复选框等）
        initDialogs()

        // 初始化单位显示控件并设置默认单位或格式
        initUnitViews()

        // 初始化所有 UI 组件的点击和事件监听器
        initListeners()

        // 初始化点名输入框为下一个点名
        initNextPointName()

        // 初始化坐标显示管理器
        initCoordinateDisplayManagers()

        // 根据全局设置初始化地图元素（如信息栏）可见性
        updateMapElement()
    }

    /**
     * Keeps the base features and adds two more: a toolbar with a back button, whose binding
     * callback attaches the immersive status bar, and input-method handling.
     */
    override fun loadFeatures() {
        super.loadFeatures()

        // 添加工具栏和输入法管理功能
        addFeatures(
            ToolbarFeature(
                rootView = binding.root,
                showBackButton = true,
                title = getString(R.string.point_measurement_title_1),
                onBindingReady = {
                    ImmersionBarFeature(null, R.color.color_custom_board)
                        .onAttach(this@PointMeasurementActivity)
                },
            ),
            InputManagerFeature(),
        )
    }

    /**
     * 初始化各控件的点击事件监听器。
     */
    private fun initListeners() {
        binding.apply {
            // Inside apply, this is the binding; it is passed so the handler reads the pole unit
            // views from it.
            tvAntennaHeight.setOnClickListener { onAntennaHeightClick(this, it) }

            flTiltMeasurement.setOnClickListener { onTiltUsageToggleClick(it) }

            tvCoordinatePointLibrary.setOnClickListener { onCoordinatePointLibraryClick(it) }

            layoutMapElementControl.flMapElementControl.setOnClickListener { onElementControlClick(it) }

            // cbvCollect uses its own setClickListener. The point name is read at tap time, not
            // when the listener is set.
            cbvCollect.setClickListener { collectPoint() }

            // Both columns cycle one shared format, so a tap on either changes the value and delta
            // columns together.
            llValueColumn.setOnClickListener { onValueFormatClick(it) }
            llDeltaValueColumn.setOnClickListener { onDeltaFormatClick(it) }
        }
    }

    /**
     * 初始化坐标显示管理器，用于动态管理坐标行的渲染。
     */
    private fun initCoordinateDisplayManagers() {
        // 统一管理坐标数据的绘制
        val coordinateRowHeight: Int = resources.getDimensionPixelSize(R.dimen.coordinate_row_height)

        // Both managers get the same row height, in pixels, from the coordinate_row_height
        // dimension.
        valueCoordinateDisplayManager = CoordinateDisplayManager(binding.llValueColumn, coordinateRowHeight)
        deltaValueCoordinateDisplayManager = CoordinateDisplayManager(binding.llDeltaValueColumn, coordinateRowHeight)

        // 初始化布局
        refreshCoordinateDisplay()
    }

    /**
     * 刷新所有坐标显示的组件。
     * 这包括布局的设置、角度格式的应用和坐标值的更新
     */
    private fun refreshCoordinateDisplay() {
        // Rows for the current type are set up before the angle format and the values are applied,
        // because values are written into rows by CoordinateRowType.
        updateDisplayManagersLayout()
        // For formats that are not geodetic, this step leaves the managers' previous angle format
        // in place.
        updateGeodeticCoordinateAngleFormatIfNeeded()

        // Re-reads the latest target coordinate, so a format change shows at once instead of
        // waiting for the next emission.
        updateCoordinateValues()
    }

    /**
     * 根据当前坐标类型初始化坐标显示管理器的布局。
     * 这会根据正在显示的是大地坐标、笛卡尔坐标还是投影坐标来配置适当的坐标行。
     */
    private fun updateDisplayManagersLayout() {
        // Read once so both columns are configured for the same type; the getter recomputes it
        // from the display format on every access.
        val currentCoordinateType = currentCoordinateType
        // Row data comes from CoordinateUtils, keyed by type. Values are later written to
        // B/L/H_GEO, X/Y/Z or N/E/H, and deltas to the D-prefixed rows.
        valueCoordinateDisplayManager.setupColumn(
            rowDataList = CoordinateUtils.getRowDataForCoordinateType(currentCoordinateType)
        )
        // 配置差值列的坐标行
        deltaValueCoordinateDisplayManager.setupColumn(
            rowDataList = CoordinateUtils.getDeltaRowDataForCoordinateType(currentCoordinateType)
        )
    }

    /**
     * 应用大地角度格式（度、度分、度分秒）到相关的 UI 组件。
     * 仅当当前显示格式为大地坐标格式时生效。
     */
    private fun updateGeodeticCoordinateAngleFormatIfNeeded() {
        // Only the three geodetic display formats map to an angle format; any other format yields
        // null.
        val geodeticCoordinateAngleFormatEnum = when (currentCoordinateDisplayFormat) {
            CoordinateDisplayFormatEnum.GEODETIC_DEGREES -> {
                GeodeticCoordinateAngleFormatEnum.DEGREES
            }

            CoordinateDisplayFormatEnum.GEODETIC_DEGREES_MINUTES -> {
                GeodeticCoordinateAngleFormatEnum.DEGREES_MINUTES
            }

            CoordinateDisplayFormatEnum.GEODETIC_DEGREES_MINUTES_SECONDS -> {
                GeodeticCoordinateAngleFormatEnum
                    .DEGREES_MINUTES_SECONDS
            }

            else -> {
                null
            }
        }
        // A null result leaves the angle format of both managers untouched.
        geodeticCoordinateAngleFormatEnum?.let {
            valueCoordinateDisplayManager.setGeodeticCoordinateAngleFormat(it)
            deltaValueCoordinateDisplayManager.setGeodeticCoordinateAngleFormat(it)
        }
    }

    /**
     * 按当前坐标类型刷新实时坐标值及其与上次采集点的差值。
     */
    internal fun updateCoordinateValues() {
        // Takes the current value of the target flow that matches the displayed type; a type
        // without a branch updates nothing.
        when (currentCoordinateType) {
            CoordinateTypeEnum.GEODETIC
                -> updateGeodeticCoordinate(GlobalCoordinateManager.targetGeodeticCoordinate.value)

            CoordinateTypeEnum.CARTESIAN
                -> updateCartesianCoordinate(GlobalCoordinateManager.targetCartesianCoordinate.value)

            CoordinateTypeEnum.PROJECTED
                -> updateProjectedCoordinate(GlobalCoordinateManager.targetProjectedCoordinate.value)

            else -> {}
        }
    }

    /**
     * 向右侧的差值栏填入当前坐标与上次采集点的差值。
     */
    private fun updateDeltaCoordinateValues(
        currentCoordinate: Any,
        lastCoordinate: Any?,
    ) {
        // 如果没有采集过历史点则不作差值显示
        lastCoordinate ?: return

        // The casts rely on callers passing both coordinates of the type matching
        // currentCoordinateType; a mismatch would throw ClassCastException. The three coordinate
        // update methods pass matching types.
        when (currentCoordinateType) {
            // Latitude, longitude and height are differenced by plain subtraction; how the angles
            // are shown is left to the delta manager's angle format.
            CoordinateTypeEnum.GEODETIC -> {
                val currentGeodeticCoordinate = currentCoordinate as GeodeticCoordinate
                val targetGeodeticCoordinate = lastCoordinate as GeodeticCoordinate
                updateDeltaCoordinateValues(
                    CoordinateRowType.DB to (currentGeodeticCoordinate.latitude - targetGeodeticCoordinate.latitude),
                    CoordinateRowType.DL to (currentGeodeticCoordinate.longitude - targetGeodeticCoordinate.longitude),
                    CoordinateRowType.DH_GEO to (currentGeodeticCoordinate.height - targetGeodeticCoordinate.height),
                )
            }

            // x, y and z are each differenced on their own; no combined distance is computed.
            CoordinateTypeEnum.CARTESIAN -> {
                val currentTargetCartesianCoordinate = currentCoordinate as CartesianCoordinate
                val targetCartesianCoordinate = lastCoordinate as CartesianCoordinate
                updateDeltaCoordinateValues(
                    CoordinateRowType.DX to (currentTargetCartesianCoordinate.x - targetCartesianCoordinate.x),
                    CoordinateRowType.DY to (currentTargetCartesianCoordinate.y - targetCartesianCoordinate.y),
                    CoordinateRowType.DZ to (currentTargetCartesianCoordinate.z - targetCartesianCoordinate.z),
                )
            }

            // Current minus last, per axis. For example, a northing of 3000010.5 now against
            // 3000000.0 at the last point gives DN 10.5, and a negative result means the current
            // value is smaller.
            CoordinateTypeEnum.PROJECTED -> {
                val currentGeodeticCoordinate = currentCoordinate as ProjectedCoordinate
                val targetProjectedCoordinate = lastCoordinate as ProjectedCoordinate
                updateDeltaCoordinateValues(
                    CoordinateRowType.DN to (currentGeodeticCoordinate.northing - targetProjectedCoordinate.northing),
                    CoordinateRowType.DE to (currentGeodeticCoordinate.easting - targetProjectedCoordinate.easting),
                    CoordinateRowType.DH to (currentGeodeticCoordinate.height - targetProjectedCoordinate.height),
                )
            }
        }
    }

    /**
     * 将坐标值写入左侧坐标显示区；第二行可附带额外信息（如分带）。
     */
    private fun updateCoordinateValues(
        vararg pairs: Pair<CoordinateRowType, Double>,
        additionalInfo: String? = null,
    ) {
        // Only the second row can carry additionalInfo. For the projected call that is the E row,
        // which receives the zone text.
        pairs.forEachIndexed { i, pair ->
            val coordinateType: CoordinateRowType = pair.first
            val coordinateValue: Double = pair.second

            if (i == 1 && additionalInfo != null) {
                valueCoordinateDisplayManager.updateValue(coordinateType, coordinateValue, additionalInfo)
            } else {
                valueCoordinateDisplayManager.updateValue(coordinateType, coordinateValue)
            }
        }
    }

    /**
     * 将差值写入右侧差值显示区。
     */
    private fun updateDeltaCoordinateValues(vararg pairs: Pair<CoordinateRowType, Double>) {
        // Rows are written in argument order, with no extra info.
        pairs.forEach { pair ->
            val coordinateType: CoordinateRowType = pair.first
            val coordinateValue: Double = pair.second

            deltaValueCoordinateDisplayManager.updateValue(coordinateType, coordinateValue)
        }
    }

    /**
     * 打开测量点详情页，并等待其返回结果。
     */
    private fun callActivity(
        cls: Class<out Activity>,
        data: PointMeasurementEntity,
        mode: PointMeasurementDetailActivity.PointMeasurementDetailMode
        = PointMeasurementDetailActivity.PointMeasurementDetailMode.SAVE,
    ) {
        // The entity and the mode are sent as extras. onPointMeasurementResult reads the entity
        // back under the same "extra_point_measurement_data" key.
        val intent = Intent(this, cls).apply {
            putExtra(
                "extra_point_measurement_data",
                data,
            )
            putExtra(
                "extra_mode",
                mode,
            )
        }
        // Uses the launcher registered when the activity is constructed, so the result is
        // delivered to onPointMeasurementResult.
        activityResultLauncher.launch(intent)
    }

    /**
     * 根据当前坐标快照生成测量点，并打开详情页进行保存。
     */
    private fun collectPoint() {
        // The name is taken as typed and may be empty; nothing validates it here.
        val name = binding.etPointName.text.toString()
        // antennaHeight and elevationType are read from the view model at tap time; this method
        // does not combine pole length and compensation itself.
        val poleHeight: Double = globalSettingsViewModel.antennaHeight
        val heightMode = globalSettingsViewModel.elevationType
        // Every original, current and target coordinate field below comes from this one snapshot
        // object, not from separate reads of the live flows.
        val coordinateSnapshot = GlobalCoordinateManager.getCoordinateSnapshot()
        val gnssData = statusBarViewModel.getGnssData()

        // The project may be null; it is still assigned as the relation target below.
        val currentProject = projectBoxViewModel.currentProject.value
        val cs = coordinateSystemBoxViewModel.currentCoordinateSystem.value
        // Without a coordinate system, collection stops silently: no entity is created and no
        // screen opens.
        cs ?: return

        // createTime and updateTime come from two Instant.now calls and can differ by a
        // millisecond. A null coordinate-system uuid is replaced by an empty string.
        PointMeasurementEntity(
            name = name,
            antennaHeight = poleHeight,
            elevationType = heightMode,
            coordinateSystemId = cs.id,
            coordinateSystemUUID = cs.uuid ?: "",
            coordinateSystemName = cs.name,
            coordinateType = currentCoordinateType,
            coordinateDisplayFormat = currentCoordinateDisplayFormat,
            projectionType = cs.projectionType,
            isZoneVisible = cs.isZoneVisible,
            geoidFilePath = cs.geoidFilePath,
            originalGeodeticLatitude = coordinateSnapshot.originalGeodetic.latitude,
            originalGeodeticLongitude = coordinateSnapshot.originalGeodetic.longitude,
            originalGeodeticHeight = coordinateSnapshot.originalGeodetic.height,
            currentGeodeticLatitude = coordinateSnapshot.currentGeodetic.latitude,
            currentGeodeticLongitude = coordinateSnapshot.currentGeodetic.longitude,
            currentGeodeticHeight = coordinateSnapshot.currentGeodetic.height,
            targetGeodeticLatitude = coordinateSnapshot.targetGeodetic.latitude,
            targetGeodeticLongitude = coordinateSnapshot.targetGeodetic.longitude,
            targetGeodeticHeight = coordinateSnapshot.targetGeodetic.height,
            targetCartesianX = coordinateSnapshot.targetCartesian.x,
            targetCartesianY = coordinateSnapshot.targetCartesian.y,
            targetCartesianZ = coordinateSnapshot.targetCartesian.z,
            targetProjectedNorthing = coordinateSnapshot.targetProjected.northing,
            targetProjectedEasting = coordinateSnapshot.targetProjected.easting,
            targetProjectedHeight = coordinateSnapshot.targetProjected.height,
            targetProjectedZone = coordinateSnapshot.targetProjected.zone,
            targetProjectedLatitudeBand = coordinateSnapshot.targetProjected.latitudeBand,
            targetProjectedMgrsGridSquare = coordinateSnapshot.targetProjected.mgrsGridSquare,
            targetProjectedHemisphere = coordinateSnapshot.targetProjected.hemisphere,
            gnssData = gnssData,
            createTime = Instant.now().toEpochMilli(),
            updateTime = Instant.now().toEpochMilli(),
        ).apply {
            // 关联当前项目
            this.project.target = currentProject

            // 打开测量点详情页
            callActivity(PointMeasurementDetailActivity::class.java, this)
        }
    }

    /**
     * 提供录入杆高的弹层
     */
    private fun createAntennaHeightInputDialog(): InputDialog {
        // Two length fields, both in metres. The main field is pole length, capped at 100.0; the
        // sub field is compensation, capped at 10.0; both share one over-limit message. The input
        // formatters use three decimals with Locale.CHINA, so 1.8 shows as 1.800.
        return InputDialog.Builder(this)
            .setDialogMode(InputDialog.DialogMode.DOUBLE_INPUT)
            .setTitle(getString(R.string.measurement_title_1))
            .setHint(getString(R.string.measurement_hint_1))
            .setSubHint(getString(R.string.measurement_hint_2))
            .setNegativeButton(getString(R.string.cancel))
            .setPositiveButton(getString(R.string.confirm))
            .setInputMode(InputDialog.InputMode.UNIT_VALUE)
            .setSubInputMode(InputDialog.InputMode.UNIT_VALUE)
            .setInputMaxValue(100.0)
            .setSubInputMaxValue(10.0)
            .setInputMaxValueErrorMessage(getString(R.string.masurement_help_1))
            .setSubInputMaxValueErrorMessage(getString(R.string.masurement_help_1))
            .setInputUnitConfig(
                InputDialog.UnitConfig(
                    unitType = UnitConverter.UnitType.LENGTH,
                    baseUnit = UnitConverter.LengthUnit.METER,
                    formatter = { value, _ -> String.format(Locale.CHINA, "%.3f", value) },
                )
            ).setSubInputUnitConfig(
                InputDialog.UnitConfig(
                    unitType = UnitConverter.UnitType.LENGTH,
                    baseUnit = UnitConverter.LengthUnit.METER,
                    formatter = { value, _ -> String.format(Locale.CHINA, "%.3f", value) },
                )
            )
            .setDisplayUnitConfig(
                InputDialog.UnitConfig(
                    unitType = UnitConverter.UnitType.LENGTH,
                    baseUnit = UnitConverter.LengthUnit.METER,
                    formatter = UnitFormatter.lengthUnitFormatter,
                )
            ).setSubDisplayUnitConfig(
                InputDialog.UnitConfig(
                    unitType = UnitConverter.UnitType.LENGTH,
                    baseUnit = UnitConverter.LengthUnit.METER,
                    formatter = UnitFormatter.lengthUnitFormatter,
                )
            ).setOnInputActionListener(object : InputDialog.OnInputActionListener {
                // Both values are cast to Double; a value of any other type would throw
                // ClassCastException.
                override fun onPositiveAction(inputValue: Any, subInputValue: Any) {
                    // Pole length is saved first, then compensation, so one confirm writes the
                    // settings twice.
                    updatePoleHeight(inputValue as Double)
                    updatePoleLengthCompensation(subInputValue as Double)
                }
            })
            .build()
    }

    /**
     * 根据全局设置更新地图信息栏的可见性。
     */
    private fun updateMapElement() {
        // If settings are not loaded yet, the info bar keeps its current visibility.
        globalSettingsViewModel.globalSettings.value?.let {
            binding.flInfoBar.visibility = if (it.isMapInfoBarVisible) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    /**
     * 创建元素控制复选框对话框。
     *
     * 允许用户切换地图信息栏的可见性。
     */
    private fun createElementControlCheckboxDialog(): CheckBoxDialog = CheckBoxDialog.Builder(this)
        .setTitle(getString(R.string.measurement_title_2))
        .setOptions(
            listOf(
                getString(R.string.mapLibrary_best_point_detail),
            )
        )
        .setOnCheckBoxDialogActionListener(
            object : CheckBoxDialog.OnCheckBoxDialogActionListener {
                // The dialog has a single option, the info bar, at index 0. Its presence in
                // selectedIndices becomes the new visibility.
                override fun onPositiveAction(
                    selectedIndices: List<Int>,
                    selectedOptions: List<String>
                ) {
                    globalSettingsViewModel.apply {
                        setMapInfoBarVisible(0 in selectedIndices)
                        // The settings are saved first. updateMapElement then reads the flag back
                        // from globalSettings, not from selectedIndices.
                        saveGlobalSettings(kv)
                    }
                    // 触发地图 UI 元素更新
                    updateMapElement()
                }
            }
        )
        .build()

    /**
     * 初始化杆长和杆长补偿的单位显示控件。
     */
    private fun initUnitViews() {
        binding.apply {
            // Both unit views start at 0.0 metres until the globalSettings observer sets the
            // stored values. The pole-length text puts its label before the number, so 2.0 metres
            // shows as the label, 2.000 and the unit symbol.
            utvPoleLength.init(
                context,
                unitViewModel,
                0.0,
                UnitConverter.UnitType.LENGTH,
                UnitConverter.LengthUnit.METER,
            ) { value, unit ->
                String.format(
                    Locale.CHINA,
                    "%s%.3f%s",
                    getString(R.string.pole_length_1),
                    value,
                    (unit as UnitConverter.LengthUnit).symbol,
                )
            }
            // Compensation shows only the number and the symbol. The unit is cast to LengthUnit,
            // which matches the LENGTH type passed in.
            utvPoleLengthCompensation.init(
                context,
                unitViewModel,
                0.0,
                UnitConverter.UnitType.LENGTH,
                UnitConverter.LengthUnit.METER,
            ) { value, unit ->
                String.format(Locale.CHINA, "%.3f%s", value, (unit as UnitConverter.LengthUnit).symbol)
            }
        }
    }

    /**
     * 处理测量点详情页返回的结果：绘制点、更新差值基准并保存测量点。
     */
    private fun onPointMeasurementResult(result: ActivityResult) {
        // A cancelled detail screen changes nothing; neither does a result without the entity
        // extra.
        if (result.resultCode != RESULT_OK) return

        // After this point the entity is drawn and becomes the delta baseline. The delta column is
        // then zeroed, since the point was just taken at the current position; the next coordinate
        // emission recomputes real differences against it.
        val pointMeasurementData = result.data?.getParcelableExtra<PointMeasurementEntity>(
            "extra_point_measurement_data",
        ) ?: return

        // 绘制点
        drawCollectPoint(pointMeasurementData).also {
            // 更新点信息至 lastCollectedCoordinates
            updateLastCollectedCoordinates(it)

            // 重置差值坐标显示
            resetDeltaValues()

            // 更新时间并保存点信息
            it.updateTime = Instant.now().toEpochMilli()
            // The marker and the baseline are already in place before this save, so both remain
            // even if the save fails. The point is linked to the project only on success.
            pointMeasurementBoxViewModel.putPointMeasurement(it) { success ->
                // 保存成功后将测量点加入当前项目
                if (success) {
                    // Linking to the project runs only after the point itself has been stored.
                    updateProjectWithPointMeasurement(it)
                }
            }
        }
    }

    /**
     * 将测量点加入当前项目并保存项目，成功后刷新测量点列表并生成下一个点名。
     */
    internal fun updateProjectWithPointMeasurement(updatedPointMeasurementData: PointMeasurementEntity) {
        // With no current project nothing happens: the point stays saved but unlinked, no toast is
        // shown and the point name does not advance.
        projectBoxViewModel.currentProject.value?.let { project ->
            project.pointMeasurements.add(updatedPointMeasurementData)
            project.updateTime = Instant.now().toEpochMilli()
            projectBoxViewModel.putProject(project) { success ->
                if (success) {
                    // The list refresh, the success toast and the next point name follow only a
                    // successful project save. On failure, the same name stays in the field.
                    pointMeasurementBoxViewModel.refreshPointMeasurements()
                    Toaster.show(getString(R.string.save_success))
                    initNextPointName()
                } else {
                    Toaster.show(getString(R.string.save_failed))
                }
            }
        }
    }

    /**
     * 缓存最近保存的测量点坐标，作为差值计算的基准。
     */
    private fun updateLastCollectedCoordinates(pointMeasurementData: PointMeasurementEntity) {
        // All three types are cached, not only the displayed one, so switching format still
        // measures deltas against the same point. The cache uses target coordinates, whereas
        // markers are placed at the current geodetic position.
        lastCollectedCoordinates[CoordinateTypeEnum.GEODETIC] = GeodeticCoordinate(
            latitude = pointMeasurementData.targetGeodeticLatitude,
            longitude = pointMeasurementData.targetGeodeticLongitude,
            height = pointMeasurementData.targetGeodeticHeight,
        )
        lastCollectedCoordinates[CoordinateTypeEnum.CARTESIAN] = CartesianCoordinate(
            x = pointMeasurementData.targetCartesianX,
            y = pointMeasurementData.targetCartesianY,
            z = pointMeasurementData.targetCartesianZ,
        )
        // Zone, band, grid square and hemisphere are copied as well, although the delta uses only
        // northing, easting and height.
        lastCollectedCoordinates[CoordinateTypeEnum.PROJECTED] = ProjectedCoordinate(
            northing = pointMeasurementData.targetProjectedNorthing,
            easting = pointMeasurementData.targetProjectedEasting,
            height = pointMeasurementData.targetProjectedHeight,
            zone = pointMeasurementData.targetProjectedZone,
            latitudeBand = pointMeasurementData.targetProjectedLatitudeBand,
            mgrsGridSquare = pointMeasurementData.targetProjectedMgrsGridSquare,
            hemisphere = pointMeasurementData.targetProjectedHemisphere,
        )
    }

    /**
     * 生成下一个点名并填入点名输入框。
     */
    private fun initNextPointName() {
        // The view model produces the name and hands it to this callback, which writes it into the
        // name field.
        pointMeasurementBoxViewModel.generateNextPointName(
            callback = { nextPointName ->
                binding.etPointName.setText(nextPointName)
            },
        )
    }

    /**
     * 创建指定倾斜测量模块的初始化对话框。
     */
    private fun createTiltMeasurementInitializationDialog(moduleType: TiltMeasurementModuleType): TiltMeasurementInitializationDialog =
        TiltMeasurementInitializationDialog(context = context) {
            // 当用户手动关闭对话框时设置标志
            tiltMeasurementModules[moduleType]?.userHidInitDialog = true
            // Hiding also clears isInitDialogShown. userHidInitDialog stays set, so later status
            // reports do not reopen this dialog.
            hideTiltMeasureInitDialog(moduleType = moduleType)
        }

    /**
     * 启动对话框和各个模块的状态记录。
     */
    private fun initDialogs() {
        // 初始化天线高录入窗
        dialogManager.addDialog(
            tag = ANTENNA_HEIGHT_INPUT_DIALOG,
            dialog = createAntennaHeightInputDialog(),
        )

        // Iterates the keys filled by initTiltMeasureModules; if the map were empty, no tilt
        // dialog would be registered.
        for (key in tiltMeasurementModules.keys) {
            // 初始化各倾斜测量模块的初始化对话框
            dialogManager.addDialog(
                tag = getTiltMeasurementInitializationDialogKey(key),
                dialog = createTiltMeasurementInitializationDialog(key),
            )
        }

        // 初始化地图元素控制对话框
        dialogManager.addDialog(
            tag = ELEMENT_CONTROL_CHECKBOX_DIALOG,
            dialog = createElementControlCheckboxDialog(),
        )
    }

    /**
     * 在地图上绘制所有已测量的点。
     */
    private fun drawAllPoints(points: List<PointMeasurementEntity>) {
        // Each saved point is drawn at its current geodetic position, with its own uuid as the
        // marker id and its name as the label.
        points.forEach {
            // 1. 提取坐标
            val latLngBean = LatLonBean(
                lat = it.currentGeodeticLatitude,
                lng = it.currentGeodeticLongitude,
            )
            // An unknown identificationId leaves iconName null, and the null is passed to the
            // marker options unchanged.
            val point = GeoJson.Point(latLngBean)

            // 2. 从统一数据源获取图标资源名
            val iconName = PointIdentificationData.getItemById(it.identificationId)
                ?.let { item ->
                    resources.getResourceEntryName(item.src)  //  图标名称
                }

            // 3. 使用工厂方法创建标注选项
            val markerOptions = mapDrawingOptions?.createPointMeasurementMarkerOptions (
                text = it.name,
                imageName = iconName,
            )

            // 4. 执行绘制
            mapViewManager?.executeMarkerController { controller ->
                controller.addMarker(it.uuid.toString(), point, markerOptions)
            }
        }
    }

    /**
     *  绘制测量点
     */
    private fun drawCollectPoint(savedPointMeasurementData: PointMeasurementEntity): PointMeasurementEntity {
        // 提取坐标
        val latLngBean = LatLonBean(
            lat = savedPointMeasurementData.currentGeodeticLatitude,
            lng = savedPointMeasurementData.currentGeodeticLongitude,
        )
        // Unlike drawAllPoints, the marker id here is a fresh random UUID rather than the entity's
        // uuid.
        val point = GeoJson.Point(latLngBean)

        // 从统一数据源获取图标资源名
        val iconName = PointIdentificationData.getItemById(savedPointMeasurementData.identificationId)
            ?.let { item ->
                resources.getResourceEntryName(item.src)  //  图标名称
            }

        // 使用工厂方法创建标注选项
        val markerOptions = mapDrawingOptions?.createPointMeasurementMarkerOptions (
            text = savedPointMeasurementData.name,
            imageName = iconName,
        )

        // 执行绘制
        mapViewManager?.executeMarkerController { controller ->
            controller.addMarker(UUID.randomUUID().toString(), point, markerOptions)
        }

        // Returns its argument so the caller can chain the rest of the result handling on it.
        return savedPointMeasurementData
    }

    /**
     * 显示地图元素控制对话框，并勾选当前已显示的元素。
     */
    fun onElementControlClick(view: View) {
        // 用户选择
        val selectedIndices: MutableList<Int> = mutableListOf()

        // The preselection mirrors the stored info-bar flag; index 0 matches the dialog's single
        // option.
        globalSettingsViewModel.globalSettings.value?.let {
            // 信息栏
            if (it.isMapInfoBarVisible) {
                selectedIndices += 0
            }
        }
        // The dialog is shown first, then the selection is applied to the CheckBoxDialog
        // registered under this tag in initDialogs; any other type there would fail the cast.
        dialogManager.showDialog(ELEMENT_CONTROL_CHECKBOX_DIALOG)
        (dialogManager.getDialog(ELEMENT_CONTROL_CHECKBOX_DIALOG) as CheckBoxDialog).apply {
            setSelectedItems(selectedIndices)
        }
    }

    /**
     * 点击差值列时切换到下一个坐标显示格式。
     */
    fun onDeltaFormatClick(view: View) {
        // Has the same effect as tapping the value column.
        cycleToNextDisplayFormat()
    }

    /**
     * 点击坐标值列时切换到下一个坐标显示格式。
     */
    fun onValueFormatClick(view: View) {
        cycleToNextDisplayFormat()
    }

    /**
     * 显示天线高输入对话框，并填入当前杆长和杆长补偿。
     */
    private fun onAntennaHeightClick(
        binding: ActivityPointMeasurementBinding,
        view: View,
    ) {
        // The fields are refilled from the unit views on every open, so the dialog reflects
        // settings saved after it was built.
        dialogManager.showDialog(ANTENNA_HEIGHT_INPUT_DIALOG)
        (dialogManager.getDialog(ANTENNA_HEIGHT_INPUT_DIALOG) as InputDialog).apply {
            // This binding is the parameter; when called from initListeners it is the activity's
            // own binding object.
            setSubInputValue(binding.utvPoleLengthCompensation.getValue())
            setInputValue(binding.utvPoleLength.getValue())
        }
    }

    /**
     * 切换是否使用倾斜测量坐标数据。
     */
    fun onTiltUsageToggleClick(view: View) {
        // Saves the negated flag; does nothing before settings load. The icon and the inertial
        // status update from the globalSettings observer when the LiveData emits.
        globalSettingsViewModel.globalSettings.value?.let {
            updateIsUseTiltMeasurementCoordinateData(!it.isUseTiltMeasurementCoordinateData)
        }
    }

    /**
     * 打开坐标点库。
     */
    fun onCoordinatePointLibraryClick(view: View) {
        // A plain start with no result expected back.
        startActivity(Intent(context, CoordinatePointLibraryActivity::class.java))
    }

    /**
     * 切换到下一个坐标显示格式。
     */
    private fun cycleToNextDisplayFormat() {
        // The cycle follows enum declaration order and wraps around. With N entries, the last
        // ordinal N-1 gives (N-1+1) % N = 0, the first format. Adding an entry changes the cycle.
        val formats = CoordinateDisplayFormatEnum.entries
        val nextIndex = (currentCoordinateDisplayFormat.ordinal + 1) % formats.size
        // The new format may switch the coordinate type, so the whole display is rebuilt, rows
        // included, not only the values.
        currentCoordinateDisplayFormat = formats[nextIndex]
        // 格式变化时，完全刷新显示
        refreshCoordinateDisplay()
    }

    /**
     * 将右侧差值显示清零。
     */
    private fun resetDeltaValues() {
        // For each type, these are the same delta rows that updateDeltaCoordinateValues writes.
        val zeroRows = when (currentCoordinateType) {
            CoordinateTypeEnum.GEODETIC -> listOf(CoordinateRowType.DB, CoordinateRowType.DL, CoordinateRowType.DH_GEO)
            CoordinateTypeEnum.CARTESIAN -> listOf(CoordinateRowType.DX, CoordinateRowType.DY, CoordinateRowType.DZ)
            CoordinateTypeEnum.PROJECTED -> listOf(CoordinateRowType.DN, CoordinateRowType.DE, CoordinateRowType.DH)
        }
        // Only the rows of the displayed type are zeroed.
        zeroRows.forEach { deltaValueCoordinateDisplayManager.updateValue(it, 0.0) }
    }

    /**
     * 更新并保存杆长。
     */
    private fun updatePoleHeight(len: Double) {
        // As with every settings change in this class, the setter is followed by
        // saveGlobalSettings(kv).
        globalSettingsViewModel.poleLength = len
        globalSettingsViewModel.saveGlobalSettings(kv)
    }

    /**
     * 更新并保存杆长补偿。
     */
    private fun updatePoleLengthCompensation(compensation: Double) {
        // Also saves on its own, so one dialog confirm results in two saves.
        globalSettingsViewModel.poleLengthCompensation = compensation
        globalSettingsViewModel.saveGlobalSettings(kv)
    }

    /**
     * 为每种倾斜测量模块初始化状态数据。
     */
    private fun initTiltMeasureModules() {
        // Creates one fresh record per enum entry, each UNINITIALIZED with both dialog flags
        // false; calling this again would reset every module's state.
        TiltMeasurementModuleType.entries.forEach {
            tiltMeasurementModules[it] = TiltMeasurementData()
        }
    }

    /**
     * 更新并保存是否使用倾斜测量坐标数据。
     */
    private fun updateIsUseTiltMeasurementCoordinateData(useTiltMeasurementCoordinateData: Boolean) {
        // Only the tilt toggle calls this, passing the negation of the stored flag.
        globalSettingsViewModel.apply {
            setUseTiltMeasurementCoordinateData(useTiltMeasurementCoordinateData)
            saveGlobalSettings(kv)
        }
    }

    /**
     * 显示笛卡尔坐标及其差值。
     */
    private fun updateCartesianCoordinate(coordinate: CartesianCoordinate) {
        // Values go to X, Y and Z. Deltas are skipped until a point has been collected, because
        // the cache lookup is null before that.
        updateCoordinateValues(
            CoordinateRowType.X to coordinate.x,
            CoordinateRowType.Y to coordinate.y,
            CoordinateRowType.Z to coordinate.z,
        )

        // 更新差值坐标显示
        updateDeltaCoordinateValues(
            currentCoordinate = coordinate,
            lastCoordinate = lastCollectedCoordinates[CoordinateTypeEnum.CARTESIAN] as? CartesianCoordinate,
        )
    }

    /**
     * 显示大地坐标及其差值。
     */
    private fun updateGeodeticCoordinate(coordinate: GeodeticCoordinate) {
        // The as? cast yields null both before the first collection and if the cache held a
        // different type; in either case no delta is written.
        updateCoordinateValues(
            CoordinateRowType.B to coordinate.latitude,
            CoordinateRowType.L to coordinate.longitude,
            CoordinateRowType.H_GEO to coordinate.height,
        )

        // 更新差值坐标显示
        updateDeltaCoordinateValues(
            currentCoordinate = coordinate,
            lastCoordinate = lastCollectedCoordinates[CoordinateTypeEnum.GEODETIC] as? GeodeticCoordinate,
        )
    }

    /**
     * Shows northing, easting and height, with zone text on the second row, then the deltas. The
     * zone text is null when no coordinate system is loaded or isZoneVisible is false.
     */
    private fun updateProjectedCoordinate(coordinate: ProjectedCoordinate) {
        // 使用当前坐标投影类型的分带类型来构建分带字符串
        val zone: String? = coordinateSystemBoxViewModel.currentCoordinateSystem.value?.let {
            if (it.isZoneVisible) {
                when (it.projectionType) {
                    // UTM joins zone and latitude band, so zone 50 with band R gives "50R".
                    ProjectionTypeEnum.UTM -> {
                        "${coordinate.zone}${coordinate.latitudeBand}"
                    }

                    // MGRS adds a space and the grid square, for example "50R KL".
                    ProjectionTypeEnum.MGRS -> {
                        "${coordinate.zone}${coordinate.latitudeBand} ${coordinate.mgrsGridSquare}"
                    }

                    else -> {
                        "${coordinate.zone}"
                    }
                }
            } else {
                null
            }
        }

        // The zone text is attached to the E row because only index 1 receives additionalInfo.
        updateCoordinateValues(
            CoordinateRowType.N to coordinate.northing,
            CoordinateRowType.E to coordinate.easting,
            CoordinateRowType.H to coordinate.height,
            additionalInfo = zone,
        )

        // 更新差值坐标显示
        updateDeltaCoordinateValues(
            currentCoordinate = coordinate,
            lastCoordinate = lastCollectedCoordinates[CoordinateTypeEnum.PROJECTED] as? ProjectedCoordinate,
        )
    }

    /**
     * 显示倾斜角度。
     */
    @SuppressLint("SetTextI18n")
    internal fun updateTilt(tilt: Double) {
        // tiltFormatter rounds to two decimals and appends a degree sign, so 3.456 shows as 3.46°.
        // In this class, updateTilt is only ever called with 0.0.
        binding.tvTiltAngle.text = getString(R.string.tilt_measurement_1) +
                tiltFormatter.format(tilt)
    }

    /**
     * 根据模块是否已初始化更新其状态。
     */
    private fun updateTiltMeasureState(moduleType: TiltMeasurementModuleType, isInitialized: Boolean) {
        // The transitions are: an initialized report moves UNINITIALIZED or NEEDS_INITIALIZATION
        // to INITIALIZED, a lost report moves INITIALIZED to NEEDS_INITIALIZATION, and any other
        // lost report sets UNINITIALIZED. An initialized report leaves INITIALIZED as it is.
        // NEEDS_INITIALIZATION therefore lasts only until the next report.
        tiltMeasurementModules[moduleType]?.let { data ->
            data.state = when {
                // A module type missing from the map skips the whole update, since the lookup
                // above yields null.
                isInitialized && data.state != TiltMeasurementState.INITIALIZED ->
                    TiltMeasurementState.INITIALIZED

                !isInitialized && data.state == TiltMeasurementState.INITIALIZED ->
                    TiltMeasurementState.NEEDS_INITIALIZATION

                !isInitialized -> TiltMeasurementState.UNINITIALIZED
                else -> data.state
            }
        }
    }

    /**
     * 根据模块状态显示或隐藏其初始化对话框。
     */
    private fun handleTiltMeasureInitDialogVisibility(moduleType: TiltMeasurementModuleType) {
        // Runs right after updateTiltMeasureState, so it acts on the state just computed.
        tiltMeasurementModules[moduleType]?.let { data ->
            when (data.state) {
                TiltMeasurementState.UNINITIALIZED,
                TiltMeasurementState.NEEDS_INITIALIZATION -> {
                    // A dialog the user closed stays closed until the module reaches INITIALIZED
                    // or the global settings emit again; both clear the flag.
                    if (!data.userHidInitDialog) {
                        showTiltMeasureInitDialogIfNeeded(moduleType)
                    }
                }
                TiltMeasurementState.INITIALIZED -> {
                    // Reaching INITIALIZED hides the dialog and re-arms it, so a later loss of
                    // initialization can show it again.
                    hideTiltMeasureInitDialog(moduleType)
                    data.userHidInitDialog = false
                }
            }
        }
    }

    /**
     * isInitDialogShown stops repeated showDialog calls on every status report while a module
     * stays uninitialized. Only hideTiltMeasureInitDialog clears the flag.
     */
    private fun showTiltMeasureInitDialogIfNeeded(moduleType: TiltMeasurementModuleType) {
        tiltMeasurementModules[moduleType]?.let { data ->
            if (!data.isInitDialogShown) {
                data.isInitDialogShown = true
                dialogManager.showDialog(getTiltMeasurementInitializationDialogKey(moduleType))
            }
        }
    }

    /**
     * 已测量点加载完成后绘制到地图上。
     */
    private fun onMeasuredPointsLoaded(pointMeasurementList: List<PointMeasurementEntity>) {
        // Hands the loaded list straight to drawAllPoints.
        drawAllPoints(pointMeasurementList)
    }

    /**
     * 根据倾斜测量开关和各模块的初始化状态更新惯导状态显示。
     */
    private fun updateInertialNavigationStatus(globalSettings: GlobalSettingsBean?) {
        // There are three outcomes. With tilt data off, or null settings, the disabled icon and
        // text are shown. With tilt on but no module INITIALIZED, the activated pair is shown.
        // With tilt on and at least one INITIALIZED module, the enabled pair is shown.
        var isInertialNavigationStatus = false
        val isUseTiltMeasurementCoordinateData: Boolean =
            globalSettings?.isUseTiltMeasurementCoordinateData ?: false

        if (tiltMeasurementModules.values.isNotEmpty()) {
            // One initialized module is enough; the loop stops at the first.
            for (value in tiltMeasurementModules.values) {
                if (value.state == TiltMeasurementState.INITIALIZED) {
                    isInertialNavigationStatus = true
                    break
                }
            }
        }

        // Icon and text use the same conditions in the same order, so they always describe the
        // same outcome.
        binding.ivInertialNavigation.setImageResource(
            when {
                !isUseTiltMeasurementCoordinateData -> R.drawable.ic_inertial_navigation_disabled
                !isInertialNavigationStatus -> R.drawable.ic_inertial_navigation_activated
                else -> R.drawable.ic_inertial_navigation_enabled
            }
        )

        binding.tvInertialNavigationStatus.text = getString(
            when {
                !isUseTiltMeasurementCoordinateData -> R.string.tilt_measurement_disabled_1
                !isInertialNavigationStatus -> R.string.tilt_measurement_activated_1
                else -> R.string.tilt_measurement_enabled
            }
        )
    }

    /**
     * 观察目标坐标、全局设置、定位状态和各倾斜测量模块的状态。
     */
    private fun observeViewModel() {
        // Each target flow is collected in its own child coroutine, so the three run concurrently
        // under lifecycleScope.
        lifecycleScope.launch {
            // 任一目标坐标更新时刷新坐标显示
            listOf(
                GlobalCoordinateManager.targetGeodeticCoordinate to { value: Any? -> value as? GeodeticCoordinate },
                GlobalCoordinateManager.targetCartesianCoordinate to { value: Any? -> value as? CartesianCoordinate },
                GlobalCoordinateManager.targetProjectedCoordinate to { value: Any? -> value as? ProjectedCoordinate },
            ).forEach { (flow, selector) ->
                launch {
                    // The selector casts each value to its expected type; nulls and values of
                    // another type are dropped by filterNotNull. An emission from any of the three
                    // flows triggers updateCoordinateValues, which reads only the displayed type.
                    // For example, a cartesian update while projected is shown still refreshes the
                    // projected values.
                    flow.map(selector)
                        .filterNotNull()
                        .collectLatest {
                            // collectLatest would cancel an unfinished block when a newer value
                            // arrives; this block does not suspend.
                            updateCoordinateValues()
                        }
                }
            }
        }

        // 监听全局设置的变化，以更新UI和功能状态
        globalSettingsViewModel.globalSettings.observe(lifecycleOwner) { globalSettings ->
            // 杆长及杆长补偿
            binding.utvPoleLength.setValue(globalSettings.poleLength)
            // The stored pole length and compensation replace the initial 0.0 in the unit views on
            // every settings emission.
            binding.utvPoleLengthCompensation.setValue(globalSettings.poleLengthCompensation)

            // 倾斜测量开关图标
            binding.ivTiltMeasurement.setImageResource(
                if (globalSettings.isUseTiltMeasurementCoordinateData) {
                    R.drawable.ic_tilt_measurement_enabled
                } else {
                    R.drawable.ic_tilt_measurement_disabled
                }
            )

            //清空弹窗状态
            tiltMeasurementModules.values.forEach { data ->
                data.userHidInitDialog = false
            }

            // 设置惯导状态
            updateInertialNavigationStatus(globalSettings)
        }

        // Tilt shows 0.00° before the first location status arrives. It is reset to zero whenever
        // the solution is not RTK fixed; this class itself writes only zero.
        lifecycleScope.launch {
            updateTilt(0.0)

            // 监听定位状态
            RtkDataManager.instance.locationStatus.collect { locationStatus ->
                // 非 RTK 固定解时倾斜角归零
                if (!locationStatus.isRtkFixed()) {
                    updateTilt(0.0)
                }
            }
        }

        // Three module collectors run side by side. Each forwards its manager's reports to
        // handleTiltMeasurementStatus with its own module type.
        lifecycleScope.launch {
            // 监听各倾斜测量模块的状态
            launch { observeIM23TiltMeasurementStatus() }
            launch { observeUM981TiltMeasurementStatus() }
            launch { observe614EPTiltMeasurementStatus() }
        }
    }

    /**
     * Called once the map manager exists, revealing the map.
     */
    private fun hideLoadingLayout() {
        binding.layoutLoading.root.visibility = View.GONE
    }

    /**
     * Suspends for as long as the flow is collected; cancelling lifecycleScope ends it.
     */
    internal suspend fun observeIM23TiltMeasurementStatus() {
        IM23TiltMeasurementManager.tiltMeasurementStatus.collect { status ->
            handleTiltMeasurementStatus(TiltMeasurementModuleType.IM23, status)
        }
    }

    /**
     * Reports are tagged as EP614 regardless of their contents; the status class is checked later.
     */
    private suspend fun observe614EPTiltMeasurementStatus() {
        EP614TiltMeasurementManager.tiltMeasurementStatus.collect { status ->
            handleTiltMeasurementStatus(TiltMeasurementModuleType.EP614, status)
        }
    }

    /**
     * Reports are tagged as UM981; the runtime status class decides which branch handles them.
     */
    internal suspend fun observeUM981TiltMeasurementStatus() {
        UM981TiltMeasurementManager.tiltMeasurementStatus.collect { status ->
            handleTiltMeasurementStatus(TiltMeasurementModuleType.UM981, status)
        }
    }

    /**
     * EXCELLENT or GOOD count as initialized and every other precision does not. UNKNOWN is
     * already filtered out before this is called.
     */
    private fun is614EPTiltMeasurementInitialized(tiltMeasurementStatus: EP614PrecisionStatus): Boolean =
        tiltMeasurementStatus == EP614PrecisionStatus.EXCELLENT ||
                tiltMeasurementStatus == EP614PrecisionStatus.GOOD

    /**
     * Only CONVERGENCE counts as initialized.
     */
    private fun isUM981TiltMeasurementInitialized(tiltMeasurementStatus: RtkCmd.RTKTiltMeasurementStatusEnum): Boolean =
        tiltMeasurementStatus == RtkCmd.RTKTiltMeasurementStatusEnum.CONVERGENCE

    /**
     * Both READY and F_INIT_OK must be present; a set holding only READY returns false.
     */
    private fun isIM23TiltMeasurementInitialized(tiltMeasurementStatuses: Set<RtkCmd.FMITiltMeasurementStatusEnum>): Boolean =
        tiltMeasurementStatuses.contains(RtkCmd.FMITiltMeasurementStatusEnum.READY) &&
                tiltMeasurementStatuses.contains(RtkCmd.FMITiltMeasurementStatusEnum.F_INIT_OK)

    /**
     * Nothing happens unless shouldProcessTiltMeasurement passes. While the gate is closed, module
     * states, dialogs and the inertial status keep their last values. Settings and location are
     * read at call time, not carried with the status.
     */
    private fun <T : BaseTiltMeasurementStatus> handleTiltMeasurementStatus(
        moduleType: TiltMeasurementModuleType,
        tiltMeasurementStatus: T,
    ) {
        val globalSettings = globalSettingsViewModel.globalSettings.value
        val locationStatus = RtkDataManager.instance.locationStatus.value

        if (shouldProcessTiltMeasurement(globalSettings, locationStatus)) {
            // Dispatches on the runtime status class. A status of any other subclass updates no
            // module but still refreshes the inertial status.
            when (tiltMeasurementStatus) {
                is IM23TiltMeasurementStatus -> {
                    // IM23模块仅从获取到数据时开始有效
                    if (tiltMeasurementStatus.statuses.isNotEmpty()) {
                        // An empty status set means no data yet, so the report is skipped rather
                        // than treated as a loss of initialization.
                        val isTiltMeasurementInitialized =
                            isIM23TiltMeasurementInitialized(tiltMeasurementStatus.statuses)
                        updateTiltMeasureState(moduleType, isTiltMeasurementInitialized)
                        handleTiltMeasureInitDialogVisibility(moduleType)
                    }
                }

                is UM981TiltMeasurementStatus -> {
                    // A null status is skipped in the same way and does not change the module's
                    // state.
                    tiltMeasurementStatus.status?.let {
                        val isTiltMeasurementInitialized =
                            isUM981TiltMeasurementInitialized(it)
                        updateTiltMeasureState(moduleType, isTiltMeasurementInitialized)
                        handleTiltMeasureInitDialogVisibility(moduleType)
                    }
                }

                is EP614TiltMeasurementStatus -> {
                    // 仅在获取到数据时开始判定，避免初期数据未获取时发生误判
                    if (tiltMeasurementStatus.precisionStatus != EP614PrecisionStatus.UNKNOWN) {
                        val isTiltMeasurementInitialized =
                            is614EPTiltMeasurementInitialized(
                                tiltMeasurementStatus.precisionStatus
                            )
                        updateTiltMeasureState(moduleType, isTiltMeasurementInitialized)
                        handleTiltMeasureInitDialogVisibility(moduleType)
                    }
                }

                else -> {}
            }

            // 更新整体倾斜测量功能的状态
            updateInertialNavigationStatus(globalSettings)
        }
    }

    /**
     * All four conditions must hold: coordinates from an external device, tilt data switched on,
     * an RTK fixed solution, and not base-station mode. Null settings fail the second check.
     */
    private fun shouldProcessTiltMeasurement(
        globalSettings: GlobalSettingsBean?,
        locationStatus: LocationStatus,
    ): Boolean {
        // Both list entries are evaluated before all runs, so neither short-circuits the other.
        val conditions = listOf(
            GlobalCoordinateManager.currentSource.value == CoordinateSourceEnum.EXTERNAL_DEVICE,
            globalSettings?.isUseTiltMeasurementCoordinateData == true,
        )
        return conditions.all { it } && locationStatus.isRtkFixed() && !locationStatus.isBaseStationMode()
    }

    private fun getTiltMeasurementInitializationDialogKey(moduleType: TiltMeasurementModuleType): String {
        // UM981 gives "UM981_TILT_MEASUREMENT_INITIALIZATION_DIALOG"; renaming an enum entry
        // changes its tag.
        return moduleType.name + TILT_MEASUREMENT_INITIALIZATION_DIALOG_SUFFIX
    }

    /**
     * Dismisses only when this class recorded the dialog as shown, so repeated INITIALIZED reports
     * make no further dismiss calls.
     */
    private fun hideTiltMeasureInitDialog(moduleType: TiltMeasurementModuleType) {
        tiltMeasurementModules[moduleType]?.let { data ->
            if (data.isInitDialogShown) {
                data.isInitDialogShown = false
                dialogManager.dismissDialog(
                    tag = getTiltMeasurementInitializationDialogKey(moduleType),
                )
            }
        }
    }

    /**
     * Recomputed from the display format on every read, so changing the format also changes which
     * coordinate type is shown and differenced.
     */
    private val currentCoordinateType: CoordinateTypeEnum get() = CoordinateUtils.getCoordinateTypeFromDisplayFormat(
        displayFormat = currentCoordinateDisplayFormat,
    )

    /**
     * 布局就绪后初始化地图并绘制已测量的点。
     */
    private fun initMap() {
        // 当视图树初始化完成时执行初始化
        runWhenLayoutReady {
            // The map manager and drawing options are created before the points are drawn, because
            // drawing reads both.
            initMapWebViewManager()
            initMeasuredPoints()
        }
    }

    /**
     * 初始化已选地图的 WebView 管理器。
     */
    private fun initMapWebViewManager() {
        // 地图视图
        mapViewManager = MapViewManagerFactory.createManager(
            context = this,
            container = binding.flMap,
            lifecycleOwner = lifecycleOwner,
            mapElementControl = binding.layoutMapElementControl.ivMapElementControl,
            mapElementControlContainer = binding.layoutMapElementControl.flMapElementControl,
            mapCurrentPositioning = binding.layoutMapCurrentPositioning.ivMapCurrentPositioning,
            mapCurrentPositioningContainer = binding.layoutMapCurrentPositioning.flMapCurrentPositioning,
            mapCameraLock = binding.layoutMapCameraLock.ivMapCameraLock,
            mapCameraLockContainer = binding.layoutMapCameraLock.flMapCameraLock,
        )

        // Assigned only here, after the manager; until then, marker options resolve to null.
        mapDrawingOptions = MapDrawingOptions(resources, this)

        // 隐藏加载布局
        hideLoadingLayout()
    }

    /**
     * Draws the list value delivered to this one-time observer; points saved later are drawn one
     * at a time through drawCollectPoint.
     */
    private fun initMeasuredPoints() {
        // 观察一次测量点列表并绘制
        pointMeasurementBoxViewModel.pointMeasurementList.observeOnce(this) {
            onMeasuredPointsLoaded(it)
        }
    }

    /**
     * 倾斜测量模块的状态数据。
     */
    data class TiltMeasurementData(
        var state: TiltMeasurementState = TiltMeasurementState.UNINITIALIZED,
        var isInitDialogShown: Boolean = false,
        var userHidInitDialog: Boolean = false,
    )

    /**
     * 倾斜测量模块类型。
     */
    enum class TiltMeasurementModuleType {
        /**
         * Each entry gets a state record and an initialization dialog, and its name forms that
         * dialog's tag.
         */
        IM23, UM981, EP614
    }

    /**
     * 倾斜测量模块的初始化状态。
     */
    enum class TiltMeasurementState {
        UNINITIALIZED,    // 未初始化
        INITIALIZED,      // 已初始化
        NEEDS_INITIALIZATION // 需要初始化（初始化后丢失）
    }
}
