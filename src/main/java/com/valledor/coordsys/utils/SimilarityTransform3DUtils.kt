package com.valledor.coordsys.utils

import com.valledor.coordsys.delegate.AuthorizationDelegate
import org.apache.commons.math3.exception.OutOfRangeException
import org.apache.commons.math3.exception.util.LocalizedFormats
import org.apache.commons.math3.linear.ArrayRealVector
import org.apache.commons.math3.linear.LUDecomposition
import org.apache.commons.math3.linear.MatrixUtils
import org.apache.commons.math3.linear.SingularValueDecomposition
import kotlin.math.sqrt

/**
 * Computes and applies 3D similarity transformations estimated in a least-squares sense
 * between two corresponding point sets (SVD based).
 */
object SimilarityTransform3DUtils {

    private val auth by AuthorizationDelegate()

    /**
     * Applies 3D similarity transformation to the point cloud.
     *
     * @param points original point cloud.
     * @param transform similarity 3D transformation to be applied to the point cloud.
     */
    fun applySimilarityTransform3D(points: Array<DoubleArray>, transform: SimilarityTransform3D): Array<DoubleArray> {
        // Reading the delegated property invokes AuthorizationDelegate on every call, before any
        // point is processed.
        auth
        return points.map { point ->
            val Rx = transform.R.operate(point)
            val t = (transform.t as ArrayRealVector).dataRef.clone()
            // Each point becomes scale * R * p + t.
            Rx.zip(t) { r, tr -> transform.scale * r + tr }.toDoubleArray()
        }.toTypedArray()
    }
    /**
     * Estimates 3D similarity transformation in a least-squares sense between datasets.
     * P and Q matrices must be of the same size. k-th point of P corresponds to k-th point of Q, which means that
     * first point of P transforms to first point of Q, second point of P transforms to second point of Q, and so on.
     *
     * @param P source point cloud.
     * @param Q target point cloud.
     */
    fun estimateSimilarityTransform3D(P: Array<DoubleArray>, Q: Array<DoubleArray>): SimilarityTransform3D {
        auth
        // Only the first row of each set is checked for three columns, and an empty P fails on
        // P[0] before the message is built.
        require(P.size == Q.size && P[0].size == 3 && Q[0].size == 3) { "P and Q must be Nx3 matrices" }
        val n = P.size

        // Calculate centroid
        val pMean = P.reduce { l, r -> l.zip(r) { a, b -> a + b }.toDoubleArray() }.map { it / n }.toDoubleArray()
        val qMean = Q.reduce { l, r -> l.zip(r) { a, b -> a + b }.toDoubleArray() }.map { it / n }.toDoubleArray()

        // Subtract centroid
        val pCentered = P.map { p -> p.zip(pMean) { a, b -> a - b }.toDoubleArray() }.toTypedArray()
        val qCentered = Q.map { q -> q.zip(qMean) { a, b -> a - b }.toDoubleArray() }.toTypedArray()

        // One point has zero spread, so the scale ratio would be 0/0; it falls back to identity
        // rotation, scale 1 and a pure offset.
        if (n == 1) {
            val R = MatrixUtils.createRealMatrix(3, 3)
            for (i in 0 until 3) {
                R.setEntry(i, i, 1.0)
            }
            val t = ArrayRealVector(Q[0].zip(P[0]) { q, p -> q - p }.toDoubleArray())
            return SimilarityTransform3D(1.0, R, t)
        }

        // Calculate scale
        val scale = sqrt(qCentered.fold(0.0) { acc, doubles ->
            acc + doubles.fold(0.0) { f, d -> f + d*d }
        } / pCentered.fold(0.0) { acc, doubles ->
            acc + doubles.fold(0.0) { f, d -> f + d*d }
        })

        // Calculate covariance matrix
        val H = MatrixUtils.createRealMatrix(3, 3)
        // H[i][j] sums pCentered[k][i] * qCentered[k][j] over all points, the 3x3 cross-covariance
        // of the centred sets.
        for (i in 0 until 3) {
            for (j in 0 until 3) {
                var sum = 0.0
                for (k in pCentered.indices) {
                    sum += pCentered[k][i] * qCentered[k][j]
                }
                H.setEntry(i, j, sum)
            }
        }

        // Singular Value Decomposition to find closest Rotation Matrix
        val svd = SingularValueDecomposition(H)
        val V = svd.v
        val U = svd.u

        var R = V.multiply(U.transpose())

        // Determinant of R from its LU decomposition
        val lu = LUDecomposition(R)
        // A singular R gives det 0, so no reflection correction is applied.
        val det: Double = lu.determinant
        // A negative determinant means V·Uᵀ is a reflection; the sign flip below turns it into a
        // proper rotation.
        if (det < 0.0) {
            // Negate the last column of V so that R is a rotation, not a reflection
            V.setColumn(V.columnDimension - 1, V.getColumn(V.columnDimension - 1).map { -it }.toDoubleArray())
            R = V.multiply(U.transpose())
        }

        // Compute translation
        val t = ArrayRealVector(3)
        for (i in 0 until 3) {
            // t = qMean - scale * R * pMean, so the source centroid maps exactly onto the target
            // centroid. With scale 2, R identity, pMean (1,0,0) and qMean (5,0,0), t is (3,0,0).
            val value = qMean[i] - R.getRow(i).zip(pMean) { r, p -> r * p }.sum() * scale
            val data = t.dataRef
            try {
                data[i] = value
            } catch (e: IndexOutOfBoundsException) {
                if (i < 0 || i >= data.size) {
                    throw OutOfRangeException(LocalizedFormats.INDEX, i, 0, data.size - 1)
                }
            }
        }

        return SimilarityTransform3D(scale, R, t)
    }

    /**
     * Makes PODO class of the transform model.
     */
    fun SimilarityTransform3D.simplify(): SimplifiedSimilarityTransform3D {
        val rotation = R.data.flatMap { it.toList() }
        val translation = (t as ArrayRealVector).dataRef.clone().toList()
        return SimplifiedSimilarityTransform3D(scale, rotation, translation)
    }

    /**
     * Converts PODO class of the transform model back to a similarity transform.
     */
    fun SimplifiedSimilarityTransform3D.toSimilarityTransform3D(): SimilarityTransform3D {
        val R = MatrixUtils.createRealMatrix(3, 3)
        for (i in 0 until 3) {
            // rotation needs at least nine values in row-major order, as simplify writes them;
            // fewer throws IndexOutOfBoundsException.
            for (j in 0 until 3) {
                R.setEntry(i, j, rotation[i * 3 + j])
            }
        }
        val t = ArrayRealVector(translation.toDoubleArray())
        return SimilarityTransform3D(scale, R, t)
    }

}
