/*
 * Immutable 2D double vector whose operators each return a new instance, plus length,
 * normalization and dot product.
 */
package com.valledor.common.bean

import kotlin.math.sqrt

data class Vector2D(
    val x: Double,
    val y: Double
) {
    override fun hashCode(): Int {
        var result = x.hashCode()
        result = 31 * result + y.hashCode()
        return result
    }

    /**
     * compareTo makes NaN equal NaN and 0.0 differ from -0.0, consistent with Double.hashCode
     * above.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Vector2D) return false

        if (x.compareTo(other.x) != 0) return false
        if (y.compareTo(other.y) != 0) return false

        return true
    }

    operator fun plus(other: Vector2D): Vector2D = Vector2D(x + other.x, y + other.y)

    operator fun minus(other: Vector2D): Vector2D = Vector2D(x - other.x, y - other.y)

    operator fun times(scalar: Number): Vector2D = Vector2D(x * scalar.toDouble(), y * scalar.toDouble())

    /**
     * Division by zero follows Double rules, yielding infinities or NaN instead of throwing.
     */
    operator fun div(scalar: Number): Vector2D = Vector2D(x / scalar.toDouble(), y / scalar.toDouble())

    fun length(): Double = sqrt(lengthSquared())

    fun lengthSquared(): Double = (x * x + y * y)

    /**
     * (3, 4) has length 5 and becomes (0.6, 0.8); a zero vector, or one whose length is NaN, fails
     * len > 0.0 and is returned as is.
     */
    fun normalize(): Vector2D {
        val len = length()
        return if (len > 0.0)
            div(len)
        else
            this
    }

    fun dot(other: Vector2D): Double = x * other.x + y * other.y
}
