package com.valledor.coordsys.utils

/**
 * Simplified class containing values for 3D similarity transform.
 *
 * @property scale scale factor between datasets.
 * @property rotation rotation matrix between datasets.
 * @property translation translation vector between datasets.
 */
data class SimplifiedSimilarityTransform3D(
        val scale: Double,
        val rotation: List<Double>,
        val translation: List<Double>
)
