/*
 * Forwards a successful differential service login, with its account type and account details, to
 * the activity's account manager.
 */
package com.valledor.rtksurvey.activity

import com.valledor.rtksurvey.bean.SdkDiffAccountBean
import com.valledor.rtksurvey.bean.SdkDiffAccountTypeEnum

/**
 * SDK差分服务账号登录成功处理器
 *
 * 将账号类型和账号信息传递给SdkDiffAccountManager处理。
 */
internal class SdkDiffAccountHandler(
    private val sdkDiffAccountManager: MainActivity.SdkDiffAccountManager
) : (SdkDiffAccountTypeEnum, SdkDiffAccountBean) -> Unit {

    /**
     * The handler keeps no state besides the manager, so each call is a plain delegation.
     */
    override fun invoke(
        accountType: SdkDiffAccountTypeEnum,
        accountBean: SdkDiffAccountBean
    ) {
        // 将登录成功的账号信息委托给SdkDiffAccountManager处理
        sdkDiffAccountManager.handleAccountSuccess(accountType, accountBean)
    }
}
