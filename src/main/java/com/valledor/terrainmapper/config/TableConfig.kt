/*
 * Holds the table names, column names, SRIDs and column schemas that the SQL builders and
 * table-creation code share, so both agree on identifiers. The schema arrays hold only the
 * non-geometry columns; the geometry column GEOM is passed separately when a spatial table is
 * created. The SRID constants are EPSG codes: 4326 is WGS84 latitude/longitude and 3857 is Web
 * Mercator.
 */
package com.valledor.terrainmapper.config

import com.valledor.geotools.geodbs.SpatialLiteConnectionsHandler

object TableConfig {

    // ======================== 1. 表名 ========================
    const val TABLE_NAME_SURVEY_POINTS = "survey_points"

    const val TABLE_NAME_TERRAIN_POLYGON = "terrain_polygon"
    const val TABLE_NAME_TERRAIN_DELAUNAY_TRI = "terrain_delaunay_tri"

    const val TABLE_NAME_SURVEY_PTCOMP = "survey_ptcomp"

    const val TABLE_NAME_CONTOUR_LINE = "contour_line"
    /**
     * Evaluates to "contour_line_".
     */
    const val CONTOUR_LINE_FILE_PREFIX = "${TABLE_NAME_CONTOUR_LINE}_"

    // ======================== 2. 列名（含主键）========================
    const val GEOM = "geom"
    /**
     * DbOperation writes "id", "jobid" and "triangleid" as literals in its SQL, so renaming any of
     * these columns means changing those strings as well.
     */
    const val TERRAIN_ID = "id"
    const val JOB_ID = "jobid"
    const val TRIANGLE_ID = "triangleid"
    const val TOLERANCE = "tolerance"

    // ======================== 3. SRID ========================
    const val SR_ID_4326 = 4326
    const val SR_ID_3857 = 3857

    // ======================== 4. 空间表-表结构 ======
    val SCHEMA_TERRAIN_POLYGON_TABLE = SpatialLiteConnectionsHandler.toArray(

        // 1. 地形ID（主键）
        "${TERRAIN_ID} INTEGER PRIMARY KEY AUTOINCREMENT",

        // 2. 作业ID
        "${JOB_ID} INTEGER",

        // 3. 绑定Delaunay三角形ID
        "${TRIANGLE_ID} INTEGER",

        // 4. 简化容差
        "${TOLERANCE} REAL",

        )

    /**
     * Holds only an autoincrement id; DbHelper.createSurveyPointsTable uses it for survey point
     * tables.
     */
    val SCHEMA_DEFAULT_TABLE = SpatialLiteConnectionsHandler.toArray(

        // 1. id
        "${TERRAIN_ID} INTEGER PRIMARY KEY AUTOINCREMENT",

        )


    const val BOUNDARY_POINT_PREFIX = "boundary_point_"
    const val INTERNAL_POINT_PREFIX = "internal_point_"

}
