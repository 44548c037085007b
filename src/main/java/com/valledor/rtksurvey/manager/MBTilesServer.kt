/*
 * Serves map tiles from a read-only MBTiles SQLite file over HTTP, using NanoHTTPD. Construction
 * opens the database, checks that a 'tiles' table exists, and reads the metadata table to set the
 * coordinate system and tile format. When the metadata gives no scheme, the server works out the
 * scheme itself: first by sampling points inside the bounds, then by checking the centres of
 * stored tiles against the bounds, and finally by guessing from the tile format. serve routes each
 * request to a tile, metadata, info or preflight handler and adds CORS headers to every reply.
 * Tile requests arrive in XYZ order and are flipped to tile_row when the scheme is TMS. The tile
 * data is then gunzipped if needed and labelled with a MIME type.
 */
package com.valledor.rtksurvey.manager

import android.database.sqlite.SQLiteDatabase
import com.valledor.common.manager.LogManager
import com.valledor.common.manager.logManager
import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.NanoHTTPD.IHTTPSession
import fi.iki.elonen.NanoHTTPD.Method
import fi.iki.elonen.NanoHTTPD.Response
import java.io.IOException
import java.util.zip.GZIPInputStream
import kotlin.math.atan
import kotlin.math.sinh

/**
 * MBTiles 瓦片地图服务器
 * 支持多种瓦片格式: PNG, JPEG, WebP, PBF (矢量瓦片)
 */
class MBTilesServer(private val port: Int, private val dbPath: String) : NanoHTTPD(port) {

    /**
     * Decides how the y in a request maps to the stored tile_row: TMS flips it, XYZ uses it
     * unchanged.
     */
    enum class CoordinateSystem {
        XYZ,  // 传统 Web 坐标系 (Y 向下从北到南)
        TMS   // TMS 标准坐标系 (Y 向上从南到北) - MBTiles 默认标准
    }

    /**
     * Shared logger for every instance; all diagnostics, including the chosen scheme and sampling
     * hit counts, go through it.
     */
    companion object {
        private val log: LogManager by logManager("MBTilesServer")

    }

    // 边界框数据类
    data class Bounds(
        val minLon: Double,
        val minLat: Double,
        val maxLon: Double,
        val maxLat: Double
    ) {
        /**
         * Needs both axes inside the geographic ranges and strictly positive width and height, so
         * a single point such as "10,20,10,20" is rejected. Both parseBounds and
         * detectCoordinateSystemSmart rely on this check before sampling.
         */
        fun isValid(): Boolean {
            return minLon >= -180 && maxLon <= 180 &&
                    minLat >= -90 && maxLat <= 90 &&
                    minLon < maxLon && minLat < maxLat
        }
    }

    /**
     * Null when opening failed or after stop; every handler checks this before querying.
     */
    private var db: SQLiteDatabase? = null
    /**
     * Holds only until loadMetadata runs, which may replace it with the metadata scheme or with a
     * detected one. serveTile reads it on each request.
     */
    private var coordinateSystem = CoordinateSystem.TMS  // 默认 TMS (MBTiles 标准)
    /**
     * Lowercased format taken from metadata. It sets the MIME type in detectTileType and drives
     * the format fallback in detectCoordinateSystemSmart.
     */
    private var tileFormat = "png"
    init {
        // Order matters here: the database must be open before validation, and validation must
        // pass before metadata is trusted.
        try {
            db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY)

            // 验证数据库完整性
            validateDatabase()

            // loadMetadata catches its own errors and falls back to TMS/png, so only a failed open
            // or a missing tiles table reaches the catch below.
            loadMetadata()
            log.i("MBTiles database opened successfully: $dbPath")
            log.i("Coordinate system: $coordinateSystem, Tile format: $tileFormat")
        } catch (e: Exception) {
            log.e("Failed to open MBTiles database: $dbPath, ${e.message}")
            db?.close()  // 确保清理资源
            db = null
            throw IllegalStateException("Cannot initialize MBTiles server: ${e.message}", e)
        }
    }

    /**
     * Looks only for an object of type 'table' named exactly 'tiles'. A null cursor or null db is
     * also treated as invalid and throws.
     */
    private fun validateDatabase() {
        db?.rawQuery(
            "SELECT name FROM sqlite_master WHERE type='table' AND name='tiles'",
            null
        )?.use { cursor ->
            if (!cursor.moveToFirst()) {
                throw IllegalStateException("Invalid MBTiles: 'tiles' table not found")
            }
        } ?: throw IllegalStateException("Database is null")
    }
    override fun serve(session: IHTTPSession): Response {
        // Every request passes through here: one branch is chosen, then CORS headers are added to
        // whatever response comes back.
        log.d("Received request: ${session.method} ${session.uri}")

        // 检查数据库连接是否有效
        if (db == null) {
            // This branch is reached after stop has closed the database. The reply still carries
            // CORS headers so browser clients can read the error.
            val response = newFixedLengthResponse(
                Response.Status.INTERNAL_ERROR,
                "text/plain",
                "Database not available"
            )
            addCorsHeaders(response)
            return response
        }

        // OPTIONS is tested before any path check, so a preflight to any URI, even an unknown one,
        // gets 200.
        val response = when {
            // CORS 预检请求
            session.method == Method.OPTIONS -> {
                handleOptionsRequest()
            }

            // 瓦片请求
            session.uri.startsWith("/tiles/") -> {
                handleTileRequest(session.uri)
            }

            // 元数据请求
            session.uri == "/metadata" -> {
                handleMetadataRequest()
            }

            // 服务信息请求
            session.uri == "/info" -> {
                handleInfoRequest()
            }

            else -> {
                // Paths match exactly, so "/metadata/" or "/info?x" fall through to this 404.
                newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "Not Found")
            }
        }

        // Applied to every routed response, error replies included.
        addCorsHeaders(response)
        return response
    }

    /**
     * The empty 200 body serves only to carry the CORS headers that serve adds afterwards.
     */
    private fun handleOptionsRequest(): Response {
        log.d("Handling OPTIONS request")
        return newFixedLengthResponse(Response.Status.OK, "text/plain", "")
    }

    /**
     * Example: "/tiles/3/4/2/" loses its trailing slash and splits into ["", "tiles", "3", "4",
     * "2"]. The blank first entry is filtered out, leaving exactly four parts.
     */
    private fun handleTileRequest(uri: String): Response {
        // 解析瓦片坐标: /tiles/{z}/{x}/{y}
        val parts = uri.trimEnd('/').trim().split("/").filter { it.isNotEmpty() }
        // Extra or missing path segments, or a prefix other than "tiles", give 400 before any
        // parsing.
        if (parts.size != 4 || parts[0] != "tiles") {
            log.w("Invalid tile request: $uri (parsed as: $parts)")
            return newFixedLengthResponse(
                Response.Status.BAD_REQUEST,
                "text/plain",
                "Invalid tile coordinates"
            )
        }

        // A suffix such as "2.png" is not an integer, so that request also ends in 400 Bad
        // Request.
        val zoom = parts[1].toIntOrNull()
        val x = parts[2].toIntOrNull()
        val y = parts[3].toIntOrNull()

        if (zoom == null || x == null || y == null) {
            log.w("Invalid tile request: $uri (parsed as: $parts)")
            return newFixedLengthResponse(
                Response.Status.BAD_REQUEST,
                "text/plain",
                "Invalid tile coordinates"
            )
        }

        // Coordinates are passed on in XYZ order; the scheme conversion happens in serveTile.
        return serveTile(zoom, x, y)
    }

    /**
     * All errors, including failed decompression, are turned into a 500 reply whose body holds the
     * exception message.
     */
    private fun serveTile(zoom: Int, x: Int, y: Int): Response {
        return try {
            // 坐标转换逻辑
            val dbRow = when (coordinateSystem) {
                // With TMS, row = 2^zoom - 1 - y. At zoom 3, n is 7, so a request for y=2 reads
                // tile_row 5.
                CoordinateSystem.TMS -> {
                    val n = (1 shl zoom) - 1
                    val tmsY = n - y
                    log.d("Converting XYZ to TMS: ($zoom, $x, $y) -> ($zoom, $x, $tmsY)")
                    tmsY
                }
                CoordinateSystem.XYZ -> {
                    log.d("No conversion needed (XYZ): ($zoom, $x, $y)")
                    y
                }
            }

            // The result is null when no row matches, and an empty array when a row exists but its
            // blob is null or has zero length. This lets the branches below tell the two apart.
            val tileData = db?.rawQuery(
                "SELECT tile_data FROM tiles WHERE zoom_level = ? AND tile_column = ? AND tile_row = ?",
                arrayOf(zoom.toString(), x.toString(), dbRow.toString())
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    // 记录存在但数据为空时返回空数组，以区分瓦片不存在
                    cursor.getBlob(0) ?: ByteArray(0)
                } else null
            }

            // Only non-empty data is decompressed and typed; the two 404 cases below differ only
            // in their body text.
            if (tileData != null && tileData.isNotEmpty()) {
                // 解压缩（如果需要）
                val decompressedData = processTileData(tileData)

                // 检测 MIME 类型
                val mimeType = detectTileType(decompressedData)

                log.d("Tile served: z=$zoom, x=$x, y=$y (db_y=$dbRow), type=$mimeType, size=${decompressedData.size} bytes")

                // The body is streamed from the byte array, with its length given up front.
                newFixedLengthResponse(
                    Response.Status.OK,
                    mimeType,
                    decompressedData.inputStream(),
                    decompressedData.size.toLong()
                ).apply {
                    // 添加缓存头
                    addHeader("Content-Length", decompressedData.size.toString())
                    // The coordinate-system header tells clients which scheme was used to find the
                    // stored row.
                    addHeader("Cache-Control", "public, max-age=86400")
                    addHeader("X-Tile-Coordinate-System", coordinateSystem.name)
                }
            } else if (tileData != null) {
                // A row exists for this tile but holds no bytes.
                log.w("Empty tile data: z=$zoom, x=$x, y=$y (db_y=$dbRow)")
                newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "Empty tile")
            } else {
                log.w("Tile not found: z=$zoom, x=$x, y=$y")
                newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "Tile not found")
            }
        } catch (e: Exception) {
            log.e("Error serving tile z=$zoom, x=$x, y=$y, ${e.message}")
            newFixedLengthResponse(
                Response.Status.INTERNAL_ERROR,
                "text/plain",
                "Error: ${e.message}"
            )
        }
    }

    /**
     * 处理瓦片数据（解压缩和类型转换）
     */
    private fun processTileData(tileData: ByteArray): ByteArray {
        // PBF 瓦片可能是 GZIP 压缩的
        if (tileData.size >= 2 &&
            tileData[0] == 0x1f.toByte() &&
            tileData[1] == 0x8b.toByte()) {
            // Only data that starts with the two GZIP marker bytes is decompressed; anything else
            // is returned as-is by the final return.
            try {
                val decompressed = GZIPInputStream(tileData.inputStream()).use { it.readBytes() }
                log.d("GZIP decompression: ${tileData.size} bytes -> ${decompressed.size} bytes")
                return decompressed
            } catch (e: IOException) {
                log.e("GZIP decompression failed, ${e.message}")
                // Rethrown so that serveTile's catch turns a corrupt compressed tile into a 500
                // instead of serving raw bytes.
                throw IOException("Failed to decompress tile data: ${e.message}", e)
            }
        }
        return tileData
    }

    /**
     * 检测瓦片类型
     */
    private fun detectTileType(tileData: ByteArray): String {
        // Empty input cannot be checked for magic bytes, so it is labelled generic binary at once.
        if (tileData.isEmpty()) {
            return "application/octet-stream"
        }

        // 首先检查 metadata 中声明的格式
        val formatFromMetadata = when (tileFormat) {
            "png" -> "image/png"
            "jpg", "jpeg" -> "image/jpeg"
            "webp" -> "image/webp"
            "pbf", "mvt" -> "application/x-protobuf"
            else -> null
        }

        // 然后验证实际内容
        val formatFromContent = when {
            // PNG
            tileData.size >= 4 &&
                    tileData[0] == 0x89.toByte() &&
                    tileData[1] == 0x50.toByte() &&
                    tileData[2] == 0x4E.toByte() &&
                    tileData[3] == 0x47.toByte() -> "image/png"

            // JPEG
            tileData.size >= 2 &&
                    tileData[0] == 0xFF.toByte() &&
                    tileData[1] == 0xD8.toByte() -> "image/jpeg"

            // WebP (RIFF...WEBP)
            tileData.size >= 12 &&
                    tileData[0] == 0x52.toByte() && // R
                    tileData[1] == 0x49.toByte() && // I
                    tileData[2] == 0x46.toByte() && // F
                    tileData[3] == 0x46.toByte() -> "image/webp"

            // PBF/MVT (protobuf)
            tileData.size >= 2 && tileData[0] == 0x1a.toByte() -> "application/x-protobuf"

            else -> "application/octet-stream"
        }

        // 优先使用 metadata 声明的格式
        val finalFormat = formatFromMetadata ?: formatFromContent

        // The declared format wins whenever it is known. For example, tileFormat "jpg" with PNG
        // bytes is still served as image/jpeg, and only this warning records the mismatch. Content
        // sniffing decides the type only when the declared format is not one of the listed names.
        if (formatFromMetadata != null && formatFromMetadata != formatFromContent) {
            log.w("Type mismatch: metadata=$formatFromMetadata, detected=$formatFromContent")
        }

        // Always a non-null MIME string, because formatFromContent has an octet-stream default.
        return finalFormat
    }

    /**
     * Re-reads the metadata table on every call instead of using the values cached in init.
     */
    private fun handleMetadataRequest(): Response {
        return try {
            // A map, so when a name repeats, the last row read wins.
            val metadata = mutableMapOf<String, String>()

            db?.rawQuery("SELECT name, value FROM metadata", null)?.use { cursor ->
                while (cursor.moveToNext()) {
                    // Keys keep their stored case here, unlike in loadMetadata, which compares
                    // them in lowercase.
                    metadata[cursor.getString(0)] = cursor.getString(1)
                }
            }

            // 添加服务器信息
            metadata["detected_coordinate_system"] = coordinateSystem.name

            // JSON is built by hand and every value is a string. With an empty metadata table the
            // output is just {"detected_coordinate_system": "TMS"} (or XYZ), because that key is
            // added after reading and overrides any stored row with the same name.
            val json = metadata.entries.joinToString(",\n  ", "{\n  ", "\n}") {
                "\"${escapeJson(it.key)}\": \"${escapeJson(it.value)}\""
            }

            newFixedLengthResponse(Response.Status.OK, "application/json", json)
        } catch (e: Exception) {
            log.e("Error reading metadata, ${e.message}")
            newFixedLengthResponse(
                Response.Status.INTERNAL_ERROR,
                "text/plain",
                "Error: ${e.message}"
            )
        }
    }

    // 转义 JSON 字符串中的特殊字符
    private fun escapeJson(value: String): String {
        // The backslash is replaced first so the backslashes added by the later replacements are
        // not doubled. Example: a"b becomes a\"b.
        return value.replace("\\", "\\\\")
            .replace("\"", "\\\"")
            .replace("\n", "\\n")
            .replace("\r", "\\r")
            .replace("\t", "\\t")
    }

    /**
     * Builds a plain-text summary. The tile queries run only while db is non-null, so after stop
     * the body has only the header lines and the endpoint list.
     */
    private fun handleInfoRequest(): Response {
        return try {
            val info = buildString {
                appendLine("MBTiles Server Information")
                appendLine("=".repeat(50))
                appendLine()
                appendLine("Database: $dbPath")
                appendLine("Coordinate System: $coordinateSystem")
                appendLine("Tile Format: $tileFormat")
                appendLine()

                // These three queries scan the whole tiles table on every /info call.
                db?.let { database ->
                    // 获取瓦片总数
                    database.rawQuery("SELECT COUNT(*) FROM tiles", null)?.use {
                        if (it.moveToFirst()) {
                            // Counts every row in tiles, across all zoom levels.
                            appendLine("Total Tiles: ${it.getInt(0)}")
                        }
                    }

                    // 获取缩放级别范围
                    database.rawQuery(
                        "SELECT MIN(zoom_level), MAX(zoom_level) FROM tiles",
                        null
                    )?.use {
                        if (it.moveToFirst()) {
                            // Shows the zoom levels actually stored, not the minzoom or maxzoom
                            // values from metadata.
                            appendLine("Zoom Range: ${it.getInt(0)} - ${it.getInt(1)}")
                        }
                    }

                    // 获取瓦片范围
                    database.rawQuery(
                        "SELECT MIN(tile_column), MAX(tile_column), MIN(tile_row), MAX(tile_row) FROM tiles",
                        null
                    )?.use {
                        if (it.moveToFirst()) {
                            appendLine("Tile Bounds:")
                            // Column and row ranges are taken across all zooms together, so at
                            // high zoom they mix levels and are mainly useful as a rough check.
                            appendLine("  X: ${it.getInt(0)} - ${it.getInt(1)}")
                            // These are stored tile_row values, so for a TMS file they are in TMS
                            // order.
                            appendLine("  Y: ${it.getInt(2)} - ${it.getInt(3)}")
                        }
                    }
                }

                appendLine()
                appendLine("Endpoints:")
                appendLine("  /tiles/{z}/{x}/{y} - Get tile")
                appendLine("  /metadata - Get metadata (JSON)")
                appendLine("  /info - This page")
            }

            newFixedLengthResponse(Response.Status.OK, "text/plain", info)
        } catch (e: Exception) {
            log.e("Error generating info, ${e.message}")
            newFixedLengthResponse(
                Response.Status.INTERNAL_ERROR,
                "text/plain",
                "Error: ${e.message}"
            )
        }
    }

    /**
     * Fills coordinateSystem and tileFormat from metadata rows. It runs once, from init, before
     * the server starts.
     */
    private fun loadMetadata() {
        // Set only by a 'scheme' row; smart detection runs only when it stays false.
        var schemeFound = false
        // Holds the last parsed 'bounds' row. A later row that fails to parse resets it to null.
        var bounds: Bounds? = null

        // With a null db nothing happens and the TMS/png field defaults stay.
        db?.let { database ->
            try {
                database.rawQuery("SELECT name, value FROM metadata", null)?.use { cursor ->
                    while (cursor.moveToNext()) {
                        val name = cursor.getString(0)
                        val value = cursor.getString(1)

                        // Names are matched without regard to case, so 'Scheme' and 'FORMAT' are
                        // honoured too.
                        when (name.lowercase()) {
                            "scheme" -> {
                                // An unrecognized value still sets schemeFound, so smart detection
                                // is skipped and TMS is used.
                                coordinateSystem = when (value.lowercase()) {
                                    "xyz" -> CoordinateSystem.XYZ
                                    "tms" -> CoordinateSystem.TMS
                                    else -> {
                                        log.w("Unknown scheme '$value', will use fallback detection")
                                        CoordinateSystem.TMS
                                    }
                                }
                                schemeFound = true
                                log.i("Coordinate scheme from metadata: $value -> $coordinateSystem")
                            }
                            "format" -> {
                                // Stored lowercased, so "PBF" matches the "pbf" branches in
                                // detectTileType and detectCoordinateSystemSmart.
                                tileFormat = value.lowercase()
                                log.i("Tile format from metadata: $tileFormat")
                            }
                            "bounds" -> {
                                // Used here only as input to scheme detection; it does not limit
                                // which tiles are served.
                                bounds = parseBounds(value)
                                if (bounds != null) {
                                    log.i("Bounds from metadata: $bounds")
                                } else {
                                    log.w("Invalid bounds format: $value")
                                }
                            }
                        }
                    }
                }

                // 如果 metadata 中没有 scheme，使用智能检测
                if (!schemeFound) {
                    // Runs after the loop so that both the format and the bounds are known, since
                    // detection may depend on either.
                    coordinateSystem = detectCoordinateSystemSmart(bounds)
                    log.i("No scheme in metadata, detected coordinate system: $coordinateSystem")
                }

            } catch (e: Exception) {
                // A failure partway through the loop discards any values already read and goes
                // back to TMS/png.
                log.w("Could not read metadata, using defaults (TMS, PNG), ${e.message}")
                coordinateSystem = CoordinateSystem.TMS
                tileFormat = "png"
            }
        }
    }

    /**
     * 智能检测坐标系统
     * 1. 首先尝试基于bounds的实际数据采样
     * 2. 如果失败，则基于瓦片格式启发式判断
     */
    private fun detectCoordinateSystemSmart(bounds: Bounds?): CoordinateSystem {
        // 策略1: 如果有有效的bounds，尝试实际采样
        if (bounds != null && bounds.isValid()) {
            // Sampling is tried first because it checks real rows; the format guess below is only
            // a heuristic.
            log.i("Attempting bounds-based detection...")
            val detectedSystem = detectByBoundsSampling(bounds)

            if (detectedSystem != null) {
                log.i("Coordinate system detected by bounds sampling: $detectedSystem")
                return detectedSystem
            }

            // A null result here covers both a sampling error and a tie or low hit rate, including
            // the case where the fallback tile sampling also failed.
            log.w("Bounds sampling inconclusive, falling back to format-based detection")
        } else {
            log.d("No valid bounds available for sampling")
        }

        // 策略2: 基于瓦片格式的启发式判断
        return when (tileFormat) {
            "pbf", "mvt" -> {
                // Without sampling evidence, pbf/mvt files are assumed to be XYZ and all other
                // formats TMS.
                log.i("Vector tiles (pbf/mvt) detected, assuming XYZ coordinate system")
                CoordinateSystem.XYZ
            }
            else -> {
                log.i("Raster tiles detected, using TMS coordinate system (MBTiles standard)")
                CoordinateSystem.TMS
            }
        }
    }

    /**
     * 基于bounds的实际采样检测
     * 通过检查多个瓦片坐标来确定坐标系统
     */
    private fun detectByBoundsSampling(bounds: Bounds): CoordinateSystem? {
        // Works on a local non-null copy so the queries below need no null checks.
        val database = db ?: return null

        try {
            // Step 1: 从数据库获取实际存在的最小缩放级别
            val minZoomInDb = database.rawQuery(
                "SELECT MIN(zoom_level) FROM tiles",
                null
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    // Sampling at the lowest stored zoom, where each tile covers the most area,
                    // makes it most likely that the sample points land on stored tiles.
                    cursor.getInt(0)
                } else null
            }

            // Returns null only when the MIN query yields no row at all.
            if (minZoomInDb == null) {
                log.w("No tiles found in database")
                return null
            }

            log.i("Using minimum zoom level from database for sampling: $minZoomInDb")

            // Step 2: 生成多个采样点（网格采样）
            val samplePoints = generateSamplePoints(bounds, sampleCount = 9)
            // With sampleCount 9 this is a 3×3 grid of cell centres.
            log.d("Generated ${samplePoints.size} sample points at zoom $minZoomInDb")

            // Each point is tested under both schemes, so one point can add to both counts.
            var xyzHits = 0
            var tmsHits = 0

            // Step 3: 对每个采样点进行测试
            for ((lon, lat) in samplePoints) {
                // 计算 XYZ 坐标
                val xyzCoord = lonLatToTile(lon, lat, minZoomInDb, true)
                // At zoom 0 both schemes give tile (0,0), so each hit counts for both. The counts
                // then tie and the decision falls through to detectByActualTileSampling.
                if (checkTileExists(database, minZoomInDb, xyzCoord.first, xyzCoord.second)) {
                    xyzHits++
                    log.d("XYZ hit: ($lon, $lat) -> tile($minZoomInDb, ${xyzCoord.first}, ${xyzCoord.second})")
                }

                // 计算 TMS 坐标
                val tmsCoord = lonLatToTile(lon, lat, minZoomInDb, false)
                // The TMS row is the XYZ row flipped within the 2^zoom grid, so a hit here means
                // that flipped row is stored.
                if (checkTileExists(database, minZoomInDb, tmsCoord.first, tmsCoord.second)) {
                    tmsHits++
                    log.d("TMS hit: ($lon, $lat) -> tile($minZoomInDb, ${tmsCoord.first}, ${tmsCoord.second})")
                }
            }

            // The hit counts are logged before the decision so that inconclusive cases can be
            // traced.
            log.i("Sampling results at zoom $minZoomInDb: XYZ hits=$xyzHits, TMS hits=$tmsHits (total samples=${samplePoints.size})")

            // Step 4: 判断结果
            // 使用超过50%的点命中率作为判断标准
            return when {
                // A scheme needs strictly more hits than the other and at least half the samples.
                // With 9 points that means 5 or more, since 4.5 is the threshold.
                xyzHits > tmsHits && xyzHits >= samplePoints.size * 0.5 -> {
                    log.i("XYZ coordinate system confirmed (hit rate: ${xyzHits * 100 / samplePoints.size}%)")
                    CoordinateSystem.XYZ
                }
                tmsHits > xyzHits && tmsHits >= samplePoints.size * 0.5 -> {
                    log.i("TMS coordinate system confirmed (hit rate: ${tmsHits * 100 / samplePoints.size}%)")
                    CoordinateSystem.TMS
                }
                // No hits under either scheme means the bounds and the stored tiles do not overlap
                // at this zoom.
                xyzHits == 0 && tmsHits == 0 -> {
                    log.w("No tiles found in bounds at zoom $minZoomInDb")
                    // 尝试从该缩放级别获取实际瓦片来推断
                    detectByActualTileSampling(database)
                }
                else -> {
                    log.w("Sampling inconclusive: XYZ=$xyzHits, TMS=$tmsHits")
                    // 尝试另一种方法：直接从数据库采样
                    detectByActualTileSampling(database)
                }
            }
        } catch (e: Exception) {
            // Any database error ends bounds sampling with null, which leads the caller to the
            // format-based guess.
            log.e("Bounds sampling failed: ${e.message}")
            return null
        }
    }

    /**
     * 生成网格采样点
     */
    private fun generateSamplePoints(bounds: Bounds, sampleCount: Int): List<Pair<Double, Double>> {
        // Points are cell centres, so none lies on the bounds' edges. The outer loop walks
        // longitude and the inner loop walks latitude.
        val points = mutableListOf<Pair<Double, Double>>()

        // 根据目标采样数量确定网格大小
        val gridSize = when {
            // The grid side is chosen so that gridSize² covers the requested count: 2 covers up to
            // 4, 3 covers up to 9, and 4 covers anything larger.
            sampleCount <= 4 -> 2
            sampleCount <= 9 -> 3
            else -> 4
        }

        // Example: longitudes 0 to 30 with gridSize 3 give a step of 10, so sample longitudes are
        // 5, 15 and 25.
        val lonStep = (bounds.maxLon - bounds.minLon) / gridSize
        val latStep = (bounds.maxLat - bounds.minLat) / gridSize

        for (i in 0 until gridSize) {
            for (j in 0 until gridSize) {
                val lon = bounds.minLon + (i + 0.5) * lonStep
                val lat = bounds.minLat + (j + 0.5) * latStep
                points.add(lon to lat)

                // Stops early when the count is not a perfect square. For example, 5 points from a
                // 3×3 grid are the whole first column plus one more point.
                if (points.size >= sampleCount) {
                    return points
                }
            }
        }

        // Only reached when gridSize² is less than sampleCount, which happens above 16, so at most
        // 16 points are ever returned.
        return points
    }

    /**
     * 从数据库中实际存在的瓦片来推断坐标系统
     * 这是fallback方法，当bounds采样失败时使用
     */
    private fun detectByActualTileSampling(database: SQLiteDatabase): CoordinateSystem? {
        // Reasons the other way round from bounds sampling: it takes stored tiles and asks which
        // scheme puts them inside the bounds.
        try {
            log.i("Attempting detection by actual tile sampling (fallback method)")

            // 获取几个实际存在的瓦片坐标
            val tiles = mutableListOf<Triple<Int, Int, Int>>() // (zoom, x, y)

            // Takes at most 20 tiles, all from the highest stored zoom, in whatever order SQLite
            // returns them.
            database.rawQuery(
                """
            SELECT zoom_level, tile_column, tile_row 
            FROM tiles 
            WHERE zoom_level = (SELECT MAX(zoom_level) FROM tiles)
            LIMIT 20
        """.trimIndent(),
                null
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    tiles.add(
                        Triple(
                            cursor.getInt(0),
                            cursor.getInt(1),
                            cursor.getInt(2)
                        )
                    )
                }
            }

            // With an empty tiles table the scheme cannot be inferred.
            if (tiles.isEmpty()) {
                log.w("No tiles found for sampling")
                return null
            }

            // Used only for the log line; the loop uses each tile's own zoom.
            val zoom = tiles.first().first
            log.d("Found ${tiles.size} tiles at zoom $zoom for sampling")

            var xyzMatches = 0
            var tmsMatches = 0

            // The metadata bounds serve as the reference. If the name repeats, the last row wins.
            val bounds = database.rawQuery(
                "SELECT value FROM metadata WHERE lower(name) = 'bounds'",
                null
            )?.use { cursor ->
                if (cursor.moveToLast()) parseBounds(cursor.getString(0)) else null
            } ?: return null

            // Each stored tile's centre point is computed under both schemes. It counts as a match
            // for a scheme when that centre lies inside the metadata bounds.
            for ((tileZoom, tileX, tileY) in tiles) {
                // 将瓦片坐标转换为经纬度
                val (xyzLon, xyzLat) = tileToLonLat(tileX, tileY, tileZoom, true)

                // 检查XYZ坐标是否匹配
                if (xyzLon in bounds.minLon..bounds.maxLon && xyzLat in bounds.minLat..bounds.maxLat) {
                    // The range check is inclusive, so a centre exactly on an edge counts as
                    // inside.
                    xyzMatches++
                    log.d("XYZ match: tile($tileZoom, $tileX, $tileY)")
                }

                // 检查TMS坐标是否匹配
                val (tmsLon, tmsLat) = tileToLonLat(tileX, tileY, tileZoom, false)

                // Both schemes are tested on every tile, so one tile can match both. This happens
                // when the bounds cover the flipped latitude as well.
                if (tmsLon in bounds.minLon..bounds.maxLon && tmsLat in bounds.minLat..bounds.maxLat) {
                    tmsMatches++
                    log.d("TMS match: tile($tileZoom, $tileX, $tileY)")
                }
            }

            // Matches are logged before the decision so that an inconclusive result can be
            // diagnosed.
            log.i("Actual tile sampling: XYZ matches=$xyzMatches, TMS matches=$tmsMatches (total=${tiles.size})")

            // 判断结果（要求至少80%的匹配率）
            return when {
                // Needs a strict majority and at least 80% of the tiles read. With 20 tiles that
                // means 16 or more; with 3 tiles, 2.4 rounds up to all 3.
                xyzMatches > tmsMatches && xyzMatches >= tiles.size * 0.8 -> {
                    log.i("XYZ coordinate system confirmed by actual tiles (match rate: ${xyzMatches * 100 / tiles.size}%)")
                    CoordinateSystem.XYZ
                }
                // Mirrors the XYZ rule with the roles swapped.
                tmsMatches > xyzMatches && tmsMatches >= tiles.size * 0.8 -> {
                    log.i("TMS coordinate system confirmed by actual tiles (match rate: ${tmsMatches * 100 / tiles.size}%)")
                    CoordinateSystem.TMS
                }
                else -> {
                    // A tie, or a rate below 80%, leaves the decision to the caller's format
                    // fallback.
                    log.w("Actual tile sampling inconclusive: XYZ=$xyzMatches, TMS=$tmsMatches")
                    null
                }
            }

        } catch (e: Exception) {
            // Errors become null so that detection never breaks server construction.
            log.e("Actual tile sampling failed: ${e.message}")
            return null
        }
    }

    /**
     * Uses the coordinates exactly as given, with no scheme conversion. A null cursor counts as
     * "not found".
     */
    private fun checkTileExists(database: SQLiteDatabase, zoom: Int, x: Int, y: Int): Boolean {
        return database.rawQuery(
            "SELECT 1 FROM tiles WHERE zoom_level = ? AND tile_column = ? AND tile_row = ? LIMIT 1",
            arrayOf(zoom.toString(), x.toString(), y.toString())
        )?.use { cursor ->
            cursor.moveToFirst()
        } ?: false
    }

    /**
     * 将经纬度转换为瓦片坐标
     * @param lon 经度
     * @param lat 纬度
     * @param zoom 缩放级别
     * @param useXYZ true 返回 XYZ 坐标系, false 返回 TMS 坐标系
     */
    private fun lonLatToTile(lon: Double, lat: Double, zoom: Int, useXYZ: Boolean): Pair<Int, Int> {
        // n is the number of tiles along each axis at this zoom.
        val n = 1 shl zoom
        val nDouble = n.toDouble()

        // X 坐标计算
        val x = ((lon + 180.0) / 360.0 * nDouble).toInt().coerceIn(0, n - 1)

        // Y 坐标计算
        val latRad = Math.toRadians(lat)
        // Example at zoom 1 (n=2) for latitude 0: tan 0 + 1/cos 0 = 1, ln 1 = 0, so yXYZ =
        // (1-0)/2·2 = 1. For longitude 0, x = 180/360·2 = 1.
        val yXYZ = ((1.0 - kotlin.math.ln(kotlin.math.tan(latRad) + 1.0 / kotlin.math.cos(latRad)) / Math.PI) / 2.0 * nDouble).toInt()

        // y is clamped before the flip, so the TMS value also stays within 0..n-1. Example: yXYZ 1
        // at zoom 1 becomes TMS row 0.
        val y = if (useXYZ) {
            yXYZ.coerceIn(0, n - 1)
        } else {
            // 转换为 TMS 坐标
            (n - 1) - yXYZ.coerceIn(0, n - 1)
        }

        // Returns (column, row) in the scheme that was asked for, ready for checkTileExists.
        return x to y
    }

    /**
     * 将瓦片坐标转换为经纬度（取瓦片中心点）
     * @param x 瓦片 X 坐标
     * @param y 瓦片 Y 坐标
     * @param zoom 缩放级别
     * @param isXYZ true 表示输入是 XYZ 坐标系, false 表示 TMS 坐标系
     */
    private fun tileToLonLat(x: Int, y: Int, zoom: Int, isXYZ: Boolean): Pair<Double, Double> {
        // The +0.5 offsets below give the tile's centre, not its corner.
        val n = (1 shl zoom).toDouble()

        // 经度计算（相同）
        val lon = (x + 0.5) / n * 360.0 - 180.0

        // 纬度计算（XYZ 和 TMS 方向相反）
        val yRatio = if (isXYZ) {
            (y + 0.5) / n
        } else {
            // TMS 的 Y 轴方向与 XYZ 相反
            1.0 - (y + 0.5) / n
        }

        // Inverse Mercator. Example for XYZ tile (0,0) at zoom 1: lon = 0.5/2·360−180 = −90,
        // yRatio = 0.25, sinh(π/2) ≈ 2.301, atan ≈ 1.161 rad ≈ 66.5°. Read as TMS, the same
        // indices give yRatio 0.75 and −66.5°.
        val latRad = atan(sinh((1 - 2 * yRatio) * Math.PI))
        val lat = Math.toDegrees(latRad)

        return lon to lat
    }
    /**
     * 解析 bounds 字符串
     * 格式: "minLon,minLat,maxLon,maxLat"
     */
    private fun parseBounds(boundsStr: String): Bounds? {
        // Parses "minLon,minLat,maxLon,maxLat". Both loadMetadata and detectByActualTileSampling
        // depend on it.
        return try {
            // A field that is not a number throws here; the catch below turns that into null.
            val parts = boundsStr.split(",").map { it.trim().toDouble() }
            if (parts.size == 4) {
                // Returns null for a rectangle that parses but fails isValid. For example,
                // "-180,-85,180,85" is kept, while "10,0,5,1" is dropped because minLon is not
                // below maxLon.
                Bounds(parts[0], parts[1], parts[2], parts[3]).takeIf { it.isValid() }
            } else {
                // Three or five comma-separated numbers are rejected here without logging.
                null
            }
        } catch (e: Exception) {
            log.w("Failed to parse bounds: $boundsStr, ${e.message}")
            null
        }
    }

    /**
     * Allows any origin, so browser map clients on other hosts can fetch tiles. serve calls this
     * for every response.
     */
    private fun addCorsHeaders(response: Response) {
        response.addHeader("Access-Control-Allow-Origin", "*")
        response.addHeader("Access-Control-Allow-Methods", "GET, POST, PUT, DELETE, OPTIONS")
        response.addHeader("Access-Control-Allow-Headers", "Origin, X-Requested-With, Content-Type, Accept")
        response.addHeader("Access-Control-Max-Age", "1728000")
    }

    override fun start() {
        // Refuses to listen without a database, so start cannot be called again after stop.
        if (db == null) {
            throw IllegalStateException("Cannot start server: database not initialized")
        }

        // NanoHTTPD's start with a timeout argument; 5000 is the socket read timeout in
        // milliseconds.
        start(5000)
        log.i("MBTiles server started on port $port")
        log.i("Supported formats: PNG, JPEG, PBF/MVT, WebP (including GZIP compression)")
    }

    override fun stop() {
        // The database is closed and nulled first, so any request handled after this point gets
        // the "Database not available" 500.
        db?.close()
        db = null
        log.i("MBTiles database closed")
        super.stop()
        log.i("MBTiles server stopped")
    }
}
