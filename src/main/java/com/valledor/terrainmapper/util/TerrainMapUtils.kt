/*
 * Helpers for a terrain mapper. They build per-terrain table names and write, read and delete
 * per-terrain JSON files under DbConfig.terrainDirectoryPath. They also compute outlines of survey
 * point sets in two ways: an Andrew monotone chain convex hull (calculateConvexHull with
 * buildHalfHull and crossProduct), or a JTS buffer-and-union pipeline (extractPreciseBoundary
 * through PreciseBoundaryExtractor) whose vertices are snapped back to input points. Polygons
 * travel as GeoJSON-style strings: pointsToGeoJson writes one ring, parsePolygon reads the first
 * ring back, and ensurePolygonClosed repeats the first vertex when needed. The object keeps no
 * mutable state.
 */
package com.valledor.terrainmapper.util

import org.locationtech.jts.operation.buffer.BufferOp
import com.google.gson.Gson
import com.valledor.terrainmapper.bean.MBR
import com.valledor.terrainmapper.bean.TerrainSurveyPoint
import com.valledor.terrainmapper.config.DbConfig
import org.locationtech.jts.geom.Coordinate
import org.locationtech.jts.geom.Geometry
import org.locationtech.jts.geom.GeometryFactory
import org.json.JSONObject
import org.locationtech.jts.operation.polygonize.Polygonizer
import org.locationtech.jts.operation.union.UnaryUnionOp
import java.io.File
import java.io.FileReader
import java.util.Locale

object TerrainMapUtils {

    /**
     * 获取测量点的表名
     * @param terrainId 地形ID
     */
    fun getTableNameSurveyPoints(terrainId: Long): String =
        String.format(Locale.CHINA, "survey_points_%d", terrainId)

    //获取测量点组件的表名
    fun getTableNameSurveyPointsComponent(terrainId: Long): String =
        String.format(Locale.CHINA, "survey_ptcomp_%d", terrainId)

    //判断点是否在MBR范围内
    fun isPointWithinMBR(mbr: MBR, epsp3857X: Double, epsp3857Y: Double): Boolean {
        // All four bounds are inclusive, so a point lying exactly on an edge counts as inside.
        return epsp3857X >= mbr.minX && epsp3857X <= mbr.maxX && epsp3857Y >= mbr.minY && epsp3857Y <= mbr.maxY
    }

    //获取等高线的库名称
    fun getTableNameContourLine(terrainId: Long) =
        String.format(Locale.CHINA, "contour_line_%d", terrainId)

    /**
     * 将 JSON 字符串保存到地形目录下的指定文件中。
     *
     * @param fileName 文件名称。
     * @param data 要保存的 JSON 字符串。
     */
    fun saveToFile(fileName: String, data: String) {
        // 地形目录下的目标文件
        val filePath = DbConfig.terrainDirectoryPath + "/" + fileName
        // writeText creates the file or overwrites it. It throws if the terrain directory does not
        // exist.
        File(filePath).writeText(data)
    }

    fun readJsonFromFile(filePath: String?): String? {
        // Any failure, such as a null path, a missing file or malformed JSON, yields null. Parsing
        // into Any and re-serialising gives compact output, and Gson turns plain numbers into
        // doubles, so 1 comes back as 1.0.
        return runCatching {
            FileReader(filePath).use { reader ->
                Gson().fromJson(reader, Any::class.java) // 解析JSON为对象
            }
        }.map { jsonData ->
            Gson().toJson(jsonData) // 转换为JSON字符串
        }.getOrNull()
    }

    /**
     * toString gives JSON such as {"lon":1.0,"lat":2.0,"hgt":3.0}.
     */
    data class GeoPoint3D(val lon: Double, val lat: Double, val hgt: Double) {
        override fun toString(): String {
            return Gson().toJson(this)
        }
    }

    fun deleteBoundaryPointFile(terrainId: Long) {
        // A missing file is skipped, and the result of delete is ignored.
        File("${DbConfig.terrainDirectoryPath}/boundary_point_${terrainId}.json").takeIf { it.exists() }?.delete()
    }

    /**
     * The extra listOf wraps the points as the single ring of the polygon. The ring is not closed
     * here. Two points give {"type":"Polygon","coordinates":[[[x1,y1,h1],[x2,y2,h2]]]}.
     */
    fun pointsToGeoJson(points: List<GeoPoint3D>): String {
        val coordinates = points.map { listOf(it.lon, it.lat, it.hgt) }
        val geoJson = mapOf<String,Any>(
            "type" to "Polygon",
            "coordinates" to listOf(coordinates)
        )
        return Gson().toJson(geoJson)
    }

    private fun savePointsToJsonFile(points: List<GeoPoint3D>, filePath: String) {
        val geoJson = pointsToGeoJson(points)
        File(filePath).writeText(geoJson)
    }

    fun deleteContourLineFile(terrainId: Long) {
        File("${DbConfig.terrainDirectoryPath}/contour_line_${terrainId}.json").takeIf { it.exists() }?.delete()
    }


    fun parsePolygon(json: String): Array<DoubleArray>? {
        return try {
            val jsonObject = JSONObject(json)
            // Only the first ring is read, so any later rings are ignored. A missing key throws,
            // and the catch below turns that into null.
            val coordinatesArray = jsonObject.getJSONArray("coordinates").getJSONArray(0)

            if (coordinatesArray.length() <= 0) {
                return null
            }
            Array(coordinatesArray.length()) { i ->
                val coordArray = coordinatesArray.getJSONArray(i)
                // A coordinate with fewer than two numbers aborts the whole parse, which returns
                // null. A missing height becomes 0.0, so [5,6] becomes [5.0,6.0,0.0].
                if (coordArray.length() >= 2) {
                    doubleArrayOf(
                        coordArray.getDouble(0),
                        coordArray.getDouble(1),
                        if (coordArray.length() > 2) coordArray.getDouble(2) else 0.0
                    )
                } else {
                    throw IllegalArgumentException("Invalid coordinate")
                }
            }
        } catch (e: Throwable) {
            null
        }
    }

    //保存内部数据点到文件
    fun saveInternalPointsToFile(terrainId: Long, points: List<TerrainSurveyPoint>) {
        val fileName = "internal_point_${terrainId}.json"
        savePointsToJsonFile(
            points.map {
                // The epsg3857X and epsg3857Y values go into the lon and lat fields, so the file
                // holds projected X/Y rather than degrees.
                GeoPoint3D(it.epsg3857X, it.epsg3857Y, it.height)
            },
            "${DbConfig.terrainDirectoryPath}/$fileName"
        )
    }

    //删除内部点的json
    fun deleteInternalPointFile(terrainId: Long) {
        File("${DbConfig.terrainDirectoryPath}/internal_point_${terrainId}.json").takeIf { it.exists() }?.delete()
    }

    //计算凸包
    fun calculateConvexHull(points: List<TerrainSurveyPoint>): List<TerrainSurveyPoint> {
        // Three or fewer points are returned unchanged, even when they are duplicates or
        // collinear.
        if (points.size <= 3) return points

        // 对坐标排序
        val sortedPoints = points.sortedWith(compareBy({ it.epsg3857X }, { it.epsg3857Y }))

        // Andrew单调链算法
        val lowerHull = buildHalfHull(sortedPoints)
        // The reversed pass builds the upper chain. Each chain ends at the point where the other
        // begins, so distinct removes those repeated extremes.
        val upperHull = buildHalfHull(sortedPoints.asReversed())

        // 合并并去重
        return (lowerHull + upperHull).distinct()
    }

    // 关键辅助函数：向量OA与OB的叉积
    fun crossProduct(o: TerrainSurveyPoint, a: TerrainSurveyPoint, b: TerrainSurveyPoint): Double {
        // The result is positive when O→A→B turns left and zero when the points are collinear. For
        // o(0,0), a(1,0), b(1,1): 1*1 - 0*1 = 1.
        return (a.epsg3857X - o.epsg3857X) * (b.epsg3857Y - o.epsg3857Y) -
                (a.epsg3857Y - o.epsg3857Y) * (b.epsg3857X - o.epsg3857X)
    }

    /**
     * The input must be sorted. Because points are popped on <= 0, collinear points are dropped as
     * well, and only the corners of the chain remain.
     */
    fun buildHalfHull(points: List<TerrainSurveyPoint>): MutableList<TerrainSurveyPoint> {
        val hull = mutableListOf<TerrainSurveyPoint>()

        for (point in points) {
            // 移除凸包上非逆时针的点
            while (hull.size >= 2 &&
                crossProduct(hull[hull.size - 2], hull.last(), point) <= 0) {
                hull.removeAt(hull.lastIndex)
            }
            hull.add(point)  // 使用 add 而非 plus
        }
        return hull
    }

    /**
     * 根据容差动态计算高度差阈值
     * @param tolerance 当前容差距离
     * @return 高度差阈值
     */
    fun calculateDynamicHeightDifferenceThreshold(tolerance: Double): Double {
        // The threshold steps up by band. For example, 0.5 gives 5.0, and 7 gives 7*2 = 14.
        return when {
            tolerance < 0.01 -> 2.0    // 超高精度区域
            tolerance < 0.1 -> 3.0    // 高精度区域
            tolerance < 1.0 -> 5.0    // 中精度区域
            tolerance < 5.0 -> 10.0   // 低精度区域
            else -> tolerance * 2    // 超低密度区域
        }
    }

    /**
     * The points form a single line string in list order. Polygonizer only builds polygons from
     * closed rings, so an open path may yield none. Creating the line string fails with exactly
     * one point.
     */
    class PreciseBoundaryExtractor(private val points: List<Coordinate>) {
        private val geometryFactory = GeometryFactory()

        fun extractBoundary(distanceTolerance: Double): Geometry {
            // 创建线串
            val lineString = geometryFactory.createLineString(points.toTypedArray())

            // 创建多边形化器并添加线串
            val polygonizer = Polygonizer()
            polygonizer.add(lineString)

            // 获得多边形
            val polygons = polygonizer.polygons.map { it as Geometry }
            // 每个多边形按容差缓冲（象限分段数为1）
            val fixedPolygons = polygons.indices.map { i ->
                val polygonBufferOp = BufferOp(polygons[i])
                // One segment per quadrant keeps buffered corners down to very few vertices.
                polygonBufferOp.setQuadrantSegments(1)
                polygonBufferOp.getResultGeometry(distanceTolerance)
            }
            val unionPolygon = UnaryUnionOp.union(fixedPolygons, geometryFactory)

            // 零距离缓冲整理合并结果
            val bufferOp = BufferOp(unionPolygon)
            // A zero-distance buffer tidies the union into a valid polygonal geometry.
            return bufferOp.getResultGeometry(0.0)
        }

    }

    /**
     * Each boundary vertex is snapped to its closest survey point. distinct then drops repeats,
     * including the closing vertex, so the returned list is not closed.
     */
    fun extractPreciseBoundary(points: List<TerrainSurveyPoint>, distanceTolerance: Double): List<TerrainSurveyPoint> {
        val extractor = PreciseBoundaryExtractor(points.map { Coordinate(it.epsg3857X, it.epsg3857Y) })
        val result = extractor.extractBoundary(distanceTolerance)
        val coordinates = result.coordinates
        val outLine = coordinates.map {
            findNearestPoint(points, it.x, it.y)
        }
        return outLine.distinct()
    }

    fun squaredDistance(x1: Double, y1: Double, x2: Double, y2: Double) =
        (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)

    private fun findNearestPoint(points: List<TerrainSurveyPoint>, x: Double, y: Double): TerrainSurveyPoint {
        // This is a linear scan for each call. An empty list throws.
        return points.minByOrNull { squaredDistance(it.epsg3857X, it.epsg3857Y, x, y) }
            ?: throw IllegalStateException("No points found in the set")
    }


    //保证首末闭合
    fun ensurePolygonClosed(polyCoords: Array<DoubleArray>): Array<DoubleArray> {
        // An empty array throws at index 0. For [[0,0],[1,0],[1,1]], the first array is appended
        // again, so the result ends with that same DoubleArray instance.
        return if (!polyCoords[0].contentEquals(polyCoords[polyCoords.size - 1])) {
            polyCoords + polyCoords[0]
        } else {
            polyCoords
        }
    }

}
