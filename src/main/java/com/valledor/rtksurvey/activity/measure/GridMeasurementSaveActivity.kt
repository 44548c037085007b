/*
 * Shows a grid measurement passed in the intent and lets the user edit its name and row and column
 * spacing. The edited copy can be returned as the activity result or its points uploaded as
 * GeoJSON. readValuesFromFields is the single place where field text becomes an entity, and both
 * save and upload call it, so an upload sends the edited values. The original entity is read
 * lazily from the intent on first use, in initData, and a missing extra throws there. Upload
 * requires login and wraps the HTTP callback in a coroutine behind a progress dialog.
 */
package com.valledor.rtksurvey.activity.measure

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.entity.GridMeasurementEntity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.inputmanager.InputManagerFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.common.manager.DialogManager
import com.valledor.common.utils.TimeUtils
import com.valledor.network.api.UploadGeoJsonApi
import com.valledor.network.exception.ResultException
import com.valledor.network.model.HttpData
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.activity.my.LoginActivity
import com.valledor.rtksurvey.databinding.ActivityGridSaveBinding
import com.valledor.rtksurvey.dialog.DialogState
import com.valledor.rtksurvey.dialog.StateDialog
import com.valledor.rtksurvey.utils.GeoJsonConverter
import com.valledor.rtksurvey.viewmodel.LoginViewModel
import java.lang.ref.WeakReference
import java.time.Instant
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Review page for a new grid: name and row/column spacing can be edited before the grid is
 * returned to GridMeasurementActivity, or the boundary points can be uploaded.
 */
class GridMeasurementSaveActivity : BaseActivity<ActivityGridSaveBinding>() {

    companion object {
        /**
         * The same key carries the grid into this activity and the edited grid back out in the
         * result intent.
         */
        const val EXTRA_GRID_MEASUREMENT_DATA = "extra_grid_measurement_data"
        private const val UPLOAD_STATE_DIALOG = "UPLOAD_STATE_DIALOG"
    }

    private val dialogManager by lazy { DialogManager.create(lifecycleOwner) }
    private val loginViewModel: LoginViewModel by createViewModel(LoginViewModel::class.java)

    /**
     * Read once on first access; a missing extra raises IllegalArgumentException instead of
     * showing an empty page.
     */
    private val originalGridMeasurementData: GridMeasurementEntity by lazy {
        intent.getParcelableExtra(EXTRA_GRID_MEASUREMENT_DATA)
            ?: throw IllegalArgumentException("Grid measurement data must be provided")
    }

    override val whitelistedViews: MutableSet<WeakReference<View>> by lazy {
        mutableSetOf(WeakReference(binding.btnSave))
    }

    /**
     * Area, point count and creation time are display only; readValuesFromFields never reads them
     * back.
     */
    override fun initData() {
        originalGridMeasurementData.let {
            binding.lfvMeasurementName.setFieldText(it.name)
            binding.lfvRowSpacing.setFieldText(it.rowSpacing)
            binding.lfvColumnSpacing.setFieldText(it.columnSpacing)
            binding.lfvGridArea.setFieldText(it.area)
            binding.lfvGridPoints.setFieldText(it.totalPoints.toString())
            binding.lfvRecodeTime.setFieldText(TimeUtils.convertUtcTimestampToString(it.createTime))
        }
    }

    override fun initView() {
        dialogManager.addDialog(UPLOAD_STATE_DIALOG, StateDialog(context, 0L))
        binding.btnUpload.setOnClickListener { onUploadClick() }
        binding.btnSave.setOnClickListener { onSaveClick() }
    }

    override fun loadFeatures() {
        super.loadFeatures()
        addFeatures(
            ToolbarFeature(
                rootView = binding.root,
                showBackButton = true,
                title = getString(R.string.record_review)
            ) {
                ImmersionBarFeature(null, R.color.white).onAttach(this@GridMeasurementSaveActivity)
            },
            InputManagerFeature(),
        )
    }

    /**
     * Builds a copy with the field values. A spacing that does not parse keeps the original, so
     * "abc" leaves 5.0 unchanged while "2.5" gives 2.5. The name is taken as typed, even if blank.
     * createTime is reset to now on every call, and perimeter, area and point count are copied
     * without being recomputed for new spacing.
     */
    private fun readValuesFromFields(): GridMeasurementEntity = originalGridMeasurementData.copy(
        name = binding.lfvMeasurementName.getFieldText(),
        rowSpacing = binding.lfvRowSpacing.getFieldText().toDoubleOrNull() ?: originalGridMeasurementData.rowSpacing,
        columnSpacing = binding.lfvColumnSpacing.getFieldText().toDoubleOrNull()
            ?: originalGridMeasurementData.columnSpacing,
        createTime = Instant.now().toEpochMilli()
    )

    fun onSaveClick() {
        // The caller receives the edited copy with RESULT_OK, and the page closes right after.
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_GRID_MEASUREMENT_DATA, readValuesFromFields()))
        finish()
    }

    fun onUploadClick() {
        lifecycleScope.launch {
            // A user who is not logged in is sent to LoginActivity and nothing is uploaded.
            if (!loginViewModel.isLoggedIn()) {
                startActivity(Intent(context, LoginActivity::class.java))
                Toaster.show(R.string.not_login_alert_msg)
                return@launch
            }
            try {
                // Shown inside try, so the finally block always dismisses it.
                dialogManager.showDialog(UPLOAD_STATE_DIALOG)
                (dialogManager.getDialog(UPLOAD_STATE_DIALOG) as StateDialog)
                    .setCurrentState(DialogState.UPLOAD_UPLOADING, false)

                val sn = loginViewModel.userInfo.value?.sn ?: ""
                // Field values are read at the moment of upload, so unsaved edits are included.
                val grid = readValuesFromFields()
                // Each temp point becomes its own Point feature, sorted by sequenceNumber and
                // given as longitude, latitude and height. The grid-level values are repeated in
                // every feature's properties.
                val features = grid.tempPoints.sortedBy { it.sequenceNumber }.map { point ->
                    GeoJsonConverter.Point(
                        point.currentGeodeticLongitude,
                        point.currentGeodeticLatitude,
                        point.currentGeodeticHeight
                    ).withProperties(
                        mapOf(
                            "measurementName" to grid.name,
                            "name" to point.name,
                            "pointType" to point.pointType.toString(),
                            "sequenceNumber" to point.sequenceNumber,
                            "rowSpacing" to grid.rowSpacing,
                            "columnSpacing" to grid.columnSpacing,
                            "perimeter" to grid.perimeter,
                            "area" to grid.area,
                            "totalPoints" to grid.totalPoints,
                        )
                    )
                }
                val lineData = Gson().toJson(GeoJsonConverter.toFeatureCollection(features))

                // Bridges the callback into a Boolean: success resumes with true, and failure
                // shows any server message before resuming with false.
                val success = suspendCancellableCoroutine<Boolean> { continuation ->
                    EasyHttp.post(this@GridMeasurementSaveActivity)
                        .api(UploadGeoJsonApi().apply {
                            this.sn = sn
                            this.type = "Grid"
                            this.lineData = lineData
                        })
                        .request(object : HttpCallbackProxy<HttpData<*>>(null) {
                            override fun onHttpSuccess(result: HttpData<*>) {
                                continuation.resume(true)
                            }

                            override fun onHttpFail(throwable: Throwable) {
                                if (throwable is ResultException) {
                                    Toaster.show(throwable.httpData.msg)
                                }
                                continuation.resume(false)
                            }
                        })
                }
                Toaster.show(if (success) R.string.upload_success else R.string.upload_failed)
            } catch (e: CancellationException) {
                // Cancellation is rethrown, so leaving the page cancels the upload instead of
                // showing a failure toast.
                throw e
            } catch (e: Exception) {
                Toaster.show(R.string.upload_failed)
                e.printStackTrace()
            } finally {
                dialogManager.dismissDialog(UPLOAD_STATE_DIALOG)
            }
        }
    }
}
