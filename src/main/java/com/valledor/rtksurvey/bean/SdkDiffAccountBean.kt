package com.valledor.rtksurvey.bean

import androidx.annotation.Keep
import com.google.gson.Gson

@Keep
data class SdkDiffAccountBean(
    /** 账号 */
    var username: String = "",
    /** 密码 */
    var password: String = "",
    /** 设备 sn */
    var did:String = "",
    /** 激活日期 */
    var dt: String = "",
    /** 账号类型 */
    var account_type:Int = 0,
    /** 账号有效开始时间戳 */
    var valid_start:String = "",
    /** 账号有效结束时间戳 */
    var valid_end:String = "",
    /** 账号激活时间 */
    var activated_at:String = "",
    /** 自激活开始后可使用的最长时间 天数 */
    var usable_day:Int = 0,
    /** 账号自激活后有效时间截至时间戳 */
    var valid_until:String = "",
    /** 账号授权结束时间戳 */
    var auth_until:String = "",
    /** 账号授权天数 */
    var auth_days:Int = 0
) {


    companion object {

        /**
         * 从 Json 字符串转换为 SdkDiffAccountBean 对象
         */
        fun fromJson(json: String?): SdkDiffAccountBean {
            // A null string gives an all-default bean, never null, so callers cannot tell "no
            // data" from an empty account.
            return json?.let {
                Gson().fromJson(json, SdkDiffAccountBean::class.java)
            } ?: SdkDiffAccountBean()
        }

    }
}

/**
 * 将 SdkDiffAccountBean 对象转换为 Json 字符串
 */
fun SdkDiffAccountBean.toJson(): String {
    return Gson().toJson(this)
}
