/*
 * Builds JsSdk marker calls as JavaScript source strings and runs them in the WebView through the
 * inherited executeJavaScript, optionally handing the script's string result to a callback. Marker
 * ids are escaped for single-quoted JS strings, points are inserted through their string form, and
 * options are inserted through toJson() without further quoting.
 */
package com.valledor.common.webview.leaflet.marker

import android.webkit.WebView

import com.google.gson.Gson
import com.valledor.common.webview.base.BaseWebViewController
import com.valledor.common.webview.leaflet.bean.GeoJson
import com.valledor.common.bean.MarkerOptions

/**
 * 转义字符串，使其可安全放入单引号 JS 字符串中
 */
private fun String.escapeJs(): String =
    replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")

/**
 * 标记点控制类
 */
class MarkerController(webView: WebView) : BaseWebViewController(webView) {
    /**
     * 新增点标记
     */
    fun addMapMarker(
        id: String,
        point: GeoJson.Point,
        options: MarkerOptions,
        callback: ((String) -> Unit)? = null
    ) {
        // The callback receives the raw string result unchanged; an id of it's is written into the
        // script as 'it\'s'.
        executeJavaScript("JsSdk.addMapMarker('${id.escapeJs()}', $point, ${options.toJson()})", callback)
    }

    /**
     * 清除点标记
     */
    fun cleanMapMarker() {
        executeJavaScript("JsSdk.cleanMapMarker()")
    }

    /**
     * 根据ID获取指定的点标记
     */
    fun getMapMarkerGeoJson(id: String, callback: ((GeoJson.Point) -> Unit)? = null) {
        // An exception raised inside this block is discarded, and the callback is then not
        // invoked.
        kotlin.runCatching {
            executeJavaScript("JsSdk.getMapMarkerGeoJson('${id.escapeJs()}')") { strGeoJson ->
                val point = Gson().fromJson<GeoJson.Point>(strGeoJson, GeoJson.Point::class.java)
                // A JSON null result parses to null, in which case the callback is not invoked.
                point?.let { callback?.invoke(it) }
            }
        }
    }

    /**
     * 根据ID移除指定的点标记
     */
    fun removeMapMarker(id: String) {
        executeJavaScript("JsSdk.removeMapMarker('${id.escapeJs()}')")
    }

    /**
     * 根据ID更新指定的点标记的 经纬度坐标 / 显示文字 / 样式设置
     */
    fun updateMapMarker(
        id: String,
        point: GeoJson.Point,
        options: MarkerOptions,
        callback: ((Boolean) -> Unit)? = null
    ) {
        executeJavaScript("JsSdk.updateMapMarker('${id.escapeJs()}', $point, ${options.toJson()})") {
            // String.toBoolean is true only for "true" in any letter case, so any other result
            // reaches the callback as false.
            callback?.invoke(it.toBoolean())
        }
    }
}
