package com.valledor.rtksurvey.fragment

import com.valledor.appmodule.entity.TrackEntity
import kotlin.coroutines.suspendCoroutine

/**
 * 移除无效轨迹动作处理器
 *
 * 负责移除无效轨迹数据的具体实现。
 * 使用协程的suspendCoroutine机制来处理异步删除操作。
 */
class RemoveInvalidTracksAction(
    /** 地图Fragment引用，用于访问TrackBoxViewModel */
    private val fragment: MapFragment,

    /** 要移除的无效轨迹实体列表 */
    private val invalidTracks: List<TrackEntity>
) {
    /**
     * 执行移除无效轨迹的挂起函数
     * 使用suspendCoroutine将回调式异步操作转换为协程风格的异步操作
     *
     * @return 实际移除的无效轨迹数量
     */
    suspend operator fun invoke(): Int = suspendCoroutine { continuation ->
        // 调用ViewModel的删除方法，传入要删除的轨迹列表和回调
        fragment.trackBoxViewModel.removeTracks(
            invalidTracks,
            InvalidTracksRemovedCallback(fragment, invalidTracks, continuation)
        )
    }
}
