/*
 * Adapts a plain (latitude, longitude) callback into coroutine work. Each call launches a
 * LocationSelectedAction in the fragment's lifecycle scope, so invoke returns at once without
 * waiting for the action.
 */
package com.valledor.rtksurvey.fragment

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * 位置选择回调处理器
 *
 * 负责处理用户在地图上选择位置后的回调操作。
 */
class LocationSelectedCallback(
    /** 地图Fragment引用，用于获取生命周期协程作用域 */
    private val fragment: MapFragment,
    private val manager: MapFragment.MapManager
) : (Double, Double) -> Unit {

    /**
     * 位置选择事件回调
     * 在Fragment的生命周期协程作用域中处理用户选择的地理位置信息
     * @param latitude 用户选择位置的纬度（十进制度数）
     * @param longitude 用户选择位置的经度（十进制度数）
     */
    override fun invoke(latitude: Double, longitude: Double) {
        // Work launched in lifecycleScope is cancelled when the fragment's lifecycle is destroyed.
        fragment.lifecycleScope.launch {
            LocationSelectedAction(manager, latitude, longitude).invoke()
        }
    }
}
