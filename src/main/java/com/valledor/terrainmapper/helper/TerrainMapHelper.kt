/*
 * Turns stored terrain records into contour lines, contour heights and volumes, and deletes a
 * terrain's tables, rows and files. Every public call first resolves a terrain polygon row through
 * getTerrainPolygon, which turns a callback query into a suspending call bounded by a timeout. The
 * row's terrainId names the per-terrain tables, and its triangleId selects the saved
 * triangulation. Whether tableManager currently has a points table open is shared state:
 * buildContour rebuilds from points when it is open, and getZMaxMinFromPoints can open it. A
 * missing record is reported as a polygon whose terrainId is not above 0, not as null or an
 * exception.
 */
package com.valledor.terrainmapper.helper

import android.util.Log
import com.valledor.geotools.android.tri.Triangulation
import com.valledor.geotools.android.tri.TriangulationFactory
import com.valledor.geotools.geodbs.SpatialLiteConnectionsHandler
import com.valledor.terrainmapper.bean.ContourMode
import com.valledor.terrainmapper.bean.TerrainPolygon
import com.valledor.terrainmapper.bean.TerrainPolygonIDType
import com.valledor.terrainmapper.database.DbOperation
import com.valledor.terrainmapper.manager.TerrainTableManager
import com.valledor.terrainmapper.util.TerrainMapUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.hortonmachine.dbs.compat.IHMResultSet
import kotlin.coroutines.resume
import kotlin.math.abs

/**
 * dbPath is passed to every SpatialLite connection and triangulation call. tableManager holds the
 * points table and its z range, and it stores the triangulation id back into the terrain record.
 */
class TerrainMapHelper(val dbPath: String, private val tableManager: TerrainTableManager) {
    companion object {
        private const val TAG = "TerrainMapHelper"
        /**
         * Milliseconds that getTerrainPolygon waits for a first row. A query that matches nothing
         * also waits this long before it is reported as not found.
         */
        private const val QUERY_TIMEOUT = 1000L
    }

    /**
     * 获取地形多边形信息
     *
     * @param terrainId 地形多边形id
     * @return 查找到的地形多边形信息, 如果找不到, 返回值的 terrainId 将不大于0
     */
    suspend fun getTerrainPolygonByTerrainId(terrainId: Long): TerrainPolygon {
        return getTerrainPolygon(terrainId)
    }

    /**
     * 获取地形多边形信息
     *
     * @param jobId 地形多边形所属任务的id
     * @return 查找到的地形多边形信息, 如果找不到, 返回值的 terrainId 将不大于0
     */
    suspend fun getTerrainPolygonByJobId(jobId: Long): TerrainPolygon {
        // Uses the same lookup filtered by job id. The polygon comes from the first row the
        // callback delivers.
        return getTerrainPolygon(jobId, TerrainPolygonIDType.JOB_ID)
    }

    /**
     * 清理地形相关的表, 三角网和多边形记录, 以及等高线和边界点/内部点文件
     */
    suspend fun cleanTerrainFromTerrainId(terrainId: Long): Boolean {
        return cleanTerrain(terrainId)
    }

    /**
     * 清理地形相关的表, 三角网和多边形记录, 以及等高线和边界点/内部点文件
     */
    suspend fun cleanTerrainFromJobId(jobId: Long): Boolean {
        return cleanTerrain(jobId, TerrainPolygonIDType.JOB_ID)
    }

    /**
     * 构建完整工程Terrain多边形的等高线
     * 请参照[Triangulation.createContourSet]的注释
     *
     * @param terrainId 地形多边形id
     * @param contourMode 等高线计算模式
     * @param contourLevels 等高线等级
     * @return 等高线信息集合
     */
    suspend fun buildContour(
        terrainId: Long,
        contourMode: ContourMode,
        contourLevels: DoubleArray,
    ): List<Triangulation.Contour> {
        // Runs on the IO dispatcher. Any exception is printed and swallowed, and the contours
        // collected so far are returned, so a failure looks like an empty list.
        return withContext(Dispatchers.IO){
            val result = mutableListOf<Triangulation.Contour>()
            try{
                val pointsTable = tableManager.pointsTable
                // An open points table means the triangulation is rebuilt from the current points
                // on every call. Otherwise the last saved triangulation is reused.
                if(pointsTable != null){//点表已打开, 从点重新构建三角网和等高线
                    val pointComponentTable = TerrainMapUtils.getTableNameSurveyPointsComponent(terrainId)
                    // Regenerates the component table from the open points table before
                    // triangulating, so point edits are reflected in the new triangle set.
                    pointsTable.newComponentTableFromPoints(pointComponentTable, 3857L)
                    val triangulation = TriangulationFactory.buildFromDb(dbPath, pointComponentTable, "terrain_delaunay_tri")
                    if(triangulation != null){
                        // Stores the new triangulation id in the terrain record. The load path
                        // below and getTerrainVolume later find it through this id.
                        tableManager.updateTable(terrainId, triangleId = triangulation.getId())
                        val contourLineTable = TerrainMapUtils.getTableNameContourLine(terrainId)
                        // The mode is passed as the enum's ordinal, so reordering ContourMode
                        // constants changes the mode the triangulation receives.
                        val contours = triangulation.createContourSet(contourLevels, contourMode.ordinal, contourLineTable)
                        result.addAll(contours?.toMutableList() ?: listOf<Triangulation.Contour>())
                        triangulation.close()
                    }
                    // Runs even when buildFromDb returned null. It comes after updateTable, so a
                    // fresh triangulation's id is already recorded.
                    SpatialLiteConnectionsHandler
                        .connectOrGetDB(dbPath)
                        .runSql(DbOperation.generateDeleteUnusedTerrainDelaunayTrianglesSQL())
                }else{//点表未打开, 从已保存的三角网构建等高线
                    val terrainPolygon = getTerrainPolygon(terrainId)
                    // A triangleId of 0 or less means no triangulation was saved, and the result
                    // stays empty.
                    if(terrainPolygon.terrainId > 0 && terrainPolygon.triangleId > 0){
                        val triangulation = TriangulationFactory.loadFromDb(dbPath, "terrain_delaunay_tri", terrainPolygon.triangleId)
                        if(triangulation != null){
                            val contourLineTable = TerrainMapUtils.getTableNameContourLine(terrainPolygon.terrainId)
                            val contours = triangulation.createContourSet(contourLevels, contourMode.ordinal, contourLineTable)
                            result.addAll(contours?.toMutableList() ?: listOf<Triangulation.Contour>())
                            triangulation.close()
                        }
                    }
                }
            }catch (e: Exception){
                e.printStackTrace()
            }
            result
        }
    }

    /**
     * 从db中加载完整工程Terrain多边形的等高线
     *
     * @param terrainId 地形多边形id
     * @return 等高线信息集合
     */
    suspend fun loadContour(terrainId: Long): List<Triangulation.Contour> {
        // Only reads the contour-line table written by a previous buildContour; nothing is
        // recomputed. It still requires a positive triangleId.
        return withContext(Dispatchers.IO){
            val result = mutableListOf<Triangulation.Contour>()
            val terrainPolygon = getTerrainPolygon(terrainId)
            if(terrainPolygon.terrainId > 0 && terrainPolygon.triangleId > 0){
                try{
                    val contourLineTable = TerrainMapUtils.getTableNameContourLine(terrainPolygon.terrainId)
                    val contours = TriangulationFactory.loadContourFromDb(dbPath, contourLineTable)
                    contours?.let { result.addAll(it) }
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
            result
        }
    }

    /**
     * 获取点的最大和最小高程 [zMax, zMin], 失败时返回空数组
     */
    suspend fun getZMaxMinFromPoints(terrainId: Long): DoubleArray {
        return withContext(Dispatchers.IO){
            // A null z range falls through to the reopen path below. An exception returns an empty
            // array at once, with no fallback.
            if(tableManager.pointsTable != null){
                try {
                    val zMaxMin = tableManager.getZMaxMin()
                    if (zMaxMin != null) {
                        return@withContext zMaxMin
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    return@withContext doubleArrayOf()
                }
            }
            val terrainPolygon = getTerrainPolygon(terrainId)
            // Also requires a positive jobId before the points table is opened by name.
            if(terrainPolygon.terrainId > 0 && terrainPolygon.jobId > 0){
                try{
                    val pointsTable = TerrainMapUtils.getTableNameSurveyPoints(terrainPolygon.terrainId)
                    // Leaves the table open in tableManager, so a later buildContour takes the
                    // rebuild-from-points branch.
                    tableManager.openPointsTable(pointsTable)
                    if(tableManager.pointsTable != null){
                        val zMaxMin = tableManager.getZMaxMin()
                            if (zMaxMin != null) {
                            return@withContext zMaxMin
                        }
                    }
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
            return@withContext doubleArrayOf()
        }
    }

    /**
     * 在最小和最大高程之间生成等高线高度; 有目标高度时, 目标高度位于中间一级
     */
    suspend fun buildContourLevels(terrainId: Long, target: Double, contourLevels:Int): DoubleArray {
        // zMaxMin is ordered [zMax, zMin], and an empty array stops the build here.
        val zMaxMin = getZMaxMinFromPoints(terrainId)

        Log.d(TAG, "buildContourLevels: zMaxMin = ${zMaxMin.contentToString()}, target = $target, contourLevels = $contourLevels")

        if(zMaxMin.isEmpty()){
            Log.e(TAG, "buildContourLevels: zMaxMin is empty")
            return doubleArrayOf()
        }
        val zMax = zMaxMin[0]
        val zMin = zMaxMin[1]
        val zRelief = zMax - zMin


        if(contourLevels < 1){
            Log.e(TAG, "buildContourLevels: contourLevels must be at least 1")
            return doubleArrayOf()
        }
        if(zMin > zMax){
            Log.e(TAG, "buildContourLevels: zMin must be less than zMax")
            return doubleArrayOf()
        }
        // A NaN target means no target was given, and the levels are evenly spaced.
        if(!target.isNaN() && (target < zMin || target > zMax)){
            Log.e(TAG, "buildContourLevels: target must be within zMin and zMax")
            return doubleArrayOf()
        }

        val result: DoubleArray
        // A target within 1e-10 of the midpoint also takes the even branch. Example: zMin 0, zMax
        // 10, target 4, 5 levels gives lowLevels 2, upLevels 2, lowDiff 4/3 and highDiff 3, so the
        // levels are 1.333, 2.667, 4, 7, 10. With 4 levels the target sits at index 2, leaving two
        // levels below and one above.
        if(!target.isNaN() && !(abs(target - (zMin + zMax)/2) < 1e-10)){
            // The target takes index lowLevels. With contourLevels 1 or 2, the empty upper tier divides
            // by zero, which yields Infinity or NaN on doubles, but those values are never read.
            val lowLevels = contourLevels / 2
            val upLevels = contourLevels - lowLevels - 1
            val highDiff = (zMax - target) / upLevels
            val lowDiff = (target - zMin) / (lowLevels + 1)
            result = DoubleArray(contourLevels)
            for(i in result.indices){
                result[i] = if(i < lowLevels){
                    zMin + lowDiff * (i + 1)
                }else if(i == lowLevels){
                    target
                }else{
                    target + highDiff * (i - lowLevels)
                }
            }
        }else{
            // Levels start one step above zMin, and the last one equals zMax. Example: zMin 10,
            // zMax 20, 5 levels gives a step of 2 and levels 12, 14, 16, 18, 20.
            val range = zRelief / contourLevels
            result = DoubleArray(contourLevels)
            for(i in result.indices){
                result[i] = zMin + range * (i + 1)
            }
        }
        Log.d(TAG, "buildContourLevels: result = ${result.contentToString()}")
        return result
    }

    /**
     * 根据三角网计算相对目标高度的土方量, 失败时返回null
     */
    suspend fun getTerrainVolume(terrainId: Long, targetHgt: Double): TriangulationFactory.Volume? {
        return withContext(Dispatchers.IO) {
            var terrainPolygon: TerrainPolygon = getTerrainPolygonByTerrainId(terrainId)
            var map: TriangulationFactory.AltMap? = null
            var volume: TriangulationFactory.Volume? = null
            // Needs a saved triangulation. A missing record, no triangleId, a null altitude map or
            // an exception all return null.
            if (terrainPolygon.terrainId > 0 && terrainPolygon.triangleId > 0) {
                try {
                    // The altitude map is built from the stored triangles of this terrain, and the
                    // volume is measured against targetHgt.
                    map = TriangulationFactory.buildAltitudeMapFromDelaunay(dbPath, "terrain_delaunay_tri", terrainPolygon.triangleId)
                    if (map != null) {
                        volume = TriangulationFactory.getVolumeFromAltitudeMap(map, targetHgt)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            volume
        }
    }

    /**
     * 清理地形相关的表, 三角网和多边形记录, 以及等高线和边界点/内部点文件
     */
    private suspend fun cleanTerrain(id: Long, idType: TerrainPolygonIDType = TerrainPolygonIDType.TERRAIN_ID): Boolean {
        return withContext(Dispatchers.IO){
            var result = false
            try {
                val terrainPolygon = when (idType) {
                    TerrainPolygonIDType.TERRAIN_ID -> {
                        getTerrainPolygon(id)
                    }
                    TerrainPolygonIDType.JOB_ID -> {
                        getTerrainPolygonByJobId(id)
                    }
                }
                // When no record matches, nothing is removed and false is returned.
                if (terrainPolygon.terrainId > 0) {
                    val terrainId = terrainPolygon.terrainId
                    val pointsTable = TerrainMapUtils.getTableNameSurveyPoints(terrainId)
                    val pointComponentTable = TerrainMapUtils.getTableNameSurveyPointsComponent(terrainId)
                    val contourLineTable = TerrainMapUtils.getTableNameContourLine(terrainId)
                    // Drops the three per-terrain tables first, then deletes the triangle row and
                    // the polygon row, then the files. An exception at any step skips the later
                    // steps and returns false, which can leave a partial cleanup.
                    val sql = DbOperation.generateDropTerrainRelatedTablesSQL(pointsTable, pointComponentTable, contourLineTable)
                    SpatialLiteConnectionsHandler.connectOrGetDB(dbPath).runSql(sql)

                    // Uses the triangleId read before deletion. The polygon row is removed after
                    // it.
                    SpatialLiteConnectionsHandler.connectOrGetDB(dbPath).runSql(DbOperation.generateDeleteByIdSQL("terrain_delaunay_tri", terrainPolygon.triangleId))
                    SpatialLiteConnectionsHandler.connectOrGetDB(dbPath).runSql(DbOperation.generateDeleteByIdSQL("terrain_polygon", terrainId))

                    listOf(
                        TerrainMapUtils::deleteContourLineFile,
                        TerrainMapUtils::deleteBoundaryPointFile,
                        TerrainMapUtils::deleteInternalPointFile
                    ).forEach{func -> func(terrainId)}
                    // Only reached when every drop, delete and file removal finished without
                    // throwing.
                    result = true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            result
        }
    }

    /**
     * 按地形id或任务id查询地形多边形, 查询超时或找不到时返回的 terrainId 将不大于0
     */
    private suspend fun getTerrainPolygon(id: Long, idType: TerrainPolygonIDType = TerrainPolygonIDType.TERRAIN_ID): TerrainPolygon {
        // withTimeout sits inside withContext, so the wait and the query both run on the IO
        // dispatcher.
        return withContext(Dispatchers.IO){
            try{
                withTimeout(QUERY_TIMEOUT){
                    // This only resumes from the first row callback. If no row matches, the
                    // continuation is never resumed, so withTimeout throws
                    // TimeoutCancellationException after QUERY_TIMEOUT ms, which is caught below
                    // and turned into an empty TerrainPolygon.
                    suspendCancellableCoroutine { continuation ->
                        val sql = when(idType){
                            TerrainPolygonIDType.TERRAIN_ID -> {
                                DbOperation.generateSelectTerrainPolygonByTerrainIdSQL(id)
                            }
                            TerrainPolygonIDType.JOB_ID -> {
                                DbOperation.generateSelectTerrainPolygonByJobIdSQL(id)
                            }
                        }
                        // The callback receives each result row; the first row builds the polygon
                        // and resumes the suspended caller.
                        SpatialLiteConnectionsHandler.executeSql(dbPath, sql, object: SpatialLiteConnectionsHandler.QueryResultCallback{
                            override fun oneRow(rowid: Int, rs: IHMResultSet): Int {
                                val terrainPolygon = TerrainPolygon()
                                // Reads columns id, jobid, triangleid and tolerance. Other
                                // TerrainPolygon fields keep their defaults.
                                terrainPolygon.terrainId = rs.getLong("id")
                                terrainPolygon.jobId = rs.getLong("jobid")
                                terrainPolygon.triangleId = rs.getLong("triangleid")
                                terrainPolygon.tolerance = rs.getDouble("tolerance")
                                continuation.resume(terrainPolygon)
                                return 0
                            }
                        })
                    }
                }
            }catch (e: TimeoutCancellationException){
                // A timeout, including a query with no matching row, returns a default
                // TerrainPolygon, which callers treat as not found.
                TerrainPolygon()
            }catch (e: Exception){
                // SQL or other errors also return an empty polygon, so callers cannot tell a
                // failure from a missing record.
                e.printStackTrace()
                TerrainPolygon()
            }
        }
    }
}
