/*
 * Gathers terrain triangulation and contour operations behind one object: database-backed steps
 * are passed to DelaunayHelper, geometry work to GeotoolsTri, and one method rebuilds a contour
 * table through ASpatialDbManager. prepareDelaunayFromDB takes a point table and a Delaunay table,
 * and the readers that follow take that Delaunay table plus a row id to get heights, display
 * arrays or a TriangulationResult. A TriangulationResult's x, y, triangles and neighbors are then
 * unpacked into the contour calls. Where a callee may give null, the wrapper here returns an empty
 * array instead.
 */
package com.valledor.geotools.android.tri

import com.valledor.geotools.android.tri.bean.ContourDataResult
import com.valledor.geotools.android.tri.bean.DelaunayResult
import com.valledor.geotools.android.tri.bean.TriangulationResult
import com.valledor.geotools.geodbs.ASpatialDbManager
import geotools_tri.GeotoolsTri

/**
 * Every member goes through this object; the geotools_tri work is handed to its stand-in
 * GeotoolsTri. The deprecated handle functions, which nothing calls, stay external and unbound.
 */
object trilibs {

    /**
     * 将GL读取的RGBA像素转换为海拔数组
     * @param rgbaPixels Gl读取的像素数组
     */
    fun rgbaPixelsToAltArray(rgbaPixels: IntArray): FloatArray {
        // Passes the array straight through, so any length or format rules are those of
        // DelaunayHelper.
        return DelaunayHelper.rgbaPixelsToAltArray(rgbaPixels)
    }

    /**
     * 将海拔数组与目标高程进行对比
     * @param altArray 海拔数组
     * @param targetAlt 目标高程
     */
    fun analyzeAltArray(altArray: FloatArray, targetAlt: Double): DoubleArray {
        return DelaunayHelper.analyzeAltArray(altArray, targetAlt)
    }

    /**
     * Reads the height range for one row of the Delaunay table; the order of values in the
     * returned array is set by DelaunayHelper.
     */
    fun getZMaxMinFromDB(
        dbpath: String,
        delaunayTable: String,
        rowid: Long
    ): DoubleArray {
        // Named arguments map this object's lower-case parameter names onto the helper's own
        // names, so no argument can slip into the wrong position.
        return DelaunayHelper.getZMaxMinFromDB(
            dbPath = dbpath,
            terrainDelaunayTable = delaunayTable,
            rowId = rowid
        )
    }

    fun createDelaunayTable(dbpath: String, tablename: String, force: Int): Int {
        // The force flag is passed on unchanged as an Int, and the helper's Int status is
        // returned.
        return DelaunayHelper.createDelaunayTable(dbpath, tablename, force)
    }


    /**
     * The Long from the helper is returned unchanged, and the readers below take a row id of the
     * same type.
     */
    fun prepareDelaunayFromDB(dbpath: String, xyzTable: String, delaunayTable: String): Long {
        return DelaunayHelper.prepareDelaunayFromDB(
            dbPath = dbpath,
            surveyPtTable = xyzTable,
            terrainDelaunayTable = delaunayTable,
        )
    }

    /**
     * 从数据库读取显示数据Arrays
     * */
    fun getGLDataFromDelauneyTable(dbpath: String, delaunayTable: String, rowid: Long): Array<Any> {
        return DelaunayHelper.getGLDataFromDelaunayTable(dbpath, delaunayTable, rowid)
    }


    /**
     * 从数据库读取三角剖分结果
     * */
    fun createTrigulationResultFromDB(
        dbpath: String,
        delaunayTable: String,
        rowid: Long
    ): TriangulationResult? {
        // Returns null whenever the helper does, so callers must check before calling the contour
        // methods.
        return DelaunayHelper.createTriangulationFromDB(
            dbPath = dbpath,
            terrainDelaunayTable = delaunayTable,
            rowId = rowid,
        )
    }

    /**
     * 从数据库之中读取等值线数据记录
     * @param contourTable 等值线数据表
     * */
    fun loadContourSetFromDB(dbpath: String, contourTable: String): Array<DoubleArray> {
        return DelaunayHelper.loadContourSetFromDB(dbpath, contourTable)
    }

    fun createCombinedContourSet(
        triangulationResult: TriangulationResult,
        z: DoubleArray,
        zero: Double,
        lowers: DoubleArray,
        uppers: DoubleArray
    ): Array<Any> {
        // All contour inputs except z, zero, lowers and uppers are taken from the triangulation.
        val ret = createCombinedContourSetArray(
            triangulationResult.dbPath,
            triangulationResult.dataTable,
            triangulationResult.rowId,
            triangulationResult.x,
            triangulationResult.y,
            triangulationResult.triangles,
            triangulationResult.neighbors,
            z, zero, lowers, uppers
        )
        // A null result becomes an empty array, so callers never get null from this method.
        return ret ?: arrayOf()
    }

    /**
     * Passes the standard GL read arguments unchanged to GeotoolsTri.
     */
    fun glReadPixels(x: Int, y: Int, width: Int, height: Int, format: Int, type: Int) =
        GeotoolsTri.glReadPixels(x, y, width, height, format, type)
    /**
     * npoint, x and y go to GeotoolsTri, and its DelaunayResult is returned as is.
     */
    fun delaunayImpl(npoint: Int, x: DoubleArray, y: DoubleArray, classPath: String): DelaunayResult =
        GeotoolsTri.delaunayImpl(npoint, x, y)
    /**
     * Wraps the coordinates with their triangle and neighbor rows into a TriangulationResult built
     * by GeotoolsTri.
     */
    fun generateTriangulation(
        cx: DoubleArray,
        cy: DoubleArray,
        triangles: Array<IntArray>,
        neighbors: Array<IntArray>,
        classPath: String
    ): TriangulationResult = GeotoolsTri.generateTriangulation(cx, cy, triangles, neighbors)

    @Deprecated("该函数无效，尽快使用 createContourSetFromTriangulationWithDB")
    external fun generateContour(
        dbPath: String,
        dataTable: String,
        rowId: Long,
        cx: DoubleArray,
        cy: DoubleArray,
        triangles: Array<IntArray>,
        neighbors: Array<IntArray>,
        levels: DoubleArray,
        mode: Int,
        save2Table: String
    ): Array<Any>

    /**
     * Combines the mesh and levels with the stored height data (nPoints, dbZArray and its min and
     * max) to produce both the raw array and the per-level contours.
     */
    fun generateContourBeta(
        classPath: String,
        cx: DoubleArray,
        cy: DoubleArray,
        triangles: Array<IntArray>,
        neighbors: Array<IntArray>,
        levels: DoubleArray,
        mode: Int,
        nPoints: Int,
        dbZArray: DoubleArray,
        dbZMin: Double,
        dbZMax: Double
    ): ContourDataResult = GeotoolsTri.generateContourBeta(
        cx, cy, triangles, neighbors, levels, mode, nPoints, dbZArray, dbZMin, dbZMax
    )

    /**
     * Can return null, and createCombinedContourSet turns that into an empty array.
     */
    fun createCombinedContourSetArray(
        dbPath: String,
        dataTable: String,
        rowId: Long,
        cx: DoubleArray,
        cy: DoubleArray,
        triangles: Array<IntArray>,
        neighbors: Array<IntArray>,
        z: DoubleArray,
        zero: Double,
        lowers: DoubleArray,
        uppers: DoubleArray
    ): Array<Any>? = GeotoolsTri.createCombinedContourSetArray(cx, cy, triangles, z, zero, lowers, uppers)

    /**
     * Works only in memory: nothing is read from or written to the database here.
     */
    fun createContourSet(
        triangulationResult: TriangulationResult,
        z: DoubleArray,
        levels: DoubleArray
    ): Array<Any> {
        return createContourSetFromTriangulation(
            cx = triangulationResult.x,
            cy = triangulationResult.y,
            triangles = triangulationResult.triangles,
            neighbors = triangulationResult.neighbors,
            z = z,
            levels = levels
        )
    }


    /**
     * 重建等值线表, 生成等值线并写入该表
     * */
    fun createContourSetFromTriangulationWithDB(
        triangulationResult: TriangulationResult,
        levels: DoubleArray,
        mode: Int,
        contourLineTable: String
    ): Array<Any> {
        // Any earlier contents of the table are dropped first, so each call starts from an empty
        // table.
        ASpatialDbManager.getInstance(dbPath = triangulationResult.dbPath)
            .runSql("DROP TABLE IF EXISTS $contourLineTable")
        // Each row stores one contour piece: its level in z and its coordinates in xy.
        ASpatialDbManager.getInstance(dbPath = triangulationResult.dbPath)
            .runSql("CREATE TABLE $contourLineTable(id INTEGER PRIMARY KEY AUTOINCREMENT,z REAL,xy BLOB)")
        // Gives the height data that generateContourBeta needs; a null result means the row could
        // not be read.
        val delaunayResult = DelaunayHelper.queryTerrainDelaunayTable(
            triangulationResult.dbPath, triangulationResult.dataTable, triangulationResult.rowId
        )
        return if (delaunayResult == null) {
            // The table has already been recreated at this point, so it stays empty when no
            // Delaunay row is found.
            arrayOf()
        } else {
            // The native side expects the class name in slash form, e.g.
            // "com/valledor/geotools/android/tri/bean/ContourDataResult".
            val result = generateContourBeta(
                "com.valledor.geotools.android.tri.bean.${ContourDataResult::class.simpleName}".replace(".", "/"),
                triangulationResult.x,
                triangulationResult.y,
                triangulationResult.triangles,
                triangulationResult.neighbors,
                levels,
                mode,
                delaunayResult.nPoint,
                delaunayResult.zArray,
                delaunayResult.zMin,
                delaunayResult.zMax
            )

            // Placeholders bind z and the xy data per row rather than building them into the SQL.
            val sql = """INSERT INTO $contourLineTable(z, xy) VALUES (?, ?)"""
            // Every insert runs inside one write-lock block, so the whole set is written under the
            // same lock.
            ASpatialDbManager.getInstance(dbPath = triangulationResult.dbPath).withWriteLock { db ->
                for (item in result.contours) {
                    // Writes one row per data entry, each with its parent's z: two contours with
                    // three entries each give six rows.
                    for (jk in item.data) {
                        db.executeInsertUpdateDeletePreparedSql(sql, arrayOf(item.z, jk))
                    }
                }
            }

            // Only the raw array is returned; the contour records themselves reach callers only
            // through the table.
            result.retArray
        }
    }

    @Deprecated("该函数无效，尽快使用 createContourSetFromTriangulationWithDB 创建")
    external fun createContourSetFromDB(
        handle: Long,
        levels: DoubleArray,
        mode: Int,
        save2Table: String
    ): Array<Any>

    /**
     * Pure computation: all six arrays go to GeotoolsTri, and its array is returned.
     */
    fun createContourSetFromTriangulation(
        cx: DoubleArray,
        cy: DoubleArray,
        triangles: Array<IntArray>,
        neighbors: Array<IntArray>,
        z: DoubleArray,
        levels: DoubleArray
    ): Array<Any> = GeotoolsTri.createContourSetFromTriangulation(cx, cy, triangles, neighbors, z, levels)


    @Deprecated("Deprecated")
    external fun createTrigulation(x: DoubleArray, y: DoubleArray): Long

    fun getEdges(triangulationResult: TriangulationResult): IntArray {
        // Edge indices come from the result's getEdges_2, not from a method named getEdges.
        return triangulationResult.getEdges_2()
    }

    fun getEdgesXY(triangulationResult: TriangulationResult): DoubleArray {
        // Returns edge coordinates as a flat DoubleArray built by the TriangulationResult itself.
        return triangulationResult.getEdgesXY()
    }

    @Deprecated("Deprecated")
    external fun releaseTrigulation(handle: Long): Int

    @Deprecated("该函数无效，尽快使用 createTrigulationResultFromDB 创建")
    external fun createTrigulationFromDB(
        dbpath: String,
        delaunayTable: String,
        rowid: Long
    ): Long

}
