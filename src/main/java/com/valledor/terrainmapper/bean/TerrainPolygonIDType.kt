/*
 * Tells apart the two ID kinds that TerrainPolygon carries: terrainId (TERRAIN_ID) and jobId
 * (JOB_ID).
 */
package com.valledor.terrainmapper.bean

enum class TerrainPolygonIDType{
    TERRAIN_ID,//地形调查ID
    JOB_ID//作业任务ID
}
