/*
 * Holds triangulated points as parallel x and y arrays with triangle, neighbor, mask and edge
 * data, where each edge is a pair of vertex indices. Edges can be flattened to index pairs or
 * coordinate quadruples, and mutable fields tie the result to a database table row.
 */
package com.valledor.geotools.android.tri.bean

/** Triangulation结果 */
data class TriangulationResult(
    val x: DoubleArray,
    val y: DoubleArray,
    val triangles: Array<IntArray>,
    val neighbors: Array<IntArray>,
    val masks: BooleanArray,
    val edges: Array<IntArray>
) {

    /** 边的顶点索引 */
    data class Edge(val start: Int, val end: Int)

    /** 点坐标 */
    data class XY(val x: Double, val y: Double)

    var dbPath = ""
    var dataTable = ""
    /**
     * Stays -1 until setTableInfo is called.
     */
    var rowId = -1L

    companion object {
        /**
         * Class name with its dots replaced by slashes.
         */
        var CLAZZ_PATH = ("com.valledor.geotools.android.tri.bean." + TriangulationResult::class.simpleName)
            .replace(".","/")
    }

    fun getEdges_2(): IntArray {
        // Edge i fills slots 2i and 2i+1, so edges [[3,5],[5,7]] give [3,5,5,7].
        var res= IntArray(edges.size * 2)
        edges.forEachIndexed { index, ints ->
            res[2 * index] = ints[0]
            res[2 * index + 1] = ints[1]
        }
        return res
    }

    /** 获取指定顶点的坐标 */
    private fun getPointCoordinates(point: Int): XY {
        // Throws if point is outside the bounds of the x or y array.
        return XY(x[point], y[point])
    }

    fun getEdgesXY(): DoubleArray {
        // Edge [0,2] with points (1,1) and (4,5) fills 1,1,4,5.
        val edgeCoordinates = DoubleArray(edges.size * 4)
        edges.forEachIndexed { index, edge ->
            val startXY = getPointCoordinates(edge[0])
            val endXY = getPointCoordinates(edge[1])
            edgeCoordinates[4 * index + 0] = startXY.x
            edgeCoordinates[4 * index + 1] = startXY.y
            edgeCoordinates[4 * index + 2] = endXY.x
            edgeCoordinates[4 * index + 3] = endXY.y
        }
        return edgeCoordinates
    }

    /**
     * 设置表信息
     * @param dbPath String - 数据库路径
     * @param dataTable String - 表名
     * @param rowId Long - 所在数据表的行索引-ID
     */
    fun setTableInfo(dbPath: String, dataTable: String, rowId: Long) {
        this.dbPath = dbPath
        this.dataTable = dataTable
        this.rowId = rowId
    }
}
