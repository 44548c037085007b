/*
 * Holds a mutable Delaunay triangulation record. It stores point coordinates per axis, triangle
 * and neighbor indices in three forms (byte blobs, flat int arrays, per-triangle lists), and
 * coordinate bounds. Every field defaults to empty or zero, so it can be filled step by step.
 */
package com.valledor.geotools.android.tri.bean

data class DelaunayTableData (
    var nPoint:Int = 0,
    var xArray:DoubleArray = DoubleArray(size = 0),
    var yArray:DoubleArray = DoubleArray(size = 0),
    var zArray:DoubleArray = DoubleArray(size = 0),
    var trianglesBlob:ByteArray = ByteArray(size = 0),
    var neighborsBlob:ByteArray = ByteArray(size = 0),
    var trianglesIntArray:IntArray = IntArray(size = 0),
    var neighborsIntArray:IntArray = IntArray(size = 0),
    var triangles: List<IntArray> = emptyList(),
    var neighbors: List<IntArray> = emptyList(),
    var zMin: Double = 0.0,
    var zMax: Double = 0.0,
    var xMin: Double = 0.0,
    var xMax: Double = 0.0,
    var yMin: Double = 0.0,
    var yMax: Double = 0.0
)
