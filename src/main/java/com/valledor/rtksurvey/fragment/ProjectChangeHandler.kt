/*
 * Function object that forwards a project id to the track manager's handleProjectChange, keeping
 * nothing between calls.
 */
package com.valledor.rtksurvey.fragment

/** TrackManager 项目变化处理回调 */
internal class ProjectChangeHandler(
    private val trackManager: MapFragment.TrackManager
) : (String) -> Unit {

    override operator fun invoke(projectId: String) {
        // 实际的逻辑在 manager 内部
        trackManager.handleProjectChange(projectId)
    }
}
