/*
 * Action run after global settings change: restarts guidance, then asks the track manager to
 * redraw its track points.
 */
package com.valledor.rtksurvey.fragment

/**
 * 全局设置变更处理
 */
private class GlobalSettingsChangeAction(
    private val manager: MapFragment.MapManager,
    private val fragment: MapFragment
) : () -> Unit {
    override fun invoke() {
        manager.restartGuidance()
        fragment.trackManager.drawAllTrackPoints()
    }
}
