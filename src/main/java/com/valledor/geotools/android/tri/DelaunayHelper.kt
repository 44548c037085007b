/*
 * Builds Delaunay triangulations of survey points, stores them as SQLite rows of blobs plus
 * bounds, and reads those rows back for triangulation objects, GL vertex data or z ranges.
 * createDelaunayTable creates the target table. prepareDelaunayFromDB then reads x, y, z rows
 * under the write lock, triangulates them through trilibs and hands the result to insertResults,
 * which returns the new row id that the readers take. Every blob is written and read in native
 * byte order, so the writers and queryTerrainDelaunayTable must keep the same layout. Failures are
 * printed and returned as -1, null or empty arrays.
 */
package com.valledor.geotools.android.tri

import com.valledor.geotools.android.tri.bean.DelaunayResult
import com.valledor.geotools.android.tri.bean.DelaunayTableData
import com.valledor.geotools.android.tri.bean.TriangulationResult
import com.valledor.geotools.geodbs.ASpatialDbManager
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.max
import kotlin.math.min
import org.hortonmachine.dbs.compat.ASpatialDb
import org.hortonmachine.dbs.compat.IHMConnection

object DelaunayHelper {

    private const val TAG = "DelaunayHelper"

    /**
     * The arrays can be longer than the number of valid points, with only the leading slots
     * filled, while the bounds cover only the valid points.
     */
    data class CoordinateData(
        val xArray: DoubleArray, val yArray: DoubleArray, val zArray: DoubleArray,
        val xmin: Double, val xmax: Double, val ymin: Double, val ymax: Double, val zmin: Double, val zmax: Double
    )

    /**
     * Keeps only pixels with a nonzero alpha byte and maps each one's low 24 bits to v / 100 -
     * 1000. For example, 0xFF0186A0 has low bits 100000, which gives 1000 - 1000 = 0f.
     */
    fun rgbaPixelsToAltArray(rgbaPx: IntArray): FloatArray {
        val res = mutableListOf<Float>()

        for (i in rgbaPx) {
            // The mask keeps only the top byte, so any pixel with a nonzero alpha passes whatever
            // its sign as an Int.
            val alpha = i and 0xff000000.toInt()

            if (alpha != 0) {
                val alt = (i and 0xffffff) / 100f - 1000
                res.add(alt)
            }
        }
        return res.toFloatArray()
    }

    /**
     * Returns six values: the minimum, the sum of all values, the sum above targetAlt, the sum
     * below it, the count above and the count below. Values equal to targetAlt join neither side.
     * For [1, 2, 3] with target 2 the result is [1, 6, 3, 1, 1, 1]. On empty input the minimum
     * stays Double.MAX_VALUE.
     */
    fun analyzeAltArray(altArray: FloatArray, targetAlt: Double): DoubleArray {
        var aMinAlt: Double = Double.MAX_VALUE
        var aMedianAlt: Double = 0.0
        var aUpMedianAlt: Double = 0.0
        var aDnMedianAlt: Double = 0.0
        var aUpAltCount: Int = 0
        var aDnAltCount: Int = 0
        for (alt in altArray) {
            val altDouble = alt.toDouble()
            if (aMinAlt > altDouble)
                aMinAlt = altDouble

            // This is a running sum, not a median; callers must divide by the size themselves.
            aMedianAlt += altDouble
            if (altDouble > targetAlt) {
                aUpMedianAlt += altDouble
                aUpAltCount++
            }
            else if (altDouble < targetAlt) {
                aDnMedianAlt += altDouble
                aDnAltCount++
            }
        }

        return doubleArrayOf(aMinAlt, aMedianAlt, aUpMedianAlt, aDnMedianAlt, aUpAltCount.toDouble(), aDnAltCount.toDouble())
    }
    /**
     * Returns 0 on success and -1 for an empty path or name, or if the SQL throws. A force value
     * of 1 drops and recreates the table, and any other value leaves an existing table and its
     * rows in place.
     */
    fun createDelaunayTable(dbPath: String, tableName: String, force: Int): Int {
        try {
            if (dbPath.isEmpty() || tableName.isEmpty()) {
                return -1
            }
            if (force == 1) {
                val sql = "DROP TABLE IF EXISTS $tableName; CREATE TABLE $tableName" +
                        "(id INTEGER PRIMARY KEY AUTOINCREMENT,np INTEGER,xy BLOB,z BLOB, triangles BLOB, neighbors BLOB, zmax REAL, zmin REAL, xmax REAL, xmin REAL, ymax REAL, ymin REAL)"
                ASpatialDbManager.getInstance(dbPath).runSql(sql)
            } else {
                val sql = "CREATE TABLE IF NOT EXISTS $tableName" +
                        "(id INTEGER PRIMARY KEY AUTOINCREMENT,np INTEGER,xy BLOB,z BLOB, triangles BLOB, neighbors BLOB, zmax REAL, zmin REAL, xmax REAL, xmin REAL, ymax REAL, ymin REAL)"
                ASpatialDbManager.getInstance(dbPath).runSql(sql)
            }

        } catch (e: Exception) {
            e.printStackTrace()
            return -1
        }
        return 0
    }

    /**
     * Runs entirely under the write lock, so the read, triangulation and insert see no concurrent
     * writer. Returns the inserted row id, or -1 when the table is empty, has no finite points,
     * has a flat extent or any step throws.
     */
    fun prepareDelaunayFromDB(dbPath: String, surveyPtTable: String, terrainDelaunayTable: String): Long {
        return ASpatialDbManager.getInstance(dbPath).withWriteLock { db ->
            var newId = -1L
            try {
                val npoints = db.getCount(surveyPtTable).toInt()
                if (npoints <= 0) {
                    throw Exception("No points in table $surveyPtTable")
                }
                // The row count only sizes the arrays; rows with non-finite values are skipped, so
                // validPoints can be smaller than npoints.
                val (validPoints, _, coordinateData) = readCoordinates(db, surveyPtTable, npoints)
                if (validPoints <= 0) {
                    throw Exception("No valid points in table $surveyPtTable")
                }
                val xArray = coordinateData.xArray
                val yArray = coordinateData.yArray
                // Skips triangulation when every x or every y is equal, since the points then lie
                // on a line. For example, xmin = xmax = 10 leaves newId at -1.
                if (!(coordinateData.xmin >= coordinateData.xmax || coordinateData.ymin >= coordinateData.ymax)) {
                    val delaunayResult = trilibs.delaunayImpl(validPoints, xArray, yArray, DelaunayResult.CLAZZ_PATH, )
                    newId = insertResults(db, terrainDelaunayTable, validPoints, coordinateData, delaunayResult.triangles, delaunayResult.neighbors)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            newId
        }
    }

    /**
     * Passes the stored row to trilibs.generateTriangulation and, on a non-null result, records
     * the path, table and row id on it so it can find its source. Returns null if the row is
     * missing or the query fails.
     */
    fun createTriangulationFromDB(dbPath: String, terrainDelaunayTable: String, rowId: Long): TriangulationResult? {
        val terrainCoords = queryTerrainDelaunayTable(dbPath, terrainDelaunayTable, rowId)
        if (terrainCoords != null) {
            val x = terrainCoords.xArray
            val y = terrainCoords.yArray
            val triangles = terrainCoords.triangles.toTypedArray()
            val neighbors = terrainCoords.neighbors.toTypedArray()
            val result = trilibs.generateTriangulation(x, y, triangles, neighbors, TriangulationResult.CLAZZ_PATH)
            val triangulationResult = result?.let {
                it.setTableInfo(dbPath, terrainDelaunayTable, rowId)
                it

            }
            return triangulationResult
        }
        return null
    }

    /**
     * Returns [extent, vertices, triangle indices] for drawing, or an empty array when the row is
     * missing.
     */
    fun getGLDataFromDelaunayTable(dbpath: String, terrainDelaunayTable: String, rowId: Long): Array<Any> {
        val terrainCoords = queryTerrainDelaunayTable(dbpath, terrainDelaunayTable, rowId)
        if (terrainCoords != null) {

            // The order is xMin, xMax, yMin, yMax.
            val extent =
                floatArrayOf(terrainCoords.xMin.toFloat(),  terrainCoords.xMax.toFloat(), terrainCoords.yMin.toFloat(),  terrainCoords.yMax.toFloat())

            val verts = FloatArray(terrainCoords.nPoint * 3)
            if (terrainCoords.nPoint > 0) {
                for (i in 0 until terrainCoords.nPoint) {
                    // Shifting x and y by the minimum keeps values small before the conversion to
                    // Float, which would otherwise lose precision. For example, x = 500123.5 with
                    // xMin = 500000 gives 123.5f.
                    verts[3 * i] = (terrainCoords.xArray[i] - terrainCoords.xMin).toFloat()
                    verts[3 * i + 1] =  (terrainCoords.yArray[i] - terrainCoords.yMin).toFloat()
                    verts[3 * i + 2] = terrainCoords.zArray[i].toFloat()
                }
            }

            // The blob holds 3 four-byte ints per triangle, so a 24-byte blob means 2 triangles.
            val nTriangles = terrainCoords.trianglesBlob.size / 4 / 3
            val tris =  ShortArray(nTriangles * 3)

            if (nTriangles > 0) {
                for (i in 0 until nTriangles) {
                    // toShort keeps only the low 16 bits, so an index keeps its value only up to
                    // 32767.
                    tris[3 * i] = terrainCoords.trianglesIntArray[3 * i].toShort()
                    tris[3 * i + 1] = terrainCoords.trianglesIntArray[3 * i + 1].toShort()
                    tris[3 * i + 2] = terrainCoords.trianglesIntArray[3 * i + 2].toShort()
                }
            }
            return arrayOf(extent, verts, tris)
        }
        return emptyArray()
    }

    /**
     * Returns [zMax, zMin] in that order, or an empty array when the row is missing.
     */
    fun getZMaxMinFromDB(dbPath: String, terrainDelaunayTable: String, rowId: Long): DoubleArray {
        val terrainCoords = queryTerrainDelaunayTable(dbPath, terrainDelaunayTable, rowId)
        if (terrainCoords != null) {
            return doubleArrayOf(terrainCoords.zMax, terrainCoords.zMin)
        }
        return DoubleArray(0)
    }

    /**
     * Returns nCount + 1 arrays. The first nCount hold each row's xy doubles, and the last holds
     * each row's z, with row i's z at index i. If the cursor yields fewer rows than counted, the
     * unfilled slots stay empty and their z stays 0.
     */
    fun loadContourSetFromDB(dbPath: String, contourLineTable: String): Array<DoubleArray> {
        return ASpatialDbManager.getInstance(dbPath).withReadLock { db ->
            try {
                val nCount = db.getCount(contourLineTable).toInt()
                if (nCount <= 0){
                    return@withReadLock emptyArray<DoubleArray>()
                }
                val res = Array(nCount + 1) { DoubleArray(0) }
                val altArray = DoubleArray(nCount)
                val sql = "SELECT z, xy FROM $contourLineTable"
                db.execOnConnection { connection ->
                    connection.createStatement().use { statement ->
                        statement.executeQuery(sql).use { cursor ->
                            var i = 0
                            while (cursor.next() && i < nCount) {
                                val alt = cursor.getDouble(1)
                                val blob = cursor.getBytes(2)
                                // the xy doubles start after the first 9 bytes of the blob
                                val puntCounts = (blob.size-9) / 8
                                val xyArray = DoubleArray(puntCounts)
                                // Wrapping with an offset sets the position to 9, and
                                // asDoubleBuffer starts from that position.
                                java.nio.ByteBuffer.wrap(blob, 9, blob.size-9).order(ByteOrder.nativeOrder()).asDoubleBuffer().get(xyArray)
                                res[i] = xyArray
                                altArray[i] = alt
                                i++
                            }
                        }
                    }
                }
                res[nCount] = altArray
                res
            } catch (e: Exception) {
                e.printStackTrace()
                emptyArray()
            }
        }
    }

    /**
     * Rebuilds a row written by insertResults. The xy blob holds nPoint x values followed by
     * nPoint y values. The triangles and neighbors blobs are flat triples of ints. Returns null if
     * no row has that id or if reading throws.
     */
    fun queryTerrainDelaunayTable(dbPath: String, terrainDelaunayTable: String, rowId: Long): DelaunayTableData? {
        return ASpatialDbManager.getInstance(dbPath).withReadLock { db ->
            try {
                val sql = ("SELECT np,xy,z,triangles,neighbors,zmin,zmax,xmin,xmax,ymin,ymax FROM $terrainDelaunayTable WHERE id=$rowId")
                db.execOnConnection { connection ->
                    connection.createStatement().use {  statement ->
                        statement.executeQuery(sql).use { cursor ->
                            if (cursor.next()) {
                                val coordinates = DelaunayTableData()
                                coordinates.nPoint = cursor.getInt(1)
                                val pa_xy = cursor.getBytes(2)
                                val cache = toDoubleArray(pa_xy)
                                coordinates.xArray = DoubleArray(coordinates.nPoint) { cache[it] }
                                // The y values start at index nPoint in the cached array, which
                                // mirrors the x-then-y concatenation made in insertResults.
                                coordinates.yArray = DoubleArray(coordinates.nPoint) { cache[it + coordinates.nPoint] }
                                val pa_z = cursor.getBytes(3)
                                coordinates.zArray = toDoubleArray(pa_z)

                                coordinates.trianglesBlob = cursor.getBytes(4)
                                coordinates.neighborsBlob = cursor.getBytes(5)
                                coordinates.trianglesIntArray = toIntArray(coordinates.trianglesBlob)
                                coordinates.neighborsIntArray = toIntArray(coordinates.neighborsBlob)

                                // Each group of 3 ints becomes one triangle; leftover ints that do
                                // not fill a triple are dropped.
                                val nTriangles = coordinates.trianglesIntArray.size / 3
                                val triangles = ArrayList<IntArray>(nTriangles)
                                for (i in 0 until nTriangles) {
                                    val triangle = intArrayOf(coordinates.trianglesIntArray[3 * i],
                                        coordinates.trianglesIntArray[3 * i + 1],
                                        coordinates.trianglesIntArray[3 * i + 2])
                                    triangles.add(triangle)
                                }
                                coordinates.triangles = triangles

                                val nNeighbors = coordinates.neighborsIntArray.size / 3
                                val neighbors = ArrayList<IntArray>(nNeighbors)
                                for (i in 0 until nNeighbors) {
                                    val neighbor = intArrayOf(coordinates.neighborsIntArray[3 * i],
                                        coordinates.neighborsIntArray[3 * i + 1],
                                        coordinates.neighborsIntArray[3 * i + 2])
                                    neighbors.add(neighbor)
                                }
                                coordinates.neighbors = neighbors
                                // The column indices follow the SELECT order, not the table's
                                // column order, so zmin is read before zmax here.
                                coordinates.zMin = cursor.getDouble(6)
                                coordinates.zMax = cursor.getDouble(7)
                                coordinates.xMin = cursor.getDouble(8)
                                coordinates.xMax = cursor.getDouble(9)
                                coordinates.yMin = cursor.getDouble(10)
                                coordinates.yMax = cursor.getDouble(11)
                                coordinates
                            } else null
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }


    private fun toByteArray(values: DoubleArray): ByteArray {
        val buffer = ByteBuffer.allocate(8 * values.size).order(ByteOrder.nativeOrder())
        for (value in values) {
            buffer.putDouble(value)
        }
        return buffer.array()
    }

    /**
     * Each read advances the buffer by 4 bytes; trailing bytes that do not make a whole int are
     * ignored.
     */
    private  fun toIntArray(bytes: ByteArray): IntArray {
        // Wrap the byte array into a ByteBuffer
        val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.nativeOrder())
        // Create an IntArray to hold the result
        val intArray = IntArray(bytes.size / 4)
        for (i in intArray.indices) {
            intArray[i] = buffer.int
        }
        return intArray
    }

    /**
     * Reads 8 bytes per value in native order; trailing bytes that do not make a whole double are
     * ignored.
     */
    private fun toDoubleArray(bytes: ByteArray): DoubleArray {
        // Wrap the byte array into a ByteBuffer
        val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.nativeOrder())
        // Create a DoubleArray to hold the result
        val doubleArray = DoubleArray(bytes.size / 8)
        for (i in doubleArray.indices) {
            doubleArray[i] = buffer.double
        }
        return doubleArray
    }

    /**
     * Flattens the rows in order into one int sequence. For example, triangles [[0,1,2],[2,1,3]]
     * become 6 ints in 24 bytes, which toIntArray and the triangle count in
     * getGLDataFromDelaunayTable expect.
     */
    private fun toByteArray(values: Array<IntArray>): ByteArray {
        val byteBuffer = ByteBuffer.allocate(4 * values.sumOf { it.size }).order(ByteOrder.nativeOrder())
        for (value in values) {
            for (i in value) {
                byteBuffer.putInt(i)
            }
        }
        return byteBuffer.array()
    }

    private fun readCoordinates(db: ASpatialDb, table: String, npoints: Int): Triple<Int, Int, CoordinateData> {
        // The table must have columns named x, y and z; rows are read in cursor order.
        return db.execOnConnection { conn -> readCoordinatesOnConnection("SELECT x, y, z FROM $table", npoints, conn) }
    }

    /**
     * Reads x, y, z rows of sql on the connection into arrays of npoints slots.
     */
    @JvmStatic
    fun readCoordinatesOnConnection(sql: String, npoints: Int, conn: IHMConnection): Triple<Int, Int, CoordinateData> {
        return run {
            conn.createStatement().use { statement ->
                statement.executeQuery(sql).use { cursor ->
                    val xArray = DoubleArray(npoints)
                    val yArray = DoubleArray(npoints)
                    val zArray = DoubleArray(npoints)
                    // The min and max start at opposite extremes, so the first valid point sets
                    // both. With no valid point they stay inverted, for example xmin > xmax.
                    var xmin = Double.MAX_VALUE
                    var ymin = Double.MAX_VALUE
                    var zmin = Double.MAX_VALUE
                    var xmax= -Double.MAX_VALUE
                    var ymax= -Double.MAX_VALUE
                    var zmax= -Double.MAX_VALUE
                    var validPoints = 0
                    var invalidPoints = 0

                    // Stops once npoints finite rows are stored, so extra rows never overflow the
                    // arrays.
                    while (cursor.next() && validPoints < npoints) {
                        val x = cursor.getDouble(1)
                        val y = cursor.getDouble(2)
                        val z = cursor.getDouble(3)
                        // A row with a NaN or infinite value in any of the three columns is
                        // counted as invalid and left out of both the arrays and the bounds.
                        if (x.isFinite() && y.isFinite() && z.isFinite()) {
                            xArray[validPoints] = x
                            yArray[validPoints] = y
                            zArray[validPoints] = z
                            xmin = min(xmin  ,x)
                            xmax = max(xmax  ,x)
                            ymin = min(ymin,y)
                            ymax = max(ymax,y)
                            zmin = min(zmin,z)
                            zmax = max(zmax,z)
                            validPoints++
                        } else {
                            invalidPoints++
                        }
                    }

                    // The Triple holds the valid count, the invalid count and the coordinates, in
                    // that order.
                    Triple(validPoints, invalidPoints, CoordinateData(xArray, yArray, zArray, xmin, xmax, ymin, ymax, zmin, zmax))
                }
            }
        }
    }

    /**
     * Writes one row and returns its rowid, or -1 if no id comes back. The parameter order below
     * must match the column list in the INSERT.
     */
    private fun insertResults(
        db: ASpatialDb,
        newTable: String,
        npoints: Int,
        coordinateData: CoordinateData,
        triangles: Array<IntArray>,
        neighbors: Array<IntArray>

    ): Long {
        var id = -1L
        val sql = """
            INSERT INTO $newTable(np, xy, z, triangles, neighbors, zmax, zmin, xmax, xmin, ymax, ymin)
            VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimIndent()

        db.execOnConnection { connection ->
            connection.prepareStatement(sql).use { pstmt ->
                    pstmt.setLong(1, npoints.toLong())
                    // Only the first npoints slots of each array are kept, so padding left from
                    // skipped rows does not enter the blob; the result is all x values followed by
                    // all y values.
                    val xypoint = coordinateData.xArray.copyOf(npoints) + coordinateData.yArray.copyOf(npoints)
                    pstmt.setBytes(2, toByteArray(xypoint))
                    pstmt.setBytes(3, toByteArray(coordinateData.zArray))
                    pstmt.setBytes(4, toByteArray(triangles))
                    pstmt.setBytes(5, toByteArray(neighbors))
                    pstmt.setDouble(6, coordinateData.zmax)
                    pstmt.setDouble(7, coordinateData.zmin)
                    pstmt.setDouble(8, coordinateData.xmax)
                    pstmt.setDouble(9, coordinateData.xmin)
                    pstmt.setDouble(10, coordinateData.ymax)
                    pstmt.setDouble(11, coordinateData.ymin)

                    try {
                        pstmt.executeUpdate()
                    } finally {
                        pstmt.close()
                    }

                // Retrieve the ID using the same connection
                connection.createStatement().use { statement ->
                    statement.executeQuery("SELECT last_insert_rowid()").use { cursor ->
                        if (cursor.next()) {
                            id = cursor.getLong(1)
                        }
                    }
                }
            }
        }

        return id
    }

}
