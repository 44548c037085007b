// Stand-in for the GPU (EGL/GLES 3 off-screen render of OffScreenRenderer), which a JVM lacks: rasterises the triangles into the same RGBA-encoded heights.
package geotools_tri

object GlesRaster {
    /**
     * Same output as the shader pass: one little-endian RGBA int per pixel, bottom row first,
     * (z + 1000) * 100 in R, G, B with alpha 255 where a triangle covers the pixel centre, and
     * 0x00FFFFFF (the clear colour) elsewhere. The bound spans the whole image.
     */
    fun renderTriangles(
        left: Float, right: Float, top: Float, bottom: Float,
        width: Int, height: Int, vertices: FloatArray, indices: ShortArray
    ): IntArray {
        val pixels = IntArray(width * height) { 0x00FFFFFF }
        // The depth test: where triangles overlap, the highest z (nearest the camera) stays, the first drawn on a tie.
        val depth = DoubleArray(width * height) { Double.NEGATIVE_INFINITY }
        val sx = (right - left).toDouble() / width
        val sy = (top - bottom).toDouble() / height
        for (t in 0 until indices.size / 3) {
            val v = IntArray(3) { (indices[3 * t + it].toInt() and 0xffff) * 3 }
            val x = DoubleArray(3) { vertices[v[it]].toDouble() }
            val y = DoubleArray(3) { vertices[v[it] + 1].toDouble() }
            val z = DoubleArray(3) { vertices[v[it] + 2].toDouble() }
            val area = (x[1] - x[0]) * (y[2] - y[0]) - (x[2] - x[0]) * (y[1] - y[0])
            if (area == 0.0) continue
            // Pixel range covering the triangle's box; row 0 sits at the bound's bottom.
            val i0 = maxOf(0, ((x.min() - left) / sx).toInt() - 1)
            val i1 = minOf(width - 1, ((x.max() - left) / sx).toInt() + 1)
            val jA = ((y.min() - bottom) / sy).toInt()
            val jB = ((y.max() - bottom) / sy).toInt()
            val j0 = maxOf(0, minOf(jA, jB) - 1)
            val j1 = minOf(height - 1, maxOf(jA, jB) + 1)
            for (j in j0..j1) {
                val py = bottom + (j + 0.5) * sy
                for (i in i0..i1) {
                    val px = left + (i + 0.5) * sx
                    val w0 = ((x[1] - px) * (y[2] - py) - (x[2] - px) * (y[1] - py)) / area
                    val w1 = ((x[2] - px) * (y[0] - py) - (x[0] - px) * (y[2] - py)) / area
                    val w2 = 1.0 - w0 - w1
                    if (w0 < 0 || w1 < 0 || w2 < 0) continue
                    val pz = w0 * z[0] + w1 * z[1] + w2 * z[2]
                    if (pz <= depth[j * width + i]) continue
                    depth[j * width + i] = pz
                    val vz = ((pz + 1000.0) * 100.0).toInt()
                    pixels[j * width + i] = (vz and 0xffffff) or (0xff shl 24)
                }
            }
        }
        return pixels
    }
}
