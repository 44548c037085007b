package com.valledor.rtksurvey.bean

/**
 * WiFi AP 发射能力配置。
 *
 * @param supported WiFi AP 发射是否支持。
 */
data class WifiApCapability(
    val supported: Boolean
)
