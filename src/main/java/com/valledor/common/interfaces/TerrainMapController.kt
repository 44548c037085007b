/*
 * Declares terrain commands: setting a target elevation, building contour-line and contour-surface
 * maps from three JSON strings, refreshing the surface color levels, and clearing both maps.
 */
package com.valledor.common.interfaces

interface TerrainMapController : BaseWebViewController {

    //改变目标高程
    fun setTargetHeight(height: Double)

    //生成等高线图和等高面图
    fun generateTopographicMaps(
        contoursJsonStr: String,
        boundaryPointJsonStr: String,
        insidePointJsonStr: String
    )

    // 刷新等高面图色阶
    fun updateColorLevels(level: String)

    //清除等高线图和等高面图
    fun clearTopographicMaps()

}
