/*
 * Logs at debug level when the save result is true and at error level when false, and takes no
 * other action for either outcome.
 */
package com.valledor.rtksurvey.fragment

/**
 * 保存轨迹结果回调，负责处理保存轨迹结果的回调逻辑
 *
 * @param fragment 地图 Fragment 实例
 */
internal class SaveTrackResultCallback(
    private val fragment: MapFragment
) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        if (success) {
            fragment.log.d("Track saved successfully")
        } else {
            fragment.log.e("Failed to save track")
        }
    }
}
