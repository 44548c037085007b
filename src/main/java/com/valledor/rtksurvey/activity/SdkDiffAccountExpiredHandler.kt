/*
 * Forwards each expired account type unchanged to the manager's handleAccountExpired and keeps no
 * state of its own.
 */
package com.valledor.rtksurvey.activity

import com.valledor.rtksurvey.bean.SdkDiffAccountTypeEnum

/**
 * 差分账号过期回调处理器
 *
 * 将SDK账号过期事件转发到Manager处理
 */
internal class SdkDiffAccountExpiredHandler(
    private val manager: MainActivity.SdkDiffAccountManager
) : (SdkDiffAccountTypeEnum) -> Unit {
    override fun invoke(type: SdkDiffAccountTypeEnum) {
        manager.handleAccountExpired(type)
    }
}
