/*
 * Turns terrain-map operations into JsSdk script calls and sends them through a
 * WebViewControllerImpl to the WebView.
 */
package com.valledor.common.webview.terrainmap

import android.webkit.WebView
import com.valledor.common.interfaces.BaseWebViewController
import com.valledor.common.interfaces.TerrainMapController
import com.valledor.common.interfaces.WebViewControllerImpl

class OpenLayersTerrainMapController(webView: WebView)
    : TerrainMapController, BaseWebViewController {

    private val webViewController = WebViewControllerImpl(webView)

    override fun clearTopographicMaps() {
        executeJavaScript("JsSdk.clearTopographicMaps()")
    }

    override fun executeJavaScript(func: String, callback: ((String) -> Unit)?) {
        webViewController.executeJavaScript(func, callback)
    }

    override fun generateTopographicMaps(contoursJsonStr: String, boundaryPointJsonStr: String, insidePointJsonStr: String) {
        // Each argument is wrapped in single quotes, so the script receives three string literals.
        executeJavaScript("JsSdk.generateTopographicMaps('$contoursJsonStr', '$boundaryPointJsonStr', '$insidePointJsonStr')")
    }

    override fun setTargetHeight(height: Double) {
        // The Double is written in Kotlin's text form, so 12.5 becomes setTargetHeight(12.5).
        executeJavaScript("JsSdk.setTargetHeight($height)")
    }

    override fun updateColorLevels(level: String) {
        // The level text is inserted without quotes, so it must already be valid script expression
        // text.
        executeJavaScript("JsSdk.updateColorLevels($level)")
    }
}
