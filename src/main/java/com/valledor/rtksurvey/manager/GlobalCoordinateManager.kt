/*
 * Holds the device's current position and motion as state flows, and turns each raw longitude,
 * latitude and height into target geodetic, cartesian and projected coordinates using CRS
 * parameters built from the coordinate system the view model currently selects. Readings enter
 * through GPS or external-device entry points, and each one acts only while its own source is
 * selected. Numeric input goes straight to updateCoordinate, while string input is first converted
 * to decimal degrees on a background coroutine. updateCoordinate stores the original coordinate
 * and launches a calculation that, under the mutex, writes the target flows and a
 * CoordinateSnapshot, then emits it to a flow whose collector stores it as JSON in MMKV.
 * initialize must run before any calculation, because it sets the view model and the parameters
 * and restores the last saved snapshot.
 */
package com.valledor.rtksurvey.manager

import com.google.gson.Gson
import com.valledor.appmodule.bean.CoordinateSourceEnum
import com.valledor.appmodule.entity.CoordinateSystemEntity
import com.valledor.common.manager.logManager
import com.valledor.coordsys.bean.GeodeticCoordinateAngleFormatEnum
import com.valledor.coordsys.manager.CartesianCoordinate
import com.valledor.coordsys.manager.CoordinateTransformManager
import com.valledor.coordsys.manager.CustomCrsParams
import com.valledor.coordsys.manager.FixedDifferenceParams
import com.valledor.coordsys.manager.FourParameterParams
import com.valledor.coordsys.manager.GeodeticCoordinate
import com.valledor.coordsys.manager.HorizontalAdjustmentParams
import com.valledor.coordsys.manager.PlaneFittingParams
import com.valledor.coordsys.manager.ProjectedCoordinate
import com.valledor.coordsys.manager.SurfaceFittingParams
import com.valledor.coordsys.manager.VerticalAdjustmentParams
import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.viewmodel.CoordinateSystemBoxViewModel
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import com.valledor.appmodule.bean.isTrusted

/**
 * 全局坐标管理器
 *
 * 负责管理全局坐标系统的状态和操作，支持：
 * - GPS和外设坐标源管理
 * - 坐标系统转换和计算
 * - 精度管理和状态同步
 * - 方位角和速度更新
 * - 全局坐标状态持久化
 * - 协程安全的坐标数据更新
 */
object GlobalCoordinateManager {
    internal val log by logManager("GlobalCoordinateManager")

    /**
     * Set only by initialize; updateCustomCrsParams reads it, so calling onCoordinateSystemChanged
     * before initialize throws UninitializedPropertyAccessException.
     */
    private lateinit var coordinateSystemBoxViewModel: CoordinateSystemBoxViewModel

    // 当前坐标系统对应的自定义CRS参数
    internal var customParams: CustomCrsParams? = null

    /**
     * 数据源
     */
    internal val _currentSource = MutableStateFlow(CoordinateSourceEnum.GPS)
    /**
     * Starts as GPS, so GPS updates are accepted before any call to setCoordinateSource; every
     * update entry point compares against this value and drops input from the other source.
     */
    val currentSource: StateFlow<CoordinateSourceEnum> = _currentSource

    /**
     * 状态流
     */
    internal val _currentSpeed = MutableStateFlow(0.0)
    val currentSpeed: StateFlow<Double> = _currentSpeed
    /**
     * Changed only through updateAccuracy, which rejects negative values and leaves the previous
     * value in place.
     */
    internal val _currentAccuracy = MutableStateFlow(0.0)
    val currentAccuracy: StateFlow<Double> = _currentAccuracy
    /**
     * External-device values are normalized into 0 to below 360 before they are stored, while GPS
     * values are stored as given.
     */
    internal val _currentAzimuth = MutableStateFlow(0.0)
    val currentAzimuth: StateFlow<Double> = _currentAzimuth

    /**
     * The raw input as written by updateCoordinate, which builds it with latitude first and
     * longitude second; calculateAllCoordinates reads it inside the lock, not at call time.
     */
    internal val _originalGeodeticCoordinate = MutableStateFlow<GeodeticCoordinate>(GeodeticCoordinate(0.0, 0.0, 0.0))
    val originalGeodeticCoordinate: StateFlow<GeodeticCoordinate> = _originalGeodeticCoordinate
    /**
     * Copied from the original coordinate only when a launched calculation completes, so it can
     * lag behind the original flow for the duration of that calculation.
     */
    internal val _currentGeodeticCoordinate = MutableStateFlow<GeodeticCoordinate>(GeodeticCoordinate(0.0, 0.0, 0.0))
    val currentGeodeticCoordinate: StateFlow<GeodeticCoordinate> = _currentGeodeticCoordinate
    internal val _targetGeodeticCoordinate = MutableStateFlow<GeodeticCoordinate>(GeodeticCoordinate(0.0, 0.0, 0.0))
    val targetGeodeticCoordinate: StateFlow<GeodeticCoordinate> = _targetGeodeticCoordinate

    internal val _targetCartesianCoordinate = MutableStateFlow<CartesianCoordinate>(CartesianCoordinate(0.0, 0.0, 0.0))
    val targetCartesianCoordinate: StateFlow<CartesianCoordinate> = _targetCartesianCoordinate
    internal val _targetProjectedCoordinate = MutableStateFlow<ProjectedCoordinate>(ProjectedCoordinate(0.0, 0.0, 0.0, 0))
    val targetProjectedCoordinate: StateFlow<ProjectedCoordinate> =
        _targetProjectedCoordinate

    /**
     * Starts with zero timestamps, GPS source and zero coordinates; clearData writes the same
     * value back, so a consumer cannot tell a cleared state from one that has never been
     * calculated.
     */
    internal val _coordinateSnapshot = MutableStateFlow<CoordinateSnapshot>(
        CoordinateSnapshot(
            0L, 0L, 0L, CoordinateSourceEnum.GPS, 0.0, 0.0, 0.0,
            GeodeticCoordinate(0.0, 0.0, 0.0), GeodeticCoordinate(0.0, 0.0, 0.0),
            GeodeticCoordinate(0.0, 0.0, 0.0), CartesianCoordinate(0.0, 0.0, 0.0),
            ProjectedCoordinate(0.0, 0.0, 0.0, 0)
        )
    )
    val coordinateSnapshot: StateFlow<CoordinateSnapshot> = _coordinateSnapshot

    // 缓存角度转换结果，避免重复计算
    private val cache = ConcurrentHashMap<String, Any>()

    // 使用SupervisorJob确保子协程失败不会影响父协程
    internal val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Serializes calculateAllCoordinates, so the four target flows and the snapshot always come
     * from a single calculation; the two public calculate methods compute without taking it.
     */
    internal val mutex = Mutex()

    /**
     * Obtained when the object is first accessed, so App.instance must already exist at that
     * point.
     */
    private val kv = App.instance.getMMKV()
    private val gson = Gson()
    /**
     * A single key, so each save overwrites the previous snapshot and only the latest one is kept.
     */
    private const val KEY_LAST_COORDINATE_SNAPSHOT = "last_coordinate_snapshot"

    // 待保存的坐标快照，由setupCoordinateSnapshotSaving收集
    internal val saveCoordinateSnapshotFlow = MutableSharedFlow<CoordinateSnapshot>()

    /**
     * Starts the save collector the first time the object is touched, which is before any
     * calculation of this object can emit.
     */
    init {
        setupCoordinateSnapshotSaving()
    }

    /**
     * 获取最新的坐标快照
     */
    fun getCoordinateSnapshot(): CoordinateSnapshot = coordinateSnapshot.value

    /**
     * 通过外接设备更新当前坐标数据
     */
    fun updateExternalDeviceCoordinate(
        longitude: Double,
        latitude: Double,
        height: Double,
        sourceTimestamp: Long = System.currentTimeMillis()
    ) {
        if (_currentSource.value == CoordinateSourceEnum.EXTERNAL_DEVICE) {
            log.d("Updating external device coordinate: $longitude, $latitude, $height, sourceTimestamp: $sourceTimestamp")
            // Validation runs on the caller's thread, but the transform is only launched, so this
            // returns before the target flows change.
            updateCoordinate(longitude, latitude, height, sourceTimestamp)
        } else {
            log.w("Attempted to update external device coordinate when source is not EXTERNAL_DEVICE")
        }
    }


    /**
     * 通过GPS更新当前坐标数据
     */
    fun updateGpsCoordinate(
        longitude: Double,
        latitude: Double,
        height: Double,
        sourceTimestamp: Long = System.currentTimeMillis()
    ) {
        if (_currentSource.value == CoordinateSourceEnum.GPS) {
            log.d("Updating GPS coordinate: $longitude, $latitude, $height, sourceTimestamp: $sourceTimestamp")
            updateCoordinate(longitude, latitude, height, sourceTimestamp)
        } else {
            log.w("Attempted to update GPS coordinate when source is not GPS")
        }
    }


    /**
     * 通过外接设备更新当前坐标数据（字符串格式）
     */
    fun updateExternalDeviceCoordinate(
        longitude: String,
        latitude: String,
        height: Double,
        format: GeodeticCoordinateAngleFormatEnum,
        sourceTimestamp: Long = System.currentTimeMillis()
    ) {
        if (_currentSource.value == CoordinateSourceEnum.EXTERNAL_DEVICE) {
            log.d("Updating external device coordinate (string): $longitude, $latitude, $height, format: $format, sourceTimestamp: $sourceTimestamp")
            // Parsing happens off the caller's thread, and parse failures are logged rather than
            // thrown back to the caller.
            updateCoordinateAsync(longitude, latitude, height, format, sourceTimestamp)
        } else {
            log.w("Attempted to update external device coordinate when source is not EXTERNAL_DEVICE")
        }
    }

    /**
     * 通过GPS更新当前坐标数据（字符串格式）
     */
    fun updateGpsCoordinate(
        longitude: String,
        latitude: String,
        height: Double,
        format: GeodeticCoordinateAngleFormatEnum,
        sourceTimestamp: Long = System.currentTimeMillis()
    ) {
        if (_currentSource.value == CoordinateSourceEnum.GPS) {
            log.d("Updating GPS coordinate (string): $longitude, $latitude, $height, format: $format, sourceTimestamp: $sourceTimestamp")
            updateCoordinateAsync(longitude, latitude, height, format, sourceTimestamp)
        } else {
            log.w("Attempted to update GPS coordinate when source is not GPS")
        }
    }

    /**
     * 计算所有坐标系统
     */
    private fun calculateAllCoordinates(sourceTimestamp: Long) {
        // Each call launches its own job. Because the original coordinate is read once the lock is
        // held, when updates arrive quickly several queued jobs may all compute from the newest
        // value.
        scope.launch {
            val startTime = System.currentTimeMillis()
            val snapshot = mutex.withLock {
                val params = customParams
                // Null until initialize or onCoordinateSystemChanged finds a selected coordinate
                // system; in that case nothing is calculated, emitted or saved.
                if (params == null) {
                    log.w("Custom CRS params not initialized, skipping coordinate calculation")
                    // Leaves the whole coroutine, and withLock still releases the mutex on the way
                    // out, so later calculations are not blocked.
                    return@launch
                }
                val original = _originalGeodeticCoordinate.value
                // The cartesian and projected results below are both derived from this transformed
                // geodetic value, not from the original input.
                val targetGeodetic = CoordinateTransformManager.toTargetGeodetic(original, params)
                val targetCartesian = CoordinateTransformManager.toCartesian(targetGeodetic, params)
                val targetProjected = CoordinateTransformManager.toProjected(targetGeodetic, params)
                // Current and original end up equal after every completed calculation.
                _currentGeodeticCoordinate.value = original
                _targetGeodeticCoordinate.value = targetGeodetic
                _targetCartesianCoordinate.value = targetCartesian
                _targetProjectedCoordinate.value = targetProjected
                val now = System.currentTimeMillis()
                // Positional order is source timestamp, calculation start, calculation done,
                // source, speed, accuracy and azimuth. Then come the original, current and target
                // geodetic, cartesian and projected coordinates. The start includes time spent
                // waiting for the mutex.
                CoordinateSnapshot(
                    sourceTimestamp, startTime, now, _currentSource.value,
                    _currentSpeed.value, _currentAccuracy.value, _currentAzimuth.value,
                    original, original, targetGeodetic, targetCartesian, targetProjected
                ).also {
                    _coordinateSnapshot.value = it
                    // Emitted inside the lock, so snapshots reach persistence in calculation order.
                    // With no replay or buffer, emit suspends until the collector started in init
                    // takes the value. With no collector, the value is dropped.
                    saveCoordinateSnapshotFlow.emit(it)
                }
            }
        }
    }

    /**
     * 根据指定的地理坐标计算坐标快照（阻塞调用方线程）
     */
    fun calculateCoordinatesForGeodetic(
        geodeticCoord: GeodeticCoordinate,
        sourceTimestamp: Long = System.currentTimeMillis(),
    ): CoordinateSnapshot {
        // Blocks the caller until the transform finishes. It leaves every flow untouched and emits
        // nothing, so the result is neither published nor persisted.
        return runBlocking {
            val startTime = System.currentTimeMillis()
            // Throws IllegalStateException when no coordinate system has been loaded, instead of
            // skipping as the background calculation does.
            val params = checkNotNull(customParams) { "Custom CRS params not initialized" }
            val targetGeodetic = CoordinateTransformManager.toTargetGeodetic(geodeticCoord, params)
            val targetCartesian = CoordinateTransformManager.toCartesian(targetGeodetic, params)
            val targetProjected = CoordinateTransformManager.toProjected(targetGeodetic, params)
            val now = System.currentTimeMillis()
            CoordinateSnapshot(
                sourceTimestamp, startTime, now, _currentSource.value,
                _currentSpeed.value, _currentAccuracy.value, _currentAzimuth.value,
                geodeticCoord, geodeticCoord, targetGeodetic, targetCartesian, targetProjected
            )
        }
    }

    /**
     * 使用指定坐标系统计算坐标快照
     */
    fun calculateCoordinatesWithCoordinateSystem(
        geodeticCoord: GeodeticCoordinate,
        coordinateSystem: CoordinateSystemEntity,
        sourceTimestamp: Long = System.currentTimeMillis()
    ): CoordinateSnapshot {
        return runBlocking {
            val startTime = System.currentTimeMillis()
            // Uses the given entity instead of customParams, so it does not depend on the selected
            // system; source, speed, accuracy and azimuth are still taken from the live state.
            val params = coordinateSystem.toCustomCrsParams()
            val targetGeodetic = CoordinateTransformManager.toTargetGeodetic(geodeticCoord, params)
            val targetCartesian = CoordinateTransformManager.toCartesian(targetGeodetic, params)
            val targetProjected = CoordinateTransformManager.toProjected(targetGeodetic, params)
            val now = System.currentTimeMillis()
            CoordinateSnapshot(
                sourceTimestamp, startTime, now, _currentSource.value,
                _currentSpeed.value, _currentAccuracy.value, _currentAzimuth.value,
                geodeticCoord, geodeticCoord, targetGeodetic, targetCartesian, targetProjected
            )
        }
    }

    /**
     * 清除所有数据
     */
    private fun clearData() {
        // 重置流状态
        _currentSpeed.value = 0.0
        // Resets everything except the source, customParams and the snapshot stored in MMKV; the
        // snapshot written below always carries GPS as its source, whatever source was just
        // selected.
        _currentAccuracy.value = 0.0
        _currentAzimuth.value = 0.0
        _originalGeodeticCoordinate.value = GeodeticCoordinate(0.0, 0.0, 0.0)
        _currentGeodeticCoordinate.value = GeodeticCoordinate(0.0, 0.0, 0.0)
        _targetGeodeticCoordinate.value = GeodeticCoordinate(0.0, 0.0, 0.0)
        _targetCartesianCoordinate.value = CartesianCoordinate(0.0, 0.0, 0.0)
        _targetProjectedCoordinate.value = ProjectedCoordinate(0.0, 0.0, 0.0, 0)
        _coordinateSnapshot.value = CoordinateSnapshot(
            0L, 0L, 0L, CoordinateSourceEnum.GPS, 0.0, 0.0, 0.0,
            GeodeticCoordinate(0.0, 0.0, 0.0), GeodeticCoordinate(0.0, 0.0, 0.0),
            GeodeticCoordinate(0.0, 0.0, 0.0), CartesianCoordinate(0.0, 0.0, 0.0),
            ProjectedCoordinate(0.0, 0.0, 0.0, 0)
        )
    }

    /**
     * 将度分秒格式转换为十进制 degree
     */
    private fun convertDegreeMinuteSecondsToDecimal(value: String): Double {
        // For example, 30°15'36" splits into 30, 15, 36 and an empty tail, giving 30 + 0.25 + 0.01
        // = 30.26. Input with too few parts or non-numeric text throws, and updateCoordinateAsync
        // catches that.
        val parts = value.split("°", "'", "\"")
        val degrees = parts[0].trim().toDouble()
        val minutes = parts[1].trim().toDouble()
        val seconds = parts[2].trim().toDouble()
        // The sign is taken from the degree text, so -30°15'36" gives -30 - 0.26 = -30.26, and
        // -0°30'0" gives -0.5 even though the degrees themselves parse to -0.0.
        val sign = if (parts[0].trim().startsWith("-")) -1.0 else 1.0
        return degrees + sign * (minutes / 60 + seconds / 3600)
    }

    /**
     * 将度分格式转换为十进制度
     */
    private fun convertDegreeMinutesToDecimal(value: String): Double {
        // For example, 120°30' splits into 120, 30 and an empty tail, giving 120.5; a negative
        // degree part subtracts the minutes in the same way as the seconds variant.
        val parts = value.split("°", "'")
        val degrees = parts[0].trim().toDouble()
        val minutes = parts[1].trim().toDouble()
        val sign = if (parts[0].trim().startsWith("-")) -1.0 else 1.0
        return degrees + sign * (minutes / 60)
    }

    /**
     * 将角度值转换为十进制度
     */
    internal fun convertToDecimalDegrees(value: String, format: GeodeticCoordinateAngleFormatEnum): Double {
        // The key combines the raw text with the format name, so the same text in another format
        // is cached separately. Entries are never removed.
        val cacheKey = "$value-$format"
        // When a conversion throws, getOrPut stores nothing and the exception reaches the caller;
        // every stored value is a Double, so the cast below always holds.
        return cache.getOrPut(cacheKey) {
            when (format) {
                GeodeticCoordinateAngleFormatEnum.DEGREES -> value.toDouble()
                GeodeticCoordinateAngleFormatEnum.DEGREES_MINUTES -> convertDegreeMinutesToDecimal(value)
                GeodeticCoordinateAngleFormatEnum.DEGREES_MINUTES_SECONDS -> convertDegreeMinuteSecondsToDecimal(
                    value
                )
            }
        } as Double
    }

    /**
     * 验证精度是否合理
     */
    private fun isValidAccuracy(accuracy: Double): Boolean = accuracy >= 0

    /**
     * 验证坐标是否合理
     */
    private fun isValidCoordinate(longitude: Double, latitude: Double, height: Double): Boolean {
        // Longitude and latitude bounds are inclusive, while height bounds are exclusive, so a
        // height of exactly 10000.0 or -1000.0 is rejected.
        return longitude in -180.0..180.0 && latitude in -90.0..90.0 && height > -1000.0 && height < 10000.0
    }

    /**
     * 验证速度是否合理
     */
    private fun isValidSpeed(speed: Double): Boolean = speed >= 0

    /**
     * 方位角范围 0.0 ~ 360
     */
    private fun normalizeAzimuth(azimuth: Double): Double {
        // Kotlin's % keeps the sign of the dividend: -30 gives -30 and then 330, 725 gives 5, and
        // 360 gives 0.
        val normalized = azimuth % 360
        return if (normalized < 0) normalized + 360 else normalized
    }

    /**
     * 恢复上次坐标快照
     */
    private fun restoreLastCoordinateSnapshot() {
        // Returns null when nothing has been saved under the key, which leaves all flows at their
        // current values.
        val snapshotJson = kv.decodeString(KEY_LAST_COORDINATE_SNAPSHOT)
        if (snapshotJson != null) {
            // The restored snapshot is marked RESTORED. Only the coordinate flows are copied back
            // below; the speed, accuracy, azimuth and source flows keep their current values.
            val snapshot = gson.fromJson(snapshotJson, CoordinateSnapshot::class.java)
                .copy(source = CoordinateSourceEnum.RESTORED)
            _coordinateSnapshot.value = snapshot
            _originalGeodeticCoordinate.value = snapshot.originalGeodetic
            _currentGeodeticCoordinate.value = snapshot.currentGeodetic
            _targetGeodeticCoordinate.value = snapshot.targetGeodetic
            _targetCartesianCoordinate.value = snapshot.targetCartesian
            _targetProjectedCoordinate.value = snapshot.targetProjected
            log.d("Last coordinate snapshot restored: $snapshot")
        } else {
            log.d("No saved coordinate snapshot found")
        }
    }

    /**
     * 保存最后坐标快照到持久存储
     */
    internal fun saveLastCoordinateSnapshot(snapshot: CoordinateSnapshot) {
        // Serialized with Gson, the same instance restoreLastCoordinateSnapshot reads with, so the
        // stored form follows CoordinateSnapshot's field names.
        val snapshotJson = gson.toJson(snapshot)
        kv.encode(KEY_LAST_COORDINATE_SNAPSHOT, snapshotJson)
        log.d("Last coordinate snapshot saved: $snapshot")
    }

    /**
     * 设置坐标快照保存
     */
    private fun setupCoordinateSnapshotSaving() {
        // 在协程中执行saveCoordinateSnapshotFlow的收集
        scope.launch {
            // Saves snapshots one at a time in arrival order. cleanup also cancels this collector,
            // and nothing in this object starts it again.
            saveCoordinateSnapshotFlow.collect { snapshot ->
                saveLastCoordinateSnapshot(snapshot)
            }
        }
    }

    /**
     * 扩展函数：将CoordinateSystemEntity转换为CustomCrsParams
     */
    internal fun CoordinateSystemEntity.toCustomCrsParams(): CustomCrsParams {
        // Copies fields one to one, groups the adjustment and fitting values into their parameter
        // objects, and turns a null grid or geoid file path into an empty string.
        return CustomCrsParams(
            // 投影参数 (Group 1)
            projectionType = projectionType,
            zoneType = zoneType,
            centralMeridian = centralMeridian,
            centralParallel = centralParallel,
            falseNorthing = falseNorthing,
            falseEasting = falseEasting,
            projectionScaleFactor = projectionScaleFactor,
            // 椭球转换参数 (Group 2)
            ellipsoidTransformModel = ellipsoidTransformModel,
            a = a,
            f = f,
            deltaA = deltaA,
            deltaF = deltaF,
            deltaX = deltaX,
            deltaY = deltaY,
            deltaZ = deltaZ,
            rotationX = rotationX,
            rotationY = rotationY,
            rotationZ = rotationZ,
            transformScaleFactor = transformScaleFactor,
            // 坐标顺序和转换模型 (Group 3)
            ordinalX = ordinalX,
            ordinalY = ordinalY,
            ordinalZ = ordinalZ,
            horizontalCorrectionModel = horizontalCorrectionModel,
            // 四参数转换参数
            fourParameterParams = FourParameterParams(
                northShift = fourParameterNorthShift,
                eastShift = fourParameterEastShift,
                rotation = fourParameterRotation,
                scaleFactor = fourParameterScaleFactor
            ),
            // 水平改正参数
            horizontalAdjustmentParams = HorizontalAdjustmentParams(
                northShift = horizontalAdjustmentNorthShift,
                eastShift = horizontalAdjustmentEastShift,
                rotation = horizontalAdjustmentRotation,
                scaleFactor = horizontalAdjustmentScaleFactor,
                northOrigin = horizontalAdjustmentNorthOrigin,
                eastOrigin = horizontalAdjustmentEastOrigin
            ),
            // 格网文件参数
            gridFilePath = gridFilePath ?: "",
            // 高程计算参数
            verticalCorrectionModel = verticalCorrectionModel,
            // 固定差改化参数
            fixedDifferenceA0 = FixedDifferenceParams(
                a0 = fixedDifferenceA0
            ),
            // 平面拟合参数
            planeFittingParams = PlaneFittingParams(
                a0 = planeFittingA0,
                a1 = planeFittingA1,
                a2 = planeFittingA2,
                northOrigin = planeFittingNorthOrigin,
                eastOrigin = planeFittingEastOrigin
            ),
            // 曲面拟合参数
            surfaceFittingParams = SurfaceFittingParams(
                a0 = surfaceFittingA0,
                a1 = surfaceFittingA1,
                a2 = surfaceFittingA2,
                a3 = surfaceFittingA3,
                a4 = surfaceFittingA4,
                a5 = surfaceFittingA5,
                northOrigin = surfaceFittingNorthOrigin,
                eastOrigin = surfaceFittingEastOrigin
            ),
            // 垂直调整参数
            verticalAdjustmentParams = VerticalAdjustmentParams(
                adjustmentParam = verticalAdjustmentParam,
                northSlope = verticalAdjustmentNorthSlope,
                eastSlope = verticalAdjustmentEastSlope,
                northOrigin = verticalAdjustmentNorthOrigin,
                eastOrigin = verticalAdjustmentEastOrigin
            ),
            // 格网文件参数
            geoidFilePath = geoidFilePath ?: "",

            // 线性标定参数
            xAxisShift = xAxisShift,
            yAxisShift = yAxisShift,
            zAxisShift = zAxisShift,
            calibrationScale = calibrationScale,
            calibrationRotation00 = calibrationRotation00,
            calibrationRotation01 = calibrationRotation01,
            calibrationRotation02 = calibrationRotation02,
            calibrationRotation10 = calibrationRotation10,
            calibrationRotation11 = calibrationRotation11,
            calibrationRotation12 = calibrationRotation12,
            calibrationRotation20 = calibrationRotation20,
            calibrationRotation21 = calibrationRotation21,
            calibrationRotation22 = calibrationRotation22,
            calibrationXAxisShift = calibrationXAxisShift,
            calibrationYAxisShift = calibrationYAxisShift,
            calibrationZAxisShift = calibrationZAxisShift,
        )
    }

    /**
     * 初始化坐标管理器
     */
    fun initialize(viewModel: CoordinateSystemBoxViewModel) {
        // The view model must be stored before updateCustomCrsParams runs, because that method
        // reads the current coordinate system from it.
        coordinateSystemBoxViewModel = viewModel
        // Uses the default of no recalculation, so the restored snapshot below is what consumers
        // see until the next coordinate update.
        updateCustomCrsParams()
        // 恢复最后坐标快照
        restoreLastCoordinateSnapshot()

        log.d("Coordinate manager initialized with viewModel: $viewModel")
    }

    fun onCoordinateSystemChanged() {
        log.i("Coordinate system changed, updating custom CRS params")
        // Only swaps the parameters; the target flows keep the results of the previous system
        // until the next coordinate update triggers a calculation.
        updateCustomCrsParams()
    }

    /**
     * 设置当前数据源
     */
    fun setCoordinateSource(source: CoordinateSourceEnum) {
        // The new source is set before clearing, so from this point updates from the previous
        // source are rejected.
        _currentSource.value = source
        log.i("Coordinate source set to: $source")
        // 清除数据
        clearData()
    }

    /**
     * 更新外接设备精度
     */
    fun updateExternalDeviceAccuracy(accuracy: Double) {
        if (_currentSource.value == CoordinateSourceEnum.EXTERNAL_DEVICE) {
            updateAccuracy(accuracy)
        } else {
            log.w("Attempted to update external device accuracy when source is not EXTERNAL_DEVICE")
        }
    }

    /**
     * 更新外接设备方位角
     */
    fun updateExternalDeviceAzimuth(azimuth: Double) {
        if (_currentSource.value == CoordinateSourceEnum.EXTERNAL_DEVICE) {
            // Normalized first, so for example -90 is stored as 270.
            updateAzimuth(normalizeAzimuth(azimuth))
        } else {
            log.w("Attempted to update external device azimuth when source is not EXTERNAL_DEVICE")
        }
    }

    /**
     * 更新外接设备速度
     */
    fun updateExternalDeviceSpeed(speed: Double) {
        if (_currentSource.value == CoordinateSourceEnum.EXTERNAL_DEVICE) {
            updateSpeed(speed)
        } else {
            log.w("Attempted to update external device speed when source is not EXTERNAL_DEVICE")
        }
    }

    /**
     * 更新GPS精度
     */
    fun updateGpsAccuracy(accuracy: Double) {
        if (_currentSource.value == CoordinateSourceEnum.GPS) {
            updateAccuracy(accuracy)
        } else {
            log.w("Attempted to update GPS accuracy when source is not GPS")
        }
    }

    /**
     * 更新GPS方位角
     */
    fun updateGpsAzimuth(azimuth: Double) {
        if (_currentSource.value == CoordinateSourceEnum.GPS) {
            // Passed on without normalization, unlike the external-device path.
            updateAzimuth(azimuth)
        } else {
            log.w("Attempted to update GPS azimuth when source is not GPS")
        }
    }

    /**
     * 更新GPS速度
     */
    fun updateGpsSpeed(speed: Double) {
        if (_currentSource.value == CoordinateSourceEnum.GPS) {
            updateSpeed(speed)
        } else {
            log.w("Attempted to update GPS speed when source is not GPS")
        }
    }

    /**
     * 更新方位角
     */
    private fun updateAzimuth(azimuth: Double) {
        // No range check here; whatever the caller passes is stored.
        _currentAzimuth.value = azimuth
        log.i("Updated azimuth: $azimuth")
    }


    // ===== 私有方法 =====

    /**
     * 更新精度
     */
    private fun updateAccuracy(accuracy: Double) {
        if (isValidAccuracy(accuracy)) {
            _currentAccuracy.value = accuracy
            log.i("Updated accuracy: $accuracy")
        } else {
            log.e("Invalid accuracy input: $accuracy")
        }
    }

    /**
     * 更新当前坐标数据
     */
    internal fun updateCoordinate(longitude: Double, latitude: Double, height: Double, sourceTimestamp: Long) {
        // Arguments are passed by name, so longitude and latitude cannot be swapped at this check.
        if (isValidCoordinate(
                longitude = longitude,
                latitude = latitude,
                height = height
            )
        ) {
            // 更新流
            _originalGeodeticCoordinate.value = GeodeticCoordinate(latitude, longitude, height)
            // The launched job reads the original coordinate written just above once it holds the
            // lock, and the log below runs before that calculation has finished.
            calculateAllCoordinates(sourceTimestamp = sourceTimestamp)

            log.i(
                "Updated coordinate: $longitude, $latitude, $height, " +
                        "sourceTimestamp: $sourceTimestamp"
            )
        } else {
            log.e("Invalid coordinate input: $longitude, $latitude, $height")
        }
    }

    /**
     * 异步更新当前坐标数据（字符串格式）
     */
    private fun updateCoordinateAsync(
        longitude: String,
        latitude: String,
        height: Double,
        format: GeodeticCoordinateAngleFormatEnum,
        sourceTimestamp: Long
    ) {
        // Each call is an independent coroutine on the default dispatcher, so nothing enforces
        // that updates from several calls finish in call order.
        scope.launch {
            try {
                val decimalLongitude = convertToDecimalDegrees(longitude, format)
                val decimalLatitude = convertToDecimalDegrees(latitude, format)
                updateCoordinate(decimalLongitude, decimalLatitude, height, sourceTimestamp)
            } catch (e: Exception) {
                // Only the message is logged; neither the flows nor the cache change for the
                // failed input.
                log.e("Failed to convert coordinate: $longitude, $latitude, format: $format, error: ${e.message}")
            }
        }
    }



    /**
     * 更新自定义CRS参数
     * @param recalculateAllCoordinates 是否重新计算所有坐标
     */
    private fun updateCustomCrsParams(recalculateAllCoordinates: Boolean = false) {
        // 获取最新的坐标系统
        val coordinateSys = coordinateSystemBoxViewModel.currentCoordinateSystem.value
        // When no system is selected, the previous customParams stay in place rather than being
        // reset to null.
        if (coordinateSys != null) {
            log.d("Updating custom CRS params with system: $coordinateSys")
            customParams = coordinateSys.toCustomCrsParams()
            log.d("Custom CRS params updated: $customParams")
            // Every call within this object uses the default false, so changing parameters never
            // recalculates on its own.
            if (recalculateAllCoordinates) {
                calculateAllCoordinates(System.currentTimeMillis())
            }
        } else {
            log.w("Current coordinate system is null")
        }
    }

    /**
     * 更新速度
     */
    private fun updateSpeed(speed: Double) {
        // Zero is accepted and negative values are rejected, leaving the previous speed in place.
        if (isValidSpeed(speed)) {
            _currentSpeed.value = speed
            log.i("Updated speed: $speed")
        } else {
            log.e("Invalid speed input: $speed")
        }
    }

    /**
     * 清理资源
     */
    fun cleanup() {
        // Cancels any running calculations, string conversions and the save collector. The scope
        // itself stays active, so later updates still launch, but their snapshots are no longer
        // saved.
        scope.coroutineContext.cancelChildren()
    }
}

/**
 * 判断坐标是否可信
 */
fun CoordinateSnapshot.isTrusted(): Boolean = source.isTrusted()
