package com.valledor.terrainmapper.bean

/**
 * Adding an entry breaks compilation of any exhaustive when expression over this enum.
 */
enum class ContourMode {
    MODE_LINE, //等高线绘制模式-线模式--Line Mode
    MODE_FILLED,  //等高线绘制模式-填充模式--Filled Mode
    MODE_HYBRID  //等高线绘制模式-混合模式--Hybrid Mode
}
