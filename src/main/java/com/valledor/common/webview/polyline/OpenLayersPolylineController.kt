/*
 * Builds JavaScript call strings for the page's JsSdk object and hands each one to a
 * WebViewControllerImpl, so each polyline operation becomes a single script run in the WebView.
 * Ids are inserted as single-quoted JavaScript string literals. Points and feature collections are
 * inserted through their string form. Options are inserted as their JSON, and a null options
 * object becomes the literal text null, because Kotlin renders a null in a string template that
 * way. Track lines are built up and trimmed one point at a time by calls on the same id.
 */
package com.valledor.common.webview.polyline

import android.webkit.WebView
import com.valledor.common.bean.GeoJson
import com.valledor.common.bean.PolylineOptions
import com.valledor.common.interfaces.BaseWebViewController
import com.valledor.common.interfaces.PolylineController
import com.valledor.common.interfaces.WebViewControllerImpl

class OpenLayersPolylineController(webView: WebView)
    : PolylineController, BaseWebViewController {

    /**
     * Every method sends its script through this one delegate, so no method talks to the WebView
     * directly.
     */
    private val webViewController = WebViewControllerImpl(webView)

    /**
     * For example, id "c1" with null options yields JsSdk.addConnectionLine('c1', <start>, <end>,
     * null).
     */
    override fun addConnectionLine(id: String, startPoint: GeoJson.Point, endPoint: GeoJson.Point, options: PolylineOptions?) {
        val func = "JsSdk.addConnectionLine('$id', $startPoint, $endPoint, ${options?.toJson()})"
        executeJavaScript(func)
    }

    override fun addPolyline(id: String, points: GeoJson.Feature<GeoJson.MultiPoint>, options: PolylineOptions?) {
        val func = "JsSdk.addPolyline('$id', $points, ${options?.toJson()})"
        executeJavaScript(func)
    }

    override fun addTrackLine(id: String, points: GeoJson.Feature<GeoJson.MultiPoint>, options: PolylineOptions?) {
        executeJavaScript("JsSdk.addTrackLine('$id', $points, ${options?.toJson()})")
    }

    override fun clearAllDynamicLines() {
        executeJavaScript("JsSdk.clearAllDynamicLines()")
    }

    override fun clearAllPolylines() {
        executeJavaScript("JsSdk.clearAllPolylines()")
    }

    /**
     * Both ids are quoted, so the script receives two string arguments naming existing lines.
     */
    override fun connectFirstLastPoints(sourceId: String, targetId: String, options: PolylineOptions?) {
        executeJavaScript("JsSdk.connectFirstLastPoints('$sourceId', '$targetId', ${options?.toJson()})")
    }

    /**
     * Passes the script and callback on unchanged, and every other method funnels through here.
     */
    override fun executeJavaScript(func: String, callback: ((String) -> Unit)?) {
        webViewController.executeJavaScript(func, callback)
    }

    override fun removeConnectionLine(id: String) {
        executeJavaScript("JsSdk.removeConnectionLine('$id')")
    }

    override fun removeDynamicLine(id: String) {
        executeJavaScript("JsSdk.removeDynamicLine('$id')")
    }

    /**
     * Undoes the last addPointToTrackLine on the same id.
     */
    override fun removeLastPointFromTrackLine(id: String) {
        executeJavaScript("JsSdk.removeLastPointFromTrackLine('$id')")
    }

    override fun removePolyline(id: String) {
        executeJavaScript("JsSdk.removePolyline('$id')")
    }

    override fun removeTrackLine(id: String) {
        executeJavaScript("JsSdk.removeTrackLine('$id')")
    }

    override fun startDynamicLine(id: String, startPoint: GeoJson.Point, options: PolylineOptions?) {
        executeJavaScript("JsSdk.startDynamicLine('$id', $startPoint, ${options?.toJson()})")
    }

    override fun addPointToTrackLine(id: String, point: GeoJson.Point, options: PolylineOptions?) {
        executeJavaScript("JsSdk.addPointToTrackLine('$id', $point, ${options?.toJson()})")
    }

    override fun stopDynamicLine(id: String) {
        executeJavaScript("JsSdk.stopDynamicLine('$id')")
    }
}
