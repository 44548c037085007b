package com.valledor.common.utils

// 支持的坐标系
enum class CoordinateSystem {
    /**
     * Each value needs a matching crsList entry in CoordinateConverter, or transform() throws.
     */
    WGS84,          // WGS84 (EPSG:4326)
    EPSG3857,       // Web Mercator (EPSG:3857)
    EPSG4490,       // CGCS2000 (EPSG:4490)
    EPSG4214,       // Beijing 1954 (EPSG:4214)
    EPSG4610,       // Xian 1980 (EPSG:4610)
}
