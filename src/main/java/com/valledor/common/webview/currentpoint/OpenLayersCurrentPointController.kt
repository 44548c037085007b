/*
 * Drives a current-position point on an OpenLayers page in a WebView by formatting each request as
 * one JsSdk JavaScript call and passing it to executeJavaScript. That method comes from delegating
 * BaseWebViewController to a WebViewControllerImpl built on the same WebView. No state is kept on
 * the Kotlin side, so every call stands alone.
 */
package com.valledor.common.webview.currentpoint

import android.webkit.WebView
import com.valledor.common.bean.CurrentPointIconConfig
import com.valledor.common.bean.CurrentPointTextOptions
import com.valledor.common.interfaces.BaseWebViewController
import com.valledor.common.interfaces.CurrentPointController
import com.valledor.common.interfaces.WebViewControllerImpl
import org.json.JSONObject

class OpenLayersCurrentPointController(webView: WebView) : CurrentPointController,
    BaseWebViewController by WebViewControllerImpl(webView) {

    override fun toggleCurrentPointIcon(config: CurrentPointIconConfig) {
        // The config is inserted through its toString(), so that text must read as a valid
        // JavaScript argument.
        executeJavaScript("JsSdk.toggleCurrentPointIcon($config)")
    }

    override fun updateCurrentPointText(text: String, options: CurrentPointTextOptions?) {
        executeJavaScript("JsSdk.updateCurrentPointText(${buildTextParams(text, options)})")
    }

    override fun updateCurrentPointLocation(
        latitude: Double,
        longitude: Double,
        height: Double,
        heading: Double
    ) {
        // The doubles go in through Kotlin's toString, so 31.5 and 120.0 appear as 31.5 and 120.0
        // in the script.
        executeJavaScript(
            "JsSdk.updateCurrentPointLocation($latitude, $longitude, $height, $heading)"
        )
    }

    override fun panToCurrentPointLocation() {
        executeJavaScript("JsSdk.panToCurrentPointLocation()")
    }

    // Quoted text followed by the style options in order; unset options become undefined.
    private fun buildTextParams(text: String, options: CurrentPointTextOptions?): String {
        // JSONObject.quote turns the text into an escaped, double-quoted string literal. With null
        // options only that one argument is sent. With text "A" and only textColor "red" set, the
        // result is "A", "red" followed by eight undefined entries.
        return buildList {
            add(JSONObject.quote(text))
            options?.apply {
                add(textColor?.let { "\"$it\"" } ?: "undefined")
                add(textSize?.toString() ?: "undefined")
                add(textOffset?.toString() ?: "undefined")
                add(textBold?.toString() ?: "undefined")
                add(textStroke?.toString() ?: "undefined")
                add(textStrokeColor?.let { "\"$it\"" } ?: "undefined")
                add(textStrokeWidth?.toString() ?: "undefined")
                add(textShadow?.toString() ?: "undefined")
                add(textShadowColor?.let { "\"$it\"" } ?: "undefined")
            }
        }.joinToString(", ")
    }
}
