/*
 * Obtains a decrypted account for the current device and account type through two steps: first a
 * device token, then the account itself. fetchAccount starts the flow with the token cached in
 * MMKV if there is one, and otherwise requests a token keyed by the logged-in user's sn. A new
 * token is AES-decrypted, cached and used at once to request the account, whose decrypted JSON is
 * parsed and passed to onAccountSuccess. Server codes steer the flow: an invalid token is cleared
 * and fetched again, device-not-found triggers one initialization request and retry, and expiry or
 * other failures go to the callbacks. Call updateSdkAccountType before fetchAccount, because every
 * request and callback uses the type current at that moment.
 */
package com.valledor.rtksurvey.helper

import android.content.Context
import com.valledor.common.manager.logManager
import com.valledor.common.utils.AESUtils
import com.valledor.network.api.GetDeviceTokenApi
import com.valledor.network.api.GetDiffAccountApi
import com.valledor.network.exception.ResultException
import com.valledor.network.model.HttpData
import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.bean.SdkDiffAccountBean
import com.valledor.rtksurvey.bean.SdkDiffAccountTypeEnum
import com.valledor.rtksurvey.viewmodel.LoginViewModel
import com.tencent.mmkv.MMKV

class SdkDiffAccountHelper(
    private val context: Context, private val loginViewModel: LoginViewModel,
) {
    /**
     * Limits the device-not-found path to one initialization attempt; it is cleared only when a
     * token request succeeds.
     */
    private var hasRetried = false
    private val mmkv: MMKV = App.instance.getMMKV()

    private var sdkDiffAccountType = SdkDiffAccountTypeEnum.NONE

    /**
     * Decrypted token kept in memory and sent with account requests; it is mirrored in MMKV under
     * KEY_DEVICE_TOKEN.
     */
    private var deviceToken = ""

    companion object {
        private val log by logManager("SdkDiffAccountHelper")
        private const val KEY_DEVICE_TOKEN = "device_token"
        private const val RTK_SURVEY_APP_TYPE = 10
        private const val CODE_DEVICE_NOT_FOUND = 603
        private const val CODE_TOKEN_INVALID = 610
        private const val CODE_ACCOUNT_EXPIRED = 611
        private const val KEY_DIFF_ACCOUNT_PREFIX = "YOUR_DIFF_ACCOUNT_AES_KEY"
        private const val KEY_DEVICE_TOKEN_PREFIX = "YOUR_DEVICE_TOKEN_AES_KEY"
    }

    /**
     * All four callbacks default to no-ops, so results are dropped unless the caller assigns them;
     * each receives the type in force when it fires.
     */
    var onAccountSuccess: (SdkDiffAccountTypeEnum, SdkDiffAccountBean) -> Unit = { type, bean ->}
    var onAccountFailed: (SdkDiffAccountTypeEnum) -> Unit = { type -> }
    var onAccountError: (SdkDiffAccountTypeEnum, String) -> Unit = { type, message -> }
    var onAccountExpired: (SdkDiffAccountTypeEnum) -> Unit = { type -> }


    private fun getDeviceToken() {
        // Missing user info and a null sn both become an empty string, which ends the flow with
        // onAccountError instead of sending a request.
        val deviceImei = (loginViewModel.userInfo.value)?.sn ?: ""
        if (deviceImei.isEmpty()) {
            onAccountError(sdkDiffAccountType, "Device IMEI is empty")
            log.e("deviceImei is empty")
            return
        }
        val request = GetDeviceTokenApi().apply {
            action = "getTokenNoLogin"
            imei = deviceImei
        }
        SdkDiffAccountNetWorkHelper.getDeviceToken(context, request, { data ->
            handleGetDeviceTokenSuccess(data)
        }, { e -> handleGetDeviceTokenError(e, deviceImei) })
    }

    private fun getDiffAccount() {
        val deviceImei = (loginViewModel.userInfo.value)?.sn ?: ""
        if (deviceImei.isEmpty()) {
            onAccountError(sdkDiffAccountType, "Device IMEI is empty")
            log.e("deviceImei is empty")
            return
        }
        val request = GetDiffAccountApi().apply {
            imei = deviceImei
            token = deviceToken
            type = RTK_SURVEY_APP_TYPE
            accm_type = sdkDiffAccountType.value
        }
        SdkDiffAccountNetWorkHelper.getDiffAccount(context, request, { data ->
            handleDiffAccountSuccess(data)
        }, { e ->
            handleDiffAccountError(e)
        })
    }

    private fun handleDiffAccountError(e: Throwable) {
        try {
            // A throwable that is not a ResultException makes this cast throw ClassCastException,
            // which the catch below reports as an "Unexpected error".
            when ((e as ResultException).httpData.code) {
                CODE_TOKEN_INVALID -> {
                    log.e("Token invalid")
                    // Clearing the cache first means a later fetchAccount will not reuse the
                    // rejected token if the new token request fails.
                    mmkv.encode(KEY_DEVICE_TOKEN, "")
                    getDeviceToken()
                }
                CODE_ACCOUNT_EXPIRED -> {
                    onAccountExpired(sdkDiffAccountType)
                }
                else -> {
                    onAccountError(sdkDiffAccountType, "Failed to get account info: ${e.message}")
                    log.e("code=${(e as ResultException).httpData.code}, message=${e.message}")
                }
            }
        } catch (ex: Exception) {
            onAccountError(sdkDiffAccountType, "Unexpected error: ${e.message}")
            log.e(e.message.toString())
        }
    }

    private fun handleDiffAccountSuccess(differentAccountBean: HttpData<GetDiffAccountApi.Bean>?) {
        // toString on a null chain gives the text "null", so a missing payload reaches decrypt as
        // that string rather than stopping here.
        val accountEncrypt = differentAccountBean?.data?.data.toString()
        val iv = differentAccountBean?.data?.iv.toString()
        val account = AESUtils.decrypt(accountEncrypt, KEY_DIFF_ACCOUNT_PREFIX, iv)
        log.d("account=$account")
        val sdkDiffAccountBean = SdkDiffAccountBean.fromJson(account)
        onAccountSuccess(sdkDiffAccountType, sdkDiffAccountBean)
    }

    private fun handleGetDeviceTokenError(e: Throwable, deviceImei: String) {
        try {
            // Only code 603 is handled specially; any other code is reported together with the
            // exception message.
            when ((e as ResultException).httpData.code) {
                CODE_DEVICE_NOT_FOUND -> {
                    // The first 603 leads to initialization and a retry; a second 603 before any
                    // success reports failure, because hasRetried is still true.
                    if (!hasRetried) {
                        hasRetried = true
                        // Initialize device and retry
                        initializeDeviceAndRetry(deviceImei)
                    } else {
                        // Already retried, report the error
                        onAccountError(sdkDiffAccountType, "Failed to get device token after retry")
                        log.e("Error after retry: code=${(e as ResultException).httpData.code}, message=${e.message}")
                    }
                }
                else -> {
                    onAccountError(sdkDiffAccountType, "Failed to get device token: ${e.message}")
                    log.e("code=${(e as ResultException).httpData.code}, message=${e.message}")
                }
            }
        } catch (ex: Exception) {
            onAccountError(sdkDiffAccountType, "Unexpected error: ${ex.message}")
            log.e(e.message.toString())
        }

    }


    private fun handleGetDeviceTokenSuccess(deviceTokenBean: HttpData<GetDeviceTokenApi.Bean>?) {
        // Resetting the flag here re-arms the single retry for any later device-not-found
        // response.
        hasRetried = false
        val encryptToken = deviceTokenBean?.data?.device_token.toString()
        val iv = deviceTokenBean?.data?.iv.toString()
        // The field is replaced by the freshly decrypted token before the account request, so
        // getDiffAccount sends the new value.
        deviceToken = AESUtils.decrypt(encryptToken, KEY_DEVICE_TOKEN_PREFIX, iv)
        mmkv.encode(KEY_DEVICE_TOKEN, deviceToken)
        log.d("deviceToken=$deviceToken")
        getDiffAccount()
    }

    private fun initializeDeviceAndRetry(deviceImei: String) {
        // Builds the same account request but without a token; whether it succeeds or fails, it
        // only leads to another token request.
        val request = GetDiffAccountApi().apply {
            imei = deviceImei
            type = RTK_SURVEY_APP_TYPE
            accm_type = sdkDiffAccountType.value
        }
        SdkDiffAccountNetWorkHelper.getDiffAccount(context, request, {
            // Retry device token after initialization
            getDeviceToken()
        }, {
            // Retry device token even if initialization fails
            getDeviceToken()
        })
    }

    fun fetchAccount() {
        // Load the cached device token
        deviceToken = mmkv.decodeString(KEY_DEVICE_TOKEN, "")?:""
        log.d("deviceToken=$deviceToken")
        if (deviceToken.isEmpty()) {
            getDeviceToken()
        } else {
            getDiffAccount()
        }
    }

    /**
     * Only stores the type; it takes effect with the next request that is made.
     */
    fun updateSdkAccountType(sdkDiffAccountType: SdkDiffAccountTypeEnum) {
        this.sdkDiffAccountType = sdkDiffAccountType
    }


}
