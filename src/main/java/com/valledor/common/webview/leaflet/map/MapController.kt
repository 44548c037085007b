package com.valledor.common.webview.leaflet.map

import android.content.Context
import android.net.Uri
import android.webkit.JavascriptInterface
import android.webkit.WebView

import com.valledor.common.webview.base.BaseWebViewController
import com.valledor.common.webview.leaflet.map.bean.CompassOptions
import com.valledor.common.webview.leaflet.map.bean.MapSource
import com.valledor.common.webview.leaflet.map.bean.MapViewMode
import com.valledor.common.webview.leaflet.map.bean.ScaleOptions

class MapController(val context: Context, webView: WebView) : BaseWebViewController(webView) {

    /**
     * Change the zoom level of the map.
     *
     * @param zoom New zoom level.
     */
    fun changeZoom(zoom: Int) {
        executeJavaScript("JsSdk.changeZoom($zoom)")
    }

    /**
     * Get the content of a file from its URI.
     *
     * @param uri URI of the file to read.
     * @return The content of the file as a string, or null if the file could not be read.
     */
    @JavascriptInterface
    fun getFileContent(uri: String): String? {
        return try {
            context.contentResolver.openInputStream(Uri.parse(uri))?.use { inputStream ->
                inputStream.bufferedReader().use { reader ->
                    reader.readText()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Load an offline map.
     *
     * @param filePath Path to the offline map file.
     */
    fun loadOfflineMap(filePath: String) {
        executeJavaScript("JsSdk.loadOfflineMap('$filePath')")
    }

    /**
     * Set the global view mode of the map.
     *
     * @param canView Whether the global view mode is enabled.
     */
    fun setGlobalViewMode(canView: Boolean) {
        executeJavaScript("JsSdk.setGlobalViewMode($canView)")
    }

    /**
     * Go to a specified latitude and longitude.
     *
     * @param lat Latitude to go to.
     * @param lng Longitude to go to.
     */
    fun setMapCenter(lat: Double, lng: Double) {
        executeJavaScript("JsSdk.goTo($lng,$lat)")
    }

    /**
     * Set the position of the scale bar
     *
     * @param top The top coordinate of the scale bar
     * @param right The right coordinate of the scale bar
     * @param bottom The bottom coordinate of the scale bar
     * @param left The left coordinate of the scale bar
     */
    fun setScalePosition(top: Int, right: Int, bottom: Int, left: Int) {
        executeJavaScript("JsSdk.setScalePosition($top,$right,$bottom,$left)")
    }

    /**
     * Set the view mode of the map.
     *
     * @param mode View mode to set.
     */
    fun setViewMode(mode: MapViewMode) {
        executeJavaScript("JsSdk.setViewMode(${mode.mode})")
    }

    /**
     * Switch the map source to the specified source.
     *
     * @param source New map source to use.
     */
    fun switchMapSource(source: MapSource) {
        executeJavaScript("(async () => { await JsSdk.switchMapSource('${source.source}'); })();", null)
    }

    /**
     * Toggle the display of the compass on the map.
     *
     * @param isShow Whether to display the compass.
     * @param compassOptions Options for the compass display.
     */
    fun toggleCompass(isShow: Boolean, compassOptions: CompassOptions) {
        executeJavaScript("JsSdk.toggleCompass($isShow,${compassOptions.toJson()})")
    }

    /**
     * Toggle the display of the scale bar on the map.
     *
     * @param isShow Whether to display the scale bar.
     * @param scaleOptions Options for the scale bar display.
     */
    fun toggleScale(isShow: Boolean, scaleOptions: ScaleOptions) {
        executeJavaScript("JsSdk.toggleScale($isShow,${scaleOptions.toJson()})")
    }
}
