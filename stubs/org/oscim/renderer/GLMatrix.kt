// Stands in for VTM's 4x4 matrix, whose native code is in vtm-jni: the same column-major math in plain Kotlin.
package org.oscim.renderer

import android.opengl.Matrix

class GLMatrix {
    private val m = FloatArray(16).also { Matrix.setIdentityM(it, 0) }

    fun set(values: FloatArray) {
        values.copyInto(m, 0, 0, 16)
    }

    fun get(out: FloatArray) {
        m.copyInto(out, 0, 0, 16)
    }

    fun copy(other: GLMatrix) {
        other.m.copyInto(m)
    }

    /** Projects the point (x, y, z) in place, divided by w. */
    fun prj(vec: FloatArray) {
        val r = FloatArray(4)
        Matrix.multiplyMV(r, 0, m, 0, floatArrayOf(vec[0], vec[1], vec[2], 1f), 0)
        for (i in 0..2) vec[i] = r[i] / r[3]
    }

    fun multiplyRhs(rhs: GLMatrix) {
        multiplyMM(copyOf(), rhs)
    }

    fun multiplyLhs(lhs: GLMatrix) {
        multiplyMM(lhs, copyOf())
    }

    fun multiplyMM(lhs: GLMatrix, rhs: GLMatrix) {
        Matrix.multiplyMM(m, 0, lhs.m, 0, rhs.m, 0)
    }

    fun setRotation(angle: Float, x: Float, y: Float, z: Float) {
        Matrix.setRotateM(m, 0, angle, x, y, z)
    }

    fun setTranslation(x: Float, y: Float, z: Float) {
        Matrix.setIdentityM(m, 0)
        Matrix.translateM(m, 0, x, y, z)
    }

    fun setScale(x: Float, y: Float, z: Float) {
        Matrix.setIdentityM(m, 0)
        Matrix.scaleM(m, 0, x, y, z)
    }

    /** Translates by (tx, ty) after scaling x and y by [scale]. */
    fun setTransScale(tx: Float, ty: Float, scale: Float) {
        setScale(scale, scale, 1f)
        m[12] = tx
        m[13] = ty
    }

    private fun copyOf() = GLMatrix().also { it.copy(this) }

    companion object {
        @JvmStatic
        fun frustumM(m: FloatArray, offset: Int, left: Float, right: Float, bottom: Float, top: Float, near: Float, far: Float) =
            Matrix.frustumM(m, offset, left, right, bottom, top, near, far)

        @JvmStatic
        fun invertM(inv: FloatArray, invOffset: Int, m: FloatArray, offset: Int) = Matrix.invertM(inv, invOffset, m, offset)
    }
}
