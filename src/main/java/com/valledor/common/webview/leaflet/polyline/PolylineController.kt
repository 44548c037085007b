/*
 * Drives polylines, tracking lines, real-time tracking and dynamic lines on a WebView map by
 * building JavaScript calls on a global JsSdk object and handing them to the inherited
 * executeJavaScript. Each method puts its arguments into a call string: ids go in single quotes,
 * points and features go in through their string form, and options go in as options?.toJson().
 * Methods that report back read the String result in a callback and turn it into a Boolean, a
 * Double or Gson-parsed objects. The class keeps no state of its own, so every line's state lives
 * on the JavaScript side under its id.
 */
package com.valledor.common.webview.leaflet.polyline

import android.util.Log
import android.webkit.WebView
import com.valledor.common.webview.base.BaseWebViewController
import com.valledor.common.webview.leaflet.bean.GeoJson
import com.valledor.common.webview.leaflet.polyline.bean.DynamicLine
import com.valledor.common.webview.leaflet.polyline.bean.KeyTrackingOptions
import com.valledor.common.webview.leaflet.polyline.bean.PolylineOptions
import com.valledor.common.webview.leaflet.polyline.bean.TrackingStatus
import com.google.gson.reflect.TypeToken
import com.google.gson.Gson

/**
 * The WebView is handed to BaseWebViewController, and every method here goes through its
 * executeJavaScript.
 */
class PolylineController(webView: WebView) : BaseWebViewController(webView) {

    /**
     * Add point with style
     */
    fun addPointWithStyle(id: String, point: GeoJson.Point, options: PolylineOptions? = null) {
        // When options is null, the Kotlin template writes the literal text null, so the script
        // gets JsSdk.addPointWithStyle('a', <point>, null).
        executeJavaScript("JsSdk.addPointWithStyle('$id', $point, ${options?.toJson()})")
    }

    /**
     * Remove the last added line
     */
    fun undoPointWithStyle(id: String) {
        executeJavaScript("JsSdk.undoPointWithStyle('$id')")
    }

    /**
     * Update multi-style polyline style
     */
    fun updatePolylineStyle(id: String, options: PolylineOptions? = null) {
        executeJavaScript("JsSdk.updatePolylineStyle('$id', ${options?.toJson()})")
    }

    /**
     * Clear multi-style polyline
     */
    fun clearMultiStylePolyline(id: String) {
        executeJavaScript("JsSdk.clearMultiStylePolyline('$id')")
    }

    /**
     * Create a tracking line from points
     */
    fun addTrackingLine(
        id: String,
        points: GeoJson.Feature<GeoJson.MultiPoint>,
        options: PolylineOptions? = null
    ) {
        // The whole MultiPoint feature goes into the call through its string form, in the same
        // place a single point takes in the other calls.
        executeJavaScript("JsSdk.addTrackingLine('$id', $points, ${options?.toJson()})")
    }

    /**
     * Undo the last added point
     */
    fun undoTrackingLine(id: String) {
        executeJavaScript("JsSdk.undoTrackingLine('$id')")
    }

    /**
     * Clear all lines
     */
    fun clearAllLines() {
        executeJavaScript("JsSdk.clearAllLines()")
    }

    /**
     * Create a connecting line
     */
    fun addConnectingLine(
        id: String,
        point1: GeoJson.Point,
        point2: GeoJson.Point,
        options: PolylineOptions? = null,
        callback: ((String) -> Unit)? = null
    ) {
        // The raw String result is passed to the caller's callback unchanged, and a null callback
        // is passed through as null.
        executeJavaScript("JsSdk.addConnectingLine('$id', $point1, $point2, ${options?.toJson()})", callback)
    }

    /**
     * Remove connecting line
     */
    fun removeConnectingLine(id: String) {
        executeJavaScript("JsSdk.removeConnectingLine('$id')")
    }

    /**
     * Connect first and last points
     */
    fun connectFirstLastPoints(
        id: String,
        newLineId: String,
        options: PolylineOptions? = null,
        callback: ((Boolean) -> Unit)? = null
    ) {
        // The wrapping lambda is always passed, even when callback is null; the safe call inside
        // it then does nothing.
        executeJavaScript(
            "JsSdk.connectFirstLastPoints('$id', '$newLineId', ${options?.toJson()})",
            {
                // String.toBoolean() is true only for "true" in any case. Any other result, such
                // as "false", "null" or an empty string, is reported as false.
                callback?.invoke(it.toBoolean())
            }
        )
    }

    /**
     * Add line to tracking line
     */
    fun addLineToTrackingLine(id: String, point: GeoJson.Point, options: PolylineOptions? = null) {
        executeJavaScript("JsSdk.addLineToTrackingLine('$id', $point, ${options?.toJson()})")
    }

    /**
     * Get polyline length
     */
    fun getPolylineLength(id: String, callback: ((String) -> Unit)? = null) {
        // Unlike the distance and area getters, the length is returned as the raw String, with no
        // numeric parsing.
        executeJavaScript("JsSdk.getPolylineLength('$id')", callback)
    }

    /**
     * Get distance from first point
     */
    fun getDistanceFromFirstPoint(id: String, callback: ((Double) -> Unit)? = null) {
        executeJavaScript("JsSdk.getDistanceFromFirstPoint('$id')", {
            it.toDoubleOrNull()?.let { d -> callback?.invoke(d) }
        })
    }

    /**
     * Get distance from last point
     */
    fun getDistanceFromLastPoint(id: String, callback: ((Double) -> Unit)? = null) {
        executeJavaScript("JsSdk.getDistanceFromLastPoint('$id')", {
            it.toDoubleOrNull()?.let { d -> callback?.invoke(d) }
        })
    }

    /**
     * Get polyline area
     */
    fun getAreaFromPolyline(id: String, callback: ((Double) -> Unit)? = null) {
        executeJavaScript("JsSdk.getAreaFromPolyline('$id')", {
            it.toDoubleOrNull()?.let { d -> callback?.invoke(d) }
        })
    }

    /**
     * Get polyline perimeter
     */
    fun getPolylinePerimeter(id: String, callback: ((Double) -> Unit)? = null) {
        executeJavaScript("JsSdk.getPolylinePerimeter('$id')", {
            it.toDoubleOrNull()?.let { d -> callback?.invoke(d) }
        })
    }

    /**
     * Get polyline GeoJSON
     */
    fun getPolylineGeoJson(id: String, callback: ((GeoJson.Feature<GeoJson.MultiPoint>) -> Unit)? = null) {
        // TypeToken is an anonymous subclass so that the generic arguments Feature<MultiPoint>
        // survive erasure and Gson can build the nested types.
        executeJavaScript("JsSdk.getPolylineGeoJson('$id')", { value ->
            val feature: GeoJson.Feature<GeoJson.MultiPoint>? =
                Gson().fromJson(value, object : TypeToken<GeoJson.Feature<GeoJson.MultiPoint>>() {}.type)
            // Gson returns null for an empty or "null" input, and in that case the callback is
            // skipped.
            feature?.let { callback?.invoke(it) }
        })
    }

    /**
     * Start real-time tracking
     */
    fun startRealTimeTracking(id: String, options: PolylineOptions? = null, callback: ((Boolean) -> Unit)? = null) {
        executeJavaScript(
            "JsSdk.startRealTimeTracking('$id', ${options?.toJson()})",
            {
                // Same Boolean mapping as connectFirstLastPoints: only a "true" result, in any
                // case, reports success.
                callback?.invoke(it.toBoolean())
            }
        )
    }

    /**
     * Stop real-time tracking
     */
    fun stopRealTimeTracking(id: String, callback: ((Boolean) -> Unit)? = null) {
        executeJavaScript(
            "JsSdk.stopRealTimeTracking('$id')",
            {
                callback?.invoke(it.toBoolean())
            }
        )
    }

    /**
     * Clear real-time tracking
     */
    fun clearRealTimeTracking(id: String, callback: ((Boolean) -> Unit)? = null) {
        executeJavaScript(
            "JsSdk.clearRealTimeTracking('$id')",
            {
                callback?.invoke(it.toBoolean())
            }
        )
    }

    /**
     * Get real-time tracking point GeoJSON information
     */
    fun getRealTimeTrackingPoints(id: String, callback: ((GeoJson.Feature<GeoJson.MultiPoint>) -> Unit)? = null) {
        executeJavaScript("JsSdk.getRealTimeTrackingPoints('$id')", { value ->
            Log.i("TAG", "strTrackingPoints: $value")
            val feature: GeoJson.Feature<GeoJson.MultiPoint>? =
                Gson().fromJson(value, object : TypeToken<GeoJson.Feature<GeoJson.MultiPoint>>() {}.type)
            feature?.let { callback?.invoke(it) }
        })
    }

    /**
     * Get real-time position tracking status
     */
    fun getRealTimeTrackingStatus(id: String, callback: ((TrackingStatus) -> Unit)? = null) {
        executeJavaScript("JsSdk.getRealTimeTrackingStatus('$id')", {
            // An empty result is skipped before parsing, so the callback is not called.
            if (it.isNotEmpty()) {
                val status = Gson().fromJson(it, TrackingStatus::class.java)
                callback?.invoke(status)
            }
        })
    }

    /**
     * Get all real-time tracking status
     */
    fun getAllRealTimeTrackingStatus(callback: ((List<TrackingStatus>) -> Unit)? = null) {
        executeJavaScript("JsSdk.getAllRealTimeTrackingStatus()", {
            if (it.isNotEmpty()) {
                Log.i("TAG", "strTrackingStatusList: $it")
                // The JSON array is parsed into Array<TrackingStatus> and then copied to a List,
                // which avoids needing a TypeToken.
                val list = Gson().fromJson(it, Array<TrackingStatus>::class.java).toList()
                callback?.invoke(list)
            }
        })
    }

    /**
     * Clear all real-time tracking
     */
    fun clearAllRealTimeTracking() {
        executeJavaScript("JsSdk.clearAllRealTimeTracking()")
    }

    /**
     * Get key tracking points; parse errors are logged
     */
    fun getKeyTrackingPoints(
        id: String,
        options: KeyTrackingOptions? = null,
        callback: ((GeoJson.Feature<GeoJson.MultiPoint>) -> Unit)? = null
    ) {
        // Unlike the other GeoJSON getters, this one has no null check. Parse errors are caught
        // here instead.
        executeJavaScript("JsSdk.getKeyTrackingPoints('$id', ${options?.toJson()})", { jsonString ->
            try {
                val typeToken = object : TypeToken<GeoJson.Feature<GeoJson.MultiPoint>>() {}
                val feature = Gson().fromJson<GeoJson.Feature<GeoJson.MultiPoint>>(jsonString, typeToken.type)
                callback?.invoke(feature)
            } catch (e: Exception) {
                // The catch also covers exceptions thrown by the caller's callback, because the
                // invoke call sits inside the try.
                Log.e("TAG", "Error parsing JSON: ${e.message}", e)
            }
        })
    }

    /**
     * Start a dynamic line
     */
    fun startDynamicLine(
        point: GeoJson.Point,
        id: String,
        options: PolylineOptions? = null,
        callback: ((Boolean) -> Unit)? = null
    ) {
        // The point comes first and the id second, the reverse of the other calls, and the JsSdk
        // call keeps the same order.
        executeJavaScript(
            "JsSdk.startDynamicLine($point, '$id', ${options?.toJson()})",
            { jsonString->
                callback?.invoke(jsonString.toBoolean())
            }
        )
    }

    /**
     * Stop a dynamic line
     */
    fun stopDynamicLine(
        id: String,
        callback: ((Boolean) -> Unit)? = null
    ) {
        executeJavaScript(
            "JsSdk.stopDynamicLine('$id')",
            { jsonString->
                callback?.invoke(jsonString.toBoolean())
            }
        )
    }

    /**
     * Get dynamic line status
     */
    fun getDynamicLineStatus(id: String, callback: ((DynamicLine) -> Unit)? = null) {
        // runCatching drops any exception thrown within its block, because its Result is never
        // read.
        kotlin.runCatching {
            executeJavaScript("JsSdk.getDynamicLineStatus('$id')", { json ->
                val line = Gson().fromJson(json, DynamicLine::class.java)
                callback?.invoke(line)
            })
        }
    }

    /**
     * Get all dynamic line status
     */
    fun getAllDynamicLineStatus(callback: ((List<DynamicLine>) -> Unit)? = null) {
        executeJavaScript("JsSdk.getAllDynamicLineStatus()", { json ->
            if (json.isNotEmpty()) {
                // A TypeToken is needed here because the target is the generic List<DynamicLine>,
                // not an array.
                val type = object : TypeToken<List<DynamicLine>>() {}.type
                val dynamicLines: List<DynamicLine> = Gson().fromJson(json, type)
                callback?.invoke(dynamicLines)
            }
        })
    }

    /**
     * Remove a dynamic line
     */
    fun removeDynamicLine(id: String, callback: ((Boolean) -> Unit)? = null) {
        executeJavaScript(
            "JsSdk.removeDynamicLine('$id')",
            { jsonString->
                callback?.invoke(jsonString.toBoolean())
            }
        )
    }

    /**
     * Clear all dynamic lines
     */
    fun clearAllDynamicLine() {
        // Takes no id and no callback. The call is sent and nothing comes back to Kotlin.
        executeJavaScript("JsSdk.clearAllDynamicLine()")
    }
}
