/*
 * Renders a map scale bar, optionally with a second distance unit, into the bitmap that the vtm
 * MapScaleBar base class supplies. redraw clears the bitmap and asks
 * calculatePreciseScaleBarLengthAndValue for a pixel length and a round value for each unit. It
 * then runs drawScaleBar and drawScaleText twice each, first with the wide white outline paints
 * and then with the black fill paints, so every line and label gets a rim. Both dispatchers pick
 * one of six position drawers from scaleBarPosition, and each drawer has a one-bar branch and a
 * two-bar branch. The nested precise adapters supply the unit ratio, the candidate values and the
 * label text.
 */
package com.valledor.rtksurvey.mapview.component

import android.content.Context
import android.graphics.Color
import com.valledor.appmodule.entity.MiscUtils
import org.oscim.backend.CanvasAdapter
import org.oscim.backend.canvas.Canvas
import org.oscim.backend.canvas.Paint
import org.oscim.core.MercatorProjection
import org.oscim.map.Map
import org.oscim.scalebar.DistanceUnitAdapter
import org.oscim.scalebar.ImperialUnitAdapter
import org.oscim.scalebar.MapScaleBar
import kotlin.math.max

/**
 * Start x of a text of textWidth placed at factor along a bar of length that starts at offset.
 */
private fun alignText(length: Float, textWidth: Float, factor: Float, offset: Float): Float =
    offset + (length - textWidth) * factor

/**
 * The value followed by its unit, appended to sb.
 */
private fun formatValue(sb: StringBuilder, value: Int, unit: String): String =
    sb.append(value).append(unit).toString()

/**
 * Scale bar with an optional second unit drawn under the first. The base class gets a bitmap of
 * maxWidth by maxHeight times scale, and maxWidth defaults to width, so the bitmap matches the
 * drawing area. All drawing coordinates below are computed from width and height times scale.
 */
class MapsforgeVtmMapScaleBar(
    context: Context,
    map: Map,
    private val width: Int = BITMAP_WIDTH,
    private val height: Int = BITMAP_HEIGHT,
    maxWidth: Int = width,
    maxHeight: Int = BITMAP_HEIGHT,
    scale: Float = CanvasAdapter.getScale()
) :
    MapScaleBar(map, (maxWidth * scale).toInt(), (maxHeight * scale).toInt(), scale) {

    // Chooses between one bar (SINGLE) and a primary bar with a secondary bar under it (BOTH).
    // redraw computes and labels the secondary unit only when this is BOTH. Its setter also sets
    // the base class's redrawNeeded flag.
    var scaleBarMode: ScaleBarMode = ScaleBarMode.BOTH
        set(value) {
            field = value
            redrawNeeded = true
        }

    var secondaryDistanceUnitAdapter: DistanceUnitAdapter = ImperialUnitAdapter.INSTANCE
        set(value) {
            field = value
            redrawNeeded = true
        }


    // Fill paint for the bar lines: black, STROKE_INTERNAL times scale wide, with round caps.
    // redraw draws with it after paintScaleBarStroke, so it lies inside the wider white line.
    private val paintScaleBar: Paint = createScaleBarPaint(Color.BLACK, STROKE_INTERNAL, Paint.Style.FILL)

    // Outline paint, white and STROKE_EXTERNAL times scale wide. That is twice the fill width, so
    // one scale unit of white shows on each side of the black line. The side drawers inset their
    // bars from the bitmap edges by half of this width.
    private val paintScaleBarStroke: Paint =
        createScaleBarPaint(Color.WHITE, STROKE_EXTERNAL, Paint.Style.STROKE)

    // Text fill paint with stroke width 0. It is drawn over the outlined text in the second text
    // pass.
    private val paintScaleText: Paint = createTextPaint(Color.BLACK, 0.0f, Paint.Style.FILL)

    // Text outline paint, white and 2 × scale wide. Drawing a label with it first, in stroke
    // style, leaves a white rim around the black glyphs drawn over it afterwards.
    private val paintScaleTextStroke: Paint = createTextPaint(Color.WHITE, 2.0f, Paint.Style.STROKE)

    // Unit adapter for the primary bar and its label; init sets it to metric. It is also the
    // default argument of calculatePreciseScaleBarLengthAndValue.
    var preciseDistanceUnitAdapter: PreciseDistanceUnitAdapter

    // Unit adapter for the second bar, read only while scaleBarMode is BOTH; init sets it to
    // imperial. Unlike scaleBarMode, assigning either adapter property does not set redrawNeeded.
    var secondaryPreciseDistanceUnitAdapter: PreciseDistanceUnitAdapter

    init {
        // Base-class margins in pixels: DEFAULT_HORIZONTAL_MARGIN and DEFAULT_VERTICAL_MARGIN
        // times scale, truncated. With scale 2 they are 10 horizontally and 0 vertically.
        setMarginHorizontal((DEFAULT_HORIZONTAL_MARGIN * scale).toInt())
        setMarginVertical((DEFAULT_VERTICAL_MARGIN * scale).toInt())
        // Both adapter properties are declared without initializers, so Kotlin requires them to be
        // assigned here before construction finishes.
        preciseDistanceUnitAdapter = PreciseMetricUnitAdapter.INSTANCE
        secondaryPreciseDistanceUnitAdapter = PreciseImperialUnitAdapter.INSTANCE
    }

    // Picks the bar for one unit. groundResolution gives metres per pixel at the current map
    // position, and dividing by meterRatio turns that into units per pixel. scaleBarValues is
    // scanned from largest to smallest; the first value whose pixel length is under the limit
    // wins, and the length is truncated to Int. Example: width 120, scale 2, 0.5 m per pixel,
    // metric. The limit is 220; 200 m would be 400 px, 100 m is 200 px, so the result is (200,
    // 100.0).
    private fun calculatePreciseScaleBarLengthAndValue(unitAdapter: PreciseDistanceUnitAdapter = preciseDistanceUnitAdapter): PreciseScaleBarLengthAndValue {
        // Writes the current map position into the base class's prevMapPosition, which
        // groundResolution then reads. In BOTH mode this runs twice per redraw, once for each
        // unit.
        map.getMapPosition(prevMapPosition)
        val groundResolution = MercatorProjection.groundResolution(prevMapPosition)
        // For imperial, meterRatio is 0.3048, so 0.5 m per pixel becomes about 1.64 ft per pixel.
        // Each candidate value is then divided by this to get its pixel length.
        val numberOfMeters = groundResolution / unitAdapter.meterRatio
        val scaleBarValues = unitAdapter.scaleBarValues
        // If scaleBarValues is empty, the loop never runs and the result is (0, 0.0).
        var scaleBarLength = 0
        var scaleBarValue = 0.0

        // Take the first (largest) value whose bar fits into the available width
        for (value in scaleBarValues) {
            // If no value fits, the loop ends on the smallest candidate and returns it anyway. In
            // that case the returned length can be at or above the limit.
            scaleBarValue = value
            scaleBarLength = (value / numberOfMeters).toInt()
            // The limit is width × scale minus SCALE_BAR_MARGIN × scale. The comparison is strict,
            // so a length exactly equal to the limit does not fit.
            if (scaleBarLength < width * scale - SCALE_BAR_MARGIN * scale) {
                break
            }
        }
        return PreciseScaleBarLengthAndValue(scaleBarLength, scaleBarValue)
    }

    // Delegates to the base-class overload with the base distanceUnitAdapter. The bars and labels
    // drawn by redraw take their lengths from calculatePreciseScaleBarLengthAndValue instead.
    override fun calculateScaleBarLengthAndValue(): ScaleBarLengthAndValue {
        return calculateScaleBarLengthAndValue(distanceUnitAdapter)
    }

    // Builds a bar paint, multiplying the stroke width by scale here. The round cap extends each
    // line by half the stroke width past its end points, which is why the side drawers inset the
    // bar ends.
    private fun createScaleBarPaint(
        color: Int,
        strokeWidth: Float,
        style: Paint.Style
    ): Paint {
        val paint = CanvasAdapter.newPaint()
        paint.setColor(color)
        paint.setStrokeWidth(strokeWidth * scale)
        paint.setStyle(style)
        paint.setStrokeCap(Paint.Cap.ROUND)
        return paint
    }

    // Builds a bold text paint in the default family at 12 × scale. strokeWidth is scaled in the
    // same way as the bar paints, so passing 0 leaves the fill paint with no stroke width.
    private fun createTextPaint(
        color: Int,
        strokeWidth: Float,
        style: Paint.Style
    ): Paint {
        val paint = CanvasAdapter.newPaint()
        paint.setColor(color)
        paint.setStrokeWidth(strokeWidth * scale)
        paint.setStyle(style)
        paint.setTypeface(Paint.FontFamily.DEFAULT, Paint.FontStyle.BOLD)
        paint.setTextSize(12 * scale)
        return paint
    }

    // Draws the bar centred horizontally at the bottom of the bitmap. With secondaryLength 0: a
    // horizontal line on the row height × s − SCALE_BAR_MARGIN × s, with a tick at each end
    // reaching the multiplyRound3 row. Otherwise: a line on the multiplyRound3 row spanning
    // maxLength, a full-height tick at the shared left end, a primary end tick toward the top
    // margin and a secondary end tick toward the bottom row. Example: width 120, s 2, maxLength
    // 200 puts the bar from x 20 to x 220.
    private fun drawBottomCenterScaleBar(
        canvas: Canvas,
        scaleBarLength: Int,
        secondaryLength: Int,
        maxLength: Int,
        paint: Paint,
        s: Float
    ) {

        // The bar drawers choose their branch by secondaryLength == 0, while the text drawers
        // choose by an empty secondary text. In BOTH mode a secondary length of 0 therefore gives
        // a one-bar line with two labels.
        if (secondaryLength == 0) {

            // The two ends are rounded from (width × s − maxLength) / 2 and (width × s +
            // maxLength) / 2, which centres the bar in width × s.
            canvas.drawLine(
                Math.round((width * s - maxLength) * 0.5f).toFloat(),
                Math.round(height * s - SCALE_BAR_MARGIN * s).toFloat(),
                Math.round((width * s + maxLength) * 0.5f).toFloat(),
                MiscUtils.roundDifference(height.toFloat(), s, SCALE_BAR_MARGIN * s).toFloat(),
                paint
            )


            // Left end tick at the bar's left x, running between the multiplyRound3 row and the
            // bottom bar row.
            canvas.drawLine(
                Math.round((width * s - maxLength) * 0.5f).toFloat(),
                MiscUtils.multiplyRound3(height.toFloat(), s, 0.5f).toFloat(),
                Math.round((width * s - maxLength) * 0.5f).toFloat(),
                MiscUtils.roundDifference(height.toFloat(), s, SCALE_BAR_MARGIN * s).toFloat(),
                paint
            )

            // Right end tick at the bar's right x, spanning the same rows as the left tick.
            canvas.drawLine(
                Math.round((width * s + maxLength) * 0.5f).toFloat(),
                MiscUtils.multiplyRound3(height.toFloat(), s, 0.5f).toFloat(),
                Math.round((width * s + maxLength) * 0.5f).toFloat(),
                MiscUtils.roundDifference(height.toFloat(), s, SCALE_BAR_MARGIN * s).toFloat(),
                paint
            )
        } else {
            // horizontalLineOffset is the left end of the longer bar, centred in width × s like the
            // single-mode bar and the labels.
            val horizontalLineOffset = (width * s - maxLength) * 0.5f

            // Shared horizontal line on the multiplyRound3 row. It spans the longer of the two
            // bars, so both end ticks land on it.
            canvas.drawLine(
                Math.round(horizontalLineOffset).toFloat(),
                MiscUtils.multiplyRound3(height.toFloat(), s, 0.5f).toFloat(),
                Math.round(horizontalLineOffset + maxLength).toFloat(),
                MiscUtils.multiplyRound3(height.toFloat(), s, 0.5f).toFloat(),
                paint
            )

            // Tick at the shared left end, running from the top margin row SCALE_BAR_MARGIN × s to
            // the roundDifference row, so it crosses both the primary and the secondary side.
            canvas.drawLine(
                Math.round(horizontalLineOffset).toFloat(),
                Math.round(SCALE_BAR_MARGIN * s).toFloat(),
                Math.round(horizontalLineOffset).toFloat(),
                MiscUtils.roundDifference(height.toFloat(), s, SCALE_BAR_MARGIN * s).toFloat(),
                paint
            )

            // Primary end tick, from the top margin row to the multiplyRound3 row, on the same
            // side as the primary label.
            canvas.drawLine(
                Math.round(horizontalLineOffset + scaleBarLength).toFloat(),
                Math.round(SCALE_BAR_MARGIN * s).toFloat(),
                Math.round(horizontalLineOffset + scaleBarLength).toFloat(),
                MiscUtils.multiplyRound3(height.toFloat(), s, 0.5f).toFloat(),
                paint
            )

            // Secondary end tick, from the multiplyRound3 row to the roundDifference row, on the
            // same side as the secondary label.
            canvas.drawLine(
                Math.round(horizontalLineOffset + secondaryLength).toFloat(),
                MiscUtils.multiplyRound3(height.toFloat(), s, 0.5f).toFloat(),
                Math.round(horizontalLineOffset + secondaryLength).toFloat(),
                MiscUtils.roundDifference(height.toFloat(), s, SCALE_BAR_MARGIN * s).toFloat(),
                paint
            )
        }
    }

    // Places labels for the bottom-centre bar. Each x comes from alignText with factor 0.5, which
    // centres a label over its span. A single label sits above the bottom bar line, lifted by half
    // the outer stroke plus TEXT_MARGIN. With two labels, the primary sits that same gap above
    // height × s × 0.5. The secondary sits that gap below it, plus its own text height, so its
    // glyphs clear the line.
    private fun drawBottomCenterScaleText(
        canvas: Canvas,
        primaryScaleText: String,
        secondaryScaleText: String,
        paint: Paint,
        s: Float,
        scaleBarLength: Int,
        secondaryLength: Int
    ) {
        // In SINGLE mode secondaryLength is 0, so maxLength equals scaleBarLength and the single
        // label centres on the primary bar.
        val maxLength = max(scaleBarLength, secondaryLength)

        if (secondaryScaleText.isEmpty()) {
            val primaryWidth = paint.getTextWidth(primaryScaleText)

            // Example: width 120, s 2, bar 200, label 50 px wide. alignText gives 20 + (200 − 50)
            // × 0.5 = 95, and the y is 80 − 20 − 4 − 16 = 40.
            canvas.drawText(
                primaryScaleText,
                alignText(
                    maxLength.toFloat(),
                    primaryWidth,
                    0.5f,
                    (width * s - maxLength) * 0.5f
                ),
                height * s - SCALE_BAR_MARGIN * s - STROKE_EXTERNAL * s * 0.5f - TEXT_MARGIN * s,
                paint
            )
        } else {
            val primaryWidth = paint.getTextWidth(primaryScaleText)
            val secondaryWidth = paint.getTextWidth(secondaryScaleText)
            //计算文本开始绘制的x位置
            val primaryX = alignText(
                scaleBarLength.toFloat(),
                primaryWidth,
                0.5f,
                (width * s - maxLength) * 0.5f
            )
            // Both labels share the left offset of the longer bar, matching the bar drawer's
            // shared left end. Each label is then centred over its own bar length from that end.
            val secondaryX = alignText(
                secondaryLength.toFloat(),
                secondaryWidth,
                0.5f,
                (width * s - maxLength) * 0.5f
            )

            // Primary label row: with height 40 and s 2 it is 40 − 4 − 16 = 20.
            canvas.drawText(
                primaryScaleText,
                primaryX,
                height * s * 0.5f - STROKE_EXTERNAL * s * 0.5f - TEXT_MARGIN * s,
                paint
            )
            // Secondary label row: 40 + 4 + 16 = 60 plus the text's height, placing it on the
            // secondary tick's side of the line.
            canvas.drawText(
                secondaryScaleText, secondaryX,
                (height * s * 0.5f + STROKE_EXTERNAL * s * 0.5f + TEXT_MARGIN * s) + paint.getTextHeight(
                    secondaryScaleText
                ),
                paint
            )
        }
    }

    // Draws the bar against the left edge, inset by STROKE_EXTERNAL × s × 0.5 so the outer
    // stroke's half-width and round cap stay inside the bitmap. With s 2 the left end is at x 4.
    // The rows and ticks match drawBottomCenterScaleBar; only the horizontal placement differs.
    private fun drawBottomLeftScaleBar(
        canvas: Canvas,
        scaleBarLength: Int,
        secondaryLength: Int,
        maxLength: Int,
        paint: Paint,
        s: Float
    ) {
        // One-bar layout: a bottom line from the inset to inset + maxLength, with ticks at both
        // ends reaching the multiplyRound3 row.
        if (secondaryLength == 0) {
            canvas.drawLine(
                Math.round(s * STROKE_EXTERNAL * 0.5f).toFloat(),
                Math.round(height * s - SCALE_BAR_MARGIN * s).toFloat(),
                Math.round(STROKE_EXTERNAL * s * 0.5f + maxLength).toFloat(),
                MiscUtils.roundDifference(height.toFloat(), s, SCALE_BAR_MARGIN * s).toFloat(),
                paint
            )

            canvas.drawLine(
                Math.round(s * STROKE_EXTERNAL * 0.5f).toFloat(),
                MiscUtils.multiplyRound3(height.toFloat(), s, 0.5f).toFloat(),
                Math.round(s * STROKE_EXTERNAL * 0.5f).toFloat(),
                MiscUtils.roundDifference(height.toFloat(), s, SCALE_BAR_MARGIN * s).toFloat(),
                paint
            )

            canvas.drawLine(
                Math.round(STROKE_EXTERNAL * s * 0.5f + maxLength).toFloat(),
                MiscUtils.multiplyRound3(height.toFloat(), s, 0.5f).toFloat(),
                Math.round(STROKE_EXTERNAL * s * 0.5f + maxLength).toFloat(),
                MiscUtils.roundDifference(height.toFloat(), s, SCALE_BAR_MARGIN * s).toFloat(),
                paint
            )
        } else {
            // Two-bar layout: every x is measured from this inset, so the primary tick lands at
            // inset + scaleBarLength and the secondary tick at inset + secondaryLength.
            val horizontalLineOffset = STROKE_EXTERNAL * s * 0.5f
            canvas.drawLine(
                Math.round(horizontalLineOffset).toFloat(),
                MiscUtils.multiplyRound3(height.toFloat(), s, 0.5f).toFloat(),
                Math.round(horizontalLineOffset + maxLength).toFloat(),
                MiscUtils.multiplyRound3(height.toFloat(), s, 0.5f).toFloat(),
                paint
            )

            canvas.drawLine(
                Math.round(horizontalLineOffset).toFloat(),
                Math.round(SCALE_BAR_MARGIN * s).toFloat(),
                Math.round(horizontalLineOffset).toFloat(),
                MiscUtils.roundDifference(height.toFloat(), s, SCALE_BAR_MARGIN * s).toFloat(),
                paint
            )

            canvas.drawLine(
                Math.round(horizontalLineOffset + scaleBarLength).toFloat(),
                Math.round(SCALE_BAR_MARGIN * s).toFloat(),
                Math.round(horizontalLineOffset + scaleBarLength).toFloat(),
                MiscUtils.multiplyRound3(height.toFloat(), s, 0.5f).toFloat(),
                paint
            )

            canvas.drawLine(
                Math.round(horizontalLineOffset + secondaryLength).toFloat(),
                MiscUtils.multiplyRound3(height.toFloat(), s, 0.5f).toFloat(),
                Math.round(horizontalLineOffset + secondaryLength).toFloat(),
                MiscUtils.roundDifference(height.toFloat(), s, SCALE_BAR_MARGIN * s).toFloat(),
                paint
            )
        }

    }

    // Labels for the left-aligned bottom bar use the same inset as the bars, so each label is
    // centred over its own bar. The rows match drawBottomCenterScaleText. The single label is
    // centred on scaleBarLength, which equals maxLength when the secondary length is 0.
    private fun drawBottomLeftScaleText(
        canvas: Canvas,
        primaryScaleText: String,
        secondaryScaleText: String,
        paint: Paint,
        s: Float,
        scaleBarLength: Int,
        secondaryLength: Int
    ) {
        // An empty secondary text only comes from SINGLE mode, because both precise adapters
        // always return a non-empty label.
        if (secondaryScaleText.isEmpty()) {
            val primaryWidth = paint.getTextWidth(primaryScaleText)
            canvas.drawText(
                primaryScaleText,
                alignText(
                    scaleBarLength.toFloat(),
                    primaryWidth,
                    0.5f,
                    STROKE_EXTERNAL * s * 0.5f
                ),
                height * s - SCALE_BAR_MARGIN * s - STROKE_EXTERNAL * s * 0.5f - TEXT_MARGIN * s,
                paint
            )
        } else {
            val primaryWidth = paint.getTextWidth(primaryScaleText)
            val secondaryWidth = paint.getTextWidth(secondaryScaleText)

            // Example: s 2, bar 200, label 50 gives 4 + 75 = 79.
            val primaryX = alignText(
                scaleBarLength.toFloat(),
                primaryWidth,
                0.5f,
                STROKE_EXTERNAL * s * 0.5f
            )
            val secondaryX = alignText(
                secondaryLength.toFloat(),
                secondaryWidth,
                0.5f,
                STROKE_EXTERNAL * s * 0.5f
            )
            canvas.drawText(
                primaryScaleText,
                primaryX,
                height * s * 0.5f - STROKE_EXTERNAL * s * 0.5f - TEXT_MARGIN * s,
                paint
            )
            canvas.drawText(
                secondaryScaleText, secondaryX,
                (height * s * 0.5f + STROKE_EXTERNAL * s * 0.5f + TEXT_MARGIN * s) + paint.getTextHeight(
                    secondaryScaleText
                ),
                paint
            )
        }
    }

    // Mirrors the left layout against the right edge. Every bar ends at width × s −
    // STROKE_EXTERNAL × s × 0.5 (236 with width 120 and s 2) and extends to the left. In the
    // two-bar branch the shared tick is therefore on the right and the end ticks sit at that edge
    // minus each length.
    private fun drawBottomRightScaleBar(
        canvas: Canvas,
        scaleBarLength: Int,
        secondaryLength: Int,
        maxLength: Int,
        paint: Paint,
        s: Float
    ) {
        if (secondaryLength == 0) {
            // One-bar bottom line from the right inset minus maxLength to the right end, which
            // comes from MiscUtils.roundDifference.
            canvas.drawLine(
                Math.round(width * s - STROKE_EXTERNAL * s * 0.5f - maxLength).toFloat(),
                Math.round(height * s - SCALE_BAR_MARGIN * s).toFloat(),
                MiscUtils.roundDifference(
                    width.toFloat(),
                    s,
                    STROKE_EXTERNAL * s * 0.5f
                ).toFloat(),
                MiscUtils.roundDifference(height.toFloat(), s, SCALE_BAR_MARGIN * s).toFloat(),
                paint
            )

            canvas.drawLine(
                MiscUtils.roundDifference(
                    width.toFloat(),
                    s,
                    STROKE_EXTERNAL * s * 0.5f
                ).toFloat(),
                MiscUtils.multiplyRound3(height.toFloat(), s, 0.5f).toFloat(),
                MiscUtils.roundDifference(
                    width.toFloat(),
                    s,
                    STROKE_EXTERNAL * s * 0.5f
                ).toFloat(),
                MiscUtils.roundDifference(height.toFloat(), s, SCALE_BAR_MARGIN * s).toFloat(),
                paint
            )
            canvas.drawLine(
                Math.round(width * s - STROKE_EXTERNAL * s * 0.5f - maxLength).toFloat(),
                MiscUtils.multiplyRound3(height.toFloat(), s, 0.5f).toFloat(),
                Math.round(width * s - STROKE_EXTERNAL * s * 0.5f - maxLength).toFloat(),
                MiscUtils.roundDifference(height.toFloat(), s, SCALE_BAR_MARGIN * s).toFloat(),
                paint
            )
        } else {
            // The shared line is drawn from right to left; the order of the end points does not
            // change the pixels drawn.
            canvas.drawLine(
                Math.round(width * s - STROKE_EXTERNAL * s * 0.5f).toFloat(),
                MiscUtils.multiplyRound3(height.toFloat(), s, 0.5f).toFloat(),
                Math.round(width * s - STROKE_EXTERNAL * s * 0.5f - maxLength).toFloat(),
                MiscUtils.multiplyRound3(height.toFloat(), s, 0.5f).toFloat(),
                paint
            )

            canvas.drawLine(
                MiscUtils.roundDifference(
                    width.toFloat(),
                    s,
                    STROKE_EXTERNAL * s * 0.5f
                ).toFloat(),
                Math.round(SCALE_BAR_MARGIN * s).toFloat(),
                MiscUtils.roundDifference(
                    width.toFloat(),
                    s,
                    STROKE_EXTERNAL * s * 0.5f
                ).toFloat(),
                MiscUtils.roundDifference(height.toFloat(), s, SCALE_BAR_MARGIN * s).toFloat(),
                paint
            )

            // Primary end tick at the right inset minus scaleBarLength, toward the top margin row.
            canvas.drawLine(
                Math.round(width * s - STROKE_EXTERNAL * s * 0.5f - scaleBarLength).toFloat(),
                Math.round(SCALE_BAR_MARGIN * s).toFloat(),
                Math.round(width * s - STROKE_EXTERNAL * s * 0.5f - scaleBarLength).toFloat(),
                MiscUtils.multiplyRound3(height.toFloat(), s, 0.5f).toFloat(),
                paint
            )

            // Secondary end tick at the right inset minus secondaryLength, toward the bottom row.
            canvas.drawLine(
                Math.round(width * s - STROKE_EXTERNAL * s * 0.5f - secondaryLength).toFloat(),
                MiscUtils.multiplyRound3(height.toFloat(), s, 0.5f).toFloat(),
                Math.round(width * s - STROKE_EXTERNAL * s * 0.5f - secondaryLength).toFloat(),
                MiscUtils.roundDifference(height.toFloat(), s, SCALE_BAR_MARGIN * s).toFloat(),
                paint
            )
        }

    }

    // Each label's offset is its own bar's left end, which is the right inset minus that bar's
    // length, so alignText centres the label over that span. Example: width 120, s 2, bar 200,
    // label 50 gives 36 + 75 = 111.
    private fun drawBottomRightScaleText(
        canvas: Canvas,
        primaryScaleText: String,
        secondaryScaleText: String,
        paint: Paint,
        s: Float,
        scaleBarLength: Int,
        secondaryLength: Int
    ) {
        if (secondaryScaleText.isEmpty()) {
            val primaryWidth = paint.getTextWidth(primaryScaleText)
            canvas.drawText(
                primaryScaleText,
                alignText(
                    scaleBarLength.toFloat(),
                    primaryWidth,
                    0.5f,
                    width * s - STROKE_EXTERNAL * s * 0.5f - scaleBarLength
                ),
                height * s - SCALE_BAR_MARGIN * s - STROKE_EXTERNAL * s * 0.5f - TEXT_MARGIN * s,
                paint
            )
        } else {
            val primaryWidth = paint.getTextWidth(primaryScaleText)
            val secondaryWidth = paint.getTextWidth(secondaryScaleText)

            val primaryX = alignText(
                scaleBarLength.toFloat(),
                primaryWidth,
                0.5f,
                width * s - STROKE_EXTERNAL * s * 0.5f - scaleBarLength
            )
            // The secondary label uses its own length for the offset, so with bars of different
            // lengths the two labels centre over different spans.
            val secondaryX = alignText(
                secondaryLength.toFloat(),
                secondaryWidth,
                0.5f,
                width * s - STROKE_EXTERNAL * s * 0.5f - secondaryLength
            )

            canvas.drawText(
                primaryScaleText,
                primaryX,
                height * s * 0.5f - STROKE_EXTERNAL * s * 0.5f - TEXT_MARGIN * s,
                paint
            )
            canvas.drawText(
                secondaryScaleText, secondaryX,
                (height * s * 0.5f + STROKE_EXTERNAL * s * 0.5f + TEXT_MARGIN * s) + paint.getTextHeight(
                    secondaryScaleText
                ),
                paint
            )
        }
    }

    // Rebuilds the whole bitmap on each call. The primary result comes from
    // preciseDistanceUnitAdapter. In SINGLE mode the secondary result is (0, 0.0), and that zero
    // length selects the one-bar layouts.
    override fun redraw(canvas: Canvas) {
        // Clears every pixel to colour 0 first, so lines and labels from the previous scale do not
        // remain under the new ones.
        canvas.fillColor(0)
        val preciseScaleBarLengthAndValue = calculatePreciseScaleBarLengthAndValue()
        var secondaryPreciseScaleBarLengthAndValue: PreciseScaleBarLengthAndValue
        secondaryPreciseScaleBarLengthAndValue =
            if (this.scaleBarMode == ScaleBarMode.BOTH) {
                calculatePreciseScaleBarLengthAndValue(
                    secondaryPreciseDistanceUnitAdapter
                )
            } else {
                PreciseScaleBarLengthAndValue(0, 0.0)
            }

        val scaleBarLength = preciseScaleBarLengthAndValue.scaleBarLength
        val secLength = secondaryPreciseScaleBarLengthAndValue.scaleBarLength
        // Outline pass first, then fill: the wider white line drawn first shows as a rim around
        // the narrower black one. Swapping these two calls would cover the black line with white.
        drawScaleBar(canvas, scaleBarLength, secLength, paintScaleBarStroke, scale)
        drawScaleBar(canvas, scaleBarLength, secLength, paintScaleBar, scale)
        // The label comes from the same adapter and value that produced the length, so the text
        // always matches the bar it describes.
        val primaryScaleText = preciseDistanceUnitAdapter
            .getScaleText(preciseScaleBarLengthAndValue.scaleBarValue)

        // An empty secondary text is what sends every text drawer into its one-label branch.
        val secondaryScaleText = if (this.scaleBarMode == MapsforgeVtmMapScaleBar.ScaleBarMode.BOTH)
            secondaryPreciseDistanceUnitAdapter.getScaleText(
                secondaryPreciseScaleBarLengthAndValue.scaleBarValue
            )
        else ""

        // Text is drawn after both bar passes, and also outline first, so labels lie on top of any
        // bar lines they overlap.
        drawScaleText( //绘制文字
            canvas,
            primaryScaleText,
            secondaryScaleText,
            paintScaleTextStroke,
            scale,
            scaleBarLength,
            secLength
        )
        drawScaleText(
            canvas,
            primaryScaleText,
            secondaryScaleText,
            paintScaleText,
            scale,
            scaleBarLength,
            secLength
        )
    }


    // Uses the longer bar as maxLength because the two-bar layouts share one horizontal line that
    // must span both. In SINGLE mode maxLength is just scaleBarLength. Any scaleBarPosition other
    // than the six handled here draws nothing.
    private fun drawScaleBar(
        canvas: Canvas,
        scaleBarLength: Int,
        secondaryLength: Int,
        paint: Paint,
        s: Float
    ) {
        val maxLength = max(scaleBarLength, secondaryLength)
        when (scaleBarPosition) {
            ScaleBarPosition.BOTTOM_CENTER -> drawBottomCenterScaleBar(
                canvas,
                scaleBarLength,
                secondaryLength,
                maxLength,
                paint,
                s
            )

            ScaleBarPosition.BOTTOM_LEFT -> drawBottomLeftScaleBar(
                canvas,
                scaleBarLength,
                secondaryLength,
                maxLength,
                paint,
                s
            )
            ScaleBarPosition.BOTTOM_RIGHT -> drawBottomRightScaleBar(
                canvas,
                scaleBarLength,
                secondaryLength,
                maxLength,
                paint,
                s
            )
            ScaleBarPosition.TOP_CENTER -> drawTopCenterScaleBar(
                canvas,
                scaleBarLength,
                secondaryLength,
                maxLength,
                paint,
                s
            )
            ScaleBarPosition.TOP_LEFT -> drawTopLeftScaleBar(
                canvas,
                scaleBarLength,
                secondaryLength,
                maxLength,
                paint,
                s
            )
            ScaleBarPosition.TOP_RIGHT -> drawTopRightScaleBar(
                canvas,
                scaleBarLength,
                secondaryLength,
                maxLength,
                paint,
                s
            )
            else -> {}
        }
    }

    // Same dispatch for labels. No maxLength is passed: the centred drawers compute it themselves,
    // and the side drawers offset each label by its own length.
    private fun drawScaleText(
        canvas: Canvas,
        primaryScaleText: String,
        secondaryScaleText: String,
        paint: Paint,
        s: Float,
        scaleBarLength: Int,
        secondaryLength: Int
    ) {
        when (scaleBarPosition) {
            ScaleBarPosition.BOTTOM_CENTER -> drawBottomCenterScaleText(
                canvas,
                primaryScaleText,
                secondaryScaleText,
                paint,
                s,
                scaleBarLength,
                secondaryLength
            )
            ScaleBarPosition.BOTTOM_LEFT -> drawBottomLeftScaleText(
                canvas,
                primaryScaleText,
                secondaryScaleText,
                paint,
                s,
                scaleBarLength,
                secondaryLength
            )
            ScaleBarPosition.BOTTOM_RIGHT -> drawBottomRightScaleText(
                canvas,
                primaryScaleText,
                secondaryScaleText,
                paint,
                s,
                scaleBarLength,
                secondaryLength
            )
            ScaleBarPosition.TOP_CENTER -> drawTopCenterScaleText(
                canvas,
                primaryScaleText,
                secondaryScaleText,
                paint,
                s,
                scaleBarLength,
                secondaryLength
            )
            ScaleBarPosition.TOP_LEFT -> drawTopLeftScaleText(
                canvas,
                primaryScaleText,
                secondaryScaleText,
                paint,
                s,
                scaleBarLength,
                secondaryLength
            )
            ScaleBarPosition.TOP_RIGHT -> drawTopRightScaleText(
                canvas,
                primaryScaleText,
                secondaryScaleText,
                paint,
                s,
                scaleBarLength,
                secondaryLength
            )
            else -> {}
        }
    }

    // Top variant of the centred bar. The one-bar line runs along the top margin row
    // SCALE_BAR_MARGIN × s, with end ticks between it and the multiplyRound3 row, so its label
    // must go under the line. The two-bar branch draws the same lines as drawBottomCenterScaleBar.
    private fun drawTopCenterScaleBar(
        canvas: Canvas,
        scaleBarLength: Int,
        secondaryLength: Int,
        maxLength: Int,
        paint: Paint,
        s: Float
    ) {
        if (secondaryLength == 0) {
            // Horizontal line on the top margin row, with ends centred as in the bottom layout: x
            // 20 to 220 for width 120, s 2, maxLength 200.
            canvas.drawLine(
                Math.round((width * s - maxLength) * 0.5f).toFloat(),
                Math.round(SCALE_BAR_MARGIN * s).toFloat(),
                Math.round((width * s + maxLength) * 0.5f).toFloat(),
                Math.round(SCALE_BAR_MARGIN * s).toFloat(),
                paint
            )
            canvas.drawLine(
                Math.round((width * s - maxLength) * 0.5f).toFloat(),
                Math.round(SCALE_BAR_MARGIN * s).toFloat(),
                Math.round((width * s - maxLength) * 0.5f).toFloat(),
                MiscUtils.multiplyRound3(height.toFloat(), s, 0.5f).toFloat(),
                paint
            )

            canvas.drawLine(
                Math.round((width * s + maxLength) * 0.5f).toFloat(),
                Math.round(SCALE_BAR_MARGIN * s).toFloat(),
                Math.round((width * s + maxLength) * 0.5f).toFloat(),
                MiscUtils.multiplyRound3(height.toFloat(), s, 0.5f).toFloat(),
                paint
            )
        } else {
            val horizontalLineOffset = (width * s - maxLength) * 0.5f
            canvas.drawLine(
                Math.round(horizontalLineOffset).toFloat(),
                MiscUtils.multiplyRound3(height.toFloat(), s, 0.5f).toFloat(),
                Math.round(horizontalLineOffset + maxLength).toFloat(),
                MiscUtils.multiplyRound3(height.toFloat(), s, 0.5f).toFloat(),
                paint
            )
            canvas.drawLine(
                Math.round(horizontalLineOffset).toFloat(),
                Math.round(SCALE_BAR_MARGIN * s).toFloat(),
                Math.round(horizontalLineOffset).toFloat(),
                MiscUtils.roundDifference(height.toFloat(), s, SCALE_BAR_MARGIN * s).toFloat(),
                paint
            )
            canvas.drawLine(
                Math.round(horizontalLineOffset + scaleBarLength).toFloat(),
                Math.round(SCALE_BAR_MARGIN * s).toFloat(),
                Math.round(horizontalLineOffset + scaleBarLength).toFloat(),
                MiscUtils.multiplyRound3(height.toFloat(), s, 0.5f).toFloat(),
                paint
            )

            canvas.drawLine(
                Math.round(horizontalLineOffset + secondaryLength).toFloat(),
                MiscUtils.multiplyRound3(height.toFloat(), s, 0.5f).toFloat(),
                Math.round(horizontalLineOffset + secondaryLength).toFloat(),
                MiscUtils.roundDifference(height.toFloat(), s, SCALE_BAR_MARGIN * s).toFloat(),
                paint
            )
        }

    }

    // In the one-label case the y is SCALE_BAR_MARGIN × s plus half the outer stroke plus
    // TEXT_MARGIN × s plus the text height, which places the label below the top line. With s 2
    // that is 20 + 4 + 16 = 40 plus the height. The two-label rows are the same as in the bottom
    // drawers.
    private fun drawTopCenterScaleText(
        canvas: Canvas,
        primaryScaleText: String,
        secondaryScaleText: String,
        paint: Paint,
        s: Float,
        scaleBarLength: Int,
        secondaryLength: Int
    ) {
        // maxLength is needed for the shared centred offset, exactly as in
        // drawBottomCenterScaleText.
        val maxLength = max(scaleBarLength, secondaryLength)
        if (secondaryScaleText.isEmpty()) {
            val primaryWidth = paint.getTextWidth(primaryScaleText)
            canvas.drawText(
                primaryScaleText,
                alignText(
                    maxLength.toFloat(),
                    primaryWidth,
                    0.5f,
                    (width * s - maxLength) * 0.5f
                ),
                SCALE_BAR_MARGIN * s + STROKE_EXTERNAL * s * 0.5f + TEXT_MARGIN * s + paint.getTextHeight(
                    primaryScaleText
                ),
                paint
            )
        } else {
            val primaryWidth = paint.getTextWidth(primaryScaleText)
            val secondaryWidth = paint.getTextWidth(secondaryScaleText)

            val primaryX = alignText(
                scaleBarLength.toFloat(),
                primaryWidth,
                0.5f,
                (width * s - maxLength) * 0.5f
            )
            val secondaryX = alignText(
                secondaryLength.toFloat(),
                secondaryWidth,
                0.5f,
                (width * s - maxLength) * 0.5f
            )
            canvas.drawText(
                primaryScaleText,
                primaryX,
                height * s * 0.5f - STROKE_EXTERNAL * s * 0.5f - TEXT_MARGIN * s,
                paint
            )
            canvas.drawText(
                secondaryScaleText, secondaryX,
                (height * s * 0.5f + STROKE_EXTERNAL * s * 0.5f + TEXT_MARGIN * s) + paint.getTextHeight(
                    secondaryScaleText
                ),
                paint
            )
        }

    }

    // Left-edge top bar: the one-bar branch draws a top margin line from the STROKE_EXTERNAL
    // inset, with ticks reaching the multiplyRound3 row. The two-bar branch matches
    // drawBottomLeftScaleBar.
    private fun drawTopLeftScaleBar(
        canvas: Canvas,
        scaleBarLength: Int,
        secondaryLength: Int,
        maxLength: Int,
        paint: Paint,
        s: Float
    ) {
        if (secondaryLength == 0) {
            // Top line from x = half the outer stroke to that inset plus maxLength.
            canvas.drawLine(
                Math.round(s * STROKE_EXTERNAL * 0.5f).toFloat(),
                Math.round(SCALE_BAR_MARGIN * s).toFloat(),
                Math.round(STROKE_EXTERNAL * s * 0.5f + maxLength).toFloat(),
                Math.round(SCALE_BAR_MARGIN * s).toFloat(),
                paint
            )

            canvas.drawLine(
                Math.round(s * STROKE_EXTERNAL * 0.5f).toFloat(),
                Math.round(SCALE_BAR_MARGIN * s).toFloat(),
                Math.round(s * STROKE_EXTERNAL * 0.5f).toFloat(),
                MiscUtils.multiplyRound3(height.toFloat(), s, 0.5f).toFloat(),
                paint
            )

            canvas.drawLine(
                Math.round(STROKE_EXTERNAL * s * 0.5f + maxLength).toFloat(),
                Math.round(SCALE_BAR_MARGIN * s).toFloat(),
                Math.round(STROKE_EXTERNAL * s * 0.5f + maxLength).toFloat(),
                MiscUtils.multiplyRound3(height.toFloat(), s, 0.5f).toFloat(),
                paint
            )

        } else {
            // Same inset as the other left drawers, so bars and labels line up at the same x
            // whatever the vertical position.
            val horizontalLineOffset = STROKE_EXTERNAL * s * 0.5f
            canvas.drawLine(
                Math.round(horizontalLineOffset).toFloat(),
                MiscUtils.multiplyRound3(height.toFloat(), s, 0.5f).toFloat(),
                Math.round(horizontalLineOffset + maxLength).toFloat(),
                MiscUtils.multiplyRound3(height.toFloat(), s, 0.5f).toFloat(),
                paint
            )

            canvas.drawLine(
                Math.round(horizontalLineOffset).toFloat(),
                Math.round(SCALE_BAR_MARGIN * s).toFloat(),
                Math.round(horizontalLineOffset).toFloat(),
                MiscUtils.roundDifference(height.toFloat(), s, SCALE_BAR_MARGIN * s).toFloat(),
                paint
            )

            canvas.drawLine(
                Math.round(horizontalLineOffset + scaleBarLength).toFloat(),
                Math.round(SCALE_BAR_MARGIN * s).toFloat(),
                Math.round(horizontalLineOffset + scaleBarLength).toFloat(),
                MiscUtils.multiplyRound3(height.toFloat(), s, 0.5f).toFloat(),
                paint
            )

            canvas.drawLine(
                Math.round(horizontalLineOffset + secondaryLength).toFloat(),
                MiscUtils.multiplyRound3(height.toFloat(), s, 0.5f).toFloat(),
                Math.round(horizontalLineOffset + secondaryLength).toFloat(),
                MiscUtils.roundDifference(height.toFloat(), s, SCALE_BAR_MARGIN * s).toFloat(),
                paint
            )
        }
    }

    // Labels for the top-left bar. The single label goes under the top line, using the same y
    // formula as drawTopCenterScaleText but centred on scaleBarLength from the left inset.
    private fun drawTopLeftScaleText(
        canvas: Canvas,
        primaryScaleText: String,
        secondaryScaleText: String,
        paint: Paint,
        s: Float,
        scaleBarLength: Int,
        secondaryLength: Int
    ) {
        if (secondaryScaleText.isEmpty()) {
            val primaryWidth = paint.getTextWidth(primaryScaleText)
            canvas.drawText(
                primaryScaleText,
                alignText(
                    scaleBarLength.toFloat(),
                    primaryWidth,
                    0.5f,
                    STROKE_EXTERNAL * s * 0.5f
                ),
                SCALE_BAR_MARGIN * s + STROKE_EXTERNAL * s * 0.5f + TEXT_MARGIN * s + paint.getTextHeight(
                    primaryScaleText
                ),
                paint
            )
        } else {
            val primaryWidth = paint.getTextWidth(primaryScaleText)
            val secondaryWidth = paint.getTextWidth(secondaryScaleText)

            val primaryX = alignText(
                scaleBarLength.toFloat(),
                primaryWidth,
                0.5f,
                STROKE_EXTERNAL * s * 0.5f
            )
            // With two labels each is centred over its own length from the shared left inset, and
            // the rows match the other two-bar layouts.
            val secondaryX = alignText(
                secondaryLength.toFloat(),
                secondaryWidth,
                0.5f,
                STROKE_EXTERNAL * s * 0.5f
            )
            canvas.drawText(
                primaryScaleText,
                primaryX,
                height * s * 0.5f - STROKE_EXTERNAL * s * 0.5f - TEXT_MARGIN * s,
                paint
            )
            canvas.drawText(
                secondaryScaleText, secondaryX,
                (height * s * 0.5f + STROKE_EXTERNAL * s * 0.5f + TEXT_MARGIN * s) + paint.getTextHeight(
                    secondaryScaleText
                ),
                paint
            )
        }
    }

    // Right-edge top bar: lines end at width × s minus half the outer stroke and extend to the
    // left. The one-bar branch draws on the top margin row; the two-bar branch matches
    // drawBottomRightScaleBar.
    private fun drawTopRightScaleBar(
        canvas: Canvas,
        scaleBarLength: Int,
        secondaryLength: Int,
        maxLength: Int,
        paint: Paint,
        s: Float
    ) {
        if (secondaryLength == 0) {
            // Top line from the right inset minus maxLength to the right end given by
            // roundDifference.
            canvas.drawLine(
                Math.round(width * s - STROKE_EXTERNAL * s * 0.5f - maxLength).toFloat(),
                Math.round(SCALE_BAR_MARGIN * s).toFloat(),
                MiscUtils.roundDifference(
                    width.toFloat(),
                    s,
                    STROKE_EXTERNAL * s * 0.5f
                ).toFloat(),
                Math.round(SCALE_BAR_MARGIN * s).toFloat(),
                paint
            )

            canvas.drawLine(
                MiscUtils.roundDifference(
                    width.toFloat(),
                    s,
                    STROKE_EXTERNAL * s * 0.5f
                ).toFloat(),
                Math.round(SCALE_BAR_MARGIN * s).toFloat(),
                MiscUtils.roundDifference(
                    width.toFloat(),
                    s,
                    STROKE_EXTERNAL * s * 0.5f
                ).toFloat(),
                MiscUtils.multiplyRound3(height.toFloat(), s, 0.5f).toFloat(),
                paint
            )
            canvas.drawLine(
                Math.round(width * s - STROKE_EXTERNAL * s * 0.5f - maxLength).toFloat(),
                Math.round(SCALE_BAR_MARGIN * s).toFloat(),
                Math.round(width * s - STROKE_EXTERNAL * s * 0.5f - maxLength).toFloat(),
                MiscUtils.multiplyRound3(height.toFloat(), s, 0.5f).toFloat(),
                paint
            )
        } else {
            // Shared line on the multiplyRound3 row spanning the longer bar from the right edge.
            canvas.drawLine(
                Math.round(width * s - STROKE_EXTERNAL * s * 0.5f).toFloat(),
                MiscUtils.multiplyRound3(height.toFloat(), s, 0.5f).toFloat(),
                Math.round(width * s - STROKE_EXTERNAL * s * 0.5f - maxLength).toFloat(),
                MiscUtils.multiplyRound3(height.toFloat(), s, 0.5f).toFloat(),
                paint
            )

            canvas.drawLine(
                MiscUtils.roundDifference(
                    width.toFloat(),
                    s,
                    STROKE_EXTERNAL * s * 0.5f
                ).toFloat(),
                Math.round(SCALE_BAR_MARGIN * s).toFloat(),
                MiscUtils.roundDifference(
                    width.toFloat(),
                    s,
                    STROKE_EXTERNAL * s * 0.5f
                ).toFloat(),
                MiscUtils.roundDifference(height.toFloat(), s, SCALE_BAR_MARGIN * s).toFloat(),
                paint
            )

            canvas.drawLine(
                Math.round(width * s - STROKE_EXTERNAL * s * 0.5f - scaleBarLength).toFloat(),
                Math.round(SCALE_BAR_MARGIN * s).toFloat(),
                Math.round(width * s - STROKE_EXTERNAL * s * 0.5f - scaleBarLength).toFloat(),
                MiscUtils.multiplyRound3(height.toFloat(), s, 0.5f).toFloat(),
                paint
            )

            canvas.drawLine(
                Math.round(width * s - STROKE_EXTERNAL * s * 0.5f - secondaryLength).toFloat(),
                MiscUtils.multiplyRound3(height.toFloat(), s, 0.5f).toFloat(),
                Math.round(width * s - STROKE_EXTERNAL * s * 0.5f - secondaryLength).toFloat(),
                MiscUtils.roundDifference(height.toFloat(), s, SCALE_BAR_MARGIN * s).toFloat(),
                paint
            )
        }

    }

    // Labels for the top-right bar. Each label is centred over its own bar, whose left end is the
    // right inset minus its length. The single label sits under the top line at the same y as in
    // the other top drawers.
    private fun drawTopRightScaleText(
        canvas: Canvas,
        primaryScaleText: String,
        secondaryScaleText: String,
        paint: Paint,
        s: Float,
        scaleBarLength: Int,
        secondaryLength: Int
    ) {
        if (secondaryScaleText.isEmpty()) {
            val primaryWidth = paint.getTextWidth(primaryScaleText)
            canvas.drawText(
                primaryScaleText,
                alignText(
                    scaleBarLength.toFloat(),
                    primaryWidth,
                    0.5f,
                    width * s - STROKE_EXTERNAL * s * 0.5f - scaleBarLength
                ),
                SCALE_BAR_MARGIN * s + STROKE_EXTERNAL * s * 0.5f + TEXT_MARGIN * s + paint.getTextHeight(
                    primaryScaleText
                ),
                paint
            )
        } else {
            val primaryWidth = paint.getTextWidth(primaryScaleText)
            val secondaryWidth = paint.getTextWidth(secondaryScaleText)

            val primaryX = alignText(
                scaleBarLength.toFloat(),
                primaryWidth,
                0.5f,
                width * s - STROKE_EXTERNAL * s * 0.5f - scaleBarLength
            )
            val secondaryX = alignText(
                secondaryLength.toFloat(),
                secondaryWidth,
                0.5f,
                width * s - STROKE_EXTERNAL * s * 0.5f - secondaryLength
            )
            canvas.drawText(
                primaryScaleText,
                primaryX,
                height * s * 0.5f - STROKE_EXTERNAL * s * 0.5f - TEXT_MARGIN * s,
                paint
            )
            canvas.drawText(
                secondaryScaleText, secondaryX,
                (height * s * 0.5f + STROKE_EXTERNAL * s * 0.5f + TEXT_MARGIN * s) + paint.getTextHeight(
                    secondaryScaleText
                ),
                paint
            )
        }
    }

    // Sets the fill colour of the bar lines only; the text keeps its own paint. None of these
    // setters set redrawNeeded.
    fun setBarColor(color: Int) {
        paintScaleBar.setColor(color)
    }

    // Changes the outline colour drawn under the bar lines.
    fun setBarStrokeColor(color: Int) {
        paintScaleBarStroke.setColor(color)
    }

    // The width is stored as given: unlike the constructor, it is not multiplied by scale. The
    // side drawers still inset the bar by STROKE_EXTERNAL, not by this width.
    fun setBarStrokeWidth(width: Float) {
        paintScaleBarStroke.setStrokeWidth(width)
    }

    // Unscaled width for the fill line, as with setBarStrokeWidth.
    fun setBarWidth(width: Float) {
        paintScaleBar.setStrokeWidth(width)
    }

    // Sets both fill paints, bar and text, to one colour; the white outline paints keep their
    // colours.
    fun setColor(color: Int) {
        paintScaleBar.setColor(color)
        paintScaleText.setColor(color)
    }

    // Changes only the label fill colour.
    fun setTextColor(color: Int) {
        paintScaleText.setColor(color)
    }

    // Sets the fill and outline text paints together so their glyphs keep the same size and the
    // outline stays aligned. The size is used unscaled.
    fun setTextSize(size: Float) {
        paintScaleText.setTextSize(size)
        paintScaleTextStroke.setTextSize(size)
    }

    // Changes only the label rim colour.
    fun setTextStrokeColor(color: Int) {
        paintScaleTextStroke.setColor(color)
    }

    // Unscaled rim width, as with setBarStrokeWidth.
    fun setTextStrokeWidth(width: Float) {
        paintScaleTextStroke.setStrokeWidth(width)
    }

    // Both text paints get the same typeface for the same reason as in setTextSize.
    fun setTypeFaces(fontFamily: Paint.FontFamily, fontStyle: Paint.FontStyle) {
        paintScaleText.setTypeface(fontFamily, fontStyle)
        paintScaleTextStroke.setTypeface(fontFamily, fontStyle)
    }

    // Imperial unit: values are in feet, and meterRatio is metres per foot. Labels use whole
    // miles, whole feet, whole inches or sixteenths of an inch.
    class PreciseImperialUnitAdapter : PreciseDistanceUnitAdapter {

        override val meterRatio: Double
            get() = METER_FOOT_RATIO

        override fun getScaleText(mapScaleValue: Double): String {
            val sb: StringBuilder
            // Miles are truncated to whole numbers: 2 × ONE_MILE gives "2 mi".
            if (mapScaleValue >= ONE_MILE) {
                sb = StringBuilder()
                return formatValue(sb, (mapScaleValue / ONE_MILE).toInt(), " mi")
            }
            // Between 1 ft and a mile the value is shown in whole feet, truncated: 2000.0 gives
            // "2000 ft".
            if (mapScaleValue >= 1.0) {
                sb = StringBuilder()
                return formatValue(sb, mapScaleValue.toInt(), " ft")
            }
            // The value in inches, rounded to the nearest sixteenth: 0.5 ft gives 6.0 and "6 in".
            val inches = Math.round(mapScaleValue * FEET_PER_INCH * 16) / 16.0
            // Tracing the table: 0.1667 ft is 2.0004 in, or 32.006 sixteenths, rounded to 32, so
            // inches is 2.0 and the label is "2 in". 0.0833 ft gives 15.99 sixteenths, which
            // rounds to 16, and so "1 in".
            if (inches >= 1.0) {
                sb = StringBuilder()
                return formatValue(sb, inches.toInt(), " in")
            }
            // Below one inch the label counts sixteenths without reducing the fraction: 0.0417 ft
            // rounds to 8 sixteenths, giving "8/16 in", and 0.0208 ft gives "4/16 in".
            sb = StringBuilder()
            return formatValue(sb, (inches * 16).toInt(), "/16 in")
        }

        override val scaleBarValues: DoubleArray
            get() = SCALE_BAR_VALUES

        companion object {
            const val FEET_PER_INCH = 12.0
            const val METER_FOOT_RATIO = 0.3048
            const val ONE_MILE = 5280.0
            /**
             * Candidate lengths in feet, largest first. The order matters because
             * calculatePreciseScaleBarLengthAndValue stops at the first value that fits.
             */
            val SCALE_BAR_VALUES = doubleArrayOf(
                5000.0 * ONE_MILE,
                2000.0 * ONE_MILE,
                1000.0 * ONE_MILE,
                500.0 * ONE_MILE,
                200.0 * ONE_MILE,
                100.0 * ONE_MILE,
                50.0 * ONE_MILE,
                20.0 * ONE_MILE,
                10.0 * ONE_MILE,
                5.0 * ONE_MILE,
                2.0 * ONE_MILE,
                1.0 * ONE_MILE,
                2000.0,
                1000.0,
                500.0,
                200.0,
                100.0,
                50.0,
                20.0,
                10.0,
                5.0,
                2.0,
                1.0,
                0.5,
                0.25,
                0.1667,
                0.0833,
                0.0417,
                0.0208
            )

            /**
             * Shared instance that init assigns as the secondary adapter.
             */
            val INSTANCE = PreciseImperialUnitAdapter()
        }
    }

    // Metric unit: values are in metres, and meterRatio is 1, so the ground resolution is used
    // unchanged.
    class PreciseMetricUnitAdapter : PreciseDistanceUnitAdapter {

        override val meterRatio: Double
            get() = 1.0

        override fun getScaleText(mapScaleValue: Double): String {
            val sb: StringBuilder
            // Kilometres are truncated: 1.0E7 gives "10000 km", and 1000.0 gives "1 km".
            if (mapScaleValue >= ONE_KILOMETER) {
                sb = StringBuilder()
                return formatValue(sb, (mapScaleValue / ONE_KILOMETER).toInt(), " km")

            }
            // From 1 m up to just under a kilometre, whole metres: 500.0 gives "500 m".
            if (mapScaleValue >= 1.0) {
                sb = StringBuilder()
                return formatValue(sb, mapScaleValue.toInt(), " m")
            }
            // Below a metre, centimetres: 0.5 gives "50 cm", and the smallest candidate, 0.01,
            // gives "1 cm".
            sb = StringBuilder()
            return formatValue(sb, (mapScaleValue * CENTIMETERS_PER_METER).toInt(), " cm")
        }

        override val scaleBarValues: DoubleArray
            get() = SCALE_BAR_VALUES

        companion object {

            val INSTANCE = PreciseMetricUnitAdapter()

            /**
             * Candidate lengths in metres from 10 000 km down to 1 cm in 1-2-5 steps, largest
             * first for the first-fit scan.
             */
            val SCALE_BAR_VALUES = doubleArrayOf(
                1.0E7,
                5000000.0,
                2000000.0,
                1000000.0,
                500000.0,
                200000.0,
                100000.0,
                50000.0,
                20000.0,
                10000.0,
                5000.0,
                2000.0,
                1000.0,
                500.0,
                200.0,
                100.0,
                50.0,
                20.0,
                10.0,
                5.0,
                2.0,
                1.0,
                0.5,
                0.2,
                0.1,
                0.05,
                0.02,
                0.01
            )
            const val CENTIMETERS_PER_METER = 100.0

            const val ONE_KILOMETER = 1000.0

        }

    }

    // Unit contract for this class: meterRatio is metres per unit, scaleBarValues lists candidate
    // lengths in that unit from largest to smallest, and getScaleText labels one of those values.
    interface PreciseDistanceUnitAdapter {

        val meterRatio: Double

        fun getScaleText(mapScaleValue: Double): String

        val scaleBarValues: DoubleArray
    }

    // Bar length in bitmap pixels, already including scale, and the chosen value in the adapter's
    // unit. A secondary length of 0 makes the bar drawers use the one-bar layout.
    data class PreciseScaleBarLengthAndValue(val scaleBarLength: Int, val scaleBarValue: Double)

    // BOTH adds the secondary unit under the primary; SINGLE draws the primary alone.
    enum class ScaleBarMode {
        BOTH,
        SINGLE
    }

    // Sizes in unscaled units; each use multiplies them by scale. SCALE_BAR_MARGIN keeps bar lines
    // off the top and bottom edges and also shortens the fit limit. TEXT_MARGIN separates labels
    // from lines, and the stroke widths set the outline and fill thickness.
    companion object {
        const val BITMAP_HEIGHT = 40
        const val BITMAP_WIDTH = 120
        const val DEFAULT_HORIZONTAL_MARGIN = 5
        const val DEFAULT_VERTICAL_MARGIN = 0
        const val SCALE_BAR_MARGIN = 10
        const val STROKE_EXTERNAL = 4.0f
        const val STROKE_INTERNAL = 2.0f
        const val TEXT_MARGIN = 8
    }
}
