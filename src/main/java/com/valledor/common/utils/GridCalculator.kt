/*
 * Lays a rectangular grid of points over the bounding box of a polygon given in east/north
 * coordinates, optionally keeping only points inside it. It also offers nearest-point and per-axis
 * offset helpers. calculateAllGridPoints and calculateGridPoints run the same row/column loop: the
 * first returns the boundary points followed by the kept grid points, and the second only counts
 * them and reports rows and columns. Both test points against the polygon from createPolygon,
 * which closes the ring itself. Distances go to DistanceCalculator, and area and perimeter go to
 * AreaCalculator.
 */
package com.valledor.common.utils

import org.locationtech.jts.geom.Coordinate
import org.locationtech.jts.geom.GeometryFactory
import org.locationtech.jts.geom.Polygon
import com.valledor.common.helper.GeoHelper
import com.valledor.common.helper.GeoHelper.ENU
import kotlin.math.ceil

object GridCalculator {

    enum class GridPointType {
        BOUNDARY,
        GRID
    }

    data class GridPoint(
        val id: String,
        val position: ENU,
        val rowIndex: Int,
        val columnIndex: Int,
        val type: GridPointType
    )

    /**
     * 计算多边形内网格点
     */
    fun calculateAllGridPoints(
        boundaryPoints: List<GridPoint>,
        rowSpacing: Double,
        columnSpacing: Double,
        onlyInsidePolygon: Boolean
    ): List<GridPoint> {
        // 校验输入
        if (boundaryPoints.size < 3) return boundaryPoints
        /**
         * Fewer than three points cannot form a polygon, and zero or negative spacing would make
         * the row and column counts meaningless, so the boundary is returned unchanged.
         */
        if (rowSpacing <= 0 || columnSpacing <= 0) return boundaryPoints

        // 计算边界范围
        val minX = boundaryPoints.minOf { it.position.x }
        val maxX = boundaryPoints.maxOf { it.position.x }
        val minY = boundaryPoints.minOf { it.position.y }
        val maxY = boundaryPoints.maxOf { it.position.y }

        // 计算网格行列数
        val rows = ceil((maxY - minY) / rowSpacing).toInt()
        /**
         * ceil covers the whole span. For example, a 10.5 m wide box with 2 m spacing gives 6
         * columns at offsets 0 to 10 m, but a 10 m span gives 5 columns ending at 8 m. A flat span
         * gives no grid points.
         */
        val cols = ceil((maxX - minX) / columnSpacing).toInt()

        // 创建多边形（自动闭合）
        val polygon = createPolygon(boundaryPoints)

        // 生成网格点
        val gridPoints = mutableListOf<GridPoint>()
        /**
         * Boundary points come first in the result, ahead of every GRID point.
         */
        gridPoints.addAll(boundaryPoints)

        for (row in 0 until rows) {
            for (col in 0 until cols) {
                // 计算北东坐标（东向增加，北向增加）
                val x = minX + col * columnSpacing  // 东坐标增加
                // The grid starts at the south-west corner (minX, minY). Indices are zero-based,
                // but ids are one-based: row 0, column 2 becomes Grid_1_3.
                val y = minY + row * rowSpacing     // 北坐标增加

                val point = GeometryFactory().createPoint(Coordinate(x, y))

                // JTS contains excludes points lying exactly on an edge or vertex, so such grid
                // points are dropped when onlyInsidePolygon is set.
                if (!onlyInsidePolygon || polygon.contains(point)) {
                    // 创建网格点对象（编号：Grid_行号_列号）
                    gridPoints += GridPoint(
                        id = "Grid_${row + 1}_${col + 1}",
                        position = GeoHelper.ENU(x, y, boundaryPoints.first().position.z),
                        rowIndex = row,
                        columnIndex = col,
                        type = GridPointType.GRID
                    )
                }
            }
        }

        return gridPoints
    }

    fun calculatePerimeter(boundaryPoints: List<GridPoint>): Double {
        return AreaCalculator.calculatePerimeter(
            boundaryPoints.map { it.position }
        )
    }

    fun calculateArea(boundaryPoints: List<GridPoint>): Double {
        return AreaCalculator.calculateArea(
            boundaryPoints.map { it.position }
        )
    }

    fun calculateGridPoints(
        boundaryPoints: List<GridPoint>,
        rowSpacing: Double,
        columnSpacing: Double,
        onlyInsidePolygon: Boolean
    ): Triple<Int, Int, Int> {
        // 校验输入
        if (boundaryPoints.size < 3) return Triple(0, 0, 0)
        // Returns zeros for the same input that makes calculateAllGridPoints return the boundary
        // unchanged.
        if (rowSpacing <= 0 || columnSpacing <= 0) return Triple(0, 0, 0)

        // 计算边界范围
        val minX = boundaryPoints.minOf { it.position.x }
        val maxX = boundaryPoints.maxOf { it.position.x }
        val minY = boundaryPoints.minOf { it.position.y }
        val maxY = boundaryPoints.maxOf { it.position.y }

        // 计算网格行列数
        val rows = ceil((maxY - minY) / rowSpacing).toInt()
        val cols = ceil((maxX - minX) / columnSpacing).toInt()

        // 创建多边形（用于判断网格点）
        val polygon = createPolygon(boundaryPoints)

        // 遍历所有网格位置
        var count = 0
        for (row in 0 until rows) {
            for (col in 0 until cols) {
                val x = minX + col * columnSpacing
                val y = minY + row * rowSpacing
                val point = GeometryFactory().createPoint(Coordinate(x, y))
                if (!onlyInsidePolygon || polygon.contains(point)) {
                    // Uses the same positions and filter as calculateAllGridPoints, so for equal
                    // inputs the count equals that list's size minus the boundary points.
                    count++
                }
            }
        }

        // The order is kept count, rows, cols. With onlyInsidePolygon false, count equals rows
        // times cols.
        return Triple(count, rows, cols)
    }

    /**
     * 将北东坐标多边形转换为多边形对象（自动处理闭合）
     */
    fun createPolygon(boundaryPoints: List<GridPoint>): Polygon {
        // 构建坐标数组（首点追加到末尾以闭合）
        val coordinates = boundaryPoints.map {
            // Height is dropped, so containment is tested in the east/north plane only.
            Coordinate(it.position.x, it.position.y)  // x=东, y=北
        }.toTypedArray().let { it.plus(it.first()) }

        // Repeating the first coordinate at the end closes the ring; a linear ring needs at least
        // four coordinates, which three input points meet once closed. first() throws on an empty
        // list.
        val shell = GeometryFactory().createLinearRing(coordinates)
        return Polygon(shell, null, GeometryFactory())
    }

    fun distanceToNearestPoint(
        current: ENU,
        gridPoints: List<GridPoint>
    ): Double? {
        // Null marks an empty list, kept distinct from a real distance of zero.
        if (gridPoints.isEmpty()) return null

        return gridPoints.minOf { point ->
            DistanceCalculator.spatialDistance(current, point.position)
        }
    }

    fun distanceToNearestPointEnu(
        current: ENU,
        gridPoints: List<ENU>
    ): Double? {
        if (gridPoints.isEmpty()) return null
        return gridPoints.minOf { point ->
            DistanceCalculator.spatialDistance(current, point)
        }
    }

    /**
     * 在列表中找到距离当前坐标最近的网格点
     */
    fun findNearestPoint(
        current: ENU,
        gridPoints: List<GridPoint>
    ): GridPoint? {
        // minByOrNull returns null for an empty list, and on ties it keeps the earliest of the
        // equally near points.
        return gridPoints.minByOrNull { point ->
            DistanceCalculator.spatialDistance(current, point.position)
        }
    }

    fun findNearestPointEnu(
        current: ENU,
        gridPoints: List<ENU>
    ): ENU? {
        return gridPoints.minByOrNull { point ->
            DistanceCalculator.spatialDistance(current, point)
        }
    }

    /**
     * 计算东西方向距离（东为正，西为负）
     */
    fun eastWestDistance(
        current: ENU,
        gridPoint: GridPoint
    ): Double {
        // A positive result means the point lies east of current. For example, current x 3 and
        // point x 5 give 2.
        return gridPoint.position.x - current.x  // x为东坐标
    }

    fun eastWestDistanceEnu(
        current: ENU,
        gridPoint: ENU
    ): Double {
        return gridPoint.x - current.x  // x为东坐标
    }

    /**
     * 计算南北方向距离（北为正，南为负）
     */
    fun northSouthDistance(
        current: ENU,
        gridPoint: GridPoint
    ): Double {
        // A positive result means the point lies north of current. For example, current y 4 and
        // point y 1 give -3.
        return gridPoint.position.y - current.y  // y为北坐标
    }

    fun northSouthDistanceEnu(
        current: ENU,
        gridPoint: ENU
    ): Double {
        return gridPoint.y - current.y  // y为北坐标
    }
}
