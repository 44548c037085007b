/*
 * Adjusts heights by a constant offset, a tilted plane, a quadratic surface, or a value
 * interpolated from a gridded model held as GRI, SGF or GGF data. The fitted methods add their
 * terms to the input height and round to three decimals; noCorrection only rounds. Each grid
 * method clamps the point to the grid bounds, derives a cell index and fractional position along
 * each axis, and subtracts the bilinearly interpolated grid value only when the point was already
 * inside those bounds. The isWithin checks test the same inclusive bounds, so a caller can know
 * beforehand whether a grid correction will change the height. No state is kept between calls; the
 * only shared data are the parsed grid objects passed in.
 */
package com.valledor.coordsys.utils

import kotlin.math.pow
import kotlin.math.round

object VerticalCorrection {
    /**
     * Returns the height unchanged except for rounding to the nearest thousandth, giving the same
     * precision as the fitted models.
     */
    fun noCorrection(height: Double): Double = roundToThreeDecimalPlaces(height)

    /**
     * Adds the constant a0 before rounding; for example 100.0 with a0 = -0.4567 gives 99.5433,
     * which rounds to 99.543.
     */
    fun fixedDifference(height: Double, a0: Double): Double =
        roundToThreeDecimalPlaces(height + a0)

    /**
     * Shifts the height by a constant plus a plane tilted about (northOrigin, eastOrigin), then
     * rounds to three decimals.
     */
    fun verticalAdjustment(
        height: Double,
        northing: Double,
        easting: Double,
        adjustmentParam: Double,
        northSlope: Double,
        eastSlope: Double,
        northOrigin: Double,
        eastOrigin: Double
    ): Double {
        // Slopes are scaled by 1e-6, so they count per million coordinate units: northSlope 2.0 at
        // 1000 units north of northOrigin contributes 0.002; the east term works the same way, and
        // both vanish at the origin.
        val result = adjustmentParam +
                northSlope * (northing - northOrigin) * 1e-6 +
                eastSlope * (easting - eastOrigin) * 1e-6 +
                height
        return roundToThreeDecimalPlaces(result)
    }

    fun planeFitting(
        height: Double,
        northing: Double,
        easting: Double,
        a0: Double,
        a1: Double,
        a2: Double,
        northOrigin: Double,
        eastOrigin: Double,
    ): Double {
        // Same plane as verticalAdjustment, but a1 and a2 are applied without the 1e-6 scale, so
        // they must be given per coordinate unit; a1 = 0.001 at 1000 units north of the origin
        // adds 1.0.
        val result = a0 + a1 * (northing - northOrigin) + a2 * (easting - eastOrigin) + height
        return roundToThreeDecimalPlaces(result)
    }

    fun surfaceFitting(
        height: Double,
        northing: Double,
        easting: Double,
        a0: Double,
        a1: Double,
        a2: Double,
        a3: Double,
        a4: Double,
        a5: Double,
        northOrigin: Double,
        eastOrigin: Double,
    ): Double {
        // Second-order surface in dn = northing - northOrigin and de = easting - eastOrigin: a0 +
        // a1·dn + a2·de + a3·dn² + a4·de² + a5·dn·de, added to the height; for example dn = 10, de
        // = 20, a3 = 0.001, a5 = 0.0005 and other coefficients zero give 0.1 + 0.1 = 0.2.
        val result = a0 + a1 * (northing - northOrigin) + a2 * (easting - eastOrigin) +
                a3 * (northing - northOrigin).pow(2) + a4 * (easting - eastOrigin).pow(2) +
                a5 * (northing - northOrigin) * (easting - eastOrigin) +
                height
        return roundToThreeDecimalPlaces(result)
    }

    /**
     * Needs latMin ≤ latMax and longMin ≤ longMax, since coerceIn throws IllegalArgumentException
     * on an empty range, and at least one row and one column, or the later index clamp to gridSize
     * - 1 throws the same way.
     */
    fun applyGriCorrection(height: Double, latitude: Double, longitude: Double, griData: GriParser.GriData): Double {
        val lat = latitude.coerceIn(griData.latMin, griData.latMax)
        val lon = longitude.coerceIn(griData.longMin, griData.longMax)
        // Clamping and comparing with the original acts as the bounds test: a point outside the
        // grid, or a NaN coordinate (NaN never equals itself), goes to the else branch and gets
        // its height back unchanged and unrounded.
        if (lat == latitude && lon == longitude) {
            // Row index counts from latMax when rows run downward and from latMin otherwise,
            // truncated toward zero; for example latMin 40, latInterval 0.5 and lat 41.3 ascending
            // give 2.6, so row 2, while latMax 45 descending gives 7.4, so row 7.
            var latIndex = if (griData.latDescending) {
                ((griData.latMax - lat) / griData.latInterval).toInt()
            } else {
                ((lat - griData.latMin) / griData.latInterval).toInt()
            }

            var lonIndex = if (griData.longDescending) {
                ((griData.longMax - lon) / griData.longInterval).toInt()
            } else {
                ((lon - griData.longMin) / griData.longInterval).toInt()
            }

            // Ensure indices do not exceed bounds
            latIndex = latIndex.coerceIn(0, griData.latGridSize - 1)
            // If the bounds span more intervals than the grid has samples, or float division lands
            // just past the edge, the raw index can exceed the last row or column; clamping keeps
            // the flat-array reads in range, and the interpolator then ignores the fraction on
            // that axis.
            lonIndex = lonIndex.coerceIn(0, griData.longGridSize - 1)

            // Longitude fraction mirrors the latitude one below, measured from the chosen grid
            // line in the direction given by longDescending.
            val lonFrac = if (griData.longDescending) {
                (griData.longMax - griData.longInterval * lonIndex - lon) / griData.longInterval
            } else {
                (lon - (griData.longMin + griData.longInterval * lonIndex)) / griData.longInterval
            }


            // Fraction is the distance from the chosen grid line to the point in intervals,
            // measured the same way as the index; continuing the example, ascending gives (41.3 -
            // 41.0) / 0.5 = 0.6 and descending gives (45 - 3.5 - 41.3) / 0.5 = 0.4.
            val latFrac = if (griData.latDescending) {
                (griData.latMax - griData.latInterval * latIndex - lat) / griData.latInterval
            } else {
                (lat - (griData.latMin + griData.latInterval * latIndex)) / griData.latInterval
            }


            // The interpolated value is subtracted, and unlike the fitted methods the result is
            // not rounded.
            return height - bilinearInterpolationWithGri(griData, latIndex, lonIndex, lonFrac, latFrac)
        } else {
            return height
        }
    }

    /**
     * Grid is a flat row-major array with one row per latitude line in stored order, so sample (r,
     * c) sits at r * longGridSize + c; the four corners are the given row and column and the next
     * ones.
     */
    private fun bilinearInterpolationWithGri(griData: GriParser.GriData, latIndex: Int, lonIndex: Int, lonFrac: Double, latFrac: Double): Double {
        val maxLatIndex = (griData.latGridSize - 1)
        val maxLonIndex = (griData.longGridSize - 1)

        val latIndex0 = latIndex.coerceAtMost(maxLatIndex)
        // On the last row or column the +1 neighbour is clamped back to the same index, so both
        // corners read the same sample.
        val latIndex1 = (latIndex + 1).coerceAtMost(maxLatIndex)
        val lonIndex0 = lonIndex.coerceAtMost(maxLonIndex)
        val lonIndex1 = (lonIndex + 1).coerceAtMost(maxLonIndex)

        val q00 = griData.grid[latIndex0 * griData.longGridSize + lonIndex0].toDouble()
        val q01 = griData.grid[latIndex0 * griData.longGridSize + lonIndex1].toDouble()
        val q10 = griData.grid[latIndex1 * griData.longGridSize + lonIndex0].toDouble()
        val q11 = griData.grid[latIndex1 * griData.longGridSize + lonIndex1].toDouble()

        // When a neighbour collapsed onto the same index, the fraction is forced to 0 so only the
        // in-range sample counts; this also discards any fraction above 1 left over from the index
        // clamping.
        val effectiveLonFrac = if (lonIndex0 == lonIndex1) 0.0 else lonFrac
        val effectiveLatFrac = if (latIndex0 == latIndex1) 0.0 else latFrac

        // Each weight is (1 - f) or f on each axis, so the four weights sum to 1; corners 10, 20,
        // 30, 40 with lonFrac 0.25 and latFrac 0.5 give 3.75 + 2.5 + 11.25 + 5.0 = 22.5.
        return q00 * (1 - effectiveLonFrac) * (1 - effectiveLatFrac) +
                q01 * effectiveLonFrac * (1 - effectiveLatFrac) +
                q10 * (1 - effectiveLonFrac) * effectiveLatFrac +
                q11 * effectiveLonFrac * effectiveLatFrac
    }

    /**
     * Inclusive on all four edges, matching the condition under which applyGriCorrection changes a
     * non-NaN point; NaN coordinates give false.
     */
    fun isWithinGriRange(latitude: Double, longitude: Double, griData: GriParser.GriData): Boolean {
        return latitude in griData.latMin..griData.latMax && longitude in griData.longMin..griData.longMax
    }

    /**
     * Same steps as applyGriCorrection on SGF data: clamp-and-compare bounds test, direction-aware
     * index and fraction, then subtraction of the bilinear value, with points outside the bounds
     * returned as given.
     */
    fun applySgfCorrection(height: Double,
                           latitude: Double,
                           longitude: Double,
                           sgfData: SgfParser.SgfData
    ): Double {
        val lat = latitude.coerceIn(sgfData.latMin, sgfData.latMax)
        val lon = longitude.coerceIn(sgfData.longMin, sgfData.longMax)
        if (lat == latitude && lon == longitude) {
            var latIndex = if (sgfData.latDescending) {
                ((sgfData.latMax - lat) / sgfData.latInterval).toInt()
            } else {
                ((lat - sgfData.latMin) / sgfData.latInterval).toInt()
            }

            var lonIndex = if (sgfData.longDescending) {
                ((sgfData.longMax - lon) / sgfData.longInterval).toInt()
            } else {
                ((lon - sgfData.longMin) / sgfData.longInterval).toInt()
            }

            // Ensure indices do not exceed bounds
            latIndex = latIndex.coerceIn(0, sgfData.latGridSize - 1)
            lonIndex = lonIndex.coerceIn(0, sgfData.longGridSize - 1)

            val lonFrac = if (sgfData.longDescending) {
                (sgfData.longMax - sgfData.longInterval * lonIndex - lon) / sgfData.longInterval
            } else {
                (lon - (sgfData.longMin + sgfData.longInterval * lonIndex)) / sgfData.longInterval
            }

            val latFrac = if (sgfData.latDescending) {
                (sgfData.latMax - sgfData.latInterval * latIndex - lat) / sgfData.latInterval
            } else {
                (lat - (sgfData.latMin + sgfData.latInterval * latIndex)) / sgfData.latInterval
            }

            // As in the GRI path, the interpolated value is subtracted without rounding.
            return height - bilinearInterpolationWithSgf(sgfData, latIndex, lonIndex, lonFrac, latFrac)
        } else {
            return height
        }
    }

    /**
     * Same corner lookup, edge collapse and weighting as the GRI version; each grid element is
     * converted to Double before weighting.
     */
    private fun bilinearInterpolationWithSgf(fileDetails: SgfParser.SgfData, latIndex: Int, lonIndex: Int, lonFrac: Double, latFrac: Double): Double {
        val maxLatIndex = (fileDetails.latGridSize - 1)
        val maxLonIndex = (fileDetails.longGridSize - 1)

        val latIndex0 = latIndex.coerceAtMost(maxLatIndex)
        val latIndex1 = (latIndex + 1).coerceAtMost(maxLatIndex)
        val lonIndex0 = lonIndex.coerceAtMost(maxLonIndex)
        val lonIndex1 = (lonIndex + 1).coerceAtMost(maxLonIndex)

        val q00 = fileDetails.grid[latIndex0 * fileDetails.longGridSize + lonIndex0].toDouble()
        val q01 = fileDetails.grid[latIndex0 * fileDetails.longGridSize + lonIndex1].toDouble()
        val q10 = fileDetails.grid[latIndex1 * fileDetails.longGridSize + lonIndex0].toDouble()
        val q11 = fileDetails.grid[latIndex1 * fileDetails.longGridSize + lonIndex1].toDouble()

        val effectiveLonFrac = if (lonIndex0 == lonIndex1) 0.0 else lonFrac
        val effectiveLatFrac = if (latIndex0 == latIndex1) 0.0 else latFrac

        return q00 * (1 - effectiveLonFrac) * (1 - effectiveLatFrac) +
                q01 * effectiveLonFrac * (1 - effectiveLatFrac) +
                q10 * (1 - effectiveLonFrac) * effectiveLatFrac +
                q11 * effectiveLonFrac * effectiveLatFrac
    }

    /**
     * Inclusive bounds test matching the condition used by applySgfCorrection.
     */
    fun isWithinSgfRange(latitude: Double, longitude: Double, sgfData: SgfParser.SgfData): Boolean {
        return latitude in sgfData.latMin..sgfData.latMax && longitude in sgfData.longMin..sgfData.longMax
    }

    /**
     * Follows the same path as the other grid corrections, except that row and column direction
     * come from the flags map.
     */
    fun applyGgfCorrection(height: Double,
                           latitude: Double,
                           longitude: Double,
                           ggfData: GgfParser.GgfData,
                           ): Double {
        val lat = latitude.coerceIn(ggfData.latMin, ggfData.latMax)
        val lon = longitude.coerceIn(ggfData.longMin, ggfData.longMax)
        if (lat == latitude && lon == longitude) {
            // A missing GIF_LAT_DESCENDING or GIF_LON_DESCENDING key makes the test null == true,
            // which is false, so absent flags mean rows and columns ascend from latMin and
            // longMin.
            var latIndex = if (ggfData.flags["GIF_LAT_DESCENDING"] == true) {
                ((ggfData.latMax - lat) / ggfData.latInterval).toInt()
            } else {
                ((lat - ggfData.latMin) / ggfData.latInterval).toInt()
            }

            var lonIndex = if (ggfData.flags["GIF_LON_DESCENDING"] == true) {
                ((ggfData.longMax - lon) / ggfData.longInterval).toInt()
            } else {
                ((lon - ggfData.longMin) / ggfData.longInterval).toInt()
            }

            // Ensure indices do not exceed bounds
            latIndex = latIndex.coerceIn(0, ggfData.latGridSize - 1)
            lonIndex = lonIndex.coerceIn(0, ggfData.longGridSize - 1)

            val lonFrac = if (ggfData.flags["GIF_LON_DESCENDING"] == true) {
                (ggfData.longMax - ggfData.longInterval * lonIndex - lon) / ggfData.longInterval
            } else {
                (lon - (ggfData.longMin + ggfData.longInterval * lonIndex)) / ggfData.longInterval
            }

            val latFrac = if (ggfData.flags["GIF_LAT_DESCENDING"] == true) {
                (ggfData.latMax - ggfData.latInterval * latIndex - lat) / ggfData.latInterval
            } else {
                (lat - (ggfData.latMin + ggfData.latInterval * latIndex)) / ggfData.latInterval
            }

            return height - bilinearInterpolationWithGgf(ggfData, latIndex, lonIndex, lonFrac, latFrac)
        } else {
            return height
        }
    }

    /**
     * GGF samples are nullable, so any corner may be missing; the when branches are tried in order
     * and the first whose needed corners are all present decides the result.
     */
    private fun bilinearInterpolationWithGgf(fileDetails: GgfParser.GgfData, latIndex: Int, lonIndex: Int, lonFrac: Double, latFrac: Double): Double {
        val maxLatIndex = (fileDetails.latGridSize - 1)
        val maxLonIndex = (fileDetails.longGridSize - 1)

        val latIndex0 = latIndex.coerceAtMost(maxLatIndex)
        val latIndex1 = (latIndex + 1).coerceAtMost(maxLatIndex)
        val lonIndex0 = lonIndex.coerceAtMost(maxLonIndex)
        val lonIndex1 = (lonIndex + 1).coerceAtMost(maxLonIndex)

        val q00 = fileDetails.grid[latIndex0 * fileDetails.longGridSize + lonIndex0]
        val q01 = fileDetails.grid[latIndex0 * fileDetails.longGridSize + lonIndex1]
        val q10 = fileDetails.grid[latIndex1 * fileDetails.longGridSize + lonIndex0]
        val q11 = fileDetails.grid[latIndex1 * fileDetails.longGridSize + lonIndex1]

        val effectiveLonFrac = if (lonIndex0 == lonIndex1) 0.0 else lonFrac
        val effectiveLatFrac = if (latIndex0 == latIndex1) 0.0 else latFrac

        return when {
            // With all four corners present the result is the usual bilinear blend.
            q00 != null && q01 != null && q10 != null && q11 != null -> {
                q00 * (1 - effectiveLonFrac) * (1 - effectiveLatFrac) +
                        q01 * effectiveLonFrac * (1 - effectiveLatFrac) +
                        q10 * (1 - effectiveLonFrac) * effectiveLatFrac +
                        q11 * effectiveLonFrac * effectiveLatFrac
            }

            // When a corner is missing, pairs are tried as: same row as latIndex0, same column as
            // lonIndex0, the other column, the other row; with only q11 missing, q00 and q01 match
            // first, so latFrac is ignored.
            q00 != null && q01 != null -> { // Linear interpolation in longitude
                q00 * (1 - effectiveLonFrac) + q01 * effectiveLonFrac
            }

            q00 != null && q10 != null -> { // Linear interpolation in latitude
                q00 * (1 - effectiveLatFrac) + q10 * effectiveLatFrac
            }

            q01 != null && q11 != null -> { // Linear interpolation in latitude
                q01 * (1 - effectiveLatFrac) + q11 * effectiveLatFrac
            }

            q10 != null && q11 != null -> { // Linear interpolation in longitude
                q10 * (1 - effectiveLonFrac) + q11 * effectiveLonFrac
            }

            else -> { // Fall back to the first available value
                // Reached when no two adjacent corners exist, including when only diagonal q00 and
                // q11 remain, where q00 is returned as is; with all four missing the value is 0.0,
                // so the caller returns the height unchanged.
                q00 ?: q01 ?: q10 ?: q11 ?: 0.0
            }
        }
    }

    /**
     * Inclusive bounds test matching the condition used by applyGgfCorrection.
     */
    fun isWithinGgfRange(latitude: Double, longitude: Double, ggfData: GgfParser.GgfData): Boolean {
        return latitude in ggfData.latMin..ggfData.latMax && longitude in ggfData.longMin..ggfData.longMax
    }

    private fun gpsMslInterpolationWithGgf(fileDetails: GgfParser.GgfData,
                                           latIndex: Int,
                                           lonIndex: Int,
                                           lonFrac: Double,
                                           latFrac: Double
    ): Double {
        return bilinearInterpolationWithGgf(fileDetails, latIndex, lonIndex, lonFrac, latFrac)
    }

    private fun linearInterpolationWithGgf(fileDetails: GgfParser.GgfData,
                                           latIndex: Int,
                                           lonIndex: Int,
                                           lonFrac: Double,
                                           latFrac: Double
    ): Double {
        val z0 =
            fileDetails.grid[latIndex * fileDetails.longGridSize + lonIndex] ?: return 0.0
        val z1 =
            fileDetails.grid[latIndex * fileDetails.longGridSize + lonIndex + 1] ?: return 0.0
        return z0 * (1 - lonFrac) + z1 * lonFrac
    }

    private fun quadraticInterpolationWithGgf(fileDetails: GgfParser.GgfData,
                                              latIndex: Int,
                                              lonIndex: Int,
                                              lonFrac: Double,
                                              latFrac: Double
    ): Double {
        val points = Array(3) { Array(3) { 0.0 } }
        for (y in 0..2) {
            for (x in 0..2) {
                val xIdx = (lonIndex + x - 1).coerceIn(0, fileDetails.longGridSize - 1)
                val yIdx = (latIndex + y - 1).coerceIn(0, fileDetails.latGridSize - 1)
                points[y][x] =
                    fileDetails.grid[yIdx * fileDetails.longGridSize + xIdx] ?: 0.0
            }
        }
        // Quadratic interpolation using first and second differences
        val a = points[1][1]
        val b = (points[1][2] - points[1][0]) * (lonFrac * 0.5)
        val c = (points[2][1] - points[0][1]) * (latFrac * 0.5)
        val d = points[0][0] + (points[2][2] - points[2][0] - points[0][2])
        val e = 0.25 * lonFrac * latFrac * d
        val f = 0.5 * lonFrac.pow(2) * (points[1][2] + points[1][0] - 2 * points[1][1])
        val g = 0.5 * latFrac.pow(2) * (points[2][1] + points[0][1] - 2 * points[1][1])
        return a + b + c + e + f + g
    }

    private fun splineInterpolationWithGgf(fileDetails: GgfParser.GgfData,
                                           latIndex: Int,
                                           lonIndex: Int,
                                           lonFrac: Double,
                                           latFrac: Double
    ): Double {
        val points = Array(4) { Array(4) { 0.0 } }
        for (y in 0..3) {
            for (x in 0..3) {
                val xIdx = (lonIndex + x - 1).coerceIn(0, fileDetails.longGridSize - 1)
                val yIdx = (latIndex + y - 1).coerceIn(0, fileDetails.latGridSize - 1)
                points[y][x] =
                    fileDetails.grid[yIdx * fileDetails.longGridSize + xIdx] ?: 0.0
            }
        }
        // Spline interpolation along the longitude row
        val a = ((points[1][1] - points[1][2]) * 3 - (points[1][0] - points[1][3])) / 2
        val b = (points[1][2] - points[1][1]) * 2 + (points[1][0] - points[1][3]) / 2
        val c = (points[1][2] - points[1][0]) / 2
        val d = points[1][1]
        val p = lonFrac.pow(3) * a + lonFrac.pow(2) * b + lonFrac * c + d
        return p // Apply similar logic for latitude if needed
    }

    private fun biquadraticInterpolationWithGgf(fileDetails: GgfParser.GgfData,
                                                latIndex: Int,
                                                lonIndex: Int,
                                                lonFrac: Double,
                                                latFrac: Double
    ): Double {
        val points = Array(3) { Array(3) { 0.0 } }
        for (y in 0..2) {
            for (x in 0..2) {
                val xIdx = (lonIndex + x - 1).coerceIn(0, fileDetails.longGridSize - 1)
                val yIdx = (latIndex + y - 1).coerceIn(0, fileDetails.latGridSize - 1)
                points[y][x] =
                    fileDetails.grid[yIdx * fileDetails.longGridSize + xIdx] ?: 0.0
            }
        }
        var result = 0.0
        for (m in 0..2) {
            var rowSum = 0.0
            for (n in 0..2) {
                val rowWeight = lonFrac.pow(2) * ((m - 1) * m - 1) + ((m * 2 - 3) * lonFrac + 1)
                val columnWeight = latFrac.pow(2) * ((n - 1) * n - 1) + ((n * 2 - 3) * latFrac + 1)
                rowSum += columnWeight * (rowWeight * points[m][n]) / 4
            }
            result += rowSum
        }
        return result
    }

    /**
     * kotlin.math.round sends exact ties to the even neighbour; for example 12.34567 becomes
     * 12345.67, rounds to 12346, and divides back to 12.346.
     */
    private fun roundToThreeDecimalPlaces(value: Double): Double {
        return round(value * 1000) / 1000.0
    }

    private fun bicubicSplineInterpolationWithSgf(fileDetails: SgfParser.SgfData,
                                                  latIndex: Int,
                                                  lonIndex: Int,
                                                  lonFrac: Double,
                                                  latFrac: Double
    ): Double {
        val points = Array(4) { Array(4) { 0.0 } }

        for (y in 0..3) {
            for (x in 0..3) {
                val xIdx = (lonIndex + x - 1).coerceIn(0, fileDetails.longGridSize - 1)
                val yIdx = (latIndex + y - 1).coerceIn(0, fileDetails.latGridSize - 1)
                points[y][x] = fileDetails.grid[yIdx * fileDetails.longGridSize + xIdx].toDouble()
            }
        }

        // Spline interpolation along the longitude row
        val a = ((points[1][1] - points[1][2]) * 3 - (points[1][0] - points[1][3])) / 2
        val b = (points[1][2] - points[1][1]) * 2 + (points[1][0] - points[1][3]) / 2
        val c = (points[1][2] - points[1][0]) / 2
        val d = points[1][1]

        val p = lonFrac.pow(3) * a + lonFrac.pow(2) * b + lonFrac * c + d

        return p // Apply similar logic for latitude if needed
    }

    // Biquadratic interpolation over the 3x3 neighbourhood
    private fun biquadraticInterpolationWithSgf(fileDetails: SgfParser.SgfData,
                                                latIndex: Int,
                                                lonIndex: Int,
                                                lonFrac: Double,
                                                latFrac: Double
    ): Double {
        val points = Array(3) { Array(3) { 0.0 } }
        for (y in 0..2) {
            for (x in 0..2) {
                val xIdx = (lonIndex + x - 1).coerceIn(0, fileDetails.longGridSize - 1)
                val yIdx = (latIndex + y - 1).coerceIn(0, fileDetails.latGridSize - 1)
                points[y][x] = fileDetails.grid[yIdx * fileDetails.longGridSize + xIdx].toDouble()
            }
        }

        // Biquadratic (quadratic in longitude, quadratic in latitude)
        val qX = points.mapIndexed { y, row ->
            row.mapIndexed { x, value ->
                val rowWeight = lonFrac.pow(2) * ((y - 1) * y - 1) + ((y * 2 - 3) * lonFrac + 1)
                val columnWeight = latFrac.pow(2) * ((x - 1) * x - 1) + ((x * 2 - 3) * latFrac + 1)
                columnWeight * (rowWeight * value) / 4
            }.sum()
        }.sum()

        return qX
    }
}
