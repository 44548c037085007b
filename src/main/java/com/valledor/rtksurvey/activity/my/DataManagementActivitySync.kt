/*
 * Completes a database-list sync by processing the returned list; only when files are to be
 * downloaded does the user see the result or an error toast, and the state dialog get closed.
 */
package com.valledor.rtksurvey.activity.my

import com.hjq.toast.Toaster
import com.valledor.network.api.GetDbListApi
import com.valledor.network.model.HttpData
import com.valledor.rtksurvey.R

/**
 * 处理同步结果，需要下载文件时显示结果并关闭状态对话框
 */
suspend fun DataManagementActivity.onSyncHttpSuccess(result: HttpData<List<GetDbListApi.Bean>>, downloadFiles: Boolean) {
    try {
        try {
            val triple = processSyncResult(result.data, downloadFiles)
            if (downloadFiles) {
                displaySyncResult(triple)
            }
        } catch (e: Exception) {
            if (downloadFiles) {
                Toaster.show(R.string.exception_text)
            }
            e.printStackTrace()
        }
    } finally {
        if (downloadFiles) {
            dialogManager.dismissDialog("DATA_MANAGEMENT_STATE_DIALOG")
        }
    }
}
