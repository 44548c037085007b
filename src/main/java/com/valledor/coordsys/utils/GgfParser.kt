/*
 * Reads a binary grid file held wholly in a byte array, checks its header, flag bytes and size,
 * and returns either the decoded grid with its header fields or a numbered error. parseGgf drives
 * the work. It checks the signature and version, reads little-endian header fields at fixed
 * offsets, passes the eight flag bytes to parseFlags, then hands the same ByteBuffer to parseGrid
 * positioned at the first cell. The flag map built by parseFlags decides whether cells are read as
 * floats or ints and whether they are divided by the scalar. printSummary and toJson only format
 * an already parsed GgfData, using decimalToDms for the range and interval fields.
 */
package com.valledor.coordsys.utils

import com.valledor.coordsys.delegate.AuthorizationDelegate
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Each parse uses its own ByteBuffer and collections, so calls share nothing but the delegated
 * auth property.
 */
object GgfParser {

    /**
     * The value is never used; parseGgf reads it first so that the delegate's getter runs before
     * any file bytes are examined.
     */
    private val auth by AuthorizationDelegate()

    // 数据结构
    data class GgfData(
        val version: Int,
        val name: String,
        val latMin: Double,
        val latMax: Double,
        val longMin: Double,
        val longMax: Double,
        val latInterval: Double,
        val longInterval: Double,
        val latGridSize: Int,
        val longGridSize: Int,
        val gridNPole: Double,
        val gridSPole: Double,
        val gridMissing: Double,
        val gridScalar: Double,
        val gridWindow: Int,
        val minValue: Double?,
        val maxValue: Double?,
        val minValueFooter: Double?,
        val maxValueFooter: Double?,
        val missingCount: Int,
        val grid: List<Double?>,
        val flags: Map<String, Boolean>
    )

    // 解析结果封装类
    sealed class ParseResult {
        // parseGgf returns this only after every header, flag and size check has passed.
        data class Success(val data: GgfData) : ParseResult()
        // code names the failing check in parseGgf: 1 short file, 2 bad signature, 3 version above
        // 1, 4 and 5 latitude or longitude extent mismatch, 6 flag failure, 7 and 8 size mismatch
        // for version 0 or 1.
        data class Error(val code: Int, val message: String) : ParseResult()
    }

    // 标志位常量
    object Flags {
        // Grid 标志
        const val GRID_WRAPS = "GIF_GRID_WRAPS"
        const val GRID_SCALED = "GIF_GRID_SCALED"
        const val GRID_CHECK_MISSING = "GIF_GRID_CHECK_MISSING"
        const val GRID_NPOLE = "GIF_GRID_NPOLE"
        const val GRID_SPOLE = "GIF_GRID_SPOLE"
        const val GRID_XY = "GIF_GRID_XY"
        const val REVERSE_AXES = "GIF_REVERSE_AXES"
        const val WGS84_BASED = "GIF_WGS84_BASED"

        // 单位标志
        const val UNITS_MILLIMETERS = "GIF_UNITS_MILLIMETERS"
        const val UNITS_CENTIMETERS = "GIF_UNITS_CENTIMETERS"
        const val UNITS_METERS = "GIF_UNITS_METERS"
        const val UNITS_SURVEY_INCHES = "GIF_UNITS_SURVEY_INCHES"
        const val UNITS_SURVEY_FEET = "GIF_UNITS_SURVEY_FEET"
        const val UNITS_INTL_INCHES = "GIF_UNITS_INTL_INCHES"
        const val UNITS_INTL_FEET = "GIF_UNITS_INTL_FEET"

        // 插值标志
        const val INTERP_LINEAR = "GIF_INTERP_LINEAR"
        const val INTERP_BILINEAR = "GIF_INTERP_BILINEAR"
        const val INTERP_SPLINE = "GIF_INTERP_SPLINE"
        const val INTERP_BIQUADRATIC = "GIF_INTERP_BIQUADRATIC"
        const val INTERP_QUADRATIC = "GIF_INTERP_QUADRATIC"
        const val INTERP_GPS_MSL = "GIF_INTERP_GPS_MSL"

        // 数据格式标志
        const val FORMAT_BYTE = "GIF_FORMAT_BYTE"
        const val FORMAT_SHORT = "GIF_FORMAT_SHORT"
        const val FORMAT_LONG = "GIF_FORMAT_LONG"
        const val FORMAT_FLOAT = "GIF_FORMAT_FLOAT"
        const val FORMAT_DOUBLE = "GIF_FORMAT_DOUBLE"
        const val FORMAT_LONG_DOUBLE = "GIF_FORMAT_LONG_DOUBLE"

        // 纬度方向标志
        const val LAT_ASCENDING = "GIF_LAT_ASCENDING"
        const val LAT_DESCENDING = "GIF_LAT_DESCENDING"

        // 经度方向标志
        const val LON_ASCENDING = "GIF_LON_ASCENDING"
        const val LON_DESCENDING = "GIF_LON_DESCENDING"
    }

    // 常量定义
    private const val TRIMBLE_HEADER = "TNL GRID FILE\u0000"
    /**
     * Fixed header size in bytes. The name ends at 48, six doubles and two ints reach 104, four
     * doubles and a short reach 138, and the eight flag bytes end at 146, where grid cells start.
     */
    private const val GRID_HEADER_LENGTH = 146

    // 十进制度转度分秒（DMS）
    private fun decimalToDms(decimalDegrees: Double, isLatitude: Boolean): String {
        // The sign picks the hemisphere letter; zero counts as N or E.
        val direction = when {
            isLatitude && decimalDegrees >= 0 -> "N"
            isLatitude && decimalDegrees < 0 -> "S"
            !isLatitude && decimalDegrees >= 0 -> "E"
            else -> "W"
        }

        val absDegrees = abs(decimalDegrees)
        // Rounding once to hundredths of an arc second before splitting lets a value such as
        // 59.996 seconds carry into the minute instead of printing as 60.00. For example, 31.5
        // gives 11340000, so degrees 31, minutes 1890 % 60 = 30, seconds 0.00, and the result is
        // 31°30'00.00"N.
        val totalCentiSeconds = Math.round(absDegrees * 360000)
        val degrees = (totalCentiSeconds / 360000).toInt()
        val minutes = ((totalCentiSeconds / 6000) % 60).toInt()
        val seconds = (totalCentiSeconds % 6000) / 100.0

        // A fixed locale keeps the decimal point independent of the device default; degrees pad to
        // at least two digits, so values of 100 or more print three.
        return String.format(Locale.CHINA, "%02d°%02d'%05.2f\"%s", degrees, minutes, seconds, direction)
    }

    // 检查特定比特位是否设置
    private fun isBitSet(byte: Byte, bit: Int): Boolean {
        // Infix and binds tighter than !=, so this masks first and then compares. Bit 7 still
        // works for negative bytes because sign extension only touches bits above 7.
        return byte.toInt() and (1 shl bit) != 0
    }

    // 解析标志位
    private fun parseFlags(flags: ByteArray, strict: Boolean): Triple<Boolean, Map<String, Boolean>, String> {
        // mutableMapOf keeps insertion order, so printSummary and toJson list flags in the byte
        // and bit order set here. The returned Triple holds success, the map so far and a message
        // that is empty on success; only the first six of the eight bytes are read.
        val flagValues = mutableMapOf<String, Boolean>()

        // 第一个字节标志
        flagValues[Flags.GRID_WRAPS] = isBitSet(flags[0], 0)
        flagValues[Flags.GRID_SCALED] = isBitSet(flags[0], 1)
        flagValues[Flags.GRID_CHECK_MISSING] = isBitSet(flags[0], 2)
        flagValues[Flags.GRID_NPOLE] = isBitSet(flags[0], 3)
        flagValues[Flags.GRID_SPOLE] = isBitSet(flags[0], 4)
        flagValues[Flags.GRID_XY] = isBitSet(flags[0], 5)
        flagValues[Flags.REVERSE_AXES] = isBitSet(flags[0], 6)
        flagValues[Flags.WGS84_BASED] = isBitSet(flags[0], 7)

        // 第二个字节标志（单位）
        val unitFlag = flags[1] != 0.toByte()
        // Each bit maps to one unit name; several may be set at once and none is preferred here.
        flagValues[Flags.UNITS_MILLIMETERS] = isBitSet(flags[1], 0)
        flagValues[Flags.UNITS_CENTIMETERS] = isBitSet(flags[1], 1)
        flagValues[Flags.UNITS_METERS] = isBitSet(flags[1], 2)
        flagValues[Flags.UNITS_SURVEY_INCHES] = isBitSet(flags[1], 3)
        flagValues[Flags.UNITS_SURVEY_FEET] = isBitSet(flags[1], 4)
        flagValues[Flags.UNITS_INTL_INCHES] = isBitSet(flags[1], 5)
        flagValues[Flags.UNITS_INTL_FEET] = isBitSet(flags[1], 6)

        // 处理单位未设置的情况
        if (!unitFlag) {
            // A zero units byte fails only in strict mode; lenient mode marks meters instead.
            if (strict) {
                return Triple(false, flagValues, "单位未设置")
            } else {
                // 宽松模式下默认设置为米
                flagValues[Flags.UNITS_METERS] = true
            }
        }

        // 第三个字节标志（插值）
        val interpolateFlag = flags[2] != 0.toByte()
        flagValues[Flags.INTERP_LINEAR] = isBitSet(flags[2], 0)
        flagValues[Flags.INTERP_BILINEAR] = isBitSet(flags[2], 1)
        flagValues[Flags.INTERP_SPLINE] = isBitSet(flags[2], 2)
        flagValues[Flags.INTERP_BIQUADRATIC] = isBitSet(flags[2], 3)
        flagValues[Flags.INTERP_QUADRATIC] = isBitSet(flags[2], 4)
        flagValues[Flags.INTERP_GPS_MSL] = isBitSet(flags[2], 5)

        // Unlike units and directions, a zero interpolation byte fails in both strict and lenient
        // mode.
        if (!interpolateFlag) {
            return Triple(false, flagValues, "插值方法未设置")
        }

        // 第四个字节标志（格式）
        val formatFlag = flags[3] != 0.toByte()
        flagValues[Flags.FORMAT_BYTE] = isBitSet(flags[3], 0)
        flagValues[Flags.FORMAT_SHORT] = isBitSet(flags[3], 1)
        flagValues[Flags.FORMAT_LONG] = isBitSet(flags[3], 2)
        flagValues[Flags.FORMAT_FLOAT] = isBitSet(flags[3], 3)
        flagValues[Flags.FORMAT_DOUBLE] = isBitSet(flags[3], 4)
        flagValues[Flags.FORMAT_LONG_DOUBLE] = isBitSet(flags[3], 5)

        // The format byte must be non-zero and have the FLOAT or LONG bit. Because cells are read
        // as four bytes each, other formats such as DOUBLE are rejected even in lenient mode. If
        // both bits are set, parseGgf reads floats.
        if (!formatFlag) {
            return Triple(false, flagValues, "数据格式未设置")
        } else if (flagValues[Flags.FORMAT_FLOAT] != true && flagValues[Flags.FORMAT_LONG] != true) {
            return Triple(false, flagValues, "不支持的数据格式：目前只支持 Long 和 Float 格式")
        }

        // 第五个字节标志（纬度方向）
        val latDirectionFlag = flags[4] != 0.toByte()
        // Direction bits are only recorded; parseGrid does not reorder cells by them.
        flagValues[Flags.LAT_ASCENDING] = isBitSet(flags[4], 0)
        flagValues[Flags.LAT_DESCENDING] = isBitSet(flags[4], 1)

        // 纬度方向未设置处理
        if (!latDirectionFlag) {
            // Same rule as units: strict fails, lenient assumes ascending.
            if (strict) {
                return Triple(false, flagValues, "纬度方向未设置")
            } else {
                // 宽松模式下默认设为升序
                flagValues[Flags.LAT_ASCENDING] = true
            }
        }

        // 第六个字节标志（经度方向）
        val lonDirectionFlag = flags[5] != 0.toByte()
        flagValues[Flags.LON_ASCENDING] = isBitSet(flags[5], 0)
        flagValues[Flags.LON_DESCENDING] = isBitSet(flags[5], 1)

        // 经度方向未设置处理
        if (!lonDirectionFlag) {
            // This is the last check; reaching the final return means units, interpolation, format
            // and both directions were accepted.
            if (strict) {
                return Triple(false, flagValues, "经度方向未设置")
            } else {
                // 宽松模式下默认设为升序
                flagValues[Flags.LON_ASCENDING] = true
            }
        }

        return Triple(true, flagValues, "")
    }

    /**
     * Reads latGridSize * longGridSize cells from the buffer's current position, so the caller
     * must first position it at GRID_HEADER_LENGTH. Returns the cells, the smallest and largest
     * non-missing values and the missing count; min and max stay null when every cell is missing.
     */
    private fun parseGrid(
        buffer: ByteBuffer,
        latGridSize: Int,
        longGridSize: Int,
        isFloat: Boolean,
        isScaled: Boolean,
        scalar: Double,
        gridMissing: Double
    ): Quadruple<List<Double?>, Double?, Double?, Int> {
        val grid = mutableListOf<Double?>()
        var minValue: Double? = null
        var maxValue: Double? = null
        var missingCount = 0

        for (i in 0 until latGridSize * longGridSize) {
            // Each read advances the buffer by four bytes, matching the cell size parseGgf used
            // for its size check; byte order comes from the buffer.
            var value = if (isFloat) buffer.float.toDouble() else buffer.int.toDouble()
            // Scaling happens before the missing test, so gridMissing is compared with the scaled
            // value. With scalar 100, a stored int 5000 becomes 50.0.
            if (isScaled) value /= scalar

            // Float cells are compared at float precision, other cells by exact double equality. A
            // missing cell becomes null and is excluded from min and max.
            val isMissing = if (isFloat) value.toFloat() == gridMissing.toFloat() else value == gridMissing
            if (isMissing) {
                grid.add(null)
                missingCount++
            } else {
                grid.add(value)
                // The elvis seeds the first non-missing value as both min and max.
                minValue = min(minValue ?: value, value)
                maxValue = max(maxValue ?: value, value)
            }
        }

        return Quadruple(grid, minValue, maxValue, missingCount)
    }



    /**
     * Checks run in a fixed order and the first failure returns, so the error code reflects the
     * earliest problem. strict is passed straight to parseFlags and affects only the units and
     * direction defaults.
     */
    fun parseGgf(ggfFile: ByteArray, strict: Boolean): ParseResult {
        auth
        // 检查文件长度是否足够
        if (ggfFile.size < GRID_HEADER_LENGTH) {
            // 146 bytes are needed because the header, including the flags read at 138, is then
            // read without further length checks.
            return ParseResult.Error(1, "文件太小，无法包含完整的头部")
        }

        // 检查 Trimble 头部
        val trimbleHeader = ggfFile.sliceArray(2..15)
        if (!trimbleHeader.contentEquals(TRIMBLE_HEADER.toByteArray())) {
            return ParseResult.Error(2, "缺少 Trimble 头部")
        }

        // 读取文件后续部分（小端字节序）
        val buffer = ByteBuffer.wrap(ggfFile).order(ByteOrder.LITTLE_ENDIAN)

        // 读取版本号
        val version = buffer.short
        // The version is a signed little-endian short read from position 0, where wrap starts.
        if (version > 1) {
            return ParseResult.Error(3, "版本号大于 1")
        }

        // 读取名称（32字节ASCII，去除首尾空字节）
        buffer.position(16)
        val nameBytes = ByteArray(32)
        buffer.get(nameBytes)
        // Only NULs at either end are removed; interior NULs and spaces remain.
        val name = String(nameBytes, Charsets.US_ASCII).trim('\u0000')

        // 读取位置数据
        buffer.position(48)
        val latMin = buffer.double
        val latMax = buffer.double
        val longMin = buffer.double
        val longMax = buffer.double
        val latInterval = buffer.double
        val longInterval = buffer.double
        // Sizes are signed 32-bit ints taken as read; they feed the extent checks and the expected
        // byte count.
        val latGridSize = buffer.int
        val longGridSize = buffer.int

        // 验证纬度网格
        val calculatedLatMin = latMin + (latGridSize - 1) * latInterval
        // The last grid line must land on the stated maximum within 1e-4. For example, latMin 30,
        // interval 0.5 and 21 rows give 30 + 20 * 0.5 = 40, which must match latMax.
        if (abs(calculatedLatMin - latMax) > 1e-4) {
            return ParseResult.Error(4, "纬度网格与最小值和步长不一致")
        }

        // 验证经度网格
        val calculatedLongMin = longMin + (longGridSize - 1) * longInterval
        if (abs(calculatedLongMin - longMax) > 1e-4) {
            return ParseResult.Error(5, "经度网格与最小值和步长不一致")
        }

        // 读取其他字段
        val gridNPole = buffer.double
        val gridSPole = buffer.double
        val gridMissing = buffer.double
        val gridScalar = buffer.double
        // After this short the buffer sits at 138, which is also set explicitly below.
        val gridWindow = buffer.short.toInt()

        // 读取标志位
        val flags = ByteArray(8)
        buffer.position(138)
        buffer.get(flags)
        // A failed flag parse discards the partial map and returns error 6 with the message from
        // parseFlags.
        val (flagSuccess, resFlags, message) = parseFlags(flags, strict)
        if (!flagSuccess)
            return ParseResult.Error(6, "标志位解析失败: $message")

        // 检查文件大小
        val expectedGridSize = latGridSize * longGridSize * 4
        var minValueFooter: Double? = null
        var maxValueFooter: Double? = null

        // Footer values stay null for version 0.
        if (version == 0.toShort()) {
            if (ggfFile.size != GRID_HEADER_LENGTH + expectedGridSize)
                return ParseResult.Error(7, "文件大小与网格不一致. V0")
        } else if (version == 1.toShort()) {
            if (ggfFile.size != GRID_HEADER_LENGTH + expectedGridSize + 16)
                return ParseResult.Error(8, "文件大小与网格不一致. V1")

            // 读取页脚中的最小值和最大值
            buffer.position(GRID_HEADER_LENGTH + expectedGridSize)
            minValueFooter = buffer.double
            maxValueFooter = buffer.double
        }

        // 解析网格数据
        buffer.position(GRID_HEADER_LENGTH)
        // Any non-float format accepted by parseFlags is LONG, read as a 4-byte signed int.
        val isFloat = resFlags[Flags.FORMAT_FLOAT] ?: false
        val isScaled = resFlags[Flags.GRID_SCALED] ?: false
        val (grid, minValue, maxValue, missingCount) = parseGrid(
            buffer, latGridSize, longGridSize, isFloat, isScaled, gridScalar, gridMissing
        )

        // 构建数据结构
        val data = GgfData(
            version = version.toInt(),
            name = name,
            latMin = latMin,
            latMax = latMax,
            longMin = longMin,
            longMax = longMax,
            latInterval = latInterval,
            longInterval = longInterval,
            latGridSize = latGridSize,
            longGridSize = longGridSize,
            gridNPole = gridNPole,
            gridSPole = gridSPole,
            gridMissing = gridMissing,
            gridScalar = gridScalar,
            gridWindow = gridWindow,
            minValue = minValue,
            maxValue = maxValue,
            minValueFooter = minValueFooter,
            maxValueFooter = maxValueFooter,
            missingCount = missingCount,
            grid = grid,
            flags = resFlags
        )

        return ParseResult.Success(data)
    }

    // 输出控制台摘要
    fun printSummary(data: GgfData) {
        // Prints to standard output; doubles use their default toString and nulls print as null.
        println("GGF File Summary:")
        println("Version: ${data.version}")
        println("Name: ${data.name}")
        // Intervals also go through decimalToDms, so a positive step prints with N or E.
        println("Latitude Range: ${decimalToDms(data.latMin, true)} to ${decimalToDms(data.latMax, true)}")
        println("Longitude Range: ${decimalToDms(data.longMin, false)} to ${decimalToDms(data.longMax, false)}")
        println("Interval: Lat ${decimalToDms(data.latInterval, true)}, Long ${decimalToDms(data.longInterval, false)}")
        println("Grid Size: ${data.latGridSize} x ${data.longGridSize}")
        println("Grid NPole: ${data.gridNPole}")
        println("Grid SPole: ${data.gridSPole}")
        println("Grid Missing Value: ${data.gridMissing}")
        println("Grid Scalar: ${data.gridScalar}")
        println("Grid Window: ${data.gridWindow}")
        println("Min Value: ${data.minValue}")
        println("Max Value: ${data.maxValue}")
        println("Min Value (Footer): ${data.minValueFooter}")
        println("Max Value (Footer): ${data.maxValueFooter}")
        println("Missing Value Count: ${data.missingCount}")
        println("Flags:")
        data.flags.forEach { (key, value) -> println("  $key: $value") }
    }

    internal fun escapeJson(text: String): String {
        val out = StringBuilder()
        for (c in text) {
            when {
                c == '"' -> out.append("\\\"")
                c == '\\' -> out.append("\\\\")
                c < ' ' -> out.append(String.format(Locale.ROOT, "\\u%04x", c.code))
                else -> out.append(c)
            }
        }
        return out.toString()
    }

    // 输出JSON格式
    fun toJson(data: GgfData): String {
        // Builds the JSON text by hand. Ranges and intervals are strings in degree-minute-second
        // form, while other numbers are written with their default toString.
        val sb = StringBuilder()
        sb.append("{\n")
        sb.append("  \"version\": ${data.version},\n")
        sb.append("  \"name\": \"${escapeJson(data.name)}\",\n")
        sb.append("  \"latitudeRange\": {\n")
        sb.append("    \"min\": \"${decimalToDms(data.latMin, true)}\",\n")
        sb.append("    \"max\": \"${decimalToDms(data.latMax, true)}\"\n")
        sb.append("  },\n")
        sb.append("  \"longitudeRange\": {\n")
        sb.append("    \"min\": \"${decimalToDms(data.longMin, false)}\",\n")
        sb.append("    \"max\": \"${decimalToDms(data.longMax, false)}\"\n")
        sb.append("  },\n")
        sb.append("  \"interval\": {\n")
        sb.append("    \"latitude\": \"${decimalToDms(data.latInterval, true)}\",\n")
        sb.append("    \"longitude\": \"${decimalToDms(data.longInterval, false)}\"\n")
        sb.append("  },\n")
        sb.append("  \"gridSize\": {\n")
        sb.append("    \"latitude\": ${data.latGridSize},\n")
        sb.append("    \"longitude\": ${data.longGridSize}\n")
        sb.append("  },\n")
        sb.append("  \"gridNPole\": ${data.gridNPole},\n")
        sb.append("  \"gridSPole\": ${data.gridSPole},\n")
        sb.append("  \"gridMissing\": ${data.gridMissing},\n")
        sb.append("  \"gridScalar\": ${data.gridScalar},\n")
        sb.append("  \"gridWindow\": ${data.gridWindow},\n")
        // A null min, max or footer value renders through the template as the JSON literal null.
        sb.append("  \"minValue\": ${data.minValue},\n")
        sb.append("  \"maxValue\": ${data.maxValue},\n")
        sb.append("  \"minValueFooter\": ${data.minValueFooter},\n")
        sb.append("  \"maxValueFooter\": ${data.maxValueFooter},\n")
        sb.append("  \"missingCount\": ${data.missingCount},\n")
        sb.append("  \"flags\": {\n")
        // Keys are the Flags constants, which need no escaping, and values print as true or false.
        data.flags.entries.forEachIndexed { index, (key, value) ->
            sb.append("    \"$key\": $value")
            // A comma follows every entry except the last, which keeps the object valid JSON.
            if (index < data.flags.size - 1) sb.append(",")
            sb.append("\n")
        }
        sb.append("  }\n")
        sb.append("}")
        return sb.toString()
    }

}
