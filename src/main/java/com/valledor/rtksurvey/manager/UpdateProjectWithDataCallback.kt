/*
 * Logs the outcome of a project update with the number of items involved, then passes the same
 * success flag on to the wrapped callback.
 */
package com.valledor.rtksurvey.manager

/**
 * 更新项目回调类
 */
internal class UpdateProjectWithDataCallback(
    private val dataList: List<Any>,
    private val callback: (Boolean) -> Unit
) : Function1<Boolean, Unit> {
    override fun invoke(updateSuccess: Boolean) {
        if (updateSuccess) {
            BaseFileManager.log.d("Successfully updated project, added ${dataList.size} data items")
        } else {
            BaseFileManager.log.e("Failed to update project with ${dataList.size} data items")
        }
        callback(updateSuccess)
    }
}
