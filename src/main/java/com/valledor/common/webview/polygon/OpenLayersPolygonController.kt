/*
 * Manages polygons on an OpenLayers page by id. addPolygon sends a whole MultiPoint feature,
 * addPoint sends a single point, and the remaining methods take only an id or nothing. Every call
 * goes as a JsSdk statement through the delegated WebViewControllerImpl.
 */
package com.valledor.common.webview.polygon

import android.webkit.WebView
import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.PolygonOptions
import com.valledor.common.interfaces.BaseWebViewController
import com.valledor.common.interfaces.PolygonController
import com.valledor.common.interfaces.WebViewControllerImpl

class OpenLayersPolygonController(webView: WebView) : PolygonController,
    BaseWebViewController by WebViewControllerImpl(webView) {

    override fun addPolygon(id: String, points: GeoJson.Feature<GeoJson.MultiPoint>, options: PolygonOptions?) {
        // The feature is inserted through its toString(), and null options become the JavaScript
        // literal null.
        executeJavaScript("JsSdk.addPolygon('$id', $points, ${options?.toJson()})")
    }

    override fun addPoint(id: String, point: GeoJson.Point, options: PolygonOptions?) {
        executeJavaScript("JsSdk.addPoint('$id', $point, ${options?.toJson()})")
    }

    override fun undoLastPoint(id: String) {
        executeJavaScript("JsSdk.undoLastPoint('$id')")
    }

    override fun removePolygon(id: String) {
        executeJavaScript("JsSdk.removePolygon('$id')")
    }

    override fun clearAllPolygons() {
        executeJavaScript("JsSdk.clearAllPolygons()")
    }
}
