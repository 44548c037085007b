/*
 * Shows an AB curve measurement received through the launching intent, lets the user rename it,
 * and either hands an edited copy back to the caller or uploads it as GeoJSON. The A and B points
 * are drawn from their stored target coordinates. Tapping any of a point's three coordinate rows
 * moves that point to the next display format and redraws it from the unchanged original data.
 * Save and upload both build the edited entity through readValuesFromFields, so they rename it the
 * same way. Upload waits for a callback-based HTTP request by suspending a coroutine and always
 * closes its progress dialog when it ends.
 */
package com.valledor.rtksurvey.activity.measure

import android.content.Intent
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.appmodule.uiwidgets.LabeledFieldView
import com.valledor.common.base.createViewModel
import com.valledor.common.features.inputmanager.InputManagerFeature
import com.valledor.common.manager.DialogManager
import com.valledor.common.utils.TimeUtils
import com.valledor.common.utils.UnitConverter
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.coordsys.bean.CoordinateDisplayFormatEnum
import com.valledor.coordsys.bean.CoordinateTypeEnum
import com.valledor.coordsys.bean.GeodeticCoordinateAngleFormatEnum
import com.valledor.network.api.UploadGeoJsonApi
import com.valledor.network.exception.ResultException
import com.valledor.network.model.HttpData
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.activity.my.LoginActivity
import com.valledor.rtksurvey.databinding.ActivityAbCurveSaveBinding
import com.valledor.rtksurvey.dialog.DialogState
import com.valledor.rtksurvey.dialog.StateDialog
import com.valledor.rtksurvey.utils.GeoJsonConverter
import com.valledor.rtksurvey.viewmodel.LoginViewModel
import com.valledor.rtksurvey.visualization.CoordinateFormatter
import com.valledor.rtksurvey.visualization.CoordinateRowType
import com.valledor.rtksurvey.visualization.CoordinateUtils
import java.lang.ref.WeakReference
import java.time.Instant
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class ABCurveMeasurementSaveActivity : BaseActivity<ActivityAbCurveSaveBinding>() {

    /**
     * The extra key is used twice: the caller passes the measurement in under it, and the Save
     * button returns the edited copy under the same key.
     */
    companion object {
        const val EXTRA_AB_CURVE_MEASUREMENT_DATA = "extra_ab_curve_measurement_data"
        /**
         * 弹窗 Key
         */
        private const val UPLOAD_STATE_DIALOG = "UPLOAD_STATE_DIALOG"
    }

    /**
     * Created lazily from lifecycleOwner; the upload dialog is registered in initDialogs and then
     * looked up by its key.
     */
    private val dialogManager: DialogManager by lazy { DialogManager.create(lifecycleOwner) }
    private val unitViewModel: UnitViewModel by createViewModel(UnitViewModel::class.java)
    private val loginViewModel: LoginViewModel by createViewModel(LoginViewModel::class.java)

    // 原始测量数据，用于保持不变的字段
    private val originalABCurveMeasurementData: ABCurveMeasurementEntity by lazy {
        // Read once on first access; if the extra is missing, that first access throws instead of
        // the screen running with no data.
        intent.getParcelableExtra<ABCurveMeasurementEntity>(EXTRA_AB_CURVE_MEASUREMENT_DATA)
            ?: throw IllegalArgumentException("AB curve measurement data must be provided")
    }

    // 原始测量点数据，用于保持数据不变
    private val originalPointAData: ABCurveMeasurementPointEntity? by lazy {
        // Takes the first point whose type is 'A'; if there is none it is null and the A rows are
        // never filled or redrawn.
        originalABCurveMeasurementData.tempPoints.find { it.pointType == 'A' }
    }

    private val originalPointBData: ABCurveMeasurementPointEntity? by lazy {
        originalABCurveMeasurementData.tempPoints.find { it.pointType == 'B' }
    }

    // 当前点A显示的坐标格式
    private var currentCoordinateDisplayFormatForPointA: CoordinateDisplayFormatEnum =
        CoordinateDisplayFormatEnum.GEODETIC_DEGREES

    // 当前点B显示的坐标格式
    private var currentCoordinateDisplayFormatForPointB: CoordinateDisplayFormatEnum =
        CoordinateDisplayFormatEnum.GEODETIC_DEGREES

    /**
     * Lazy because binding must exist before btnSave can be read; the set holds only a weak
     * reference, so it does not keep the button alive.
     */
    override val whitelistedViews: MutableSet<WeakReference<View>> by lazy {
        mutableSetOf(WeakReference<View>(binding.btnSave))
    }

    /**
     * Dialogs are registered before initUnitViews attaches the upload click handler, so uploadData
     * can always find UPLOAD_STATE_DIALOG by its key.
     */
    override fun initView() {
        initDialogs()
        initUnitViews()
        initListeners()
        initCoordinateTypeSwitch()
    }

    override fun initData() {
        // 使用传入的数据初始化UI
        displayABCurveMeasurementDetails(originalABCurveMeasurementData)
    }

    /**
     * 显示AB曲线测量数据详情
     */
    private fun displayABCurveMeasurementDetails(abCurveMeasurementData: ABCurveMeasurementEntity) {
        with(binding) {
            // 基本信息
            lfvMeasurementName.setFieldText(abCurveMeasurementData.name)
            lfvAbCurveLength.setFieldText(abCurveMeasurementData.horizontalCurveDistance)
            // totalPoints is shown as the stored count and is never recounted from tempPoints.
            lfvAbCurvePointCount.setFieldText(abCurveMeasurementData.totalPoints.toString())
            // createTime is an epoch timestamp; on save or upload it is replaced with the current
            // epoch milliseconds.
            lfvRecodeTime.setFieldText(TimeUtils.convertUtcTimestampToString(abCurveMeasurementData.createTime))

            // 显示点A坐标（原始数据）
            originalPointAData?.let {
                // Each point opens in the format it was saved with, and later taps move on from
                // there rather than from the default.
                currentCoordinateDisplayFormatForPointA = it.coordinateDisplayFormat
                displayCoordinateData('A', it)
            }

            // 显示点B坐标（原始数据）
            originalPointBData?.let {
                currentCoordinateDisplayFormatForPointB = it.coordinateDisplayFormat
                displayCoordinateData('B', it)
            }
        }
    }

    /**
     * 显示坐标数据
     */
    private fun displayCoordinateData(
        pointType: Char,
        abCurveMeasurementData: ABCurveMeasurementPointEntity
    ) {
        // 根据点类型选择相应的坐标显示格式
        val currentCoordinateDisplayFormat = when (pointType) {
            'A' -> currentCoordinateDisplayFormatForPointA
            'B' -> currentCoordinateDisplayFormatForPointB
            else -> CoordinateDisplayFormatEnum.GEODETIC_DEGREES
        }
        // The display format only picks one of three coordinate types; the when below has to
        // handle every CoordinateTypeEnum value so that each type gets its three rows.
        val coordinateType =
            CoordinateUtils.getCoordinateTypeFromDisplayFormat(currentCoordinateDisplayFormat)

        // 获取坐标数据
        val coordinateData: CoordinateData = when (coordinateType) {
            CoordinateTypeEnum.GEODETIC -> GeodeticCoordinateData(abCurveMeasurementData)
            CoordinateTypeEnum.CARTESIAN -> CartesianCoordinateData(abCurveMeasurementData)
            CoordinateTypeEnum.PROJECTED -> ProjectedCoordinateData(abCurveMeasurementData)
        }
        // For the cartesian and projected formats this falls back to DEGREES through the else
        // branch of toGeodeticCoordinateAngleFormat.
        val geodeticFormat =
            toGeodeticCoordinateAngleFormat(currentCoordinateDisplayFormat)
        // 根据点类型选择相应的坐标视图
        val coordView = when (pointType) {
            'A' -> listOf(binding.lfvPointACoord1, binding.lfvPointACoord2, binding.lfvPointACoord3)
            'B' -> listOf(binding.lfvPointBCoord1, binding.lfvPointBCoord2, binding.lfvPointBCoord3)
            else -> emptyList()
        }

        // 动态更新坐标行
        coordView.zip(coordinateData.values).forEachIndexed { index, (view, coordinate) ->
            // 从坐标数据中提取额外信息（如投影坐标的带信息）
            val additionalInfo = if (index == 1 && coordinateData is ProjectedCoordinateData) {
                // The zone suffix goes only on the second row (index 1, easting) of projected
                // data, and only when the point's isZoneVisible flag is set; every other row gets
                // null.
                if (abCurveMeasurementData.isZoneVisible) {
                    coordinateData.additionalInfo
                } else null
            } else null

            // zip stops at the shorter list, so an unknown point type with its empty view list
            // draws nothing.
            setCoordinateValue(
                view,
                coordinate.first,
                coordinate.second,
                geodeticFormat,
                additionalInfo
            )
        }
    }

    /**
     * The base features are loaded first, then the toolbar and input manager are added.
     */
    override fun loadFeatures() {
        super.loadFeatures()
        // The immersive status bar is attached only after the toolbar reports its binding is
        // ready.
        addFeatures(
            ToolbarFeature(
                binding.root,
                showBackButton = true,
                title = getString(R.string.abCurve_measurement),
                onBindingReady = { ImmersionBarFeature(null, R.color.status_bar_background).onAttach(this) }
            ),
            InputManagerFeature()
        )
    }

    /**
     * 初始化弹窗
     */
    private fun initDialogs() {
        dialogManager.addDialog(UPLOAD_STATE_DIALOG, StateDialog(context, 0L))
    }

    /**
     * 坐标数据类
     */
    sealed class CoordinateData {
        /**
         * Each subclass lists its three rows in display order, which is matched one to one with
         * the three LabeledFieldViews of a point.
         */
        abstract val values: List<Pair<CoordinateRowType, Double>>
    }

    data class GeodeticCoordinateData(private val abCurveMeasurementData: ABCurveMeasurementPointEntity) :
        CoordinateData() {
        /**
         * Built once at construction from the point's target geodetic fields: latitude, longitude,
         * height.
         */
        override val values: List<Pair<CoordinateRowType, Double>> = listOf(
            CoordinateRowType.B to abCurveMeasurementData.targetGeodeticLatitude,
            CoordinateRowType.L to abCurveMeasurementData.targetGeodeticLongitude,
            CoordinateRowType.H_GEO to abCurveMeasurementData.targetGeodeticHeight
        )
    }

    data class CartesianCoordinateData(private val abCurveMeasurementData: ABCurveMeasurementPointEntity) :
        CoordinateData() {
        /**
         * Built once from the target cartesian X, Y and Z fields.
         */
        override val values: List<Pair<CoordinateRowType, Double>> = listOf(
            CoordinateRowType.X to abCurveMeasurementData.targetCartesianX,
            CoordinateRowType.Y to abCurveMeasurementData.targetCartesianY,
            CoordinateRowType.Z to abCurveMeasurementData.targetCartesianZ
        )
    }

    data class ProjectedCoordinateData(private val abCurveMeasurementData: ABCurveMeasurementPointEntity) :
        CoordinateData() {
        /**
         * Built once from the target projected northing, easting and height.
         */
        override val values: List<Pair<CoordinateRowType, Double>> = listOf(
            CoordinateRowType.N to abCurveMeasurementData.targetProjectedNorthing,
            CoordinateRowType.E to abCurveMeasurementData.targetProjectedEasting,
            CoordinateRowType.H to abCurveMeasurementData.targetProjectedHeight
        )

        // 额外信息：带号（带号为0表示未知或无效，不显示）
        val additionalInfo: String? =
            abCurveMeasurementData.targetProjectedZone.takeIf { it != 0 }?.let { zone ->
                buildString {
                    // A zone of 0 already produced null. Otherwise, for example, zone 50 with band
                    // 'S' and grid square "TQ" gives "50S TQ".
                    append(zone)

                    // 如果有纬度带，添加纬度带
                    if (abCurveMeasurementData.targetProjectedLatitudeBand != '\u0000') {
                        // The NUL character marks that there is no latitude band, so nothing is
                        // appended.
                        append(abCurveMeasurementData.targetProjectedLatitudeBand)
                    }

                    // 如果有MGRS格网正方形，添加
                    if (abCurveMeasurementData.targetProjectedMgrsGridSquare.isNotBlank()) {
                        // A blank grid square is left out; a non-blank one is separated from the
                        // zone and band by a space.
                        append(" ")
                        append(abCurveMeasurementData.targetProjectedMgrsGridSquare)
                    }
                }
            }
    }

    /**
     * 将CoordinateDisplayFormatEnum映射到GeodeticCoordinateAngleFormatEnum
     */
    private fun toGeodeticCoordinateAngleFormat(
        format: CoordinateDisplayFormatEnum
    ): GeodeticCoordinateAngleFormatEnum {
        // Only the three geodetic formats carry an angle style; each maps to the angle format of
        // the same name.
        return when (format) {
            CoordinateDisplayFormatEnum.GEODETIC_DEGREES -> GeodeticCoordinateAngleFormatEnum.DEGREES
            CoordinateDisplayFormatEnum.GEODETIC_DEGREES_MINUTES -> GeodeticCoordinateAngleFormatEnum.DEGREES_MINUTES
            CoordinateDisplayFormatEnum.GEODETIC_DEGREES_MINUTES_SECONDS -> GeodeticCoordinateAngleFormatEnum.DEGREES_MINUTES_SECONDS
            else -> GeodeticCoordinateAngleFormatEnum.DEGREES // 对于工程坐标和投影坐标，使用默认格式
        }
    }

    /**
     * 使用统一的 CoordinateFormatter 设置坐标视图的值
     */
    private fun setCoordinateValue(
        view: LabeledFieldView,
        coordinateType: CoordinateRowType,
        value: Double,
        geodeticCoordinateAngleFormat: GeodeticCoordinateAngleFormatEnum,
        additionalInfo: String? = null
    ) {
        // The row's label and text are both set here, so one view can switch between geodetic,
        // cartesian and projected rows.
        with(view) {
            val context = view.context
            // 使用枚举获取标签文本
            setLabelText(coordinateType.getLabel(context))
            // CoordinateFormatter applies the angle format and appends additionalInfo when it is
            // not null.
            setFieldText(
                CoordinateFormatter.formatValue(
                    coordinateType,
                    value,
                    geodeticCoordinateAngleFormat,
                    additionalInfo = additionalInfo
                )
            )
        }
    }

    /**
     * 初始化单位视图
     */
    private fun initUnitViews() {
        // The upload button's handler is also attached here, alongside the unit setup for the
        // curve length field.
        with(binding) {
            // 上传按钮
            btnUpload.setOnClickListener { uploadData() }

            // AB曲线距离单位切换
            lfvAbCurveLength.initUnitField(
                unitViewModel,
                0.0,
                UnitConverter.UnitType.LENGTH,
                UnitConverter.LengthUnit.METER
            )
        }
    }

    /**
     * 初始化坐标类型切换功能
     */
    private fun initCoordinateTypeSwitch() {
        // 为点A的坐标字段添加点击事件监听器
        listOf(
            binding.lfvPointACoord1,
            binding.lfvPointACoord2,
            binding.lfvPointACoord3
        ).forEach { view ->
            view.setOnClickListener { switchCoordinateDisplayFormat('A') }
        }

        // 为点B的坐标字段添加点击事件监听器
        listOf(
            binding.lfvPointBCoord1,
            binding.lfvPointBCoord2,
            binding.lfvPointBCoord3
        ).forEach { view ->
            view.setOnClickListener { switchCoordinateDisplayFormat('B') }
        }
    }

    /**
     * 初始化监听器
     */
    private fun initListeners() {
        // 确定按钮：返回修改后的数据
        binding.btnSave.setOnClickListener {
            // The result carries a fresh copy built from the current fields; finish() comes after
            // setResult so the caller receives it.
            setResult(RESULT_OK, Intent().apply {
                putExtra(EXTRA_AB_CURVE_MEASUREMENT_DATA, readValuesFromFields())
            })
            finish()
        }
    }

    /**
     * 从输入字段读取值并创建ABCurveMeasurementData
     */
    private fun readValuesFromFields(): ABCurveMeasurementEntity {
        // copy keeps every other field of the original, for example the distances, azimuth and
        // point coordinates.
        return originalABCurveMeasurementData.copy(
            // 只更新可编辑字段
            name = binding.lfvMeasurementName.getFieldText(),
            createTime = Instant.now().toEpochMilli(),
            // 注意：首点名、终点名、水平直线距离、起点方位角、总点数、测量类型等字段保持不变
            tempPoints = originalABCurveMeasurementData.tempPoints.map {
                // Keeps only the last character of the old point name. For example, "Line_2" under
                // a new name "Field" becomes "Field_2", and an empty old name gives "Field_".
                val lastDigit = it.name.takeLast(1)
                it.copy(name = binding.lfvMeasurementName.getFieldText() + "_" + lastDigit)
            }
        )
    }

    /**
     * 切换坐标显示格式
     * @param pointType 点类型：'A' 或 'B'
     */
    private fun switchCoordinateDisplayFormat(pointType: Char) {
        // Only the tapped point changes format; the other point keeps its own format and rows.
        if (pointType == 'A') {
            // The new format is stored before redrawing, because displayCoordinateData reads it
            // from this field.
            currentCoordinateDisplayFormatForPointA = next(currentCoordinateDisplayFormatForPointA)
            // 重新显示点A坐标（使用原始数据）
            originalPointAData?.let { displayCoordinateData('A', it) }
        } else if (pointType == 'B') {
            currentCoordinateDisplayFormatForPointB = next(currentCoordinateDisplayFormatForPointB)
            // 重新显示点B坐标（使用原始数据）
            originalPointBData?.let { displayCoordinateData('B', it) }
        }
    }

    /**
     * 获取下一个坐标格式
     */
    private fun next(format: CoordinateDisplayFormatEnum): CoordinateDisplayFormatEnum {
        // A fixed five-step cycle. For example, three taps starting from GEODETIC_DEGREES go
        // through degrees-minutes and DMS and end on CARTESIAN, and two more return to degrees.
        return when (format) {
            CoordinateDisplayFormatEnum.GEODETIC_DEGREES -> CoordinateDisplayFormatEnum.GEODETIC_DEGREES_MINUTES
            CoordinateDisplayFormatEnum.GEODETIC_DEGREES_MINUTES -> CoordinateDisplayFormatEnum.GEODETIC_DEGREES_MINUTES_SECONDS
            CoordinateDisplayFormatEnum.GEODETIC_DEGREES_MINUTES_SECONDS -> CoordinateDisplayFormatEnum.CARTESIAN
            CoordinateDisplayFormatEnum.CARTESIAN -> CoordinateDisplayFormatEnum.PROJECTED
            CoordinateDisplayFormatEnum.PROJECTED -> CoordinateDisplayFormatEnum.GEODETIC_DEGREES
        }
    }

    /**
     * 上传数据到服务器
     */
    private fun uploadData() {
        // Runs in lifecycleScope, so the coroutine, including the suspended upload wait, is
        // cancelled with the activity.
        lifecycleScope.launch {
            // The login check runs before the try block. A logged-out user is sent to
            // LoginActivity with a toast, and no dialog is shown, so there is nothing to dismiss.
            if (!loginViewModel.isLoggedIn()) {
                startActivity(Intent(context, LoginActivity::class.java))
                Toaster.show(R.string.temp_toast_unlogin_cant_upload)
                return@launch
            }
            try {
                // The cast relies on initDialogs having registered a StateDialog under this key.
                dialogManager.showDialog(UPLOAD_STATE_DIALOG)
                (dialogManager.getDialog(UPLOAD_STATE_DIALOG) as StateDialog).setCurrentState(
                    DialogState.UPLOAD_UPLOADING,
                    false
                )

                // Falls back to an empty string when no user info is loaded.
                val sn = loginViewModel.userInfo.value?.sn ?: ""
                // Uses the same rename and timestamp rules as Save, but does not return a result
                // or close the screen.
                val currentData = readValuesFromFields()

                // 对测量点按序号排序
                val sortedPoints = currentData.tempPoints.sortedBy { point -> point.sequenceNumber }

                // 先定义变量
                var feature: GeoJsonConverter.Feature? = null

                // With no points the feature stays null and is passed to toFeatureCollection as
                // null.
                if (sortedPoints.isNotEmpty()) {
                    // AB曲线测量：使用所有测量点
                    val pointsList = sortedPoints.map {
                        // Positions are in GeoJSON order (longitude, latitude, height) and use the
                        // current geodetic fields, not the target fields shown on screen.
                        GeoJsonConverter.Point(
                            it.currentGeodeticLongitude,
                            it.currentGeodeticLatitude,
                            it.currentGeodeticHeight
                        )
                    }
                    // Points sorted by sequenceNumber become one LineString. stakeoutStatus is
                    // sent as a string, and a null measurementType is sent as an empty string.
                    feature = GeoJsonConverter.LineString(pointsList)
                        .withProperties(
                            mapOf(
                                "name" to currentData.name,
                                "horizontalStraightDistance" to currentData.horizontalStraightDistance,
                                "horizontalCurveDistance" to currentData.horizontalCurveDistance,
                                "spatialStraightDistance" to currentData.spatialStraightDistance,
                                "heightDifference" to currentData.heightDifference,
                                "azimuth" to currentData.azimuth,
                                "curvature" to currentData.curvature,
                                "totalPoints" to currentData.totalPoints,
                                "stakeoutStatus" to currentData.stakeoutStatus.toString(),
                                "measurementType" to (currentData.measurementType?.toString() ?: "")
                            )
                        )
                }

                // 最后创建 FeatureCollection
                val geoJson = GeoJsonConverter.toFeatureCollection(feature)
                // The whole FeatureCollection is serialized with Gson and sent as the lineData
                // text.
                val geoJsonString = Gson().toJson(geoJson)

                // 等待上传结果：成功为 true，失败为 false
                val uploadSuccess = suspendCancellableCoroutine<Boolean> { continuation ->
                    EasyHttp.post(context as LifecycleOwner)
                        .api(
                            UploadGeoJsonApi().apply {
                                this.sn = sn
                                type = "ABCurve"
                                this.lineData = geoJsonString
                            }
                        )
                        .request(object : HttpCallbackProxy<HttpData<*>>(null) {
                            override fun onHttpSuccess(result: HttpData<*>) {
                                continuation.resume(true)
                            }

                            override fun onHttpFail(throwable: Throwable) {
                                // A ResultException first shows the server's message; the generic
                                // upload error toast below then follows it.
                                if (throwable is ResultException) {
                                    Toaster.show(throwable.httpData.msg)
                                }
                                continuation.resume(false)
                            }
                        })
                }

                if (uploadSuccess) {
                    Toaster.show(R.string.upload_success)
                } else {
                    Toaster.show(R.string.upload_error)
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so it is not reported as an upload error; finally still
                // runs.
                throw e
            } catch (e: Exception) {
                // Any other failure while building or sending, for example in serialization, is
                // reported with the same upload error toast.
                Toaster.show(R.string.upload_error)
                e.printStackTrace()
            } finally {
                // The state dialog is dismissed on every path out of the try: success, failure,
                // exception or cancellation.
                dialogManager.dismissDialog(UPLOAD_STATE_DIALOG)
            }
        }
    }

}
