/*
 * Looks up polygon features near a point and reads the area and vertex count of a feature,
 * building SpatiaLite SQL from the table metadata inherited from SpatialTable. A point search
 * queries the SpatialIndex virtual table with a buffer whose tolerance is always measured in
 * EPSG:3857 units, reprojecting from and back to the table's SRID when they differ. Area is
 * measured in a planar system, reprojecting to 3857 when the table's SRID is not planar. When no
 * manager is set or a query throws, the lookups return -1 or 0.
 */
package com.valledor.geotools.geodbs

import java.util.Locale

class SpatialPolygonTable : SpatialTable() {
    /**
     * 查找包含指定坐标的边界框的要素 ID
     */
    fun findAtPoint(x: Double, y: Double, tolerance: Double): Long {
        // Same query as findTerrainIdFromCoordinate, so both give the same result for the same
        // arguments.
        return findTerrainIdFromCoordinate(x, y, tolerance)
    }

    /**
     * 查找包含指定坐标的边界框的要素 ID
     */
    fun findTerrainIdFromCoordinate(x: Double, y: Double, tolerance: Double): Long {
        val sql: String
        // The point is moved into 3857, buffered by tolerance there, then moved back so the search
        // frame is in the table's own SRID; for a 4326 table, tolerance 5 means 5 units of 3857,
        // not 5 degrees.
        if (geomSRID != 3857) {
            val from = getProjString(geomSRID)
            val to = getProjString(3857)
            // Locale.CHINA keeps '.' as the decimal separator that SQL needs, and %f writes six
            // decimal places.
            sql = String.format(
                    Locale.CHINA, "select rowid from SpatialIndex where f_table_name='%s' and " +
                    "search_frame=st_transform(ST_Buffer(st_transform(makepoint(%f, %f, %d), 3857, NULL, '%s', '%s'), %f)," +
                    "%d, NULL, '%s', '%s') order by rowid desc",
                    tableName, x, y, geomSRID, from, to, tolerance, geomSRID, to, from)
        } else {
            sql = String.format(
                    Locale.CHINA, "select rowid from SpatialIndex where f_table_name='%s' and " +
                    "search_frame=ST_Buffer(makepoint(%f, %f, 3857), %f) order by rowid desc",
                    tableName, x, y, tolerance)
        }
        // The first row of the descending order, the highest matching rowid, is the one read; -1
        // when no manager is set or the query throws.
        return dbManager?.let {
            try {
                it.getLong(sql)
            } catch (e: Exception) {
                e.printStackTrace()
                -1L
            }
        } ?: -1L
    }

    /**
     * 根据 JOB_ID 查找边界
     */
    fun findTerrainIdFromJobId(jobId: Long): Long {
        // Runs under the manager's read lock; -1 when no manager is set.
        return dbManager?.withReadLock { db ->
            db.getLong(
                    """SELECT * FROM $tableName WHERE jobid = $jobId ORDER BY id DESC LIMIT 1""".trimIndent())
        } ?: -1
    }

    fun getArea(rowId: Long): Double {
        val sql: String
        // Only 3857 and 32649 count as planar; any other SRID is reprojected to 3857, so the
        // result is in square 3857 units.
        if (isPlanarCRS(geomSRID)) {
            sql = String.format(
                    Locale.CHINA, "select ST_Area(%s) from %s where id=%d", geomColumnName,
                    tableName, rowId)
        } else {
            val from = getProjString(geomSRID)
            val to = getProjString(3857)
            sql = String.format(
                    Locale.CHINA, "select ST_Area(st_transform(%s, 3857, NULL, '%s', '%s')) from %s where id=%d",
                    geomColumnName, from, to, tableName, rowId)
        }
        // getDouble gives 0.0 when the row does not exist.
        return getDouble(sql)
    }

    fun getNumPoints(rowid: Long): Long {
        val sql = String.format(
                Locale.CHINA, "select st_npoints(%s) from %s where id=%d",
                geomColumnName, tableName, rowid)
        // 0 when no manager is set or the query throws.
        return dbManager?.let {
            try {
                it.getLong(sql)
            } catch (e: Exception) {
                e.printStackTrace()
                0L
            }
        } ?: 0L
    }


    fun unionPolygon(lon: Double, lat: Double, tolerence: Double): Long {
        return 0
    }
}
