/*
 * Handles the response to an elevation lookup made for the coordinate popup. On success the result
 * text is parsed as JSON, and the first elevation is stored in the manager and shown in the height
 * field. A parse error or an HTTP failure is logged and shown as an error toast instead. When the
 * request ends, onHttpEnd stops the refresh animation and clears the manager's loading flag.
 */
package com.valledor.rtksurvey.activity

import android.annotation.SuppressLint
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.toast.Toaster
import com.valledor.network.api.GetElevationApi
import com.valledor.rtksurvey.R

@SuppressLint("SetTextI18n")
internal class RequestElevationCallback(
    private val activity: MainActivity,
    private val manager: MainActivity.MapCoordinatePopupManager
) : HttpCallbackProxy<Any>(null) {

    override fun onHttpEnd(api: IRequestApi) {
        // 停止刷新动画
        manager.stopRefreshAnimation()
        // 重置加载状态
        manager.isHeightLoading = false
    }

    override fun onHttpSuccess(result: Any) {
        activity.log.d("GetElevationApi: $result")
        try {
            // 解析 API 返回的 JSON 响应
            val response = manager.gson.fromJson(result.toString(), GetElevationApi.ElevationResponse::class.java)
            // An empty results list or a null elevation throws here and lands in the catch below,
            // so it shows the same toast as a network failure.
            val elevation = response.results.firstOrNull()?.elevation ?: throw IllegalArgumentException("elevation is null")
            manager.currentHeight = elevation
            // 更新高度显示
            manager.popupBinding.tvHeight.text = manager.formatHeight(elevation)
        } catch (e: Exception) {
            activity.log.e("GetElevationApi: ${e.message}")
            Toaster.show(R.string.error_getting_elevation)
        }
    }

    override fun onHttpFail(throwable: Throwable) {
        activity.log.e("GetElevationApi: ${throwable.message}")
        Toaster.show(R.string.error_getting_elevation)
        // 失败时不更新高度显示，保持原有状态
    }
}
