/*
 * Builds SQL statements as plain strings and leaves running them to the caller. Table names and
 * ids are interpolated without quoting, so table names must be plain identifiers.
 */
package com.valledor.terrainmapper.database

object DbOperation {

    fun generateDropTerrainRelatedTablesSQL(surveyPointsTable: String, surveyPointsCompTable: String, contourLineTable: String): String {
        // A single SELECT calls droptable three times, so one statement removes all three tables.
        return "SELECT droptable(NULL, '$surveyPointsTable', TRUE), " +
                "droptable(NULL, '$surveyPointsCompTable', TRUE), " +
                "droptable(NULL, '$contourLineTable', TRUE)"
    }

    fun generateSelectTerrainPolygonByTerrainIdSQL(terrainId: Long): String {
        return "SELECT * FROM terrain_polygon WHERE id = $terrainId"
    }

    fun generateSelectTerrainPolygonByJobIdSQL(jobId: Long): String {
        // Returns at most one row, the newest for the job: rows with ids 3 and 7 and jobid 5 give
        // id 7.
        return "SELECT * FROM terrain_polygon WHERE jobid = $jobId ORDER BY id DESC LIMIT 1"
    }

    fun generateDeleteByIdSQL(tableName: String, id: Long): String {
        return "DELETE FROM $tableName WHERE id = $id"
    }

    fun generateDeleteUnusedTerrainDelaunayTrianglesSQL(): String {
        // Deletes the triangles that no polygon references. The IS NOT NULL filter matters because
        // NOT IN against a list that contains NULL matches nothing, so without it no rows would be
        // deleted.
        return "DELETE FROM terrain_delaunay_tri WHERE id NOT IN (SELECT triangleid FROM terrain_polygon WHERE triangleid IS NOT NULL)"
    }

    fun generateRenameTableSQL(oldTableName: String, newTableName: String): String {
        return "ALTER TABLE $oldTableName RENAME TO $newTableName"
    }

}
