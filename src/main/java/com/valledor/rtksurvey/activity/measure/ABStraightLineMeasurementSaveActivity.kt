/*
 * Shows an AB straight-line measurement passed in through the intent, lets the user rename it, and
 * either returns the edited copy to the caller or uploads it as GeoJSON. initData fills in the
 * name, spatial distance, record time and the coordinates of points A and B. Each point keeps its
 * own display format, which starts from the stored point's format and cycles when any of its three
 * coordinate rows is tapped. Save and upload both build their entity through readValuesFromFields,
 * so the typed name reaches the result and the upload alike. Upload checks login first, then shows
 * a state dialog, sends the request through EasyHttp, waits on UploadCallback, and dismisses the
 * dialog however the request ends.
 */
package com.valledor.rtksurvey.activity.measure

import android.content.Intent
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.hjq.http.EasyHttp
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity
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
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.activity.my.LoginActivity
import com.valledor.rtksurvey.databinding.ActivityAbStraightLineSaveBinding
import com.valledor.rtksurvey.dialog.DialogState
import com.valledor.rtksurvey.dialog.StateDialog
import com.valledor.rtksurvey.utils.GeoJsonConverter
import com.valledor.rtksurvey.viewmodel.LoginViewModel
import com.valledor.rtksurvey.visualization.CoordinateFormatter
import com.valledor.rtksurvey.visualization.CoordinateRowType
import com.valledor.rtksurvey.visualization.CoordinateUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.lang.ref.WeakReference
import java.time.Instant

class ABStraightLineMeasurementSaveActivity : BaseActivity<ActivityAbStraightLineSaveBinding>() {
    /**
     * Lazy, so it is created on first use in initDialogs and bound to this activity's lifecycle
     * owner.
     */
    private val dialogManager: DialogManager by lazy {
        DialogManager.create(lifecycleOwner)
    }
    private val unitViewModel: UnitViewModel by createViewModel(UnitViewModel::class.java)
    private val loginViewModel: LoginViewModel by createViewModel(LoginViewModel::class.java)
    /**
     * Read lazily from the intent. A missing extra throws IllegalArgumentException on first
     * access, which happens in initData, so the screen cannot be shown without it.
     */
    private val originalABStraightLineMeasurementData by lazy {
        intent.getParcelableExtra<ABStraightLineMeasurementEntity>(
            EXTRA_AB_STRAIGHT_LINE_MEASUREMENT_DATA
        )
            ?: throw IllegalArgumentException("AB straight line measurement data must be provided")
    }
    /**
     * The first temp point whose pointType is 'A'. If there is none it is null, the A rows stay
     * empty, and switching A's format redraws nothing.
     */
    private val originalPointAData by lazy {
        originalABStraightLineMeasurementData.tempPoints.find { it.pointType == 'A' }
    }
    /**
     * Same lookup for 'B'. If it is null the B rows stay empty.
     */
    private val originalPointBData by lazy {
        originalABStraightLineMeasurementData.tempPoints.find { it.pointType == 'B' }
    }
    // A、B两点分别使用独立的坐标显示格式
    private var currentCoordinateDisplayFormatForPointA =
        CoordinateDisplayFormatEnum.GEODETIC_DEGREES
    /**
     * Starts at degrees but is overwritten with the stored point's format in
     * displayABStraightLineMeasurementDetails.
     */
    private var currentCoordinateDisplayFormatForPointB =
        CoordinateDisplayFormatEnum.GEODETIC_DEGREES

    /**
     * Each subclass yields three ordered (row type, value) pairs. displayCoordinateData zips them
     * with a point's three rows, so list order decides which row shows which axis.
     */
    sealed class CoordinateData {
        abstract val values: List<Pair<CoordinateRowType, Double>>
    }

    /**
     * Order is latitude, longitude, height, read from the target* fields. The upload reads the
     * current* fields instead.
     */
    data class GeodeticCoordinateData(private val abStraightLineMeasurementData: ABStraightLineMeasurementPointEntity) : CoordinateData() {
        override val values: List<Pair<CoordinateRowType, Double>> = listOf(
            CoordinateRowType.B to abStraightLineMeasurementData.targetGeodeticLatitude,
            CoordinateRowType.L to abStraightLineMeasurementData.targetGeodeticLongitude,
            CoordinateRowType.H_GEO to abStraightLineMeasurementData.targetGeodeticHeight
        )
    }

    data class CartesianCoordinateData(private val abStraightLineMeasurementData: ABStraightLineMeasurementPointEntity) : CoordinateData() {
        override val values: List<Pair<CoordinateRowType, Double>> = listOf(
            CoordinateRowType.X to abStraightLineMeasurementData.targetCartesianX,
            CoordinateRowType.Y to abStraightLineMeasurementData.targetCartesianY,
            CoordinateRowType.Z to abStraightLineMeasurementData.targetCartesianZ
        )
    }

    data class ProjectedCoordinateData(private val abStraightLineMeasurementData: ABStraightLineMeasurementPointEntity) : CoordinateData() {
        override val values: List<Pair<CoordinateRowType, Double>> = listOf(
            CoordinateRowType.N to abStraightLineMeasurementData.targetProjectedNorthing,
            CoordinateRowType.E to abStraightLineMeasurementData.targetProjectedEasting,
            CoordinateRowType.H to abStraightLineMeasurementData.targetProjectedHeight
        )

        /**
         * 构建额外信息：带号 + 纬度带 + 100KM格网编号
         * 例如："33S" 或 "51S UB"
         */
        val additionalInfo: String? = run {
            abStraightLineMeasurementData.targetProjectedZone?.let { zone ->
                if (zone != 0) {
                    buildString {
                        append(zone)
                        // 添加纬度带字母
                        if (abStraightLineMeasurementData.targetProjectedLatitudeBand != '\u0000') {
                            append(abStraightLineMeasurementData.targetProjectedLatitudeBand)
                        }
                        // 添加MGRS 100KM格网编号
                        if (abStraightLineMeasurementData.targetProjectedMgrsGridSquare.isNotBlank()) {
                            // The space keeps the grid square apart from the zone and band text.
                            append(" ")
                            append(abStraightLineMeasurementData.targetProjectedMgrsGridSquare)
                        }
                    }
                } else null
            }
        }
    }

    /**
     * The save button is held through a WeakReference, so this set does not keep the view alive.
     */
    override val whitelistedViews: MutableSet<WeakReference<View>> by lazy {
        mutableSetOf(
            WeakReference(binding.btnSave)
        )
    }

    override fun initData() {
        // 显示AB直测数据
        displayABStraightLineMeasurementDetails(originalABStraightLineMeasurementData)
    }

    /**
     * Dialogs are registered before the listeners are attached, so an upload tap always finds
     * UPLOAD_STATE_DIALOG.
     */
    override fun initView() {
        initDialogs()
        initUnitViews()
        initListeners()
        initCoordinateTypeSwitch()
    }

    override fun loadFeatures() {
        super.loadFeatures()
        // The toolbar gets a back button and the screen title. The immersion bar is attached only
        // once the toolbar binding is ready.
        addFeatures(
            ToolbarFeature(
                rootView = binding.root,
                showBackButton = true,
                title = getString(R.string.measurement_abstraightline_measurement_save_title),
                onBindingReady = {
                    ImmersionBarFeature(null, R.color.black).onAttach(this)
                }
            ),
            InputManagerFeature()
        )
    }

    private fun initDialogs() {
        // uploadData later fetches the dialog by this key and casts it to StateDialog, so the key
        // and the type must stay in step.
        dialogManager.addDialog(UPLOAD_STATE_DIALOG, StateDialog(context, 0L))
    }

    /**
     * Sets up the length field with the unit view model as a length in meters with an initial 0.0.
     * The real distance is written later by displayABStraightLineMeasurementDetails.
     */
    private fun initUnitViews() {
        // 初始化AB直测特定的单位视图
        binding.lfvAbStraightLineLength.initUnitField(
            unitViewModel,
            0.0,
            UnitConverter.UnitType.LENGTH,
            UnitConverter.LengthUnit.METER
        )
    }

    private fun initListeners() {
        // 上传按钮点击事件
        binding.btnUpload.setOnClickListener {
            uploadData()
        }
        // 保存按钮点击事件
        binding.btnSave.setOnClickListener {
            onSaveClick()
        }
    }

    /**
     * Tapping any of the three rows of a point changes only that point's format. The other point
     * keeps its own.
     */
    private fun initCoordinateTypeSwitch() {
        // A、B两点的坐标显示格式独立切换
        listOf(binding.lfvPointACoord1, binding.lfvPointACoord2, binding.lfvPointACoord3).forEach {
            it.setOnClickListener { switchCoordinateDisplayFormat('A') }
        }

        listOf(binding.lfvPointBCoord1, binding.lfvPointBCoord2, binding.lfvPointBCoord3).forEach {
            it.setOnClickListener { switchCoordinateDisplayFormat('B') }
        }
    }

    private fun displayABStraightLineMeasurementDetails(abStraightLineMeasurementData: ABStraightLineMeasurementEntity) {
        // 显示AB直测信息
        binding.lfvMeasurementName.setFieldText(abStraightLineMeasurementData.name)

        // 显示空间直线距离
        binding.lfvAbStraightLineLength.setFieldText(abStraightLineMeasurementData.spatialStraightDistance)

        // 显示采集时间
        binding.lfvRecodeTime.setFieldText(TimeUtils.convertUtcTimestampToString(abStraightLineMeasurementData.createTime))

        // The stored format replaces the default before drawing, so the screen opens in the format
        // the point was saved with.
        originalPointAData?.let {
            currentCoordinateDisplayFormatForPointA = it.coordinateDisplayFormat
            displayCoordinateData('A', it)
        }

        originalPointBData?.let {
            currentCoordinateDisplayFormatForPointB = it.coordinateDisplayFormat
            displayCoordinateData('B', it)
        }
    }

    private fun displayCoordinateData(
        pointType: Char,
        abStraightLineMeasurementData: ABStraightLineMeasurementPointEntity
    ) {
        // Any char other than 'A' or 'B' falls back to degrees and also gets an empty view list,
        // so nothing is drawn.
        val currentFormat = when (pointType) {
            'A' -> currentCoordinateDisplayFormatForPointA
            'B' -> currentCoordinateDisplayFormatForPointB
            else -> CoordinateDisplayFormatEnum.GEODETIC_DEGREES
        }

        // The display format picks the coordinate family. That family decides which three fields
        // of the point are shown.
        val data = when (CoordinateUtils.getCoordinateTypeFromDisplayFormat(currentFormat)) {
            CoordinateTypeEnum.GEODETIC -> GeodeticCoordinateData(abStraightLineMeasurementData)
            CoordinateTypeEnum.CARTESIAN -> CartesianCoordinateData(abStraightLineMeasurementData)
            CoordinateTypeEnum.PROJECTED -> ProjectedCoordinateData(abStraightLineMeasurementData)
        }

        // For cartesian and projected formats this falls back to DEGREES.
        val geodeticCoordinateAngleFormat =
            currentFormat.toGeodeticCoordinateAngleFormat()
        val views = when (pointType) {
            'A' -> listOf(binding.lfvPointACoord1, binding.lfvPointACoord2, binding.lfvPointACoord3)
            'B' -> listOf(binding.lfvPointBCoord1, binding.lfvPointBCoord2, binding.lfvPointBCoord3)
            else -> emptyList()
        }

        // zip stops at the shorter list, so the rows are filled only for 'A' or 'B'. Index 1 is
        // the second row, e.g. Easting in projected mode, and only that row gets the zone suffix,
        // only when isZoneVisible is set.
        views.zip(data.values).forEachIndexed { index, (view, value) ->
            // 只有第二个字段（index == 1）接收投影坐标的额外信息
            val additionalInfo = if (index == 1 && data is ProjectedCoordinateData && abStraightLineMeasurementData.isZoneVisible) {
                data.additionalInfo
            } else {
                null
            }
            setCoordinateValue(view, value.first, value.second, geodeticCoordinateAngleFormat, additionalInfo)
        }
    }

    private fun setCoordinateValue(
        view: LabeledFieldView,
        type: CoordinateRowType,
        value: Double,
        geodeticCoordinateAngleFormat: GeodeticCoordinateAngleFormatEnum,
        additionalInfo: String? = null
    ) {
        // The label is rewritten each time because a row changes meaning when the format changes,
        // e.g. from B to X.
        view.setLabelText(type.getLabel(view.context))
        view.setFieldText(CoordinateFormatter.formatValue(
            type = type,
            value = value,
            geodeticCoordinateAngleFormat = geodeticCoordinateAngleFormat,
            additionalInfo = additionalInfo
        ))
    }

    private fun switchCoordinateDisplayFormat(pointType: Char) {
        if (pointType == 'A') {
            // 切换A点坐标显示格式
            currentCoordinateDisplayFormatForPointA = currentCoordinateDisplayFormatForPointA.next()

            // The format advances even when the point is missing; only the redraw is skipped.
            originalPointAData?.let {
                displayCoordinateData('A', it)
            }
        } else if (pointType == 'B') {
            // 切换B点坐标显示格式
            currentCoordinateDisplayFormatForPointB = currentCoordinateDisplayFormatForPointB.next()

            originalPointBData?.let {
                displayCoordinateData('B', it)
            }
        }
    }

    /**
     * A cycle of five formats: degrees, degrees-minutes, degrees-minutes-seconds, cartesian,
     * projected, then back to degrees. A point stored as PROJECTED shows degrees after one tap.
     */
    private fun CoordinateDisplayFormatEnum.next(): CoordinateDisplayFormatEnum = when (this) {
        CoordinateDisplayFormatEnum.GEODETIC_DEGREES -> CoordinateDisplayFormatEnum.GEODETIC_DEGREES_MINUTES
        CoordinateDisplayFormatEnum.GEODETIC_DEGREES_MINUTES -> CoordinateDisplayFormatEnum.GEODETIC_DEGREES_MINUTES_SECONDS
        CoordinateDisplayFormatEnum.GEODETIC_DEGREES_MINUTES_SECONDS -> CoordinateDisplayFormatEnum.CARTESIAN
        CoordinateDisplayFormatEnum.CARTESIAN -> CoordinateDisplayFormatEnum.PROJECTED
        CoordinateDisplayFormatEnum.PROJECTED -> CoordinateDisplayFormatEnum.GEODETIC_DEGREES
    }

    /**
     * Only the three geodetic formats map to their own angle format. Every other format gets
     * DEGREES.
     */
    private fun CoordinateDisplayFormatEnum.toGeodeticCoordinateAngleFormat(): GeodeticCoordinateAngleFormatEnum = when (this) {
        CoordinateDisplayFormatEnum.GEODETIC_DEGREES -> GeodeticCoordinateAngleFormatEnum.DEGREES
        CoordinateDisplayFormatEnum.GEODETIC_DEGREES_MINUTES -> GeodeticCoordinateAngleFormatEnum.DEGREES_MINUTES
        CoordinateDisplayFormatEnum.GEODETIC_DEGREES_MINUTES_SECONDS -> GeodeticCoordinateAngleFormatEnum.DEGREES_MINUTES_SECONDS
        else -> GeodeticCoordinateAngleFormatEnum.DEGREES
    }

    /**
     * Works on a copy: only the name, updateTime (epoch ms) and point names change. Coordinates
     * and distances are carried over untouched.
     */
    private fun readValuesFromFields(): ABStraightLineMeasurementEntity {
        // Each point is renamed to the typed name plus the last char of its old name, e.g. "Line1"
        // with point "AB_A" gives "Line1_A". Point names must be non-empty, since last() throws on
        // an empty string.
        return originalABStraightLineMeasurementData.copy(
            name = binding.lfvMeasurementName.getFieldText(),
            updateTime = Instant.now().toEpochMilli(),
            tempPoints = originalABStraightLineMeasurementData.tempPoints.map { point ->
                point.copy(
                    name = "${binding.lfvMeasurementName.getFieldText()}_${point.name.last()}",
                )
            }
        )
    }

    /**
     * Nothing is persisted here. The edited copy goes back under the same extra key it arrived
     * with, and the caller reads it from the result.
     */
    private fun onSaveClick() {
        setResult(RESULT_OK, Intent().apply {
            putExtra(EXTRA_AB_STRAIGHT_LINE_MEASUREMENT_DATA, readValuesFromFields())
        })
        finish()
    }

    /**
     * 上传数据
     */
    private fun uploadData() {
        // Runs in lifecycleScope, so leaving the activity cancels the coroutine and the suspended
        // request wait.
        lifecycleScope.launch {
            // This check runs before the try, so when the user is not logged in no dialog is shown
            // and there is nothing to dismiss.
            if (!loginViewModel.isLoggedIn()) {
                startActivity(Intent(context, LoginActivity::class.java))
                Toaster.show(R.string.text_please_log_in_first)
                return@launch
            }

            try {
                dialogManager.showDialog(UPLOAD_STATE_DIALOG)
                // The cast holds because initDialogs registered a StateDialog under this key.
                val stateDialog = dialogManager.getDialog(UPLOAD_STATE_DIALOG) as StateDialog
                stateDialog.setCurrentState(DialogState.UPLOAD_UPLOADING, false)

                // sn
                val sn = loginViewModel.userInfo.value?.sn ?: ""

                // 构建LineString
                val abStraightLineMeasurementData = readValuesFromFields()
                // The points are taken from the edited copy, so the uploaded name matches what the
                // user typed.
                val tempPointA = abStraightLineMeasurementData.tempPoints.find { it.pointType == 'A' }
                val tempPointB = abStraightLineMeasurementData.tempPoints.find { it.pointType == 'B' }
                // A line is built only when both points exist. It runs from A to B in longitude,
                // latitude, altitude order using the current* fields, and its properties carry the
                // distances, azimuth and status. Without both points lineData is null.
                val lineData = if (tempPointA != null && tempPointB != null) {
                    GeoJsonConverter.LineString(
                        listOf(
                            GeoJsonConverter.Point(
                                longitude = tempPointA.currentGeodeticLongitude,
                                latitude = tempPointA.currentGeodeticLatitude,
                                altitude = tempPointA.currentGeodeticHeight
                            ),
                            GeoJsonConverter.Point(
                                longitude = tempPointB.currentGeodeticLongitude,
                                latitude = tempPointB.currentGeodeticLatitude,
                                altitude = tempPointB.currentGeodeticHeight
                            )
                        )
                    ).withProperties(
                        mapOf(
                            "name" to abStraightLineMeasurementData.name,
                            "horizontalStraightDistance" to abStraightLineMeasurementData.horizontalStraightDistance,
                            "spatialStraightDistance" to abStraightLineMeasurementData.spatialStraightDistance,
                            "heightDifference" to abStraightLineMeasurementData.heightDifference,
                            "azimuth" to abStraightLineMeasurementData.azimuth,
                            "stakeoutStatus" to abStraightLineMeasurementData.stakeoutStatus.toString(),
                            "measurementType" to (abStraightLineMeasurementData.measurementType?.toString() ?: "")
                        )
                    )
                } else {
                    null
                }
                // The feature collection is serialized with Gson and sent as the lineData string
                // of the API.
                val featureCollection = GeoJsonConverter.toFeatureCollection(lineData)
                val uploadLineData = Gson().toJson(featureCollection)

                // 构建上传API
                val api = UploadGeoJsonApi().apply {
                    // this.sn is needed because the local sn shadows the property.
                    this.sn = sn
                    type = "ABStraightLine"
                    this.lineData = uploadLineData
                }

                // 发起上传请求
                val result = suspendCancellableCoroutine<Boolean> { cont ->
                    EasyHttp.post(context as LifecycleOwner)
                        .api(api)
                        .request(UploadCallback(cont))
                }

                // true comes only from onHttpSuccess. On a false result with a ResultException,
                // the callback has already toasted the server message before this generic toast.
                if (result) {
                    Toaster.show(R.string.text_upload_success)
                } else {
                    Toaster.show(R.string.text_upload_exception_try_again)
                }
            } catch (e: CancellationException) {
                // Rethrown so cancellation ends the coroutine instead of being caught below and
                // shown as an upload failure; the finally block still dismisses the dialog.
                throw e
            } catch (e: Exception) {
                // 异常处理
                Toaster.show(R.string.text_upload_exception_try_again)
                e.printStackTrace()
            } finally {
                // 立即关闭弹框
                dialogManager.dismissDialog(UPLOAD_STATE_DIALOG)
            }
        }
    }

    companion object {
        /**
         * The same key carries the entity into this screen and the edited copy back out.
         */
        const val EXTRA_AB_STRAIGHT_LINE_MEASUREMENT_DATA = "extra_ab_straight_line_measurement_data"

        private const val UPLOAD_STATE_DIALOG = "UPLOAD_STATE_DIALOG"
    }
}
