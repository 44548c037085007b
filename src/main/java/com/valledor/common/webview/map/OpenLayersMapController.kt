/*
 * Sends map view commands to an OpenLayers page in a WebView, with each method building one JsSdk
 * call and running it through executeJavaScript from the delegated WebViewControllerImpl. Option
 * beans are serialized with toJson(), while view modes and sources go in through their mode and
 * source fields. Margins are passed in top, right, bottom, left order.
 */
package com.valledor.common.webview.map

import android.webkit.WebView
import com.valledor.common.bean.CompassOptions
import com.valledor.common.bean.MapSource
import com.valledor.common.bean.MapViewMode
import com.valledor.common.bean.PinOptions
import com.valledor.common.bean.ScaleBarOptions
import com.valledor.common.interfaces.BaseWebViewController
import com.valledor.common.interfaces.MapController
import com.valledor.common.interfaces.WebViewControllerImpl

class OpenLayersMapController(webView: WebView) : MapController,
    BaseWebViewController by WebViewControllerImpl(webView) {

    override fun setViewMode(mode: MapViewMode) {
        // mode.mode is inserted without quotes, so its text must read as a JavaScript literal.
        executeJavaScript("JsSdk.setViewMode(${mode.mode})")
    }

    override fun toggleCompass(visible: Boolean, options: CompassOptions) {
        executeJavaScript("JsSdk.toggleCompass($visible,${options.toJson()})")
    }

    override fun setCompassPosition(top: Int, right: Int, bottom: Int, left: Int) {
        executeJavaScript("JsSdk.setCompassPosition($top,$right,$bottom,$left)")
    }

    override fun toggleScaleBar(visible: Boolean, options: ScaleBarOptions) {
        executeJavaScript("JsSdk.toggleScaleBar($visible,${options.toJson()})")
    }

    override fun setScaleBarPosition(top: Int, right: Int, bottom: Int, left: Int) {
        executeJavaScript("JsSdk.setScaleBarPosition($top,$right,$bottom,$left)")
    }

    override fun setTargetHeading(heading: Double) {
        executeJavaScript("JsSdk.setTargetHeading($heading)")
    }

    override fun toggleMapSource(source: MapSource) {
        // Unlike the other calls, this one is wrapped in an async arrow function that awaits
        // toggleMapSource inside the page, and the source string is single-quoted.
        executeJavaScript("(async () => { await JsSdk.toggleMapSource('${source.source}'); })();", null)
    }

    override fun moveMapCenterTo(
        latitude: Double,
        longitude: Double,
        zoom: Int?,
        animate: Boolean,
        animateDuration: Long?
    ) {
        // Kotlin renders null as "null", so a missing zoom or animateDuration reaches JsSdk as
        // null. For example, (1.0, 2.0, null, false, null) becomes
        // moveMapCenterTo(1.0,2.0,null,false,null).
        executeJavaScript(
            "JsSdk.moveMapCenterTo($latitude,$longitude,$zoom,$animate,$animateDuration)"
        )
    }

    override fun setAutoCenter(enableAutoCenter: Boolean) {
        executeJavaScript("JsSdk.setAutoCenter($enableAutoCenter)")
    }
    
    override fun togglePinMode(enable: Boolean, options: PinOptions) {
        executeJavaScript("JsSdk.togglePinMode($enable,${options.toJson()})")
    }
}
