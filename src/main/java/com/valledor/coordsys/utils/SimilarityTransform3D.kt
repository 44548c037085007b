package com.valledor.coordsys.utils

import org.apache.commons.math3.linear.RealMatrix
import org.apache.commons.math3.linear.RealVector

/**
 * Simple class containing values for 3D similarity transform.
 *
 * @property scale scale factor between datasets
 * @property R rotation matrix between datasets
 * @property t translation vector between datasets
 */
data class SimilarityTransform3D(
        val scale: Double,
        val R: RealMatrix,
        val t: RealVector
) {
}
