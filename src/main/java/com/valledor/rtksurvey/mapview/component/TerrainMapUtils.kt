/*
 * Holds helpers for a contour-based terrain map: unit conversion through UnitConverter, finding a
 * point's height from contour polygons, and formatting heights for display. To find a height,
 * calculatePointHeight orders the contours and asks isPointInPolygon about each ring.
 * isPointInPolygon uses ray-casting and checks isPointOnSegment first, so points on an edge count
 * as inside. formatHeight picks a unit and precision and relies on formatNumber to trim trailing
 * zeros.
 */
package com.valledor.rtksurvey.mapview.component

import com.valledor.common.utils.UnitConverter
import java.util.Locale
import kotlin.math.abs

/**
 * 地形图工具类
 */
object TerrainMapUtils {
    const val DEFAULT_SCALE_FACTOR = 0.01
    const val REFERENCE_HEIGHT_RANGE = 60.0

    const val HEIGHT_DIFF_RED_COLOR = "#BD360E"

    const val HEIGHT_DIFF_GREEN_COLOR = "#2A4707"

    val CONTOUR_COLORS = arrayOf(
        "#CC0000", "#FF0000", "#FF3333", "#FF6666", "#FF9999", "#FFCCCC",
        "#8CED8C", "#FFF1B8", "#FFE58F", "#FFD666", "#FFC53D", "#FAAD14", "#D48806"
    )

    /**
     * 转换为英寸
     */
    fun cmToInches(cm: Double): Double {
        return UnitConverter.convertLength(
            cm,
            UnitConverter.LengthUnit.CENTIMETER,
            UnitConverter.LengthUnit.INCH
        )
    }

    /**
     * 转换为英尺
     */
    fun cmToFeet(cm: Double): Double {
        return UnitConverter.convertLength(
            cm,
            UnitConverter.LengthUnit.CENTIMETER,
            UnitConverter.LengthUnit.FOOT
        )
    }

    /**
     * 转换为英尺
     */
    fun mToFeet(m: Double): Double {
        return UnitConverter.convertLength(
            m,
            UnitConverter.LengthUnit.METER,
            UnitConverter.LengthUnit.FOOT
        )
    }

    /**
     * 计算点的高程值
     */
    fun calculatePointHeight(
        x: Double,
        y: Double,
        defaultHeight: Double,
        targetHeight: Double,
        contours: List<ContourData>
    ): Double {
        // With no contours there is nothing to test against, so the caller's default is returned.
        if (contours.isEmpty()) return defaultHeight

        // 高于目标高度的等高线
        val higherContours = contours.filter { it.altitude > targetHeight }
            .sortedByDescending { it.altitude }

        // 不高于目标高度的等高线
        val lowerContours = contours.filter { it.altitude <= targetHeight }
            .sortedBy { it.altitude }

        // 合并，优先检查高处的等高线
        val orderedContours = higherContours + lowerContours

        // 遍历检查点位于哪个等高线内部
        for (contour in orderedContours) {
            // With targetHeight 10 and altitudes 5, 8, 12 and 20, the order is 20, 12, 5, 8. The
            // first ring that contains the point decides the height, so a point inside both the 12
            // and 20 rings gets 20.
            for (contourLine in contour.contourLines) {
                if (isPointInPolygon(x, y, contourLine.line)) {
                    return contour.altitude
                }
            }
        }

        // 默认值
        return defaultHeight
    }

    /**
     * 检查点是否在多边形内部
     */
    fun isPointInPolygon(pointX: Double, pointY: Double, polygonPoints: List<ContourPoint>): Boolean {
        // Fewer than three vertices enclose no area.
        if (polygonPoints.size < 3) return false

        var inside = false
        // j starts at the last vertex, so the first edge checked is the closing edge from last to
        // first, and the list need not repeat its first point.
        var j = polygonPoints.size - 1

        for (i in polygonPoints.indices) {
            // 检查点是否正好在边上
            if (isPointOnSegment(pointX, pointY, polygonPoints[j], polygonPoints[i])) {
                // Boundary points count as inside, including points on the closing edge.
                return true
            }

            // This is true only when the edge crosses the horizontal line through the point.
            // Because > is strict, a vertex lying exactly on that line counts as above, which
            // avoids counting it twice and keeps the divisor below non-zero.
            if ((polygonPoints[i].y > pointY) != (polygonPoints[j].y > pointY)) {
                // This is the x where the edge meets y = pointY. For the edge (0,0)-(4,4) and
                // pointY 1, it gives 1.
                val intersectX = (polygonPoints[j].x - polygonPoints[i].x) * (pointY - polygonPoints[i].y) /
                        (polygonPoints[j].y - polygonPoints[i].y) + polygonPoints[i].x
                if (pointX < intersectX) {
                    // Each crossing to the right of the point flips the parity, and an odd count
                    // means inside.
                    inside = !inside
                }
            }
            // j trails i by one, so each pass tests the edge between consecutive vertices.
            j = i
        }
        return inside
    }

    /**
     * 检查点是否在线段上
     */
    fun isPointOnSegment(px: Double, py: Double, p1: ContourPoint, p2: ContourPoint): Boolean {
        // 允许一些误差
        val epsilon = 1e-10

        // 计算叉积
        val crossProduct = (py - p1.y) * (p2.x - p1.x) - (px - p1.x) * (p2.y - p1.y)

        // 如果叉积非常接近0，则认为点在线段所在直线上
        if (abs(crossProduct) > epsilon) {
            // A non-zero cross product means the point is off the line through p1 and p2. The
            // tolerance is absolute and is not scaled by the segment length.
            return false
        }

        // 比较点是否在线段 p1-p2 的范围内
        val dotProduct = (px - p1.x) * (p2.x - p1.x) + (py - p1.y) * (p2.y - p1.y)
        // A negative dot product means the projection falls before p1.
        if (dotProduct < 0) {
            return false  // 点在线段p1之前
        }

        val squaredLength = (p2.x - p1.x) * (p2.x - p1.x) + (p2.y - p1.y) * (p2.y - p1.y)
        // For p1 (0,0) and p2 (2,0), the point (3,0) gives 6, which is more than 4, so it is
        // rejected. The point (1,0) gives 2 and is accepted.
        if (dotProduct > squaredLength) {
            return false  // 点在线段p2之后
        }

        return true  // 点在线段上
    }

    /**
     * 根据单位系统和精度格式化高程字符串
     * @param heightCm 高程值，单位为厘米
     * @param unitSystem 单位系统（公制/英制）
     * @param unitPrecision 精度（米/厘米 或 英尺/英寸）
     * @return 格式化后的高程字符串
     */
    fun formatHeight(
        heightCm: Double,
        unitSystem: MapUnitSystem,
        unitPrecision: MapUnitPrecision
    ): String {
        // In metric, 12345 cm shows as "123.45m" in coarse mode and "12345cm" in fine mode, and
        // 12000 cm shows as "120m".
        return when (unitSystem) {
            MapUnitSystem.METRIC -> {
                when (unitPrecision) {
                    MapUnitPrecision.COARSE -> {
                        // 米为单位，保留两位小数
                        val meters = heightCm / 100
                        formatNumber(meters, 2) + "m"
                    }

                    MapUnitPrecision.FINE -> {
                        // 厘米为单位，取整
                        formatNumber(heightCm, 0) + "cm"
                    }
                }
            }

            MapUnitSystem.IMPERIAL -> {
                when (unitPrecision) {
                    MapUnitPrecision.COARSE -> {
                        // 英尺为单位，保留两位小数
                        val feet = cmToFeet(heightCm)
                        formatNumber(feet, 2) + "ft"
                    }

                    MapUnitPrecision.FINE -> {
                        // 英寸为单位，保留一位小数
                        val inches = cmToInches(heightCm)
                        formatNumber(inches, 1) + "in"
                    }
                }
            }
        }
    }


    /**
     * 格式化数字以删除不必要的尾随零
     * @param value 要格式化的数字
     * @param decimalPlaces 要显示的小数位数
     * @return 格式化的字符串
     */
    fun formatNumber(value: Double, decimalPlaces: Int): String {
        // 首先使用指定的小数位格式化
        val formatted: String = if (decimalPlaces == 0) {
            // Locale.US fixes the decimal separator as '.', which the trimming below depends on.
            String.format(Locale.US, "%.0f", value)
        } else {
            String.format(Locale.US, "%.${decimalPlaces}f", value)
        }

        // 移除尾随零和尾随小数点
        return if (formatted.contains(".")) {
            // "1.50" becomes "1.5" and "2.00" becomes "2". Whole-number output skips this branch
            // so that "100" keeps its zeros instead of becoming "1".
            formatted.trimEnd('0').trimEnd('.')
        } else {
            formatted
        }
    }

}
