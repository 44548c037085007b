/*
 * Finishes the save chain by resuming the continuation with the saved list when the project update
 * succeeds, or logging and resuming with an empty list when it fails.
 */
package com.valledor.rtksurvey.manager

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * 批量保存结果回调类
 */
internal class DataBatchUpdateResultCallback(
    private val continuation: CancellableContinuation<List<Any>>,
    private val dataList: List<Any>
) : Function1<Boolean, Unit> {
    override fun invoke(updateSuccess: Boolean) {
        if (updateSuccess) {
            continuation.resume(dataList)
        } else {
            BaseFileManager.log.e("Failed to update project with data: ${dataList.firstOrNull()?.javaClass?.simpleName}")
            continuation.resume(emptyList())
        }
    }
}
