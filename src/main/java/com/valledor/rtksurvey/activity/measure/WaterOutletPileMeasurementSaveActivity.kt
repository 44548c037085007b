/*
 * Shows a water outlet pile measurement passed in through the intent, lets the user rename it, and
 * then either hands the renamed copy back to the caller or uploads it as GeoJSON. The incoming
 * entity is read once, lazily, and is never changed. Each save or upload builds a new copy of it
 * from the current name field. Upload runs in lifecycleScope: it checks login, shows a state
 * dialog, builds point features sorted by sequence number, turns the EasyHttp callback into a
 * suspending result and shows a toast for the outcome. The dialog is dismissed however the upload
 * ends.
 */
package com.valledor.rtksurvey.activity.measure

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.common.base.createViewModel
import com.valledor.common.features.inputmanager.InputManagerFeature
import com.valledor.common.manager.DialogManager
import com.valledor.common.utils.TimeUtils
import com.valledor.network.api.UploadGeoJsonApi
import com.valledor.network.exception.ResultException
import com.valledor.network.model.HttpData
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.activity.my.LoginActivity
import com.valledor.rtksurvey.adapter.WaterOutletPileDistanceAdapter
import com.valledor.rtksurvey.databinding.ActivityWaterOutletPileSaveBinding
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

class WaterOutletPileMeasurementSaveActivity :
    BaseActivity<ActivityWaterOutletPileSaveBinding>() {

    companion object {
        /**
         * The same key is used to read the incoming entity and to put the edited entity into the
         * result intent.
         */
        const val EXTRA_WATER_OUTLET_PILE_MEASUREMENT_DATA = "extra_water_outlet_pile_measurement_data"
        private const val UPLOAD_STATE_DIALOG = "UPLOAD_STATE_DIALOG"
    }

    private val dialogManager by lazy { DialogManager.create(lifecycleOwner) }
    private val loginViewModel: LoginViewModel by createViewModel(
        LoginViewModel::class.java
    )

    /**
     * The intent is read on first access only. If the extra is missing, an
     * IllegalArgumentException is thrown at that first access rather than when the activity is
     * created.
     */
    private val originalWaterOutletPileMeasurementData: WaterOutletPileMeasurementEntity by lazy {
        intent.getParcelableExtra(EXTRA_WATER_OUTLET_PILE_MEASUREMENT_DATA)
            ?: throw IllegalArgumentException("Water outlet pile measurement data must be provided")
    }

    private val waterOutletPileDistanceAdapter by lazy {
        WaterOutletPileDistanceAdapter()
    }

    override val whitelistedViews: MutableSet<WeakReference<View>> by lazy {
        mutableSetOf(
            WeakReference(binding.btnSave)
        )
    }

    private fun displayWaterOutletPileMeasurementDetails(waterOutletPileMeasurementData: WaterOutletPileMeasurementEntity) {
        binding.lfvMeasurementName.setFieldText(waterOutletPileMeasurementData.name)
        binding.lfvWaterOutletPilePointCount.setFieldText(waterOutletPileMeasurementData.totalPoints.toString())
        binding.lfvRecodeTime.setFieldText(
            TimeUtils.convertUtcTimestampToString(waterOutletPileMeasurementData.createTime))

        // Each distance is labelled by the pair of piles it spans. Index 0 is formatted with 1 and
        // 2, and index 1 with 2 and 3. So n distances give n rows, and an empty list leaves the
        // adapter empty.
        waterOutletPileMeasurementData.distancesBetweenPiles
            .mapIndexed { idx, d ->
                // 相邻两桩的序号（从 1 开始）
                val label = getString(R.string.format_water_outlet_pile_pair, idx +1 , idx + 2)
                label to d
            }
            .also { pairs ->
                waterOutletPileDistanceAdapter.submitList(pairs)
            }

    }

    private fun initDialogs() {
        // The dialog is registered under the key that onUploadClick later uses to show, fetch and
        // dismiss it. The cast to StateDialog in onUploadClick depends on this registration having
        // run.
        dialogManager.addDialog(UPLOAD_STATE_DIALOG, StateDialog(context, 0L))
    }

    private fun initListeners() {
        binding.btnUpload.setOnClickListener { onUploadClick() }
        binding.btnSave.setOnClickListener { onSaveClick() }
    }

    private fun initRvWaterOutletPileDistances() {
        binding.rvWaterOutletPileDistances.adapter = waterOutletPileDistanceAdapter
        binding.rvWaterOutletPileDistances.layoutManager =
            LinearLayoutManager(binding.rvWaterOutletPileDistances.context)
    }

    private fun readValuesFromFields(): WaterOutletPileMeasurementEntity {
        val measurementName = binding.lfvMeasurementName.getFieldText()
        // The creation time is replaced with the current time on every call, so a save or an
        // upload is stamped with the moment it happens, not with the original recording time.
        val createTime = Instant.now().toEpochMilli()
        val name = binding.lfvMeasurementName.getFieldText()

        // Point names are the measurement name and the pile's sequence number zero-padded to
        // three digits. Name "A" with pile 7 gives "A_007". Longer numbers are not cut, so 1234
        // gives "A_1234".
        val updatedPoints = originalWaterOutletPileMeasurementData.tempPoints.map {
            val padId: String = "${name}_${it.sequenceNumber.toString().padStart(3, '0')}"

            it.copy(
                name = padId
            )
        }

        // copy keeps every other field of the original, such as distancesBetweenPiles and
        // totalPoints, unchanged. The lazily held original itself is never modified.
        return originalWaterOutletPileMeasurementData.copy(
            name = measurementName,
            createTime = createTime,
            tempPoints = updatedPoints
        )
    }

    /**
     * Returns the edited copy to the calling activity with RESULT_OK and closes. Nothing is stored
     * here; the caller decides what to do with the result.
     */
    fun onSaveClick() {
        val intent = Intent()
        intent.putExtra(EXTRA_WATER_OUTLET_PILE_MEASUREMENT_DATA, readValuesFromFields())

        setResult(Activity.RESULT_OK, intent)
        this.finish()
    }

    // 按钮点击事件
    fun onUploadClick() {
        // Because the coroutine belongs to lifecycleScope, it is cancelled when the activity is
        // destroyed. The finally block still dismisses the dialog in that case.
        lifecycleScope.launch {

            // 检查用户是否已登录
            if (!loginViewModel.isLoggedIn()){
                // 用户未登录，跳转到登录页面
                val intent = Intent(this@WaterOutletPileMeasurementSaveActivity, LoginActivity::class.java)
                startActivity(intent)
                Toaster.show(R.string.not_login_alert_msg)
                return@launch
            }

            try {

                dialogManager.showDialog(UPLOAD_STATE_DIALOG)
                (dialogManager.getDialog(UPLOAD_STATE_DIALOG) as StateDialog)
                    .setCurrentState(DialogState.UPLOAD_UPLOADING, false)

                // If no user info is loaded, an empty serial number is sent as-is.
                val sn = loginViewModel.userInfo.value?.sn ?: ""
                val measurementData =
                    readValuesFromFields()
                val points = measurementData.tempPoints
                // Sorting by sequenceNumber makes feature i line up with distancesBetweenPiles[i],
                // which is the distance to the next pile.
                val sortedPoints = points.sortedBy {
                    it.sequenceNumber
                }
                // getOrElse fills in 0.0 where no distance exists. For example, 4 piles with 3
                // distances give the last pile 0.0. The measurementType property becomes an empty
                // string when the type is null.
                val geoPoints = sortedPoints
                    .mapIndexed { i, p ->
                        GeoJsonConverter.Point(
                            p.currentGeodeticLongitude,
                            p.currentGeodeticLatitude,
                            p.currentGeodeticHeight
                        )
                            .withProperties(
                                mapOf<String, Any>(
                                    "measurementName" to measurementData.name,
                                    "name" to p.name,
                                    "sequenceNumber" to p.sequenceNumber,
                                    "distanceToNextPile"
                                            to measurementData.distancesBetweenPiles.getOrElse(i) { 0.0 },
                                    "stakeoutStatus" to p.stakeoutStatus.toString(),
                                    "totalPoints" to measurementData.totalPoints,
                                    "measurementType" to (measurementData.measurementType?.toString() ?: ""),
                                )
                            )
                    }
                val json = GeoJsonConverter.toFeatureCollection(geoPoints)
                // The feature collection from the converter is serialized with Gson, and that
                // string is sent as lineData.
                val gsonJson = Gson().toJson(json)

                // Suspends until the HTTP callback resumes it with true on success or false on
                // failure. The Boolean then decides which toast is shown below.
                val success = suspendCancellableCoroutine<Boolean> { continuation ->
                    EasyHttp.post(this@WaterOutletPileMeasurementSaveActivity)
                        .api(UploadGeoJsonApi().apply {
                            this.sn = sn
                            this.type = "WaterOutletPile"
                            this.lineData = gsonJson
                        })
                        .request(object : HttpCallbackProxy<HttpData<*>>(null) {
                            override fun onHttpSuccess(result: HttpData<*>) {
                                continuation.resume(true)
                            }

                            override fun onHttpFail(throwable: Throwable) {
                                // Only a ResultException carries a server message. For it, that
                                // message is shown first and then the generic failure toast; any
                                // other failure shows only the generic toast.
                                if (throwable is ResultException) {
                                    Toaster.show(throwable.httpData.msg) // 显示服务器返回的错误信息
                                }
                                continuation.resume(false)
                            }
                        })
                }

                if (success) {
                    Toaster.show(R.string.upload_success)
                } else {
                    Toaster.show(R.string.upload_failed)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Toaster.show(R.string.upload_failed)
                e.printStackTrace()
            } finally {
                // Runs on success, on failure, on an exception and on cancellation alike, so the
                // state dialog never stays on screen.
                dialogManager.dismissDialog(UPLOAD_STATE_DIALOG)
            }
        }
    }

    override fun initData() {
        displayWaterOutletPileMeasurementDetails(originalWaterOutletPileMeasurementData)
    }

    override fun initView() {
        initDialogs()
        initListeners()
        initRvWaterOutletPileDistances()
    }

    override fun loadFeatures() {
        super.loadFeatures()
        // Adds a toolbar with a back button and the review title. The lambda builds the status bar
        // feature and attaches it directly to this activity.
        addFeatures(
            ToolbarFeature(
                rootView = binding.root,
                showBackButton = true,
                title = getString(R.string.record_review)
            ) {
                // 状态栏颜色资源
                ImmersionBarFeature(null, R.color.status_bar_background).apply {
                    onAttach(this@WaterOutletPileMeasurementSaveActivity)
                }
            },
            InputManagerFeature(),
        )
    }

}
