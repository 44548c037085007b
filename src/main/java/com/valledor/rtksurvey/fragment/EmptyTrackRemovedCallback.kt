package com.valledor.rtksurvey.fragment

/**
 * 空轨迹移除回调处理器
 *
 * 负责处理移除空轨迹后的结果回调。
 * 通过简单的日志记录来反馈移除操作的成功或失败状态。
 */
class EmptyTrackRemovedCallback(
    /** 地图Fragment引用，用于访问日志记录器 */
    private val fragment: MapFragment
) : (Boolean) -> Unit {

    /**
     * 移除结果回调方法
     * 根据移除操作的结果记录相应的日志信息
     *
     * @param removed 移除操作是否成功的标志
     *               - true: 空轨迹已成功移除
     *               - false: 空轨迹移除失败
     */
    override fun invoke(removed: Boolean) {
        // The result is only logged. A false result is not retried or passed on.
        if (removed) {
            fragment.log.d("Empty track removed successfully")
        } else {
            fragment.log.e("Failed to remove empty track")
        }
    }
}
