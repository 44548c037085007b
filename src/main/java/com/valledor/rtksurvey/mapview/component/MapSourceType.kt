/*
 * Defines a fixed set of raster map tile sources as singleton subtypes of one sealed class, so a
 * `when` over them can be exhaustive. Each source holds its host names, port, protocol, base
 * paths, zoom range, parallel request limit and a lambda that turns a zoom, tile x/y and token
 * into the request text that follows a base path. Unless a source overrides them, it uses https on
 * port 443, 8 parallel requests and a minimum zoom of 0.
 */
package com.valledor.rtksurvey.mapview.component

// Map Source Types for easy access
sealed class MapSourceType(
    val hostNames: Array<String>,
    val port: Int = 443,
    val sourceName: String,
    val baseUrls: List<String>,
    val protocol: String = "https",
    val parallelRequestsLimit: Int = 8,
    val zoomMin: Byte = 0,
    val zoomMax: Byte,
    val urlFormat: (baseUrl: String, zoom: Byte, x: Int, y: Int, token: String) -> String
) {

    // Implement each map source separately:
    data object AMap : MapSourceType(
        arrayOf("wprd01.is.autonavi.com", "wprd02.is.autonavi.com", "wprd03.is.autonavi.com", "wprd04.is.autonavi.com" ),
        baseUrls = listOf("/appmaptile"),
        sourceName = "AMap",
        zoomMax = 18,
        urlFormat =  { baseUrl, zoom, x, y, token -> "?x=$x&y=$y&z=$zoom&lang=zh_cn&size=1&scl=1&style=6" }
    )

    /**
     * The path puts y before x, so zoom 5, x 10, y 12 gives "5/12/10", which follows the base
     * path's trailing slash.
     */
    data object ArcGISWorldImagery : MapSourceType(
        arrayOf("services.arcgisonline.com"),
        baseUrls = listOf("/ArcGIS/rest/services/World_Imagery/MapServer/tile/"),
        sourceName = "ArcGIS World Imagery",
        zoomMax = 19,
        urlFormat = { baseUrl, zoom, x, y, token -> "$zoom/$y/$x" }
    )

    /**
     * The base path ends in "&", so the suffix starts straight with "x=". For example, x 3, y 5,
     * zoom 4 gives "/vt/lyrs=y&x=3&y=5&z=4".
     */
    data object GoogleSatellite : MapSourceType(
        arrayOf("mt0.google.com", "mt1.google.com", "mt2.google.com", "mt3.google.com"),
        baseUrls = listOf("/vt/lyrs=y&"),
        sourceName = "Google Satellite",
        zoomMax = 20,
        urlFormat = { baseUrl, zoom, x, y, token -> "x=$x&y=$y&z=$zoom" }
    )

    /**
     * Uses the same hosts and suffix as GoogleSatellite; only the lyrs value and the higher
     * zoomMax of 23 differ.
     */
    data object GoogleTerrain : MapSourceType(
        arrayOf("mt0.google.com", "mt1.google.com", "mt2.google.com", "mt3.google.com"),
        baseUrls = listOf("/vt/lyrs=t&"),
        sourceName = "Google Terrain",
        zoomMax = 23,
        urlFormat = { baseUrl, zoom, x, y, token -> "x=$x&y=$y&z=$zoom" }
    )


    /**
     * The base path "/tiles" has no trailing slash, so the suffix begins with one. For example,
     * zoom 12, x 5, y 7 gives "/tiles/12/5/7" over plain http on port 3001, with zoom limited to
     * 3–19.
     */
    data object MBTilesRaster : MapSourceType(
        arrayOf("localhost"),
        port = 3001,
        baseUrls = listOf("/tiles"),
        protocol = "http",
        zoomMin = 3,
        zoomMax = 19,
        sourceName = "MBTiles Raster",
        parallelRequestsLimit = 8,
        urlFormat = { baseUrl, zoom, x, y, token -> "/$zoom/$x/$y" }
    )



    /**
     * The base path is empty, so the suffix "zoom/x/y.png" is the whole path.
     */
    data object OpenStreetMap : MapSourceType(
        arrayOf("tile.openstreetmap.org"),
        baseUrls = listOf(""),
        sourceName = "OpenStreetMap",
        zoomMax = 19,
        urlFormat = { baseUrl, zoom, x, y, token -> "$zoom/$x/$y.png" }
    )



    /**
     * LAYER comes from the baseUrl argument: "/img_w/wmts" contains "img" and gives LAYER=img,
     * while a base without "img" would give "cia". TILEROW takes y, TILECOL takes x, and the token
     * goes into tk.
     */
    data object TiandituSatellite : MapSourceType(
        arrayOf("t0.tianditu.gov.cn", "t1.tianditu.gov.cn", "t2.tianditu.gov.cn", "t3.tianditu.gov.cn",
            "t4.tianditu.gov.cn", "t5.tianditu.gov.cn", "t6.tianditu.gov.cn", "t7.tianditu.gov.cn"),
        baseUrls = listOf("/img_w/wmts"),
        sourceName = "Tianditu Satellite",
        zoomMax = 18,
        urlFormat = { baseUrl, zoom, x, y, token ->
            "?SERVICE=WMTS&REQUEST=GetTile&VERSION=1.0.0&LAYER=${if (baseUrl.contains("img")) "img" else "cia"}&STYLE=default&TILEMATRIXSET=w&FORMAT=tiles&TILEMATRIX=$zoom&TILEROW=$y&TILECOL=$x&tk=$token"
        }
    )

    /**
     * The base path already opens the query with "?T=vec_w", so the suffix adds parameters with
     * "&", and l carries the zoom.
     */
    data object TiandituVector : MapSourceType(
        arrayOf("t0.tianditu.gov.cn", "t1.tianditu.gov.cn", "t2.tianditu.gov.cn", "t3.tianditu.gov.cn",
            "t4.tianditu.gov.cn", "t5.tianditu.gov.cn", "t6.tianditu.gov.cn", "t7.tianditu.gov.cn"),
        baseUrls = listOf("/DataServer?T=vec_w"),
        sourceName = "Tianditu Vector",
        zoomMax = 18,
        urlFormat = { baseUrl, zoom, x, y, token -> "&x=$x&y=$y&l=$zoom&tk=$token" }
    )

    /**
     * Tiles are requested only from zoom 6 to 19.
     */
    data object VWorld2D : MapSourceType(
        arrayOf("xdworld.vworld.kr"),
        baseUrls = listOf("/2d/Base/service/"),
        sourceName = "VWorld 2D",
        zoomMin = 6,
        zoomMax = 19,
        urlFormat = { baseUrl, zoom, x, y, token -> "$zoom/$x/$y.png" }
    )


}
