/*
 * Wraps a Leaflet polygon API exposed to the page as JsSdk, so Kotlin code can draw, edit, measure
 * and remove polygons in a WebView. Each method builds one JavaScript call string and hands it to
 * executeJavaScript from BaseWebViewController, with the polygon id quoted as a string and
 * geometry and style spliced in as text. The id is the only link between calls, so later calls
 * must reuse the id given when the shape was added. Results come back as strings and are turned
 * into a Boolean, Double or Polygon before the optional callback runs.
 */
package com.valledor.common.webview.leaflet.polygon

import android.webkit.WebView
import com.google.gson.Gson
import com.valledor.common.webview.base.BaseWebViewController
import com.valledor.common.webview.leaflet.bean.GeoJson
import com.valledor.common.webview.leaflet.polygon.bean.PathOptions

class PolygonController(webView: WebView) : BaseWebViewController(webView)
{
    /**
     * 添加点集到地图中
     */
    fun addPointsToMap(
        id: String,
        points: GeoJson.Feature<GeoJson.MultiPoint>,
        options: PathOptions? = null,
        callback: ((Boolean) -> Unit)? = null
    )
    {
        // A null options value is written by the string template as the literal null, so the page
        // gets e.g. JsSdk.addPointsToMap('a', <points>, null); points is inserted through its own
        // string form and must read as a JavaScript value.
        val js = "JsSdk.addPointsToMap('${id}', ${points}, ${options?.toJson()})"
        // toBoolean yields true only for the text true in any letter case, so an empty or other
        // result reports false.
        executeJavaScript(js) { result -> callback?.invoke(result.toBoolean()) }
    }

    /**
     * 添加点到多边形
     */
    fun addPolygonPoint(
        id: String,
        point: GeoJson.Point,
        pathOptions: PathOptions? = null,
        callback: ((Boolean) -> Unit)? = null
    )
    {
        val s = "JsSdk.addPolygonPoint('${id}', ${point}, ${pathOptions?.toJson()})"
        executeJavaScript(s) { result ->
            callback?.invoke(result.toBoolean())
        }
    }

    /**
     * 添加多边形到地图中
     */
    fun addPolygonToMap(
        id: String,
        polygon: GeoJson.Polygon,
        pathOptions: PathOptions? = null,
        callback: ((Boolean) -> Unit)? = null
    )
    {
        val s = "JsSdk.addPolygonToMap('${id}', ${polygon}, ${pathOptions?.toJson()})"
        executeJavaScript(s) { result ->
            callback?.invoke(result.toBoolean())
        }
    }

    /**
     * 计算多边形面积
     */
    fun calculatePolygonArea(id: String, callback: ((Double) -> Unit)? = null)
    {
        // The area comes back as text; when it is empty the callback is skipped, so the caller
        // hears nothing at all.
        executeJavaScript("JsSdk.calculatePolygonArea('${id}')") { result ->
            if (result.isNotEmpty())
            {
                callback?.invoke(result.toDouble())
            }
        }
    }


    /**
     * 清空所有多边形
     */
    fun clearMapPolygons()
    {
        executeJavaScript("JsSdk.clearMapPolygons()")
    }


    /**
     * 获取多边形geoJson
     */
    fun getPolygonGeoJson(
        id: String,
        callback: ((GeoJson.Polygon) -> Unit)? = null
    )
    {
        val s = "JsSdk.getPolygonGeoJson('${id}')"
        executeJavaScript(s) { strPolygon ->
            if (strPolygon.isNotEmpty())
            {
                // A fresh Gson instance parses the returned JSON text into a Polygon on every
                // call.
                val polygon = Gson().fromJson(strPolygon, GeoJson.Polygon::class.java)
                callback?.invoke(polygon)
            }
        }
    }

    /**
     * 获取多边形周长
     */
    fun getPolygonPerimeter(id: String, callback: ((Double) -> Unit)? = null)
    {
        val s = "JsSdk.getPolygonPerimeter('${id}')"
        executeJavaScript(s) {
            if (it.isNotEmpty())
            {
                callback?.invoke(it.toDouble())
            }
        }
    }


    /**
     * 根据Id移除多边形
     */
    fun removeMapPolygon(id: String)
    {
        // No result is read here, so callers cannot tell whether the id existed.
        executeJavaScript("JsSdk.removeMapPolygon('${id}')")
    }


    /**
     * 撤销最后一个点
     */
    fun undoLastPolygonPoint(id: String, callback: ((Boolean) -> Unit)? = null)
    {
        val s = "JsSdk.undoLastPolygonPoint('${id}')"
        executeJavaScript(s) { result ->
            callback?.invoke(result.toBoolean())
        }
    }

    /**
     * 更新多边形样式
     */
    fun updatePolygonOptions(
        id: String,
        pathOptions: PathOptions? = null,
        callback: ((Boolean) -> Unit)? = null
    )
    {
        // Passing no pathOptions sends null as the second argument, just as in the add methods.
        val s = "JsSdk.updatePolygonOptions('${id}', ${pathOptions?.toJson()})"
        executeJavaScript(s) { result ->
            callback?.invoke(result.toBoolean())
        }
    }
}
