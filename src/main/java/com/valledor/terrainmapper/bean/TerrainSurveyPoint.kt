package com.valledor.terrainmapper.bean

/**
 * Geographic and EPSG:3857 pairs are set independently; changing one never updates the other.
 */
data class TerrainSurveyPoint(
    var longitude: Double=0.0,//点位记录的经度
    var latitude: Double=0.0,//点位记录的纬度
    var height: Double=0.0,//点位记录的高度（海拔）
    var epsg3857X: Double=0.0,//EPSG:3857 / WebMercator 版本的点位记录x
    var epsg3857Y: Double=0.0//EPSG:3857 / WebMercator 版本的点位记录y
)
