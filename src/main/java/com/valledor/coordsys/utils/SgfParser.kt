/*
 * Decodes a binary grid file held in memory into an SgfData record, and turns that record into a
 * console summary or a JSON string. parseSgf reads a fixed 256-byte little-endian header and
 * checks the signature, the interpolation code and the grid dimensions. It then reads the float
 * grid that follows. Each failed check returns a numbered ParseResult.Error instead of throwing.
 * printSummary and toJson take a parsed SgfData and share decimalToDms to show the coordinate
 * bounds as degrees, minutes and seconds.
 */
package com.valledor.coordsys.utils

import com.valledor.coordsys.delegate.AuthorizationDelegate
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Locale
import kotlin.math.abs
import kotlin.text.Charsets

object SgfParser {

    /**
     * Read at the start of parseSgf, so its delegate's getValue runs before any byte is examined;
     * the value itself is discarded.
     */
    private val auth: Any by AuthorizationDelegate()

    /**
     * Error codes used by parseSgf: 1 for a file shorter than the header, 2 for a signature
     * mismatch, 3 for an unknown interpolation code, and 4 for bad or oversized grid dimensions.
     */
    sealed class ParseResult {
        data class Success(val data: SgfData) : ParseResult()
        data class Error(val code: Int, val message: String) : ParseResult()
    }

    /**
     * Holds the header fields as read, except latDescending and longDescending, which parseSgf
     * always sets to true and false. grid holds latGridSize times longGridSize values, widened
     * from 32-bit floats.
     */
    data class SgfData(
        val fileType: String,
        val version: Int,
        val interpolationType: InterpolationType,
        val chineseName: String,
        val englishName: String,
        val latMin: Double,
        val latMax: Double,
        val longMin: Double,
        val longMax: Double,
        val latInterval: Double,
        val longInterval: Double,
        val latGridSize: Int,
        val longGridSize: Int,
        val gridMissing: Double,
        val gridNPole: Double,
        val gridSPole: Double,
        val latDescending: Boolean,
        val longDescending: Boolean,
        val grid: List<Double>
    )

    enum class InterpolationType(val value: Int) {
        OPTIONAL(-1),         // 可选
        BILINEAR(0),          // 双线性
        BIQUADRATIC(1),       // 双二次
        BICUBIC_SPLINE(2);    // 双三次样条

        companion object {
            /**
             * Does a linear search over the four constants; the exception for any other code is
             * caught by parseSgf and becomes error 3.
             */
            fun fromValue(value: Int): InterpolationType {
                return values().find { it.value == value }
                    ?: throw IllegalArgumentException("Invalid interpolation type value: $value")
            }
        }
    }

    /**
     * Exactly 16 characters including the trailing NUL, to match the 16 bytes compared in
     * parseSgf.
     */
    private const val SOUTH_HEADER = "SOUTH GRID FILE\u0000"
    /**
     * Grid values begin at this offset; the header fields read by parseSgf end at byte 176, and
     * the bytes after that are skipped.
     */
    private const val GRID_HEADER_LENGTH = 256

    /**
     * Rounded to hundredths of a second, so a value just below a whole minute carries to the
     * minutes. The sign only picks the hemisphere letter, so -30.5125 latitude gives 30°30'45.00"S.
     */
    private fun decimalToDms(decimalDegrees: Double, isLatitude: Boolean): String {
        val direction = if (isLatitude) {
            if (decimalDegrees >= 0) "N" else "S"
        } else {
            if (decimalDegrees >= 0) "E" else "W"
        }
        // Working in whole hundredths of a second keeps float error out of each part: 30.5125
        // gives 10984500, so 30 degrees, 1830 % 60 = 30 minutes and 4500 / 100 = 45.00 seconds.
        val totalCentiSeconds = Math.round(abs(decimalDegrees) * 360000)
        val degrees = (totalCentiSeconds / 360000).toInt()
        val minutes = ((totalCentiSeconds / 6000) % 60).toInt()
        val seconds = (totalCentiSeconds % 6000) / 100.0

        // %02d pads but never cuts, so a three-digit longitude prints in full; %05.2f keeps two
        // digits before the point, as in 05.00.
        return String.format(Locale.CHINA, "%02d°%02d'%05.2f\"%s", degrees, minutes, seconds, direction)
    }

    /**
     * Advances the buffer by length bytes; parseSgf calls these only within the first 256 bytes,
     * which the size check guarantees exist.
     */
    private fun ByteBuffer.getAsciiString(length: Int): String {
        val bytes = ByteArray(length)
        get(bytes)
        return String(bytes, Charsets.US_ASCII)
    }

    private fun ByteBuffer.getUtf8String(length: Int): String {
        val bytes = ByteArray(length)
        get(bytes)
        return String(bytes, Charsets.UTF_8)
    }

    fun parseSgf(sgfFile: ByteArray): ParseResult {
        auth
        // Every header read lies inside these 256 bytes, so the fixed-offset reads below can't run
        // past the end.
        if (sgfFile.size < GRID_HEADER_LENGTH) {
            return ParseResult.Error(1, "文件太小，无法包含完整的头部")
        }

        val buffer = ByteBuffer.wrap(sgfFile).order(ByteOrder.LITTLE_ENDIAN)

        val formatHeader = buffer.getAsciiString(16).trim()
        // trim() drops surrounding whitespace but not the NUL, which SOUTH_HEADER also carries, so
        // the 16th byte takes part in the comparison.
        if (formatHeader != SOUTH_HEADER) {
            return ParseResult.Error(2, "无效的文件类型头")
        }

        // Reads bytes 16 and 17; the version byte is sign-extended, so values above 127 come out
        // negative.
        val version = buffer.get().toInt()
        val interpolationType = try {
            InterpolationType.fromValue(buffer.get().toInt())
        } catch (e: IllegalArgumentException) {
            return ParseResult.Error(3, e.message ?: "无效的插值类型")
        }
        // Skips bytes 18 to 31 so that the names start at offset 32.
        buffer.position(buffer.position() + 14)

        // The names are fixed 32-byte fields, the Chinese one at offset 32 and the English one at
        // offset 64.
        val chineseName = buffer.getUtf8String(32).trim()
        val englishName = buffer.getAsciiString(32).trim()

        // Reads eleven fields from offset 96: six doubles, two ints and three doubles, ending at
        // byte 176.
        val latMin = buffer.double
        val latMax = buffer.double
        val longMin = buffer.double
        val longMax = buffer.double
        val latInterval = buffer.double
        val longInterval = buffer.double
        val latGridSize = buffer.int
        val longGridSize = buffer.int
        val gridMissing = buffer.double
        val gridNPole = buffer.double
        val gridSPole = buffer.double

        buffer.position(GRID_HEADER_LENGTH)

        // Each grid value takes 4 bytes, so the point count may not exceed remaining / 4, and the
        // Long product keeps large sizes from overflowing Int. For example, 40 bytes after the
        // header allow 10 points, so 2 x 5 passes and 3 x 4 fails. Extra trailing bytes are
        // accepted and ignored.
        if (latGridSize < 0 || longGridSize < 0 ||
            latGridSize.toLong() * longGridSize > buffer.remaining() / 4
        ) {
            return ParseResult.Error(4, "网格大小无效")
        }

        // Fits in Int because the check above bounds it by remaining / 4.
        val gridPointCount = latGridSize * longGridSize
        val grid = ArrayList<Double>(gridPointCount)
        for (i in 0 until gridPointCount) {
            grid.add(buffer.float.toDouble())
        }

        return ParseResult.Success(
            SgfData(
                fileType = formatHeader,
                version = version,
                interpolationType = interpolationType,
                chineseName = chineseName,
                englishName = englishName,
                latMin = latMin,
                latMax = latMax,
                longMin = longMin,
                longMax = longMax,
                latInterval = latInterval,
                longInterval = longInterval,
                latGridSize = latGridSize,
                longGridSize = longGridSize,
                gridMissing = gridMissing,
                gridNPole = gridNPole,
                gridSPole = gridSPole,
                latDescending = true,
                longDescending = false,
                grid = grid
            )
        )
    }

    // 输出SgfData对象的所有内容
    fun printSummary(data: SgfData) {
        // Bounds are shown through decimalToDms; on an empty grid, minOrNull and maxOrNull print
        // as null.
        println("SGF File Summary:")
        println("File Type: ${data.fileType}")
        println("Version: ${data.version}")
        println("Interpolation Type: ${data.interpolationType}")
        println("Chinese Name: ${data.chineseName}")
        println("English Name: ${data.englishName}")
        println("Latitude Range: ${decimalToDms(data.latMin, true)} to ${decimalToDms(data.latMax, true)}")
        println("Longitude Range: ${decimalToDms(data.longMin, false)} to ${decimalToDms(data.longMax, false)}")
        println("Latitude Interval: ${data.latInterval}")
        println("Longitude Interval: ${data.longInterval}")
        println("Grid Size: ${data.latGridSize} x ${data.longGridSize}")
        println("Missing Value: ${data.gridMissing}")
        println("North Pole Value: ${data.gridNPole}")
        println("South Pole Value: ${data.gridSPole}")
        println("Grid Data Size: ${data.grid.size}")
        println("Grid Data Range: ${data.grid.minOrNull()} to ${data.grid.maxOrNull()}")
    }

    // 将SgfData对象转换为JSON格式的字符串
    fun toJson(data: SgfData): String {

        // Text fields pass through GgfParser.escapeJson, while the interpolation name and DMS
        // strings are inserted as they are. The intervals are formatted like coordinates, so they
        // also get an N or E letter. An empty grid gives a bare null for min and max.
        val json = "{\n" +
                "  \"fileType\": \"${GgfParser.escapeJson(data.fileType)}\",\n" +
                "  \"version\": ${data.version},\n" +
                "  \"interpolationType\": \"${data.interpolationType}\",\n" +
                "  \"chineseName\": \"${GgfParser.escapeJson(data.chineseName)}\",\n" +
                "  \"englishName\": \"${GgfParser.escapeJson(data.englishName)}\",\n" +
                "  \"latitudeRange\": {\n" +
                "    \"min\": \"${decimalToDms(data.latMin, true)}\",\n" +
                "    \"max\": \"${decimalToDms(data.latMax, true)}\"\n" +
                "  },\n" +
                "  \"longitudeRange\": {\n" +
                "    \"min\": \"${decimalToDms(data.longMin, false)}\",\n" +
                "    \"max\": \"${decimalToDms(data.longMax, false)}\"\n" +
                "  },\n" +
                "  \"interval\": {\n" +
                "    \"latitude\": \"${decimalToDms(data.latInterval, true)}\",\n" +
                "    \"longitude\": \"${decimalToDms(data.longInterval, false)}\"\n" +
                "  },\n" +
                "  \"gridSize\": {\n" +
                "    \"latitude\": ${data.latGridSize},\n" +
                "    \"longitude\": ${data.longGridSize}\n" +
                "  },\n" +
                "  \"gridMissing\": ${data.gridMissing},\n" +
                "  \"gridNPole\": ${data.gridNPole},\n" +
                "  \"gridSPole\": ${data.gridSPole},\n" +
                "  \"gridDataSize\": ${data.grid.size},\n" +
                "  \"gridDataRange\": {\n" +
                "    \"min\": ${data.grid.minOrNull()},\n" +
                "    \"max\": ${data.grid.maxOrNull()}\n" +
                "  }\n" +
                "}"
        return json
    }
}
