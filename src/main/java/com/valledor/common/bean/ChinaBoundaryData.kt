/*
 * Reads the GeoJSON text of an asset file once and caches it in this process-wide object, so later
 * calls return the cached string. If opening or reading fails, an empty FeatureCollection string
 * is cached instead. That fallback is returned until clearCache is called.
 */
package com.valledor.common.bean

import android.content.Context

object ChinaBoundaryData {

    private const val GEOJSON_FILE_NAME = "china.geojson" // assets中的文件名

    // 缓存数据，避免重复读取
    private var cachedGeoJson: String? = null

    /**
     * 获取中国边界GeoJSON字符串
     */
    fun getGeoJson(context: Context): String {
        cachedGeoJson?.let { return it }

        return try {
            context.assets.open(GEOJSON_FILE_NAME)
                .bufferedReader()
                .use { it.readText() }
                .also { cachedGeoJson = it }
        } catch (e: Exception) {
            e.printStackTrace()
            // 返回空的GeoJSON结构作为备用
            """{"type":"FeatureCollection","features":[]}""".also { cachedGeoJson = it }
        }
    }

    /**
     * 清除缓存（如果需要重新加载）
     */
    fun clearCache() {
        cachedGeoJson = null
    }
}
