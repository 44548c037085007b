/*
 * Uploads the string passed in the intent to the backend and shows the share code it answers as
 * text, as a QR bitmap and with its validity in days. Both network actions run as coroutines in
 * lifecycleScope and wait on the request helper, which turns the EasyHttp callback into a
 * suspending call that returns null on failure. While a request runs, one StateDialog registered
 * under a fixed key is shown. The fields shareCode and effectiveDays link the actions: generating
 * resets the days to one, extending stores the new count only when the backend agrees, and
 * showShareCode redraws from both.
 */
package com.valledor.rtksurvey.activity.other

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.toast.Toaster
import com.valledor.appmodule.base.BaseActivity
import com.valledor.appmodule.features.immersivestatusbar.ImmersionBarFeature
import com.valledor.appmodule.features.toolbar.ToolbarFeature
import com.valledor.appmodule.uiwidgets.setOnBottomActionClickListener
import com.valledor.common.base.createViewModel
import com.valledor.common.manager.DialogManager
import com.valledor.network.api.UpdateIdentificationExpireTime
import com.valledor.network.api.UploadGeoJsonApi
import com.valledor.network.exception.ResultException
import com.valledor.network.model.HttpData
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.activity.my.LoginActivity
import com.valledor.rtksurvey.bean.DataSharingTypeEnum
import com.valledor.rtksurvey.databinding.ActivityDataSharingBinding
import com.valledor.rtksurvey.dialog.DialogState
import com.valledor.rtksurvey.dialog.StateDialog
import com.valledor.rtksurvey.viewmodel.LoginViewModel
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Shares data (a coordinate system) by code: the backend keeps the data and answers a share code,
 * shown as text and as a QR code with the days it stays valid; Extend makes it valid a day longer.
 */
class DataSharingActivity : BaseActivity<ActivityDataSharingBinding>() {
    /**
     * Callers pass the share type as a serializable DataSharingTypeEnum and the data as a string
     * under these keys; the dialog key is used to register, show and dismiss the state dialog.
     */
    companion object {
        const val EXTRA_DATA_SHARING_TYPE = "extra_data_sharing_type"
        const val EXTRA_DATA_SHARING_DATA = "extra_data_sharing_data"

        private const val DATA_SHARING_STATE_DIALOG = "DATA_SHARING_STATE_DIALOG"
    }

    private val dialogManager by lazy { DialogManager.create(lifecycleOwner) }
    private val loginViewModel: LoginViewModel by createViewModel(LoginViewModel::class.java)

    /**
     * The cast has no fallback, so the intent must carry a DataSharingTypeEnum here or the first
     * read in generateShareCode throws.
     */
    private val dataSharingType by lazy { intent.getSerializableExtra(EXTRA_DATA_SHARING_TYPE) as DataSharingTypeEnum }
    /**
     * Null when the extra is missing; generateShareCode then only shows a toast and sends nothing.
     */
    private val dataSharingData by lazy { intent.getStringExtra(EXTRA_DATA_SHARING_DATA) }

    /** The code the backend gave, empty until one is generated. */
    private var shareCode = ""

    /** Days the code stays valid. */
    private var effectiveDays = 1

    override fun loadFeatures() {
        super.loadFeatures()
        addFeature(
            ToolbarFeature(
                rootView = binding.root,
                title = getString(R.string.data_sharing),
                onBindingReady = { ImmersionBarFeature(it).onAttach(this) }
            )
        )
    }

    override fun initView() {
        // The dialog is registered once here so that showStateDialog and the dismiss calls can
        // find it by key.
        dialogManager.addDialog(DATA_SHARING_STATE_DIALOG, StateDialog(context, 0L))
        // The first handler closes the screen and the second uploads the data for a new code.
        binding.babBtns.setOnBottomActionClickListener({ finish() }, { generateShareCode() })
        binding.tvExtend.setOnClickListener { extendEffectiveDuration() }
        // shareCode is still empty here, so this draws the placeholder state.
        showShareCode()
    }

    override fun initData() {
    }

    /** Sends the data to the backend, which keeps it under a new share code. */
    private fun generateShareCode() = lifecycleScope.launch {
        // A local copy of the lazy nullable value lets the null check smart-cast it for the
        // request below.
        val data = dataSharingData
        if (data == null) {
            Toaster.show(R.string.data_sharing_no_data)
            return@launch
        }
        // When the user is not logged in, the login screen opens and nothing is sent, so the user
        // has to press generate again afterwards.
        if (!loginViewModel.isLoggedIn()) {
            startActivity(Intent(context, LoginActivity::class.java))
            Toaster.show(R.string.error_login_required)
            return@launch
        }
        showStateDialog(DialogState.DATA_SHARING_GENERATING)
        // try/finally dismisses the dialog even when the coroutine is cancelled while it waits;
        // request itself returns null rather than throwing on failure.
        val code = try {
            request<String>(UploadGeoJsonApi().apply {
                // An empty serial is sent when no user info is loaded.
                sn = loginViewModel.userInfo.value?.sn ?: ""
                type = dataSharingType.name
                lineData = data
            })
        } finally {
            dialogManager.dismissDialog(DATA_SHARING_STATE_DIALOG)
        }
        // A failed request (null) and an empty answer are treated alike; any earlier shareCode is
        // kept, but its QR image is replaced by the error placeholder.
        if (code.isNullOrEmpty()) {
            binding.ivQrCode.setImageResource(R.drawable.bg_qr_code_placeholder_load_error)
            Toaster.show(R.string.msg_operate_x_fail)
            return@launch
        }
        shareCode = code
        // A new code starts at one day, so later extensions count up from 1.
        effectiveDays = 1
        showShareCode()
    }

    /** Makes the code valid one day longer. */
    private fun extendEffectiveDuration() = lifecycleScope.launch {
        // Nothing can be extended before a code exists; the Extend view is also invisible then.
        if (shareCode.isEmpty()) return@launch
        showStateDialog(DialogState.DATA_SHARING_EXTENDING)
        // The request sends the total number of days, not an increment: with effectiveDays 1,
        // expire is 2, and the screen shows 2 only after the backend agrees.
        val days = effectiveDays + 1
        val extended = try {
            request<Boolean>(UpdateIdentificationExpireTime().apply {
                code = shareCode
                expire = days
            })
        } finally {
            dialogManager.dismissDialog(DATA_SHARING_STATE_DIALOG)
        }
        // The answer is a nullable Boolean, so both a failed request (null) and a refusal (false)
        // end in the failure toast.
        if (extended == true) {
            effectiveDays = days
            showShareCode()
        } else {
            Toaster.show(R.string.msg_operate_x_fail)
        }
    }

    private fun showStateDialog(state: DialogState) {
        // The cast assumes the dialog registered under this key in initView is a StateDialog.
        dialogManager.showDialog(DATA_SHARING_STATE_DIALOG)
        (dialogManager.getDialog(DATA_SHARING_STATE_DIALOG) as StateDialog).setCurrentState(state, isNeedDismiss = false)
    }

    /** The code, its QR code and validity; before a code exists, the placeholder. */
    private fun showShareCode() = with(binding) {
        // INVISIBLE keeps the view's space in the layout, so the other views do not shift when a
        // code appears.
        tvExtend.visibility = if (shareCode.isEmpty()) View.INVISIBLE else View.VISIBLE
        if (shareCode.isEmpty()) {
            tvShareCode.text = getString(R.string.data_sharing_no_code)
            tvEffectiveDuration.text = ""
            ivQrCode.setImageResource(R.drawable.bg_qr_code_placeholder)
            return@with
        }
        tvShareCode.text = getString(R.string.data_sharing_share_code, shareCode)
        tvEffectiveDuration.text = getString(R.string.data_sharing_effective_days, effectiveDays)
        // 200 dp is turned into pixels; with a density of 2.75 the QR bitmap is 550 × 550 px.
        ivQrCode.setImageBitmap(qrCode(shareCode, (200 * resources.displayMetrics.density).toInt()))
    }

    private fun qrCode(text: String, size: Int): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
        // Pixel index it maps to column it % size and row it / size, the row-by-row order
        // createBitmap expects; with size 550, index 551 is column 1, row 1.
        val pixels = IntArray(size * size) { if (matrix.get(it % size, it / size)) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    }

    /** The data of the backend's answer; null when the request failed (a refusal's message is shown). */
    private suspend fun <T> request(api: IRequestApi): T? = suspendCancellableCoroutine { continuation ->
        EasyHttp.post(context as LifecycleOwner)
            .api(api)
            .request(object : HttpCallbackProxy<HttpData<Any>>(null) {
                // T is erased at runtime, so this cast checks nothing; the T the caller asks for
                // must match what the API answers.
                @Suppress("UNCHECKED_CAST")
                override fun onHttpSuccess(result: HttpData<Any>) {
                    continuation.resume(result.data as T?)
                }

                // Every failure resumes with null; only a ResultException carries a backend
                // message to show.
                override fun onHttpFail(throwable: Throwable) {
                    if (throwable is ResultException) {
                        Toaster.show(throwable.httpData.msg)
                    }
                    continuation.resume(null)
                }
            })
    }
}
