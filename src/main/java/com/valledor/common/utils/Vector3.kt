package com.valledor.common.utils

import kotlin.math.sqrt

/**
 * 3D vector with x, y, z components
 */
data class Vector3(
    val x: Double,
    val y: Double,
    val z: Double
) {
    operator fun plus(other: Vector3) = Vector3(
        x + other.x,
        y + other.y,
        z + other.z
    )

    operator fun minus(other: Vector3) = Vector3(
        x - other.x,
        y - other.y,
        z - other.z
    )

    operator fun times(scalar: Double) = Vector3(
        x * scalar,
        y * scalar,
        z * scalar
    )

    /**
     * A zero scalar gives infinite or NaN components rather than throwing. normalize() on ZERO
     * yields all NaN, since 0.0/0.0 is NaN.
     */
    operator fun div(scalar: Double) = Vector3(
        x / scalar,
        y / scalar,
        z / scalar
    )

    operator fun unaryMinus() = Vector3(-x, -y, -z)

    /**
     * Compute the magnitude (length) of the vector
     */
    fun magnitude(): Double = sqrt(x * x + y * y + z * z)

    /**
     * Normalize the vector to unit length
     */
    fun normalize(): Vector3 = div(norm())

    /**
     * Compute the norm of the vector
     */
    fun norm(): Double = sqrt(x * x + y * y + z * z)

    /**
     * Compute the dot product of two vectors
     */
    fun dot(other: Vector3): Double = x * other.x + y * other.y + z * other.z

    /**
     * Compute the cross product of two vectors
     */
    fun cross(other: Vector3): Vector3 = Vector3(
        y * other.z - z * other.y,
        z * other.x - x * other.z,
        x * other.y - y * other.x
    )

    /**
     * Compute the distance between two points in 3D space
     */
    fun distanceTo(other: Vector3): Double {
        // For example, (0,0,0) to (3,4,0) gives 5.
        return (this - other).magnitude()
    }

    /**
     * Check if the vector is zero within epsilon
     */
    fun isZero(epsilon: Double = 1e-6): Boolean {
        // Each axis is tested separately and strictly, so (9e-7, 9e-7, 9e-7) counts as zero
        // although its length is about 1.56e-6.
        return kotlin.math.abs(x) < epsilon &&
                kotlin.math.abs(y) < epsilon &&
                kotlin.math.abs(z) < epsilon
    }

    companion object {
        val ZERO = Vector3(0.0, 0.0, 0.0)
        val UP = Vector3(0.0, 0.0, 1.0)
        val RIGHT = Vector3(0.0, 1.0, 0.0)
    }
}
