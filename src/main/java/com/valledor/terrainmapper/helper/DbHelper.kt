/*
 * Sets up the terrain database file and its spatial tables through SpatialLiteConnectionsHandler.
 * initDatabase copies the bundled template to DbConfig's path once, so DbConfig.initialize must
 * run first. Table creation works on the constructor's dbPath, which is not checked against that
 * path. Each creation method reports success only when the handler returns 1.
 */
package com.valledor.terrainmapper.helper

import android.content.Context
import android.util.Log
import com.valledor.geotools.geodbs.SpatialLiteConnectionsHandler
import com.valledor.terrainmapper.config.DbConfig
import com.valledor.terrainmapper.config.TableConfig
import com.valledor.terrainmapper.database.DbOperation
import java.io.File
import java.io.IOException

class DbHelper(
    private val context: Context,
    private val dbPath: String,
) {

    fun disconnectAll() {
        SpatialLiteConnectionsHandler.disconnectAllDb()
    }


    /**
     * With force set, any existing table is dropped first. If the drop throws, the table is
     * renamed to <name>_bad to free the name, and if that also fails the method returns false
     * without creating anything. Without force, creation goes ahead on the existing name.
     */
    fun createSurveyPointsTable(tableName: String, srId: Int, force: Boolean = true): Boolean {
        // 0️⃣ 删除原有表（删除失败时改名为 *_bad）
        if (force) {
            try {
                SpatialLiteConnectionsHandler.dropTable(dbPath, tableName)
            } catch (dbException: Exception) {
                dbException.printStackTrace()
                try {
                    val poolDB = SpatialLiteConnectionsHandler.connectOrGetDB(dbPath)
                    // For example, "survey_points" becomes "survey_points_bad"; if that name is
                    // already taken, the rename fails and the method returns false.
                    poolDB.runSql(DbOperation.generateRenameTableSQL(tableName, "${tableName}_bad"))
                } catch (e: Exception) {
                    e.printStackTrace()
                    return false
                }
            }
        }

        // 1️⃣ 建测量点空间表
        val result = SpatialLiteConnectionsHandler.createPointTable(
            dbPath, tableName,
            TableConfig.SCHEMA_DEFAULT_TABLE, // 表列定义
            TableConfig.GEOM,
            srId, true
        )
        return result == 1
    }

    fun createTerrainPolygonTable(srId: Int): Boolean {
        val result = SpatialLiteConnectionsHandler.createPolygonTable(
            dbPath,
            TableConfig.TABLE_NAME_TERRAIN_POLYGON,
            TableConfig.SCHEMA_TERRAIN_POLYGON_TABLE,
            TableConfig.GEOM,
            srId,
            true
        )
        return result == 1
    }



    // 从assets复制数据库模板到地形目录。如果已存在，则不复制
    fun initDatabase(): Boolean {
        // Uses DbConfig's path, not dbPath.
        val dbFile = DbConfig.dbFilePath.let(::File)

        // An existing file is kept unchanged and counts as success.
        if (dbFile.exists()) {
            Log.i(TAG, "数据库已存在: ${dbFile.absolutePath}")
            return true
        }

        // 确保目录存在
        dbFile.parentFile?.mkdirs()

        return try {
            run {
                context.assets.open(DbConfig.DB_TEMPLATE_FILENAME).use { input ->
                    dbFile.outputStream().use { output -> input.copyTo(output) }
                }
            }
            Log.i(TAG, "数据库初始化成功: ${dbFile.absolutePath}")
            true
        } catch (e: IOException) {
            Log.e(TAG, "数据库初始化失败", e)
            // Removes a partly written file so that the next call copies again instead of treating
            // it as an existing database; exceptions other than IOException are not caught.
            dbFile.delete()
            false
        }
    }

    companion object {
        private const val TAG = "DbHelper"
    }

}
