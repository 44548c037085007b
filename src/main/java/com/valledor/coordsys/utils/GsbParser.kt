/*
 * Reads an NTv2-style grid shift binary, held in a byte array, into a GsbData record. It returns a
 * ParseResult that is either that record or a numbered error with a message. parseGsb checks the
 * size and the leading magic label, then picks the byte order from the first header value. It then
 * decodes the two fixed 176-byte headers at known offsets and reads the float grid that follows
 * them. The field helpers read from copied header arrays, so only the header copies and the grid
 * read move the main buffer's position. printSummary and toJson only format a GsbData that
 * parseGsb has already built.
 */
package com.valledor.coordsys.utils

import com.valledor.coordsys.delegate.AuthorizationDelegate
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.roundToInt
import kotlin.text.Charsets

object GsbParser {
    /**
     * Each header is 11 records of 16 bytes, an 8-byte label followed by an 8-byte value, which is
     * why every field offset below ends in 8.
     */
    private const val HEADER_SIZE = 176
    private const val SUB_HEADER_SIZE = 176
    /**
     * Each value is a 4-byte float, so one cell takes 16 bytes of grid data.
     */
    private const val VALUES_PER_CELL = 4 // Each cell has 4 values
    /**
     * Compared against the first 8 bytes of the file, where the label of the first header record
     * sits.
     */
    private const val MAGIC = "NUM_OREC"

    /**
     * Read at the start of parseGsb, so the delegate's getValue runs on every parse.
     */
    private val auth by AuthorizationDelegate()

    /**
     * Bounds and intervals are converted from arc seconds to degrees and longitudes are negated;
     * grid is the flat list of gsCount × 4 floats in file order.
     */
    data class GsbData(
        val numOrec: Int,
        val numSrec: Int,
        val numFile: Int,
        val gsType: String,
        val version: String,
        val systemF: String,
        val systemT: String,
        val majorF: Double,
        val minorF: Double,
        val majorT: Double,
        val minorT: Double,
        val subName: String,
        val parent: String,
        val created: String,
        val updated: String,
        val latMin: Double, // in deg
        val latMax: Double, // in deg
        val longMin: Double, // in deg
        val longMax: Double, // in deg
        val latInterval: Double, // in deg
        val longInterval: Double, // in deg
        val latGridSize: Int,
        val longGridSize: Int,
        val latDescending: Boolean, // true if lat goes from high to low
        val longDescending: Boolean, // true if long goes from high to low
        val gsCount: Int,
        val grid: List<Float>
    )

    /**
     * Error code 1 means the file is under 352 bytes; code 2 means the magic label is missing.
     */
    sealed class ParseResult {
        data class Success(val data: GsbData) : ParseResult()
        data class Error(val code: Int, val message: String) : ParseResult()
    }

    /**
     * Each call wraps a fresh view over the array, so it reads 4 bytes at the offset in the given
     * order without touching the main buffer's position.
     */
    private fun intFromBytes(bytes: ByteArray, offset: Int, endian: ByteOrder): Int {
        return ByteBuffer.wrap(bytes, offset, 4).order(endian).int
    }

    private fun doubleFromBytes(bytes: ByteArray, offset: Int, endian: ByteOrder): Double {
        return ByteBuffer.wrap(bytes, offset, 8).order(endian).double
    }

    /**
     * Decodes the bytes as UTF-8 and strips leading and trailing characters up to space, which
     * removes space or NUL padding in the fixed 8-byte fields.
     */
    private fun stringFromBytes(bytes: ByteArray, offset: Int, length: Int): String {
        return String(bytes, offset, length, Charsets.UTF_8).trim { it <= ' ' }
    }

    /**
     * Reads the first value big-endian: it equals 11 only if it was stored big-endian, while a
     * little-endian 11 (0B 00 00 00) reads as 184549376 and selects little-endian.
     */
    private fun guessByteOrder(header: ByteArray): ByteOrder {
        val recordSize = ByteBuffer.wrap(header, 8, 4).int // offset 8 for num_orec
        return if (recordSize == 11) ByteOrder.BIG_ENDIAN else ByteOrder.LITTLE_ENDIAN
    }

    /**
     * True only if bytes 0..7 match the label exactly; a lowercase label fails.
     */
    private fun testHeader(header: ByteArray): Boolean {
        return header.sliceArray(0..7).contentEquals(MAGIC.toByteArray())
    }

    /**
     * Reads strictly in file order (main header, sub-header, grid), as each get advances the
     * shared buffer's position.
     */
    fun parseGsb(gsbFile: ByteArray): ParseResult {
        // Read only for the side effect of the delegate's getValue, before any parsing.
        auth
        // Both headers, 352 bytes, must be present before any field is read.
        if (gsbFile.size < HEADER_SIZE + SUB_HEADER_SIZE) {
            return ParseResult.Error(1, "文件太小，无法包含完整的头部")
        }

        val buffer = ByteBuffer.wrap(gsbFile)

        // Read main header
        val header = ByteArray(HEADER_SIZE)
        // Copies bytes 0..175 and leaves the position at 176.
        buffer.get(header)
        if (!testHeader(header)) {
            return ParseResult.Error(2, "不是有效的 NTv2 文件")
        }

        // Guess byte order from num_orec field
        val endian = guessByteOrder(header)
        // Must be set before asFloatBuffer below, because the float view takes the buffer's order
        // when it is created.
        buffer.order(endian)

        // Read sub header
        val subHeader = ByteArray(SUB_HEADER_SIZE)
        // Copies bytes 176..351 and leaves the position at 352, where the grid starts.
        buffer.get(subHeader)

        // Parse header fields
        val numOrec = intFromBytes(header, 8, endian)
        val numSrec = intFromBytes(header, 24, endian)
        val numFile = intFromBytes(header, 40, endian)
        val gsType = stringFromBytes(header, 56, 8)
        val version = stringFromBytes(header, 72, 8)
        val systemF = stringFromBytes(header, 88, 8)
        val systemT = stringFromBytes(header, 104, 8)
        val majorF = doubleFromBytes(header, 120, endian)
        val minorF = doubleFromBytes(header, 136, endian)
        val majorT = doubleFromBytes(header, 152, endian)
        val minorT = doubleFromBytes(header, 168, endian)

        // Parse subHeader fields
        val subName = stringFromBytes(subHeader, 8, 8)
        val parent = stringFromBytes(subHeader, 24, 8)
        val created = stringFromBytes(subHeader, 40, 8)
        val updated = stringFromBytes(subHeader, 56, 8)

        // Parse bounds and intervals
        val sLatRaw = doubleFromBytes(subHeader, 72, endian)
        val nLatRaw = doubleFromBytes(subHeader, 88, endian)
        val eLongRaw = doubleFromBytes(subHeader, 104, endian)
        val wLongRaw = doubleFromBytes(subHeader, 120, endian)
        val latIntervalRaw = doubleFromBytes(subHeader, 136, endian)
        val longIntervalRaw = doubleFromBytes(subHeader, 152, endian)
        val gsCount = intFromBytes(subHeader, 168, endian)

        // Convert to degrees
        val latMin = sLatRaw / 3600.0
        // For example, a south bound of 144000 s gives 144000 / 3600 = 40.0 degrees.
        val latMax = nLatRaw / 3600.0
        // Dividing by -3600 negates longitudes, and the minimum comes from the west bound: a west
        // value of 432000 s gives -120.0, and an east value of 396000 s gives longMax -110.0.
        val longMin = wLongRaw / -3600.0
        val longMax = eLongRaw / -3600.0
        val latInterval = latIntervalRaw / 3600.0
        val longInterval = longIntervalRaw / 3600.0

        // Counts nodes including both edges: 40.0 to 50.0 at 0.5 gives 20, plus 1 = 21. Rounding
        // rather than truncating keeps a quotient such as 19.9999 at 20.
        val latGridSize = ((latMax - latMin) / latInterval).roundToInt() + 1
        val longGridSize = ((longMax - longMin) / longInterval).roundToInt() + 1

        // Fixed grid directions
        val latDescending = false
        // Neither flag depends on any header value, so every result carries the same pair.
        val longDescending = true

        // Extract grid values (gsCount cells of 4-byte floats)
        val gridBytes = gsCount * VALUES_PER_CELL * 4
        // gsCount × 4 values × 4 bytes, divided back by 4, gives gsCount × 4 floats; for example,
        // 441 cells give 1764 floats.
        val grid = FloatArray(gridBytes / 4)
        // The view starts at position 352 in the chosen order. get fills the whole array and
        // throws BufferUnderflowException if fewer floats remain; any bytes after that count are
        // not read.
        buffer.asFloatBuffer().get(grid)

        // grid.toList() copies the floats, so the returned record holds no array.
        val data = GsbData(
            numOrec = numOrec,
            numSrec = numSrec,
            numFile = numFile,
            gsType = gsType,
            version = version,
            systemF = systemF,
            systemT = systemT,
            majorF = majorF,
            minorF = minorF,
            majorT = majorT,
            minorT = minorT,
            subName = subName,
            parent = parent,
            created = created,
            updated = updated,
            latMin = latMin,
            latMax = latMax,
            longMin = longMin,
            longMax = longMax,
            latInterval = latInterval,
            longInterval = longInterval,
            latGridSize = latGridSize,
            longGridSize = longGridSize,
            latDescending = latDescending,
            longDescending = longDescending,
            gsCount = gsCount,
            grid = grid.toList()
        )

        return ParseResult.Success(data)
    }

    /**
     * Writes to standard output and leaves out the grid values and both descending flags.
     */
    fun printSummary(data: GsbData) {
        println("GSB File Summary:")
        println("Number of Overview Records: ${data.numOrec}")
        println("Number of Subfile Records: ${data.numSrec}")
        println("Number of Subfiles: ${data.numFile}")
        println("Grid Shift Type: ${data.gsType}")
        println("Version: ${data.version}")
        println("Source System: ${data.systemF}")
        println("Target System: ${data.systemT}")
        println("Source Ellipsoid: a=${data.majorF}, b=${data.minorF}")
        println("Target Ellipsoid: a=${data.majorT}, b=${data.minorT}")
        println("Sub-file Name: ${data.subName}")
        println("Parent: ${data.parent}")
        println("Created: ${data.created}")
        println("Updated: ${data.updated}")
        println("Latitude Range: ${data.latMin} to ${data.latMax}")
        println("Longitude Range: ${data.longMin} to ${data.longMax}")
        println("Latitude Interval: ${data.latInterval}")
        println("Longitude Interval: ${data.longInterval}")
        println("Grid Size: ${data.latGridSize} x ${data.longGridSize}")
        println("Grid Shift Count: ${data.gsCount}")
    }

    /**
     * Built by string concatenation: string fields pass through GgfParser.escapeJson, numbers use
     * Kotlin's default toString, and the grid and descending flags are omitted.
     */
    fun toJson(data: GsbData): String {
        return "{\n" +
                "  \"numOrec\": ${data.numOrec},\n" +
                "  \"numSrec\": ${data.numSrec},\n" +
                "  \"numFile\": ${data.numFile},\n" +
                "  \"gsType\": \"${GgfParser.escapeJson(data.gsType)}\",\n" +
                "  \"version\": \"${GgfParser.escapeJson(data.version)}\",\n" +
                "  \"systemF\": \"${GgfParser.escapeJson(data.systemF)}\",\n" +
                "  \"systemT\": \"${GgfParser.escapeJson(data.systemT)}\",\n" +
                "  \"majorF\": ${data.majorF},\n" +
                "  \"minorF\": ${data.minorF},\n" +
                "  \"majorT\": ${data.majorT},\n" +
                "  \"minorT\": ${data.minorT},\n" +
                "  \"subName\": \"${GgfParser.escapeJson(data.subName)}\",\n" +
                "  \"parent\": \"${GgfParser.escapeJson(data.parent)}\",\n" +
                "  \"created\": \"${GgfParser.escapeJson(data.created)}\",\n" +
                "  \"updated\": \"${GgfParser.escapeJson(data.updated)}\",\n" +
                "  \"latMin\": ${data.latMin},\n" +
                "  \"latMax\": ${data.latMax},\n" +
                "  \"longMin\": ${data.longMin},\n" +
                "  \"longMax\": ${data.longMax},\n" +
                "  \"latInterval\": ${data.latInterval},\n" +
                "  \"longInterval\": ${data.longInterval},\n" +
                "  \"latGridSize\": ${data.latGridSize},\n" +
                "  \"longGridSize\": ${data.longGridSize},\n" +
                "  \"gsCount\": ${data.gsCount}\n" +
                "}"
    }
}
