/*
 * Holds the signed-in user, restoring it from a key-value store at construction and saving or
 * erasing it on login and logout. Every state change goes through updateSessionState. It publishes
 * both LiveData values, then pushes the user's token and identity to the HTTP layer, analytics and
 * feedback, or clears them, and finally tells the heartbeat manager.
 */
package com.valledor.rtksurvey.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.aliyun.emas.apm.Apm
import com.valledor.diffcore.DiffManager
import com.valledor.network.api.PhoneNumberOrEmailCaptchaLoginApi
import com.valledor.network.model.HttpCacheManager
import com.valledor.rtksurvey.base.App
import com.valledor.rtksurvey.bean.UserInfoBean
import com.valledor.rtksurvey.bean.toJson
import com.valledor.rtksurvey.manager.HeartbeatManager
import com.valledor.rtksurvey.modules.EasyHttpModule

class LoginViewModel(application: Application) : AndroidViewModel(application) {
    private val kv = App.instance.sensitiveMMKV
    private val _loginState = MutableLiveData<Boolean>()
    val loginState: LiveData<Boolean> get() = _loginState
    private val _userInfo = MutableLiveData<UserInfoBean?>()
    val userInfo: LiveData<UserInfoBean?> get() = _userInfo

    init {
        loadUserInfo()
    }

    private fun loadUserInfo() {
        // A missing key yields null, which is treated as signed out.
        val userInfoJson = kv.getString(KEY_USER_INFO, null)
        if (userInfoJson != null) {
            updateSessionState(true, UserInfoBean.fromJson(userInfoJson))
        } else {
            updateSessionState(false, null)
        }
    }

    private fun updateSessionState(isLoggedIn: Boolean, userInfo: UserInfoBean?) {
        _loginState.value = isLoggedIn
        _userInfo.value = userInfo
        // The signed-in branch runs only when the flag is true and a user is present; any other
        // pair, such as true with null, takes the clearing branch.
        if (isLoggedIn && userInfo != null) {
            EasyHttpModule.updateToken(userInfo.token)
            HttpCacheManager.setCurrentUserId(userInfo.userId)
            Apm.setUserId(userInfo.userId)
            Apm.setUserNick(userInfo.userName)
            FeedbackAPI.setUserNick(userInfo.userName)
        } else {
            EasyHttpModule.clearToken()
            HttpCacheManager.setCurrentUserId("") // 设为空字符串
            Apm.setUserId("")
            Apm.setUserNick("")
            DiffManager.run {
                if (isQXSdk() || isCMCCSdk()) {
                    destroy()
                }
            }
        }
        // 登录状态变化，通知心跳管理器
        HeartbeatManager.updateSessionState(isLoggedIn)
    }

    /**
     * Requires both the flag and the user, so a true flag with no user still counts as signed out.
     */
    fun isLoggedIn() = _loginState.value == true && _userInfo.value != null

    fun login(bean: PhoneNumberOrEmailCaptchaLoginApi.Bean) {
        UserInfoBean(
            bean.user_id,
            bean.user_name,
            bean.real_name,
            bean.avatar_url,
            bean.cloud_storage,
            bean.level,
            bean.sn,
            bean.token
        ).let {
            // Session state is published before the JSON is written, so observers see the new user
            // before it is stored.
            updateSessionState(true, it)
            kv.putString(KEY_USER_INFO, it.toJson())
        }
    }

    fun logout() {
        updateSessionState(false, null)
        kv.remove(KEY_USER_INFO)
    }

    companion object {
        private const val KEY_USER_INFO = "user_info"
    }
}
