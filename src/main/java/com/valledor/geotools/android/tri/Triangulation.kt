/*
 * Wraps the triangulation held in triangulationResult and turns the untyped arrays returned by
 * trilibs into contour and edge objects. The contour methods pass the result, z values and levels
 * to trilibs, then fromNativeContourObjects unpacks the nested arrays into Contours of
 * ContourLines of Pt points. The edge methods regroup flat arrays into Edge or EdgeIndex objects.
 * With no result, the contour methods return an empty array and the edge methods return null.
 */
package com.valledor.geotools.android.tri

import com.valledor.geotools.android.tri.bean.TriangulationResult

open class Triangulation {

    var triangulationResult: TriangulationResult? = null

    constructor()

    @Throws(Exception::class)
    constructor (x:DoubleArray,y:DoubleArray) {

        // This constructor only validates the arrays; triangulationResult stays null.
        if (x.size != y.size) throw Exception("x and y must be equal-length 1-D arrays")
        if (x.size < 3) throw Exception("x and y arrays must have a length of at least 3")
    }

    fun close() {
        finalize()
    }

    fun finalize() {
    }

    @Throws(Exception::class)
    fun createCombinedContourSet(z: DoubleArray, zero: Double, lowers: DoubleArray, uppers: DoubleArray): Array<Contour> {
        val n = lowers.size
        // Empty level arrays are rejected, as well as mismatched lengths.
        if (n != uppers.size || n==0) throw Exception("lowers & uppers array must have same length and size > 0")
        return fromNativeContourObjects(
                triangulationResult?.let { trilibs.createCombinedContourSet(it,z, zero, lowers, uppers) }?: arrayOf<Any>(), false)
    }


    fun createContourSet(z: DoubleArray,levels:DoubleArray): Array<Contour> {
        return  fromNativeContourObjects(
                    triangulationResult?.let { trilibs.createContourSet(it,z, levels) }?: arrayOf<Any>(), false)

    }

    /**
     * Each entry of set is an array of DoubleArrays, one per line, holding interleaved x,y pairs;
     * with hasAltitude, the first array of the last entry holds one altitude per contour.
     */
    fun fromNativeContourObjects(set: Array<Any>, hasAltitude: Boolean): Array<Contour> {
        var m = set.size
        var altitudes: DoubleArray? = null
        if (hasAltitude) {
            // the last entry carries the altitudes of all contours
            altitudes = (set[m - 1] as Array<DoubleArray>)[0]
            // Drops the altitude entry so that it is not read as a contour.
            m--
        }
        val result = Array<Contour>(m, { Contour(0,0.0) })
        if (result.isNotEmpty())for (i in 0 until m) {
            val lines = set[i] as Array<Any?>
            val nlines = lines.size
            val altitude = if (hasAltitude) altitudes!![i] else 0.0
            val contour =  Contour(nlines, altitude)
            if (contour.contourLines.isNotEmpty()) for (j in 0 until nlines) {
                val xy = lines[j] as DoubleArray
                val npoints = xy.size
                val line = ContourLine(npoints / 2)
                // Requires an even length; for example, [1.0, 2.0, 3.0, 4.0] gives two points,
                // (1,2) and (3,4).
                for (k in xy.indices step 2) {
                    line[k/2] = Pt(xy[k], xy[k + 1])
                }
                contour.contourLines[j] = line
            }
            result[i]= contour
        }
        return result
    }

    class Pt(var x: Double, var y: Double)
    inner class Edge(var start:Pt,var end:Pt)
    class  ContourLine(size:Int) {
        val line = Array<Pt?>(size,{null})

        operator fun set(index: Int, pt: Pt){
            line[index]= pt
        }
    }

    enum class ContourType {
        Line,Filled,Border
    }
    class Contour(size:Int,var altitude:Double){
        var contourLines: Array<ContourLine?> = arrayOfNulls(size)
        var type = ContourType.Line
    }


    inner class EdgeIndex(var start:Int,var end:Int)

    fun getEdges(): Array<Edge>? {
        /**
         * Each group of four doubles is startX, startY, endX, endY, so the array length must be a
         * multiple of four.
         */
        return  triangulationResult?.let { trilibs.getEdgesXY(it) }?.toList()?.chunked(4) { (startX,startY,endX,endY)-> Edge(Pt(startX,startY),Pt(endX,endY)) }?.toTypedArray()
    }

    fun getEdgesIndex():Array<EdgeIndex>?{
        // Consecutive ints form start and end vertex pairs.
        return getEdgesRawIndex()?.toList()?.chunked(2) { (start,end)->EdgeIndex(start,end) }?.toTypedArray()
    }

    fun getEdgesRawIndex(): IntArray? {
        return triangulationResult?.let { trilibs.getEdges(it) }
    }
}
