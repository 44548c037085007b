/*
 * Holds one differential account for QX and one for CMCC, each in LiveData and starting as a
 * default bean. It decides expiry by parsing auth_until as UTC "yyyy-MM-dd HH:mm:ss" and comparing
 * it with server-synchronised time. A coroutine on Dispatchers.Default re-checks the chosen
 * account types right away and then every 60 seconds. Every expired, empty or missing account
 * fires onAccountExpired. onCleared cancels the loop, because its scope is not tied to the view
 * model's lifecycle.
 */
package com.valledor.rtksurvey.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valledor.common.manager.logManager
import com.valledor.rtksurvey.bean.SdkDiffAccountBean
import com.valledor.rtksurvey.bean.SdkDiffAccountTypeEnum
import com.valledor.rtksurvey.manager.ServerTimeManager

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class SdkDiffAccountViewModel : ViewModel() {
    companion object {
        /**
         * 检查间隔时间（毫秒）
         */
        private const val CHECK_INTERVAL_MILLIS = 60000L
        private val log by logManager("SdkDiffAccountViewModel")
    }

    /**
     * Holds at most one running loop, since startPeriodicAccountCheck cancels the previous job
     * before storing a new one.
     */
    private var periodicCheckJob: Job? = null
    /**
     * Results are only logged here; the callback side effect happens inside
     * checkAccountExpiration.
     */
    private fun checkSpecifiedAccountsExpiration(accountTypes: Set<SdkDiffAccountTypeEnum>) {
        for (accountType in accountTypes) {
            val result = checkAccountExpiration(accountType)
            log.d("Account ${accountType} expiration check result: $result")
        }
    }

    /**
     * 检查数据里的authUntil时间是否已经过期, 返回true表示已过期, false表示未过期
     * @param accountType 要检查的账户类型
     */
    fun checkAccountExpiration(accountType: SdkDiffAccountTypeEnum): Boolean {
        // NONE maps to null, so checking NONE always returns true and fires the callback.
        val account = getAccount(accountType)
        val isExpired = if (account != null) {
            val expired = account.auth_until.isEmpty() || isAccountExpired(account.auth_until)
            if (expired) {
                log.w("Account $accountType has expired")
                // Fires on every check that finds the account expired, so under the periodic loop
                // it repeats each minute, on a Default dispatcher thread rather than the main
                // thread.
                onAccountExpired.invoke(accountType)
            }
            expired
        } else {
            log.w("Account $accountType not found, considered as expired")
            onAccountExpired.invoke(accountType)
            true
        }

        return isExpired
    }

    fun getAccount(accountType: SdkDiffAccountTypeEnum): SdkDiffAccountBean? {
        return when (accountType) {
            SdkDiffAccountTypeEnum.NONE -> null
            SdkDiffAccountTypeEnum.QX -> _qxAccount.value
            SdkDiffAccountTypeEnum.CMCC -> _cmccAccount.value
        }
    }

    /**
     * 账户过期回调, accountType为过期的账户类型
     * 在checkAccountExpiration方法中检测到账户过期时会触发此回调
     */
    var onAccountExpired: (SdkDiffAccountTypeEnum) -> Unit = {}


    /**
     * Starts with a default bean, so getAccount returns a non-null value for QX and CMCC from
     * construction onward.
     */
    private val _qxAccount = MutableLiveData<SdkDiffAccountBean>().apply {
        value = SdkDiffAccountBean()

    }
    private val _cmccAccount = MutableLiveData<SdkDiffAccountBean>().apply {
        value = SdkDiffAccountBean()

    }

    /**
     * CMCC账户信息
     */
    val cmccAccount: LiveData<SdkDiffAccountBean>
        get() = _cmccAccount

    /**
     * QX账户信息
     */
    val qxAccount: LiveData<SdkDiffAccountBean>
        get() = _qxAccount

    /**
     * 检查账户是否已过期
     */
    fun isAccountExpired(authUntil: String): Boolean {
        if (authUntil.isEmpty()) {
            return true // 没有过期时间，视为已过期
        }

        return try {
            // A new formatter is created per call instead of being shared, because
            // SimpleDateFormat keeps mutable parse state and this method is also reached from the
            // background loop.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

            // 1. 设置解析和格式化为 UTC
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")
            // Text that does not match the pattern throws, and the catch below then reports the
            // account as expired.
            val expiryDate = dateFormat.parse(authUntil)
            // 2. 获取经过时间同步的服务器UTC时间
            val currentDate = ServerTimeManager.currentDate()

            // after is strict, so a server time exactly equal to the expiry instant still counts
            // as not expired.
            val isExpired = currentDate.after(expiryDate)
            val nowStr = dateFormat.format(currentDate)

            log.d("Account expiration check: authUntil=$authUntil, serverDate=$nowStr, isExpired=$isExpired")
            isExpired
        } catch (e: Exception) {
            log.e("Error parsing auth_until date: $authUntil, $e")
            true // 解析错误视为已过期
        }
    }

    /**
     * Public, so the periodic job can also be stopped by calling this directly.
     */
    public override fun onCleared() {
        super.onCleared()
        stopPeriodicAccountCheck()
    }

    /**
     * 开始定期检查账户过期状态
     */
    fun startPeriodicAccountCheck(
        accountTypes: Set<SdkDiffAccountTypeEnum> = setOf(
            SdkDiffAccountTypeEnum.QX,
            SdkDiffAccountTypeEnum.CMCC
        )
    ) {
        stopPeriodicAccountCheck() // 先停止之前的检查

        log.i("Starting periodic account check for types: $accountTypes")

        // Uses a standalone scope rather than viewModelScope, so the loop keeps running until it
        // is cancelled here or in onCleared.
        periodicCheckJob = CoroutineScope(Dispatchers.Default).launch {
            while (isActive) {
                // The first check runs immediately. Later checks follow every
                // CHECK_INTERVAL_MILLIS, and cancellation takes effect at the delay.
                checkSpecifiedAccountsExpiration(accountTypes)
                delay(CHECK_INTERVAL_MILLIS)
            }
        }
    }

    /**
     * 停止定期检查账户过期状态
     */
    fun stopPeriodicAccountCheck() {
        periodicCheckJob?.cancel()
        periodicCheckJob = null
        log.i("Periodic account check stopped")
    }

    /**
     * 设置CMCC账户信息
     */
    fun updateCmccAccount(account: SdkDiffAccountBean) {
        // setValue, so this must be called on the main thread.
        _cmccAccount.value = account
    }

    /**
     * 设置QX账户信息
     */
    fun updateQxAccount(account: SdkDiffAccountBean) {
        _qxAccount.value = account
    }
}
