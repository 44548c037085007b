package com.valledor.rtksurvey.fragment

/**
 * TrackManager 初始化器，负责 TrackManager 的初始化流程
 *
 * <p>初始化流程包括：
 * - 检查并移除无效轨迹（totalPoints < 2 的轨迹）
 * - 启动轨迹记录</p>
 *
 * @param trackManager 轨迹管理器实例
 * @param fragment 地图 Fragment 实例
 */
internal class TrackManagerInitializer(
    private val trackManager: MapFragment.TrackManager,
    private val fragment: MapFragment
) : suspend () -> Unit {

    override suspend fun invoke() {
        // Removal runs first; if it throws, startTrackRecord is skipped and the error is only
        // logged.
        try {
            val removedCount = trackManager.checkAndRemoveInvalidTracks()
            fragment.log.d("Removed $removedCount invalid track(s)")

            trackManager.startTrackRecord()
        } catch (e: Exception) {
            fragment.log.e("Error during initialization", e)
        }
    }
}
