/*
 * Continues a suspended batch save: after a successful save it optionally updates start and end
 * point ids, then updates the project and leaves resuming to DataBatchUpdateResultCallback; a
 * failed save logs and resumes with an empty list.
 */
package com.valledor.rtksurvey.manager

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * 批量保存回调类
 */
internal class DataBatchSaveCallback(
    private val updateStartEndPointIds: Boolean,
    private val manager: BaseFileManager,
    private val dataList: List<Any>,
    private val continuation: CancellableContinuation<List<Any>>
) : Function1<Boolean, Unit> {
    override fun invoke(saveSuccess: Boolean) {
        if (saveSuccess) {
            if (updateStartEndPointIds) {
                // Runs before the project update.
                manager.updateStartEndPointIdsBatch(dataList)
            }
            manager.updateProjectWithData(dataList, DataBatchUpdateResultCallback(continuation, dataList))
        } else {
            BaseFileManager.log.e("Failed to save data: ${dataList.firstOrNull()?.javaClass?.simpleName}")
            continuation.resume(emptyList())
        }
    }
}
