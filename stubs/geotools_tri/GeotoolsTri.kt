// Stand-in for the native library libgeotools_tri.so (JNI behind trilibs): Delaunay triangulation through JTS, contour lines and filled contour bands from the triangles.
package geotools_tri

import android.opengl.GLES30
import com.valledor.geotools.android.tri.bean.ContourDataResult
import com.valledor.geotools.android.tri.bean.DelaunayResult
import com.valledor.geotools.android.tri.bean.InsertContourData
import com.valledor.geotools.android.tri.bean.TriangulationResult
import java.nio.ByteOrder
import org.locationtech.jts.geom.Coordinate
import org.locationtech.jts.geom.Geometry
import org.locationtech.jts.geom.GeometryFactory
import org.locationtech.jts.geom.LineString
import org.locationtech.jts.geom.Polygon
import org.locationtech.jts.io.ByteOrderValues
import org.locationtech.jts.io.WKBWriter
import org.locationtech.jts.operation.linemerge.LineMerger
import org.locationtech.jts.operation.union.UnaryUnionOp
import org.locationtech.jts.triangulate.DelaunayTriangulationBuilder

object GeotoolsTri {
    private val factory = GeometryFactory()

    /** Triangles as counter-clockwise vertex indices; neighbors[t][j] is the triangle across edge j -> j+1, or -1. */
    fun delaunayImpl(npoint: Int, x: DoubleArray, y: DoubleArray): DelaunayResult {
        // Coordinates are shifted to the first point so that large projected values keep their precision.
        val x0 = x[0]
        val y0 = y[0]
        val index = HashMap<Coordinate, Int>()
        val coords = ArrayList<Coordinate>(npoint)
        for (i in 0 until npoint) {
            val c = Coordinate(x[i] - x0, y[i] - y0)
            if (index.putIfAbsent(c, i) == null) coords.add(c)
        }
        val builder = DelaunayTriangulationBuilder()
        builder.setSites(coords)
        val triangles = ArrayList<IntArray>()
        for (item in builder.subdivision.getTriangleCoordinates(false)) {
            val v = item as Array<*>
            val t = IntArray(3) { index.getValue(Coordinate((v[it] as Coordinate).x, (v[it] as Coordinate).y)) }
            val cross = (x[t[1]] - x[t[0]]) * (y[t[2]] - y[t[0]]) - (y[t[1]] - y[t[0]]) * (x[t[2]] - x[t[0]])
            if (cross == 0.0) continue
            if (cross < 0) t[1] = t[2].also { t[2] = t[1] }
            triangles.add(t)
        }
        val tris = triangles.toTypedArray()
        return DelaunayResult(tris, neighborsOf(tris))
    }

    private fun neighborsOf(triangles: Array<IntArray>): Array<IntArray> {
        val edgeOwner = HashMap<Long, Int>()
        triangles.forEachIndexed { t, tri -> for (j in 0..2) edgeOwner[key(tri[j], tri[(j + 1) % 3])] = t }
        return Array(triangles.size) { t ->
            val tri = triangles[t]
            IntArray(3) { j -> edgeOwner[key(tri[(j + 1) % 3], tri[j])] ?: -1 }
        }
    }

    private fun key(a: Int, b: Int) = (a.toLong() shl 32) or (b.toLong() and 0xffffffffL)

    /** Each undirected edge once, as [start, end]; no triangle is masked. */
    fun generateTriangulation(
        cx: DoubleArray, cy: DoubleArray, triangles: Array<IntArray>, neighbors: Array<IntArray>
    ): TriangulationResult {
        val edges = ArrayList<IntArray>()
        triangles.forEachIndexed { t, tri ->
            for (j in 0..2) {
                val n = neighbors[t][j]
                if (n == -1 || n > t) edges.add(intArrayOf(tri[j], tri[(j + 1) % 3]))
            }
        }
        return TriangulationResult(cx, cy, triangles, neighbors, BooleanArray(triangles.size), edges.toTypedArray())
    }

    /**
     * Mode 0 gives the contour lines at each level; any other mode gives, for each level, the
     * filled band from the level below (zMin for the first) up to it, as closed rings. Each
     * line is also returned as a 2D WKB LineString in native byte order, for the contour table.
     */
    fun generateContourBeta(
        cx: DoubleArray, cy: DoubleArray, triangles: Array<IntArray>, neighbors: Array<IntArray>,
        levels: DoubleArray, mode: Int, nPoints: Int, z: DoubleArray, zMin: Double, zMax: Double
    ): ContourDataResult {
        val order = if (ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN) ByteOrderValues.LITTLE_ENDIAN else ByteOrderValues.BIG_ENDIAN
        val wkb = WKBWriter(2, order)
        val sets = levels.mapIndexed { i, level ->
            if (mode == 0) isolines(cx, cy, triangles, z, level)
            else band(cx, cy, triangles, z, if (i == 0) zMin else levels[i - 1], level)
        }
        val contours = sets.mapIndexed { i, lines ->
            InsertContourData(levels[i], Array(lines.size) { wkb.write(toLine(lines[it])) })
        }
        return ContourDataResult(Array(sets.size) { sets[it].toTypedArray() }, contours)
    }

    /** The contour lines at each level: one array of x,y lines per level. */
    fun createContourSetFromTriangulation(
        cx: DoubleArray, cy: DoubleArray, triangles: Array<IntArray>, neighbors: Array<IntArray>,
        z: DoubleArray, levels: DoubleArray
    ): Array<Any> = Array(levels.size) { isolines(cx, cy, triangles, z, levels[it]).toTypedArray() }

    /** For each lowers[i], uppers[i] pair, the filled band where z - zero lies between them, as closed rings. */
    fun createCombinedContourSetArray(
        cx: DoubleArray, cy: DoubleArray, triangles: Array<IntArray>,
        z: DoubleArray, zero: Double, lowers: DoubleArray, uppers: DoubleArray
    ): Array<Any> = Array(lowers.size) { band(cx, cy, triangles, z, zero + lowers[it], zero + uppers[it]).toTypedArray() }

    /** Reads the bound framebuffer into the bound pixel-pack buffer. */
    fun glReadPixels(x: Int, y: Int, width: Int, height: Int, format: Int, type: Int) {
        GLES30.glReadPixels(x, y, width, height, format, type, 0)
    }

    private fun toLine(xy: DoubleArray): LineString =
        factory.createLineString(Array(xy.size / 2) { Coordinate(xy[2 * it], xy[2 * it + 1]) })

    /** Where level crosses edge a-b, worked out the same way from both triangles sharing it. */
    private fun cross(cx: DoubleArray, cy: DoubleArray, z: DoubleArray, a: Int, b: Int, level: Double): Coordinate {
        val p = minOf(a, b)
        val q = maxOf(a, b)
        val t = (level - z[p]) / (z[q] - z[p])
        return Coordinate(cx[p] + t * (cx[q] - cx[p]), cy[p] + t * (cy[q] - cy[p]))
    }

    private fun isolines(cx: DoubleArray, cy: DoubleArray, triangles: Array<IntArray>, z: DoubleArray, level: Double): List<DoubleArray> {
        val merger = LineMerger()
        for (tri in triangles) {
            val points = ArrayList<Coordinate>(2)
            for (j in 0..2) {
                val a = tri[j]
                val b = tri[(j + 1) % 3]
                // A vertex exactly on the level counts as above it.
                if ((z[a] >= level) != (z[b] >= level)) points.add(cross(cx, cy, z, a, b, level))
            }
            if (points.size == 2 && points[0] != points[1]) merger.add(factory.createLineString(points.toTypedArray()))
        }
        return merger.mergedLineStrings.map { flatten((it as LineString).coordinates) }
    }

    private fun band(cx: DoubleArray, cy: DoubleArray, triangles: Array<IntArray>, z: DoubleArray, lo: Double, hi: Double): List<DoubleArray> {
        val pieces = ArrayList<Geometry>()
        for (tri in triangles) {
            val ring = ArrayList<Coordinate>(7)
            for (j in 0..2) {
                val a = tri[j]
                val b = tri[(j + 1) % 3]
                if (z[a] in lo..hi) ring.add(Coordinate(cx[a], cy[a]))
                // Crossings inside the edge, in order from a to b.
                val crossings = listOf(lo, hi).filter { it > minOf(z[a], z[b]) && it < maxOf(z[a], z[b]) }
                ring.addAll((if (z[b] < z[a]) crossings.reversed() else crossings).map { cross(cx, cy, z, a, b, it) })
            }
            if (ring.size < 3) continue
            ring.add(ring[0])
            val piece = factory.createPolygon(ring.toTypedArray())
            if (piece.area > 0) pieces.add(piece)
        }
        if (pieces.isEmpty()) return emptyList()
        val union = UnaryUnionOp.union(pieces)
        val rings = ArrayList<DoubleArray>()
        for (i in 0 until union.numGeometries) {
            val polygon = union.getGeometryN(i) as? Polygon ?: continue
            rings.add(flatten(polygon.exteriorRing.coordinates))
            for (h in 0 until polygon.numInteriorRing) rings.add(flatten(polygon.getInteriorRingN(h).coordinates))
        }
        return rings
    }

    private fun flatten(coords: Array<Coordinate>) = DoubleArray(coords.size * 2) { if (it % 2 == 0) coords[it / 2].x else coords[it / 2].y }
}
