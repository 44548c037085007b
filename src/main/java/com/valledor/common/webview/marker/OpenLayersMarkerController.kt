/*
 * Adds, updates, removes and clears markers on an OpenLayers page by sending JsSdk calls through
 * the delegated WebViewControllerImpl. Markers are addressed by their single-quoted id, and
 * updateMarker takes the same arguments as addMarker.
 */
package com.valledor.common.webview.marker

import android.webkit.WebView
import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.MarkerOptions
import com.valledor.common.interfaces.BaseWebViewController
import com.valledor.common.interfaces.MarkerController
import com.valledor.common.interfaces.WebViewControllerImpl

class OpenLayersMarkerController(webView: WebView) : MarkerController,
    BaseWebViewController by WebViewControllerImpl(webView) {

    override fun addMarker(id: String, point: GeoJson.Point, options: MarkerOptions?) {
        // The point goes in through its toString(), and null options become the JavaScript literal
        // null.
        executeJavaScript("JsSdk.addMarker('${id}', ${point}, ${options?.toJson()})")
    }

    override fun updateMarker(id: String, point: GeoJson.Point, options: MarkerOptions?) {
        executeJavaScript("JsSdk.updateMarker('$id', ${point}, ${options?.toJson()})")
    }

    override fun removeMarker(id: String) {
        executeJavaScript("JsSdk.removeMarker('$id')")
    }

    override fun clearAllMarkers() {
        executeJavaScript("JsSdk.clearAllMarkers()")
    }
}
