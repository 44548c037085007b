/*
 * Draws a vertical legend of 13 height bands around a target height and moves an indicator image
 * to the band that holds the current height. setContoursHeightArray turns the spread of the sample
 * heights into a scale factor, builds symmetric, geometrically spaced band limits, formats them in
 * metric or imperial units taken from UnitViewModel, and shows them top-down in tvLevel.
 * setCurrentHeight subtracts the target height, finds the matching row and moves ivIndicator down
 * by a fixed row height. Registered listeners get the numeric levels and the text each time they
 * are rebuilt.
 */
package com.valledor.rtksurvey.uiwidgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.valledor.common.base.createViewModel
import com.valledor.common.manager.logManager
import com.valledor.common.utils.UnitConverter
import com.valledor.common.utils.UnitConverter.LengthUnit
import com.valledor.common.utils.UnitConverter.UnitSystem
import com.valledor.common.viewmodel.UnitViewModel
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.databinding.LayoutColorBarBinding
import java.util.Locale
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.roundToInt

class ColorBarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding =
        LayoutColorBarBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Each listener slot holds at most one listener, so setting a new one replaces the old.
     * Setting one does not fire it; it is first called at the next rebuild.
     */
    private var colorLevelsChangedListener: ColorLevelsChangedListener? = null
    private var textLevelsChangedListener: TextLevelsChangedListener? = null
    private val unitViewModel: UnitViewModel by createViewModel(UnitViewModel::class.java)

    enum class UnitPrecision(val value: Int) {
        COARSE(1), FINE(100)
    }

    data class UnitInfo(
        val endFormat: String,
        val middleFormat: String,
        val unitSymbol: String,
        val converter: (Double) -> Double
    )

    /**
     * generateColorLevels reads this size (13) to pick 12 limits plus a bottom entry, so the band
     * count follows from this array.
     */
    var colorLevels: DoubleArray = DoubleArray(13)
        private set

    var textLevels: Array<String> = Array(13) { "" }
        private set

    private var targetHeight: Double = 0.0
    private var currentHeight: Double = 0.0
    private var scaleFactor: Double = DEFAULT_SCALE_FACTOR
    /**
     * Used as the smallest positive band limit before scaling. Changing it only takes effect at
     * the next setContoursHeightArray call.
     */
    private var heightAccuracy: Double = 1.0

    init {
        // Zero samples give a range of 0, so the scale falls back to 0.01 and a legend in
        // centimetres or inches is shown before any real data arrives.
        setContoursHeightArray(DoubleArray(13))
    }

    val textLevelsWidth: Int
        get() = binding.tvLevel.measuredWidth

    fun removeColorLevelsChangedListener() {
        colorLevelsChangedListener = null
    }

    fun removeTextLevelsChangedListener() {
        textLevelsChangedListener = null
    }

    fun setColorLevelsChangedListener(listener: ColorLevelsChangedListener) {
        colorLevelsChangedListener = listener
    }

    fun setContoursHeightArray(hgtArr: DoubleArray) {
        // Empty input keeps the previous levels. Only the first and last samples matter, so a
        // single sample also yields the default scale.
        if (hgtArr.isEmpty()) return
        updateScaleFactor(hgtArr)
        generateColorLevels()
        convertToTextLevels()
        setTextLevels(textLevels.joinToString("\n"))
    }

    fun setCurrentHeight(height: Double) {
        currentHeight = height
        // The target height must be set first, because the index is computed from height minus
        // targetHeight.
        val index = getColorIndexByHeight(height)
        log.d("setCurrentHeight: $height, index: $index")
        updateIndicatorPosition(index)
    }

    fun setHeightAccuracy(accuracy: Double) {
        heightAccuracy = accuracy
        log.d("heightAccuracy: $accuracy")
    }

    fun setTargetHeight(height: Double) {
        targetHeight = height
        log.d("targetHeight: $targetHeight")
    }

    fun setTextLevelsChangedListener(listener: TextLevelsChangedListener) {
        textLevelsChangedListener = listener
    }

    private fun cm2Inches(value: Double): Double {
        return UnitConverter.convertLength(value, LengthUnit.CENTIMETER, LengthUnit.INCH)
    }

    private fun meter2Foot(value: Double): Double {
        return UnitConverter.convertLength(value, LengthUnit.METER, LengthUnit.FOOT)
    }

    private fun combineAndScaleLevels(
        negative: DoubleArray,
        positive: DoubleArray,
        maxValue: Double,
        scale: Double
    ): DoubleArray {
        // With 6 limits per side, max 30 and scale 0.01, this gives [-0.3, -0.3, …, -0.01, 0.01,
        // …, 0.3]. The duplicated bottom value marks the open-ended "below" row.
        return DoubleArray(2 * negative.size + 1) { index ->
            (when {
                index == 0 -> -maxValue
                index <= negative.size -> negative[index - 1]
                else -> positive[index - negative.size - 1]
            } * scale)
        }
    }

    private fun convertToTextLevels() {
        // A scale below 1/30 keeps the outer limit (30 × scale) under 1 m, so values are
        // multiplied by 100 and shown in centimetres or inches.
        val precision =
            if (scaleFactor < DECIMETER_THRESHOLD) UnitPrecision.FINE else UnitPrecision.COARSE
        val unitInfo = getUnitInfo(unitViewModel.unitSystem.value ?: UnitSystem.METRIC, precision)

        textLevels = colorLevels
            .map { it * precision.value }
            .mapIndexed { index, value ->
                when {
                    index == 0 -> formatEndLevel(unitInfo, value, context.getString(R.string.below))
                    index == colorLevels.lastIndex -> formatEndLevel(
                        unitInfo, value, context.getString(R.string.above)
                    )

                    // On the negative side, the limit nearer zero is printed first, e.g. "-1~-2
                    // cm". Index 6 and above print the lower limit first, so index 6 reads "-1~1
                    // cm". The list is then reversed, so the "above" row sits at the top.
                    index < colorLevels.size / 2 -> formatMiddleLevel(
                        unitInfo,
                        colorLevels.map { it * precision.value }[index + 1],
                        value
                    )

                    else -> formatMiddleLevel(
                        unitInfo,
                        value,
                        colorLevels.map { it * precision.value }[index + 1]
                    )
                }
            }
            .reversed()
            .toTypedArray()

        textLevelsChangedListener?.onChanged(textLevels.joinToString("\n"))
        log.d("textLevels: ${textLevels.contentToString()}")
    }

    private fun formatEndLevel(unitInfo: UnitInfo, value: Double, endLabel: String): String {
        // Locale.CHINA fixes '.' as the decimal separator, whatever the device locale, e.g. "0.30
        // m" plus the end label.
        return String.format(
            Locale.CHINA,
            unitInfo.endFormat,
            unitInfo.converter(value),
            unitInfo.unitSymbol,
            endLabel
        )
    }

    private fun formatMiddleLevel(unitInfo: UnitInfo, v1: Double, v2: Double): String {
        return String.format(
            Locale.CHINA,
            unitInfo.middleFormat,
            unitInfo.converter(v1),
            unitInfo.converter(v2),
            unitInfo.unitSymbol
        )
    }

    private fun generateColorLevelArray(
        levelCount: Int, maxOffset: Double, scaleFactor: Double, minPositiveValue: Double
    ): DoubleArray {
        log.d(
            "levelCount: $levelCount, maxOffset: $maxOffset, scaleFactor: $scaleFactor, minPositiveValue: $minPositiveValue"
        )

        // Keeps the geometric series increasing from the smallest limit up to maxOffset, even when
        // the accuracy is larger than 30.
        val safeMinValue = minPositiveValue.coerceAtMost(maxOffset)
        val positiveHalf = levelCount / 2
        val positiveLevels = generatePositiveLevels(positiveHalf, safeMinValue, maxOffset)
        val negativeLevels = generateNegativeLevels(positiveLevels)

        return combineAndScaleLevels(negativeLevels, positiveLevels, maxOffset, scaleFactor)
    }


    private fun generateColorLevels() {
        // Passing size - 1 (12) gives 6 positive and 6 mirrored negative limits.
        // combineAndScaleLevels adds the 13th.
        colorLevels =
            generateColorLevelArray(colorLevels.size - 1, 30.0, scaleFactor, heightAccuracy)
        colorLevelsChangedListener?.onChanged(colorLevels)
        log.d("colorLevels: ${colorLevels.contentToString()}")
    }

    private fun generateNegativeLevels(positiveLevels: DoubleArray): DoubleArray {
        return positiveLevels.map { -it }.reversed().toDoubleArray()
    }

    private fun generatePositiveLevels(
        halfLevelCount: Int,
        minValue: Double,
        maxValue: Double
    ): DoubleArray {
        // The limits grow by a fixed ratio. For min 1 and max 30 they are 30^(i/5): 1, 1.97, 3.90,
        // 7.69, 15.2, 30.
        return DoubleArray(halfLevelCount) { i ->
            val ratio = i.toDouble() / (halfLevelCount - 1)
            minValue * (maxValue / minValue).pow(ratio)
        }
    }

    private fun getColorIndexByHeight(height: Double): Int {
        val actualHeight = height - targetHeight

        // If levels[i-1] <= h < levels[i], the height lies in band i-1. That band's text row,
        // after reversal, is 13 - i.
        val index = colorLevels.indexOfFirst { it > actualHeight }

        log.d("height: $height, targetHeight: $targetHeight, relativeHeight: $actualHeight, index: $index")

        // -1 means the height is at or above the top limit, so row 0 ("above") is used. A height
        // below every limit gives index 0, which is capped to row 12 ("below").
        return if (index == -1) {
            0
        } else {
            (colorLevels.size - index).coerceAtMost(colorLevels.size - 1)
        }
    }

    private fun getUnitInfo(
        unitSystem: UnitSystem, precision: UnitPrecision
    ): UnitInfo {
        return when (unitSystem) {
            UnitSystem.METRIC -> when (precision) {
                // Values reach here already multiplied by the precision, so the metric converters
                // pass them through and the imperial ones treat them as metres or centimetres.
                UnitPrecision.COARSE -> UnitInfo("%.2f %s %s", "%.2f~%.2f %s", "m") { it }
                UnitPrecision.FINE -> UnitInfo("%.0f %s %s", "%.0f~%.0f %s", "cm") { it }
            }

            UnitSystem.IMPERIAL -> when (precision) {
                UnitPrecision.COARSE -> UnitInfo(
                    "%.2f %s %s", "%.2f~%.2f %s", "ft", ::meter2Foot
                )

                UnitPrecision.FINE -> UnitInfo(
                    "%.1f %s %s", "%.1f~%.1f %s", "in", ::cm2Inches
                )
            }
        }
    }

    private fun setTextLevels(levels: String) {
        binding.tvLevel.text = levels
    }

    private fun updateIndicatorPosition(index: Int) {
        // The cast fails unless ivIndicator sits in a RelativeLayout.
        val params = binding.ivIndicator.layoutParams as RelativeLayout.LayoutParams
        // Assumes every text row in tvLevel is dp_11 tall. Row 6 therefore sits 6 × dp_11 from the
        // top.
        params.topMargin = index * resources.getDimensionPixelSize(R.dimen.dp_11)
        binding.ivIndicator.layoutParams = params
    }

    private fun updateScaleFactor(heightSamples: DoubleArray) {
        // The sample spread is divided by 60 so that the outer limit of 30 × scale covers half the
        // spread. For example, samples 100 to 103 give 0.05 and a legend of ±1.5 m. The result
        // never goes below 0.01 and is rounded to two decimals.
        val newScaleFactor = abs(
            (heightSamples.last() - heightSamples.first()) / REFERENCE_HEIGHT_RANGE
        ).coerceAtLeast(DEFAULT_SCALE_FACTOR).let {
            // 保留两位小数
            (it * 100).roundToInt() / 100.0
        }
        log.d("scaleFactor: $newScaleFactor")
        scaleFactor = newScaleFactor
    }

    fun interface ColorLevelsChangedListener {
        fun onChanged(levels: DoubleArray)
    }

    fun interface TextLevelsChangedListener {
        fun onChanged(levels: String)
    }

    companion object {
        private val log by logManager("ColorBarView")
        private const val DECIMETER_THRESHOLD = 1 / 30.0
        private const val REFERENCE_HEIGHT_RANGE = 60.0
        private const val DEFAULT_SCALE_FACTOR = 0.01
    }
}
