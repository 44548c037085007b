/*
 * Keeps one ASpatialDbManager per database path in a process-wide cache and tracks which tables
 * callers have opened on each path, so the connection is released when the last opened table is
 * disposed. Table creation builds SpatiaLite SQL strings for the table, its geometry column and an
 * optional spatial index, then runs them under the manager's write lock. Queries prepare a
 * statement on the manager's connection and pass each row with a running index to a callback or
 * emit it through a Flow. Read queries take the read lock and all other queries the write lock.
 * connectOrGetDB fills the cache on demand, and the disconnect methods clear both maps before
 * asking ASpatialDbManager to close.
 */
package com.valledor.geotools.geodbs

import com.valledor.geotools.geodbs.bean.GeoDimension
import com.valledor.geotools.geodbs.bean.GeoType
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking
import org.hortonmachine.dbs.compat.IHMConnection
import org.hortonmachine.dbs.compat.IHMResultSet

object SpatialLiteConnectionsHandler {

    /**
     * Maps a db path to the table names registered by openTable; disposeTable removes the entry
     * once its set becomes empty.
     */
    private val connection2TablesMap: ConcurrentHashMap<String, MutableSet<String>> by lazy {
        ConcurrentHashMap<String, MutableSet<String>>()
    }
    /**
     * Filled by connectOrGetDB and emptied by disconnectDb, disconnectAllDb and disposeTable when
     * the last open table goes.
     */
    private val connection2DbsMap: ConcurrentHashMap<String, ASpatialDbManager> by lazy {
        ConcurrentHashMap<String, ASpatialDbManager>()
    }

    /**
     * Names are inserted as given between single quotes, e.g. roads, geom, 4326 gives SELECT
     * addgeometrycolumn('roads', 'geom', 4326, '<type>', <dimension>) with the type string and
     * dimension taken from the two enums.
     */
    private fun buildAddGeometryColumnSql(tableName: String, geomName: String, geoSrid: Int, geomType: GeoType, geomDim: GeoDimension): String {
        return StringBuilder().apply {
            append("SELECT addgeometrycolumn(")
            append('\'')
            append(tableName)
            append("', '")
            append(geomName)
            append("', ")
            append(geoSrid)
            append(", '")
            append(geomType.type)
            append("', ")
            append(geomDim.dimension)
            append(')')
        }.toString()
    }

    /**
     * For roads and geom this yields SELECT CreateSpatialIndex('roads', 'geom').
     */
    private fun buildCreateSpatialIndexSql(tableName: String, geomName: String): String {
        return StringBuilder().apply {
            append("SELECT CreateSpatialIndex(")
            append('\'')
            append(tableName)
            append("', '")
            append(geomName)
            append("')")
        }.toString()
    }

    /**
     * Each entry must be a full column definition; ["id INTEGER", "name TEXT"] for table t gives
     * CREATE TABLE t(id INTEGER,name TEXT).
     */
    private fun buildCreateTableSql(tableName: String, tableDef: List<String>): String {
        return StringBuilder()
            .append("CREATE TABLE ")
            .append(tableName)
            .append("(")
            .append(tableDef.joinToString(","))
            .append(")")
            .toString()
    }

    /**
     * Define the table columns
     */
    @JvmStatic
    fun toArray(vararg string: String) = string.toList()

    /**
     * 获取Sqlite数据库连接单例
     */
    fun connectOrGetDB(dbPath: String): ASpatialDbManager {
        // Returns the cached manager, otherwise obtains one from ASpatialDbManager.getInstance and
        // stores it under the path for later calls.
        return connection2DbsMap[dbPath] ?: ASpatialDbManager.getInstance(dbPath).also { dbs ->
            connection2DbsMap[dbPath] = dbs
        }
    }

    /**
     * Each of these five helpers fixes a Z geometry type with GeoDimension.THREE and passes
     * bForce=false, so an existing table is left as it is and 1 is returned.
     */
    fun createLineTable(dbPath: String, tableName: String, tableDef: List<String>?, geomName: String, geoSrid: Int, index: Boolean): Int {
        return createTable(dbPath, tableName, tableDef, geomName, geoSrid, GeoType.LINESTRINGZ, GeoDimension.THREE, index, false)
    }

    fun createMultiLineTable(dbPath: String, tableName: String, tableDef: List<String>?, geomName: String, geoSrid: Int, index: Boolean): Int {
        return createTable(dbPath, tableName, tableDef, geomName, geoSrid, GeoType.MULTILINESTRINGZ, GeoDimension.THREE, index, false)
    }

    fun createMultiPolygonTable(dbPath: String, tableName: String, tableDef: List<String>?, geomName: String, geoSrid: Int, index: Boolean): Int {
        return createTable(dbPath, tableName, tableDef, geomName, geoSrid, GeoType.MULTIPOLYGONZ, GeoDimension.THREE, index, false)
    }

    fun createPointTable(dbPath: String, tableName: String, tableDef: List<String>?, geomName: String, geoSrid: Int, index: Boolean): Int {
        return createTable(dbPath, tableName, tableDef, geomName, geoSrid, GeoType.POINTZ, GeoDimension.THREE, index, false)
    }

    fun createPolygonTable(dbPath: String, tableName: String, tableDef: List<String>?, geomName: String, geoSrid: Int, index: Boolean): Int {
        return createTable(dbPath, tableName, tableDef, geomName, geoSrid, GeoType.POLYGONZ, GeoDimension.THREE, index, false)
    }

    /**
     * 创建数据库表
     *
     * @param dbPath 数据库路径
     * @param tableName 表名
     * @param tableDef 表格定义
     * @param geomName 空间字段名
     * @param geoSrid 空间投影坐标系
     * @param geomType 空间类型
     * @param geomDim 空间维度
     * @param bIndex 空间索引开关
     * @param bForce 如果该表存在, true-删除该表重建, false-直接返回
     * @return 1-已存在且未重建或创建成功，0-表格定义为空
     */
    fun createTable(
        dbPath: String, tableName: String, tableDef: List<String>?,
        geomName: String, geoSrid: Int, geomType: GeoType, geomDim: GeoDimension,
        bIndex: Boolean, bForce: Boolean
    ): Int {
        // A null or empty definition returns 0 before any connection is opened.
        if (tableDef.isNullOrEmpty()) {
            return 0
        }
        val dbs = connectOrGetDB(dbPath)

        // Forcing calls dropTable, which just returns 0 when the table is absent, so it also works
        // for new tables; without forcing, an existing table returns 1 without its geometry column
        // being checked.
        if (bForce) {
            dropTable(dbPath, tableName)
        } else if (dbs.hasTable(tableName)) {
            return 1
        }

        // The order matters: addgeometrycolumn needs the table, and the index needs the geometry
        // column; all three run under one write lock and the result is 1 unless runSql throws.
        return dbs.withWriteLock {
            it.runSql(buildCreateTableSql(tableName, tableDef))
            it.runSql(buildAddGeometryColumnSql(tableName, geomName, geoSrid, geomType, geomDim))
            if (bIndex) {
                it.runSql(buildCreateSpatialIndexSql(tableName, geomName))
            }
            1
        }
    }

    /**
     * 断开指定连接
     */
    fun disconnectDb(dbPath: String): Boolean? {
        // Returns null and leaves ASpatialDbManager alone when this path isn't cached here;
        // otherwise the table tracking for the path is dropped too.
        connection2DbsMap.remove(dbPath) ?: return null
        connection2TablesMap.remove(dbPath)
        ASpatialDbManager.disconnectDb(dbPath)
        return true
    }

    /**
     * 断开所有连接
     */
    fun disconnectAllDb(): Boolean {
        // Both maps are cleared first; the result comes from ASpatialDbManager.disconnectAllDbs.
        connection2DbsMap.clear()
        connection2TablesMap.clear()
        return ASpatialDbManager.disconnectAllDbs()
    }

    /**
     * 关闭指定数据表
     */
    fun disposeTable(dbPath: String, tableName: String) {
        // Does nothing if the path isn't cached or the db lacks the table; throws if no tables are
        // tracked or this one was never opened. E.g. after opening a and b, disposing a keeps the
        // connection and disposing b disconnects the path.
        connection2DbsMap[dbPath]?.also { dbs ->
            if (dbs.hasTable(tableName)) {
                if (connection2TablesMap[dbPath].isNullOrEmpty()) throw IllegalArgumentException("The requested db has no open tables.")
                connection2TablesMap[dbPath]?.also {
                    if (!it.contains(tableName)) {
                        throw IllegalArgumentException("The requested db does not have an open table: $tableName")
                    }
                    it.remove(tableName)
                    if (it.isEmpty()) {
                        connection2TablesMap.remove(dbPath)
                        connection2DbsMap.remove(dbPath)?.also {
                            ASpatialDbManager.disconnectDb(dbPath)
                        }
                    }
                }
            }
        }
    }

    /**
     * 删除表以及表格式
     *
     * @param dbPath 关联的数据库路径
     * @param tableName 关联的表名
     */
    fun dropTable(dbPath: String, tableName: String): Int {
        val dbs = connectOrGetDB(dbPath)
        if (dbs.hasTable(tableName)) {
            // The SpatiaLite droptable call runs first, then a plain DROP TABLE IF EXISTS, which
            // does nothing if the table is already gone; an absent table returns 0 without running
            // either.
            dbs.runSql("SELECT droptable(NULL, '" + tableName + "', TRUE)")
            dbs.runSql("DROP TABLE IF EXISTS " + tableName + "")
        } else {
            return 0
        }
        return 1
    }

    /**
     * 执行只读性质的sql语句, 但不是只有Select才代表Read
     * @return 处理的行数, cb为null时返回0
     */
    fun executeReadOnlySql(dbPath: String, sql: String, cb: QueryResultCallback? = null): Int {
        // A null callback returns 0 without connecting; the inner return exits the function with
        // the row count from runQuery.
        return cb?.let { listener ->
            val dbs = connectOrGetDB(dbPath)
            return dbs.withReadLock {
                it.execOnConnection { connection -> runQuery(sql, listener, connection) }
            }
        } ?: 0
    }

    /**
     * Steps through the rows of sql on the connection, handing each to the listener.
     */
    @JvmStatic
    fun runQuery(sql: String, listener: QueryResultCallback, connection: IHMConnection): Int {
        // use closes the statement and result set even if the listener throws. Indices start at 0,
        // so three rows call the listener with 0, 1, 2 and return 3; the listener's own return
        // value is ignored.
        return connection.prepareStatement(sql).use { statement ->
            statement.executeQuery().use { resultSet ->
                var rowid = 0
                while (resultSet.next()) {
                    listener.oneRow(rowid++, resultSet)
                }
                rowid
            }
        }
    }

    /**
     * Same as executeReadOnlySql but under the write lock, for statements that change data yet
     * still return rows through executeQuery.
     */
    fun executeSql(dbPath: String, sql: String, cb: QueryResultCallback? = null): Int {
        return cb?.let { listener ->
            val dbs = connectOrGetDB(dbPath)
            return dbs.withWriteLock {
                it.execOnConnection { connection -> runQuery(sql, listener, connection) }
            }
        } ?: 0
    }

    /**
     * 在写锁内执行sql, 逐行发送 (行号, 结果集)
     */
    fun executeSqlAsync(
        dbPath: String, sql: String, context: CoroutineContext = Dispatchers.IO
    ): Flow<Pair<Int, IHMResultSet>> = object : Flow<Pair<Int, IHMResultSet>> {
        // Implemented directly, as the flow builder refuses values emitted from the runBlocking
        // coroutine below.
        override suspend fun collect(collector: FlowCollector<Pair<Int, IHMResultSet>>) {
            // Collection holds the write lock and the open result set until every row is emitted.
            // The same IHMResultSet object is sent each time, so a collector must read its columns
            // before the next emission.
            connectOrGetDB(dbPath).withWriteLock {
                it.execOnConnection { connection ->
                    connection.prepareStatement(sql).use { statement ->
                        statement.executeQuery().use { resultSet ->
                            var rowid = 0
                            // runBlocking blocks the collecting thread on the given context,
                            // Dispatchers.IO by default, until all rows are emitted.
                            runBlocking(context) {
                                while (resultSet.next()) {
                                    collector.emit(rowid++ to resultSet)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 打开指定数据表
     */
    fun openTable(dbPath: String, tableName: String) {
        // A name is registered only if the table exists; the LinkedHashSet keeps insertion order
        // and ignores duplicates, so opening a table twice needs just one dispose.
        connectOrGetDB(dbPath)?.apply {
            if (hasTable(tableName)) {
                val tableSet = connection2TablesMap.getOrPut(dbPath) { LinkedHashSet() }
                tableSet.add(tableName)
            }
        }
    }

    /**
     * oneRow receives the zero-based row index and the current result set.
     */
    interface QueryResultCallback {
        fun oneRow(rowid: Int, rs: IHMResultSet): Int
    }
}
