/*
 * Chooses a foreground shade for a background colour and derives one representative colour from a
 * bitmap. shouldUseDarkForeground tests the colour's relative luminance against 0.5.
 * extractDominantColor shrinks the bitmap to about 112×112 pixels of area and quantises it with
 * Palette into at most 16 swatches. It finds the most populous swatch, then scores the swatches
 * against six Palette targets, each target taking a different colour. A light vibrant or light
 * muted swatch is preferred when it is populous enough; otherwise the dominant swatch is returned,
 * or white when there are no swatches.
 */
package com.valledor.appmodule.utils

import android.graphics.Bitmap
import android.graphics.Color
import android.util.SparseBooleanArray

import androidx.palette.graphics.Palette
import androidx.palette.graphics.Palette.Swatch
import androidx.palette.graphics.Target

import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.pow
import kotlin.math.sqrt

object ColorContrastUtils {
    /**
     * White gives luminance 1.0, so true, meaning dark text; black gives 0.0, so false.
     */
    fun shouldUseDarkForeground(backgroundColor: Int): Boolean = calculateRelativeLuminance(backgroundColor) >= 0.5

    fun calculateRelativeLuminance(color: Int): Double {
        fun adjustChannel(channel: Double): Double =
            when {
                // Piecewise linearisation: low channel values scale linearly and the rest follow
                // the 2.4 power curve; e.g. 0.5 becomes about 0.214.
                channel <= 0.03928 -> channel / 12.92
                else -> ((channel + 0.055) / 1.055).pow(2.4)
            }

        val r = adjustChannel(Color.red(color) / 255.0)
        val g = adjustChannel(Color.green(color) / 255.0)
        val b = adjustChannel(Color.blue(color) / 255.0)
        // Weighted sum of the linear channels; pure green (0,255,0) gives 0.7152, so it counts as
        // a light background.
        return 0.2126 * r + 0.7152 * g + 0.0722 * b
    }

    /* ---------- 背景取色 ---------- */
    fun extractDominantColor(bitmap: Bitmap): Int {
        // A recycled bitmap's pixels cannot be read, so it is rejected before any scaling.
        if (bitmap.isRecycled) {
            throw IllegalArgumentException("Bitmap is not valid")
        }
        // The factor keeps the area near 112*112; e.g. 448×224 (100352 px) gives
        // sqrt(12544/100352) ≈ 0.354 and scales to 159×80. -1.0 marks images already at or under
        // that area, which are used as is.
        val resizedQuality = if (bitmap.width * bitmap.height > 112 * 112) sqrt(112.0 * 112.0 / (bitmap.width * bitmap.height)) else -1.0
        val scaled =
            if (resizedQuality <= 0) {
                bitmap
            } else {
                Bitmap.createScaledBitmap(
                    bitmap,
                    ceil(bitmap.width * resizedQuality).toInt(),
                    ceil(bitmap.height * resizedQuality).toInt(),
                    false,
                )
            }
        val pixels = IntArray(scaled.width * scaled.height)
        scaled.getPixels(pixels, 0, scaled.width, 0, 0, scaled.width, scaled.height)

        // Palette's builder quantizes with its default filter; no targets are given, so it only
        // yields the swatches, and the image is already within its resize area.
        val palette =
            Palette.Builder(scaled).maximumColorCount(/* maxColors = */ 16).clearTargets().generate()
        // Only the copy made here is recycled, and only after generate has read it; the caller's
        // bitmap stays usable.
        if (scaled != bitmap) scaled.recycle()

        val swatches = palette.swatches // List<Swatch>
        val usedColors = SparseBooleanArray()
        val targetSwatchMap =
            androidx.collection.ArrayMap<Target, Swatch?>()
        var dominantSwatch: Swatch? = null
        // The loop keeps the first swatch with the largest population, so ties go to the earlier
        // one; an empty swatch list leaves dominantSwatch null.
        var highestPopulation = Int.MIN_VALUE
        run {
            val swatchCount = swatches.size
            for (i in 0 until swatchCount) {
                val swatch = swatches[i]
                if (swatch.population > highestPopulation) {
                    dominantSwatch = swatch
                    highestPopulation = swatch.population
                }
            }
        }

        // Each target claims at most one swatch, and usedColors stops later targets from taking a
        // colour an earlier one chose, so the order of this list changes the results.
        for (target in listOf(
            Target.LIGHT_VIBRANT,
            Target.VIBRANT,
            Target.DARK_VIBRANT,
            Target.LIGHT_MUTED,
            Target.MUTED,
            Target.DARK_MUTED,
        )) {
            // Normalises a copy of the Target's weights (saturation, lightness, population).
            // Non-positive weights are left out.
            val weights = floatArrayOf(target.saturationWeight, target.lightnessWeight, target.populationWeight)
            // Example: weights 1, 2, 1 sum to 4 and become 0.25, 0.5, 0.25.
            var weightSum = 0f
            val weightsLengthTmp = weights.size
            for (i in 0 until weightsLengthTmp) {
                val weight = weights[i]
                if (weight > 0) {
                    weightSum += weight
                }
            }
            if (weightSum != 0f) {
                val weightsLength = weights.size
                for (i in 0 until weightsLength) {
                    val weight = weights[i]
                    if (weight > 0) {
                        weights[i] = weight / weightSum
                    }
                }
            }
            var maxScoreSwatch: Swatch? = null
            var maxScore = 0f
            val swatchesSize = swatches.size
            val saturationTargets = floatArrayOf(target.minimumSaturation, target.targetSaturation, target.maximumSaturation)
            val lightnessTargets = floatArrayOf(target.minimumLightness, target.targetLightness, target.maximumLightness)
            for (i in 0 until swatchesSize) {
                val swatch = swatches[i]
                val hsl = swatch.hsl
                // Swatches outside the target's saturation or lightness range, or already claimed,
                // are not scored.
                if (hsl[1] < saturationTargets[0] || hsl[1] > saturationTargets[2] ||
                    hsl[2] < lightnessTargets[0] || hsl[2] > lightnessTargets[2] ||
                    usedColors.get(swatch.rgb)
                ) {
                    continue
                }
                // population of the dominant swatch, used to scale the population score
                val maxPopulation = dominantSwatch?.population ?: 1
                var saturationScore = 0f
                saturationScore = if (weights[0] > 0) {
                    weights[0] * (1f - abs(swatch.hsl[1] - saturationTargets[1]))
                } else {
                    0f
                }
                var lightnessScore = 0f
                lightnessScore = if (weights[1] > 0) {
                    weights[1] * (1f - abs(swatch.hsl[2] - lightnessTargets[1]))
                } else {
                    0f
                }
                var populationScore = 0f
                populationScore = if (weights[2] > 0) {
                    weights[2] * (swatch.population / maxPopulation.toFloat())
                } else {
                    0f
                }
                // Example with weights 0.25, 0.5, 0.25: saturation 0.8 against target 1.0 gives
                // 0.2, lightness equal to the target gives 0.5, and half the dominant population
                // gives 0.125, for a total of 0.825.
                val score = saturationScore + lightnessScore + populationScore
                // The first eligible swatch is accepted even with a score of 0; later swatches
                // must score strictly higher to replace it.
                if (maxScoreSwatch == null || score > maxScore) {
                    maxScore = score
                    maxScoreSwatch = swatch
                }
            }

            if (maxScoreSwatch != null) {
                usedColors.append(maxScoreSwatch.rgb, true)
            }
            // A target with no qualifying swatch is stored with null, which getOrDefault below
            // returns as null.
            targetSwatchMap[target] = maxScoreSwatch
        }
        usedColors.clear()

        val lightVibrant = targetSwatchMap.getOrDefault(Target.LIGHT_VIBRANT, null)
        val lightMuted = targetSwatchMap.getOrDefault(Target.LIGHT_MUTED, null)
        // a light swatch wins when it has more than half the dominant swatch's population
        lightVibrant?.let {
            // The threshold uses integer division: a dominant population of 300 needs more than
            // 150. If there is no dominant swatch, any positive population passes.
            if (lightVibrant.population > (dominantSwatch?.population ?: 0) / 2) {
                return lightVibrant.rgb
            }
        }
        // Unlike light vibrant, light muted only replaces the dominant swatch, so it is used only
        // when light vibrant did not return.
        lightMuted?.let {
            if (lightMuted.population > (dominantSwatch?.population ?: 0) / 2) {
                dominantSwatch = lightMuted
            }
        }

        // White is the result only when Palette produced no swatches.
        return dominantSwatch?.rgb ?: Color.WHITE
    }
}
