/*
 * Computes planar areas and perimeters from lists of ENU points with the JTS geometry library,
 * using only each point's x and y. The exact area, the buffered area and the perimeter close the
 * points, in their given order, into one ring without holes. The convex-hull variant first
 * reorders the points with a Graham scan and then reuses calculateArea. The alpha-shape variant
 * triangulates the points and merges only the small triangles, so it can follow concave outlines.
 * Every public method returns 0.0 for fewer than three points.
 */
package com.valledor.common.utils

import org.locationtech.jts.algorithm.Area
import org.locationtech.jts.geom.Coordinate
import org.locationtech.jts.geom.Geometry
import org.locationtech.jts.geom.GeometryFactory
import org.locationtech.jts.geom.LinearRing
import org.locationtech.jts.geom.Triangle
import org.locationtech.jts.operation.buffer.BufferOp
import org.locationtech.jts.operation.union.UnaryUnionOp
import org.locationtech.jts.triangulate.DelaunayTriangulationBuilder
import com.valledor.common.helper.GeoHelper
import kotlin.math.abs
import kotlin.math.atan2

object AreaCalculator {

    private val geometryFactory = GeometryFactory()

    /**
     * 自定义方法：根据 Alpha 参数提取外轮廓
     */
    private fun extractAlphaShape(coordinates: List<Coordinate>, alpha: Double): Geometry {
        // 1. 生成点云
        val multiPoint = geometryFactory.createMultiPointFromCoords(coordinates.toTypedArray())

        // 2. 构造 Delaunay 三角剖分
        val alphaShapeBuilder = DelaunayTriangulationBuilder()
        // The Delaunay triangles cover the convex hull of the points, and the filter below drops
        // the ones that are too large.
        alphaShapeBuilder.setSites(multiPoint)
        val delaunayTriangulation = alphaShapeBuilder.getTriangles(geometryFactory)

        // 3. 遍历三角剖分结果，只保留外接圆半径不超过 alpha 的三角形
        val triangles = (0 until delaunayTriangulation.numGeometries).map { delaunayTriangulation.getGeometryN(it) }
        val unionGeometries = triangles.filter { triangle ->
            val corners = triangle.coordinates
            // For example, an equilateral triangle with side 1 has a circumradius of about 0.577,
            // so it is kept with alpha 0.6 and dropped with alpha 0.5.
            Triangle.circumradius(corners[0], corners[1], corners[2]) <= alpha
        }

        // 4. 合并保留的三角形（一个都不剩时为空几何）
        val unionGeometry: Geometry = UnaryUnionOp.union(unionGeometries, geometryFactory)

        // 5. 返回结果
        return BufferOp(unionGeometry).getResultGeometry(0.0) // 优化缓冲结果
    }

    /**
     * 判断点 C 是否在 AB 线的逆时针（左侧）
     */
    private fun isCounterClockwise(a: GeoHelper.ENU, b: GeoHelper.ENU, c: GeoHelper.ENU): Boolean {
        // Takes the sign of the 2D cross product of AB and AC; collinear points give zero, so they
        // count as not counter-clockwise.
        return (b.x - a.x) * (c.y - a.y) - (b.y - a.y) * (c.x - a.x) > 0
    }

    fun calculateAlphaShapeArea(points: List<GeoHelper.ENU>, alpha: Double): Double {
        if (points.size < 3) return 0.0

        // 转换为 JTS 的 Coordinate 对象
        val coordinates = points.map { Coordinate(it.x, it.y) }

        // 生成点云的外轮廓
        val convexHull = extractAlphaShape(coordinates, alpha)

        // 计算面积并返回
        return abs(convexHull.area)
    }

    /**
     * 计算离散分布点的封闭面积
     *
     * @param points 点的集合，使用 GeoHelper.ENU 数据类表示
     * @return 封闭区域的面积
     */
    fun calculateArea(points: List<GeoHelper.ENU>): Double {
        if (points.size < 3) return 0.0  // 面积需要至少3个点

        // 以首点闭合成外环构造多边形（无内环）
        val coordinates = points.map { Coordinate(it.x, it.y) }.toTypedArray()
        // Appending the first point closes the ring, so three input points give the four
        // coordinates a linear ring needs. The area follows the points in their given order.
        // Example: (0,0),(10,0),(10,10),(0,10) becomes a closed five-point ring with area 100 and
        // length 40.
        val shell = geometryFactory.createLinearRing(coordinates + coordinates.first())
        val holes = emptyArray<LinearRing>()
        for (hole in holes) {
            if (hole == null) throw IllegalArgumentException("holes must not contain null elements")
        }
        if (shell.isEmpty) {
            for (hole in holes) {
                if (!hole.isEmpty) throw IllegalArgumentException("shell is empty but holes are not")
            }
        }

        var area = Area.ofRing(shell.coordinateSequence)
        for (hole in holes) {
            area -= Area.ofRing(hole.coordinateSequence)
        }
        return abs(area)
    }

    /**
     * 计算离散分布点的封闭面积，并加上周长乘以半宽
     *
     * @param points 点的集合，使用 GeoHelper.ENU 数据类表示
     * @param halfWidth 半宽
     * @return 封闭区域的面积加上周长与半宽之积
     */
    fun calculateAreaWithBuffer(points: List<GeoHelper.ENU>, halfWidth: Double): Double {
        if (points.size < 3) return 0.0  // 面积需要至少3个点

        // 以首点闭合成外环构造多边形（无内环）
        val coordinates = points.map { Coordinate(it.x, it.y) }.toTypedArray()
        val shell = geometryFactory.createLinearRing(coordinates + coordinates.first())
        val holes = emptyArray<LinearRing>()
        for (hole in holes) {
            if (hole == null) throw IllegalArgumentException("holes must not contain null elements")
        }
        if (shell.isEmpty) {
            for (hole in holes) {
                if (!hole.isEmpty) throw IllegalArgumentException("shell is empty but holes are not")
            }
        }

        var area = Area.ofRing(shell.coordinateSequence)
        for (hole in holes) {
            area -= Area.ofRing(hole.coordinateSequence)
        }
        area = abs(area)

        var length = shell.length
        for (hole in holes) {
            length += hole.length
        }

        // Adds perimeter times halfWidth to the ring area; for the 10 by 10 square with halfWidth
        // 1.5, this gives 40 * 1.5 + 100 = 160.
        return length * halfWidth + area
    }

    fun calculateConvexHullArea(points: List<GeoHelper.ENU>): Double {
        if (points.size < 3) return 0.0

        // The pivot is a point with the smallest y, so every other point lies at a polar angle
        // from 0 to pi around it.
        val start = points.minByOrNull { it.y }?.let { it } ?: return 0.0

        // Orders points by polar angle around the pivot and, when angles are equal, by squared
        // distance from it, so nearer points come first.
        val sorted = points.sortedWith(Comparator<GeoHelper.ENU> { a, b ->
            val angleA = atan2(a.y - start.y, a.x - start.x)
            val angleB = atan2(b.y - start.y, b.x - start.x)
            compareValues(angleA, angleB)
        }.thenComparator { a, b ->
            val distA = (a.x - start.x) * (a.x - start.x) + (a.y - start.y) * (a.y - start.y)
            val distB = (b.x - start.x) * (b.x - start.x) + (b.y - start.y) * (b.y - start.y)
            compareValues(distA, distB)
        })

        val hull = mutableListOf<GeoHelper.ENU>()

        for (p in sorted) {
            // In this Graham scan step, the last hull point is popped while it fails to make a
            // strict left turn towards p, which also discards collinear points.
            while (hull.size >= 2 && !isCounterClockwise(hull[hull.size - 2], hull.last(), p)) {
                hull.removeAt(hull.size - 1)
            }
            hull.add(p)
        }

        // 使用上面的方法计算凸包的面积
        return calculateArea(hull)
    }

    fun calculatePerimeter(points: List<GeoHelper.ENU>): Double {
        if (points.size < 3) return 0.0

        // 以首点闭合成外环构造多边形（无内环）
        val coordinates = points.map { Coordinate(it.x, it.y) }.toTypedArray()
        val shell = geometryFactory.createLinearRing(coordinates + coordinates.first())
        val holes = emptyArray<LinearRing>()
        for (hole in holes) {
            if (hole == null) throw IllegalArgumentException("holes must not contain null elements")
        }
        if (shell.isEmpty) {
            for (hole in holes) {
                if (!hole.isEmpty) throw IllegalArgumentException("shell is empty but holes are not")
            }
        }

        // The length includes the closing edge from the last point back to the first.
        var length = shell.length
        for (hole in holes) {
            length += hole.length
        }
        return length
    }
}
