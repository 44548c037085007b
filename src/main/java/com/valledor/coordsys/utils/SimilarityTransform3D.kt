package com.valledor.coordsys.utils

import linalg.ColumnSet
import linalg.Matrix

/**
 * Simple class containing values for 3D similarity transform.
 *
 * @property scale scale factor between datasets
 * @property R rotation matrix between datasets
 * @property t translation vector between datasets
 */
data class SimilarityTransform3D(
        val scale: Double,
        val R: Matrix,
        val t: ColumnSet
) {
}
