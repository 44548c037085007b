/*
 * Bridges the boolean result of a track removal into a suspended coroutine. It logs the outcome
 * through the fragment's logger and resumes the waiting continuation with the number of tracks
 * removed.
 */
package com.valledor.rtksurvey.fragment

import com.valledor.appmodule.entity.TrackEntity
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * 无效轨迹移除回调处理器
 *
 * 负责处理移除无效轨迹操作完成后的回调反馈，
 * 通过日志记录和协程恢复机制通知操作结果。
 */
class InvalidTracksRemovedCallback(
    /** 地图Fragment引用，用于访问日志记录器 */
    private val fragment: MapFragment,

    /** 要移除的无效轨迹实体列表，用于统计和日志记录 */
    private val invalidTracks: List<TrackEntity>,

    /** 用于异步操作的协程Continuation对象 */
    private val continuation: Continuation<Int>
) : (Boolean) -> Unit {

    /**
     * 移除结果回调方法
     * 根据移除操作的结果记录相应的日志信息，并恢复挂起的协程
     *
     * @param removed 移除操作是否成功的标志
     *               - true: 无效轨迹已成功移除
     *               - false: 无效轨迹移除失败
     */
    override fun invoke(removed: Boolean) {
        if (removed) {
            fragment.log.d("${invalidTracks.size} invalid track(s) removed successfully")
            // On success the resumed count is the list size, so three invalid tracks resume the
            // caller with 3. An empty list also resumes with 0, the same value as a failure.
            continuation.resume(invalidTracks.size) // 返回实际移除的数量
        } else {
            fragment.log.e("Failed to remove invalid tracks")
            // A Continuation can be resumed only once, so this callback must be invoked at most
            // once per removal.
            continuation.resume(0) // 移除失败，返回0
        }
    }
}
