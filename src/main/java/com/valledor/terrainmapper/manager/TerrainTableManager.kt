/*
 * Manages a points table and a polygon table opened from one SpatiaLite database path, forwarding
 * each call to whichever table is open. Every operation goes through executeWithExceptionHandling,
 * so a failure prints a stack trace and yields null, or false for the open methods. Calls made
 * before a table is opened, or after it is disposed, do nothing and return null. The matching open
 * method must therefore run first, and polygonFromPoints needs the points table open.
 */
package com.valledor.terrainmapper.manager

import android.util.Log
import com.valledor.geotools.geodbs.SpatialLiteConnectionsHandler
import com.valledor.geotools.geodbs.SpatialPointTable
import com.valledor.geotools.geodbs.SpatialPolygonTable
import com.valledor.geotools.geodbs.SpatialTable

class TerrainTableManager(private val dbPath: String) {

    /**
     * Readable from outside but assigned only here; null until openPointsTable succeeds and again
     * after disposePointsTable.
     */
    var pointsTable: SpatialPointTable? = null
        private set
    private var polygonTable: SpatialPolygonTable? = null

    // Runs the action, printing and swallowing any exception (result is then null).
    private inline fun <T> executeWithExceptionHandling(action: () -> T): T? {
        return try {
            action()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun appendPointZ(x3857: Double, y3857: Double, height: Double) {
        executeWithExceptionHandling { pointsTable?.appendPointZ(x3857, y3857, height) }
    }

    fun appendPointsZ(x3857: DoubleArray, y3857: DoubleArray, height: DoubleArray) {
        executeWithExceptionHandling {
            pointsTable?.appendPointsZ(x3857, y3857, height)
        }
    }

    fun disposePointsTable() {
        // If dispose throws, the null assignment is skipped and the old reference is kept.
        executeWithExceptionHandling {
            pointsTable?.dispose()
            pointsTable = null
        }
    }

    fun disposePolygonTable() {
        executeWithExceptionHandling {
            polygonTable?.dispose()
            polygonTable = null
        }
    }

    /**
     * Null means either that no polygon table is open or that the lookup threw, and callers cannot
     * tell which.
     */
    fun findTerrainIdFromCoordinate(x3857: Double, y3857: Double, tolerance: Double): Long? {
        return executeWithExceptionHandling {
            polygonTable?.findTerrainIdFromCoordinate(x3857, y3857, tolerance)
        }
    }

    fun findTerrainIdFromJobId(jobId: Long): Long? {
        return executeWithExceptionHandling {
            polygonTable?.findTerrainIdFromJobId(jobId)
        }
    }

    fun getGeoJson(terrainId: Long): String? {
        return executeWithExceptionHandling {
            polygonTable?.getGeoJson(terrainId, -1)
        }
    }

    fun insertPolygon(fieldValue: Map<String, String>): Long? {
        return executeWithExceptionHandling {
            polygonTable?.insert(fieldValue)
        }
    }

    fun getZMaxMin(): DoubleArray? {
        return executeWithExceptionHandling { pointsTable?.getZMaxMin() }
    }

    fun openPointsTable(tableName: String): Boolean {
        return executeWithExceptionHandling {
            // An already open table is disposed before reopening; if openTable then throws,
            // pointsTable stays null and the method returns false.
            if (pointsTable != null) { disposePointsTable() }
            val table = SpatialTable.openTable(dbPath, tableName)
            if (table is SpatialPointTable) {
                pointsTable = table
                true
            } else {
                Log.e(TAG, "Failed to open table: $tableName")
                false
            }
        } ?: false
    }

    fun openPolygonTable(): Boolean {
        return executeWithExceptionHandling {
            if (polygonTable != null) { disposePolygonTable() }
            val table = SpatialTable.openTable(dbPath, "terrain_polygon")
            if (table is SpatialPolygonTable) {
                polygonTable = table
                true
            } else {
                Log.e(TAG, "Failed to open table: terrain_polygon")
                false
            }
        } ?: false
    }

    fun polygonFromPoints(terrainId: Long) {
        executeWithExceptionHandling {
            // Writes into the same "terrain_polygon" table that openPolygonTable opens, using its
            // "geom" column.
            pointsTable?.polygonFromPoints("terrain_polygon", "geom", terrainId)
        }
    }

    fun updateTable(terrainId: Long, jobId: Long? = null, triangleId: Long? = null) {
        executeWithExceptionHandling {
            // With jobId=5 and triangleId=null, this list becomes ["jobid=5"] and only rows
            // matching "id=<terrainId>" are updated.
            val updateStrings = mutableListOf<String>()
            if (jobId != null) { updateStrings.add("jobid=$jobId") }
            if (triangleId != null) { updateStrings.add("triangleid=$triangleId") }
            // If both ids are null, nothing is sent to the table.
            if (updateStrings.isNotEmpty()) {
                polygonTable?.updateTable(
                    SpatialLiteConnectionsHandler.toArray(*updateStrings.toTypedArray()),
                    "id=$terrainId"
                )
            }
        }
    }

    /**
     * Callers using the returned table directly get no exception handling.
     */
    fun getPolygonTable(): SpatialPolygonTable? = polygonTable

    companion object {
        private const val TAG = "TerrainTableManager"
    }
}
