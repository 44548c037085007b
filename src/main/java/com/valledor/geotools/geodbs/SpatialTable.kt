/*
 * Holds the metadata of one SpatiaLite geometry table and runs reads, inserts, updates and grid
 * building against it. openTable is the factory: it picks a subclass by geometry type, fills the
 * lateinit fields from the geometry-columns entry, calls initTable, then registers the table with
 * SpatialLiteConnectionsHandler. Reads go through SpatialLiteConnectionsHandler.executeReadOnlySql
 * keyed by dbPath, while writes go through dbManager and are skipped or return -1 when it is null.
 * dispose clears the manager and unregisters the table.
 */
package com.valledor.geotools.geodbs

import org.hortonmachine.dbs.compat.IHMConnection
import org.hortonmachine.dbs.compat.IHMResultSet
import org.hortonmachine.dbs.datatypes.EGeometryType

open class SpatialTable {
    /**
     * Set by openTable; reading an unset lateinit field throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tableName: String
    lateinit var dbPath: String
    lateinit var geomColumnName: String
    var geomSRID: Int = 0
    lateinit var geomType: EGeometryType
    var hasIndex = false

    val defaultTableSchema = SpatialLiteConnectionsHandler.toArray("id INTEGER PRIMARY KEY AUTOINCREMENT")
    val defaultGeomColumnName = "geom"
    var geomDimension = 0

    /**
     * Null until openTable sets it and again after dispose.
     */
    var dbManager: ASpatialDbManager? = null

    /**
     * Hook run by openTable once every field is filled.
     */
    open fun initTable(): Boolean = true

    /**
     * A negative precision becomes 12; an empty string is returned when the query yields no value.
     */
    fun getGeoJson(rowId: Long, precision: Int): String {
        var _precision = precision
        if (_precision < 0)
            _precision = 12
        return getString("select (AsGeoJSON($geomColumnName,$_precision)) " +
                "as j from $tableName where id=$rowId") ?: ""
    }

    /**
     * Each row overwrites result, so with several rows the last one wins; null when there are
     * none.
     */
    private fun getString(query: String): String? {
        var result: String? = null
        try {
            SpatialLiteConnectionsHandler.executeReadOnlySql(dbPath, query, object : SpatialLiteConnectionsHandler.QueryResultCallback {
                override fun oneRow(rowid: Int, rs: IHMResultSet): Int {
                    result = rs.getString(1)
                    return 0
                }
            })
        } catch (e: Exception) {
            throw e
        }
        return result
    }

    /**
     * 0.0 when the query returns no rows.
     */
    fun getDouble(query: String): Double {
        var result = 0.0
        try {
            SpatialLiteConnectionsHandler.executeReadOnlySql(dbPath, query, object : SpatialLiteConnectionsHandler.QueryResultCallback {
                override fun oneRow(rowid: Int, rs: IHMResultSet): Int {
                    result = rs.getDouble(1)
                    return 0
                }
            })
        } catch (e: Exception) {
            throw e
        }
        return result
    }

    /**
     * Keys and values are joined in map iteration order and written verbatim, so string values
     * must carry their own quotes: {"name":"'a'","jobid":"7"} gives INSERT INTO t (name,jobid)
     * VALUES ('a',7).
     */
    fun insert(kv: Map<String, String>): Long {
        if (kv.isEmpty())
            return -1L

        val fileInfos = StringBuilder()
        val values = StringBuilder()
        for ((i, entry) in kv.entries.withIndex()) {
            if (i > 0) {
                fileInfos.append(",")
                values.append(",")
            }
            fileInfos.append(entry.key)
            values.append(entry.value)
        }

        val sql = "INSERT INTO $tableName ($fileInfos) VALUES ($values)"

        // Runs under the write lock; -1 for an empty map or when no manager is set.
        return dbManager?.withWriteLock { it.execOnConnection { connection -> executeInsert(this, sql, connection) } }
            ?: -1
    }

    // Runs the insert and reads back the new row id; -1 when no row id is returned
    fun executeInsert(table: SpatialTable, sql: String, connection: IHMConnection): Long {
        return runCatching {
            connection.createStatement().use { statement ->
                statement.execute(sql)
                // last_insert_rowid is per connection, so it must run on the same connection as
                // the insert; the query yields one identical row per table row and only the first
                // is read.
                statement.executeQuery("select last_insert_rowid() from ${table.tableName}").use { resultSet ->
                    if (resultSet.next()) {
                        resultSet.getLong(1)
                    } else {
                        -1L
                    }
                }
            }
        }.onFailure { throw it }.getOrDefault(-1L)
    }

    /**
     * Joins all geometries into one line, closes it into a polygon and fills it with equilateral
     * triangles of edge sqrt(4A/(n·√3)), so each has area A/n: A=1000 and n=10 give an edge of
     * about 15.2. Always returns 0.
     */
    fun triangularGridFromPointZ(newTableName: String, newColName: String, numTriangles: Int): Int {

        val sqlCreate = StringBuilder(
                "DROP TABLE IF EXISTS _templine;" +
                        "DROP TABLE IF EXISTS _temppolygon;").append("DROP TABLE IF EXISTS $newTableName;")
                .append("CREATE TEMP TABLE _templine as " +
                        "select makeline($geomColumnName) as geom from $tableName;")
                .append("CREATE TEMP TABLE _temppolygon as " +
                        "select makepolygon(addpoint(geom, startpoint(geom))) as geom from _templine;")
                .append("CREATE TABLE $newTableName as " +
                        "select TriangularGrid(geom, sqrt(st_area(geom)/$numTriangles*4/sqrt(3))) " +
                        "as $newColName from _temppolygon;")
                .append("DROP TABLE _temppolygon;" +
                        "DROP TABLE _templine")
        // Nothing runs when no manager is set.
        dbManager?.runSql(sqlCreate.toString())
        return 0
    }


    /**
     * ["a=1","b=2"] with "id=3" gives UPDATE t SET a=1,b=2 WHERE id=3; a null where updates every
     * row.
     */
    fun updateTable(sets: List<String>, where: String?) {
        if (sets.isEmpty())
            return

        var set = ""
        for ((_, value) in sets.withIndex()) {
            set += value
            set += ","
        }

        // Drops the trailing comma left by the loop.
        set = set.substring(0, set.length - 1)

        var wheres = ""
        if (where != null) wheres += " WHERE $where"

        val sql = "UPDATE $tableName SET $set$wheres"
        try {
            dbManager?.runSql(sql)
        } catch (e: Throwable) {
            throw e
        }
    }

    fun dispose() {
        dbManager = null
        SpatialLiteConnectionsHandler.disposeTable(dbPath, tableName)
    }

    companion object {
        /**
         * Full PROJ definitions passed to st_transform as explicit source and target strings.
         */
        private const val EPSG4326_PROJ = "+proj=longlat +datum=WGS84 +no_defs"
        private const val EPSG32649_PROJ = "+proj=utm +zone=49 +datum=WGS84 +units=m +no_defs"
        private const val EPSG3857_PROJ =
            "+proj=merc +a=6378137 +b=6378137 +lat_ts=0.0 +lon_0=0.0 +x_0=0.0 +y_0=0 +k=1.0 +units=m +nadgrids=@null +wktext +no_defs"


        @JvmStatic
        fun isPlanarCRS(srId: Int): Boolean {
            return srId == 3857 || srId == 32649
        }

        @JvmStatic
        fun getProjString(srId: Int): String {
            // Every SRID other than 32649 and 3857 falls back to the WGS84 longitude/latitude
            // definition.
            when (srId) {
                32649 -> {
                    return EPSG32649_PROJ
                }
                3857 -> {
                    return EPSG3857_PROJ
                }
            }
            return EPSG4326_PROJ
        }

        @JvmStatic
        fun openTable(dbpath: String, tableName: String): SpatialTable? {
            val db = SpatialLiteConnectionsHandler.connectOrGetDB(dbpath)
            if (db.hasTable(tableName)) {
                val geometryColumnsForTable = db.getGeometryColumnsForTable(tableName)
                geometryColumnsForTable?.let {
                    val geometryType = geometryColumnsForTable.geometryType

                    // Point and polygon types get their subclasses; every other type gets the base
                    // class.
                    val result = when (geometryType) {
                        EGeometryType.POINT, EGeometryType.MULTIPOINT -> {
                            SpatialPointTable()
                        }
                        EGeometryType.POLYGON, EGeometryType.MULTIPOLYGON -> {
                            SpatialPolygonTable()
                        }
                        else -> {
                            SpatialTable()
                        }
                    }
                    result.dbPath = dbpath
                    result.tableName = tableName
                    result.dbManager = db
                    result.geomColumnName = geometryColumnsForTable.geometryColumnName
                    // Any nonzero flag counts as indexed.
                    result.hasIndex = geometryColumnsForTable.isSpatialIndexEnabled != 0
                    result.geomSRID = geometryColumnsForTable.srid
                    result.geomDimension = geometryColumnsForTable.coordinatesDimension
                    result.geomType = geometryColumnsForTable.geometryType

                    // Must follow the field assignments, since subclasses may read them.
                    result.initTable()

                    SpatialLiteConnectionsHandler.openTable(dbpath, tableName)
                    return result
                }
            }

            return null
        }
    }
}
