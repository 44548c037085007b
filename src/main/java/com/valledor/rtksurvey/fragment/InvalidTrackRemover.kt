/*
 * Loads the track list with a 5000 ms wait, picks tracks with fewer than two points and removes
 * them through RemoveInvalidTracksAction under a second 5000 ms limit, returning how many were
 * removed. An empty list, no invalid tracks or a removal timeout each yield 0, and every outcome
 * is logged.
 */
package com.valledor.rtksurvey.fragment

import kotlinx.coroutines.withTimeoutOrNull

/**
 * 无效轨迹移除器，负责检查并自动移除存在的无效轨迹（totalPoints < 2）
 *
 * <p>无效轨迹指的是轨迹点少于两个的轨迹，
 * 这些轨迹会在初始化时被检测到并自动移除。</p>
 *
 * @param fragment 地图 Fragment 实例
 */
internal class InvalidTrackRemover(
    private val fragment: MapFragment
) : suspend () -> Int {

    override suspend fun invoke(): Int {
        val startTime = System.currentTimeMillis()

        val tracks = fragment.trackBoxViewModel.awaitTrackList(5000L)
        val loadTime = System.currentTimeMillis() - startTime

        fragment.log.d("Tracks loaded in $loadTime ms, total: ${tracks.size}")

        if (tracks.isEmpty()) {
            fragment.log.d("No tracks available or timeout")
            return 0
        }

        // Example: tracks with totalPoints 0, 1 and 5 give two invalid tracks, while a track with
        // exactly two points is kept.
        val invalidTracks = tracks.filter { it.totalPoints < 2 }
        if (invalidTracks.isEmpty()) {
            fragment.log.d("No invalid tracks found")
            return 0
        }

        fragment.log.d("Found ${invalidTracks.size} invalid track(s), removing...")

        val removed = withTimeoutOrNull(5000L) {
            RemoveInvalidTracksAction(fragment, invalidTracks)()
        }

        if (removed != null) {
            return removed
        } else {
            fragment.log.e("Timeout removing invalid tracks")
            return 0
        }
    }
}
