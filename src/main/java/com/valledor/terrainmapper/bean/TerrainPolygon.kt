package com.valledor.terrainmapper.bean

/**
 * Each ID defaults to -1 and tolerance to 0.0, allowing a no-argument instance.
 */
data class TerrainPolygon(
    var terrainId: Long =-1,//地形调查ID
    var jobId:Long =-1,//作业任务ID
    var triangleId: Long =-1,//三角网ID
    var tolerance: Double= 0.0//简化容差
)
