/*
 * Keeps a SpatiaLite table of 3D points under a size cap by thinning it before each insert, and
 * derives other tables from those points: copies with plain x, y, z columns, Delaunay
 * triangulations and closed polygons. Inserts track a cached row count in pointTotal. Once that
 * count reaches maxPointTotal, repeated points are merged. From 80% of the cap, points near each
 * new point are dropped. When merging fails to shrink the table enough, tolerance grows, so later
 * merges are coarser. initTable should run first so the cached count matches the table.
 */
package com.valledor.geotools.geodbs

import java.sql.SQLException
import java.util.Locale.CHINA
import org.hortonmachine.dbs.compat.IHMResultSet

class SpatialPointTable : SpatialTable() {
    /**
     * Cached row count of the table. It is set by initTable, incremented after each successful
     * insert, and reset to the database count by removeNearestPts and removeRepeatedPoints.
     */
    private var pointTotal:Long = 0
    /**
     * Cap that triggers thinning. With the default 8000, nearest-point removal starts at 6400
     * points (8000 × 0.8) and repeated-point merging at 8000.
     */
    var maxPointTotal = 8000L
    /**
     * Distance used when merging repeated points and removing near points; appends raise it by 0.5
     * each time a merge leaves the table too full.
     */
    var tolerance = 5.0

    /**
     * Inserts one point after thinning the table; returns 0 on success, and a failed insert throws
     * after printing its stack trace. Example: at 8000 points with the default cap, if the merge
     * still returns 8000 (nothing removed) or more than 8000, tolerance rises from 5.0 to 5.5. A
     * merge failure returns -1, which leaves tolerance unchanged. Non-numeric coordinates are
     * rejected after any merge but before near-point removal.
     */
    @Throws(Exception::class)
    fun appendPointZ(x: Double, y: Double, z: Double): Int {
        // compare against the count taken before the cleanup, which updates pointTotal
        val total = pointTotal
        if(total>=maxPointTotal){
            val k = removeRepeatedPoints(tolerance)
            if(k == total || k > maxPointTotal){
                tolerance += .5
            }
        }

        if(pointTotal>= maxPointTotal*.8 && !(x.isNaN() || y.isNaN() || z.isNaN())){
            removeNearestPts(x, y, tolerance)
        }

        if (x.isNaN() || y.isNaN() || z.isNaN()) {
            throw IllegalArgumentException("Invalid coordinates: x, y, z must be valid numbers.")
        }

        // The fixed locale makes the %f values use a period as the decimal separator whatever the
        // device default is, so the SQL parses.
        val sql = String.format(
            CHINA,
            "insert into %s(%s) values(MakePointZ(%f, %f, %f, %d))",
            tableName,
            geomColumnName,
            x,
            y,
            z,
            geomSRID
        )
        try {
            dbManager?.runSql(sql)
            // Counted only once runSql returns; with no dbManager the call is skipped but the
            // count still increases.
            pointTotal++
        } catch (e: SQLException) {
            e.printStackTrace()
            throw Exception("Failed to insert point into database", e)
        }
        return 0
    }

    /**
     * Applies the same thinning rules as appendPointZ to each point, inside a single transaction.
     * Points with any NaN coordinate are skipped without error. An SQLException on one insert is
     * printed and the loop goes on, so the batch is partly committed. Any other exception rolls
     * the whole batch back and is rethrown.
     */
    fun appendPointsZ(x:DoubleArray, y:DoubleArray, z:DoubleArray){
        if(x.size != y.size || y.size != z.size){
            throw IllegalArgumentException("The length of x, y, and z arrays must be the same.")
        }
        try {
            dbManager?.runSql("BEGIN TRANSACTION")
            for( i in 0 until x.size){
                // Thinning runs inside the open transaction, so its deletes and recounts become
                // part of the batch and are rolled back with it.
                val total = pointTotal
                if(total>=maxPointTotal){
                    val k = removeRepeatedPoints(tolerance)
                    if(k == total || k > maxPointTotal){
                        tolerance += .5
                    }
                }

                if(pointTotal>= maxPointTotal*.8 && !(x[i].isNaN() || y[i].isNaN() || z[i].isNaN())){
                    removeNearestPts(x[i], y[i], tolerance)
                }

                if (x[i].isNaN() || y[i].isNaN() || z[i].isNaN()) {
                    continue
                }
                val sql = String.format(
                    CHINA,
                    "insert into %s(%s) values(MakePointZ(%f, %f, %f, %d))",
                    tableName,
                    geomColumnName,
                    x[i],
                    y[i],
                    z[i],
                    geomSRID
                )
                try {
                    dbManager?.runSql(sql)
                    pointTotal++
                } catch (e: SQLException) {
                    e.printStackTrace()
                }
            }
        } catch (e: java.lang.Exception) {
            dbManager?.runSql("ROLLBACK TRANSACTION")
            throw java.lang.Exception("Error executing batch insert", e)
        }
        dbManager?.runSql("COMMIT TRANSACTION")
    }

    /**
     * Asks SpatiaLite's knn virtual table for up to 8 features nearest to (x, y) and keeps the fid
     * of each one closer than the given tolerance, which shadows the field. A row's fid goes into
     * the slot given by its rowid; slots with no match stay -1.
     */
    fun findNearestPt(x: Double, y:Double, tolerance: Double): LongArray{
        val sql = "select fid, distance from knn where f_table_name='%s' and ref_geometry=MakePoint(%f, %f, %d) and max_items=8"

        val sql_ = String.format(CHINA, sql, tableName, x, y, geomSRID)

        val fidBuffer = longArrayOf(-1, -1, -1, -1, -1, -1, -1, -1)
        SpatialLiteConnectionsHandler.executeReadOnlySql(dbPath, sql_, object : SpatialLiteConnectionsHandler.QueryResultCallback{
            override fun oneRow(rowid: Int, rs: IHMResultSet): Int {
                val stmt = rs
                if(stmt.getDouble("distance") < tolerance){
                    if(rowid < 8){
                        fidBuffer[rowid] = stmt.getLong("fid")
                    }
                }
                return 0
            }
        })
        return fidBuffer
    }

    /**
     * Returns the largest z in index 0 and the smallest in index 1. Both stay 0.0 if the query
     * throws or calls back no row.
     */
    fun getZMaxMin(): DoubleArray{
        val minMax = DoubleArray(2)
        try {
            val sql  = "select max(z), min(z) from (select z(" + geomColumnName + ") as z from " + tableName + ")"
            SpatialLiteConnectionsHandler.executeReadOnlySql(dbPath, sql, object : SpatialLiteConnectionsHandler.QueryResultCallback{
                override fun oneRow(rowid: Int, rs: IHMResultSet): Int {
                    val stmt = rs
                    minMax[0] = stmt.getDouble(1)
                    minMax[1] = stmt.getDouble(2)
                    return 0
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return minMax
    }

    /**
     * Loads the cached count from the table; with no dbManager it becomes 0. A failed count is
     * printed and still reports true.
     */
    override fun initTable(): Boolean {
        try {
            pointTotal = dbManager?.getCount(tableName) ?: 0
        } catch (e: Exception) {
            e.printStackTrace()
            return true
        }
        return true
    }

    /**
     * Builds a table of plain x, y, z columns from the point geometries and returns its row count,
     * or -1 with no dbManager. An existing table of that name is dropped; if the drop throws, it
     * is renamed to "<name>_bad" instead. Points are reprojected with proj strings only when
     * newSrid is positive and differs from the table's SRID. Rows with any null coordinate,
     * including failed transforms, are left out.
     */
    fun newComponentTableFromPoints(newTableName: String, newSrid: Long): Long{
        var sql: String?
        val dbDriver = dbManager
        if(dbDriver == null){
            return -1
        }else{
            if(dbDriver.hasTable(newTableName)){
                try {
                    sql = "drop table " + newTableName
                    dbDriver.runSql(sql)
                }catch (e:Exception){
                    e.printStackTrace()
                    sql = "alter table %s rename to %s_bad"
                    sql = String.format(CHINA, sql, newTableName, newTableName)
                    dbDriver.runSql(sql)
                }
            }

            if(newSrid > 0 && newSrid.toInt()!= this.geomSRID){
                val projStr = getProjString(newSrid.toInt())
                val fromProj = getProjString(this.geomSRID)
                sql = String.format(
                    CHINA,
                    "create table %s as " +
                            "select x(geom) as x, " +
                            "y(geom) as y, " +
                            "z(geom) as z " +
                                "from (select st_transform(%s, %d, NULL, '%s', '%s') as geom from %s) " +
                                    "where x(geom) is not null and y(geom) is not null and z(geom) is not null",
                    newTableName, geomColumnName, newSrid, fromProj, projStr, tableName
                )
            }else{
                sql = String.format(
                    CHINA,
                    "create table %s as " +
                        "select x(%s) as x, " +
                        "y(%s) as y, " +
                        "z(%s) as z from %s " +
                            "where x(%s) is not null and y(%s) is not null and z(%s) is not null",
                    newTableName, geomColumnName, geomColumnName, geomColumnName, tableName,
                    geomColumnName, geomColumnName, geomColumnName
                )
            }
            dbDriver.runSql(sql)
            return dbDriver.getCount(newTableName)
        }
    }

    /**
     * With spatial set, builds a typed line or polygon table, puts the triangulation of all points
     * into the temporary _multi_temp table as one multi-geometry, splits it into single geometries
     * in _single_temp, copies those into the target, and drops both temporary tables. Otherwise,
     * it recreates the target as a plain table whose one row holds the whole triangulation. Both
     * paths finish by dropping _Variables. It always returns 0.
     */
    fun newDelaunayTriangulationFromPoints(newTableName: String, newColName: String, edgesOnly:Boolean,
                                           spatial: Boolean): Int
    {
        var sql: String
        val sb = StringBuilder()

        val dbManager = dbManager
        if(dbManager != null){
            if(spatial){
                if(edgesOnly){
                    SpatialLiteConnectionsHandler.createLineTable(dbPath, newTableName, defaultTableSchema, newColName, geomSRID, true)
                    SpatialLiteConnectionsHandler.createMultiLineTable(dbPath, "_multi_temp", defaultTableSchema, defaultGeomColumnName, geomSRID, false)
                }else{
                    SpatialLiteConnectionsHandler.createPolygonTable(dbPath, newTableName, defaultTableSchema, newColName, geomSRID, true)
                    SpatialLiteConnectionsHandler.createMultiPolygonTable(dbPath, "_multi_temp", defaultTableSchema, defaultGeomColumnName, geomSRID, false)
                }

                sql = "insert into %s(%s) " +
                    "select DelaunayTriangulation(st_collect(%s), %d) as %s from %s"
                // The flag passed to DelaunayTriangulation is 1 for edges only and 0 for
                // triangles, matching the line or polygon table created above.
                sql = String.format(CHINA, sql, "_multi_temp", defaultGeomColumnName,
                    geomColumnName, if(edgesOnly) 1 else 0, defaultGeomColumnName, tableName)
                dbManager.runSql(sql)

                sql = "SELECT ElementaryGeometries('%s', '%s', '%s', 'gid', 'fid') as %s FROM %s"
                sql = String.format(CHINA, sql, "_multi_temp", defaultGeomColumnName, "_single_temp", defaultGeomColumnName, "_multi_temp")
                dbManager.runSql(sql)

                sql = "insert into %s(%s) select %s from %s"
                sql = String.format(CHINA, sql, newTableName, newColName, defaultGeomColumnName, "_single_temp")
                dbManager.runSql(sql)

                SpatialLiteConnectionsHandler.dropTable(dbPath, "_multi_temp")
                SpatialLiteConnectionsHandler.dropTable(dbPath, "_single_temp")
            }else{
                sb.append("drop table if EXISTS " + newTableName + ";")
                sb.append("CREATE table " + newTableName + " as select DelaunayTriangulation(st_collect(" + geomColumnName + ")) as " + newColName + " from " + tableName + ";")
            }
            sb.append("drop table if exists _Variables")

            sql = sb.toString()
            dbManager.runSql(sql)
        }
        return 0
    }

    /**
     * Joins all points into one line in the order the aggregate reads them, closes it by appending
     * its start point, and stores the resulting polygon as the only row of a recreated table.
     * Nothing runs without a dbManager, and it always returns 0.
     */
    fun newPolygonTableFromPoints(newTableName: String?, newColName: String?): Int{
        var sql: String
        val sb = StringBuilder()
        sb.append("drop table if EXISTS _Variables;")
        sb.append(String.format(CHINA, "CREATE TEMP TABLE _Variables as select makeline(%s) as geom from %s;", geomColumnName, tableName))
        sb.append(String.format(CHINA, "drop table if EXISTS %s;", newTableName))
        sb.append(String.format(CHINA, "CREATE table %s as select makepolygon(addpoint(geom, startpoint(geom))) as %s from _Variables;", newTableName, newColName))
        sb.append("drop table _Variables")

        val dbDriver = dbManager
        if(dbDriver != null){
            sql = sb.toString()
            dbDriver.runSql(sql)
        }
        return 0
    }

    /**
     * Builds one closed polygon from all points, as newPolygonTableFromPoints does. If
     * rowidUpdating is 0 or below, the polygon is inserted and its new rowid is returned.
     * Otherwise, the row with that id is updated and the same id is returned. It returns -1 when
     * there is no dbManager or an SQLException occurs.
     */
    fun polygonFromPoints(polygonTable: String, polygonGeomCol: String, rowidUpdating: Long): Long{
        SpatialLiteConnectionsHandler.createPolygonTable(dbPath, polygonTable, defaultTableSchema, polygonGeomCol, geomSRID,true)

        var sql: String
        val sb = StringBuilder()
        sb.append("drop table if EXISTS _Variables;")
        sb.append("CREATE TABLE _Variables as select makeline(" + geomColumnName + ") as geom from " + tableName + ";")
        if(rowidUpdating <= 0){
            sql = "insert into %s(%s) select makepolygon(addpoint(geom, startpoint(geom))) as %s from _Variables;"
            sb.append(
                String.format(
                    CHINA,
                    sql,
                    polygonTable,
                    polygonGeomCol,
                    polygonGeomCol
                )
            )
        }else{
            sql = "update %s set %s=(select makepolygon(addpoint(a.geom, startpoint(a.geom))) from _Variables as a) where %s.id=%d;"
            sb.append(String.format(CHINA, sql, polygonTable, polygonGeomCol, polygonTable, rowidUpdating))
        }
        sb.append("drop table _Variables")

        val dbDriver = dbManager
        if(dbDriver != null){
            sql = sb.toString()
            try {
                dbDriver.runSql(sql)
                if(rowidUpdating <= 0){
                    // Must follow the insert on the same connection, since last_insert_rowid
                    // reports that connection's most recent insert.
                    sql = "select last_insert_rowid() from " + polygonTable
                    return dbDriver.getLong(sql)
                }else{
                    return rowidUpdating
                }
            } catch (e: SQLException) {
                e.printStackTrace()
            }
        }
        return -1
    }

    /**
     * First deletes rows whose geometry equals a 2D point at (x, y). It then finds the closest
     * point of the collected remaining points to (x, y). If that point lies within tolerance, it
     * deletes the rows equal to its Z-less text form. Any error is printed and swallowed.
     */
    fun removeNearestPts(x: Double, y: Double, tolerance: Double){
        try {
            var sql = "delete from %s where equals(%s, MakePoint(%f, %f, %d))=1"
            sql = String.format(CHINA, sql, tableName, geomColumnName, x, y, geomSRID)
            dbManager?.runSql(sql)

            var pt: String? = null
            sql = "select astext(CastToXY(cp)) as tp from (select ClosestPoint(b.cg, a.np) as cp, a.np as np from " +
                    "(select MakePoint(%f, %f, %d) as np) a," +
                    "(select collect(%s) as cg from %s) b) " +
                    "where distance(cp, np) < %f"
            sql = String.format(CHINA, sql, x, y, geomSRID, geomColumnName, tableName, tolerance)
            SpatialLiteConnectionsHandler.executeReadOnlySql(dbPath, sql, object : SpatialLiteConnectionsHandler.QueryResultCallback{
                override fun oneRow(rowid: Int, rs: IHMResultSet): Int {
                    val stmt = rs
                    pt = stmt.getString("tp")
                    return 0
                }
            })

            if(pt != null){
                sql = "delete from %s where equals(%s, GeomFromText('%s'))=1"
                sql = String.format(CHINA, sql, tableName, geomColumnName, pt)
                dbManager?.runSql(sql)
                // Recounted from the database because the deletes above may remove any number of
                // rows.
                pointTotal = dbManager?.getCount(tableName) ?: 0
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Collects every point into one multipointz, removes points repeated within the tolerance, and
     * splits the result into temp_pts. It then empties the table and refills it from temp_pts, so
     * row ids are renumbered from the pid values. It returns the new count and stores it in
     * pointTotal; if anything fails, it returns -1 and leaves pointTotal unchanged.
     */
    fun removeRepeatedPoints(tolerance:Double): Long{
        var sql: String
        var pointCount = -1L
        try {
            sql =    "select droptable(NULL, 'temp_mpt', TRUE), droptable(NULL, 'temp_pts', TRUE);" +
                    "create table temp_mpt(id INTEGER PRIMARY KEY AUTOINCREMENT);" +
                    "select addgeometrycolumn('temp_mpt', 'geom', %d, 'multipointz', 3);" +
                    "insert into temp_mpt(geom) select RemoveRepeatedPoints(collect(%s), %f) as geom from %s;" +
                    "select ElementaryGeometries('temp_mpt', 'geom', 'temp_pts', 'pid', 'gid') as geom from temp_mpt"
            sql = String.format(CHINA, sql, geomSRID, geomColumnName, tolerance, tableName)
            dbManager?.runSql(sql)
            sql = "delete from %s; insert into %s(id, %s) select pid, geom from temp_pts;select droptable(NULL, 'temp_mpt', TRUE), droptable(NULL, 'temp_pts', TRUE)"
            sql = String.format(CHINA, sql, tableName, tableName, geomColumnName)
            dbManager?.runSql(sql)
            pointCount = dbManager?.getCount(tableName) ?: -1
            pointTotal = pointCount
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return pointCount
    }

    /**
     * Rebuilds the point in row rowId with its old x and y and the new z. It returns false when
     * there is no dbManager or an SQLException occurs, and true otherwise, even when no row has
     * that id.
     */
    fun updateZ(rowId: Long, z: Double): Boolean{
        val sql = "update %s set %s=(select MakePointZ(x, y, %f, %d) " +
                    "from (select x(%s) as x,y(%s) as y from %s where id=%d)) where id=%d"
        val sql_ =  String.format(
            CHINA,
            sql,
            tableName,
            geomColumnName,
            z,
            geomSRID,
            geomColumnName,
            geomColumnName,
            tableName,
            rowId,
            rowId
        )
        try {
            dbManager?.runSql(sql_)?:return false
            return true
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return false
    }
}
