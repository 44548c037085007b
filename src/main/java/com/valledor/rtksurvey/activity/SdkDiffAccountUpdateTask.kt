/*
 * TimerTask that, on each run, asks the manager's helper to fetch the account while CORS services
 * are in use.
 */
package com.valledor.rtksurvey.activity

import java.util.TimerTask

/**
 * 差分账号更新任务
 *
 * 定时检查服务状态并更新账号信息
 */
internal class SdkDiffAccountUpdateTask(
    private val manager: MainActivity.SdkDiffAccountManager
) : TimerTask() {
    override fun run() {
        // 仅在CORS服务使用中时更新账号
        if (manager.isCorsServicesInUse()) {
            // The fetch is skipped without notice when the helper is null.
            manager.sdkDiffAccountHelper?.fetchAccount()
        }
    }
}
