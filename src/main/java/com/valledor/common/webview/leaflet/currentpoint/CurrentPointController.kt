package com.valledor.common.webview.leaflet.currentpoint

import android.webkit.WebView

import com.valledor.common.webview.base.BaseWebViewController
import com.valledor.common.webview.leaflet.bean.LatLonBean
import com.valledor.common.webview.leaflet.currentpoint.bean.CurrentPointIconConfig

import com.google.gson.Gson

/**
 * This class is used to control the current point in the map.
 *
 * It extends [BaseWebViewController] and provides methods to get the location marker,
 * pan to the current tractor location, switch the tractor icon and update the current point location.
 */
class CurrentPointController(webView: WebView) : BaseWebViewController(webView) {

    /**
     * Get the location marker's latitude and longitude.
     *
     * @param callback The callback function that will be called with the location marker's latitude and longitude.
     */
    fun getLocationMarker(callback: ((LatLonBean) -> Unit)? = null) {
        executeJavaScript("JsSdk.getLocationMarker()") { strLatLon: String ->
            // The script returns the marker position as JSON
            callback?.invoke(Gson().fromJson(strLatLon, LatLonBean::class.java))
        }
    }

    /**
     * Pan the map to the current tractor location.
     */
    fun panToCurrentTractorLocation() {
        executeJavaScript("JsSdk.panToCurrentTractorLocation()")
    }

    /**
     * Switch the tractor icon to a new icon.
     *
     * @param config The new icon configuration of the tractor icon.
     */
    fun switchTractorIcon(config: CurrentPointIconConfig) {
        executeJavaScript("JsSdk.switchTractorIcon(${config.toJson()})")
    }

    /**
     * Switch the tractor icon to a new color.
     *
     * @param color The new color of the tractor icon.
     */
    fun switchTractorIcon(color: String) {
        executeJavaScript("JsSdk.switchTractorIcon('$color')")
    }

    /**
     * Update the current point location.
     *
     * @param lat The latitude of the new location.
     * @param lng The longitude of the new location.
     * @param alt The altitude of the new location.
     * @param heading The heading of the new location.
     */
    fun updateCurrentPointLocation(lat: Double, lng: Double, alt: Double, heading: Double) {
        executeJavaScript("JsSdk.updateCurrentPointLocation($lat, $lng, $alt, $heading)")
    }
}
