/*
 * Holds user profile fields and a token, all with empty defaults; fromJson rebuilds one through
 * Gson.
 */
package com.valledor.rtksurvey.bean

import com.google.gson.Gson

data class UserInfoBean(
    val userId: String = "",
    val userName: String = "",
    val realName: String = "",
    val avatarUrl: String = "",
    val cloudStorage: Boolean = false,
    val level: String = "",
    val sn: String = "",
    val token: String = ""
) {
    companion object {
        fun fromJson(json: String?): UserInfoBean {
            // A null input, or a null result from Gson, yields an all-default instance.
            return json?.let { Gson().fromJson(it, UserInfoBean::class.java) } ?: UserInfoBean()
        }
    }
}
